/*
 * A LinearLayout holding a message line and a progress bar, bound by ButterKnife in
 * onFinishInflate. Callers show or hide it, change the gravity of its children, and set the
 * message from a resource ID or from text.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;

public class RancamProgressView extends LinearLayout {
   @BindView(R.id.progress_message)
   TextView message;
   @BindView(R.id.progress)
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
      // The children exist only after inflation finishes, so message and progress stay null until
      // this runs, and setText throws NullPointerException before then.
      ButterKnife.bind(this);
   }

   /**
    * Shows the bar and its message line.
    */
   public void showProgress() {
      this.setVisibility(VISIBLE);
   }

   public void hideProgress() {
      // GONE also gives up the view's layout space, unlike INVISIBLE.
      this.setVisibility(GONE);
   }

   public void setText(int resId) {
      this.message.setText(resId);
   }

   public void setText(CharSequence text) {
      this.message.setText(text);
   }
}
