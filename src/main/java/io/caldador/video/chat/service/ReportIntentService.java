/*
 * Queues abuse reports and sends them off the main thread. The static start methods serialize a
 * protobuf request into an Intent, together with the full gRPC method name, and log an analytics
 * event. onHandleIntent uses that method name to pick the parser and the RPC helper. Chat reports
 * first gather a transcript from the local Realm store, and random call reports also upload a
 * capture file to a URL the server returns. Progress and the outcome are shown in one notification
 * with id 3, except for random call reports, which show none.
 */
package io.caldador.video.chat.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.protobuf.nano.MessageNano;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import h.b_2;

import i.a.a_2;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.MediaTypes;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.proto.media.TradeReceipt;
import io.caldador.video.chat.proto.message.CaptureUploadRequest;
import io.caldador.video.chat.proto.message.ChatRequest;
import io.caldador.video.chat.grpc.api.account.model.ReportUserRequest;
import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.rpc.messages.TokenResponse;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.FileUtils;
import io.caldador.video.chat.util.NotificationUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

public class ReportIntentService extends IntentService {

    public ReportIntentService() {
        super(ReportIntentService.class.getSimpleName());
    }

    /**
     * Maps the numeric reason to a label used only for the analytics event; 0, 1 and 2 are named,
     * and every other value, including negative ones, becomes "Other".
     */
    private static String reasonLabel(int reason) {
        switch (reason) {
            case 0:
                return "Spam";
            case 1:
                return "Offensive";
            case 2:
                return "Sexual";
            default:
                return "Other";
        }
    }

    /**
     * Builds a ReportUserRequest for the given user and reason and hands it to the service as
     * bytes, so the Realm and network work happen on the service's worker thread.
     */
    public static void startUserReport(Context context, long userId, int reason) {
        ReportUserRequest report = new ReportUserRequest();
        report.receiverId = userId;
        report.reason = reason;

        Intent intent = new Intent(context, ReportIntentService.class);
        // The full method name is the dispatch key: onHandleIntent compares it against each RPC's
        // name, so the "method" and "request" extras must always be set as a matching pair.
        intent.putExtra("method", AuthorizedServiceGrpc.getReportUserMethod().getFullMethodName());
        intent.putExtra("request", MessageNano.toByteArray(report));
        context.startService(intent);

        Answers.getInstance().logCustom(new CustomEvent("Report")
                .putCustomAttribute("Type", "User")
                .putCustomAttribute("Reason", reasonLabel(reason)));
    }

    /**
     * The chat id travels in the TradeReceipt's timestamp field and the reason in state;
     * reportChatTranscript reads timestamp back as the chat id when it queries messages.
     */
    public static void startChatReport(Context context, long chatId, int reason) {
        TradeReceipt report = new TradeReceipt();
        report.timestamp = chatId;
        report.state = reason;

        Intent intent = new Intent(context, ReportIntentService.class);
        intent.putExtra("method", AuthorizedServiceGrpc.getReportChatMethod().getFullMethodName());
        intent.putExtra("request", MessageNano.toByteArray(report));
        context.startService(intent);

        Answers.getInstance().logCustom(new CustomEvent("Report")
                .putCustomAttribute("Type", "Chat")
                .putCustomAttribute("Reason", reasonLabel(reason)));
    }

    /**
     * Queues a random call report. The capture at the request's filePath is posted to the URL the
     * server answers with, then deleted.
     */
    public static void startRandomCallReport(Context context, CaptureUploadRequest report) {
        Intent intent = new Intent(context, ReportIntentService.class);
        intent.putExtra("method", AuthorizedServiceGrpc.getRandomCallReportedMethod().getFullMethodName());
        intent.putExtra("request", MessageNano.toByteArray(report));
        context.startService(intent);
    }

    /**
     * Sends the decoded user report through ChannelManager.callWithStub and returns the server's
     * AccountResponse.
     */
    private AccountResponse reportUser(final ReportUserRequest request) throws Exception {
        return ChannelManager.callWithStub(new ChannelManager.StubCall<AuthorizedServiceGrpc.AuthorizedServiceStub, AccountResponse>() {
            @Override
            public AccountResponse call(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
                return stub.callReportUser(request);
            }
        });
    }

