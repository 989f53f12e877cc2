package io.caldador.video.chat.ui.main.rancam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Progress indicator with a message line. Its children are bound only in onFinishInflate, so
 * setText must not be called before that.
 */
public class RancamProgressView extends LinearLayout {
   @BindView
   TextView message;
   @BindView
   ProgressBar progress;

   public RancamProgressView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void centerContent() {
      this.setGravity(17);
   }

   public void centerVertically() {
      this.setGravity(16);
   }

   @Override
   protected void onFinishInflate() {
      super.onFinishInflate();
      // Binding after inflation is finished is what lets the XML children be found.
      ButterKnife.bind(this);
   }

   public void setText(int resId) {
      this.message.setText(resId);
   }

   public void setText(CharSequence text) {
      this.message.setText(text);
   }
}
