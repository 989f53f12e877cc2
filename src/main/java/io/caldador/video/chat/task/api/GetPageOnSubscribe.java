/*
 * Fetches a point history page for a UserRequest and reshapes its items into a List<Object> of
 * PointLog entries. The int passed as category decides which RPC fetch calls. call hands the
 * HistoryResponse, or the caught exception, to the subscriber, and the function given to q copies
 * the items in order.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.rpc.messages.point.model.PointLog;
import io.caldador.video.chat.grpc.api.account.model.HistoryResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.ArrayList;
import java.util.List;

public class GetPageOnSubscribe extends ProtoRequest<HistoryResponse> {

    private final UserRequest request;
    private final int mode;

    public GetPageOnSubscribe(UserRequest request, int category) {
        this.request = request;
        this.mode = category;
    }

    public static h.b_2<List<Object>> create(UserRequest request, int category) {
        return h.b_2.d(new GetPageOnSubscribe(request, category))
                .H(rx.schedulers.Schedulers.io())
                .q(new h.i.f_2<HistoryResponse, List<Object>>() {
                    @Override
                    public List<Object> call(HistoryResponse list) {
                        // Sized to items.length; an empty items array yields an empty list rather
                        // than an error.
                        List<Object> messages = new ArrayList<>(list.items.length);
                        for (final PointLog msg : list.items) {
                            messages.add(msg);
                        }
                        return messages;
                    }
                });
    }

    @Override
    public void call(f_2<? super HistoryResponse> subscriber) {
        try {
            HistoryResponse contentFeed = ChannelManager.callWithStub(stub ->
                    fetch(stub));
            subscriber.c(contentFeed);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private HistoryResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        // Only mode 1 selects callGetCashHistory; every other value, such as 0 or 2, falls through
        // to callGetHeartHistory.
        return mode == 1 ? blockingStub.callGetCashHistory(request)
                : blockingStub.callGetHeartHistory(request);
    }

}
