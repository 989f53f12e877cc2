package io.caldador.video.chat.ui.main.users;

import android.Manifest;

import io.caldador.video.chat.data.model.realm.User;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

/**
 * Camera and microphone permission flow for the calls started from the ranking list. The user to
 * call is kept while the system asks, and the call starts once every permission is granted.
 */
final class UsersPermissions {

  private static final int REQUEST_CALL = 10;
  private static final int REQUEST_VIDEO_CALL = 11;

  private static final String[] CALL_PERMISSIONS = {
      Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO
  };

  private static User pendingCallUser;
  private static User pendingVideoCallUser;

  private UsersPermissions() {
  }

  static void startOutgoingCallWithPermissionCheck(UsersFragment fragment, User user) {
    if (PermissionUtils.hasSelfPermissions(fragment.requireContext(), CALL_PERMISSIONS)) {
      fragment.startOutgoingCall(user);
      return;
    }
    pendingCallUser = user;
    if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, CALL_PERMISSIONS)) {
      fragment.askCallPermission(new CallPermissionRequest(fragment, REQUEST_CALL));
    } else {
      fragment.requestPermissions(CALL_PERMISSIONS, REQUEST_CALL);
    }
  }

  static void startOutgoingVideoCallWithPermissionCheck(UsersFragment fragment, User user) {
    if (PermissionUtils.hasSelfPermissions(fragment.requireContext(), CALL_PERMISSIONS)) {
      fragment.startOutgoingVideoCall(user);
      return;
    }
    pendingVideoCallUser = user;
    if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, CALL_PERMISSIONS)) {
      fragment.askCallPermission(new CallPermissionRequest(fragment, REQUEST_VIDEO_CALL));
    } else {
      fragment.requestPermissions(CALL_PERMISSIONS, REQUEST_VIDEO_CALL);
    }
  }

  /**
   * Other request codes are ignored. A refusal with "don't ask again" shows the dialog that points
   * to the system settings.
   */
  static void onRequestPermissionsResult(UsersFragment fragment, int requestCode, int[] grantResults) {
    if (requestCode != REQUEST_CALL && requestCode != REQUEST_VIDEO_CALL) {
      return;
    }
    User user = requestCode == REQUEST_CALL ? pendingCallUser : pendingVideoCallUser;
    pendingCallUser = null;
    pendingVideoCallUser = null;

    if (PermissionUtils.verifyPermissions(grantResults)) {
      if (user == null) {
        return;
      }
      if (requestCode == REQUEST_CALL) {
        fragment.startOutgoingCall(user);
      } else {
        fragment.startOutgoingVideoCall(user);
      }
    } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, CALL_PERMISSIONS)) {
      fragment.showPermissionDialog();
    }
  }

  /**
   * Given to the rationale dialog. It holds the fragment weakly, and does nothing once the
   * fragment is gone.
   */
  private static final class CallPermissionRequest implements g.a.b_2 {
    private final WeakReference<UsersFragment> fragmentRef;
    private final int requestCode;

    private CallPermissionRequest(UsersFragment fragment, int requestCode) {
      this.fragmentRef = new WeakReference<>(fragment);
      this.requestCode = requestCode;
    }

    @Override
    public void a() {
      UsersFragment fragment = fragmentRef.get();
      if (fragment == null) {
        return;
      }
      fragment.requestPermissions(CALL_PERMISSIONS, requestCode);
    }

    @Override
    public void cancel() {
      pendingCallUser = null;
      pendingVideoCallUser = null;
    }
  }
}