    /**
     * Builds a plain-text transcript of the chat from Realm, stores it in the report's remark, and
     * only then sends the chat report RPC.
     */
    private AccountResponse reportChatTranscript(TradeReceipt report) throws Exception {
        String errorChat = RealmHelper.execute(new RealmHelper.RealmExecution<String>() {
            @Override
            public String execute(Realm realm) {
                RealmQuery query = realm.where(Message.class);
                query.j("chatId", report.timestamp);
                query.F("senderId", 0);
                query.a();
                query.i("type", 1);
                query.H();
                query.i("type", 4);
                query.f();
                RealmResults<Message> messages = query.s("updated");
                // Returning null here signals that the chat has no matching messages, which the
                // caller turns into an error instead of sending an empty report.
                if (messages.size() == 0) {
                    return null;
                }

                // Only the last 25 messages go into the transcript
                int skip = messages.size() > 25 ? messages.size() - 25 : 0;
                StringBuilder builder = new StringBuilder();
                for (int i = skip; i < messages.size(); i++) {
                    Message m = messages.get(i);
                    builder.append(m.getSenderId())
                            .append(": ");
                    // Messages of type 4 get a "(P) " marker before their content, so they can be
                    // told apart in the plain-text transcript.
                    if (m.getMessageType() == 4) {
                        builder.append("(P) ");
                    }
                    builder.append(m.getContent())
                            .append("\n");
                }
                return builder.toString();
            }
        });
        // RESOURCE_EXHAUSTED is raised so that buildErrorMessage shows report_chat_empty_message
        // for a chat with nothing to report.
        if (errorChat == null) {
            throw new StatusRuntimeException(Status.RESOURCE_EXHAUSTED);
        }
        report.remark = errorChat;
        return ChannelManager.callWithStub(new ChannelManager.StubCall<AuthorizedServiceGrpc.AuthorizedServiceStub, AccountResponse>() {
            @Override
            public AccountResponse call(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
                return stub.callReportChat(report);
            }
        });
    }

    /**
     * Sends a ChatRequest through the private call review RPC; onHandleIntent reaches this path
     * only when the intent carries that RPC's method name.
     */
    private AccountResponse reportChatMessage(final ChatRequest chatReport) throws Exception {
        return ChannelManager.callWithStub(new ChannelManager.StubCall<AuthorizedServiceGrpc.AuthorizedServiceStub, AccountResponse>() {
            @Override
            public AccountResponse call(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
                return stub.callReportPrivateCallReview(chatReport);
            }
        });
    }

    /**
     * Checks that the capture file exists before any RPC, asks the server for an upload URL, posts
     * the file there, and returns the server's token response.
     */
    private TokenResponse uploadCapture(CaptureUploadRequest upload) throws Exception {
        File image = new File(upload.filePath);
        if (!image.exists()) {
            throw new FileNotFoundException("File not found at " + upload.filePath);
        }

        CaptureUploadRequest report = upload;
        report.toString();
        // The File was already built from the path, so the path is blanked before the request goes
        // out and the server never receives the local path; upload and report are the same object.
        report.filePath = "";
        TokenResponse uploadToken = ChannelManager.callWithStub(new ChannelManager.StubCall<AuthorizedServiceGrpc.AuthorizedServiceStub, TokenResponse>() {
            @Override
            public TokenResponse call(AuthorizedServiceGrpc.AuthorizedServiceStub stub) {
                return stub.callRandomCallReported(report);
            }
        });

        // The upload runs only when the response carries text, which is used as the POST URL. The
        // file goes out as a multipart form part named "capture" with the WebP media type.
        if (uploadToken != null && uploadToken.text != null) {
            try {
                OkHttpClient http = new OkHttpClient();
                com.squareup.okhttp.RequestBody body = new MultipartBuilder().type(MultipartBuilder.FORM)
                        .addFormDataPart("capture", "capture", com.squareup.okhttp.RequestBody.create(MediaTypes.webpType, image))
                        .build();

                com.squareup.okhttp.Response uploadResponse = http.newCall(new Request.Builder().url(uploadToken.text).post(body).build()).execute();
                uploadResponse.body().close();
            } catch (Exception e) {
            } finally {
                // Once a URL has come back, the capture is deleted whether the POST succeeds or
                // throws.
                FileUtils.deleteQuietly(image);
            }
        }
        return uploadToken;
    }

