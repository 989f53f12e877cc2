/*
 * Logs a user in. The constructor packs username, access token and device details into a
 * LoginRequest, and call sends it through the RancamBlockingStub supplied by
 * ChannelManager.callWithDeadlineStub. The LoginResponse goes to c then b; any exception from the
 * stub or the channel goes to subscriber.a instead.
 */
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
    /**
     * Built once in the constructor, so every subscription to the same instance sends identical
     * credentials.
     */
    private final LoginRequest loginRequest;

    public GetItemOnSubscribe(AuthApi deviceInfo, String token, String username) {
        this.loginRequest = new LoginRequest();
        loginRequest.username = username;
        loginRequest.accessToken = token;
        loginRequest.deviceInfo = deviceInfo;
    }

    public static h.b_2<LoginResponse> create(AuthApi deviceInfo, String accessToken, String username) {
        return h.b_2.d(new GetItemOnSubscribe(deviceInfo, accessToken, username))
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
        return blockingStub.login(loginRequest);
    }
}
