/*
 * Sends a PaymentMethod to the authorized stub's updateSettings call, then gives the caller back
 * that same PaymentMethod with the server's id filled in. call only does the remote call; create
 * passes the lambda to q that copies response.id across.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.PaymentResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethod;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

/**
 * 설정값 업데이트 요청
 */
public class SettingsRequest extends ProtoRequest<PaymentResponse> {
    private final PaymentMethod params;

    public SettingsRequest(PaymentMethod params) {
        this.params = params;
    }

    private PaymentResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.updateSettings(this.params);
    }

    @Override
    public void call(f_2<? super PaymentResponse> subscriber) {
        try {
            PaymentResponse response = ChannelManager.callWithStub(this::fetchResult);
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    /**
     * The lambda writes into the caller's own params object, so the instance passed in is changed
     * in place and is the one emitted. The stream's item type is therefore PaymentMethod, not
     * PaymentResponse.
     */
    public static h.b_2<PaymentMethod> create(PaymentMethod params) {
        return h.b_2.d(new SettingsRequest(params))
                .H(Schedulers.io())
                .q(response -> {
                    // 응답 값을 요청 객체에 반영하여 돌려준다.
                    params.id = response.id;
                    return params;
                });
    }
}
