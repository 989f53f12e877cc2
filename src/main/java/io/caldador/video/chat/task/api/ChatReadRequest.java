/*
 * Unlocks the chat with one user through the authorized gRPC stub and mirrors the result into the
 * local Realm. call runs the remote call, then the Realm update, then hands the response to the
 * subscriber, so local data is written before any listener sees it. An exception at any step goes
 * to a instead.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.proto.media.UnlockChatResponse;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.f0;
import io.realm.u;

import rx.schedulers.Schedulers;

/**
 * 채팅잠금해제 요청
 */
public class ChatReadRequest extends ProtoRequest<UnlockChatResponse> {
    private final UserRequest params = new UserRequest();

    public ChatReadRequest(long userId) {
        this.params.userId = userId;
    }

    private UnlockChatResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.unlockChat(params);
    }

    /**
     * The Item with field "item" matched against 1 takes the server's itemCount. The Chat matched
     * on the requested userId gets an unread count of 1, and if no chat matches, nothing changes.
     */
    private void updateRealm(UnlockChatResponse response, u realm) {
        f0<Item> query = realm.V0(Item.class);
        query.i("item", 1);
        Item item = query.w();
        item.setQuantity(response.itemCount);

        f0<Chat> chatQuery = realm.V0(Chat.class);
        chatQuery.j("id", this.params.userId);
        Chat chat = chatQuery.w();
        if (null != chat) {
            chat.setUnreadCount(1);
        }
    }

    public static h.b_2<UnlockChatResponse> create(long userId) {
        return h.b_2.d(new ChatReadRequest(userId))
                .H(Schedulers.io());
    }

    @Override
    public void call(f_2<? super UnlockChatResponse> subscriber) {
        try {
            UnlockChatResponse response = ChannelManager.callWithStub(this::fetchResult);

            RealmHelper.runTransaction(realm -> {
                updateRealm(response, realm);
            });

            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
