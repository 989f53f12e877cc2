/*
 * Builds, shows and dismisses dialogs with the app's alert theme. buildImageDialog makes a builder
 * whose custom title is a centered row of images on the accent color, and createPermissionDialog
 * adds buttons on top of it that open this app's system settings page. Many public methods are
 * aliases that forward to these builders, handing back b_2.a_2 through the AlertDialog.Builder
 * type. The show and dismiss helpers swallow exceptions, so callers get no error when a window
 * cannot be shown or closed.
 */
package io.caldador.video.chat.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.b_2;
import androidx.core.content.c.f_2;
import androidx.fragment.app.DialogFragment;

import io.caldador.video.chat.R;

public class DialogUtils {

    /**
     * Uses default layout params, so images sit without the side margins given to the plus
     * separators.
     */
    private static void addImageToLayout(LinearLayout layout, int drawable) {
        ImageView view = new ImageView(layout.getContext());
        view.setImageResource(drawable);
        layout.addView(view);
    }

    /**
     * Single-image form of buildImageDialog.
     */
    public static b_2.a_2 createImageDialog(Context context, int resId) {
        return buildImageDialog(context, resId);
    }

    /**
     * A null dialog is ignored, and any exception from dismiss is swallowed.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {dialog.dismiss();} catch (Exception e) {}
        }
    }

    public static void dismissDialogFragment(DialogFragment fragment) {
        if (fragment != null) {
            // Any exception from dismissAllowingStateLoss is ignored, as in dismissDialog.
            try {fragment.dismissAllowingStateLoss();} catch (Exception e) {}
        }
    }

    /**
     * Every builder in this class comes from here, so all of them share
     * R.style.Theme_App_AlertDialog.
     */
    public static b_2.a_2 createAlertDialogBuilder(Context context) {
        return new b_2.a_2(context, R.style.Theme_App_AlertDialog);
    }

    /**
     * Needs at least one drawable; with none, drawables[0] throws. The 20dp vertical padding is
     * converted to pixels from the context's display metrics. With several drawables a plus icon
     * with 10dp side margins goes between each pair, so three drawables give image, plus, image,
     * plus, image: five views. The row becomes the custom title only; no message or buttons are
     * set here.
     */
    public static b_2.a_2 buildImageDialog(Context context, int... drawables) {
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                20,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setBackgroundColor(f_2.a(
                context.getResources(),
                R.color.primaryAccent,
                context.getTheme()
        ));
        content.setPadding(0, padding, 0, padding);
        content.setGravity(Gravity.CENTER);

        // A single drawable skips the separators and their margin params.
        if (drawables.length > 1) {
            int margin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10,
                    context.getResources().getDisplayMetrics());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin,0, margin,0);
            for (int i = 0; i < drawables.length; i++) {
                addImageToLayout(content, drawables[i]);
                // Keeps a separator from following the last image.
                if ( i < drawables.length - 1) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.permission_plus);
                    content.addView(imageView, params);
                }
            }
        } else {
            addImageToLayout(content, drawables[0]);
        }

        b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(context);
        builder.setCustomTitle(content);
        return builder;
    }

    /**
     * The positive button starts the system app-details settings screen for this package, built
     * from context.getPackageName(). The negative button has no listener, so pressing it only
     * closes the dialog.
     */
    public static b_2.a_2 createPermissionDialog(Context context, int... imageResources) {
        b_2.a_2 builder = buildImageDialog(context, imageResources);
        builder.setPositiveButton(R.string.btn_settings, (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        });
        builder.setNegativeButton(R.string.btn_not_now, null);
        return builder;
    }

    /**
     * Resolves the string resource and delegates to showProgressDialogText.
     */
    public static ProgressDialog showProgressDialog(Context context, int messageId) {
        return showProgressDialogText(context, context.getString(messageId));
    }

    /**
     * Shows a non-cancelable ProgressDialog at once. If creating or showing it throws, null is
     * returned, so callers must allow for null before dismissing it.
     */
    public static ProgressDialog showProgressDialogText(Context context, String message) {
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage(message);
            dialog.show();
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Exceptions from show are swallowed and nothing is returned to the caller.
     */
    public static void showDialog(AlertDialog.Builder builder) {
        try {
            builder.show();
        } catch (Exception e) {}
    }

    /**
     * Alias of createAlertDialogBuilder, as is builder below.
     */
    public static AlertDialog.Builder createBuilder(Context context) {
        return createAlertDialogBuilder(context);
    }

    public static AlertDialog.Builder builder(Context context) {
        return createAlertDialogBuilder(context);
    }

    /**
     * Alias of createImageDialog, as is createIconBuilder below.
     */
    public static AlertDialog.Builder builderWithIcon(Context context, int resId) {
        return createImageDialog(context, resId);
    }

    public static AlertDialog.Builder createIconBuilder(Context context, int resId) {
        return createImageDialog(context, resId);
    }

    /**
     * permissionBuilder, createPermissionRequestDialog and createPermissionInfoDialog all forward
     * to buildImageDialog, so none of them has buttons.
     */
    public static AlertDialog.Builder permissionBuilder(Context context, int... drawables) {
        return buildImageDialog(context, drawables);
    }

    public static AlertDialog.Builder createPermissionRequestDialog(Context context, int... drawables) {
        return buildImageDialog(context, drawables);
    }

    public static AlertDialog.Builder createPermissionInfoDialog(Context context, int... drawables) {
        return buildImageDialog(context, drawables);
    }

    /**
     * permissionDeniedBuilder, createDeniedPermissionDialog and createNeverAskAgainDialog all
     * forward to createPermissionDialog, so each has the settings and not-now buttons.
     */
    public static AlertDialog.Builder permissionDeniedBuilder(Context context, int... imageResources) {
        return createPermissionDialog(context, imageResources);
    }

    public static AlertDialog.Builder createDeniedPermissionDialog(Context context, int... imageResources) {
        return createPermissionDialog(context, imageResources);
    }

    public static AlertDialog.Builder createNeverAskAgainDialog(Context context, int... imageResources) {
        return createPermissionDialog(context, imageResources);
    }

    /**
     * The two overloads pick dismissDialog or dismissDialogFragment by the argument's static type.
     */
    public static void dismiss(Dialog dialog) {
        dismissDialog(dialog);
    }

    public static void dismiss(DialogFragment fragment) {
        dismissDialogFragment(fragment);
    }
}
