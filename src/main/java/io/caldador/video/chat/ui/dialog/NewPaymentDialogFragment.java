/*
 * Shows a dialog for entering a new payout method (bank account, PayPal or Bitcoin) or for viewing
 * an existing one. The type code 0, 1 or 2 is shared by the spinner position, PaymentMethod.type
 * and every switch here. In new mode, picking a type runs onTypeSelected, which resets the inputs
 * and sets hints and input types; OK runs submitPayment, which validates the fields, packs them
 * into a serialized account message and hands the result to the listener. In edit mode the method
 * arrives as bytes in the arguments, onCreate parses it, and onCreateDialog shows its fields
 * read-only with a delete button that defers to the host activity.
 */
package io.caldador.video.chat.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.R;
import io.caldador.video.chat.rpc.api.payment.messages.BankAccount;
import io.caldador.video.chat.rpc.api.payment.messages.BitcoinAccount;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethod;
import io.caldador.video.chat.rpc.api.payment.messages.PaypalAccount;
import io.caldador.video.chat.ui.adapter.StringAdapter;
import io.caldador.video.chat.ui.exchange.ExchangeActivity;
import io.caldador.video.chat.util.CountryUtils;
import io.caldador.video.chat.util.DialogUtils;

public class NewPaymentDialogFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Non-null only when created by newEditInstance and the bytes parse; this alone selects edit
     * mode in onCreateDialog.
     */
    private PaymentMethod   payment;
    /**
     * If no listener is set, a valid submission neither closes the dialog nor reports the method.
     */
    private PaymentCallback listener;

    /**
     * True when the country code is "kr"; only then does the bank option keep OK enabled.
     */
    private boolean isKorean;

    Unbinder unbinder;
    @BindView(R.id.payment_spinner)
    Spinner         paymentSpinner;
    @BindView(R.id.bank_spinner)
    Spinner bankSpinner;
    @BindView(R.id.input_holder1)
    TextInputLayout holder_1;
    @BindView(R.id.input_holder2)
    TextInputLayout holder_2;
    @BindView(R.id.input1)
    EditText input1;
    @BindView(R.id.input2)
    EditText        input2;

    public static NewPaymentDialogFragment newInstance() {
        return new NewPaymentDialogFragment();
    }

    /**
     * The method travels as bytes under "payment" and is parsed back in onCreate.
     */
    public static NewPaymentDialogFragment newEditInstance(PaymentMethod payment) {
        NewPaymentDialogFragment dialog =  new NewPaymentDialogFragment();
        final Bundle args = new Bundle();
        args.putByteArray("payment", MessageNano.toByteArray(payment));
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            byte[] rawData = getArguments().getByteArray("payment");
            if (rawData != null) {
                try {
                    // On a parse failure payment stays null, so the dialog opens in new-payment
                    // mode.
                    payment = PaymentMethod.parseFrom(rawData);
                } catch (InvalidProtocolBufferNanoException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.payment_dialog, null, false);
        // Views are bound here because this dialog supplies its own inflated view instead of one
        // from onCreateView; onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, view);

        int icon = R.drawable.ic_payment_white_36dp;

        if (payment != null) {
            // Runs before the fields are filled, because onTypeSelected clears both inputs and
            // would erase the text set below.
            onTypeSelected(payment.type);

            paymentSpinner.setVisibility(View.GONE);
            bankSpinner.setVisibility(View.GONE);

            // If parsing throws, both fields show the failure text and stay enabled because the
            // disable calls are skipped; a type outside 0–2 leaves both fields empty but disabled.
            try {
                switch (payment.type) {
                    case 0:
                        BankAccount bankAccount = BankAccount.parseFrom(payment.data);
                        // The bank name and account number share the first field, so bank "X" with
                        // number 123 shows "(X) 123".
                        input1.setText("(" + bankAccount.bankName + ") " + bankAccount.accountNumber);
                        input2.setText(bankAccount.accountName);
                        icon = R.drawable.ic_bank_white_36dp;
                        break;
                    case 1:
                        PaypalAccount paypalAccount = PaypalAccount.parseFrom(payment.data);
                        input1.setText(paypalAccount.email);
                        input2.setText(paypalAccount.name);
                        icon = R.drawable.ic_paypal_white_36dp;
                        break;
                    case 2:
                        BitcoinAccount bitcoinAccount = BitcoinAccount.parseFrom(payment.data);
                        input1.setText(bitcoinAccount.email);
                        input2.setText(bitcoinAccount.address);
                        icon = R.drawable.ic_bitcoin_white_36dp;
                        break;
                }

                input1.setEnabled(false);
                input2.setEnabled(false);
            } catch (Exception e) {
                input1.setText(R.string.parse_failure);
                input2.setText(R.string.parse_failure);
            }

            // In edit mode the negative button deletes and OK only closes; nothing here can change
            // the stored method.
            androidx.appcompat.app.b_2.a_2 dialog = DialogUtils.createImageDialog(getContext(), icon);
            dialog.s(view);
            dialog.i(R.string.btn_delete, (dialogInterface, i) -> onDeleteClicked(dialogInterface, i));
            dialog.m(android.R.string.ok, null);
            return dialog.a();
        }

        isKorean = CountryUtils.getCountryCode(getContext())
                .equals("kr");

        // The listener is set before the adapter so that the spinner's selection reaches
        // onItemSelected, which re-runs onTypeSelected for that position.
        paymentSpinner.setOnItemSelectedListener(this);
        paymentSpinner.setAdapter(new StringAdapter(getContext(), getResources().getStringArray(R.array.payment_options)));

        // Korean users get the bank list and start on type 0; others get the not-supported list
        // and start on PayPal at position 1.
        if (isKorean) {
            bankSpinner.setAdapter(new StringAdapter(getContext(), getResources().getStringArray(R.array.bank_options)));
            onTypeSelected(0);
        } else {
            bankSpinner.setAdapter(new StringAdapter(getContext(), getResources().getStringArray(R.array.bank_not_supported)));
            paymentSpinner.setSelection(1);
            onTypeSelected(1);
        }

        androidx.appcompat.app.b_2.a_2 dialog = DialogUtils.createImageDialog(getContext(), R.drawable.ic_payment_white_36dp);
        dialog.s(view);
        dialog.d(false);
        dialog.m(android.R.string.ok, null);
        dialog.i(android.R.string.cancel, null);

        Dialog d = dialog.a();
        // The OK listener is replaced once the dialog is shown, because the button exists only
        // then; this keeps a failed validation from closing the dialog, so submitPayment dismisses
        // it explicitly.
        d.setOnShowListener(dialogInterface -> bindPositiveButton(dialogInterface));
        return d;
    }

    private void bindPositiveButton(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(view -> onConfirmClicked(dialog, view));
    }

    /**
     * During onCreateDialog getDialog() is still null, so the enabled state takes effect only on
     * later type changes, such as a non-Korean user switching to bank.
     */
    private void setPositiveEnabled(boolean enabled) {
        // The button is only available once the dialog has been created and shown.
        try {
            if (getDialog() != null) {
                ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                        .setEnabled(enabled);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Bank numbers take digits only, and OK is enabled only for Korean users.
     */
    private void showBankFields() {
        bankSpinner.setVisibility(View.VISIBLE);

        holder_1.setHint(getString(R.string.bank_account_number));
        holder_2.setHint(getString(R.string.bank_account_name));

        input1.setInputType(InputType.TYPE_CLASS_NUMBER);
        input2.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        setPositiveEnabled(isKorean);
    }

    private void showBitcoinFields() {
        bankSpinner.setVisibility(View.GONE);

        holder_1.setHint(getString(R.string.email_address));
        holder_2.setHint(getString(R.string.bitcoin_address));

        // Suggestions are turned off so the keyboard does not alter email or wallet text.
        input1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        setPositiveEnabled(true);
    }

    private void showPaypalFields() {
        bankSpinner.setVisibility(View.GONE);

        holder_1.setHint(getString(R.string.email_address));
        holder_2.setHint(getString(R.string.name));

        input1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input2.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        setPositiveEnabled(true);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        onTypeSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Clears both inputs and their errors and focuses the first input, then sets up the type; a
     * position outside 0–2 only resets.
     */
    private void onTypeSelected(int position) {
        input1.setText(null);
        input2.setText(null);

        holder_1.setErrorEnabled(false);
        holder_2.setErrorEnabled(false);

        holder_1.setError(null);
        holder_2.setError(null);

        input1.requestFocus();

        switch (position) {
            case 0:
                showBankFields();
                break;
            case 1:
                showPaypalFields();
                break;
            case 2:
                showBitcoinFields();
                break;
        }
    }

    private void onConfirmClicked(DialogInterface dialog, View view) {
        submitPayment(dialog);
    }

    /**
     * Assumes the host activity is an ExchangeActivity, as the cast requires; the confirmation is
     * shown there.
     */
    private void onDeleteClicked(DialogInterface dialog, int which) {
        ExchangeActivity exchange = (ExchangeActivity) getActivity();
        exchange.showDeleteConfirm(payment);
    }

    /**
     * Returns early when the views are already unbound, since paymentSpinner is then null.
     */
    private void submitPayment(DialogInterface dialog) {
        if (paymentSpinner == null) {
            return;
        }

        // The selected position becomes the stored type, so the order of the payment options array
        // must match codes 0–2; a position outside that range skips every check and submits with
        // no data set.
        int position = paymentSpinner.getSelectedItemPosition();

        PaymentMethod payment = new PaymentMethod();
        payment.type = position;

        String val;

        switch (position) {
            case 0:
                String number = input1.getText().toString();
                String owner = input2.getText().toString();

                // Fields are checked in order and the first failure shows its error, takes focus
                // and returns, leaving the dialog open.
                if (TextUtils.isEmpty(number)) {
                    holder_1.setErrorEnabled(true);
                    holder_1.requestFocus();
                    holder_1.setError(getString(R.string.bank_account_number_empty));
                    return;
                }

                holder_1.setError(null);
                holder_1.setErrorEnabled(false);

                if (TextUtils.isEmpty(owner)) {
                    holder_2.setErrorEnabled(true);
                    holder_2.requestFocus();
                    holder_2.setError(getString(R.string.bank_account_name_empty));
                    return;
                }

                BankAccount account = new BankAccount();
                account.accountNumber = number;
                account.accountName = owner;
                // The bank name is the text of the selected bank spinner entry.
                account.bankName = bankSpinner.getSelectedItem()
                        .toString();

                payment.data = MessageNano.toByteArray(account);
                break;
            case 1:
                val = input1.getText()
                        .toString();

                // An address must match the platform email pattern as well as be non-empty.
                if (TextUtils.isEmpty(val) || !Patterns.EMAIL_ADDRESS.matcher(val)
                        .matches()) {
                    holder_1.setErrorEnabled(true);
                    holder_1.setError(getString(R.string.email_address_invalid));
                    holder_1.requestFocus();
                    return;
                }

                holder_1.setError(null);
                holder_1.setErrorEnabled(false);

                String val_2 = input2.getText()
                        .toString();

                if (TextUtils.isEmpty(val_2)) {
                    holder_2.setErrorEnabled(true);
                    holder_2.requestFocus();
                    holder_2.setError(getString(R.string.name_empty));
                    return;
                }

                PaypalAccount paypalAccount = new PaypalAccount();
                paypalAccount.email = val;
                paypalAccount.name = val_2;

                payment.data = MessageNano.toByteArray(paypalAccount);
                break;
            case 2:
                val = input1.getText()
                        .toString();

                if (TextUtils.isEmpty(val) || !Patterns.EMAIL_ADDRESS.matcher(val)
                        .matches()) {
                    holder_1.setErrorEnabled(true);
                    holder_1.setError(getString(R.string.email_address_invalid));
                    holder_1.requestFocus();
                    return;
                }

                holder_1.setError(null);
                holder_1.setErrorEnabled(false);

                String bitcoin = input2.getText()
                        .toString();

                if (TextUtils.isEmpty(bitcoin)) {
                    holder_2.setErrorEnabled(true);
                    holder_2.requestFocus();
                    holder_2.setError(getString(R.string.bitcoin_address_empty));
                    return;
                }

                BitcoinAccount bitcoinAccount = new BitcoinAccount();
                bitcoinAccount.email = val;
                bitcoinAccount.address = bitcoin;

                payment.data = MessageNano.toByteArray(bitcoinAccount);
                break;
        }

        // Clears any leftover error on the second field once every check has passed.
        holder_2.setError(null);
        holder_2.setErrorEnabled(false);

        // The dialog closes before the listener receives the method.
        if (listener != null) {
            dialog.dismiss();
            listener.onPaymentSubmitted(payment);
        }
    }

    /**
     * Receives a method that has passed validation, with its type set to the spinner position and
     * its data holding the serialized account.
     */
    public interface PaymentCallback {

        void onPaymentSubmitted(PaymentMethod payment);

    }
}
