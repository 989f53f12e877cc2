/*
 * Base for message rows that show text. It adds the messageText field and a maxTextWidth that
 * subclasses apply in bind. bindWithTextWidth stores the bubble style on the parent along with the
 * width. onFinishInflate has ButterKnife fill the @BindView fields, so those fields are null until
 * inflation ends.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;

public abstract class BaseMessageTextView extends BaseMessageView {
  @BindView(R.id.message_text) protected TextView messageText;

  public BaseMessageTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  int maxTextWidth;

  public void bindWithTextWidth(int bubblePadding, int arrowOffset, int horizontalPadding, int verticalPadding, int incomingTextColor, ColorFilter tintFilter, int maxTextWidth) {
    super.setBubbleStyle(bubblePadding,arrowOffset,horizontalPadding,verticalPadding,incomingTextColor,tintFilter);
    this.maxTextWidth = maxTextWidth;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }
}
