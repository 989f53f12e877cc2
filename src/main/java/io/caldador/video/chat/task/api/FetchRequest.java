/*
 * Sends the caller's AuthRequest through the authorized stub's auth call and passes the
 * AuthResponse to the subscriber as is; nothing is stored locally.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.account.model.AuthRequest;
import io.caldador.video.chat.grpc.api.account.model.AuthResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

/**
 * 인증요청
 */
public class FetchRequest extends ProtoRequest<AuthResponse> {
    private final AuthRequest params;

    public FetchRequest(AuthRequest params) {
        this.params = params;
    }

    /**
     * The given AuthRequest is kept by reference and only read when call runs fetchResult, so
     * changes made to it before then are what the server receives.
     */
    public static h.b_2<AuthResponse> create(AuthRequest params) {
        return h.b_2.d(new FetchRequest(params))
                .H(Schedulers.io());
    }

    private AuthResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.auth(params);
    }

    @Override
    public void call(f_2<? super AuthResponse> subscriber) {
        try {
            AuthResponse response = ChannelManager.callWithStub(this::fetchResult);
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
