/*
 * Screen where the user turns their stored cash balance into a payout request to a saved payment
 * method. onCreate fills the amount spinner from the cash_options array, or with a single
 * not-enough-cash entry when the locally stored balance is under 3000, and then starts
 * loadPayments, whose result either fills the payment spinner or shows the add-payment prompt.
 * Each load, add, delete and error handler shows or hides progress, addPayment and the
 * paymentSpinner/paymentIcon pair as a group. The click handlers read that visibility to decide
 * what a tap means. The balance kept by PrefsUtils is rewritten from every payments load and every
 * payout response.
 */
package io.caldador.video.chat.ui.exchange;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.google.android.material.snackbar.Snackbar;

import h.g_2;

import io.grpc.Status;
import io.caldador.video.chat.R;
import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.rpc.api.payment.messages.BankAccount;
import io.caldador.video.chat.rpc.api.payment.messages.BitcoinAccount;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethod;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethodsResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PayoutRequest;
import io.caldador.video.chat.rpc.api.payment.messages.PaypalAccount;
import io.caldador.video.chat.grpc.api.account.model.PayoutResponse;
import io.caldador.video.chat.task.api.GetBannerOnSubscribe;
import io.caldador.video.chat.task.api.GetEmptyOnSubscribe;
import io.caldador.video.chat.task.api.PayoutOnSubscribe;
import io.caldador.video.chat.task.api.SettingsRequest;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.adapter.ObjectArrayAdapter;
import io.caldador.video.chat.ui.adapter.StringAdapter;
import io.caldador.video.chat.ui.dialog.HelpDialogFragment;
import io.caldador.video.chat.ui.dialog.NewPaymentDialogFragment;
import io.caldador.video.chat.ui.dialog.ProgressDialogFragment;
import io.caldador.video.chat.ui.main.more.history.HistoryActivity;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.SnackbarUtils;
import io.caldador.video.chat.util.ViewUtils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Acts as the listener for both spinners, and receives newly entered payment methods from
 * NewPaymentDialogFragment through onPaymentSubmitted.
 */
