/*
 * Each handler runs on the main thread. It either passes an update to callFragment when one is
 * attached, or ends the call by releasing callFragment and calling finish. Sticky handlers remove
 * the event they consumed so that it is not delivered again to a later subscriber. The end reason
 * can come from endCall, from the disconnect handler, or from errorMessage for unmapped gRPC
 * codes. onDestroy sends that reason, or -1 if none was set, to CallService.hangup, but only when
 * callFragment exists.
 */
package io.caldador.video.chat.ui.call;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.signaling.events.CallCancelled;
import app.signaling.events.CashUpdated;
import app.signaling.events.GiftUpdated;
import app.signaling.events.IceConnected;
import app.signaling.events.IceDisconnected;
import app.signaling.events.PointUpdated;
import app.signaling.events.UserLeft;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.grpc.Status;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.model.TextValue;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.Attachment;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.util.CallErrorMessages;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.IntegerParser;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.ToastUtils;
import io.caldador.video.chat.util.VersionUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for call screens. It routes signaling events to callFragment and finishes the activity when
 * the call fails, is cancelled, or the peer leaves or drops. The end reason recorded here is
 * handed to CallService.hangup in onDestroy.
 */
public abstract class BaseCallActivity extends BaseActivity {
    static long lastCallId;
    PrivateCallFragment callFragment;
    SessionManager callManager;
    User peer;
    /**
     * Null until a reason is recorded. endCall keeps the first value it is given, while
     * onIceDisconnected (-2) and errorMessage (-4) overwrite it directly.
     */
    private Integer endReason;
    /**
     * Wall-clock millis of the last ICE connect. It stays 0 until then, so a disconnect before any
     * connect skips duration logging.
     */
    private long connectedAt;
    /**
     * Set by the outgoing-failure, cancel, error and user-left handlers before they finish. The
     * ICE-disconnect handler finishes without setting it.
     */
    protected boolean finished = false;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUnhandledAction(TextValue event) {
        String action = event.text;

        // Only the OUTGOING_CALL text is handled here. Any other TextValue is ignored and stays
        // sticky.
        if (event.text.equals("OUTGOING_CALL")) {
            finished = true;
            EventBus.getDefault().removeStickyEvent(event);
            Toast.makeText(this, R.string.outgoing_call_failed_try_again, Toast.LENGTH_SHORT).show();

            if (callFragment != null) {
                callFragment.releaseCall();
            }

            finish();
        }
    }

