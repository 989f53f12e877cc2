package io.caldador.video.chat.ui.call;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.util.AnimationHelper;
import io.caldador.video.chat.util.glide.CircleTransformation;

import java.util.List;

/**
 * "Calling…" card of an outgoing call. It starts the call for the peer of its OutgoingCallActivity
 * (a collect call when the activity says so) and hangs it up on request.
 */
public class CallingFragment extends BaseFragment {

    ImageView profileImage;
    TextView infoText;
    TextView progressText;
    View cardHolder;
    View root;
    List<View> rippleLayers;

    private Unbinder unbinder;
    private boolean hungUp;

    public static CallingFragment newInstance() {
        return new CallingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calling_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OutgoingCallActivity activity = (OutgoingCallActivity) getActivity();
        User peer = activity.peer;

        infoText.setText(peer.getDisplayName());
        LetterTileDrawable tile = new LetterTileDrawable();
        tile.configure(peer.getDisplayName(), peer.getColor(), true);
        profileImage.setImageDrawable(tile);
        if (!TextUtils.isEmpty(peer.getProfileUrl())) {
            Glide.with(getContext())
                    .load(peer.profileUrl())
                    .asBitmap()
                    .placeholder(tile)
                    .error(tile)
                    .transform(new CircleTransformation(getContext()))
                    .into(profileImage);
        }

        for (View layer : rippleLayers) {
            ((GradientDrawable) layer.getBackground()).setColor(Color.WHITE);
            layer.getBackground().setAlpha(50);
        }
        AnimationHelper.startStaggeredAnimation(rippleLayers, 1.135f, 1900, -2.0f);

        if (savedInstanceState == null) {
            if (activity.collectCall) {
                CallService.startCollectCall(getContext(), peer.getId());
            } else {
                CallService.startOutgoingCall(getContext(), peer.getId(), peer.getRate());
            }
        }
    }

    /**
     * The peer answered; the media connection is being set up.
     */
    public void onCallConnecting() {
        if (progressText != null) {
            progressText.setText(R.string.connecting);
        }
    }

    /**
     * Hangs up once, records the user's own quit as the end reason and closes the screen.
     */
    public void onHangup() {
        if (hungUp) {
            return;
        }
        hungUp = true;
        CallService.hangup(getContext() != null ? getContext() : getActivity(), 0);
        if (getActivity() != null) {
            ((BaseCallActivity) getActivity()).endCall(0);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
