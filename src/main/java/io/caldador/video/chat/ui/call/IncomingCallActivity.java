/*
 * Shows the ringing screen for one incoming call and swaps it for the in-call screen once that
 * call is answered. onCreate reads the call id, collect-call flag and optional pre-action from the
 * intent and looks up the room snapshot. Without both an id and a snapshot it closes; otherwise it
 * installs IncomingCallFragment and registers with EventBus. Answered and ended events for this id
 * then switch to PrivateCallFragment or close the screen, and an answer for any other id dismisses
 * it. onDestroy asks the fragment to reject and drops the room from CallService.
 */
package io.caldador.video.chat.ui.call;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;

import call.client.core.api.event.CallAnsweredEvent;
import call.client.core.api.event.CallEndedEvent;

import io.caldador.video.chat.App;
import io.caldador.video.chat.AppConstants;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.util.VersionUtils;
import io.caldador.video.chat.util.wave.WaveTransition;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IncomingCallActivity extends BaseCallActivity {
  /**
   * Set from the intent in onCreate and copied by IncomingCallFragment.onCreate, so they must be
   * filled before the fragment is added.
   */
  String callId;
  boolean collectCall;
  String preAction;
  private IncomingCallFragment fragment;

  /**
   * Setting state 1 first makes the ringing fragment's later rejectCall from onDestroy return
   * without denying the call. PrivateCallFragment then replaces it under the same root tag, with a
   * wave and fade entry on API 23+ and the profile image shared as "profile" on API 21+.
   */
  private void showCallFragment() {
    if (fragment != null) {
      fragment.setCallState(1);
    }

    //always dark
    getWindow().getDecorView().setBackgroundColor(0xff000000);

    callFragment = PrivateCallFragment.newInstance();
    if (VersionUtils.isAtLeastSdk(23)) {
      callFragment.setSharedElementEnterTransition(new WaveTransition());
      callFragment.setEnterTransition(new Fade());
    }
    FragmentTransaction t = getSupportFragmentManager().beginTransaction();
    if (VersionUtils.isAtLeastSdk(21)) {
      t.addSharedElement(fragment.profileImage, "profile");
    }
    t.replace(R.id.root, callFragment, "root");
    t.commit();
  }

  /**
   * State -1 keeps onDestroy's rejectCall from denying a call that has already ended.
   */
  private void endCall() {
    if (callFragment != null) {
      callFragment.finishCall();
    }
    if (fragment != null) {
      fragment.setCallState(-1);
    }

    finish();
  }

  public static void start(Context context, String callId, boolean collectCall) {
    startWithPreAction(context, callId, collectCall, null);
  }

  public static void startWithPreAction(Context context, String callId, boolean collectCall, String preAction) {
    Intent i = new Intent(context, IncomingCallActivity.class);
    i.putExtra("call.id", callId);
    i.putExtra("collect.call", collectCall);
    if (preAction != null) {
      i.putExtra("pre.action", preAction);
    }
    // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, for example a service
    // or receiver.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }

  /**
   * Used when a different call was answered: closes without denying this one, because state -1
   * makes rejectCall return early.
   */
  private void dismissCall() {
    if (fragment != null) {
      fragment.setCallState(-1);
    }

    finish();
  }

  /**
   * EventBus's default mode delivers on the posting thread, so UI work is posted with
   * runOnUiThread in both branches.
   */
  @Subscribe
  public void onCallAnswered(CallAnsweredEvent event) {
    if (!event.callId.equals(callId)) {
      runOnUiThread(() -> dismissCall());
    } else {
      runOnUiThread(() -> showCallFragment());
    }
  }

  /**
   * Sticky, so an end posted before register is still delivered when register runs; removing it
   * stops later subscribers from receiving the same end.
   */
  @Subscribe(sticky = true)
  public void onCallEnded(CallEndedEvent event) {
    if (event.callId.equals(callId)) {
      EventBus.getDefault().removeStickyEvent(event);
      runOnUiThread(() -> endCall());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Fullscreen, immersive system UI is applied on API 21+ before super.onCreate runs.
    if (VersionUtils.isAtLeastSdk(21)) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    super.onCreate(savedInstanceState);

    if (getIntent() != null) {
      callId = getIntent().getStringExtra("call.id");
      collectCall = getIntent().getBooleanExtra("collect.call", false);
      preAction = getIntent().getStringExtra("pre.action");
    }

    // A null callId also reaches the lookup here; the null check below covers both a missing id
    // and a missing room.
    RoomSnapshot snapshot = null;
    if (getIntent() != null) {
      snapshot = CallService.getRoom(callId);
    }

    // Without a call id or a snapshot there is nothing to show. When the main activity is not
    // open, it is opened with a fade before this screen closes.
    if (callId == null || snapshot == null) {
      if (!App.from(this).isMainActivityOpen()) {
        startActivity(new Intent(this, AppConstants.MAIN_ACTIVITY_CLASS));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }

      finish();
    } else {
      // The peer must exist before the fragment is added, because the fragment copies it in its
      // onCreate.
      peer = new User(snapshot.owner);

      fragment = IncomingCallFragment.newInstance();

      // Add fragment
      FragmentTransaction t = getSupportFragmentManager().beginTransaction();
      t.replace(R.id.root, fragment, "root");
      t.commit();
      // Running the transaction now attaches the fragment before register, so an event delivered
      // during register finds its views.
      getSupportFragmentManager().executePendingTransactions();

      keepImmersiveMode();

      EventBus.getDefault().register(this);

      // With a pre-action on Android 8+, a minimal-priority notification on the "calls" channel
      // shows the peer's name and age; onResume cancels the same id.
      if (preAction != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, "calls");
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setAutoCancel(true);
        notification.setPriority(NotificationCompat.PRIORITY_MIN);
        notification.setContentTitle(peer.getDisplayName() + ", " + peer.age());
        notification.setContentText(getString(R.string.in_call));

        manager.notify(313388, notification.build());
      }
    }
  }

  @Override
  protected void onDestroy() {
    // rejectCall(false) denies only if the fragment is still ringing and does not call finish,
    // since the activity is already going away.
    if (fragment != null) {
      fragment.rejectCall(false);
    }

    if (callId != null) {
      CallService.removeRoom(callId);
    }

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    NotificationManagerCompat manager = NotificationManagerCompat.from(this);
    manager.cancel(313388);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
