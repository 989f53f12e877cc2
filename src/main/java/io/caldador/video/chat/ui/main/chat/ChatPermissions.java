/*
 * Gates four chat actions behind Android runtime permissions: picking an image, a voice call, a
 * video call and taking a photo. Each action has its own permission array and request code, from 0
 * to 3. Each request method runs the action at once when c_2.b accepts the array. When c_2.d
 * returns true, it instead hands the activity a rationale callback, and otherwise it calls
 * ActivityCompat.requestPermissions. onRequestPermissionsResult maps each request code back to its
 * action, so the codes in the request methods, the callbacks and the switch must stay equal.
 */
package io.caldador.video.chat.ui.main.chat;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import g.a.b_2;
import g.a.c_2;

import java.lang.ref.WeakReference;

final class ChatPermissions {
  /**
   * Code 0: read and write external storage, checked before the image picker opens.
   */
  private static final String[] STORAGE_PERMISSIONS = new String[] {
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  private static final String[] AUDIO_CALL_PERMISSIONS = new String[] {
      Manifest.permission.CAMERA,
      Manifest.permission.MODIFY_AUDIO_SETTINGS,
      Manifest.permission.RECORD_AUDIO
  };

  /**
   * Same three permissions as AUDIO_CALL_PERMISSIONS. Only request code 2 instead of 1 tells a
   * video call result apart from a voice call result.
   */
  private static final String[] VIDEO_CALL_PERMISSIONS = new String[] {
      Manifest.permission.CAMERA,
      Manifest.permission.MODIFY_AUDIO_SETTINGS,
      Manifest.permission.RECORD_AUDIO
  };

  /**
   * Code 3: camera plus write storage, checked before createPhotoFile runs.
   */
  private static final String[] CAMERA_STORAGE_PERMISSIONS = new String[] {
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  /**
   * Only grantResults is read, and the permission names come from the constant array tied to
   * requestCode. When c_2.f rejects the results, a rationale is shown only if c_2.d returns false
   * for that array; otherwise nothing happens. Example: requestCode 2 with results that c_2.f
   * accepts calls startVideoCall. Unknown codes reach default and are ignored.
   */
  static void onRequestPermissionsResult(ChatActivity chatActivity, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case 0:
        if (c_2.f(grantResults)) {
          chatActivity.launchImagePicker();
        } else if (!c_2.d(chatActivity, STORAGE_PERMISSIONS)) {
          chatActivity.showGalleryPermissionRationale();
        }
        break;
      case 1:
        if (c_2.f(grantResults)) {
          chatActivity.startVoiceCall();
        } else if (!c_2.d(chatActivity, AUDIO_CALL_PERMISSIONS)) {
          chatActivity.showVideoCallPermissionRationale();
        }
        break;
      case 2:
        if (c_2.f(grantResults)) {
          chatActivity.startVideoCall();
        } else if (!c_2.d(chatActivity, VIDEO_CALL_PERMISSIONS)) {
          chatActivity.showVideoCallPermissionRationale();
        }
        break;
      case 3:
        if (c_2.f(grantResults)) {
          chatActivity.createPhotoFile();
        } else if (!c_2.d(chatActivity, CAMERA_STORAGE_PERMISSIONS)) {
          chatActivity.showCameraPermissionRationale();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Checks run in a fixed order: already allowed, then rationale, then a plain request. The
   * rationale callback repeats the request with the same code 0, so the result lands in case 0
   * either way.
   */
  static void requestStoragePermissions(ChatActivity chatActivity) {
    if (c_2.b(chatActivity, STORAGE_PERMISSIONS)) {
      // we already have permission, so handle the image pick
      chatActivity.launchImagePicker();
    } else if (c_2.d(chatActivity, STORAGE_PERMISSIONS)) {
      // if the user has declined the permission before, we have to check
      // for permission with rationale
      chatActivity.requestGalleryPermission(new StoragePermissionCallback(chatActivity));
    } else {
      // otherwise, request permission
      ActivityCompat.requestPermissions(chatActivity, STORAGE_PERMISSIONS, 0);
    }
  }

  static void requestAudioCallPermissions(ChatActivity chatActivity) {
    if (c_2.b(chatActivity, AUDIO_CALL_PERMISSIONS)) {
      // we already have permission, so start the call
      chatActivity.startVoiceCall();
    } else if (c_2.d(chatActivity, AUDIO_CALL_PERMISSIONS)) {
      // if the user has declined the permission before, we have to check
      // for permission with rationale
      chatActivity.requestVideoCallPermission(new AudioCallPermissionCallback(chatActivity));
    } else {
      // otherwise, request permission
      ActivityCompat.requestPermissions(chatActivity, AUDIO_CALL_PERMISSIONS, 1);
    }
  }

  static void requestVideoCallPermissions(ChatActivity chatActivity) {
    if (c_2.b(chatActivity, VIDEO_CALL_PERMISSIONS)) {
      // we already have permission, so start the call
      chatActivity.startVideoCall();
    } else if (c_2.d(chatActivity, VIDEO_CALL_PERMISSIONS)) {
      // if the user has declined the permission before, we have to check
      // for permission with rationale
      chatActivity.requestVideoCallPermission(new VideoCallPermissionCallback(chatActivity));
    } else {
      // otherwise, request permission
      ActivityCompat.requestPermissions(chatActivity, VIDEO_CALL_PERMISSIONS, 2);
    }
  }

  static void requestCameraStoragePermissions(ChatActivity chatActivity) {
    if (c_2.b(chatActivity, CAMERA_STORAGE_PERMISSIONS)) {
      // we already have permission, so create the photo file
      chatActivity.createPhotoFile();
    } else if (c_2.d(chatActivity, CAMERA_STORAGE_PERMISSIONS)) {
      // if the user has declined the permission before, we have to check
      // for permission with rationale
      chatActivity.requestCameraAndStoragePermission(new CameraStoragePermissionCallback(chatActivity));
    } else {
      // otherwise, request permission
      ActivityCompat.requestPermissions(chatActivity, CAMERA_STORAGE_PERMISSIONS,
          3);
    }
  }

  /**
   * Passed to requestGalleryPermission, where a() re-issues the request with code 0. It holds the
   * activity only through a WeakReference, so a pending callback does not keep the activity
   * reachable. If the activity has been collected, a() returns without requesting, and cancel()
   * does nothing.
   */
  private static final class StoragePermissionCallback implements b_2 {

    private final WeakReference<ChatActivity> activityRef;

    private StoragePermissionCallback(ChatActivity chatActivity) {
      this.activityRef = new WeakReference<>(chatActivity);
    }

    @Override
    public void a() {
      final ChatActivity chatActivity = activityRef.get();
      if (chatActivity == null) return;
      ActivityCompat.requestPermissions(chatActivity, STORAGE_PERMISSIONS, 0);
    }

    @Override
    public void cancel() {
    }
  }

  /**
   * Same weak-reference pattern as StoragePermissionCallback, re-requesting with code 1.
   */
  private static final class AudioCallPermissionCallback implements b_2 {
    private final WeakReference<ChatActivity> activityRef;

    private AudioCallPermissionCallback(ChatActivity chatActivity) {
      this.activityRef = new WeakReference<>(chatActivity);
    }

    @Override
    public void a() {
      final ChatActivity chatActivity = activityRef.get();
      if (chatActivity == null) return;
      ActivityCompat.requestPermissions(chatActivity, AUDIO_CALL_PERMISSIONS, 1);
    }

    @Override
    public void cancel() {
    }
  }

  /**
   * Same weak-reference pattern, re-requesting with code 2.
   */
  private static final class VideoCallPermissionCallback implements b_2 {
    private final WeakReference<ChatActivity> activityRef;

    private VideoCallPermissionCallback(ChatActivity chatActivity) {
      this.activityRef = new WeakReference<>(chatActivity);
    }

    @Override
    public void a() {
      final ChatActivity chatActivity = activityRef.get();
      if (chatActivity == null) return;
      ActivityCompat.requestPermissions(chatActivity, VIDEO_CALL_PERMISSIONS, 2);
    }

    @Override
    public void cancel() {
    }
  }

  /**
   * Same weak-reference pattern, re-requesting with code 3.
   */
  private static final class CameraStoragePermissionCallback implements b_2 {
    private final WeakReference<ChatActivity> activityRef;

    private CameraStoragePermissionCallback(ChatActivity chatActivity) {
      this.activityRef = new WeakReference<>(chatActivity);
    }

    @Override
    public void a() {
      final ChatActivity chatActivity = activityRef.get();
      if (chatActivity == null) return;
      ActivityCompat.requestPermissions(chatActivity, CAMERA_STORAGE_PERMISSIONS, 3);
    }

    @Override
    public void cancel() {
    }
  }
}
