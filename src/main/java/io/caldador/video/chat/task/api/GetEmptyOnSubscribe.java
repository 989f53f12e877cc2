/*
 * Requests the payment method list with an empty AccountRequest via callGetPayments and passes the
 * PaymentMethodsResponse, or the caught exception, to the subscriber.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethodsResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

public class GetEmptyOnSubscribe extends ProtoRequest<PaymentMethodsResponse> {
    public static h.b_2<PaymentMethodsResponse> create() {
        GetEmptyOnSubscribe getMessages = new GetEmptyOnSubscribe();
        return h.b_2.d(getMessages)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(f_2<? super PaymentMethodsResponse> subscriber) {
        try {
            // A fresh AccountRequest with no fields set is built on every call; the stub comes
            // from ChannelManager.callWithStub.
            PaymentMethodsResponse sessions = ChannelManager.callWithStub(stub ->
                    stub.callGetPayments(new AccountRequest()));
            subscriber.c(sessions);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
