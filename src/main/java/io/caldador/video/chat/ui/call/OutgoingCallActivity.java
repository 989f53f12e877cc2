/*
 * Places an outgoing call and hosts it through to the end. The static start methods throttle
 * repeated taps and launch the activity with the peer parcelled into the "user" extra, which
 * onCreate unwraps before showing a CallingFragment and registering for EventBus events. A
 * connecting event records the caller id and swaps in a PrivateCallFragment with a shared-element
 * transition. An ended event for that caller, or a low-points event, releases the call and
 * finishes, and onStop hangs up if the user leaves before the call connected.
 */
package io.caldador.video.chat.ui.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.store.StoreActivity;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.ToastUtils;
import io.caldador.video.chat.util.VersionUtils;
import io.caldador.video.chat.util.transition.CallTransition;
import io.realm.RealmQuery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import sdk.rtc.call.client.event.CallConnectingEvent;
import sdk.rtc.call.client.event.CallEndedEvent;
import sdk.rtc.call.client.event.NotEnoughPointsEvent;
import logging.core.Logger;

public class OutgoingCallActivity extends BaseCallActivity
{
    CallingFragment callingFragment;
    boolean collectCall;
    private String callerId;

    public static boolean startCall(Context context, User peer)
    {
        // lastCallId holds the time of the last accepted start. A start 500 ms after it returns
        // false, and because it returns before the assignment below, the stored time does not
        // move.
        if ((System.currentTimeMillis() - lastCallId) < 700)
        {
            Logger.d("Throttle Calling DialogFragment");
            return false;
        }

        lastCallId = System.currentTimeMillis();

        // The saved point balance must cover the peer's rate; an equal balance is enough,
        // otherwise the insufficient-hearts dialog is built instead.
        if (PrefsUtils.getPoint(context) >= peer.getRate())
        {
            long peerId = peer.getId();
            // Queries Realm for the User with the peer's id; the object returned here, not the
            // passed peer, is what gets parcelled.
            User selectedPeer = RealmHelper.execute(realm -> {
                RealmQuery<User> query = realm.where(User.class);
                query.j("id", peerId);
                return realm.x0(query.w());
            });

            Intent callIntent = new Intent(context, OutgoingCallActivity.class);
            callIntent.putExtra("user", Parcels.wrap(selectedPeer));
            context.startActivity(callIntent);
            return true;
        } else
            {
            // Insufficient-hearts dialog: its buy button opens the store and its cancel button has
            // no handler.
            androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createImageDialog(context, R.drawable.ic_heart_white_36dp);
            builder.g(R.string.not_enough_hearts_to_call);
            builder.m(R.string.buy, (dialog, which) -> StoreActivity.start(context));
            builder.i(android.R.string.cancel, null);
            builder.t();
            return false;
        }
    }

    /**
     * Skips the balance check and the Realm lookup, parcels a new User built from the peer, and
     * sets the flag that onCreate reads into collectCall.
     */
    public static boolean startCollectCall(Context context, User peer)
    {
        if ((System.currentTimeMillis() - lastCallId) < 700)
        {
            Logger.d("Throttle Calling DialogFragment");
            return false;
        }

        lastCallId = System.currentTimeMillis();
        Intent callIntent = new Intent(context, OutgoingCallActivity.class);
        callIntent.putExtra("user", Parcels.wrap(new User(peer)));
        callIntent.putExtra("collect.call", true);
        context.startActivity(callIntent);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallConnecting(CallConnectingEvent event)
    {
        String callerId = event.callerId;
        // Kept so onCallEndedEvent can ignore end events for other callers.
        this.callerId = event.callerId;
        callingFragment.onCallConnecting();
        callFragment = PrivateCallFragment.newInstance();

        // The enter transitions are set only on API 23 and later, and they must be set before the
        // transaction below commits.
        if (VersionUtils.isAtLeastSdk(23))
        {
            callFragment.setSharedElementEnterTransition(new CallTransition());
            callFragment.setEnterTransition(new Fade());
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (VersionUtils.isAtLeastSdk(21))
        {
            // Pairs the calling screen's profile image with the "profile" shared-element name for
            // the transition.
            transaction.addSharedElement(callingFragment.profileImage, "profile");
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // Uses the same "root" tag, so the calling fragment is replaced rather than stacked.
        transaction.replace(R.id.root, callFragment, "root");
        transaction.commit();
        keepImmersiveMode();
    }

    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        peer = (User)Parcels.unwrap(getIntent().getParcelableExtra("user"));
        collectCall = getIntent().getBooleanExtra("collect.call", false);
        EventBus.getDefault().register(this);

        callingFragment = CallingFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.root, callingFragment, "root");
        transaction.commit();
    }

    /**
     * Sticky, so an end posted before registration is still delivered; it is removed at once so it
     * is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCallEndedEvent(CallEndedEvent event)
    {
        EventBus.getDefault().removeStickyEvent(event);

        String callerId = event.callerId;
        // Until a connecting event arrives, this.callerId is null and equals returns false, so an
        // early end event is consumed but ignored.
        if (event.callerId.equals(this.callerId))
        {
            if (callFragment != null)
            {
                callFragment.releaseCall();
            }
            Toast.makeText(this, R.string.peer_disconnected, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotEnoughPoints(NotEnoughPointsEvent event)
    {
        // Set before finish so that onStop does not also hang up and show the cancelled toast.
        finished = true;

        EventBus.getDefault().removeStickyEvent(event);

        if (callFragment != null)
        {
            callFragment.releaseCall();
        }
        ToastUtils.showToast(this, R.string.call_finished_due_to_low_hearts);
        finish();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Hangs up only while no call fragment exists and no low-points end happened. Pressing
        // home while ringing has finished false and callFragment null, so it hangs up and shows
        // the cancelled toast.
        if (!finished && callFragment == null)
        {
            callingFragment.onHangup();
            ToastUtils.showToast(this, R.string.call_cancelled);
        }
    }
}
