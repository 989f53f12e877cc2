/*
 * Sends a RankingRequest through callGetRanking on the stub from ChannelManager.callWithStub. The
 * RankingResponse goes to c then b, or the caught exception goes to subscriber.a.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.proto.messages.RankingRequest;
import io.caldador.video.chat.grpc.api.proto.messages.RankingResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

public class GetRankingOnSubscribe extends ProtoRequest<RankingResponse> {
    private final RankingRequest request;

    public GetRankingOnSubscribe(RankingRequest request) {
        this.request = request;
    }

    public static h.b_2<RankingResponse> create(RankingRequest request) {
        GetRankingOnSubscribe getHelloRequest = new GetRankingOnSubscribe(request);
        return h.b_2.d(getHelloRequest)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(f_2<? super RankingResponse> subscriber) {
        try {
            // The same request object is used on every subscription to this instance, so it is
            // sent as it stands when call runs.
            RankingResponse results = ChannelManager.callWithStub(stub -> fetch(stub));
            subscriber.c(results);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private RankingResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callGetRanking(request);
    }
}
