/*
 * Lists call reviews page by page and ends with a clickable "more" row while more reviews remain
 * on the server. The subscription delivers each page to call, which appends it, clears the loading
 * flag and refreshes the list. Tapping the more row hides that row, sets the loading flag and asks
 * the listener for the next page. getItemCount, getItemViewType and onMoreClicked all depend on
 * the more row sitting exactly at index reviews.size().
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.proto.message.CallReview;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class ReviewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Action1<List<CallReview>> {

    public final class ReviewViewHolder extends RecyclerView.ViewHolder {

        CallReviewItemView reviewView;

        public ReviewViewHolder(CallReviewItemView itemView) {
            super(itemView);
            reviewView = itemView;
            itemView.setOnLongClickListener(v -> onReviewLongClick(v));
        }

        private boolean onReviewLongClick(View view) {
            // During layout changes the position can be NO_POSITION. In that case the press is
            // still consumed but is not reported.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return true;
            }
            listener.onReviewLongPressed(reviews.get(getAdapterPosition()));
            return true;
        }

        public void bind(CallReview review) {
            this.reviewView.bind(review);
        }
    }

    final class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ReviewListener {
        void onLoadMore();
        void onReviewLongPressed(CallReview review);
    }

    private List<CallReview> reviews = new ArrayList<>();
    private boolean loadingMore = false;
    private int totalCount;
    private final ReviewListener listener;

    public ReviewsAdapter(ReviewListener listener) {
        this.listener = listener;
    }

    /**
     * The removal is announced while the count still includes the more row, so the index passed is
     * reviews.size(). Setting loadingMore afterward makes getItemCount drop by one, which matches
     * that removal.
     */
    private void onMoreClicked(View v) {
        notifyItemRemoved(getItemCount() - 1);
        loadingMore = true;
        listener.onLoadMore();
    }

    public long getLastReviewId() {
        // Id of the last appended review, or 0L when none have been loaded.
        return reviews.size() == 0 ? 0L : reviews.get((int) (reviews.size() - 1)).id;
    }

    public void setLoadingMore(boolean isLoading) {
        loadingMore = isLoading;
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    /**
     * With totalCount 25 and 10 loaded reviews, the count is 11 and position 10 is the more row.
     * While loadingMore is set, or once all 25 are loaded, the count equals the number of loaded
     * reviews.
     */
    @Override
    public int getItemCount() {
        // An extra "more" row is shown while further reviews can be loaded
        return !loadingMore && totalCount > reviews.size()
                ? reviews.size() + 1
                : reviews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the trailing more row can sit at position reviews.size(). Type 0 inflates that row,
        // and every other position is a review.
        return position == reviews.size() ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReviewViewHolder) {
            ((ReviewViewHolder) holder).bind(reviews.get((int) position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(viewType){
            case 0: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.more_item_view, parent, false);
                view.setOnClickListener(v -> onMoreClicked(v));
                return new MoreViewHolder(view);
            }
            default: {
                final CallReviewItemView itemView = (CallReviewItemView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.call_review_item_view, parent, false);
                return new ReviewViewHolder(itemView);
            }
        }
    }

    @Override
    public void call(List<CallReview> list) {
        // New reviews are appended after the existing ones and never replace them. Clearing the
        // flag lets the more row reappear whenever totalCount still exceeds the loaded count.
        loadingMore = false;
        reviews.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }
}
