/*
 * Shows a full-screen, paged list of the signed-in user's call reviews. onCreate injects the
 * session, seeds the adapter's total from the user's review count and requests the first page.
 * Each request sends the user id and the adapter's last review id, and the result or failure comes
 * back to onReviewsLoaded or onReviewsFailed. onLoadMore is the ReviewListener callback used for
 * later pages, and onDestroy releases the stored subscription.
 */
package io.caldador.video.chat.ui.main.profile;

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

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import h.g_2;

import i.a.a_2;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.proto.message.CallReview;
import io.caldador.video.chat.proto.message.ReviewRequest;
import io.caldador.video.chat.task.api.GetReviewsOnSubscribe;
import io.caldador.video.chat.ui.dialog2.BaseActivity;

import java.util.List;

import javax.inject.Inject;

public class CallReviewsActivity extends BaseActivity implements ReviewsAdapter.ReviewListener {

    private ReviewsAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.empty_title)
    TextView emptyText;

    /**
     * Holds only the latest request; each onLoadMore call replaces it.
     */
    private g_2 reviewsSubscription;

    @Inject
    SessionManager session;

    /**
     * Takes any Context and also logs a "Reviews" content view to Answers each time it is called.
     */
    public static void start(Context activity) {
        Intent i = new Intent(activity, CallReviewsActivity.class);
        activity.startActivity(i);

        Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Reviews"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_reviews_activity);

        ButterKnife.bind(this);

        // Injection must come before the adapter setup below, because session is read there.
        App.from(this).getAppComponent().injectCallReviews(this);

        setSupportActionBar(toolbar);
        setTitle(R.string.title_reviews);

        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(this));

        adapter = new ReviewsAdapter(this);
        // The user's review count is cast to int before the adapter receives it.
        adapter.setTotalCount((int) session.getUser().getReviews());
        list.setAdapter(adapter);

        // The first page is requested only if the adapter is not already loading.
        if (!adapter.isLoadingMore()) {
            adapter.setLoadingMore(true);
            onLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (reviewsSubscription != null) {
            // The stored subscription has e() called on it when the activity is destroyed, and the
            // reference is then cleared.
            reviewsSubscription.e();
            reviewsSubscription = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home button closes the screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // No paging state is saved, so a recreated activity builds a new adapter and requests
        // pages again.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLoadMore() {
        if (adapter != null) {
            adapter.setLoadingMore(true);

            final ReviewRequest request = new ReviewRequest();
            request.userId = session.getUserId();
            // The adapter's last review id marks where the next page begins.
            request.lastReviewId = adapter.getLastReviewId();

            reviewsSubscription = GetReviewsOnSubscribe.create(request)
                    .s(h.h.c.a_2.a())
                    .F(this::onReviewsLoaded,
                            e -> {
                                // The second callback logs the throwable before resetting the
                                // loading state.
                                a_2.b(e, "Failed to get reviews");
                                onReviewsFailed();
                            });
        }
    }

    public void onReviewsLoaded(List<CallReview> callReviews) {
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.call(callReviews);
        }

        if (emptyText != null) {
            // The empty message appears only when the adapter still has no items after this page
            // is added.
            emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void onReviewsFailed() {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        if (adapter != null) {
            // Clearing the loading flag lets a later onLoadMore start again, and the list is then
            // refreshed from the adapter.
            adapter.setLoadingMore(false);
            adapter.notifyDataSetChanged();

            if (emptyText != null) {
                emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onReviewLongPressed(CallReview callReview) {
    }
}
