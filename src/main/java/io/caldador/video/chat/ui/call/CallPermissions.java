/*
 * Gates accepting an incoming call on the camera, audio-settings and microphone permissions.
 * requestCallPermissions accepts at once if all three are held, shows a rationale whose callback
 * asks again, or asks the system directly with request code 7. The fragment must pass the system's
 * answer to onRequestPermissionsResult, which accepts the call on a full grant or reports a
 * never-ask-again denial.
 */
package io.caldador.video.chat.ui.call;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CallPermissions {
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.RECORD_AUDIO
    };


    static void requestCallPermissions(IncomingCallFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            fragment.acceptCall();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS)) {
            fragment.showRationale(new PermissionCallback(fragment));
        } else {
            // Code 7 must match the case in onRequestPermissionsResult and the code used in
            // PermissionCallback.proceed.
            fragment.requestPermissions(PERMISSIONS, 7);
        }
    }

    static void onRequestPermissionsResult(IncomingCallFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 7:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.acceptCall();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, PERMISSIONS)) {
                    fragment.onNeverAskAgain();
                }
                break;
        }
    }


    private static final class PermissionCallback implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a destroyed fragment alive; proceed
         * then does nothing.
         */
        private final WeakReference<IncomingCallFragment> fragmentRef;


        private PermissionCallback(IncomingCallFragment callFragment) {
            fragmentRef = new WeakReference<>(callFragment);
        }

        @Override
        public void proceed() {
            IncomingCallFragment callFragment = fragmentRef.get();
            if (callFragment == null) {
                return;
            }
            callFragment.requestPermissions(PERMISSIONS, 7);
        }

        @Override
        public void cancel() {
            // No-op
        }
    }
}