public class ExchangeActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, NewPaymentDialogFragment.PaymentCallback {
    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.payment_icon)
    ImageView paymentIcon;

    @BindView(R.id.add_payment)
    TextView addPayment;

    @BindView(R.id.cash)
    TextView cashText;

    @BindView(R.id.currency)
    TextView currencyText;

    @BindView(R.id.cash_spinner)
    Spinner cashSpinner;

    @BindView(R.id.payment_spinner)
    Spinner paymentSpinner;

    @BindView(R.id.request_btn)
    Button requestButton;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Rebuilt each time a method list is shown, and null until the first load, add or delete sets
     * it; updatePaymentIcon returns early while it is null.
     */
    private PaymentMethodAdapter paymentAdapter;
    /**
     * Holds the value returned when loadPayments starts its request, so that onDestroy can check
     * it; the add, delete and payout requests are not stored anywhere.
     */
    private g_2 loadSubscription;
    /**
     * Amounts in the same order as the entries of the full cash spinner, so a spinner position
     * indexes straight into this array.
     */
    private int[] cashOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_activity);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setTitle(R.string.title_exchange);

        int cash = PrefsUtils.getCash(this);

        // Shows the locally stored balance at once; onPaymentsLoaded later overwrites it with the
        // balance the server returns.
        cashText.setText(NumberFormat.getInstance().format(cash));

        cashOptions = getResources().getIntArray(R.array.cash_options);
        final String[] cashStrings = new String[cashOptions.length];

        for (int i = 0; i < cashOptions.length; i++) {
            // Each amount is formatted with the default locale's grouping (for example, 5000
            // becomes "5,000" in a US locale) and then placed into cash_format.
            cashStrings[i] = getString(R.string.cash_format, NumberFormat.getInstance().format(cashOptions[i]));
        }

        String[] limitedCash = new String[]{
                getString(R.string.not_enough_cash_to_request)
        };

        // With less than 3000 stored, the amount spinner shows only a message and neither spinner
        // gets this activity as its listener. The currency text therefore stays unfilled, and
        // picking a payment never updates the icon.
        if (PrefsUtils.getCash(this) >= 3000) {
            paymentSpinner.setOnItemSelectedListener(this);
            cashSpinner.setAdapter(new StringAdapter(this, cashStrings));
            cashSpinner.setOnItemSelectedListener(this);
            cashSpinner.setSelection(0);

            // Fills in the converted value for option 0 directly instead of waiting for a
            // selection callback.
            updateCurrencyText(0);
        } else {
            cashSpinner.setAdapter(new StringAdapter(this, limitedCash));
            cashSpinner.setSelection(0);
        }

        // Runs in both branches, so the method list and the server balance load even when a payout
        // cannot be made.
        loadPayments();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exchange, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadSubscription != null && !loadSubscription.d()) {
            loadSubscription.e();
            loadSubscription = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, and any parent other than cashSpinner is treated as
        // the payment spinner.
        if (parent == cashSpinner) {
            updateCurrencyText(position);
        } else {
            updatePaymentIcon(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        if (item.getItemId() == R.id.help) {
            // Opens the payout FAQ layout in a help dialog.
            HelpDialogFragment fragment = HelpDialogFragment.newInstance(R.layout.payout_faq_dialog);
            fragment.M2(getSupportFragmentManager(), "help");
            return true;
        }

        if (item.getItemId() == R.id.menu_history) {
            HistoryActivity.startExchangeHistory(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick
    void onPaymentHolderClick() {
        // Taps are ignored while a load, add or delete is running.
        if (progress.getVisibility() == View.VISIBLE) {
            return;
        }

        // addPayment is visible only when no method is listed, which means it shows either the
        // empty-list prompt or a load error.
        if (addPayment.getVisibility() == View.VISIBLE) {
            // Only the empty-list prompt set by onPaymentsLoaded has a left drawable, and
            // showPaymentsLoadError clears it. A tap on the error text therefore retries the load,
            // while a tap on the prompt opens the add dialog.
            if (addPayment.getCompoundDrawables()[0] == null) {
                loadPayments();
            } else {
                // Adding a method needs at least 3000 in the stored balance, the same threshold
                // onCreate uses.
                if (PrefsUtils.getCash(this) >= 3000) {
                    NewPaymentDialogFragment fragment = NewPaymentDialogFragment.newInstance();
                    fragment.setListener(this);
                    fragment.show(getSupportFragmentManager(), "payment");
                } else {
                    SnackbarUtils.showSnackbar(addPayment, R.string.not_enough_cash_to_exchange);
                }
            }
        }
    }

    @OnLongClick
    boolean onPaymentHolderLongClick() {
        // Check if we are loading payment methods
        if (progress.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (paymentSpinner.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Check if we have an payment method specified
        if (paymentSpinner.getCount() <= 0) {
            return false;
        }

        // Opens the add/edit dialog pre-filled with whichever method the payment spinner currently
        // shows.
        final PaymentMethod payment = (PaymentMethod) paymentSpinner.getSelectedItem();
        NewPaymentDialogFragment fragment = NewPaymentDialogFragment.newEditInstance(payment);
        fragment.show(getSupportFragmentManager(), "payment");

        return true;
    }

    @OnClick
    void onRequestClick() {
        // The amount is read before any check. In limited mode the spinner holds one message
        // entry, so position 0 still maps to cashOptions[0].
        final int cash = cashOptions[cashSpinner.getSelectedItemPosition()];

        if (paymentSpinner.getCount() == 0) {
            Snackbar.make(requestButton, R.string.payment_not_set, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // The check uses the locally stored balance: with 4000 stored and 5000 selected, the
        // method stops here and never contacts the server.
        if (PrefsUtils.getCash(this) < cash) {
            Snackbar.make(requestButton, R.string.not_enough_cash_to_request, Snackbar.LENGTH_SHORT).show();
            return;
        }

        PaymentMethod method = (PaymentMethod) paymentSpinner.getSelectedItem();

        final ProgressDialogFragment dialog = ProgressDialogFragment.showWithMessage(getSupportFragmentManager(), getString(R.string.requesting));
        PayoutRequest request = new PayoutRequest();
        request.paymentId = method.id;
        request.amount = cash;

        PayoutOnSubscribe.create(request)
                .s(h.h.c.a_2.a())
                .F(response -> onPayoutSuccess(cash, dialog, response)
                        , error -> onPayoutError(dialog, error));
    }

    /**
     * Replaces the prompt text with the error and clears the drawable, which marks addPayment as a
     * retry target for onPaymentHolderClick.
     */
    private void showPaymentsLoadError(Throwable err) {
        i.a.a_2.b(err, "Failed to get payments");
        String errorText = ErrorMessages.getErrorMessage(this, err, this::getPaymentsErrorText);
        addPayment.setText(errorText);
        ViewUtils.clearCompoundDrawables(addPayment);

        progress.setVisibility(View.GONE);
        addPayment.setVisibility(View.VISIBLE);
    }

    /**
     * The status is ignored, so every payments-load failure passed through ErrorMessages maps to
     * the same text.
     */
    private String getPaymentsErrorText(Status status) {
       return getString(R.string.failed_to_get_payments_unknown);
    }

    /**
     * Status-to-text mapping for payouts: RESOURCE_EXHAUSTED means not enough cash, NOT_FOUND
     * means no payment method, and anything else gives the generic error.
     */
    private String getRequestErrorText(Status status) {
        if (status.getCode() == Status.Code.RESOURCE_EXHAUSTED) {
            return getString(R.string.not_enough_cash_to_request);
        }

        if (status.getCode() == Status.Code.NOT_FOUND) {
            return getString(R.string.payment_not_set);
        }

        return getString(R.string.error_unknown);
    }

    private String getPaymentErrorText(Status status) {
        return getString(R.string.error_unknown);
    }

    /**
     * A duplicate method (ALREADY_EXISTS) gets its own message; any other status gives the generic
     * error.
     */
    private String getAddPaymentErrorText(Status status) {
       if (status.getCode() == Status.Code.ALREADY_EXISTS) {
           return getString(R.string.payment_option_already_exists);
       }

       return getString(R.string.error_unknown);
    }

    /**
     * Shows only the method just added. The adapter is rebuilt from a one-element array, so
     * methods listed earlier drop out of the spinner until the next loadPayments.
     */
    private void showSinglePayment(PaymentMethod newMethod) {
        PaymentMethod[] methods = new PaymentMethod[1];
        methods[0] = newMethod;

        // Skips all view updates when any of these view references is null.
        if (paymentSpinner == null || paymentIcon == null || progress == null) {
            return;
        }

        paymentAdapter = new PaymentMethodAdapter(this, methods);
        paymentSpinner.setAdapter(paymentAdapter);

        // The listener is set only when onCreate took the 3000-or-more branch, so the currency
        // text is refreshed only in that mode.
        if (cashSpinner.getOnItemSelectedListener() != null) {
            updateCurrencyText(cashSpinner.getSelectedItemPosition());
        }

        paymentIcon.setVisibility(View.VISIBLE);
        paymentSpinner.setVisibility(View.VISIBLE);

        progress.setVisibility(View.GONE);
    }

    private void showAddPaymentError(Throwable err) {
        i.a.a_2.b(err, "Failed to add a new payment method");
        if (addPayment == null || progress == null) {
            return;
        }

        String errorText = ErrorMessages.getErrorMessage(this, err, this::getAddPaymentErrorText);
        Snackbar.make(requestButton, errorText, Snackbar.LENGTH_LONG).show();

        addPayment.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    private void onPayoutSuccess(int cash, ProgressDialogFragment dialog, PayoutResponse data) {
        // The balance is taken from the server's response rather than by subtracting the requested
        // amount locally.
        PrefsUtils.setCash(this, data.cash);

        if (cashText != null && requestButton != null) {
            String cash_format = NumberFormat.getInstance()
                    .format(data.cash);
            cashText.setText(cash_format);

            // Show requested successful message
            Snackbar.make(requestButton, getString(R.string.payout_request, String.valueOf(cash)), Snackbar.LENGTH_SHORT).show();
        }
        // The dialog is dismissed outside the view check, so it closes even when the views are
        // gone.
        DialogUtils.dismissDialogFragment(dialog);
    }

    private void onPayoutError(ProgressDialogFragment dialog, Throwable err) {
        i.a.a_2.b(err, "Failed to request payout");
        String errorText = ErrorMessages.getErrorMessage(this, err, this::getRequestErrorText);

        if (requestButton != null) {
            Snackbar.make(requestButton, errorText, Snackbar.LENGTH_SHORT).show();
        }
        DialogUtils.dismissDialogFragment(dialog);
    }

    private void updateCurrencyText(int selectedIndex) {
        // The option is scaled by 10; for example, option 5000 gives 50000.
        final int cash = cashOptions[selectedIndex] * 10;

        if (Locale.getDefault().equals(Locale.KOREA)) {
            // In the Korean locale the scaled value is shown as is, for example "50,000".
            currencyText.setText(NumberFormat.getInstance().format(cash));
        } else {
            // Elsewhere the value is multiplied by 0.0006, so 50000 becomes 30.
            currencyText.setText(NumberFormat.getInstance().format(cash * 0.0006f));
        }
    }

    private void updatePaymentIcon(int position) {
        if (paymentAdapter == null) {
            return;
        }

        PaymentMethod method = (PaymentMethod) paymentAdapter.getItem(position);

        // 0: bank, 1: PayPal, 2: Bitcoin
        switch (method.type) {
            case 0:
                paymentIcon.setImageResource(R.drawable.ic_bank_black_24dp);
                break;
            case 1:
                paymentIcon.setImageResource(R.drawable.ic_paypal_black_24dp);
                break;
            case 2:
                paymentIcon.setImageResource(R.drawable.ic_bitcoin_black_24dp);
                break;
        }
    }

    public static String getVerificationText(Context context, int status) {
        // Maps a method's verification status to a label: negative codes are rejection reasons, 0
        // is in review and 1 is verified. Any other value falls to unknown.
        switch (status) {
            case -4:
                return context.getString(R.string.invalid_attachment);
            case -3:
                return context.getString(R.string.invalid_information);
            case -2:
                return context.getString(R.string.name_not_match);
            case 0:
                return context.getString(R.string.in_review);
            case 1:
                return context.getString(R.string.verified);
            default:
                return context.getString(R.string.unknown);
        }
    }

    private void deletePayment(PaymentMethod method) {
        // Hides the list while the delete runs; onDeleteSuccess or onDeleteError decides what
        // appears afterwards.
        progress.setVisibility(View.VISIBLE);
        paymentSpinner.setVisibility(View.GONE);
        paymentIcon.setVisibility(View.GONE);

        GetBannerOnSubscribe.create(method)
                .s(h.h.c.a_2.a())
                .F(this::onDeleteSuccess, this::onDeleteError);
    }

    private void loadPayments() {
        // Hides every payment view and shows only the progress bar; onPaymentsLoaded or
        // showPaymentsLoadError then reveals the right views.
        progress.setVisibility(View.VISIBLE);
        addPayment.setVisibility(View.GONE);
        paymentSpinner.setVisibility(View.GONE);
        paymentIcon.setVisibility(View.GONE);

        loadSubscription = GetEmptyOnSubscribe.create()
                .s(h.h.c.a_2.a())
                .F(this::onPaymentsLoaded
                        , this::showPaymentsLoadError);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExchangeActivity.class));
    }

    private void onDeleteConfirmed(PaymentMethod paymentMethod, DialogInterface dialog, int which) {
        // Reached only from the delete button of the dialog built in showDeleteConfirm.
        deletePayment(paymentMethod);
    }

    private void onDeleteSuccess(AccountResponse response) {
        // An empty adapter empties the spinner, and addPayment is shown in its place.
        paymentAdapter = new PaymentMethodAdapter(this, new PaymentMethod[0]);
        paymentSpinner.setAdapter(paymentAdapter);
        progress.setVisibility(View.GONE);
        addPayment.setVisibility(View.VISIBLE);
    }

    private void onDeleteError(Throwable error) {
        // Brings back the spinner and icon that deletePayment hid, because the method was not
        // removed.
        paymentSpinner.setVisibility(View.VISIBLE);
        paymentIcon.setVisibility(View.VISIBLE);

        progress.setVisibility(View.GONE);

        String errorText = ErrorMessages.getErrorMessage(this, error, this::getPaymentErrorText);
        if (requestButton != null) {
            Snackbar.make(requestButton, errorText, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void onPaymentsLoaded(PaymentMethodsResponse data) {
        final PaymentMethod[] methods = data.methods;

        // An empty list shows the prompt with a left drawable, which onPaymentHolderClick uses to
        // tell the prompt apart from an error.
        if (methods.length == 0) {
            ViewUtils.setLeftDrawableRes(addPayment, R.drawable.ic_add_circle_outline_black_36dp);
            addPayment.setText(R.string.add_payment_method);

            progress.setVisibility(View.GONE);
            addPayment.setVisibility(View.VISIBLE);
        } else {
            paymentAdapter = new PaymentMethodAdapter(this, methods);
            paymentSpinner.setAdapter(paymentAdapter);

            if (cashSpinner.getOnItemSelectedListener() != null) {
                updateCurrencyText(cashSpinner.getSelectedItemPosition());
            }

            paymentIcon.setVisibility(View.VISIBLE);
            paymentSpinner.setVisibility(View.VISIBLE);

            progress.setVisibility(View.GONE);
        }

        // The server balance is stored and shown whether or not any methods came back.
        PrefsUtils.setCash(this, data.cash);
        cashText.setText(NumberFormat.getInstance().format(data.cash));
    }

    @Override
    public void onPaymentSubmitted(PaymentMethod method) {
        progress.setVisibility(View.VISIBLE);
        addPayment.setVisibility(View.GONE);

        SettingsRequest.create(method)
                .s(h.h.c.a_2.a())
                .F(this::showSinglePayment, this::showAddPaymentError);
    }

    public void showDeleteConfirm(PaymentMethod paymentMethod) {
        // No dialog is built once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        androidx.appcompat.app.b_2.a_2 builder = DialogUtils.createAlertDialogBuilder(this);
        builder.g(R.string.delete_this_payment);
        // The delete button hands the same method on to onDeleteConfirmed, which starts
        // deletePayment.
        builder.m(R.string.btn_delete
                , (dialog, which) -> onDeleteConfirmed(paymentMethod, dialog, which));
        builder.k(android.R.string.cancel, null);
        builder.t();
    }

    /**
     * Shows each method as one line of text, for example "(<status label>) <name> - <email>" for
     * PayPal.
     */
    private class PaymentMethodAdapter extends ObjectArrayAdapter<PaymentMethod> {
        public PaymentMethodAdapter(Context context, PaymentMethod[] data) {
            super(context, data);
        }

        @Override
        public void bindView(PaymentMethod data, int pos, View view) {
            TextView text = view.findViewById(android.R.id.text1);
            StringBuilder description = new StringBuilder();
            description.append("(");
            description.append(getVerificationText(getContext(), data.status));
            description.append(") ");

            // Any exception while parsing data.data shows parse_failure instead of a partial
            // description. A type outside 0 to 2 shows only the status prefix.
            try {
                switch (data.type) {
                    case 1:
                        PaypalAccount paypalAccount = PaypalAccount.parseFrom(data.data);
                        description.append(paypalAccount.name);
                        description.append(" - ");
                        description.append(paypalAccount.email);
                        break;
                    case 2:
                        BitcoinAccount btcAccount = BitcoinAccount.parseFrom(data.data);
                        description.append(btcAccount.email);
                        description.append(" - ");
                        description.append(btcAccount.address);
                        break;
                    case 0:
                        BankAccount bankAccount = BankAccount.parseFrom(data.data);
                        // Verified bank accounts show only the status
                        if (data.status != 1) {
                            description.append(bankAccount.bankName);
                            description.append(" - ");
                            description.append(bankAccount.accountNumber);
                        }
                        break;
                }

                text.setText(description.toString());
            } catch (Exception e) {
                text.setText(R.string.parse_failure);
            }
        }
    }
}
