/*
 * Sends a text string to the Rancam checkCaptcha call and emits the CaptchaResponse unchanged.
 * Unlike the other requests here, it goes through ChannelManager.callWithDeadlineStub with the
 * blocking Rancam stub rather than callWithStub with the authorized stub, and it extends
 * ProtoCallRequest.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.CaptchaRequest;
import io.caldador.video.chat.grpc.api.RancamGrpc;
import io.caldador.video.chat.grpc.api.account.messages.CaptchaResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

/**
 * 유저 검색요청
 */
public class SearchRequest extends ProtoCallRequest<CaptchaResponse> {
    private final CaptchaRequest params;

    public SearchRequest(CaptchaRequest params) {
        this.params = params;
    }

    public static h.b_2<CaptchaResponse> create(String text) {
        CaptchaRequest params1 = new CaptchaRequest();
        // text is set exactly as given, null or empty included.
        params1.text = text;

        return h.b_2.d(new SearchRequest(params1))
                .H(Schedulers.io());
    }

    /**
     * Shaped as a method reference target so that callWithDeadlineStub can supply the blocking
     * stub.
     */
    private CaptchaResponse fetchResult(RancamGrpc.RancamBlockingStub stub) {
        return stub.checkCaptcha(this.params);
    }

    @Override
    public void call(f_2<? super CaptchaResponse> subscriber) {
        try {
            CaptchaResponse response = ChannelManager.callWithDeadlineStub(this::fetchResult);
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
