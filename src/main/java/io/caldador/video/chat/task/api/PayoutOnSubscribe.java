/*
 * Submits a PayoutRequest through callPayout on the stub from ChannelManager.callWithStub. The
 * PayoutResponse goes to c then b, while any exception, from the channel or from the server call,
 * goes to subscriber.a instead.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.grpc.api.payment.messages.PayoutRequest;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.account.model.PayoutResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

public class PayoutOnSubscribe extends ProtoRequest<PayoutResponse> {
    private final PayoutRequest request;

    public PayoutOnSubscribe(PayoutRequest request) {
        this.request = request;
    }

    /**
     * Nothing local is written here, unlike PurchaseOnSubscribe; only the server response is
     * passed on.
     */
    public static h.b_2<PayoutResponse> create(PayoutRequest request) {
        PayoutOnSubscribe getMessages = new PayoutOnSubscribe(request);
        return h.b_2.d(getMessages)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(f_2<? super PayoutResponse> subscriber) {
        try {
            PayoutResponse contentFeed = ChannelManager.callWithStub(stub -> fetch(stub));
            subscriber.c(contentFeed);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private PayoutResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callPayout(request);
    }
}
