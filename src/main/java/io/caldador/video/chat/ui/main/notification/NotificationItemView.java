/*
 * Renders one notification row: an avatar or a colored logo badge, content text in a read or
 * unread style, a type icon and a relative timestamp. ButterKnife attaches the child views in
 * onFinishInflate, so bind may only be called after inflation has finished. The circle
 * transformation is created once per view and reused for avatar loading on every bind.
 */
package io.caldador.video.chat.ui.main.notification;

import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.a.a.g_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Notification;
import io.caldador.video.chat.ui.widget.LogoBadgeDrawable;
import io.caldador.video.chat.util.NotificationUtils;
import io.caldador.video.chat.util.glide.CircleTransformation;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.ViewUtils;

public class NotificationItemView extends RelativeLayout {

    private final CircleTransformation circleTransformation;

    @BindView(R.id.notification_item_profile)
    ImageView profileView;
    @BindView(R.id.notification_item_content)
    TextView contentText;
    @BindView(R.id.notification_item_timestamp)
    TextView timestampText;

    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.circleTransformation = new CircleTransformation(context);
    }

    public void bind(Notification notification) {
        g_2.g(profileView);
        // A logo badge of size 40 is set in the notification's color, except that the value
        // -8825528 is replaced by -769226.
        profileView.setImageDrawable(
                new LogoBadgeDrawable(getContext(), 40,
                        notification.getColor() == -8825528 ? -769226 : notification.getColor()));
        // When the userId is 0 the badge is set again with the same color rule. Any other id loads
        // the avatar through ViewBinder.loadAvatar, using the display name, color, message and the
        // shared circle transformation.
        if (notification.getUserId() == 0L) {
            g_2.g(profileView);
            profileView.setImageDrawable(
                    new LogoBadgeDrawable(getContext(), 40,
                            notification.getColor() != -8825528 ? notification.getColor() : -769226
                    ));
        } else {
            ViewBinder.loadAvatar(profileView,
                    notification.getDisplayName(), notification.getColor(), notification.getMessage(), circleTransformation);
        }

        // Only a count of exactly 2 gets the read background and text style. Every other count,
        // including 0 and 1, is shown as unread.
        if (notification.getCount() == 2) {
            setBackgroundResource(R.drawable.list_item_white_background);
            ViewUtils.applyReadStyle(contentText);
        } else {
            setBackgroundResource(R.drawable.unread_notification_item_background);
            ViewUtils.applyUnreadStyle(contentText);
        }
        // The content HTML is parsed and then flattened with toString, so only its plain text is
        // shown and the span formatting is dropped.
        contentText.setText(Html.fromHtml(NotificationUtils.getContentHtml(getContext(), notification)).toString());

        ViewUtils.setStartIcon(timestampText, NotificationUtils.getTypeIcon(getContext(),notification));
        // Shows the time relative to now, in abbreviated form with one-second minimum resolution.
        // For example, a notification received five minutes ago renders as an abbreviated
        // minutes-ago string.
        timestampText.setText(DateUtils.getRelativeTimeSpanString(
                notification.getReceivedAt().getTime(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the annotated fields once the child views exist, which happens only after
        // inflation.
        ButterKnife.bind(this);
    }

}
