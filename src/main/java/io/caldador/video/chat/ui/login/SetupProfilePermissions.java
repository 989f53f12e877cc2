/*
 * Routes SetupProfileActivity's requests for storage, camera and location permissions and carries
 * on once they come back. Each request method either proceeds at once, shows the activity's own
 * dialog, or asks the system under a fixed request code: 10 for storage, 11 for camera, 12 for
 * location. onRequestPermissionsResult must receive those same codes for the flow to continue. The
 * dialog callbacks hold the activity weakly and re-issue the request with the matching code.
 */
package io.caldador.video.chat.ui.login;

import androidx.core.app.ActivityCompat;

import g.a.b_2;
import g.a.c_2;

import java.lang.ref.WeakReference;

final class SetupProfilePermissions {

  private static final String[] storagePermissions = {
      "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * WRITE_EXTERNAL_STORAGE sits beside CAMERA here, so both are requested together under code 11.
   */
  private static final String[] cameraPermissions = {
      "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] locationPermissions = {
      "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  /**
   * A request code outside 10, 11 and 12 falls through the switch and nothing happens. Each case
   * calls the same follow-up as the first branch of its request method.
   */
  static void onRequestPermissionsResult(SetupProfileActivity activity, int requestCode, int[] grantResults) {

    switch (requestCode) {
      // A granted storage request continues with openGallery(), the same method called when storage
      // was already granted.
      case 10:
        if (c_2.f(grantResults)) {
          activity.openGallery();
        } else if (!c_2.d(activity, storagePermissions)) {
          activity.showGalleryPermissionRationale();
        }
        break;
      case 11:
        if (c_2.f(grantResults)) {
          activity.createImageFile();
        } else if (!c_2.d(activity, cameraPermissions)) {
          activity.showCameraPermissionRationale();
        }
        break;
      // Location has a third outcome the other cases lack: when neither check passes it shows the
      // never-ask-again notice, and otherwise it calls retrySaveProfile rather than doing nothing.
      case 12:
        if (c_2.f(grantResults)) {
          activity.requestLocationSettings();
        } else if (!c_2.d(activity, locationPermissions)) {
          activity.showLocationNeverAskAgain();
        } else {
          activity.retrySaveProfile();
        }
        break;
    }
  }

  static void requestStoragePermissions(SetupProfileActivity activity) {
    String[] perms = storagePermissions;
    if (c_2.b(activity, perms)) {
      activity.openGallery();
    } else if (c_2.d(activity, perms)) {
      activity.showGalleryPermissionDialog(new StoragePermissionCallback(activity));
    } else {
      ActivityCompat.requestPermissions(activity, perms, 10);
    }
  }

  static void requestCameraPermissions(SetupProfileActivity activity) {
    String[] perms = cameraPermissions;
    if (c_2.b(activity, perms)) {
      activity.createImageFile();
    } else if (c_2.d(activity, perms)) {
      activity.showCameraPermissionDialog(new CameraPermissionCallback(activity));
    } else {
      ActivityCompat.requestPermissions(activity, perms, 11);
    }
  }

  /**
   * Unlike storage and camera, there is no dialog branch here. If the first check fails, it goes
   * straight to the system request with code 12.
   */
  static void requestLocationPermissions(SetupProfileActivity activity) {
    String[] perms = locationPermissions;
    if (c_2.b(activity, perms)) {
      activity.requestLocationSettings();
    } else {
      ActivityCompat.requestPermissions(activity, perms, 12);
    }
  }

  /**
   * Holds the activity through a WeakReference, so a pending dialog callback does not keep the
   * activity from being garbage collected. cancel deliberately does nothing.
   */
  private static final class StoragePermissionCallback implements b_2 {
    private final WeakReference<SetupProfileActivity> activityRef;

    private StoragePermissionCallback(SetupProfileActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void a() {
      SetupProfileActivity activity = activityRef.get();
      // If the activity has already been collected, the request is dropped instead of being made
      // on a null activity.
      if (activity == null) return;

      ActivityCompat.requestPermissions(activity, storagePermissions, 10);
    }
  }

  /**
   * Mirrors StoragePermissionCallback but re-requests the camera set under code 11.
   */
  private static final class CameraPermissionCallback implements b_2 {
    private final WeakReference<SetupProfileActivity> activityRef;

    private CameraPermissionCallback(SetupProfileActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void a() {
      SetupProfileActivity activity = activityRef.get();
      if (activity == null) return;

      ActivityCompat.requestPermissions(activity, cameraPermissions, 11);
    }
  }
}
