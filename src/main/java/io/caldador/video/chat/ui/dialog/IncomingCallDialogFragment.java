/*
 * Prompt for one incoming call that cannot be cancelled, built by newInstance from a SessionInfo
 * and decoded again in onCreate. onViewCreated fills in the caller's name, age, country and
 * gender. It also loads a round avatar and a blurred background from the profile URL, animates
 * three ripple layers, and starts the timeout subscription. The call ends by accept, hangup,
 * timeout, or a CallEnded event for the same call id; the first three report to the Listener.
 * Accept, hangup and endCall drop timeoutSubscription, so a later tick does nothing.
 */
package io.caldador.video.chat.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.signaling.events.CallEnded;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import h.g_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.ui.fragment.ThemedDialogFragment;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.util.AnimationHelper;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DrawableUtils;
import io.caldador.video.chat.util.LocalDateUtils;
import io.caldador.video.chat.util.glide.CircleTransformation;
import io.caldador.video.chat.util.glide.GaussianTransformation;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IncomingCallDialogFragment extends ThemedDialogFragment {
    @BindView(R.id.profile_image) ImageView profileImage;
    @BindView(R.id.info_text) TextView infoText;
    @BindView(R.id.progress_text) TextView progressText;

    @BindView(R.id.accept) ImageButton acceptButton;
    @BindView(R.id.hangup) ImageButton hangupButton;

    @BindViews({R.id.layer1, R.id.layer2, R.id.layer3})
    List<View> rippleLayers;

    private RoomSnapshot callRequest;
    private String callId;
    private Unbinder unbinder;
    private Listener listener;
    private g_2 timeoutSubscription;
    /**
     * Set by every ending path. onAccept and onHangup return early once it is true, while endCall
     * and onTimeout set it without checking it.
     */
    private boolean ended;

    /**
     * Closes the dialog for a matching CallEnded event without notifying the listener.
     */
    private void endCall() {
        ended = true;
        if (timeoutSubscription != null) {
            timeoutSubscription.e();
            timeoutSubscription = null;
        }
        dismiss();
    }

    /**
     * The tick is ignored when accept, hangup or endCall has already cleared timeoutSubscription,
     * or when no listener is set. Otherwise the listener hears timeout before the dialog is
     * dismissed.
     */
    private void onTimeout(Long tick) {
        if (timeoutSubscription != null && !timeoutSubscription.d() && listener != null) {
            ended = true;
            listener.timeout();
            DialogUtils.dismissDialogFragment(this);
        }
    }

    /**
     * Packs the request into arguments so the dialog can be recreated from them. The title becomes
     * the call id that onCallEnded matches, and the status message is stored as serialized bytes
     * that onCreate parses back into a RoomSnapshot.
     */
    public static IncomingCallDialogFragment newInstance(SessionInfo request) {
        IncomingCallDialogFragment fragment = new IncomingCallDialogFragment();

        Bundle args = new Bundle();
        args.putString("call.id", request.title);
        args.putLong("chat.id", request.startedAt);
        args.putByteArray("room.params", MessageNano.toByteArray(request.status));

        fragment.setArguments(args);
        // Not cancelable, so back presses and outside touches do not close it. Only the handled
        // endings do.
        fragment.setCancelable(false);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UserProfile peer = callRequest.owner;
        String name = peer.displayName;
        int age = LocalDateUtils.parseAge(peer.birthDate);

        // The leading space and the double space are literal: displayName "Alex" with age 25 shows
        // " Alex,  25".
        infoText.setText(" " + name + ",  " + age);
        // The start drawable is the country flag, or the helper's default. The end drawable is the
        // gender icon, and any gender value other than MALE's ordinal gets the female icon.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText,
                DrawableUtils.getDrawableIdOrDefault(getContext(), peer.country), 0,
                (peer.gender == GenderFilter.MALE.ordinal()) ? R.drawable.ic_gender_male_white_24dp :
                        R.drawable.ic_gender_female_white_24dp, 0);

        // The tile is shown at once and also serves as Glide's placeholder and error image, so a
        // missing or failed photo still shows the name-based tile.
        final LetterTileDrawable letterTileDrawable = new LetterTileDrawable();
        letterTileDrawable.configure(peer.displayName, peer.color, true);

        profileImage.setImageDrawable(letterTileDrawable);

        if (!TextUtils.isEmpty(peer.profileUrl)) {
            BitmapTypeRequest<String> request = Glide.with(getContext())
                    .load("http://cdn.media.example/" + peer.profileUrl)
                    .asBitmap();
            request.transform(new CircleTransformation(getContext()));
            request.placeholder(letterTileDrawable);
            request.error(letterTileDrawable);
            request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            request.into(profileImage);

            // A second load of the same URL is blurred and set as the root view background. The
            // getView check covers a load that completes after the view is destroyed. Both loads
            // use SOURCE caching, which keeps the original download on disk so the second request
            // can reuse it.
            BitmapTypeRequest<String> requestBlur = Glide.with(getContext())
                    .load("http://cdn.media.example/" + peer.profileUrl)
                    .asBitmap();
            requestBlur.transform(new GaussianTransformation(getContext(), 15));
            requestBlur.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            requestBlur.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    View view = getView();
                    if (view != null) {
                        view.setBackground(new BitmapDrawable(getResources(), resource));
                    }
                }
            });
        }

        AnimationHelper.startStaggeredAnimation(rippleLayers, 1.135f, 1900, 2f);

        // Each layer background must be a GradientDrawable or the cast fails. All three are tinted
        // white at alpha 50 out of 255.
        int layerColor = Color.WHITE;
        for (View v : rippleLayers) {
            GradientDrawable drawable = (GradientDrawable) v.getBackground();
            drawable.setColor(layerColor);
            v.getBackground().setAlpha(50);
        }

        // the incoming call times out after 20 seconds without an answer
        timeoutSubscription = h.b_2.L(20L, TimeUnit.SECONDS)
                .s(h.h.c.a_2.a())
                .E(this::onTimeout);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the bytes do not parse, the dialog dismisses itself instead of showing.
            callRequest = RoomSnapshot.parseFrom(getArguments().getByteArray("room.params"));
            callId = getArguments().getString("call.id");
        } catch (InvalidProtocolBufferNanoException e) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.incoming_call_dialog_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Registration is tied to the view's lifetime and undone in onDestroyView. Because
        // onCallEnded is sticky, it still receives a CallEnded that was posted before
        // registration.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

        unbinder.unbind();
    }

    @OnClick(R.id.accept)
    void onAccept() {
        // The ended check makes a second tap, or a tap after the call has ended, do nothing.
        // Unlike hangup, accepting keeps the dialog open, with the buttons hidden and a connecting
        // message shown, while the listener starts the call.
        if (!ended) {
            ended = true;
        } else {
            return;
        }

        acceptButton.setVisibility(View.GONE);
        hangupButton.setVisibility(View.GONE);

        progressText.setText(R.string.connecting);

        if (timeoutSubscription != null) {
            timeoutSubscription.e();
            timeoutSubscription = null;
        }

        if (listener != null) {
            listener.accept(callRequest);
        }
    }

    @Subscribe(sticky = true)
    public void onCallEnded(CallEnded response) {
        // Only an event for this dialog's call id is consumed; others stay sticky. With no
        // threadMode the handler runs on the posting thread, so endCall is moved to the UI thread.
        if (response.callId.equals(callId)) {
            EventBus.getDefault().removeStickyEvent(response);
            getActivity().runOnUiThread(this::endCall);
        }
    }

    @OnClick(R.id.hangup)
    void onHangup() {
        // Same one-shot guard as accept. Hangup reports to the listener and then dismisses.
        if (!ended) {
            ended = true;
        } else {
            return;
        }

        acceptButton.setVisibility(View.GONE);
        hangupButton.setVisibility(View.GONE);

        if (timeoutSubscription != null) {
            timeoutSubscription.e();
            timeoutSubscription = null;
        }

        if (listener != null) {
            listener.onHangup();
        }
        dismiss();
    }

    /**
     * accept receives the parsed request, onHangup follows the user declining, and timeout follows
     * an unanswered timer tick.
     */
    public interface Listener {
        void accept(RoomSnapshot callRequest);
        void onHangup();
        void timeout();
    }
}
