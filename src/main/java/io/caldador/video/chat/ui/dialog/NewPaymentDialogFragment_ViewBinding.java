/*
 * Assigns NewPaymentDialogFragment's six annotated fields to the spinners, input holders and
 * inputs found in the payment dialog layout. The fragment calls ButterKnife.bind in
 * onCreateDialog, which creates this object, and calls unbind in onDestroyView. No click listeners
 * are attached here; the dialog's buttons are wired by the fragment itself.
 */
package io.caldador.video.chat.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.caldador.video.chat.R;

public class NewPaymentDialogFragment_ViewBinding implements Unbinder {
    private NewPaymentDialogFragment target;

    public NewPaymentDialogFragment_ViewBinding(NewPaymentDialogFragment target, View view) {
        this.target = target;

        target.paymentSpinner = Utils.findRequiredViewAsType(view, R.id.payment_spinner, "field 'paymentSpinner'", Spinner.class);
        target.bankSpinner = Utils.findRequiredViewAsType(view, R.id.bank_spinner, "field 'bankSpinner'", Spinner.class);
        target.holder_1 = Utils.findRequiredViewAsType(view, R.id.input_holder1, "field 'holder_1'", TextInputLayout.class);
        target.holder_2 = Utils.findRequiredViewAsType(view, R.id.input_holder2, "field 'holder_2'", TextInputLayout.class);
        target.input1 = Utils.findRequiredViewAsType(view, R.id.input1, "field 'input1'", EditText.class);
        target.input2 = Utils.findRequiredViewAsType(view, R.id.input2, "field 'input2'", EditText.class);
    }

    @Override
    public void unbind() {
        final NewPaymentDialogFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.paymentSpinner = null;
        target.bankSpinner = null;
        target.holder_1 = null;
        target.holder_2 = null;
        target.input1 = null;
        target.input2 = null;
    }
}
