package io.caldador.video.chat.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Requests the next page when scrolling nears the end. It then blocks further requests until the
 * adapter's item count grows.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private final int visibleThreshold;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int currentPage = 0;


    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener onLoadMoreListener;

    public EndlessScrollListener(GridLayoutManager layoutManager, OnLoadMoreListener onLoadMoreListener) {
        // The default threshold is three times the span count.
        this(layoutManager, onLoadMoreListener, layoutManager.getSpanCount() * 3);
    }

    public EndlessScrollListener(GridLayoutManager layoutManager, OnLoadMoreListener onLoadMoreListener, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.onLoadMoreListener = onLoadMoreListener;
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // While loading, a larger item count means the requested page has arrived. If a load adds
        // no items, loading stays true and no further page is requested.
        if (loading) {
            if (totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }
        // Fires when the items past the visible ones fall within visibleThreshold of the first
        // visible position. For example, total 60, visible 12, first 40 and threshold 9 give 48 <=
        // 49, so it loads.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            currentPage++;
            onLoadMoreListener.onLoadMore(currentPage);
            // Setting this stops later scroll events from requesting the same page again.
            loading = true;
        }
    }

    /**
     * Does not change loading. When it is true, the next scroll with any items clears it, because
     * the stored count is back to 0.
     */
    public void reset() {
        currentPage = 0;
        firstVisibleItem = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
        previousTotalItemCount = 0;
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int currentPage);
    }
}
