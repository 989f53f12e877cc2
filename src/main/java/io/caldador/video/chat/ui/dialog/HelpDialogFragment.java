/*
 * Shows a help dialog whose body is a layout resource chosen by the caller, with an OK button and
 * a contact button that opens a support email. newInstance stores the layout id under "resId", g1
 * reads it back into layoutResId, and H2 inflates it, so g1 must have run before H2.
 */
package io.caldador.video.chat.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.b_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.util.DeviceUtils;
import io.caldador.video.chat.util.DialogUtils;

public class HelpDialogFragment extends b_2 {
    private int layoutResId;

    private void sendSupportEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", this.L0(R.string.support_team) + "<support@helpdesk.example>", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, this.L0(R.string.settings_ask_a_question));
        // The body text is built from the context and the user id held by the app's data manager.
        intent.putExtra(Intent.EXTRA_TEXT, DeviceUtils.buildSupportInfo(this.s0(), App.from(this.s0()).dataManager.getUserId()));
        this.z2(Intent.createChooser(intent, this.L0(R.string.settings_ask_a_question)));
    }

    private void onContactClicked(DialogInterface d, int i) {
        sendSupportEmail();
    }

    public static HelpDialogFragment newInstance(int layoutResId) {
        HelpDialogFragment rtc = new HelpDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("resId", layoutResId);
        rtc.n2(bundle);
        return rtc;
    }

    @Override public Dialog H2(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this.s0()).inflate(layoutResId, null, false);
        androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createImageDialog(this.s0(), R.drawable.ic_live_help_white_36dp);
        builder.s(view);
        builder.m(android.R.string.ok, null);
        // The btn_contact label is paired with a listener that sends the support email, while the
        // OK button has no listener.
        builder.i(R.string.btn_contact, (d, i) -> onContactClicked(d, i));
        return builder.a();
    }

    @Override public void g1(Bundle savedInstanceState) {
        super.g1(savedInstanceState);
        layoutResId = this.q0().getInt("resId");
    }
}
