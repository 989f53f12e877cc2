/*
 * In-call screen for a one-to-one video call. onCreate mutes the app, takes the EGL context, peer
 * connection client and signaling client from CallService, and maps the activity's peer to a
 * profile; onViewCreated then attaches the renderers. Small attachments over the peer connection
 * carry typing state (kind 0), chat text (kind 1) and hearts (kind 4), and they are sent only
 * after onConnected sets swapEnabled. Gifts are checked against the point balance and sent over
 * the signaling client, with a confirmation step above 200 hearts. releaseCall, also run on view
 * teardown, disposes the call's resources, and the app is then unmuted.
 */
package io.caldador.video.chat.ui.call;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.material.snackbar.Snackbar;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.proto.message.Attachment;
import io.caldador.video.chat.grpc.api.payment.messages.OrderResponse;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.ui.widget.TypingDrawable;
import io.caldador.video.chat.ui.widget.gift.CallGiftSelectorDialog;
import io.caldador.video.chat.ui.widget.hearts.HeartLayout;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.SnackbarUtils;

import java.util.List;

import org.webrtc.RendererCommon;

import sdk.rtc.call.client.mapper.ProfileMapper;
import logging.core.Logger;

public class PrivateCallFragment extends BaseCallFragment implements RendererCommon.RendererEvents
{
    @BindView(R.id.profile_holder) View profileHolder;
    @BindView(R.id.progress_holder) View progressHolder;
    @BindView(R.id.logo) ImageView logo;
    @BindViews({R.id.id_watermark0, R.id.id_watermark1, R.id.id_watermark2}) List<TextView> idTexts;

    /**
     * Action handler for the last-minute snackbar.
     */
    void onBuyHeartsClicked(View v)
    {
        showStore();
    }

    /**
     * Action handler for the snackbar shown when a gift costs more than the balance.
     */
    void onNotEnoughHeartsBuyClicked(View v)
    {
        showStore();
    }

