/*
 * Queries points for a single user id. The constructor wraps the long in a UserRequest, and call
 * sends it through callGetPoint, passing the PointResponse or the caught exception to the
 * subscriber.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.account.model.PointResponse;
import io.caldador.video.chat.util.channel.ChannelManager;

public class GetUserOnSubscribe extends ProtoRequest<PointResponse> {
    private final UserRequest userId;

    public GetUserOnSubscribe(long post) {
        this.userId = new UserRequest();
        // The parameter named post is used as the user id; for example, create(42) sends a
        // UserRequest with id 42.
        userId.id = (post);
    }

    public static h.b_2<PointResponse> create(long post) {
        GetUserOnSubscribe getMessages = new GetUserOnSubscribe(post);
        return h.b_2.d(getMessages)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(f_2<? super PointResponse> subscriber) {
        try {
            PointResponse contentFeed = ChannelManager.callWithStub(stub -> fetch(stub));
            subscriber.c(contentFeed);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private PointResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callGetPoint(userId);
    }
}
