/*
 * Renders a call entry as a chat bubble with a camera icon and a text line. The text is the call
 * length as mm:ss, or for zero and negative values a call outcome, each after
 * Message.getCollectCallPrefix. The number is parsed from the message content. bindWithTint must
 * supply style, width and outgoing icon tint before bind runs.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Message;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.util.IntegerParser;

public class MessageCallView extends BaseMessageTextView {
  @BindView(R.id.message_call) ImageView messageCall;
  int outgoingTint;

  public MessageCallView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Background and width are set first, then the shared layout runs in super.bind, then the inner
   * padding. The arrow side gets arrowOffset extra only when isFirst is true, e.g. 12 + 6 = 18.
   */
  @Override public void bind(Message message, User me, User user, boolean isIncoming, boolean isFirst) {
    messageText.setMaxWidth(maxTextWidth);
    applyBubbleBackground(bubbleView, isIncoming, isFirst);

    super.bind(message, me, user, isIncoming, isFirst);

    if(isIncoming){
      bubbleView.setPadding(isFirst?horizontalPadding+arrowOffset:horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
      messageText.setTextColor(incomingTextColor);
    }else{
      bubbleView.setPadding(horizontalPadding,verticalPadding,isFirst?horizontalPadding+arrowOffset:horizontalPadding,verticalPadding);
      // Outgoing text uses a fixed color constant rather than a styled value.
      messageText.setTextColor(-14606047);
    }

    messageCall.setImageResource(R.drawable.ic_videocam_white_24dp);
    // Parsed from the message content, with 0 given as the default.
    Integer duration = IntegerParser.parseIntOrDefault(message.getContent(), 0);

    if(isIncoming){
      messageCall.setColorFilter(incomingTextColor);
    }else{
      messageCall.setColorFilter(outgoingTint);
    }

    // Message type 6 sets isVideo, which only changes the prefix.
    boolean isVideo = message.getMessageType() == 6;
    // Example: 125 seconds gives 125/60 = 2 and 125%60 = 5, shown as 02:05. %02d pads but does not
    // cap, so 6000 shows as 100:00.
    if(duration>0){
      messageCall.setAlpha(1.0f);
      messageText.setText(Message.getCollectCallPrefix(getResources(), isVideo) + String.format("%02d:%02d",duration/60,duration%60));
    }else{
      // The dimmed icon marks a call that has no duration.
      messageCall.setAlpha(0.7f);
      // Non-positive values are call outcomes instead of durations
      switch (duration){
        case -5:
          messageText.setText(Message.getCollectCallPrefix(getResources(), isVideo) + getResources().getString(R.string.call_rejected));
          break;
        case -4:
          messageText.setText(Message.getCollectCallPrefix(getResources(), isVideo) + getResources().getString(R.string.line_is_busy));
          break;
        case -3:
          messageText.setText(Message.getCollectCallPrefix(getResources(), isVideo) + getResources().getString(R.string.no_answer));
          break;
        case -2:
          messageText.setText(Message.getCollectCallPrefix(getResources(), isVideo) + getResources().getString(R.string.call_cancelled));
          break;
        case -1:
          messageText.setText(Message.getCollectCallPrefix(getResources(), isVideo) + getResources().getString(R.string.missed_call));
          break;
        case 0:
          messageText.setText(Message.getCollectCallPrefix(getResources(), isVideo) + getResources().getString(R.string.calling));
          break;
        // Any other negative value, such as -6, lands here.
        default:
          messageText.setText(Message.getCollectCallPrefix(getResources(), isVideo) + getResources().getString(R.string.unknown));
          break;
      }
    }

  }

  /**
   * Fields stay 0 until this runs, and an unset maxTextWidth would cap the text width at 0.
   */
  public void bindWithTint(int bubblePadding, int arrowOffset, int horizontalPadding, int verticalPadding, int incomingTextColor, ColorFilter tintFilter, int maxTextWidth, int outgoingTint) {
    super.setBubbleStyle(bubblePadding,arrowOffset,horizontalPadding,verticalPadding,incomingTextColor,tintFilter);
    this.maxTextWidth = maxTextWidth;
    this.outgoingTint = outgoingTint;
  }
}
