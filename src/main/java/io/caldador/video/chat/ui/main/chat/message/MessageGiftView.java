/*
 * Renders a gift message. It searches GiftCatalog.gifts for the sku equal to the message content
 * to pick an icon and name, falling back to a heart icon and an unknown-gift label. Incoming rows
 * show a bold amount from the message data above a received line, while outgoing rows show only a
 * sent line. bindWithTint must set style, width and tint before bind.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.call.CallEvent;

public class MessageGiftView extends BaseMessageTextView {
  @BindView(R.id.message_gift) ImageView giftIcon;
  int outgoingTint;

  public MessageGiftView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public void bind(Message message, User me, User user, boolean isIncoming, boolean isFirst) {
    messageText.setMaxWidth(maxTextWidth);
    applyBubbleBackground(bubbleView, isIncoming, isFirst);

    super.bind(message, me, user, isIncoming, isFirst);

    if(isIncoming){
      bubbleView.setPadding(isFirst?horizontalPadding+arrowOffset:horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
      messageText.setTextColor(incomingTextColor);
    }else{
      bubbleView.setPadding(horizontalPadding,verticalPadding,isFirst?horizontalPadding+arrowOffset:horizontalPadding,verticalPadding);
      messageText.setTextColor(-14606047);
    }

    int icon = R.drawable.ic_heart_gift_white_24dp;
    int label = R.string.unknown_gift;

    // The first match wins, and a null content never equals a sku, so it keeps the fallback.
    for (CallEvent gift : GiftCatalog.gifts) {
      if (gift.sku.equals(message.getContent())) {
        icon = gift.iconRes;
        label = gift.nameRes;
        break;
      }
    }

    giftIcon.setImageResource(icon);

    if(isIncoming){
      giftIcon.setColorFilter(incomingTextColor);
      // The data bytes become a String in the default charset and are HTML-escaped before going
      // into the bold markup, so characters such as < show as text.
      messageText.setText(Html.fromHtml("<b>" + getContext().getString(R.string.cash_format, TextUtils.htmlEncode(new String(message.getData())))+"</b><br>"+ getContext().getString(R.string.gift_received_message, getContext().getString(label))));
    }else{
      giftIcon.setColorFilter(outgoingTint);
      messageText.setText(getContext().getString(R.string.gift_sent_message, getContext().getString(label)));
    }
  }

  public void bindWithTint(int bubblePadding, int arrowOffset, int horizontalPadding, int verticalPadding, int incomingTextColor, ColorFilter tintFilter, int maxTextWidth, int outgoingTint) {
    super.setBubbleStyle(bubblePadding,arrowOffset,horizontalPadding,verticalPadding,incomingTextColor,tintFilter);
    this.maxTextWidth = maxTextWidth;
    this.outgoingTint = outgoingTint;
  }
}
