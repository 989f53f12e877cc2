/*
 * Runs the READ_PHONE_STATE step for LoginActivity under request code 8.
 * requestPhoneStatePermission opens the captcha at once when c_2.b returns true, else asks the
 * system. onPhoneStatePermissionResult ignores other codes and then opens the captcha, shows a
 * rationale or shows the denial, depending on c_2.f and c_2.d.
 */
package io.caldador.video.chat.ui.login;

import androidx.core.app.ActivityCompat;

import g.a.c_2;

final class PhonePermissionHelper {

  private static final String[] PHONE_STATE_PERMISSIONS = new String[] {
      "android.permission.READ_PHONE_STATE"
  };

  static void requestPhoneStatePermission(final LoginActivity activity) {
    if (c_2.b(activity, PHONE_STATE_PERMISSIONS)) {
      activity.openCaptcha();
    } else {
      ActivityCompat.requestPermissions(activity,
          PHONE_STATE_PERMISSIONS, 8);
    }
  }

  static void onPhoneStatePermissionResult(final LoginActivity activity, int requestCode, int[] grantResults) {
    if (requestCode != 8) {
      return;
    }

    if (c_2.f(grantResults)) {
      activity.openCaptcha();
    } else {
      if (!c_2.d(activity, PHONE_STATE_PERMISSIONS)) {
        activity.showPermissionRationale();
      } else {
        activity.showPhoneStateDenied();
      }
    }
  }
}
