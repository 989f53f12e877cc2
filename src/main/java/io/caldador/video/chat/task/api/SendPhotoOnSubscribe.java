package io.caldador.video.chat.task.api;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.caldador.video.chat.core.MediaTypes;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.proto.media.BinaryPayload;
import io.caldador.video.chat.proto.media.SimpleNotice;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.io.File;
import java.io.IOException;

/**
 * Sends a photo message in two steps on the io scheduler: callSendPhotoMessage announces it and
 * answers with the upload URL in label, then the photo is posted there as the JPEG part "photo".
 * The reply body, the photo's name on the server, replaces label in the payload passed on.
 */
public class SendPhotoOnSubscribe extends ProtoRequest<BinaryPayload> {
    private final SimpleNotice notice;
    private final File photo;

    public SendPhotoOnSubscribe(SimpleNotice notice, File photo) {
        this.notice = notice;
        this.photo = photo;
    }

    public static h.b_2<BinaryPayload> create(SimpleNotice notice, File photo) {
        return h.b_2.d(new SendPhotoOnSubscribe(notice, photo))
                .H(rx.schedulers.Schedulers.io());
    }

    /**
     * Any exception from the call or the upload, and an upload answered with an error code, goes
     * to subscriber.a.
     */
    @Override
    public void call(h.f_2<? super BinaryPayload> subscriber) {
        try {
            BinaryPayload payload = ChannelManager.callWithStub(stub -> fetch(stub));

            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("photo", photo.getName(),
                            RequestBody.create(MediaTypes.jpegType, photo))
                    .build();
            Request request = new Request.Builder().url(payload.label)
                    .post(requestBody)
                    .build();
            Response res = new OkHttpClient().newCall(request).execute();
            if (!res.isSuccessful()) {
                res.body().close();
                throw new IOException("Photo upload answered " + res.code());
            }
            payload.label = res.body().string();

            subscriber.c(payload);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private BinaryPayload fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callSendPhotoMessage(notice);
    }
}
