/*
 * Shows one of three histories, chosen by the int extra "type": cash (1), hearts (0) or exchange
 * (-1), each opened through its own static starter. onCreate binds the views and sets the title,
 * balance and empty text for the type. It then requests the first page through onLoadMore. Each
 * page comes back to onLogsLoaded, which hands it to HistoryAdapter, and a failure goes to
 * showError. Later pages are requested when the adapter's footer row is tapped, which calls
 * onLoadMore again with the id of the last loaded item.
 */
package io.caldador.video.chat.ui.main.more.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import h.g_2;

import io.grpc.Status;
import io.caldador.video.chat.R;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.task.api.GetListOnSubscribe;
import io.caldador.video.chat.task.api.GetPageOnSubscribe;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.ui.widget.decoration.DividerItemDecoration;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.ViewUtils;

import java.text.NumberFormat;
import java.util.List;

public class HistoryActivity extends BaseActivity  implements HistoryAdapter.OnLoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.empty_title)
    TextView emptyText;
    @BindView(R.id.point)
    TextView pointText;

    private HistoryAdapter adapter;
    /**
     * Read once from the intent in onCreate; it selects the title, the balance, the empty text and
     * which request onLoadMore builds.
     */
    private int type;
    /**
     * Holds the result of the latest request chain built in onLoadMore; each new request
     * overwrites it, and onDestroy clears it.
     */
    private g_2 subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);

        ButterKnife.bind(this);

        // Without the extra there is no history to show, so the activity finishes and returns
        // before any view is set up.
        if (getIntent() != null && getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        } else {
            finish();
            return;
        }

        setSupportActionBar(toolbar);

        setTitle(type == 1 ? R.string.cash_history : type == 0 ?
                R.string.hearts_history : R.string.exchange_history);

        // Cash and exchange history both show the cash balance from PrefsUtils, while hearts
        // history shows the point balance.
        if (type == 1 || type == -1) {
            ViewUtils.setLeftDrawableRes(pointText, R.drawable.ic_cash_white_24dp);
            pointText.setText(NumberFormat.getInstance().format(
                    PrefsUtils.getCash(this)));
            emptyText.setText(type == 1 ? R.string.no_cash_history :
                    R.string.no_exchange_history);
        } else {
            ViewUtils.setLeftDrawableRes(pointText, R.drawable.ic_heart_white_24dp);
            pointText.setText(NumberFormat.getInstance().format(
                    PrefsUtils.getPoint(this)));
            emptyText.setText(R.string.no_heart_history);
        }

        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new DividerItemDecoration(this, 1, 0.0F, false));
        adapter = new HistoryAdapter(this);
        list.setAdapter(adapter);

        // The adapter is new here, so loading is false; setting it first keeps the footer row out
        // of getItemCount() while the first page is requested.
        if (!adapter.isLoading()) {
            adapter.setLoading(true);
            onLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.e();
            subscription = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Receives each loaded page. Views are null-checked because the binding's unbind() sets these
     * fields to null.
     */
    public void onLogsLoaded(List<Object> logs) {

        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.call(logs);
            if (emptyText != null) {
                // The empty text appears only with no items and no footer row. An empty first page
                // leaves hasMore false, so getItemCount() is 0.
                emptyText.setVisibility(adapter.getItemCount() == 0 ?
                        View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Each starter puts the type that onCreate reads: 1 here, 0 for hearts and -1 for exchange.
     */
    public static void startCashHistory(Context mContext) {
        Intent intent = new Intent(mContext, HistoryActivity.class);
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
    }

    public static void startHeartsHistory(Context mContext) {
        Intent intent = new Intent(mContext, HistoryActivity.class);
        intent.putExtra("type", 0);
        mContext.startActivity(intent);
    }

    public static void startExchangeHistory(Context mContext) {
        Intent intent = new Intent(mContext, HistoryActivity.class);
        intent.putExtra("type", -1);
        mContext.startActivity(intent);
    }

    @Override
    public void onLoadMore() {

        if (adapter != null) {
            adapter.setLoading(true);

            UserRequest request = new UserRequest();
            // On the first request the adapter is empty and getLastItemId() gives 0; after that it
            // is the id of the last item already shown.
            request.lastId = adapter.getLastItemId();

            // Exchange history (-1) has its own request; the other types are paged by type
            subscription = (type == -1 ? GetListOnSubscribe.create(request) :
                    GetPageOnSubscribe.create(request, type))
                    .s(h.h.c.a_2.a())
                    .F(this::onLogsLoaded, e -> showError(e));
        }
    }

    /**
     * Passed to ErrorMessages.getErrorMessage; it returns the same generic unknown-error string
     * whatever the Status.
     */
    private String getErrorMessage(Status e) {
        return getString(R.string.error_unknown);
    }

    private void showError(Throwable e) {
        i.a.a_2.b(e, "Failed to get logs");
        String message = ErrorMessages.getErrorMessage(this, e, this::getErrorMessage);

        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }
        // Loading is cleared and the list refreshed, so the footer row comes back if the previous
        // page set hasMore and the user can tap it to retry. After a failed first page hasMore is
        // still false, so no footer appears.
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.notifyDataSetChanged();
        }
        // emptyText serves only as the view the Snackbar is shown from; it is null-checked because
        // unbind() clears it.
        if (emptyText != null) {
            Snackbar.make(emptyText, message,
                    Snackbar.LENGTH_SHORT).show();
        }
    }
}
