/*
 * Drives the phone-state permission step of the splash screen. requestPhonePermission either goes
 * straight to the captcha screen, shows a rationale dialog, or calls a_2.o with PERMISSIONS and
 * request code 13. onPermissionResult later handles the result for that code. The rationale
 * callback holds the activity only through a WeakReference, and each of its methods returns
 * without acting once the activity has been collected.
 */
package io.caldador.video.chat.ui;

import android.Manifest;

import androidx.core.app.a_2;

import g.a.b_2;
import g.a.c_2;

import java.lang.ref.WeakReference;

final class PermissionHelper {

  private final static String[] PERMISSIONS = {
      Manifest.permission.READ_PHONE_STATE
  };

  static void requestPhonePermission(SplashActivity activity) {
    if (c_2.b(activity, PERMISSIONS)) {
      activity.goToCaptcha();
    } else if (c_2.d(activity, PERMISSIONS)) {
      activity.showPermissionRationale(new WeakActivityCallback(activity));
    } else {
      a_2.o(activity, PERMISSIONS, 13);
    }
  }

  static void onPermissionResult(SplashActivity activity, int requestCode, int[] grantResults) {
    // Code 13 must match the value passed to a_2.o in requestPhonePermission and in
    // WeakActivityCallback.a. Results with any other code are ignored.
    if (requestCode == 13) {
      if (c_2.f(grantResults)) {
        activity.goToCaptcha();
      } else {
        if (!c_2.d(activity, PERMISSIONS)) {
          activity.showPermissionNeverAsk();
        } else {
          activity.showPhonePermissionDenied();
        }
      }
    }
  }

  private static final class WeakActivityCallback implements b_2 {
    private final WeakReference<SplashActivity> activityRef;

    private WeakActivityCallback(SplashActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void a() {
      SplashActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      a_2.o(activity, PERMISSIONS, 13);
    }

    @Override
    public void cancel() {
      SplashActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.showPhonePermissionDenied();
    }
  }
}
