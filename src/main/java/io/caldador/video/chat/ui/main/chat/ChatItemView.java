/*
 * List row for one Chat: ButterKnife binds its child views in onFinishInflate, and bind(Chat) then
 * sets the background, avatar, texts, badge count, relative time, lock icon and star from that
 * chat. bind can be called again with another chat, because every part it touches is set in both
 * of its states.
 */
package io.caldador.video.chat.ui.main.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.c.f_2;

import b.a.a.n.g_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Chat;
import io.caldador.video.chat.util.ColorUtils;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.ViewUtils;
import io.caldador.video.chat.util.glide.CircleTransformation;

public class ChatItemView extends RelativeLayout {

    @BindView(R.id.profile_image)
    ImageView photoView;
    @BindView(R.id.starred)
    ImageView starred;
    @BindView(R.id.user)
    TextView nameText;
    @BindView(R.id.message)
    TextView messageText;
    @BindView(R.id.timestamp)
    TextView timestampText;
    @BindView(R.id.unread)
    TextView unreadText;

    /**
     * Created once per view in the constructor and reused for every avatar load.
     */
    private final g_2 circleTransformation;

    public ChatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        circleTransformation = new CircleTransformation(context);
    }

    @Override

    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must run before the colour line below, which is the first use of a bound field.
        ButterKnife.bind(this);

        // The count text gets a colour that contrasts with the accent colour resolved against the
        // current theme.
        unreadText.setTextColor(ColorUtils.contrastTextColor(
                f_2.a(getResources(), R.color.accent, getContext().getTheme())
        ));
    }

    public void bind(Chat chat) {
        if (chat.getBadgeCount() > 0) {
            setBackgroundResource(R.drawable.unread_list_item_background);
        } else {
            setBackgroundResource(R.drawable.list_item_white_background);
        }

        ViewBinder.loadAvatarNoPlaceholder(photoView, chat.getDisplayName(), chat.getColor(), chat.getAvatarUrl(), circleTransformation);
        nameText.setText(chat.getDisplayName());
        messageText.setText(chat.getLastMessage());
        ViewBinder.setCountText(unreadText, chat.getBadgeCount());
        ViewBinder.setRelativeDate(timestampText, chat.getLastActivityDate());

        // The lock icon follows unreadCount, while the background and the count text above follow
        // badgeCount.
        if (chat.getUnreadCount() == 0) {
            ViewUtils.setLeftDrawableRes(nameText, R.drawable.ic_lock_black_18dp);
        } else {
            ViewUtils.clearCompoundDrawables(nameText);
        }
        starred.setVisibility(chat.isStarred() ? View.VISIBLE : View.GONE);
    }
}