    /**
     * Turns a gRPC status into user-facing text. NOT_FOUND uses the report-type message that
     * onHandleIntent chose; three other codes have fixed texts; all remaining codes fall back to
     * the generic report_error.
     */
    private String buildErrorMessage(String defaultError, Exception e, Status status) {
        switch (status.getCode()) {
            case NOT_FOUND:
                return defaultError;
            case ALREADY_EXISTS:
                return getString(R.string.report_error_duplicated);
            case RESOURCE_EXHAUSTED:
                return getString(R.string.report_chat_empty_message);
            case FAILED_PRECONDITION:
                return getString(R.string.report_user_already_suspended);
            default:
                a_2.b(e, "Failed to report");
                return getString(R.string.report_error);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String method = intent.getStringExtra("method");
        byte[] request = intent.getByteArrayExtra("request");

        if (method == null || request == null) {
            return;
        }

        // Computed once so that both the initial notification and the error path can skip random
        // call reports, which show no notification.
        boolean isRandomReport = method.equals(AuthorizedServiceGrpc.getRandomCallReportedMethod().getFullMethodName());
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        NotificationCompat.Builder reportNotificationBuilder = NotificationUtils.createNotificationBuilder(this, "notifications", R.string.report);
        reportNotificationBuilder.setDefaults(2);
        reportNotificationBuilder.setContentText(getString(R.string.reporting));
        reportNotificationBuilder.setOngoing(true);
        Notification existingNotification = reportNotificationBuilder.build();
        // Posting under id 3 means the later success or error notify calls replace this
        // "reporting" notification instead of adding new ones.
        if (!isRandomReport) {
            manager.notify(3, existingNotification);
        }

        // defaultError is set before each RPC, so a NOT_FOUND failure shows the message for that
        // report type. It stays null if parsing or the call fails before assignment.
        String defaultError = null;
        try {
            Object response = null;
            if (AuthorizedServiceGrpc.getRandomCallReportedMethod().getFullMethodName().equals(method)) {
                defaultError = getString(R.string.report_random_call_not_found);
                response = uploadCapture(CaptureUploadRequest.parseFrom(request));
            } else if (AuthorizedServiceGrpc.getReportUserMethod().getFullMethodName().equals(method)) {
                defaultError = getString(R.string.report_user_not_found);
                response = reportUser(ReportUserRequest.parseFrom(request));
            } else if (AuthorizedServiceGrpc.getReportChatMethod().getFullMethodName().equals(method)) {
                defaultError = getString(R.string.report_chat_not_found);
                response = reportChatTranscript(TradeReceipt.parseFrom(request));
            } else if (AuthorizedServiceGrpc.getReportPrivateCallReviewMethod().getFullMethodName().equals(method)) {
                defaultError = getString(R.string.report_chat_not_found);
                response = reportChatMessage(ChatRequest.parseFrom(request));
            }
            // Random call reports always end in the error path, which shows no notification for them
            if (response == null || isRandomReport) {
                throw new NullPointerException("Report response is null");
            }

            reportNotificationBuilder.setOngoing(false);
            reportNotificationBuilder.setContentText(getString(R.string.user_reported));
            manager.notify(3, reportNotificationBuilder.build());
            b_2.L(3, TimeUnit.SECONDS).E(tick -> manager.cancel(3));
        } catch (final Exception e) {
            // Copied into a final local because defaultError is reassigned in the try block, and a
            // lambda can capture only an effectively final variable.
            final String fallbackError = defaultError;
            String errorMessage = ErrorMessages.getErrorMessage(this, e, g -> buildErrorMessage(fallbackError, e, g));
            // The error notification is not ongoing and cancels itself on tap, with the message
            // shown as both ticker and content.
            if (!isRandomReport) {
                reportNotificationBuilder.setOngoing(false);
                reportNotificationBuilder.setAutoCancel(true);
                reportNotificationBuilder.setTicker(errorMessage);
                reportNotificationBuilder.setContentText(errorMessage);
                manager.notify(3, reportNotificationBuilder.build());
            }
        }
    }
}