    public static PrivateCallFragment newInstance()
    {
        return new PrivateCallFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // With no client from CallService the renderers are not attached.
        if (mediaSession != null)
        {
            mediaSession.setRenderers(localRender, remoteRender);
        }

        showProfile(user, false);

        // Incoming calls clear the remote background at once; outgoing ones wait for
        // onFirstFrameRendered.
        if (getActivity() instanceof IncomingCallActivity)
        {
            remoteRender.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void reportUser(View view)
    {
        // do nothing. not implemented for private calls.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.video_call_fragment, container, false);
        ButterKnife.bind(this, layout);

        ((RelativeLayout.LayoutParams)controls.getLayoutParams()).topMargin = 0;

        // Both calls configure the shared call controls for the private layout.
        controls.setPrivateCall(true);
        controls.refreshKeyboardWatcher();

        return layout;
    }

    @Override
    public void onDestroyView()
    {
        // Every view teardown stops the call service and releases renderers. The sound muted in
        // onCreate is then restored.
        releaseCall();
        super.onDestroyView();
        App.from(getContext()).setMuted(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // All three watermark views show the own user id.
        for (TextView idText : idTexts)
        {
            idText.setText(String.valueOf(App.from(getContext()).dataManager.getUserId()));
        }
    }

    // Releases the renderers and the RTC client
    public void releaseCall()
    {
        // The renderers and the client are nulled after release, so a second call skips them; the
        // peer connection disposal still runs each time.
        CallService.disposePeerConnection();

        if (localRender != null)
        {
            localRender.release();
            localRender = null;
        }
        if (remoteRender != null)
        {
            remoteRender.release();
            remoteRender = null;
        }
        if (rtcClient != null)
        {
            rtcClient.close();
            rtcClient = null;
        }
    }

    @Override
    public void sendMessage(String s)
    {
        // Outside a connected call, or without a client, the text is only logged and not sent.
        if (mediaSession != null && swapEnabled)
        {
            Attachment message = new Attachment();
            message.kind = 1;
            // A chat message carries the sender's user id.
            message.id = ((BaseCallActivity) getActivity()).getOwnUserId();
            // The text itself travels in mimeType; handleMessage reads it back from there.
            message.mimeType = s;

            // Outgoing chat is appended to frameCache in the same way as incoming chat in
            // handleMessage.
            frameCache.add(message);
            frameCache.toString();

            mediaSession.sendAttachment(message);

            outgoingMessageText.setText(s);
            outgoingBubble.clearAnimation();
            outgoingBubble.setVisibility(View.VISIBLE);
            outgoingBubble.setAlpha(1.0f);
            // The sent bubble stays fully visible for 2 s, then fades out over 3 s.
            outgoingBubble.animate().alpha(0f).setStartDelay(2 * 1000L).setDuration(3 * 1000L).start();

            Answers.getInstance().logCustom(new CustomEvent("In Call").putCustomAttribute("Type", "Private").putCustomAttribute("Action", "Message"));
        } else
        {
            Logger.d("User Left");
        }
    }

    @Override
    public void sendHeart(HeartLayout heartLayout)
    {
        if (swapEnabled && getActivity() != null)
        {
            // The local heart is drawn in the own user's color even when there is no client; only
            // the attachment depends on it.
            heartLayout.addHeart(((BaseCallActivity) getActivity()).callManager.getUser().getColor());

            if (mediaSession != null)
            {
                Attachment message = new Attachment();
                message.kind = 4;
                mediaSession.sendAttachment(message);

                Answers.getInstance().logCustom(new CustomEvent("In Call").putCustomAttribute("Type", "Private").putCustomAttribute("Action", "Hearts"));
            }
        }
    }

    @Override
    public void setTypingState(boolean typing)
    {
        if (mediaSession != null && swapEnabled)
        {
            Attachment message = new Attachment();
            message.kind = 0;
            // Typing state is encoded as the string "1" or "0", which handleMessage compares
            // against.
            message.mimeType = typing ? "1" : "0";
            mediaSession.sendAttachment(message);
        }
    }

    @Override
    public void nextPeer()
    {
    }

    private void clearRemoteRenderBackground()
    {
        if (remoteRender != null)
        {
            remoteRender.setBackgroundColor(0);
        }
    }

    public void onMessageReceived(Attachment message)
    {
        if (mediaSession != null && swapEnabled)
        {
            // Views are touched, so handling is posted to the UI thread.
            getActivity().runOnUiThread(() -> handleMessage(message));
        } else
        {
            Logger.d("User Left");
        }
    }

    private void handleMessage(Attachment message)
    {
        switch (message.kind)
        {
        case 0:
            // typing indicator

            if ("1".equals(message.mimeType))
            {
                if (incomingBubble != null && incomingMessageText != null)
                {
                    if (overlayView == null)
                    {
                        overlayView = new TypingDrawable();
                    }
                    // callStartTime is reset by each chat message. For a chat at t=0, typing at
                    // t=4 s keeps its text beside the typing icon, while typing at t=7 s clears
                    // the text first.
                    if (System.currentTimeMillis() - callStartTime >= 6000L)
                    {
                        incomingMessageText.setText("");
                    }
                    overlayView.setColor(incomingMessageText.getCurrentTextColor());
                    incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(overlayView, null, null, null);
                    incomingBubble.clearAnimation();
                    incomingBubble.setAlpha(1.0f);
                    incomingBubble.setVisibility(View.VISIBLE);
                }
            } else if (incomingBubble != null && incomingMessageText != null)
            {
                incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // A stop signal hides the bubble only 6 s or more after the last chat message, so
                // a recent message still shows its fade.
                if (System.currentTimeMillis() - callStartTime >= 6000L)
                {
                    incomingBubble.clearAnimation();
                    incomingBubble.setVisibility(View.GONE);
                    incomingMessageText.setText("");
                }
            }

            break;

        case 1:
            // chat message

            frameCache.add(message);
            frameCache.toString();

            // Marks the time of the last incoming chat for the 6 s checks in case 0.
            callStartTime = System.currentTimeMillis();

            if (incomingBubble != null && incomingMessageText != null)
            {
                incomingMessageText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                incomingMessageText.setText(message.mimeType);

                incomingBubble.clearAnimation();
                incomingBubble.setVisibility(View.VISIBLE);
                incomingBubble.setAlpha(1.0f);
                // An incoming bubble stays for 3 s, then fades over 3 s.
                incomingBubble.animate().alpha(0f).setStartDelay(3 * 1000L).setDuration(3 * 1000L).start();
            }

            break;

        case 4:
            // heart

            if (user != null && controls != null)
            {
                // Hearts from the peer are drawn in the peer's color.
                controls.heartLayout.addHeart(user.color);
            }

            break;
        }
    }

    public void updateHearts(int newCash)
    {
        if (controls != null)
        {
            controls.setCash(newCash);
        }
    }

    @Override
    protected void showControls()
    {
        if (controls != null)
        {
            // Each call toggles: controls and profile are shown together, and the logo only while
            // they are hidden.
            if (controls.getVisibility() == View.VISIBLE)
            {
                profileHolder.setVisibility(View.GONE);
                controls.setVisibility(View.GONE);
                logo.setVisibility(View.VISIBLE);
            } else
            {
                profileHolder.setVisibility(View.VISIBLE);
                controls.setVisibility(View.VISIBLE);
                logo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    RendererCommon.RendererEvents createRendererEvents()
    {
        // The fragment itself receives renderer events, which is how onFirstFrameRendered is
        // reached.
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Muted for the call's lifetime; onDestroyView unmutes.
        App.from(getContext()).setMuted(true);
        eglBase = CallService.getEglBase();
        mediaSession = CallService.getPeerConnectionClient();
        audioSession = CallService.getSignalingClient();

        // user stays null when the activity has no peer.
        if (getActivity() != null && ((BaseCallActivity) getActivity()).peer != null)
        {
            user = ProfileMapper.fromUser(((BaseCallActivity) getActivity()).peer);
        }
    }

    @Override
    public boolean switchCamera()
    {
        if (swapEnabled && mediaSession != null)
        {
            mediaSession.switchCamera();
            Answers.getInstance().logCustom(new CustomEvent("In Call").putCustomAttribute("Type", "Private").putCustomAttribute("Action", "Toggle Camera"));
            return true;
        }
        return false;
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation)
    {

    }

    @Override
    public void onFirstFrameRendered()
    {
        // Renderer events may arrive off the UI thread, so the background change is posted.
        getActivity().runOnUiThread(this::clearRemoteRenderBackground);
    }

    @Override
    public void onSetupReady()
    {

    }

    @Override
    public void setRegion(String region)
    {
    }

    public void showLastMinuteAlert()
    {
        SnackbarUtils.makeActionSnackbarDefault(controls, R.string.last_minute_alert, R.string.buy_hearts, this::onBuyHeartsClicked).show();
    }

    public void showHearts(int hearts)
    {
        if (controls != null)
        {
            controls.setHearts(hearts);
        }
    }

    @Override
    public void onPurchaseComplete(OrderResponse response)
    {
        if (controls != null)
        {
            controls.setHearts(response.hearts);
        }
    }

    public void onConnected()
    {
        // Enables sending of messages, hearts, typing state and camera switching.
        swapEnabled = true;
        progressHolder.setVisibility(View.GONE);
        controls.setCallState(8);
    }

    @Override
    public void closeCall()
    {
        // Ending is left to the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void sendGift()
    {
        CallGiftSelectorDialog dialog = new CallGiftSelectorDialog(getContext());
        dialog.setOnGiftSelectedListener(this::onGiftSelected);
        dialog.show();
    }

    public void onGiftSent(CallEvent gift)
    {
        if (controls != null)
        {
            Snackbar.make(controls, getString(R.string.gift_sent, user.name, getString(gift.nameRes).toLowerCase()), 0).show();
            // The burst is capped at 10 hearts, so a 50-heart gift shows 10.
            controls.showHearts(((BaseCallActivity) getActivity()).callManager.getUser().getColor(), Math.min(gift.hearts, 10));
            Answers.getInstance().logCustom(new CustomEvent("Gift Sent").putCustomAttribute("Sku", gift.sku).putCustomAttribute("Hearts", gift.hearts));
        }
    }

    public void onGiftReceived(CallEvent gift)
    {
        if (controls != null)
        {
            Snackbar.make(controls, getString(R.string.gift_received, user.name, getString(gift.nameRes).toLowerCase()), 0).show();
            controls.showHearts(((BaseCallActivity) getActivity()).callManager.getUser().getColor(), Math.min(gift.hearts, 10));
        }
    }

    private void onGiftSelected(int position)
    {
        // The selector position indexes GiftCatalog.gifts directly.
        CallEvent gift = GiftCatalog.gifts[position];

        // An equal balance is enough to send.
        if (PrefsUtils.getPoint(getContext()) >= gift.hearts)
        {
            // Gifts above 200 hearts need confirmation; a 200-heart gift is sent at once.
            if (gift.hearts > 200)
            {
                // Immersive flags are reapplied before the dialog, again on its dismissal, and
                // after a direct send.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(getContext());
                builder.h(getString(R.string.would_you_like_to_gift, user.name, getString(gift.nameRes).toLowerCase()));
                builder.m(android.R.string.ok, (dialog, which) -> onGiftConfirmed(gift, dialog, which));
                builder.i(android.R.string.cancel, null);
                // The dismiss listener restores immersive mode whether the gift was confirmed or
                // cancelled.
                builder.t().setOnDismissListener(this::onGiftDialogDismissed);
            } else
            {
                if (audioSession != null)
                {
                    audioSession.sendGift(gift.sku);
                }
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else
        {
            // A gift costing more than the balance shows a snackbar whose buy action opens the
            // store.
            SnackbarUtils.showActionSnackbar(controls, R.string.not_enough_hearts_to_send_gift, -1, R.string.buy, this::onNotEnoughHeartsBuyClicked);
        }
    }

    private void onGiftConfirmed(CallEvent gift, DialogInterface dialog, int which)
    {
        if (audioSession != null)
        {
            // Without a signaling client the confirmed gift is dropped.
            audioSession.sendGift(gift.sku);
        }
    }

    @Override
    public void startPrivateChat()
    {
        // do nothing. this is already private
    }

    /**
     * Runs on every dismissal of the confirmation dialog.
     */
    private void onGiftDialogDismissed(DialogInterface dialog)
    {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
