/*
 * Feeds a chat conversation into a RecyclerView in which row 0 is always a fixed warning notice
 * and each later row shows the message at position minus one, so every position-to-message lookup
 * goes through toMessageIndex. call swaps in a new message list and redraws every row.
 * getItemViewType passes each message's own type through, and onCreateViewHolder maps that type to
 * a text, photo, gift, call, system or fallback view, sizing the bubbles from dimensions measured
 * once in the constructor. Bubble holders report taps on the bubble, photo or avatar to the
 * MessageListener, which is the ChatActivity passed in.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import h.i.b_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.main.chat.ChatActivity;
import io.caldador.video.chat.util.DisplayUtils;
import io.caldador.video.chat.util.MainLauncher;

import java.util.Collections;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> implements b_2<List<Message>> {

    /**
     * Assigned from the ChatActivity argument, so that activity must implement MessageListener to
     * compile.
     */
    private final MessageListener listener;
    private User currentUser;
    private User otherUser;

    /**
     * These pixel sizes and colours are computed once in the constructor and handed to each view
     * when its holder is created, not again on every bind.
     */
    private final int avatarSize;
    private final int horizontalPadding;
    private final int topPadding;
    private final int maxTextWidth;
    private final int maxGiftWidth;
    private final int arrowWidth;
    private final int incomingTextColor;
    private final int outgoingTint;
    private final ColorFilter colorFilter;

    /**
     * Starts empty so that only the warning row shows until call supplies data. It must never be
     * null, because getItemCount and every lookup read it.
     */
    private List<Message> messages = Collections.emptyList();
    /**
     * Built here with only its content set, never stored in messages, and bound only at row 0.
     */
    private final Message sexualWarningMessage;

    public MessageAdapter(ChatActivity activity, User currentUser, User otherUser, ColorFilter colorFilter, int outgoingTint, int incomingTextColor) {
        this.listener = activity;
        this.currentUser = currentUser;
        this.otherUser = otherUser;

        int screenWidth = DisplayUtils.getScreenWidth(activity);
        avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.message_avatar_size);
        arrowWidth = activity.getResources().getDimensionPixelSize(R.dimen.message_bubble_arrow_width);
        horizontalPadding = activity.getResources().getDimensionPixelSize(R.dimen.message_text_left_right_padding);
        topPadding = activity.getResources().getDimensionPixelOffset(R.dimen.message_text_top_padding);

        this.outgoingTint = outgoingTint;
        this.colorFilter = colorFilter;
        this.incomingTextColor = incomingTextColor;
        // Text bubbles may span the screen width less a fixed offset. For example, a 1080 px
        // screen with a 200 px offset allows 880 px.
        this.maxTextWidth = screenWidth - activity.getResources().getDimensionPixelOffset(R.dimen.message_text_max_width_offset);
        // Gift and call bubbles get 32 dp, converted to pixels, less than text bubbles.
        this.maxGiftWidth = (int) (maxTextWidth - DisplayUtils.dpToPx(activity, 32));

        // The stable ids come from getItemId: 0 for the warning row and the uuid hash for each
        // message.
        setHasStableIds(true);

        this.sexualWarningMessage = new Message();
        this.sexualWarningMessage.setContent(activity.getString(R.string.sexual_warning));
    }

    @Override
    public void call(List<Message> messages) {
        // The list reference is kept as given. notifyDataSetChanged rebinds every row, including
        // the warning, because no per-item change is computed.
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // Position 0 always holds the warning notice
        if (position == 0) {
            ((SystemMessageViewHolder) holder).bind(sexualWarningMessage);
        } else {
            // Position 1 maps to index 0, the first real message.
            final int index = toMessageIndex(position);

            final Message message = messages.get(index);

            if (holder instanceof BubbleMessageViewHolder) {
                // The first message has no predecessor, so previous is null and its arrow always
                // shows. For senders x, x, y the arrows show on the first and third rows only.
                final Message previous = index - 1 >= 0 ? messages.get(index - 1) : null;
                // Comparing the sender with the current user's id decides whether the bubble is
                // drawn as incoming.
                final boolean incoming = message.isFromOther(currentUser.getId());

                // The arrow is shown only on the first of consecutive messages from one sender
                final boolean arrowVisible = previous == null || previous.getSenderId() != message.getSenderId();

                BubbleMessageViewHolder textHolder = (BubbleMessageViewHolder) holder;
                textHolder.bind(message, incoming, arrowVisible);

            } else {
                // The only non-bubble holders built for message rows are system views, created for
                // types 0 and 9.
                SystemMessageViewHolder systemHolder = (SystemMessageViewHolder) holder;
                systemHolder.bind(message);
            }
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // viewType is the message's own type as returned by getItemViewType. Type 0 also marks the
        // warning row.
        if (viewType == 1) {
            MessageTextView view = (MessageTextView) LayoutInflater.from(container.getContext()).inflate(R.layout.message_text_item_view, container, false);
            view.bindWithTextWidth(avatarSize, arrowWidth, horizontalPadding, topPadding, incomingTextColor, colorFilter, maxTextWidth);
            return new ContentMessageViewHolder(view);

        } else if (viewType == 4) {
            MessagePhotoView view = (MessagePhotoView) LayoutInflater.from(container.getContext()).inflate(R.layout.message_photo_item_view, container, false);
            view.setBubbleStyle(avatarSize, arrowWidth, horizontalPadding, topPadding, incomingTextColor, colorFilter);
            return new ContentMessageViewHolder(view);

        } else if (viewType == 7) {
            // Gift and call views share maxGiftWidth and outgoingTint.
            MessageGiftView view = (MessageGiftView) LayoutInflater.from(container.getContext()).inflate(R.layout.message_gift_item_view, container, false);
            view.bindWithTint(avatarSize, arrowWidth, horizontalPadding, topPadding, incomingTextColor, colorFilter, maxGiftWidth, outgoingTint);
            return new ContentMessageViewHolder(view);

        } else if (viewType == 5 || viewType == 6) {
            MessageCallView view = (MessageCallView) LayoutInflater.from(container.getContext()).inflate(R.layout.message_call_item_view, container, false);
            view.bindWithTint(avatarSize, arrowWidth, horizontalPadding, topPadding, incomingTextColor, colorFilter, maxGiftWidth, outgoingTint);
            return new ContentMessageViewHolder(view);

        } else if (viewType == 0 || viewType == 9) {
            MessageSystemView view = (MessageSystemView) LayoutInflater.from(container.getContext()).inflate(R.layout.message_system_item_view, container, false);
            return new SystemMessageViewHolder(view);

        } else {
            // Any type not matched above, for example 2, 3 or 8, falls back to a view that shows a
            // fixed notice instead of the content.
            MessageUnsupportedView view = (MessageUnsupportedView) LayoutInflater.from(container.getContext()).inflate(R.layout.message_unsupported_item_view, container, false);
            view.bindWithTextWidth(avatarSize, arrowWidth, horizontalPadding, topPadding, incomingTextColor, colorFilter, maxTextWidth);
            return new UnsupportedMessageViewHolder(view);
        }
    }

    /**
     * Common base that lets the adapter's single generic holder type cover both bubble rows and
     * system rows.
     */
    public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract class BubbleMessageViewHolder extends MessageViewHolder {

        protected final BaseMessageView messageView;

        public BubbleMessageViewHolder(BaseMessageView messageView) {
            super(messageView);
            this.messageView = messageView;
        }

        /**
         * Passes both users along with the per-row incoming and arrow flags that onBindViewHolder
         * computed.
         */
        public void bind(final Message message, final boolean incoming, final boolean arrowVisible) {
            messageView.bind(message, currentUser, otherUser, incoming, arrowVisible);
        }
    }

    public final class UnsupportedMessageViewHolder extends BubbleMessageViewHolder {

        public UnsupportedMessageViewHolder(BaseMessageView messageView) {
            super(messageView);

            // Tapping an unsupported bubble calls MainLauncher rather than the listener, and
            // avatar taps are not wired for these rows.
            messageView.bubbleView.setOnClickListener(clickedView -> {
                MainLauncher.launch(messageView.getContext());
            });
        }
    }

    public final class ContentMessageViewHolder extends BubbleMessageViewHolder {

        public ContentMessageViewHolder(BaseMessageView messageView) {
            super(messageView);

            // Photo rows react to taps on the image itself and other content rows to taps on the
            // whole bubble. Both report the same message through onMessageClicked.
            if (messageView instanceof MessagePhotoView) {
                ((MessagePhotoView) messageView).messageImage.setOnClickListener((clickedView) -> onMessageClick(messageView, clickedView));

            } else {
                messageView.bubbleView.setOnClickListener((clickedView) -> onBubbleClick(messageView, clickedView));
            }
            messageView.avatarView.setOnClickListener((clickedView) -> onAvatarClick(clickedView));
        }

        private void onMessageClick(BaseMessageView baseView, View clickView) {
            // NO_POSITION means the row was removed or the data changed before the next layout, so
            // an index lookup would read the wrong message or none.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // These holders are never at row 0, so the index is at least 0. The listener receives
            // this index into messages, not the adapter position.
            int messageIndex = toMessageIndex(getAdapterPosition());
            MessageAdapter.this.listener.onMessageClicked(messages.get(messageIndex), baseView, messageIndex);
        }

        private void onBubbleClick(BaseMessageView baseView, View clickView) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            int messageIndex = toMessageIndex(getAdapterPosition());
            MessageAdapter.this.listener.onMessageClicked(messages.get(messageIndex), baseView, messageIndex);
        }

        private void onAvatarClick(View clickView) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            int messageIndex = toMessageIndex(getAdapterPosition());
            MessageAdapter.this.listener.onAvatarClicked(messages.get(messageIndex));
        }
    }

    public final class SystemMessageViewHolder extends MessageViewHolder {

        final MessageSystemView systemView;

        public SystemMessageViewHolder(MessageSystemView itemView) {
            super(itemView);
            this.systemView = itemView;
        }

        public void bind(Message message) {
            systemView.bind(message);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the warning.
        return 1 + messages.size();
    }

    @Override
    public long getItemId(int i) {
        if (i == 0) {
            return 0;
        }
        // The id follows the message's uuid rather than its position, so a row keeps its id when
        // other messages are inserted before it.
        return messages.get(toMessageIndex(i)).getUuid().hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        if (i == 0) {
            return 0;
        }
        // The message type is returned unchanged and is read again in onCreateViewHolder to choose
        // the view.
        return messages.get(toMessageIndex(i)).getMessageType();
    }

    // Adapter positions are shifted by one for the warning notice
    public int toMessageIndex(int adapterPosition) {
        return adapterPosition - 1;
    }

    /**
     * The position argument of onMessageClicked is an index into messages.
     */
    public interface MessageListener {

        void onAvatarClicked(Message message);

        void onMessageClicked(Message message, BaseMessageView messageView, int position);
    }
}
