/*
 * Renders one call review row: reviewer avatar and name, the call duration with a star rating
 * drawn beside it, optional review text and a relative timestamp. onFinishInflate binds the views
 * and attaches the rating drawable once. After that, bind only updates that drawable and the
 * texts, so bind must run after inflation and can run again on a reused row.
 */
package io.caldador.video.chat.ui.main.profile;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.proto.message.CallReview;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.ui.widget.StarRatingDrawable;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.ViewUtils;
import io.caldador.video.chat.util.glide.CircleTransformation;

public class CallReviewItemView extends LinearLayout {

    @BindView(R.id.review_item_profile)
    ImageView profileView;
    @BindView(R.id.review_item_display_name)
    TextView displayNameText;
    @BindView(R.id.review_item_duration)
    TextView durationText;
    @BindView(R.id.review_item_content)
    TextView contentText;
    @BindView(R.id.review_item_timestamp)
    TextView timestampText;

    /**
     * Made once per view and reused by every bind call.
     */
    private final CircleTransformation circleTransformation;
    private final StarRatingDrawable helper;

    public CallReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        circleTransformation = new CircleTransformation(context);
        helper = new StarRatingDrawable(context);
    }

    public void bind(CallReview callReview) {
        final UserProfile userProfile = callReview.reviewerProfile;

        // Only an open profile's profileUrl reaches the avatar loader; otherwise null is passed
        // along with the name and color.
        final boolean profileOpen = UserStatus.isProfileOpen(userProfile.status);

        //load profile image
        ViewBinder.loadAvatarNoPlaceholder(
                profileView,
                userProfile.displayName,
                userProfile.color,
                profileOpen ? userProfile.profileUrl : null,
                circleTransformation
        );

        helper.setRating(callReview.rating);

        //show content only if present and visible to the current user
        final User user = App.from(getContext()).dataManager.getUser();
        // Text is shown only when it is non-empty and the current user either has a snoozed status
        // or wrote this review, for example reviewerId 42 matching user id 42; otherwise the view
        // is hidden.
        if (!TextUtils.isEmpty(callReview.content) && (UserStatus.isSnoozed(user.getStatus()) || user.getId() == callReview.reviewerId)) {
            contentText.setVisibility(VISIBLE);
            contentText.setText(callReview.content);
        } else {
            contentText.setVisibility(GONE);
        }

        // A reviewer id of 0 or below shows the anonymous-user string instead of the display name.
        displayNameText.setText(callReview.reviewerProfile.id > 0 ?
                userProfile.displayName : getContext().getString(R.string.anonymous_user));
        durationText.setText(Message.formatDuration(callReview.duration));

        // The 1000 ms minimum resolution lets spans under a minute show in seconds, and
        // FORMAT_ABBREV_ALL abbreviates the unit names.
        timestampText.setText(DateUtils.getRelativeTimeSpanString(callReview.timestamp, System.currentTimeMillis(), 1000, DateUtils.FORMAT_ABBREV_ALL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        ViewUtils.setLeftDrawable(durationText, helper);
    }
}
