package io.caldador.video.chat.ui.call;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.PurchaseController;
import app.signaling.PeerConnectionClient;
import app.signaling.SignalingClient;

import com.bumptech.glide.Glide;

import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.proto.message.Attachment;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.ui.main.rancam.RancamControlView;
import io.caldador.video.chat.ui.store.StoreItem;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.ui.widget.TypingDrawable;
import io.caldador.video.chat.ui.widget.dialog.StoreDialog;
import io.caldador.video.chat.util.glide.CircleGaussianTransformation;
import io.caldador.video.chat.util.glide.CircleTransformation;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

import sdk.rtc.call.client.mapper.ProfileMapper;

/**
 * Base of the one-to-one call screen: the two video views, the chat bubbles, the call controls
 * and the heart store. Subclasses send what the controls ask for over the call's sessions.
 */
public abstract class BaseCallFragment extends BaseFragment
        implements RancamControlView.RancamControlListener, PurchaseController.PurchaseCallbacks {

    SurfaceViewRenderer localRender;
    SurfaceViewRenderer remoteRender;
    ImageView profileImage;
    TextView profileText;
    View incomingBubble;
    TextView incomingMessageText;
    View outgoingBubble;
    TextView outgoingMessageText;
    RancamControlView controls;

    /** The call's media connection, owned by CallService. */
    PeerConnectionClient mediaSession;
    /** The call's signaling channel, owned by CallService. */
    SignalingClient audioSession;
    PeerConnectionClient rtcClient;
    EglBase eglBase;
    ProfileMapper.Profile user;
    final List<Attachment> frameCache = new ArrayList<>();
    TypingDrawable overlayView;
    /** When the last chat message came in. */
    long callStartTime;
    /** True once the call is connected; sending is possible only then. */
    boolean swapEnabled;
    protected PurchaseController purchaseController;

    abstract RendererCommon.RendererEvents createRendererEvents();

    public abstract void nextPeer();

    public abstract void onSetupReady();

    public abstract void releaseCall();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (eglBase != null) {
            localRender.init(eglBase.getEglBaseContext(), null);
            remoteRender.init(eglBase.getEglBaseContext(), createRendererEvents());
        }
        controls.setListener(this);
        remoteRender.setOnClickListener(v -> showControls());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseCallActivity activity = (BaseCallActivity) getActivity();
        purchaseController = new PurchaseController(activity, this, activity.callManager.getUserId(), false);
    }

    /**
     * Shows the peer's name and photo; a blurred photo hides the face.
     */
    void showProfile(ProfileMapper.Profile profile, boolean blurred) {
        if (profile == null || profileImage == null) {
            return;
        }
        profileText.setText(profile.name);
        LetterTileDrawable tile = new LetterTileDrawable();
        tile.configure(profile.name, profile.color, true);
        profileImage.setImageDrawable(tile);
        if (profile.photoUrl != null) {
            Glide.with(getContext())
                    .load(profile.photoUrl)
                    .asBitmap()
                    .placeholder(tile)
                    .error(tile)
                    .transform(blurred ? new CircleGaussianTransformation(getContext())
                            : new CircleTransformation(getContext()))
                    .into(profileImage);
        }
    }

    /**
     * Toggles what is drawn over the video when the screen is tapped.
     */
    protected void showControls() {
    }

    /**
     * Opens the heart store; the chosen package is bought through the purchase controller.
     */
    void showStore() {
        StoreDialog storeDialog = new StoreDialog(getContext());
        storeDialog.setOnPurchaseListener(this::purchaseItem);
        storeDialog.show();
    }

    private void purchaseItem(int index) {
        StoreItem storeItem = GiftCatalog.PurchaseCatalog.heartPackages[index];
        if (purchaseController != null && purchaseController.isReady()) {
            purchaseController.launchPurchase(storeItem);
        }
    }

    /**
     * Purchase results reach the fragment through its activity.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseController != null) {
            purchaseController.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The call is over: sending stops and the call's resources are released.
     */
    public void finishCall() {
        swapEnabled = false;
        releaseCall();
    }

    @Override
    public void onStoreClick() {
        showStore();
    }

    @Override
    public boolean requestKeyboardToggle(boolean keyboardVisible) {
        return swapEnabled;
    }
}
