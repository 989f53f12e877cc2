/*
 * Reports a completed Play purchase to the server and mirrors the result locally. create copies
 * three values from the Purchase into a PlayPurchaseRequest. call sends it via callPlayV3Purchase,
 * stores the returned hearts through PrefsUtils.setPoint, then adjusts the Item taken from
 * realm.V0(Item.class) after i("item", 1), all before the OrderResponse is passed on.
 */
package io.caldador.video.chat.task.api;

import android.content.Context;

import com.oldroid.inapp.v3.Purchase;

import h.f_2;

import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.grpc.api.payment.messages.OrderResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PlayPurchaseRequest;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.f0;

public class PurchaseOnSubscribe extends ProtoRequest<OrderResponse> {
    final Context context;
    final PlayPurchaseRequest purchase;

    public PurchaseOnSubscribe(Context context, PlayPurchaseRequest resp) {
        this.context = context;
        this.purchase = resp;
    }

    public static h.b_2<OrderResponse> create(Context context, Purchase resp) {
        final PlayPurchaseRequest req = new PlayPurchaseRequest();
        req.orderId = resp.b();
        req.productId = resp.e();
        req.token = resp.d();
        PurchaseOnSubscribe save = new PurchaseOnSubscribe(context, req);
        return h.b_2.d(save)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(f_2<? super OrderResponse> subscriber) {
        try {
            OrderResponse purchaseResult = ChannelManager.callWithStub(stub ->
                    fetch(stub));
            // Points are written before the Realm step, so if the transaction throws, the hearts
            // value is already saved while the subscriber still gets the error.
            PrefsUtils.setPoint(context, purchaseResult.hearts);
            // A negative itemQuantity skips the Realm step entirely, but zero still writes: 0 sets
            // the quantity to 0, while -1 leaves it unchanged.
            if (purchaseResult.itemQuantity >= 0) {
                RealmHelper.runTransaction(realm -> {
                    f0 results = realm.V0(Item.class);
                    results.i("item", 1);
                    Item user = (Item) results.w();
                    // When w() yields no Item, a new Item(1, itemQuantity, null) goes to realm.B0
                    // instead of an existing one being updated.
                    if (user != null) {
                        user.setQuantity(purchaseResult.itemQuantity);
                    } else {
                        realm.B0(new Item(1,
                                purchaseResult.itemQuantity, null));
                    }
                });
            }

            subscriber.c(purchaseResult);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private OrderResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callPlayV3Purchase(purchase);
    }
}
