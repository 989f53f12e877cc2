/*
 * Binds CallReviewsFragment's list, progress bar and empty text to the inflated view, and clears
 * them on unbind.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class CallReviewsFragment_ViewBinding implements Unbinder {
  private CallReviewsFragment target;

  /**
   * source is the view the fragment inflated; each lookup throws if its id is missing or the view
   * has another type.
   */
  public CallReviewsFragment_ViewBinding(CallReviewsFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    CallReviewsFragment target = this.target;
    // target is cleared first, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's null checks on progress and emptyText skip those views.
    target.list = null;
    target.progress = null;
    target.emptyText = null;
  }
}
