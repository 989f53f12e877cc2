/*
 * Reads a user's status and last login time from the authorized getUserStatus call, copies both
 * onto the local User and returns them to the caller. call only emits the raw StatusResponse.
 * fetchStatus adds the Realm write and builds the d_2 result, and fetchValue starts from
 * fetchStatus, so it carries the same Realm write.
 */
package io.caldador.video.chat.task.api;

import a.f.j.d_2;

import h.f_2;

import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.user.nano.StatusResponse;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.f0;

import java.util.Date;

import rx.schedulers.Schedulers;

/**
 * 유저 상태 Request
 */
public class UserStatusRequest extends ProtoRequest<StatusResponse> {
    private final UserRequest params = new UserRequest();

    public UserStatusRequest(long userId) {
        this.params.userId = userId;
    }

    private StatusResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.getUserStatus(params);
    }

    // 상태 값만 필요한 경우
    public static h.b_2<Integer> fetchValue(long userId) {
        return fetchStatus(userId)
                .q(pair -> pair.a_5);
    }

    // 접속 로그와 상태 값을 모두 필요한 경우
    public static h.b_2<d_2<Integer, Long>> fetchStatus(long userId) {
        return h.b_2.d(new UserStatusRequest(userId))
                .H(Schedulers.io())
                .q(response -> {
                    RealmHelper.runTransaction(realm -> {
                        f0<User> query = realm.V0(User.class);
                        query.j("id", userId);
                        User user = query.w();
                        if (null != user) {
                            user.setStatus(response.status); // status
                            // java.util.Date takes milliseconds since the epoch, so logined is
                            // read as a millisecond count; a value of 0 would become the epoch
                            // itself.
                            user.setLogined(new Date(response.logined)); // logined
                        }
                    });
                    return new d_2<>(response.status, response.logined);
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
