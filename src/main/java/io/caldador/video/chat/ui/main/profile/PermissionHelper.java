/*
 * Drives EditProfileActivity's storage, camera and location permission flows through three steps.
 * If the whole group is already held, the matching action runs at once. If a rationale should be
 * shown, the activity gets a dialog callback. Otherwise the system request is made directly. The
 * request codes 4, 5 and 6 are shared between the request methods, the dialog callbacks and
 * onRequestPermissionsResult, so those codes must stay identical everywhere for results to reach
 * the right branch.
 */
package io.caldador.video.chat.ui.main.profile;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {
    private final static String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Camera and write-storage are requested and checked together, so createPhotoFile is reached
     * only when both are granted.
     */
    private final static String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private final static String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Dialog path: proceed issues the same system request, with the same code, that the direct
     * path uses, so the answer arrives at the same result branch.
     */
    private static final class StoragePermissionCallback implements PermissionRequest {
        /**
         * Held weakly so that a pending dialog callback does not keep a finished activity alive.
         * proceed does nothing once the activity has been collected.
         */
        private final WeakReference<EditProfileActivity> activityRef;

        private StoragePermissionCallback(EditProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 4);
        }

        /**
         * Declining the dialog runs no action for this group.
         */
        @Override
        public void cancel() {

        }
    }

    private static final class CameraPermissionCallback implements PermissionRequest {
        private final WeakReference<EditProfileActivity> activityRef;

        private CameraPermissionCallback(EditProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 5);
        }

        @Override
        public void cancel() {

        }
    }

    private static final class LocationPermissionCallback implements PermissionRequest {
        private final WeakReference<EditProfileActivity> activityRef;

        private LocationPermissionCallback(EditProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 6);
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Grants are checked first for every code. A rationale appears only when
     * shouldShowRequestPermissionRationale returns false for that group. Unknown codes are ignored.
     */
    static void onRequestPermissionsResult(EditProfileActivity activity, int requestCode, int[] grantResults) {
        // verifyPermissions needs every entry to be granted. For example, a code 6 result with
        // coarse location granted but fine location denied is not verified, so it falls through to
        // the location rationale test below.
        if (requestCode == 4 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.openGallery();
        } else if (requestCode == 5 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.createPhotoFile();
        } else if (requestCode == 6 && PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkLocationSettings();
        } else if (requestCode == 4 && !PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            activity.showStorageRationale();
        } else if (requestCode == 5 && !PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            activity.showCameraAndStorageRationale();
        } else if (requestCode == 6 && !PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
            activity.showLocationRationale();
        }
    }

    /**
     * Checks the grant before the rationale, so a user who already holds both storage permissions
     * goes straight to the gallery with no dialog and no system prompt.
     */
    static void requestStoragePermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.openGallery();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
            activity.showStoragePermissionDialog(new StoragePermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 4);
        }
    }

    static void requestCameraPermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.createPhotoFile();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            activity.showCameraStoragePermissionDialog(new CameraPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 5);
        }
    }

    static void requestLocationPermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.checkLocationSettings();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
            activity.showLocationPermissionDialog(new LocationPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 6);
        }
    }
}
