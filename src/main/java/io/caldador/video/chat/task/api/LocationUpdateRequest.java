/*
 * Pushes coordinates and an optional address to the server's updateLocation call and emits the
 * AccountResponse unchanged. The class shares its simple name with the gRPC message it sends,
 * which is why that message type is written fully qualified throughout.
 */
package io.caldador.video.chat.task.api;

import android.text.TextUtils;

import h.f_2;

import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.util.channel.ChannelManager;

import rx.schedulers.Schedulers;

/**
 * 위치정보 업데이트 요청
 */
public class LocationUpdateRequest extends ProtoRequest<AccountResponse> {
    final io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest params;

    public LocationUpdateRequest(io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest params) {
        this.params = params;
    }

    private AccountResponse fetchResult(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.updateLocation(this.params);
    }

    /**
     * Latitude and longitude are copied without any range check.
     */
    public static h.b_2<AccountResponse> create(double latitude, double longitude, String address) {
        io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest params1 = new io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest();
        params1.latitude = latitude;
        params1.longitude = longitude;

        // TextUtils.isEmpty treats both null and "" as empty, so either one leaves the address
        // field untouched. A lone space is not empty and is sent.
        if (!TextUtils.isEmpty(address)) { // 주소가 있을 때만, 그 주소를 사용한다.
            params1.address = address;
        }
        return h.b_2.d(new LocationUpdateRequest(params1))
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
