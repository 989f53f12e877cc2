/*
 * Keeps every loaded PointLog or CashLog item in one growing list and shows them as rows, plus a
 * clickable footer row while another page may exist. call() receives each page from
 * HistoryActivity, appends it and decides from the page's size whether the footer should show.
 * Tapping the footer removes it, marks the adapter as loading and asks the OnLoadMoreListener for
 * the next page.
 */
package io.caldador.video.chat.ui.main.more.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.rpc.messages.cash.model.CashLog;
import io.caldador.video.chat.rpc.messages.point.model.PointLog;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements h.i.b_2<List<Object>> {

    /**
     * Pages are appended and never cleared, so the list grows with each page loaded.
     */
    private List<Object> items = new ArrayList<>();
    private boolean loading = false;
    /**
     * True only after a page of exactly 20 items; it starts false, so no footer shows before the
     * first page arrives.
     */
    private boolean hasMore = false;
    private final HistoryAdapter.OnLoadMoreListener listener;

    public HistoryAdapter(HistoryAdapter.OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * notifyItemRemoved gets getItemCount() - 1 before loading is set, so it is the footer position:
     * with 20 items, 20. Setting loading afterwards removes the footer from getItemCount().
     */
    private void onFooterClick(View view) {
        notifyItemRemoved(getItemCount() - 1);
        loading = true;
        listener.onLoadMore();
    }

    /**
     * Used as the paging cursor for the next request, and 0 when nothing is loaded. Any item that
     * is not a PointLog is cast to CashLog.
     */
    public long getLastItemId() {
        if (items.size() == 0) {
            return 0;
        }

        Object lastItem = items.get(items.size() - 1);
        return lastItem instanceof PointLog ? ((PointLog) lastItem).id :
                ((CashLog) lastItem).id;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }

    // One extra footer row while more pages can be loaded
    @Override
    public int getItemCount() {
        return loading || !hasMore ? items.size() : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is view type 0. Position items.size() exists only while getItemCount() counts the
        // footer.
        return position == items.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {

        // The footer holder needs no data, so only item rows are bound.
        if (viewHolder instanceof PointLogViewHolder) {
            ((PointLogViewHolder) viewHolder).bind(items.get(index));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (type == 0) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.more_item_view, viewGroup, false);
            // Only the footer view gets a click listener, so item rows are not clickable.
            itemView.setOnClickListener(this::onFooterClick);
            return new HistoryAdapter.LoadMoreViewHolder(itemView);
        } else {
            return new HistoryAdapter.PointLogViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.point_log_item_view, viewGroup, false));
        }
    }

    @Override
    public void call(List<Object> list) {
        loading = false;
        items.addAll(list);
        // A full page of 20 means another page may follow: 20 items give a footer, while 13 or 0
        // give none, so a short page ends paging.
        hasMore = list.size() != 0 &&
                list.size() == 20;
        notifyDataSetChanged();
    }

    public final class PointLogViewHolder extends RecyclerView.ViewHolder {

        public PointLogViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(Object log) {
            ((PointLogItemView) itemView).setItem(log);
        }
    }

    final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
