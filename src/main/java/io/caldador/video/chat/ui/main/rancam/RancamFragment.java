package io.caldador.video.chat.ui.main.rancam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.billing.PurchaseController;
import app.signaling.AudioRouter;
import app.signaling.CallEvents;
import app.signaling.PeerConnectionClient;
import app.signaling.SignalingClient;
import app.signaling.SignalingParameters;
import app.signaling.StateObserver;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.snackbar.Snackbar;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import i.a.a_2;

import io.grpc.Status;
import io.grpc.StatusException;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.Attachment;
import io.caldador.video.chat.proto.message.CaptureUploadRequest;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.grpc.api.payment.messages.OrderResponse;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.service.ReportIntentService;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.ui.call.CallEvent;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.ui.dialog.IncomingCallDialogFragment;
import io.caldador.video.chat.ui.dialog.MessageDialogFragment;
import io.caldador.video.chat.ui.store.StoreItem;
import io.caldador.video.chat.ui.widget.RancamViewPager;
import io.caldador.video.chat.ui.widget.TypingDrawable;
import io.caldador.video.chat.ui.widget.dialog.ReportDialog;
import io.caldador.video.chat.ui.widget.dialog.StoreDialog;
import io.caldador.video.chat.ui.widget.hearts.HeartLayout;
import io.caldador.video.chat.util.ColorUtils;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DrawableUtils;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.IntegerParser;
import io.caldador.video.chat.util.LayoutParamsUtils;
import io.caldador.video.chat.util.LocalDateUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.RingBuffer;
import io.caldador.video.chat.util.SnackbarUtils;
import io.caldador.video.chat.util.ToastUtils;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.ViewUtils;
import io.caldador.video.chat.util.glide.CircleGaussianTransformation;
import io.caldador.video.chat.util.glide.CircleTransformation;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class RancamFragment extends BaseFragment implements PeerConnectionClient.PeerConnectionEvents, CallEvents, RancamControlView.RancamControlListener, StateObserver, RancamActivity.PageLifecycleListener, IncomingCallDialogFragment.Listener, PurchaseController.PurchaseCallbacks {
    public static final int CONNECTED = 8;
    public static final int DISCONNECTED = 9;
    public static final int INITIALIZING_INCOMING_CALL = 6;
    public static final int REMATCH = 5;
    public static final int SEARCHING = 4;
    private static final long ONLY_ONE_TEXT_MESSAGE_SENT_IN_SECONDS = 4500;
    @BindView(R.id.inCallButtonsHolder)
    RancamControlView controls;
    protected PurchaseController purchaseController;
    private RancamViewPager viewPager;
    private String remoteUserId;
    private EglBase eglBase;
    private boolean callConnected;
    private boolean remoteLeft;
    private String privatePeerId;
    private String reportedUserId;
    private Unbinder unbinder;
    private PeerConnectionClient rtcClient = null;
    private boolean searching = false;
    private boolean feedsSwapped = false;
    private UserProfile remotePeer;
    private SignalingClient callController;

    public static RancamFragment newInstance() {
        RancamFragment fragment = new RancamFragment();
        return fragment;
    }

    /**
     * Sets the flag that makes later kind-5 signals in this call be ignored, and sends the report to
     * the server with the next picture of this side's camera, saved as WebP.
     */
    private void markRemoteLeft(CaptureUploadRequest captureUpload) {
        remoteLeft = true;

        if (rtcClient != null) {
            Context context = getContext().getApplicationContext();
            (feedsSwapped ? fullScreenRenderer : pipRenderer).addFrameListener(frame -> {
                try {
                    File capture = File.createTempFile("capture", ".webp", context.getCacheDir());
                    try (OutputStream out = new FileOutputStream(capture)) {
                        frame.compress(Bitmap.CompressFormat.WEBP, 80, out);
                    }
                    captureUpload.filePath = capture.getAbsolutePath();
                    ReportIntentService.startRandomCallReport(context, captureUpload);
                } catch (IOException e) {
                    a_2.b(e, "Failed to save the capture");
                }
            }, 1f);
        }
    }

    /**
     * With swapFeeds true the local camera fills the screen and the remote feed sits in the small
     * view; false reverses this. Mirroring always follows whichever surface shows the local feed.
     * Does nothing once the renderers are released, but the flag is still recorded.
     */
    private void setSwappedFeeds(final boolean swapFeeds) {
        feedsSwapped = swapFeeds;

        if (null != fullScreenRenderer && pipRenderer != null) {
            localSink.setTarget(swapFeeds ?
                    fullScreenRenderer : pipRenderer);
            remoteSink.setTarget(swapFeeds ?
                    pipRenderer : fullScreenRenderer);

            fullScreenRenderer.setMirror(swapFeeds);
            pipRenderer.setMirror(!swapFeeds);
        }
    }

    private void pauseRtc() {
        if (rtcClient != null) {
            rtcClient.pause();
        }
    }

    /**
     * Does nothing when the value is unchanged.
     */
    private void setSearching(boolean searching) {
        if (this.searching == searching) {
            return;
        }

        this.searching = searching;
    }

    /**
     * Posts CONNECTED only while the RTC client is still open; a late connect after teardown is
     * just logged.
     */
    private void notifyCallConnected() {
        if (rtcClient == null) {
            a_2.d("Call is connected in closed or error state");
            return;
        }

        if (callController != null) {
            callController.setState(CONNECTED);
        }
    }

    @BindView(R.id.rancamFullVideo)
    SurfaceViewRenderer fullScreenRenderer;

    @BindView(R.id.rancamLocalVideo)
    SurfaceViewRenderer pipRenderer;

    private final ProxyVideoSink remoteSink = new ProxyVideoSink("remote");
    private final ProxyVideoSink localSink = new ProxyVideoSink("local");

    @BindView(R.id.rancamPeerImage)
    ImageView profileImage;

    @BindView(R.id.rancamPeerText)
    TextView profileText;
    @BindView(R.id.rancamMatchLocation)
    TextView locationText;
    @BindView(R.id.rancamProgressText)
    RancamProgressView progress;
    @BindView(R.id.rancamBubbleStyleRightIncoming)
    FrameLayout incomingBubble;
    private TypingDrawable typingDrawable;
    @BindView(R.id.rancamBubbleStyleRightOutgoing)
    FrameLayout outgoingBubble;
    @BindView(R.id.rancamBubbleTextRightIncoming)
    TextView incomingMessageText;

    @BindView(R.id.rancamWatermarkImage)
    ImageView watermarkImage;
    @BindView(R.id.rancamBubbleTextRightOutgoing)
    TextView outgoingMessageText;
    @BindViews({R.id.snackbarUserId, R.id.rematchLabelUserId})
    List<TextView> idTexts;
    long callStartTime;
    private long lastMessageTime;
    /**
     * Holds the attachments exchanged in the current call, with capacity 20. It is cleared when a
     * call connects.
     */
    private RingBuffer<Attachment> messageHistory = new RingBuffer<>(20);
    IncomingCallDialogFragment incomingCallDialog;
    ReportDialog reportDialog;
    /**
     * Swapping feeds is only allowed during a connected call.
     */
    private View.OnClickListener pipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callConnected) {
                setSwappedFeeds(!feedsSwapped);
            }
        }
    };

    /**
     * Lets the renderer behind a feed be swapped or detached without touching the
     * PeerConnectionClient, which keeps these sinks for its whole life. onFrame and setTarget
     * share one lock, so no frame reaches a renderer after setTarget(null) has returned. While the
     * target is null, frames are dropped.
     */
    private static class ProxyVideoSink implements VideoSink {
        final String name;
        private VideoSink target;

        public ProxyVideoSink(String name) {
            this.name = name;
        }

        @Override
        synchronized public void onFrame(VideoFrame frame) {
            if (target == null) {
                return;
            }

            target.onFrame(frame);
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }


    }

    /**
     * The sinks are detached before the renderers are released, so no frame is drawn on a released
     * surface. Each field is set to null after release, which makes repeated calls (showError,
     * closeCall, teardown) harmless. Other methods rely on those nulls as their "already closed"
     * guards.
     */
    private void releaseCallResources() {
        remoteSink.setTarget(null);
        localSink.setTarget(null);

        if (pipRenderer != null) {
            pipRenderer.release();
            pipRenderer = null;
        }

        if (fullScreenRenderer != null) {
            fullScreenRenderer.release();
            fullScreenRenderer = null;
        }

        if (rtcClient != null) {
            rtcClient.close();
            rtcClient = null;
        }

        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
    }

    private void openStore() {
        StoreDialog storeDialog = new StoreDialog(getContext());

        storeDialog.setOnPurchaseListener(index -> purchaseItem(index));
        storeDialog.show();
    }

    /**
     * The guard needs the bound views and a live callController, so after teardown this is a
     * no-op. reportedUserId and remoteLeft are reset so the next peer can be reported and their
     * report signals are processed. The pager stays disabled until a later state change (CONNECTED
     * or state 2) enables it again.
     */
    private void rematch() {
        if (fullScreenRenderer == null || viewPager == null || callController == null || controls == null) {
            return;
        }

        reportedUserId = null;
        remoteLeft = false;

        viewPager.setDisable(true);

        leaveRoom(false);

        callController.start(false);

        controls.reportButton.setVisibility(View.VISIBLE);

        setCallActive(false);

        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
        }

        Answers.getInstance().logCustom(new CustomEvent("Rematch"));
    }

    /**
     * Allows one stop or swipe per cooldown window, measured from the last message time kept by
     * callController. When blocked, it shows the remaining whole seconds with the given plurals
     * resource and snaps the pager back to the first page. With no callController it always
     * returns false, so closeCall and deactivate then do nothing.
     */
    private boolean checkCooldown(int format) {
        if (callController != null) {
            long elapsed = System.currentTimeMillis() - callController.getLastMessageTime();

            if (elapsed < ONLY_ONE_TEXT_MESSAGE_SENT_IN_SECONDS) {
                final int seconds = (int) Math.ceil((ONLY_ONE_TEXT_MESSAGE_SENT_IN_SECONDS - elapsed) / 1000f);

                Snackbar.make(controls, getResources().getQuantityString(format, seconds, seconds), Snackbar.LENGTH_SHORT).show();

                viewPager.setCurrentItem(0);
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * An index outside heartPackages throws. When the controller is not ready, the purchase
     * request is dropped.
     */
    private void purchaseItem(final int index) {
        final StoreItem storeItem = GiftCatalog.PurchaseCatalog.heartPackages[index];

        if (purchaseController.isReady()) {
            purchaseController.launchPurchase(storeItem);
        }
    }

    private void onErrorDialogDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        getActivity().finish();
    }

    /**
     * Any exception while closing the dialog is ignored, and the toast is shown only if closing
     * succeeded.
     */
    private void cancelIncomingCall() {
        if (incomingCallDialog != null) {
            try {
                incomingCallDialog.dismiss();

                Toast.makeText(getContext(), R.string.incoming_call_cancelled, Toast.LENGTH_SHORT).show();

            } catch (Exception ex) {

            }
        }
    }

    private void setControlsState(int time) {
        if (controls != null) {
            controls.setCash(time);
        }
    }

    private void setCallActive(boolean active) {
    }

    /**
     * For FAILED_PRECONDITION the status description is read as epoch milliseconds and shown as a
     * long date. If it does not parse, the default passed in (the current time) is shown instead.
     */
    private String errorMessage(Status cause) {
        switch (cause.getCode()) {
            case UNKNOWN:
                return cause.getDescription();

            case FAILED_PRECONDITION:
                java.text.DateFormat dateFormat = DateFormat.getLongDateFormat(getContext());
                Date date = new Date(IntegerParser.parseLongOrDefault(cause.getDescription(), System.currentTimeMillis()));

                return getString(R.string.random_video_chat_suspended,
                        dateFormat.format(date));

            case RESOURCE_EXHAUSTED:
                return getString(R.string.error_server_full);

            case DATA_LOSS:
                return getString(R.string.disconnected_from_server);

            default:
                return getString(R.string.error_unknown);
        }
    }

    /**
     * Call resources are released before the dialog is built, so the call is torn down even if
     * showing the dialog fails. The dialog's OK action goes through onErrorDialogDismiss.
     */
    private void showError(String message) {
        releaseCallResources();

        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        try {
            AlertDialog.Builder alertDialogBuilder = DialogUtils.createAlertDialogBuilder(getContext());

            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> onErrorDialogDismiss(dialog, which));

            DialogUtils.showDialog(alertDialogBuilder);

        } catch (Exception ex) {
        }
    }

    private void showStatus(int state) {
        onStateChanged(state);
    }

    /**
     * Runs inside the transaction opened by onConnected. If no stored message matches the peer id,
     * nothing is written.
     */
    private void updateMessageTimestamp(Realm realm) {
        RealmQuery<Message> query = realm.where(Message.class);

        query.k("uuid", remoteUserId);

        Message chat = (Message) query.w();

        if (chat != null) {
            chat.setContent("0");

            chat.setUpdatedAt(new Date());

        }
    }

    private void endCallUi() {
        leaveRoom(false);
    }

    private void showIncomingCall(SessionInfo sessionInfo) {
        try {
            incomingCallDialog = IncomingCallDialogFragment.newInstance(sessionInfo);
            incomingCallDialog.setListener(this);
            incomingCallDialog.show(getFragmentManager(), "incoming_call");

        } catch (Exception ex) {
        }
    }

    /**
     * Attachment kinds handled: 1 is a text message with the text in mimeType, 0 is a typing flag
     * ("1" or "0" in mimeType), 5 is a serialized CaptureUploadRequest in data, and 4 is a heart.
     * Unknown kinds are ignored. Runs on the UI thread only, via onSignalMessage.
     */
    private void handleSignalMessage(Attachment signal) {

        switch (signal.kind) {
            case 1: {
                messageHistory.add(signal);

                messageHistory.toString();

                lastMessageTime = System.currentTimeMillis();

                if (incomingBubble != null && incomingMessageText != null) {

                    incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    incomingMessageText.setText(signal.mimeType);

                    incomingBubble.clearAnimation();

                    incomingBubble.setVisibility(View.VISIBLE);
                    incomingBubble.setAlpha(1);

                    // The incoming message stays fully visible for 3 s, then fades out over 3 s.
                    incomingBubble.animate()
                            .alpha(0)
                            .setStartDelay(3000)
                            .setDuration(3000)
                            .start();
                }

                break;
            }

            case 0:
                if ("1".equals(signal.mimeType)) {
                    if (incomingBubble != null && incomingMessageText != null) {

                        if (typingDrawable == null) {
                            typingDrawable = new TypingDrawable();
                        }

                        // If no text message arrived in the last 6 s, the old text is cleared so
                        // only the typing indicator shows.
                        if (System.currentTimeMillis() - lastMessageTime >= 6000) {
                            incomingMessageText.setText("");
                        }

                        typingDrawable.setColor(incomingMessageText.getCurrentTextColor());
                        incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(typingDrawable, null, null, null);

                        incomingBubble.clearAnimation();
                        incomingBubble.setAlpha(1);
                        incomingBubble.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (incomingBubble != null && incomingMessageText != null) {
                        incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        // When typing stops, the bubble is hidden only if the last real message is
                        // at least 6 s old. A newer message keeps its own fade animation.
                        if (System.currentTimeMillis() - lastMessageTime >= 6000) {
                            incomingBubble.clearAnimation();
                            incomingBubble.setVisibility(View.GONE);

                            incomingMessageText.setText("");
                        }
                    }
                }

                break;

            case 5:
                // Only the first matching report in a call is acted on. rematch clears the flag
                // for the next peer.
                if (remoteLeft) {
                    // don't process repeatedly
                    break;
                }

                try {
                    CaptureUploadRequest captureUpload = CaptureUploadRequest.parseFrom(signal.data);

                    // Acts only when the report names the peer of the current connected call;
                    // reports about anyone else are ignored.
                    if (callConnected && remoteUserId != null && remoteUserId.equals(captureUpload.reportedUserId)) {
                        markRemoteLeft(captureUpload);
                    }

                } catch (InvalidProtocolBufferNanoException ex) {
                    ex.printStackTrace();
                }

                break;

            case 4:
                if (remotePeer != null && controls != null) {
                    controls.heartLayout.addHeart(remotePeer.color);
                }

                break;
        }

    }

    private void onTimeLeftUpdate(int minutes, boolean lastMinuteMessage) {

        if (controls != null) {
            controls.setHearts(minutes);
        }

        if (lastMinuteMessage) {
            ToastUtils.showToast(getContext(), R.string.last_minute_alert);
        }
    }

    private void startMedia() {
        if (rtcClient != null) {
            rtcClient.resetCapture();
        }

        if (null != callController) {
            callController.start(true);
        }
    }

    private void onRemoteDescription(SessionDescription sessionDescription) {
        if (callController != null) {
            callController.getState();
        }

        if (rtcClient != null) {
            rtcClient.setRemoteDescription(sessionDescription);
        }
    }

    private void addRemoteIceCandidate(IceCandidate candidate) {
        if (rtcClient != null) {
            rtcClient.addRemoteCandidate(candidate);
        }
    }

    private void addRemoteIceCandidates(IceCandidate[] candidates) {
        if (rtcClient != null) {
            rtcClient.addRemoteCandidates(candidates);
        }
    }

    /**
     * A call counts as private when the peer id equals the room id from the last RoomSnapshot.
     * Private peers get a clear avatar and their name with a day count; random peers get a blurred
     * avatar and a masked name.
     */
    private void showRemotePeer(UserProfile userProfile) {
        if (null != locationText && null != profileImage && null != profileText) {
            boolean isAJoinedPrivateCall = remoteUserId.equals(privatePeerId);
            ViewBinder.loadAvatar(profileImage, userProfile.displayName, userProfile.color, userProfile.profileUrl,
                    isAJoinedPrivateCall ? new CircleTransformation(getContext()) : new CircleGaussianTransformation(getContext()));

            try {
                // A missing or invalid country code throws here, and the device's own country is
                // shown instead.
                Locale locale = new Locale(Locale.getDefault().getLanguage(), userProfile.country.toUpperCase());

                locationText.setText(locale.getDisplayCountry());

            } catch (Exception ex) {
                locationText.setText(Locale.getDefault().getDisplayCountry());
            }

            profileImage.setVisibility(View.VISIBLE);

            if (isAJoinedPrivateCall) {
                profileText.setText(userProfile.displayName + ", " + LocalDateUtils.parseAge(userProfile.birthDate));

            } else {
                if (userProfile.displayName != null && userProfile.displayName.length() > 0) {
                    profileText.setText(ViewUtils.maskFirstCharacter(userProfile.displayName));
                }
            }

            locationText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(getContext(), userProfile.country), null, null, null);

            locationText.setVisibility(View.VISIBLE);
            profileText.setVisibility(View.VISIBLE);

            setIncomingBubbleColor(userProfile.color);
        }
    }

    private void setIncomingBubbleColor(int backgroundColor) {
        if (incomingBubble != null && incomingMessageText != null) {
            incomingBubble.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP);
            incomingMessageText.setTextColor(ColorUtils.contrastTextColor(backgroundColor));
        }
    }

    /**
     * reportedUserId is set before sending, so reportUser refuses a second report against the same
     * peer until rematch clears it. The report travels to the peer as a kind-5 attachment,
     * matching the receiving branch in handleSignalMessage.
     */
    private void submitReport(View panel, int reason) {
        if (rtcClient != null && remoteUserId != null) {
            reportedUserId = remoteUserId;

            panel.setVisibility(View.GONE);

            SnackbarUtils.showSnackbar(fullScreenRenderer, R.string.reporting);

            String reportedUserId = remoteUserId;

            CaptureUploadRequest captureUpload = new CaptureUploadRequest();

            captureUpload.reportedUserId = reportedUserId;

            List<Attachment> chat = messageHistory.size() > 0 ? new ArrayList<>(messageHistory) : null;

            if (null != chat) {
                final StringBuilder chatBuilder = new StringBuilder();

                for (Attachment message : chat) {
                    chatBuilder.append(message.id)
                            .append(": ")
                            .append(message.mimeType)
                            .append("\n");
                }

                captureUpload.details = chatBuilder.toString();
            }

            Attachment signal = new Attachment();

            signal.kind = 5;
            signal.data = MessageNano.toByteArray(captureUpload);

            rtcClient.sendAttachment(signal);
        }
    }

    /**
     * Passing true puts the local feed full screen, as while searching; false puts the remote feed
     * full screen. The connected flag drops right away, so incoming signals and sends stop before
     * the controller confirms anything.
     */
    private void leaveRoom(boolean sendLeaveSignal) {
        if (rtcClient != null) {
            rtcClient.resetCapture();
        }

        if (callController != null) {
            callController.finishConnect(sendLeaveSignal);
        }

        callConnected = false;

        if (sendLeaveSignal) {
            setSwappedFeeds(true);

        } else {
            setSwappedFeeds(false);
        }
    }

    /**
     * The duration is logged only if onConnected set a start time, and that time is reset so one
     * call is never logged twice. Integer division truncates, so 95400 ms is logged as 95 s.
     */
    @Override
    public void onCallEnded() {
        callConnected = false;

        if (callStartTime > 0) {
            long elapsed = System.currentTimeMillis() - callStartTime;

            callStartTime = 0;

            boolean isPrivateCall = (remoteUserId != null && remoteUserId.equals(privatePeerId));

            if (isPrivateCall) {
                elapsed = elapsed / 1000;

                Answers.getInstance().logCustom(new CustomEvent("Private Call Duration")
                        .putCustomAttribute("Duration", elapsed)
                );

            } else {
                elapsed = elapsed / 1000;

                Answers.getInstance().logCustom(new CustomEvent("Random Video Chat Duration")
                        .putCustomAttribute("Duration", elapsed)
                );
            }
        }

        getActivity().runOnUiThread(() -> endCallUi());
    }

    @Override
    public void onResume() {
        super.onResume();
        pauseRtc();
    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        getActivity().runOnUiThread(() -> addRemoteIceCandidate(candidate));
    }

    @Override
    public void onRemoteHangup() {
        getActivity().runOnUiThread(() -> cancelIncomingCall());
    }

    /**
     * Wrapped so that callController receives the status as a Throwable.
     */
    @Override
    public void onErrorStatus(Status error) {
        if (callController != null) {
            callController.failStream(new StatusException(error));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (callController != null && callController.getState() != 2 && callController.getState() != 3) {
            leaveRoom(true);
        }
    }

    /**
     * The room id becomes the private peer id that marks this call as private. onHangup and
     * timeout clear it again.
     */
    @Override
    public void accept(RoomSnapshot snapshot) {
        if (rtcClient != null) {
            rtcClient.resetCapture();
        }

        privatePeerId = snapshot.roomId;

        if (callController != null) {
            callController.join(snapshot);
        }
    }

    /**
     * Both renderers share the EglBase context from CallService. The small view is drawn as a
     * media overlay so its surface stays above the full-screen one. Feeds start swapped, so the
     * local preview fills the screen while searching. The sinks passed to rtcClient are the
     * proxies, never the renderers themselves.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        eglBase = CallService.getEglBase();

        pipRenderer.init(eglBase.getEglBaseContext(), null);

        fullScreenRenderer.init(eglBase.getEglBaseContext(), null);

        fullScreenRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        pipRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        pipRenderer.setOnClickListener(pipClickListener);

        pipRenderer.setZOrderMediaOverlay(true);

        pipRenderer.setEnableHardwareScaler(true);
        fullScreenRenderer.setEnableHardwareScaler(false /* enabled */);

        setSwappedFeeds(true);

        rtcClient = PeerConnectionClient.create();
        rtcClient.init(
                getContext(), false,
                eglBase.getEglBaseContext(), this,
                localSink, remoteSink);

        audioManager = AudioRouter.create(getContext());
        audioManager.setDeviceChangeListener((device, availableDevices) -> onAudioDeviceChanged(device, availableDevices));
    }

    protected AudioRouter audioManager = null;

    private void onAudioDeviceChanged(AudioRouter.AudioDevice device, Set<AudioRouter.AudioDevice> devices) {
    }

    @Override
    public void onPeerMessage(final SessionInfo callInfo) {
        getActivity().runOnUiThread(() -> showIncomingCall(callInfo));
    }

    @Override
    public void onRemoteAnswer(final SessionDescription sdp) {
        getActivity().runOnUiThread(() -> onRemoteDescription(sdp));
    }

    /**
     * State changes can come from any thread. Off the main thread, the call is re-posted through
     * showStatus, which calls back here on the UI thread. Each branch catches all exceptions
     * because views can already be unbound and null when a late state arrives.
     */
    @Override
    public void onStateChanged(int callState) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getActivity().runOnUiThread(() -> showStatus(callState));
            return;
        }

        switch (callState) {
            case 1:
                try {
                    progress.setVisibility(View.GONE);

                    LayoutParamsUtils.resetRule((RelativeLayout.LayoutParams) progress.getLayoutParams(), RelativeLayout.CENTER_VERTICAL);

                    controls.swipeLeftImage.setVisibility(View.VISIBLE);

                    // Nudge the swipe hint to the left, then move it back.
                    controls.swipeLeftImage.animate().setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            try {
                                controls.swipeLeftImage.animate().setListener(null);
                                controls.swipeLeftImage.animate().translationX(0).start();

                            } catch (Exception ex) {
                            }
                        }
                    }).translationX(-100).setDuration(500).start();

                } catch (Exception ex) {
                }

                break;

            case SEARCHING:
                try {
                    incomingBubble.setVisibility(View.GONE);
                    incomingMessageText.setText("");

                    viewPager.setDisable(true);
                    setSearching(true);

                    watermarkImage.setVisibility(View.GONE);

                    progress.setVisibility(View.VISIBLE);

                    profileImage.setVisibility(View.GONE);

                    controls.setCallState(callState);

                    fullScreenRenderer.setBackgroundColor(Color.BLACK);

                    progress.setText(R.string.searching_peer);

                    locationText.setVisibility(View.GONE);

                } catch (Exception ex) {
                }

                break;

            case DISCONNECTED:
                try {
                    if (reportDialog != null) {
                        reportDialog.dismiss();
                    }

                    controls.hideKeyboard();

                    setSearching(true);

                    Snackbar.make(controls, R.string.peer_disconnected, Snackbar.LENGTH_SHORT).show();

                    incomingBubble.setVisibility(View.GONE);
                    incomingMessageText.setText("");

                    locationText.setVisibility(View.GONE);

                    profileText.setVisibility(View.GONE);

                } catch (Exception ex) {
                }

                break;

            case REMATCH:
                try {
                    progress.setText(R.string.rematch);

                } catch (Exception ex) {
                }

                break;

            case INITIALIZING_INCOMING_CALL:
                try {
                    viewPager.setDisable(true);

                    if (incomingCallDialog != null && incomingCallDialog.isAdded()) {
                        incomingCallDialog.dismiss();
                    }

                    setSearching(false);

                    ((RelativeLayout.LayoutParams) progress.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.ad);

                    ((RelativeLayout.LayoutParams) progress.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

                    progress.showProgress();

                    progress.setText(R.string.initializing_incoming_call);

                    progress.requestLayout();

                } catch (Exception ex) {
                }

                break;

            case CONNECTED:
                try {

                    viewPager.setDisable(false);
                    setSearching(false);

                    controls.countryText.setVisibility(View.GONE);
                    controls.inCallButtonsHolder.setVisibility(View.VISIBLE);

                    fullScreenRenderer.setBackgroundColor(Color.TRANSPARENT);

                    progress.setVisibility(View.GONE);

                    messageHistory.clear();

                    boolean isPrivateCall = (remoteUserId != null && remoteUserId.equals(privatePeerId));

                    Answers.getInstance().logCustom(new CustomEvent("Call Connected")
                            .putCustomAttribute("Type", isPrivateCall ? "Private" : "Random")
                    );

                } catch (Exception ex) {
                }

                break;

            // Removes the BELOW and CENTER_HORIZONTAL rules that INITIALIZING_INCOMING_CALL and
            // state 7 add to the progress view.
            case 2:
                try {

                    incomingBubble.setVisibility(View.GONE);
                    incomingMessageText.setText("");

                    controls.hideKeyboard();

                    LayoutParamsUtils.resetRule((RelativeLayout.LayoutParams) progress.getLayoutParams(), RelativeLayout.CENTER_HORIZONTAL);
                    LayoutParamsUtils.resetRule((RelativeLayout.LayoutParams) progress.getLayoutParams(), RelativeLayout.BELOW);

                    progress.hideProgress();

                    progress.requestLayout();

                    controls.setCallState(callState);

                    profileImage.setVisibility(View.GONE);

                    progress.setVisibility(View.GONE);

                    locationText.setVisibility(View.GONE);
                    profileText.setVisibility(View.GONE);

                    viewPager.setDisable(false);

                } catch (Exception ex) {
                }

                break;

            case 7:
                try {

                    ((RelativeLayout.LayoutParams) progress.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.ad);

                    ((RelativeLayout.LayoutParams) progress.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

                    progress.showProgress();

                    progress.setText(R.string.connecting_to_new_peer);

                    progress.requestLayout();

                } catch (Exception ex) {
                }

                break;

            case 3:
                try {

                    setSearching(false);

                    setCallActive(true);

                    watermarkImage.setVisibility(View.VISIBLE);

                    controls.swipeLeftImage.clearAnimation();

                    controls.swipeLeftImage.setVisibility(View.VISIBLE);

                } catch (Exception ex) {
                }

                break;
        }
    }

    /**
     * The value is stored in preferences before the UI update is posted.
     */
    @Override
    public void onCashUpdated(int cash) {
        PrefsUtils.setCash(getContext(), cash);

        getActivity().runOnUiThread(() -> setControlsState(cash));
    }

    /**
     * Signals arriving after the call has dropped or closed are discarded. Accepted ones are
     * handled on the UI thread.
     */
    @Override
    public void onSignalMessage(final Attachment signal) {
        if (rtcClient != null && callConnected) {
            getActivity().runOnUiThread(() -> handleSignalMessage(signal));

        } else {
            // If call is already disconnected or closed ignore message.
            a_2.d("User Left");
        }
    }

    @Override
    public void startPrivateChat() {
        if (remotePeer == null) {
            return;
        }

        Answers.getInstance().logCustom(new CustomEvent("In Call")
                .putCustomAttribute("Type", "Random")
                .putCustomAttribute("Action", "Private Message")
        );

        if (RealmHelper.queryItemValue() >= 1) {
            MessageDialogFragment.showHiddenProfileDialog(getFragmentManager(), remotePeer);

        } else {
            SnackbarUtils.showSnackbarWithDuration(controls, R.string.not_enough_messages_to_send_private_message, Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void onDisconnected() {
        getActivity().runOnUiThread(() -> rematch());
    }

    /**
     * The outgoing text is recorded in the history together with incoming ones, and the id is the
     * call time from RancamActivity. The outgoing bubble stays for 2 s, then fades over 3 s.
     */
    @Override
    public void sendMessage(String message) {
        if (rtcClient == null || !callConnected) {
            a_2.d("User Left");
            return;
        }

        Attachment signal = new Attachment();

        signal.kind = 1;
        signal.id = ((RancamActivity) getActivity()).getCallTime();
        signal.mimeType = message;

        messageHistory.add(signal);

        messageHistory.toString();

        rtcClient.sendAttachment(signal);

        outgoingMessageText.setText(message);

        outgoingBubble.clearAnimation();

        outgoingBubble.setVisibility(View.VISIBLE);
        outgoingBubble.setAlpha(1);

        outgoingBubble.animate()
                .alpha(0)
                .setStartDelay(2000)
                .setDuration(3000)
                .start();

        boolean isPrivateCall = (remoteUserId != null && remoteUserId.equals(privatePeerId));

        Answers.getInstance().logCustom(new CustomEvent("In Call")
                .putCustomAttribute("Type", isPrivateCall ? "Private" : "Random")
                .putCustomAttribute("Action", "Message")
        );
    }

    /**
     * Without a purchaseController, results are dropped and not passed to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseController == null) {
            return;
        }

        if (!purchaseController.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPurchaseComplete(final OrderResponse orderResponse) {
        if (controls != null) {
            controls.setHearts(orderResponse.hearts);
        }
    }

    /**
     * Reporting is only possible in a connected call with a known peer, and only once per peer.
     */
    @Override
    public void reportUser(View panel) {
        if (remoteUserId == null || fullScreenRenderer == null || !callConnected) {
            return;
        }

        if (reportedUserId != null) {
            return;
        }

        reportDialog = new ReportDialog(getContext(),
                R.string.report_this_user,
                R.array.report_options,
                R.drawable.ic_account_alert_grey600_24dp,
                R.drawable.ic_emoticon_sad_grey600_24dp,
                R.drawable.ic_eye_off_grey600_24dp);

        reportDialog.setOnReportSelected(reason -> submitReport(panel, reason));

        reportDialog.show();
    }

    /**
     * The side that receives no user in the params creates the offer. Otherwise the remote
     * description must be applied before createAnswer, and the buffered ICE candidates are added
     * only after it, because WebRTC rejects remote candidates that arrive before a remote
     * description. remoteUserId is set first because onMemberListed does nothing without it.
     */
    @Override
    public void onSignalingParameters(SignalingParameters params) {
        params.toString();

        remoteUserId = params.callId;

        if (rtcClient != null) {
            rtcClient.applyParameters(params);

            if (params.user == null) {
                rtcClient.createOffer();

            } else {
                rtcClient.setRemoteDescription(params.sessionDescription);
                rtcClient.createAnswer();

                for (IceCandidate iceCandidate : params.iceCandidates) {
                    rtcClient.addRemoteCandidate(iceCandidate);
                }

                onMemberListed(params.user);
            }

        }
    }

    /**
     * Any failure during setup is logged and swallowed, which leaves callController null so the
     * guarded methods do nothing. When the pager did not come through onCreateView's container,
     * the activity's pager is used.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            final RancamActivity activity = (RancamActivity) getActivity();

            purchaseController = new PurchaseController(activity, this, activity.getCallTime(), false);

            for (TextView idText : idTexts) {
                idText.setText(String.valueOf(App.from(getContext()).dataManager.getUserId()));
            }

            if (viewPager == null) {
                viewPager = activity.viewPager;
            }

            callController = new SignalingClient(this, this);

            callController.connect(null);

        } catch (Exception ex) {
            a_2.b(ex, "Failed to initialize");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The profile is written to Realm on the calling thread, and only the view update is posted to
     * the UI thread. It is ignored when the RTC client is closed or no signaling params have set
     * the peer id yet.
     */
    @Override
    public void onMemberListed(final UserProfile userProfile) {
        if (rtcClient != null && remoteUserId != null) {
            remotePeer = userProfile;

            RealmHelper.runTransaction(realm -> {
                User user = realm.B0(new User(userProfile));
            });

            getActivity().runOnUiThread(() -> showRemotePeer(userProfile));

        } else {
            a_2.d("RemotePeerJoined but PeerConnectionClient is null");
        }
    }

    /**
     * The "1"/"0" value in mimeType is what the kind-0 branch of handleSignalMessage checks on the
     * receiving side.
     */
    @Override
    public void setTypingState(boolean typing) {
        if (rtcClient != null && callConnected) {
            Attachment signal = new Attachment();

            signal.kind = 0;
            signal.mimeType = typing ? "1" : "0";

            rtcClient.sendAttachment(signal);
        }
    }

    /**
     * The keyboard may open only during a connected call; other attempts are just logged.
     */
    @Override
    public boolean requestKeyboardToggle(boolean isOpening) {
        if (callConnected) {
            return true;

        } else {
            boolean isPrivateCall = (remoteUserId != null && remoteUserId.equals(privatePeerId));

            Answers.getInstance().logCustom(new CustomEvent("In Call")
                    .putCustomAttribute("Type", isPrivateCall ? "Private" : "Random")
                    .putCustomAttribute("Action", "Toggle Keyboard")
            );
        }

        return false;
    }

    /**
     * In states 2 and 3 this leaves the screen entirely. Otherwise it ends only the current match,
     * subject to the same cooldown as sending, and moves the controls to state 3.
     */
    @Override
    public void closeCall() {
        int state = callController.getState();

        if (state == 2 || state == 3) {
            releaseCallResources();
            ((RancamActivity) getActivity()).exitRancam(false);

        } else {
            if (checkCooldown(R.plurals.stop_in_seconds)) {
                leaveRoom(true);
                controls.setCallState(3);
            }
        }
    }

    /**
     * Records the start time that onCallEnded uses for the duration. The stored message timestamp
     * for the peer is updated only for private calls.
     */
    @Override
    public void onConnected() {
        callConnected = true;

        if (callController != null) {
            callController.markConnected();

            callStartTime = System.currentTimeMillis();

            ((RancamActivity) getActivity()).callCount++;

            callController.setConnectedTime(System.currentTimeMillis());

            getActivity().runOnUiThread(() -> notifyCallConnected());

            if (privatePeerId != null) {
                RealmHelper.runTransaction(realm -> updateMessageTimestamp(realm));
            }
        }
    }


    /**
     * The listener is set after binding because controls is injected by the bind call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null && container instanceof RancamViewPager) {
            this.viewPager = (RancamViewPager) container;
        }

        View view = inflater.inflate(R.layout.rancam_fragment, container, false);

        unbinder = ButterKnife.bind(this, view);

        getString(R.string.banner_ad_unit_id);

        controls.setListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRemoteIceCandidates(final IceCandidate[] candidates) {
        getActivity().runOnUiThread(() -> addRemoteIceCandidates(candidates));
    }

    @Override
    public void onRinging() {
        getActivity().runOnUiThread(() -> startMedia());
    }

    /**
     * The signaling is disconnected before media is released. viewPager and callController are
     * nulled afterwards, so callbacks still queued on the UI thread fall through their null
     * guards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (callController != null) {
            callController.disconnect(null);
        }

        releaseCallResources();

        unbinder.unbind();

        viewPager = null;
        callController = null;
    }


    @Override
    public void onHangup() {
        privatePeerId = null;

        if (callController != null) {
            callController.sendCancel();
        }
    }


    @Override
    public void onIceCandidate(IceCandidate candidate) {
        if (callController != null) {
            callController.addIceCandidate(candidate);
        }
    }


    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        Arrays.toString(candidates);

        if (callController != null) {
            callController.sendIceCandidates(candidates);
        }
    }

    @Override
    public void onStoreClick() {
        openStore();

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("View Store")
        );
    }

    /**
     * The region is saved locally before it is sent to the signaling server.
     */
    @Override
    public void setRegion(String region) {
        PrefsUtils.setMatchRegion(getContext(), region);

        if (callController != null) {
            callController.sendRegion(region);
        }
    }

    @Override
    public void onLocalDescription(final SessionDescription localSdp) {
        if (callController != null) {
            callController.sendLocalDescription(localSdp);
        }
    }

    /**
     * Swiping away is rate-limited by the same cooldown as text messages.
     */
    @Override
    public void deactivate() {
        if (checkCooldown(R.plurals.swipe_in_seconds)) {
            rematch();
        }
    }

    @Override
    public void onCallRejected() {
    }

    /**
     * The value is stored in preferences first, then the UI update and the optional last-minute
     * toast are posted.
     */
    @Override
    public void onPointsUpdated(int seconds, boolean warn) {
        PrefsUtils.setPoint(getContext(), seconds);

        getActivity().runOnUiThread(() -> onTimeLeftUpdate(seconds, warn));
    }

    @Override
    public void timeout() {
        privatePeerId = null;

        if (callController != null) {
            callController.sendBye();
        }
    }

    /**
     * The message is built on the calling thread, and only the dialog is shown on the UI thread.
     */
    @Override
    public void onStreamError(final Throwable error) {
        String reason = ErrorMessages.getErrorMessage(getContext(), error, this::errorMessage);

        getActivity().runOnUiThread(() -> showError(reason));
    }

    @Override
    public void onGiftSent(io.caldador.video.chat.ui.call.CallEvent event) {

    }

    @Override
    public void onGiftReceived(io.caldador.video.chat.ui.call.CallEvent event) {

    }

    @Override
    public void onChannelClosed() {
    }

    @Override
    public void onChannelError() {
    }

    @Override
    public void onErrorCode(int code) {
    }

    @Override
    public void onSetupReady() {

    }

    @Override
    public void onPurchaseCancelled() {
    }

    @Override
    public void onPause() {
        if (rtcClient != null) {
            rtcClient.release();
        }

        super.onPause();
    }

    @Override
    public void activate() {
    }

    /**
     * The gift button shows only in private calls, so random matching sends no gifts.
     */
    @Override
    public void sendGift() {
    }

    @Override
    public boolean switchCamera() {
        if (callConnected && rtcClient != null) {
            rtcClient.switchCamera();

            boolean isPrivateCall = (remoteUserId != null && remoteUserId.equals(privatePeerId));

            Answers.getInstance().logCustom(new CustomEvent("In Call")
                    .putCustomAttribute("Type", isPrivateCall ? "Private" : "Random")
                    .putCustomAttribute("Action", "Toggle Camera")
            );

            return true;
        }

        return false;
    }

    /**
     * The local heart uses this user's palette color. The peer colors received hearts with the
     * profile color it holds for this user.
     */
    @Override
    public void sendHeart(HeartLayout heartLayout) {
        if (callConnected && getActivity() != null) {
            RancamActivity activity = (RancamActivity) getActivity();
            int paletteColor = activity.session.getUser().getColor();
            heartLayout.addHeart(paletteColor);

            if (rtcClient != null) {
                Attachment signal = new Attachment();

                signal.kind = 4;

                rtcClient.sendAttachment(signal);

                boolean isPrivateCall = (remoteUserId != null && remoteUserId.equals(privatePeerId));

                Answers.getInstance().logCustom(new CustomEvent("In Call")
                        .putCustomAttribute("Type", isPrivateCall ? "Private" : "Random")
                        .putCustomAttribute("Action", "Heart")
                );
            }
        }
    }
}
