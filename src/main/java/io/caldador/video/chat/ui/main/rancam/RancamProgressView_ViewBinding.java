/*
 * Binds RancamProgressView's progress bar and message text from its own view, and clears both on
 * unbind, which throws if run a second time. No listeners are set, so the target is the only
 * reference kept.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class RancamProgressView_ViewBinding implements Unbinder {
   private RancamProgressView target;

   public RancamProgressView_ViewBinding(RancamProgressView target, View source) {
      this.target = target;
      target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
      target.message = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'message'", TextView.class);
   }

   @Override
   public void unbind() {
      RancamProgressView target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.progress = null;
         target.message = null;
      }
   }
}
