/*
 * Shows a paged list of call reviews for the user held by UserProfileActivity. The list is built
 * in onActivityCreated, but paging waits for a user id from onUserLoaded, either at once if the
 * activity already holds a user or on a later call. Each page request sends userId and the
 * adapter's last review id, and results go to onReviewsLoaded. On failure the loading flag is
 * cleared and showError runs, putting the message in the empty view or a Snackbar.
 */
package io.caldador.video.chat.ui.main.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import h.g_2;

import i.a.a_2;

import io.grpc.Status;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.CallReview;
import io.caldador.video.chat.proto.message.ReviewRequest;
import io.caldador.video.chat.task.api.GetReviewsOnSubscribe;
import io.caldador.video.chat.ui.fragment.BaseFragment;
import io.caldador.video.chat.util.ErrorMessages;

import java.util.List;

public class CallReviewsFragment extends BaseFragment
        implements ReviewsAdapter.ReviewListener{

    private ReviewsAdapter adapter;

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.empty_title)
    TextView emptyText;

    private Unbinder unbinder;
    /**
     * Stays 0 until onUserLoaded runs; onLoadMore sends whatever value it holds.
     */
    private long userId;
    private g_2 reviewsSubscription;

    public static CallReviewsFragment newInstance() {
        return new CallReviewsFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a UserProfileActivity or this cast throws.
        UserProfileActivity profile = (UserProfileActivity) getActivity();
        User user = profile.user;

        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(profile));

        adapter = new ReviewsAdapter(this);
        list.setAdapter(adapter);

        // If the activity has no user yet, loading waits for a later onUserLoaded call.
        if (user != null) {
            onUserLoaded(user);
        }
    }

    /**
     * Stores the user id used by every later page request. It does nothing until the adapter
     * exists. The first page starts only when no load is running
     * and no review has arrived yet, so a refreshed profile does not fetch the next page.
     */
    public void onUserLoaded(User user) {
        if (adapter != null) {
            userId = user.getId();

            adapter.setTotalCount((int) user.getReviews());

            if (!adapter.isLoadingMore() && adapter.getLastReviewId() == 0) {
                adapter.setLoadingMore(true);
                onLoadMore();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_reviews_fragment, container, false);
        // The unbinder is kept for onDestroyView, which must call unbind() exactly once.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (reviewsSubscription != null) {
            // The stored subscription has e() called on it and is dropped before the views are
            // unbound.
            reviewsSubscription.e();
            reviewsSubscription = null;
        }

        unbinder.unbind();
    }

    @Override
    public void onLoadMore() {
        if (adapter != null) {
            adapter.setLoadingMore(true);

            final ReviewRequest request = new ReviewRequest();
            request.userId = userId;
            // A lastReviewId of 0 is the value onUserLoaded treats as no page loaded yet.
            request.lastReviewId = adapter.getLastReviewId();

            reviewsSubscription = GetReviewsOnSubscribe.create(request)
                    .s(h.h.c.a_2.a())
                    .F(this::onReviewsLoaded, (Throwable e) -> {
                        // The loading flag is cleared before showError, so a later onLoadMore can
                        // retry.
                        adapter.setLoadingMore(false);
                        adapter.notifyDataSetChanged();
                        showError(e);
                    });
        }
    }

    public void onReviewsLoaded(List<CallReview> callReviews) {
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.call(callReviews);
            // The empty view is checked again after each page, so it hides once any review
            // arrives.
            if (emptyText != null) {
                emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onReviewLongPressed(CallReview callReview) {

    }

    private void showError(Throwable cause) {
        if (progress != null && progress.getVisibility() == View.VISIBLE) {
            progress.setVisibility(View.GONE);
        }

        // unknownErrorMessage is the fallback given to ErrorMessages for failures it has no
        // specific text for.
        String message = ErrorMessages.getErrorMessage(getContext(), cause, this::unknownErrorMessage);

        if (emptyText != null) {
            // With no rows, the message replaces the empty view's text; with rows already shown, a
            // short Snackbar anchored on emptyText is used so the list stays visible.
            if (adapter != null && adapter.getItemCount() == 0) {
                emptyText.setText(message);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                Snackbar.make(emptyText, message, Snackbar.LENGTH_SHORT).show();
            }
        }

        // Logged in every case, even when emptyText is null and nothing is shown.
        a_2.b(cause, "Failed to get reviews");
    }

    private String unknownErrorMessage(Status d) {
        // The Status argument is ignored; the result is always the generic unknown-error string.
        return getString(R.string.error_unknown);
    }
}
