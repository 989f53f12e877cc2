/*
 * Sends the id of a PaymentMethod, wrapped in a UserRequest, through callDeletePayment and hands
 * the AccountResponse to the subscriber. Any exception raised during the call goes to subscriber.a
 * instead.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethod;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.util.channel.ChannelManager;

public class GetBannerOnSubscribe extends ProtoRequest<AccountResponse> {
    private final UserRequest request;

    public GetBannerOnSubscribe(PaymentMethod paymentMethod) {
        this.request = new UserRequest();
        request.id = paymentMethod.id;
    }

    public static h.b_2<AccountResponse> create(PaymentMethod paymentMethod) {
        GetBannerOnSubscribe getFeed = new GetBannerOnSubscribe(paymentMethod);
        return h.b_2.d(getFeed)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(f_2<? super AccountResponse> subscriber) {
        try {
            // fetch runs inside the lambda given to ChannelManager.callWithStub, and that lambda's
            // return value is what reaches c. An exception thrown there skips both c and b and
            // lands in the catch.
            AccountResponse bannerFeed = ChannelManager.callWithStub(stub -> fetch(stub));
            subscriber.c(bannerFeed);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private AccountResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callDeletePayment(request);
    }
}
