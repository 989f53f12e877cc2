/*
 * Submits a review in the background. startReview serializes a ResultStatus into an Intent, and
 * onHandleIntent parses it into the shared request field, sends it through the write-review RPC,
 * and shows progress in notification id 4. On success, the matching local Notification record gets
 * its sentAt stamped and the anonymous preference is synced with request.success. On failure, the
 * gRPC status becomes a message, and for final rejections the same Notification record is stamped
 * too.
 */
package io.caldador.video.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.protobuf.nano.MessageNano;

import h.b_2;

import i.a.a_2;

import io.grpc.Status;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Notification;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.proto.message.ResultStatus;
import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.NotificationUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class WriteReviewIntentService extends IntentService {

    /**
     * Set by onHandleIntent before the RPC and read by sendReview and markNotificationDeleted, so
     * it must be parsed before either runs; IntentService handles one intent at a time, which
     * keeps it from changing mid-call.
     */
    ResultStatus request;

    public WriteReviewIntentService() {
        super(WriteReviewIntentService.class.getSimpleName());
    }

    public static void startReview(Context context, ResultStatus request) {
        Intent intent = new Intent(context, WriteReviewIntentService.class);
        intent.putExtra("request", MessageNano.toByteArray(request));
        context.startService(intent);
    }

    /**
     * Reads the request field instead of taking a parameter, so it is valid only after
     * onHandleIntent has parsed the intent.
     */
    private AccountResponse sendReview(final AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
        return stub.callWriteReview(request);
    }

    /**
     * Builds the stored id by passing request.message through NotificationUtils.prefixWithCr and
     * queries Notification with it; when a record comes back, its sentAt is set to now. Must run
     * inside a Realm transaction.
     */
    private void markNotificationDeleted(Realm realm) {
        String fullNotificationId = NotificationUtils.prefixWithCr(request.message);
        RealmQuery query = realm.where(Notification.class);
        query.D("sentAt");
        query.k("id", fullNotificationId);
        Notification notification = (Notification) query.w();
        if (notification != null) {
            notification.setSentAt(new Date());
        }
    }

    /**
     * noRetry is a one-element array because the calling lambda cannot assign a captured local.
     * NOT_FOUND, ALREADY_EXISTS and PERMISSION_DENIED set it, so the caller also stamps the
     * notification; OUT_OF_RANGE and other codes leave it false.
     */
    private String buildReviewError(boolean[] noRetry, Exception e, Status status) {
        switch (status.getCode()) {
            case NOT_FOUND: {
                noRetry[0] = true;
                return getString(R.string.review_not_found);
            }
            case ALREADY_EXISTS: {
                noRetry[0] = true;
                return getString(R.string.review_already_exists);
            }
            case PERMISSION_DENIED: {
                noRetry[0] = true;
                return getString(R.string.review_permission_denied);
            }
            case OUT_OF_RANGE: {
                // The status description is Base64-decoded and inserted into the
                // error_review_not_allowed text.
                return getString(R.string.error_review_not_allowed, new String(Base64.decode(status.getDescription(), 0)));
            }
            default: {
                a_2.b(e, "Failed to submit");
                return getString(R.string.review_submit_error);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        byte[] requestData = intent.getByteArrayExtra("request");

        if (requestData == null) {
            return;
        }

        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        NotificationCompat.Builder reviewNotificationBuilder = NotificationUtils.createNotificationBuilder(this, "notifications", R.string.review);
        reviewNotificationBuilder.setPriority(1);
        reviewNotificationBuilder.setContentText(getString(R.string.submitting_review));
        reviewNotificationBuilder.setDefaults(1);
        reviewNotificationBuilder.setOngoing(true);
        // Posted as ongoing before any parsing, so even a malformed request ends with the error
        // text replacing it under the same id 4.
        manager.notify(4, reviewNotificationBuilder.build());

        try {
            request = ResultStatus.parseFrom(requestData);
            AccountResponse response = ChannelManager.callWithStub(new ChannelManager.StubCall<AuthorizedServiceGrpc.AuthorizedServiceStub, AccountResponse>() {
                @Override
                public AccountResponse call(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
                    return sendReview(stub);
                }
            });
            if (response == null) {
                throw new NullPointerException("Report response is null");
            }
            RealmHelper.runTransaction(new RealmHelper.RealmTransaction() {
                @Override
                public void run(Realm realm) {
                    markNotificationDeleted(realm);
                }
            });
            // The anonymous preference is written only when it differs from the request's success
            // flag.
            if (request.success != PrefsUtils.isAnonymous(this)) {
                PrefsUtils.setAnonymous(this, request.success);
            }
            reviewNotificationBuilder.setOngoing(false);
            reviewNotificationBuilder.setContentText(getString(R.string.review_submitted));
            manager.notify(4, reviewNotificationBuilder.build());
            b_2.L(3, TimeUnit.SECONDS).E(tick -> manager.cancel(4));
        } catch (final Exception e) {
            // Collects the noRetry flag that buildReviewError sets through the lambda passed to
            // ErrorMessages.getErrorMessage.
            final boolean[] cancel = {false};
            String errorMessage = ErrorMessages.getErrorMessage(this, e, g -> buildReviewError(cancel, e, g));
            // The null check covers a failure during parsing, before request was ever assigned.
            // The transaction repeats markNotificationDeleted's lookup and stamp.
            if (cancel[0] && request != null) {
                final String fullNotificationId = NotificationUtils.prefixWithCr(request.message);
                RealmHelper.runTransaction(new RealmHelper.RealmTransaction() {
                    @Override
                    public void run(Realm realm) {
                        RealmQuery query = realm.where(Notification.class);
                        query.D("sentAt");
                        query.k("id", fullNotificationId);
                        Notification notification = (Notification) query.w();
                        if (notification != null) {
                            notification.setSentAt(new Date());
                        }
                    }
                });
            }
            reviewNotificationBuilder.setOngoing(false);
            reviewNotificationBuilder.setAutoCancel(true);
            reviewNotificationBuilder.setTicker(errorMessage);
            reviewNotificationBuilder.setContentText(errorMessage);
            manager.notify(4, reviewNotificationBuilder.build());
        }
    }
}
