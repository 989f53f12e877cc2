/*
 * Sends an empty AccountRequest to the stub's ping call and forwards the AccountResponse, with no
 * local side effects. call does all the work: it builds the message, calls
 * ChannelManager.callWithStub and reports the result to the subscriber.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

public class PingRequest extends ProtoRequest<AccountResponse> {
    public PingRequest() {

    }

    public static h.b_2<AccountResponse> create() {
        return h.b_2.d(new PingRequest())
                .H(Schedulers.io());
    }

    @Override
    public void call(f_2<? super AccountResponse> subscriber) {
        try {
            // Built inside call, so each run of call sends its own new message.
            AccountRequest params = new AccountRequest();
            AccountResponse response = ChannelManager.callWithStub(stub -> {
                return stub.ping(params);
            });
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
