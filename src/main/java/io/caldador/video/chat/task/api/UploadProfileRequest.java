/*
 * Uploads a profile picture and its thumbnail in two steps and records the reply on the local
 * User. call first asks the authorized stub for an upload URL. It then posts both files as one
 * multipart form to that URL with OkHttp, overwrites response.text with the HTTP body, writes that
 * into Realm and hands the same TokenResponse to the subscriber. A failure at any step skips the
 * rest and reaches the subscriber through a.
 */
package io.caldador.video.chat.task.api;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import h.f_2;

import io.caldador.video.chat.core.MediaTypes;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.TokenResponse;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.f0;
import io.realm.u;

import java.io.File;
import java.io.IOException;

import rx.schedulers.Schedulers;

/**
 * 프로필 사진 업로드
 */
public class UploadProfileRequest extends ProtoRequest<TokenResponse> {
    final long userId;
    final File profileImage; // 프로필 사진
    final File thumbImage;   // 썸네일

    public UploadProfileRequest(long userId, File profileImage, File thumbImage) {
        this.userId = userId;
        this.profileImage = profileImage;
        this.thumbImage = thumbImage;
    }

    /**
     * Matches the User on the id given at construction and stores response.text. By the time this
     * runs, that field holds the upload reply body, not the upload URL. A missing user is skipped.
     */
    private void updateRealm(TokenResponse response, u realm) {
        f0<User> query = realm.V0(User.class);
        query.j("id", this.userId);
        User user = query.w();
        if (null != user) {
            user.setProfileUrl(response.text);
        }
    }

    public static h.b_2<TokenResponse> create(long userId, File profileImage, File thumbImage) {
        return h.b_2.d(new UploadProfileRequest(userId, profileImage, thumbImage))
                .H(Schedulers.io());
    }

    @Override
    public void call(f_2<? super TokenResponse> subscriber) {
        try {
            TokenResponse response = ChannelManager.callWithStub(
                    authorizedRancamStub -> authorizedRancamStub.getProfileUploadUrl(new AccountRequest())
            );

            OkHttpClient client = new OkHttpClient();
            // Two form parts, "profile" and "thumb", each using its own name as the filename, with
            // media types MediaTypes.jpegType and MediaTypes.webpType.
            RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("profile", "profile",
                            RequestBody.create(MediaTypes.jpegType, this.profileImage))
                    .addFormDataPart("thumb", "thumb",
                            RequestBody.create(MediaTypes.webpType, this.thumbImage))
                    .build();
            Request request = new Request.Builder().url(response.text)
                    .post(requestBody)
                    .build();
            // execute blocks this thread until the reply arrives. Any status outside 200–299, for
            // example 404, closes the body and throws IOException "Profile upload returned HTTP
            // 404", so Realm is never touched.
            Response res = client.newCall(request).execute();
            if (!res.isSuccessful()) {
                res.body().close();
                throw new IOException("Profile upload returned HTTP " + res.code());
            }

            response.text = res.body().string();

            RealmHelper.runTransaction(realm -> {
                updateRealm(response, realm);
            });

            subscriber.c(response);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }
}
