/*
 * Fetches one user's profile through the authorized stub's getUserProfile call and hands the
 * caller a User model. call emits the raw UserProfile; create passes User::new to q, so its stream
 * carries User objects. Nothing is written to Realm here.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

/**
 * 유저정보 Fetch Request
 */
public class UserInfoRequest extends ProtoRequest<UserProfile> {
    private final UserRequest params = new UserRequest();

    public UserInfoRequest(long userId) {
        this.params.userId = userId;
    }

    /**
     * Only this path converts to User. Subscribing to a UserInfoRequest built directly yields the
     * UserProfile instead.
     */
    public static h.b_2<User> create(long userId) {
        return h.b_2.d(new UserInfoRequest(userId))
                .H(Schedulers.io())
                .q(User::new);
    }

    private UserProfile fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.getUserProfile(params);
    }

    @Override
    public void call(f_2<? super UserProfile> subscriber) {
        try {
            UserProfile response = ChannelManager.callWithStub(this::fetchResult);
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
