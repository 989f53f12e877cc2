/*
 * Loads call reviews for a ReviewRequest via callGetReviews. call delivers the raw ReviewsResponse
 * or the caught exception; in create, the function given to q copies the reviews array element by
 * element into a typed List<CallReview>.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.proto.message.CallReview;
import io.caldador.video.chat.proto.message.ReviewRequest;
import io.caldador.video.chat.proto.message.ReviewsResponse;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.ArrayList;
import java.util.List;

public class GetReviewsOnSubscribe extends ProtoRequest<ReviewsResponse> {
    private final ReviewRequest request;

    public GetReviewsOnSubscribe(ReviewRequest request) {
        this.request = request;
    }

    public static h.b_2<List<CallReview>> create(ReviewRequest request) {
        return h.b_2.d(new GetReviewsOnSubscribe(request))
                .H(rx.schedulers.Schedulers.io())
                .q(new h.i.f_2<ReviewsResponse, List<CallReview>>() {
                    @Override
                    public List<CallReview> call(ReviewsResponse reviews) {
                        // Keeps server order and length: a response with two reviews yields a
                        // two-element list, and one with none yields an empty list.
                        List<CallReview> list = new ArrayList<>(reviews.reviews.length);
                        for (CallReview callReview : reviews.reviews) {
                            list.add(callReview);
                        }
                        return list;
                    }
                });
    }

    @Override
    public void call(f_2<? super ReviewsResponse> subscriber) {
        try {
            // An exception thrown before c, including one from the stub, reaches subscriber.a, and
            // neither c nor b runs.
            ReviewsResponse response = ChannelManager.callWithStub(stub -> fetch(stub));
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private ReviewsResponse fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callGetReviews(request);
    }
}
