package io.caldador.video.chat.ui.alert;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.ui.SplashActivity;
import io.caldador.video.chat.ui.dialog2.DialogActivity;
import io.caldador.video.chat.util.DialogUtils;

/**
 * Shown when the server no longer accepts the session. The dialog stays until the user signs in
 * again, which ends the stored session and restarts the app from the splash screen.
 */
public class UnauthorizedActivity extends DialogActivity {

    SessionManager session;

    public static void start(Context context) {
        Intent intent = new Intent(context, UnauthorizedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected AlertDialog createDialog() {
        App.from(this).getAppComponent().injectUnauthorized(this);
        AlertDialog.Builder builder = DialogUtils.createAlertDialogBuilder(this);
        builder.setMessage(R.string.unauthorized_message);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> signInAgain());
        return builder.create();
    }

    private void signInAgain() {
        session.logout();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean isPersistent() {
        return true;
    }
}
