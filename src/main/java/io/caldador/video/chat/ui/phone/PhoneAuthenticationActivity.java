package io.caldador.video.chat.ui.phone;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.dialog2.DialogActivity;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.MainLauncher;

/**
 * Shown when the server asks for phone verification before the account can be used. It tells the
 * user so and offers the support mail; closing it closes the screen.
 */
public class PhoneAuthenticationActivity extends DialogActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneAuthenticationActivity.class));
    }

    @Override
    protected AlertDialog createDialog() {
        AlertDialog.Builder builder = DialogUtils.createImageDialog(this, R.drawable.ic_phone_android_white_36dp);
        builder.setTitle(R.string.phone_authentication);
        builder.setMessage(R.string.phone_authentication_required);
        builder.setPositiveButton(R.string.btn_contact, (dialog, which) -> MainLauncher.openSupport(this));
        builder.setNegativeButton(R.string.btn_quit, null);
        return builder.create();
    }

    @Override
    protected boolean isPersistent() {
        return false;
    }
}
