/*
 * Launches camera capture, gallery picking and UCrop cropping for the calling activity, and hands
 * out fixed scratch files in the cache directory. takePhoto creates the destination file first and
 * returns it, because the camera writes into that file through a content URI instead of returning
 * the image. The crop entry points all funnel into cropImageWithOptions, and the themed and
 * colored variants fix a 500-pixel square result. Camera and gallery results arrive in the
 * activity's onActivityResult.
 */
package io.caldador.video.chat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.yalantis.ucrop.UCrop;

import io.caldador.video.chat.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoUtils {
    public static File takePhoto(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can handle the capture intent. Otherwise it falls through to
        // the failure toast below.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File
            }
            if (photoFile == null) {
                ToastUtils.showToastText(activity, "Failed to create a temp file.");
                return null;
            }

            // The authority string must match a provider declared for the app, or this call
            // throws.
            Uri photoURI = FileProvider.getUriForFile(activity,
                    "io.caldador.video.chat.provider", photoFile);

            // Each app that can handle the intent gets read and write access to the URI so the
            // camera can write the photo.
            for (ResolveInfo resolveInfo : activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                activity.grantUriPermission(resolveInfo.activityInfo.packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            if (photoFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // 815 is the request code the caller's onActivityResult receives for this capture.
                activity.startActivityForResult(takePictureIntent, 815);
                return photoFile;
            }
        }
        ToastUtils.showToastText(activity, "Failed to take a photo");
        return null;
    }

    private static File createImageFile() throws IOException {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique part to this timestamp prefix, so two photos taken in the
        // same second still get separate files.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile(imageFileName,  /* suffix */ ".jpg", storageDir /* directory */);
    }

    public static boolean cropImage(Activity activity, Uri originFile, Uri destFile, int toolbarColor, int statusBarColor) {
        return cropImageWithOptions(activity, originFile, destFile, toolbarColor, statusBarColor, null, null);
    }

    public static boolean cropImageWithOptions(Activity activity, Uri originFile, Uri destFile, int toolbarColor, int statusBarColor, Integer maxResultSize, Integer aspectRatioY) {
        final UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.d(80);
        options.f(statusBarColor);
        options.g(toolbarColor);
        options.b(toolbarColor);
        options.setToolbarTitle(activity.getString(R.string.title_edit_photo));
        options.e(4194304);

        // UCrop reads originFile and writes the cropped JPEG to destFile.
        UCrop uCrop = UCrop.of(originFile, destFile);
        uCrop.withOptions(options);

        // A non-null, non-negative maxResultSize caps the result to a square of that many pixels
        // per side.
        if (maxResultSize != null && maxResultSize >= 0) {
            uCrop.withMaxResultSize(maxResultSize, maxResultSize);
        }

        if (aspectRatioY != null && aspectRatioY > 0) {
            uCrop.withAspectRatio(1.0f, 1.0f);
        }

        // Returns true without waiting for the crop, which runs as a separate activity.
        uCrop.start(activity);

        return true;
    }

    public static boolean cropImageThemed(Activity activity, Uri originFile, Uri destFile) {
        // The toolbar uses the primary color and the status bar uses primaryDark, both resolved
        // against the activity's theme.
        return cropImageWithColors(activity, originFile, destFile, ResourcesCompat.getColor(activity.getResources(), R.color.primary, activity.getTheme()), ResourcesCompat.getColor(activity.getResources(), R.color.primaryDark, activity.getTheme()));
    }

    public static boolean cropImageWithColors(Activity activity, Uri originFile, Uri destFile, int toolbarColor, int statusBarColor) {
        // The fixed 500 and 1 give a result capped at 500 by 500 pixels with a 1:1 aspect ratio.
        return cropImageWithOptions(activity, originFile, destFile, toolbarColor, statusBarColor, 500, 1);
    }

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The openable category limits results to content that can be opened as a stream. 1583 is
        // the request code for the result.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, 1583);
    }

    public static File getOutputTmpFile(Context context) {
        try {
            // Every call uses the same file name, so all callers share and overwrite one file.
            // Null is returned if creating it fails.
            File tmpFile = new File(context.getCacheDir(), "output.tmp");
            if (!tmpFile.exists()) {
                tmpFile.createNewFile();
            }
            return tmpFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static File getThumbFile(Context context) {
        try {
            // Like the temp file, this is one fixed cache file reused across calls.
            File thumbFile = new File(context.getCacheDir(), "output.thumb");
            if (!thumbFile.exists()) {
                thumbFile.createNewFile();
            }
            return thumbFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void pickImage(Activity activity) {
        openGallery(activity);
    }

    public static boolean startCrop(Activity activity, Uri originFile, Uri destFile) {
        return cropImageThemed(activity, originFile, destFile);
    }

    public static File getCropFile(Context context) {
        return getOutputTmpFile(context);
    }

    public static File createThumbnailFile(Context context) {
        return getThumbFile(context);
    }
}
