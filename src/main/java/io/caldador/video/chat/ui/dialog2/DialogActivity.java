/*
 * Activity whose whole content is one AlertDialog built by the subclass in onCreate. A
 * non-persistent dialog is shown at once and finishes the activity when dismissed. A persistent
 * one is made non-cancelable and shown from onResume whenever the activity resumes and it is not
 * showing. onDestroy removes the dismiss listener before dismissing, so teardown does not call
 * finish through onDialogDismissed.
 */
package io.caldador.video.chat.ui.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public abstract class DialogActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so it is non-null by the time onResume and onDestroy use it.
     */
    protected AlertDialog dialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = createDialog();

        if (isPersistent()) {
            // Not shown here; onResume, which runs after onCreate, shows it.
            dialog.setCancelable(false);
        } else {
            dialog.show();
            dialog.setOnDismissListener((di) -> {
                onDialogDismissed(di);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPersistent()) {
            // A persistent dialog is shown again whenever the activity resumes
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        super.onDestroy();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    protected abstract AlertDialog createDialog();

    protected abstract boolean isPersistent();

}
