/*
 * Files a report through the authorized stub's report call, carrying a numeric reason and a
 * free-text description, and emits the AccountResponse unchanged.
 */
package io.caldador.video.chat.task.api;

import h.f_2;

import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.account.model.ProfileUpdateRequest;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

/**
 * 신고요청
 */
public class ReportRequest extends ProtoRequest<AccountResponse> {
    final ProfileUpdateRequest params;

    /**
     * Private, so create is the only way to build one, and every report goes through its field
     * setup.
     */
    private ReportRequest(ProfileUpdateRequest params) {
        this.params = params;
    }

    private AccountResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.report(this.params);
    }

    /**
     * reason and desc are copied into a new ProfileUpdateRequest without checks. The result stream
     * wraps the request and passes Schedulers.io() to H.
     */
    public static h.b_2<AccountResponse> create(int reason, String desc) {
        ProfileUpdateRequest params1 = new ProfileUpdateRequest();
        params1.reason = reason; // 신고사유 타입
        params1.description = desc;   // 신고 내용
        return h.b_2.d(new ReportRequest(params1))
                .H(Schedulers.io());
    }

    @Override
    public void call(f_2<? super AccountResponse> subscriber) {
        try {
            AccountResponse response = ChannelManager.callWithStub(this::fetchResult);
            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
