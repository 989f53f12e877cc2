/*
 * Purchases an item named by a string. call sends an ItemPurchaseRequest through callPurchaseItem,
 * stores the returned point balance with PrefsUtils.setPoint, then writes the returned
 * AttendResponse into the local Item inside a Realm transaction. create reshapes the
 * ItemPurchaseResponse into a d_2 of its point value and its AttendResponse.
 */
package io.caldador.video.chat.task.api;

import a.f.j.d_2;

import android.content.Context;

import h.f_2;

import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.grpc.api.payment.messages.ItemPurchaseRequest;
import io.caldador.video.chat.grpc.api.payment.messages.ItemPurchaseResponse;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.f0;

import java.util.Date;

public class SaveItemOnSubscribe extends ProtoRequest<ItemPurchaseResponse> {
    final Context context;
    final ItemPurchaseRequest item;

    public SaveItemOnSubscribe(Context context, ItemPurchaseRequest request) {
        this.context = context;
        this.item = request;
    }

    public static h.b_2<d_2<Integer, AttendResponse>> create(Context context,
                                                             String item) {
        final ItemPurchaseRequest req = new ItemPurchaseRequest();
        req.item = item;

        SaveItemOnSubscribe save = new SaveItemOnSubscribe(context, req);
        return h.b_2.d(save)
                .H(rx.schedulers.Schedulers.io())
                .q(new h.i.f_2<ItemPurchaseResponse, d_2<Integer, AttendResponse>>() {
                    @Override
                    public d_2<Integer, AttendResponse> call(ItemPurchaseResponse resp) {
                        return new d_2<>(resp.point, resp.item);
                    }
                });
    }

    @Override
    public void call(f_2<? super ItemPurchaseResponse> subscriber) {
        try {
            ItemPurchaseResponse contentFeed = ChannelManager.callWithStub(stub ->
                    fetch(stub));

            final AttendResponse resp = contentFeed.item;
            // Points are saved before the Realm transaction, so a failure there still leaves the
            // new point value stored while the subscriber gets the error.
            PrefsUtils.setPoint(context, contentFeed.point);

            RealmHelper.runTransaction(realm -> {
                f0 results = realm.V0(Item.class);
                // The value given to i comes from the reply's item, not from the string the caller
                // requested.
                results.i("item", resp.item);
                Item user = (Item) results.w();
                if (user != null) {
                    user.setQuantity(resp.quantity);
                    // Date takes receivedAt as milliseconds since the epoch. 0 or a negative value
                    // keeps the date already stored, so a reply with 0 leaves an earlier receipt
                    // date in place.
                    if (resp.receivedAt > 0) {
                        user.setReceivedAt(new Date(resp.receivedAt));
                    }
                } else {
                    // With no Item from w(), the whole AttendResponse goes to the Item constructor
                    // and then to realm.B0.
                    realm.B0(new Item(resp));
                }
            });

            subscriber.c(contentFeed);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private ItemPurchaseResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callPurchaseItem(item);
    }
}
