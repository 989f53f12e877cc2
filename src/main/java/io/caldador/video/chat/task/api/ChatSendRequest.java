/*
 * Sends a friend update about another user through the authorized stub's updateFriend call and
 * hands the FriendRequestResponse to the subscriber unchanged, with no local writes.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.account.model.FriendRequestResponse;
import io.caldador.video.chat.grpc.api.account.model.FriendUpdateRequest;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

/**
 * 만남요청
 */
public class ChatSendRequest extends ProtoRequest<FriendRequestResponse> {
    final FriendUpdateRequest params;

    public ChatSendRequest(FriendUpdateRequest params) {
        this.params = params;
    }

    private FriendRequestResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.updateFriend(params);
    }

    /**
     * userId and result go into a new FriendUpdateRequest as given, with no range check. The
     * returned stream wraps a fresh ChatSendRequest and passes Schedulers.io() to H.
     */
    public static h.b_2<FriendRequestResponse> create(long userId, int result) {
        FriendUpdateRequest params1 = new FriendUpdateRequest();
        params1.userId = userId; // 상대
        params1.result = result;
        return h.b_2.d(new ChatSendRequest(params1))
                .H(Schedulers.io());
    }

    @Override
    public void call(f_2<? super FriendRequestResponse> subscriber) {
        try {
            FriendRequestResponse response = ChannelManager.callWithStub(this::fetchResult);
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
