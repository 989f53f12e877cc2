/*
 * Sends a like or dislike for a user to the authorized vote call. It applies the returned status
 * to the user returned by sessionManager.getUser() and emits that status as an Integer.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.user.nano.StatusResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

/**
 * 유저 평점 요청
 */
public class VoteRequest extends ProtoRequest<StatusResponse> {
    private final UserRequest params;

    public VoteRequest(UserRequest params) {
        this.params = params;
    }

    private StatusResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.vote(params);
    }

    public static h.b_2<Integer> create(SessionManager sessionManager, int userId, boolean like) {
        UserRequest params1 = new UserRequest();
        // The vote direction travels in the sign of the id: userId 42 sends 42 for a like and -42
        // for a dislike. The negation happens on the int before it is stored, and an id of 0 sends
        // 0 either way.
        params1.userId = like ? userId : -userId;
        return h.b_2.d(new VoteRequest(params1))
                .H(Schedulers.io())
                .q(response -> {
                    sessionManager.getUser().setStatus(response.status); // 평가 결과를 현재 유저 상태에 적용함
                    return response.status;
                });
    }

    @Override
    public void call(f_2<? super StatusResponse> subscriber) {
        try {
            StatusResponse response = ChannelManager.callWithStub(this::fetchResult);
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
