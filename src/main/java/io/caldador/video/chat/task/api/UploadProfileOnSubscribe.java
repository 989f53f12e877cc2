/*
 * Completes account setup and returns the resulting login. The constructor assembles a
 * SetupProfileRequest with device details, a UserProfile and a hasPhoto flag, and call sends it
 * through setupProfile on the RancamBlockingStub from ChannelManager.callWithDeadlineStub. When
 * the reply carries an uploadUrl, both image files are posted there as one multipart form. The
 * reply's loginResponse is passed to the subscriber whether or not that upload worked; only a
 * failure of setupProfile itself goes to subscriber.a.
 */
package io.caldador.video.chat.task.api;

import android.text.TextUtils;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import io.caldador.video.chat.core.MediaTypes;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.grpc.api.RancamGrpc;
import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest;
import io.caldador.video.chat.grpc.api.user.messages.LoginResponse;
import io.caldador.video.chat.grpc.api.account.messages.SetupProfileRequest;
import io.caldador.video.chat.grpc.api.account.messages.SetupProfileResponse;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.io.File;
import java.util.Locale;

import org.threeten.bp.LocalDate;

public class UploadProfileOnSubscribe extends ProtoCallRequest<LoginResponse> {
    private final File profileImage;
    private final File thumbImage;
    /**
     * Not final, but only the constructor assigns it; call reads it through upload.
     */
    private SetupProfileRequest profile;

    public UploadProfileOnSubscribe(String username, AuthApi deviceInfo,
                                    LocationUpdateRequest locationInfo,
                                    GenderFilter gender, String nick,
                                    String selectedCountry,
                                    String selectedStatus,
                                    LocalDate dob,
                                    File profileImage,
                                    File thumbImage) {
        this.profile = new SetupProfileRequest();
        this.profile.username = (username);
        this.profile.deviceInfo = (deviceInfo);

        UserProfile userProfile = new UserProfile();
        // Sends the enum's declaration position, so reordering GenderFilter constants changes the
        // number the server receives; the first constant is sent as 0.
        userProfile.gender = gender.ordinal();
        userProfile.displayName = nick;
        // The language code of the device's default locale at construction time, for example "en",
        // not the country the user chose.
        userProfile.language = Locale.getDefault().getLanguage();
        userProfile.country = selectedCountry;
        userProfile.statusMessage = selectedStatus;
        // LocalDate.toString gives ISO-8601, so the birth date is sent in yyyy-MM-dd form,
        // four-digit year first.
        userProfile.birthDate = dob.toString();

        // Without location info, the coordinates and address keep the UserProfile defaults.
        if (locationInfo != null) {
            userProfile.longitude = (locationInfo.longitude);
            userProfile.latitude = (locationInfo.latitude);
            userProfile.address = (locationInfo.address);
        }
        this.profile.profile = userProfile;
        this.profileImage = profileImage;
        this.thumbImage = thumbImage;
        // True only when both files are non-null and exist on disk; a profile image without its
        // thumbnail sends false.
        this.profile.hasPhoto = (profileImage != null && profileImage.exists() &&
                thumbImage != null && thumbImage.exists());
    }

    public static h.b_2<LoginResponse> create(String username, AuthApi deviceInfo,
                                              LocationUpdateRequest locationInfo, GenderFilter gender,
                                              String nick,
                                              String selectedCountry,
                                              String selectedStatus, LocalDate dob,
                                              File profileImage,
                                              File thumbImage) {
        UploadProfileOnSubscribe postMessage = new UploadProfileOnSubscribe(
                username,
                deviceInfo,
                locationInfo,
                gender,
                nick,
                selectedCountry,
                selectedStatus,
                dob,
                profileImage,
                thumbImage
        );
        return h.b_2.d(postMessage)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(h.f_2<? super LoginResponse> subscriber) {
        try {
            SetupProfileResponse res = ChannelManager.callWithDeadlineStub(stub -> upload(stub));

            try {
                // A null or empty uploadUrl skips the upload, and the login response is passed on
                // with profileUrl untouched.
                if (!TextUtils.isEmpty(res.uploadUrl)) {
                    final OkHttpClient client = new OkHttpClient();
                    // Parts are named "profile" and "thumb", with matching file names, and are
                    // typed by MediaTypes.jpegType and MediaTypes.webpType.
                    final RequestBody requestBody = new MultipartBuilder()
                            .type(MultipartBuilder.FORM)
                            .addFormDataPart("profile", "profile", RequestBody
                                    .create(MediaTypes.jpegType, profileImage))
                            .addFormDataPart("thumb", "thumb", RequestBody
                                    .create(MediaTypes.webpType, thumbImage))
                            .build();

                    Request request = new Request.Builder()
                            .url(res.uploadUrl)
                            .post(requestBody)
                            .build();

                    // execute blocks until the server answers, on the same thread that made the
                    // setupProfile call.
                    final Response response = client.newCall(request)
                            .execute();
                    // On a successful reply, the response body text becomes the user's photoUrl in
                    // the login response passed on below; an error reply's body is only closed.
                    if (response.isSuccessful()) {
                        res.loginResponse.user.profileUrl = response.body().string();
                    } else {
                        response.body().close();
                    }
                    response.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached after both the success and the failure path of the upload, so profileUrl is
            // the only sign of whether the photo upload went through.
            subscriber.c(res.loginResponse);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private SetupProfileResponse upload(RancamGrpc.RancamBlockingStub blockingStub) {
        return blockingStub.setupProfile(profile);
    }
}
