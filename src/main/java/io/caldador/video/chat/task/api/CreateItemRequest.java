/*
 * Calls attend with an empty AccountRequest and reconciles the returned item with the local Realm
 * before the subscriber sees the AttendResponse. Any failure in the call or in the Realm lambda
 * goes to a instead.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.f0;

import rx.schedulers.Schedulers;

/**
 * 무료 아이템 인스턴스 생성
 */
public class CreateItemRequest extends ProtoRequest<AttendResponse> {
    public static h.b_2<AttendResponse> create() {
        return h.b_2.d(new CreateItemRequest())
                .H(Schedulers.io());
    }

    @Override
    public void call(f_2<? super AttendResponse> subscriber) {
        try {
            AccountRequest params = new AccountRequest();
            AttendResponse response = ChannelManager.callWithStub(authorizedRancamStub -> authorizedRancamStub.attend(params));

            RealmHelper.runTransaction(realm -> {
                f0<Item> query = realm.V0(Item.class);
                query.i("item", response.item);
                Item item = query.w();
                // The lookup keys on response.item. When nothing matches, a new Item built from
                // the whole response goes to realm.B0; otherwise only the existing row's quantity
                // is replaced with response.quantity, not added to it.
                if (null == item) {
                    realm.B0(new Item(response));
                } else {
                    item.setQuantity(response.quantity);
                }
            });

            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
