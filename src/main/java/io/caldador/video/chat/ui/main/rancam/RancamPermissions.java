/*
 * Decides how a tap on the intro's start button proceeds: straight to RancamActivity, through a
 * rationale dialog, or into a system permission request with code 9. The result of that request
 * comes back through handlePermissionResult. Both request paths use REQUIRED_PERMISSIONS and the
 * same code, and handlePermissionResult checks that code before acting.
 */
package io.caldador.video.chat.ui.main.rancam;

import androidx.fragment.app.FragmentActivity;

import g.a.b_2;
import g.a.c_2;

import java.lang.ref.WeakReference;

final class RancamPermissions {
   private static final String[] REQUIRED_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO"};

   static void handlePermissionResult(RancamIntroFragment fragment, int requestCode, int[] grantResults) {
      // Results for any other request code are ignored.
      if (requestCode == 9) {
         if (c_2.f(grantResults)) {
            fragment.openRancamActivity();
         } else if (!c_2.e(fragment, REQUIRED_PERMISSIONS)) {
            fragment.showCameraPermissionDialog();
         }
      }
   }

   static void requestCameraPermissions(RancamIntroFragment fragment) {
      FragmentActivity activity = fragment.getActivity();
      String[] permissions = REQUIRED_PERMISSIONS;
      if (c_2.b(activity, permissions)) {
         fragment.openRancamActivity();
      } else if (c_2.e(fragment, permissions)) {
         fragment.showPermissionRationale(new RancamPermissions.FragmentPermissionCallback(fragment));
      } else {
         fragment.requestPermissions(permissions, 9);
      }

   }

   private static final class FragmentPermissionCallback implements b_2 {
      /**
       * Weak so that a pending dialog callback does not keep the fragment alive; if the fragment
       * has been collected, a() does nothing.
       */
      private final WeakReference<RancamIntroFragment> fragmentRef;

      private FragmentPermissionCallback(RancamIntroFragment fragment) {
         this.fragmentRef = new WeakReference<>(fragment);
      }

      @Override
      public void a() {
         RancamIntroFragment fragment = this.fragmentRef.get();
         if (fragment == null) {
            return;
         }

         fragment.requestPermissions(RancamPermissions.REQUIRED_PERMISSIONS, 9);
      }

      @Override
      public void cancel() {
      }
   }
}
