package io.caldador.video.chat.ui.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.TestUsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StandInServer;

/** The payout screen: payout methods and payout requests, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    @Test
    public void aUserAddsAPaypalAccountAndRequestsAPayout() {
        long me = TestUsers.signedIn(0, 5000);
        ExchangeActivity activity = withPaypalAccount();

        activity.findViewById(R.id.request_btn).performClick();
        TestUsers.waitFor(() -> !server.payouts().isEmpty());
        int amount = activity.getResources().getIntArray(R.array.cash_options)[0];
        assertEquals(1, server.payouts().size());
        assertTrue(server.payouts().get(0), server.payouts().get(0).startsWith(me + ":" + amount + ":"));
    }

    @Test
    public void aPayoutAboveTheBalanceIsRefusedOnTheScreen() {
        TestUsers.signedIn(0, 3500);
        ExchangeActivity activity = withPaypalAccount();

        ((Spinner) activity.findViewById(R.id.cash_spinner)).setSelection(1);
        activity.findViewById(R.id.request_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestUsers.waitFor(() -> {
            TextView shown = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return shown != null && activity.getString(R.string.not_enough_cash_to_request).equals(shown.getText().toString());
        });
        assertTrue(server.payouts().isEmpty());
    }

    /** The payout screen once the signed-in user has added a PayPal account on it (the form starts on PayPal). */
    private static ExchangeActivity withPaypalAccount() {
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        Spinner payments = activity.findViewById(R.id.payment_spinner);
        TextView addPayment = activity.findViewById(R.id.add_payment);
        TestUsers.waitFor(() -> activity.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertEquals(activity.getString(R.string.add_payment_method), addPayment.getText().toString());

        activity.findViewById(R.id.payment_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Outside Korea the form starts on PayPal: no bank list, OK enabled.
        assertEquals(View.GONE, dialog.findViewById(R.id.bank_spinner).getVisibility());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        ((EditText) dialog.findViewById(R.id.input1)).setText("me@mail.example");
        ((EditText) dialog.findViewById(R.id.input2)).setText("Me");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.waitFor(() -> payments.getCount() == 1);
        return activity;
    }
}
