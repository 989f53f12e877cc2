package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.grpc.api.RancamGrpc;
import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.account.messages.LoginRequest;
import io.caldador.video.chat.grpc.api.user.messages.LoginResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

/**
 * Login goes through RancamGrpc and ChannelManager.callWithDeadlineStub, not through
 * AuthorizedServiceGrpc like the other requests here.
 */
public class GetItemOnSubscribe extends ProtoCallRequest<LoginResponse> {
    private final LoginRequest itemKey;

    /**
     * Parameter order is deviceInfo, token, username, matching create. Swapping the two strings
     * would send the token as the username.
     */
    public GetItemOnSubscribe(AuthApi deviceInfo, String token, String username) {
        this.itemKey = new LoginRequest();
        itemKey.username = username;
        itemKey.accessToken = token;
        itemKey.deviceInfo = deviceInfo;
    }

    public static h.b_2<LoginResponse> create(AuthApi deviceInfo, String accessToken, String username) {
        GetItemOnSubscribe getLogin = new GetItemOnSubscribe(deviceInfo, accessToken, username);
        return h.b_2.d(getLogin)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(f_2<? super LoginResponse> subscriber) {
        try {
            LoginResponse refreshedUser = ChannelManager.callWithDeadlineStub(stub -> login(stub));
            subscriber.c(refreshedUser);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private LoginResponse login(RancamGrpc.RancamBlockingStub blockingStub) {
        return blockingStub.login(itemKey);
    }
}
