package io.caldador.video.chat.ui.main.more.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.grpc.api.payment.messages.ItemPurchaseRequest;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethod;
import io.caldador.video.chat.grpc.api.payment.messages.PayoutRequest;
import io.caldador.video.chat.ui.TestUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StandInServer;
import stub.server.TestClient;

/** The heart and cash histories, read from the server a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.start();
        server.reset();
    }

    private static HistoryActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    /** A user signs in and buys an item 21 times, a heart each: one page of history and more. */
    private void signInAfterTwentyOneBuys() {
        TestClient me = TestUsers.signIn("Spender", 0, 0);
        server.grantPoints(me.userId, 21);
        for (int i = 0; i < 21; i++) {
            ItemPurchaseRequest buy = new ItemPurchaseRequest();
            buy.item = "m.4";
            me.api().callPurchaseItem(buy);
        }
    }

    @Test
    public void theHeartHistoryShowsAPageAndTheNextOnRequest() {
        signInAfterTwentyOneBuys();
        HistoryActivity history = open(0);
        RecyclerView list = history.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("a page and the row that loads more", 21, list.getAdapter().getItemCount());
        assertEquals("-1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.point_log_point)).getText().toString());

        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() == 21
                && !((HistoryAdapter) list.getAdapter()).isLoading());

        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(View.GONE, history.findViewById(R.id.empty_title).getVisibility());
    }

    @Test
    public void aPageThatFailsToLoadCanBeRequestedAgain() {
        signInAfterTwentyOneBuys();
        HistoryActivity history = open(0);
        RecyclerView list = history.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();

        // The server is out of reach when the user asks for the next page.
        StandInServer.stop();
        try {
            list.findViewHolderForAdapterPosition(20).itemView.performClick();
            TestUsers.waitFor(() -> !((HistoryAdapter) list.getAdapter()).isLoading());
        } finally {
            server = StandInServer.start();
        }
        list.scrollBy(0, 1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("the row that loads more is back",
                list.findViewHolderForAdapterPosition(20) instanceof HistoryAdapter.LoadMoreViewHolder);
    }

    @Test
    public void anEmptyCashHistorySaysSo() {
        TestUsers.signIn("Saver", 0, 0);
        HistoryActivity history = open(1);
        TestUsers.waitFor(() -> history.findViewById(R.id.empty_title).getVisibility() == View.VISIBLE);

        TextView empty = history.findViewById(R.id.empty_title);
        assertEquals(history.getString(R.string.no_cash_history), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static List<String> rows(HistoryActivity history) {
        RecyclerView list = history.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.point_log_point)).getText() + " "
                    + ((TextView) row.findViewById(R.id.point_log_content)).getText());
        }
        return rows;
    }

    @Test
    public void theCashHistoryShowsEarningsAndPayoutsAndTheExchangeHistoryTheRequests() throws Exception {
        TestClient me = TestUsers.signIn("Earner", 0, 0);
        TestClient caller = TestClient.signUp(UUID.randomUUID().toString().substring(0, 16), "Caller", 1, "US");
        TestUsers.endedCall(server, caller, me);
        PaymentMethod bank = new PaymentMethod();
        bank.type = 1;
        bank.data = "bank 1234".getBytes();
        PayoutRequest payout = new PayoutRequest();
        payout.paymentId = me.api().callAddPayment(bank).id;
        payout.amount = 5;
        me.api().callPayout(payout);

        assertEquals(Arrays.asList("-5 Exchange", "+5 Video call"), rows(open(1)));
        assertEquals(Arrays.asList("In review 5 cash"), rows(open(-1)));
    }

    @Test
    public void theExchangeHistoryPagesOnFromTheLastRequest() {
        TestClient me = TestUsers.signIn("Payee", 0, 0);
        server.grantCash(me.userId, 231);
        PaymentMethod bank = new PaymentMethod();
        bank.type = 1;
        bank.data = "bank 5678".getBytes();
        PayoutRequest payout = new PayoutRequest();
        payout.paymentId = me.api().callAddPayment(bank).id;
        for (int i = 1; i <= 21; i++) {
            payout.amount = i;
            me.api().callPayout(payout);
        }
        HistoryActivity history = open(-1);
        RecyclerView list = history.findViewById(R.id.list);
        TestUsers.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("a page and the row that loads more", 21, list.getAdapter().getItemCount());

        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        TestUsers.waitFor(() -> !((HistoryAdapter) list.getAdapter()).isLoading());

        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 cash", ((TextView) list.findViewHolderForAdapterPosition(20).itemView
                .findViewById(R.id.point_log_content)).getText().toString());
    }
}
