/*
 * Lays out one chat message row. Avatar, bubble container and timestamp go on the start side for
 * incoming messages and the end side for outgoing ones. Outgoing messages show a sending or
 * failure marker, and the sender's avatar appears only when isFirst is true. Subclasses call
 * setBubbleStyle to supply paddings and the incoming tint, call bind, and use
 * applyBubbleBackground to pick an arrowed or plain bubble. The time format and error icon are
 * static and shared by every row.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.a.a.c_2;
import b.a.a.g_2;

import butterknife.BindView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.util.glide.CircleTransformation;

import java.text.DateFormat;

public abstract class BaseMessageView extends FrameLayout{

    private CircleTransformation circleTransformation;

    @BindView(R.id.message_avatar) ImageView avatarView;
    @BindView(R.id.message_bubble) View bubbleView;
    @BindView(R.id.message_content) LinearLayout messageBubbleContainer;
    @BindView(R.id.message_timestamp_left) TextView leftTimestampText;
    @BindView(R.id.message_timestamp_right) TextView rightTimestampText;
    /**
     * Tinted by setBubbleStyle and used only for incoming bubbles.
     */
    Drawable incomingBubble;
    Drawable incomingBubbleNoArrow;
    /** Used to format the timestamp on each message. */
    protected static final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

    /** Icon that shows up on failed messages to indicate that the message has failed. */
    static Drawable errorIcon;

    /** Animated ellipsis shown while a message is sending. */
    AnimationDrawable ellipsisAnimation;

    /**
     * Set only by setBubbleStyle and 0 until it runs, so bind relies on that call having happened
     * first.
     */
    int arrowOffset;
    int incomingTextColor;
    int bubblePadding;
    int horizontalPadding;
    int verticalPadding;

    public BaseMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        incomingBubble = context.getResources().getDrawable(R.drawable.msg_bubble_incoming_normal);
        incomingBubbleNoArrow = context.getResources().getDrawable(R.drawable.message_bubble_incoming_no_arrow);

        // Static, so the first view built loads the icon and every later view reuses that same
        // Drawable.
        if (errorIcon == null) {
            errorIcon = context.getResources().getDrawable(R.drawable.ic_message_error);
        }
        circleTransformation = new CircleTransformation(context);

    }

    /**
     * Both layout param casts assume a parent type. avatarView must sit in a FrameLayout and this
     * view must be a direct child of a RecyclerView, or a ClassCastException results. Every
     * visibility, padding and margin is set on each call because RecyclerView rows are reused for
     * other messages.
     */
    public void bind(Message message, User me, User user, boolean isIncoming, boolean isFirst){
        if(isIncoming){
            ((LayoutParams)avatarView.getLayoutParams()).gravity = Gravity.START;
            messageBubbleContainer.setGravity(Gravity.START);
            // Non-first rows get arrowOffset extra here because subclasses add it inside the first
            // bubble's own padding, which keeps the text start aligned. Example: bubblePadding 8,
            // arrowOffset 6, horizontalPadding 12 gives 8 + 18 for a first bubble and 14 + 12 for
            // a later one, both 26.
            messageBubbleContainer.setPadding(isFirst?bubblePadding:bubblePadding + arrowOffset,0, 0, 0);

            leftTimestampText.setVisibility(GONE);

            if (message.isDisplayTime()) {
                rightTimestampText.setVisibility(VISIBLE);
                rightTimestampText.setText(timeFormat.format(message.getSentAt()));
            } else {
                // INVISIBLE keeps the timestamp's space, while the unused left timestamp is GONE.
                rightTimestampText.setVisibility(INVISIBLE);
            }

        }else{
            int status = message.getStatus();

            ((LayoutParams)avatarView.getLayoutParams()).gravity = Gravity.END;
            messageBubbleContainer.setGravity(Gravity.END);
            messageBubbleContainer.setPadding(0, 0, isFirst?bubblePadding:bubblePadding + arrowOffset, 0);

            rightTimestampText.setVisibility(GONE);

            // Status 0 shows the ellipsis, -1 the error icon, and any other value the plain
            // timestamp.
            if (status == 0) {
                // Sending: restart the ellipsis animation next to the message.
                if (ellipsisAnimation == null) {
                    ellipsisAnimation = (AnimationDrawable)
                            getContext().getResources().getDrawable(R.drawable.dancing_ellipsis);
                }
                // AnimationDrawable.start does nothing while already running, so stopping first
                // makes it restart from its first frame. The drawable is loaded once per view and
                // then reused.
                if (ellipsisAnimation.isRunning()) {
                    ellipsisAnimation.stop();
                }
                leftTimestampText.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, ellipsisAnimation, null);
                // A single space replaces any earlier timestamp text, so only the drawable shows.
                leftTimestampText.setText(" ");
                leftTimestampText.setVisibility(VISIBLE);
                ellipsisAnimation.start();
            } else if (status == -1) {
                leftTimestampText.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, errorIcon, null);
                leftTimestampText.setText(" ");
                leftTimestampText.setVisibility(VISIBLE);
            } else {
                if (message.isDisplayTime()) {
                    // Clears a leftover ellipsis or error icon from an earlier bind of this reused
                    // row.
                    leftTimestampText.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, null, null);
                    leftTimestampText.setText(timeFormat.format(message.getSentAt()));
                    leftTimestampText.setVisibility(VISIBLE);
                } else {
                    leftTimestampText.setVisibility(INVISIBLE);
                }
            }
        }
        // Rows with isFirst false get no top margin and no avatar; rows with isFirst true get a
        // margin of 10 and the avatar.
        if(!isFirst){
            ((RecyclerView.LayoutParams)getLayoutParams()).topMargin = 0;
            avatarView.setVisibility(GONE);
        }else{
            ((RecyclerView.LayoutParams)getLayoutParams()).topMargin = 10;
            avatarView.setVisibility(VISIBLE);

            // The avatar shows the other user for incoming messages and me for outgoing ones.
            User sender = isIncoming?user:me;

            String profileUrl = sender.getProfileUrl();
            // A fresh letter tile built from the sender's name and color, used in both avatar
            // branches.
            LetterTileDrawable letterTileDrawable = new LetterTileDrawable();
            letterTileDrawable.configure(sender.getDisplayName(),
                sender.getColor(),
                true);
            // With a profile URL, the URL is appended to a fixed base address and passed through
            // the g_2 request builder along with circleTransformation and the letter tile, ending
            // at avatarView. Without one, g_2.g runs on the avatar and the tile is set directly.
            if (!TextUtils.isEmpty(sender.getProfileUrl())) {
                c_2 glideUrlGlideRequestBuilder = g_2.v(getContext())
                        .z("http://cdn.avatars.example/" + profileUrl);
                glideUrlGlideRequestBuilder.B(circleTransformation);
                glideUrlGlideRequestBuilder.G(b.a.a.n.i.b_2.ALL);
                glideUrlGlideRequestBuilder.R(false);
                glideUrlGlideRequestBuilder.O(letterTileDrawable);
                glideUrlGlideRequestBuilder.J(letterTileDrawable);
                glideUrlGlideRequestBuilder.p(avatarView);
            } else {
                g_2.g(avatarView);
                avatarView.setImageDrawable(letterTileDrawable);
            }

        }
    }

    /**
     * Stores the sizes that bind and subclasses read, and tints both incoming bubble drawables.
     * Outgoing bubbles come from resource ids in applyBubbleBackground, so tintFilter never
     * reaches them.
     */
    protected void setBubbleStyle(int bubblePadding, int arrowOffset, int horizontalPadding, int verticalPadding, int incomingTextColor, ColorFilter tintFilter) {
        this.bubblePadding = bubblePadding;
        this.arrowOffset = arrowOffset;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.incomingTextColor = incomingTextColor;

        incomingBubble.setColorFilter(tintFilter);
        incomingBubbleNoArrow.setColorFilter(tintFilter);
    }

    /**
     * shouldDrawArrow picks the arrowed or plain bubble, and the subclasses shown pass isFirst.
     */
    protected void applyBubbleBackground(View bubbleView, boolean isIncoming, boolean shouldDrawArrow){
        if(isIncoming){
            bubbleView.setBackground(shouldDrawArrow?incomingBubble:incomingBubbleNoArrow);
        }else{
            bubbleView.setBackgroundResource(shouldDrawArrow?R.drawable.msg_bubble_input:R.drawable.message_bubble_outgoing_no_arrow);
        }
    }

}