    /**
     * Maps a gRPC Status to the text shown by onError, and first updates local state for two of
     * the codes. Codes not listed in the switch fall through to the generic channel error and also
     * record end reason -4. Listed codes leave endReason as it was.
     */
    private String errorMessage(long userId, Status e) {
        Status.Code code = e.getCode();
        switch (code) {
            case UNKNOWN:
                // For UNKNOWN the server's description is shown verbatim.
                return e.getDescription();

            case RESOURCE_EXHAUSTED:
                // The description is parsed as the caller's current point balance and saved to
                // preferences before the message is returned.
                Integer currentPoint = IntegerParser.parseIntOrDefault(e.getDescription(), 0);
                if (currentPoint != null) {
                    PrefsUtils.setPoint(this, currentPoint);
                }

                return getString(R.string.not_enough_hearts_to_call);

            case PERMISSION_DENIED:
                return getString(R.string.not_enough_hearts_to_collect_call);

            case FAILED_PRECONDITION:
                return getString(R.string.peer_not_supported);

            case ABORTED:
                return getString(R.string.peer_version_too_low);

            case OUT_OF_RANGE:
                // Here the description is the peer's new rate. A description of "30" stores rate
                // 30 on the locally stored User whose id is userId, inside a Realm transaction,
                // and the message is formatted with 30. If no such User is stored, only the
                // message is produced.
                Integer newRate = IntegerParser.parseIntOrDefault(e.getDescription(), 0);

                if (newRate != null) {
                    RealmHelper.runTransaction(realm -> {
                        User user = realm.where(User.class).j("id", userId).w();

                        if (user != null) {
                            user.setRate(newRate);
                        }
                    });
                }

                return getString(R.string.user_rate_changed, newRate);
        }

        endReason = -4;
        return getString(R.string.error_channel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Only request code 7777 with a live callFragment goes to the fragment. Everything else,
        // including 7777 after the fragment is gone, goes to the default handling.
        if (requestCode == 7777 && callFragment != null) {
            callFragment.handleActivityResult(requestCode, resultCode, result);
        } else {
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. During a live, non-finishing call it asks for
        // confirmation; otherwise the press is dropped, because super is not called.
        if (callFragment != null && !isFinishing()) {
            androidx.appcompat.app.b_2.a_2 b = DialogUtils.createAlertDialogBuilder(this);
            b.g(R.string.end_this_call);
            b.d(true);
            // The quit choice goes to onQuit, which records end reason 0 before finishing. The
            // cancel choice has no listener.
            b.m(R.string.btn_quit, (dialogInterface, i) -> BaseCallActivity.this.onQuit(dialogInterface, i));
            b.i(android.R.string.cancel, null);
            b.t();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCallCancelled(CallCancelled response) {
        finished = true;
        EventBus.getDefault().removeStickyEvent(response);

        // The toast text comes from the cancel reason. endReason is not set here, so onDestroy
        // sends -1 unless endCall ran earlier.
        Toast.makeText(BaseCallActivity.this, CallErrorMessages.getCallErrorMessage(response.reason), Toast.LENGTH_SHORT).show();

        if (callFragment != null) {
            callFragment.releaseCall();
        }

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCashUpdated(CashUpdated event) {
        if (callFragment != null) {
            callFragment.updateHearts(event.cash);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before anything else, so callManager is set before getOwnUserId or a
        // subclass needs it.
        App.from(this).getAppComponent().injectCall(this);

        Window w = getWindow();
        // These flags let the call screen show over a locked device and wake it, and keep the
        // display on during the call. FLAG_SECURE keeps the window out of screenshots and
        // non-secure displays.
        w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.base_call_activity);
    }

    @Override
    protected void onDestroy() {
        // releaseCall runs before hangup. Both are skipped when no fragment was attached, so an
        // activity closed before its fragment exists sends no hangup.
        if (callFragment != null) {
            callFragment.releaseCall();

            CallService.hangup(this,
                    (endReason != null) ? endReason : -1);
        }

        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onError(Exception e) {
        finished = true;
        // The peer id is read once here and captured by the lambda. ErrorMessages can use that
        // lambda to turn a gRPC Status into text through errorMessage.
        final long id = peer.getId();
        ToastUtils.showToastWithDuration(this, ErrorMessages.getErrorMessage(this, e, ex -> errorMessage(id, ex)), Toast.LENGTH_LONG);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftUpdatedEvent(GiftUpdated event) {
        if (callFragment != null) {
            if (event.sent) {
                callFragment.onGiftSent(event.gift);
            } else {
                callFragment.onGiftReceived(event.gift);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onIceConnected(IceConnected event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The connect time is recorded even without a fragment, but the analytics event is logged
        // only when a fragment is attached.
        connectedAt = System.currentTimeMillis();

        if (callFragment != null) {
            callFragment.onConnected();
            Answers.getInstance().logCustom(new CustomEvent("Call Connected")
                    .putCustomAttribute("Type", "Random"));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onIceDisconnected(IceDisconnected event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (connectedAt > 0) {
            // Duration is logged in whole seconds, truncated. Connecting at 10,000 ms and dropping
            // at 105,900 ms gives 95,900 ms, which logs 95.
            long duration = System.currentTimeMillis() - connectedAt;
            Answers.getInstance().logCustom(new CustomEvent("Private Call Duration")
                    .putCustomAttribute("Duration",  duration / 1000L));
        }

        if (callFragment != null) {
            callFragment.releaseCall();
        }

        // Assigned directly rather than through endCall, so -2 replaces any reason already
        // recorded.
        endReason = -2;
        Toast.makeText(this, R.string.peer_disconnected, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Attachment attachment) {
        if (callFragment != null) {
            callFragment.onMessageReceived(attachment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPointUpdated(PointUpdated event) {
        if (callFragment != null) {
            // Hearts are refreshed before the optional last-minute alert.
            callFragment.showHearts(event.points);

            if (event.lastMinute) {
                callFragment.showLastMinuteAlert();
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLeft(UserLeft event) {
        finished = true;
        EventBus.getDefault().removeStickyEvent(event);

        // When a fragment exists the peer-left toast is skipped. The toast is shown only when no
        // call UI was attached.
        if (callFragment != null) {
            callFragment.releaseCall();
        } else {
            Toast.makeText(this, R.string.peer_disconnected, Toast.LENGTH_SHORT).show();
        }

        finish();
    }

    /**
     * Re-applies the immersive fullscreen flags whenever the system clears the fullscreen flag.
     * This happens on Lollipop and later only; earlier versions leave the visibility alone.
     */
    protected void keepImmersiveMode() {
        if (VersionUtils.isAtLeastSdk(Build.VERSION_CODES.LOLLIPOP)) {

            final WeakReference<View> decorViewRef = new WeakReference<>(getWindow().getDecorView());

            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                // The weak reference is read again on each change. The listener does nothing when
                // the decor view is gone or the fullscreen flag is still set.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 &&
                        decorViewRef.get() != null) {
                    decorViewRef.get().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            });
        }
    }

    private void onQuit(DialogInterface dialogInterface, int i) {
        endCall(0);
        finish();
    }

    /**
     * Records the end reason that onDestroy passes to hangup. Only the first call counts:
     * endCall(0) followed by endCall(3) keeps 0.
     */
    public void endCall(int reason) {
        if (endReason == null) {
            endReason = reason;
        } else {
            i.a.a_2.d("endReason is already set endReason=%d", endReason);
        }
    }

    /**
     * Delegates to the injected callManager, so it must not run before the injection in onCreate.
     */
    public long getOwnUserId() {
        return callManager.getUserId();
    }
}
