/*
 * Routes the profile screen's call buttons through runtime checks of the camera and audio
 * permissions. Each request method starts its call at once when c_2.b accepts the permissions.
 * When c_2.d accepts them it shows a dialog holding a retry object; otherwise it asks the system
 * with request code 16 or 17. onPermissionsResult receives the system's answer for those codes and
 * either starts the call or, when c_2.d rejects the set, shows the rationale. Both arrays hold the
 * same three permissions, so both paths ask for identical sets.
 */
package io.caldador.video.chat.ui.main.profile;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import g.a.b_2;
import g.a.c_2;

import java.lang.ref.WeakReference;

final class ProfilePermissions {

    private static final String[] CAMERA_AUDIO_PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO };
    private static final String[] CAMERA_AUDIO_SETTINGS_PERMISSIONS = { Manifest.permission.CAMERA, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO};

    static void onPermissionsResult(UserProfileActivity activity, int requestCode, int[] grantResults) {

        // Codes 16 and 17 must match the codes used by the request methods and the retry objects;
        // any other code is ignored.
        switch (requestCode) {
            case 16:
                if(c_2.f(grantResults)) {
                    activity.startOutgoingCall();
                } else {
                    if(!c_2.d(activity, CAMERA_AUDIO_PERMISSIONS)) {
                        activity.showPermissionRationale();
                    }
                }
                break;
            case 17:
                if(c_2.f(grantResults)) {
                    activity.startOutgoingVideoCall();
                } else {

                    if(!c_2.d(activity, CAMERA_AUDIO_SETTINGS_PERMISSIONS)) {
                        activity.showPermissionRationale();
                    }
                }
                break;

        }
    }

    static void requestCameraPermissions(UserProfileActivity activity) {
        if(c_2.b(activity, CAMERA_AUDIO_PERMISSIONS)) {
            activity.startOutgoingCall();
        } else {
            if (c_2.d(activity, CAMERA_AUDIO_PERMISSIONS)) {

                activity.showPermissionDialog(new CameraPermissionRetry(activity));

            } else {
                ActivityCompat.requestPermissions(activity, CAMERA_AUDIO_PERMISSIONS, 16);
            }
        }
    }

    static void requestCameraAudioPermissions(UserProfileActivity activity) {
        if(c_2.b(activity, CAMERA_AUDIO_SETTINGS_PERMISSIONS)) {
            activity.startOutgoingVideoCall();
        } else {
            if (c_2.d(activity, CAMERA_AUDIO_SETTINGS_PERMISSIONS)) {

                activity.showPermissionDialog(new CameraAudioPermissionRetry(activity));

            } else {
                ActivityCompat.requestPermissions(activity, CAMERA_AUDIO_SETTINGS_PERMISSIONS, 17);
            }
        }
    }

    /**
     * Re-issues request 17 when a() is called. The activity is held weakly so a pending dialog
     * does not keep it alive, and a() does nothing once the activity has been collected.
     */
    private final static class CameraAudioPermissionRetry implements b_2 {
        private final WeakReference<UserProfileActivity> activityRef;

        private CameraAudioPermissionRetry(UserProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void a() {
            UserProfileActivity activity = activityRef.get();
            if(activity == null) return;

            ActivityCompat.requestPermissions(activity, CAMERA_AUDIO_SETTINGS_PERMISSIONS, 17);
        }

        /**
         * Nothing is done on cancel, so the call is not started.
         */
        @Override
        public void cancel() {

        }
    }


    /**
     * Same as CameraAudioPermissionRetry, but for request code 16 and the plain call path.
     */
    private final static class CameraPermissionRetry implements b_2 {
        private final WeakReference<UserProfileActivity> activityRef;

        @Override
        public void a() {
            UserProfileActivity activity = activityRef.get();
            if(activity == null) return;

            ActivityCompat.requestPermissions(activity, CAMERA_AUDIO_PERMISSIONS, 16);
        }

        @Override
        public void cancel() {

        }

        private CameraPermissionRetry(UserProfileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

}
