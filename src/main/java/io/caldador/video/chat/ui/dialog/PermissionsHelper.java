/*
 * Gates video calls and collect calls on camera, audio-settings and audio-recording permissions
 * before UserDialogFragment starts them. Each entry point starts the call at once, shows an
 * explanation dialog whose retry object asks again, or requests the permissions directly. Request
 * code 14 belongs to the video path and 15 to the collect path, and onRequestPermissionsResult
 * uses the same codes to resume the matching call or show the never-ask dialog. The two retry
 * classes hold the fragment weakly and do nothing once it has been collected.
 */
package io.caldador.video.chat.ui.dialog;

import android.Manifest;

import g.a.b_2;
import g.a.c_2;

import java.lang.ref.WeakReference;

final class PermissionsHelper {
    private static final String[] cameraAndAudioPermissions;
    /**
     * Holds the same three permissions as the array above but is used only by the collect-call
     * path and request code 15.
     */
    private static final String[] cameraAndAudioPermissionsAlt;

    static {
        cameraAndAudioPermissions = new String[] {
                Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO
        };
        cameraAndAudioPermissionsAlt = new String[] {
                Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO
        };
    }

    static void onRequestPermissionsResult(UserDialogFragment fragment, int requestCode, int[] grantResults) {
        // Codes 14 and 15 must match the codes requested below: 14 leads to a video call and 15
        // to a collect call. Any other code is ignored.
        switch (requestCode) {
            case 14: {
                if (c_2.f(grantResults)) {
                    fragment.startVideoCallIfAllowed();
                } else if (!c_2.e(fragment, cameraAndAudioPermissions)) {
                    fragment.showNeverAskPermissionDialog();
                }
            }
            break;
            case 15: {
                if (c_2.f(grantResults)) {
                    fragment.startCollectCallIfAllowed();
                }
                else if (!c_2.e(fragment, cameraAndAudioPermissionsAlt)) {
                    fragment.showNeverAskPermissionDialog();
                }
            }
            break;
        }
    }

    static void videoCallWithPermissionCheck(UserDialogFragment fragment) {
        androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
        // The three branches run in order: start the call, show the explanation dialog with a
        // retry, or request permissions with code 14 so the answer comes back through
        // onRequestPermissionsResult.
        if (c_2.b(activity, cameraAndAudioPermissions)) {
            fragment.startVideoCallIfAllowed();
        } else if (c_2.e(fragment, cameraAndAudioPermissions)) {
            fragment.showPermissionDialog(new PermissionRetryFirst(fragment));
        } else {
            fragment.requestPermissions(cameraAndAudioPermissions, 14);
        }
    }

    static void collectCallWithPermissionCheck(UserDialogFragment fragment) {
        androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
        if (c_2.b(activity, cameraAndAudioPermissionsAlt)) {
            fragment.startCollectCallIfAllowed();
        } else if (c_2.e(fragment, cameraAndAudioPermissionsAlt)) {
            fragment.showPermissionDialog(new PermissionRetrySecond(fragment));
        } else {
            fragment.requestPermissions(cameraAndAudioPermissionsAlt, 15);
        }
    }

    private static final class PermissionRetryFirst implements b_2 {
        /**
         * A weak reference lets the fragment be collected while the dialog still holds this retry
         * object; a() then returns without requesting.
         */
        private final WeakReference<UserDialogFragment> fragmentRef;

        private PermissionRetryFirst(UserDialogFragment fragment) {
            this.fragmentRef = new WeakReference<UserDialogFragment>(fragment);
        }

        @Override public void a() {
            UserDialogFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.requestPermissions(cameraAndAudioPermissions, 14);
        }

        /**
         * Nothing happens here, so the call stays unstarted.
         */
        @Override public void cancel() {

        }
    }

    private static final class PermissionRetrySecond implements b_2 {
        private final WeakReference<UserDialogFragment> fragmentRef;

        private PermissionRetrySecond(UserDialogFragment fragment) {
            this.fragmentRef = new WeakReference<UserDialogFragment>(fragment);
        }

        @Override public void a() {
            UserDialogFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            fragment.requestPermissions(cameraAndAudioPermissionsAlt, 15);
        }

        @Override public void cancel() {

        }
    }
}
