package io.caldador.video.chat.ui.alert;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.dialog2.DialogActivity;
import io.caldador.video.chat.util.DialogUtils;

/**
 * Shown when the server says the service has moved to another app: the dialog stays and offers
 * that app's store page.
 */
public class MigrationActivity extends DialogActivity {

    private static final String EXTRA_PACKAGE = "package";

    public static void start(Context context, String packageName) {
        Intent intent = new Intent(context, MigrationActivity.class);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected AlertDialog createDialog() {
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE);
        AlertDialog.Builder builder = DialogUtils.createAlertDialogBuilder(this);
        builder.setTitle(R.string.title_migration);
        builder.setMessage(R.string.migration_message);
        builder.setPositiveButton(R.string.btn_install, (dialog, which) -> openStorePage(packageName));
        return builder.create();
    }

    private void openStorePage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    protected boolean isPersistent() {
        return true;
    }
}
