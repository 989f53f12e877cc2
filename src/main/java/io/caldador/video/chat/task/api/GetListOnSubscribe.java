/*
 * Fetches payment transactions for a UserRequest via callGetPaymentTransactions. call passes the
 * raw PaymentTransactionsResponse, or the caught exception, to the subscriber; in create, the
 * function given to q flattens the response's transactions array into a List<Object> of CashLog
 * entries.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.rpc.messages.cash.model.CashLog;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentTransactionsResponse;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.ArrayList;
import java.util.List;

public class GetListOnSubscribe extends ProtoRequest<PaymentTransactionsResponse> {
    private final UserRequest request;

    public GetListOnSubscribe(UserRequest request) {
        // The caller's UserRequest is kept by reference, so its contents when call runs are what
        // gets sent.
        this.request = request;
    }

    public static h.b_2<List<Object>> create(UserRequest request) {
        return h.b_2.d(new GetListOnSubscribe(request))
                .H(rx.schedulers.Schedulers.io())
                .q(new h.i.f_2<PaymentTransactionsResponse, List<Object>>() {
                    @Override
                    public List<Object> call(PaymentTransactionsResponse list) {
                        // Capacity matches the array length and order is kept, so three
                        // transactions give a three-item list in server order; an empty array
                        // gives an empty list.
                        List<Object> messages = new ArrayList<>(list.transactions.length);
                        for (final CashLog msg : list.transactions) {
                            messages.add(msg);
                        }
                        return messages;
                    }
                });
    }

    @Override
    public void call(f_2<? super PaymentTransactionsResponse> subscriber) {
        try {
            PaymentTransactionsResponse contentFeed = ChannelManager.callWithStub(stub ->
                    fetch(stub));
            subscriber.c(contentFeed);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private PaymentTransactionsResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callGetPaymentTransactions(request);
    }

}
