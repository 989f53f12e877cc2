/*
 * Binds CallReviewsActivity's toolbar, list, progress bar and empty text to their layout ids, and
 * clears them on unbind.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class CallReviewsActivity_ViewBinding implements Unbinder {
  private CallReviewsActivity target;

  /**
   * Every lookup is required: a missing id or a wrong view type throws, and the message names the
   * field.
   */
  public CallReviewsActivity_ViewBinding(CallReviewsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    CallReviewsActivity target = this.target;
    // Nulling target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared, the activity's callbacks that check for null skip these views.
    target.toolbar = null;
    target.list = null;
    target.progress = null;
    target.emptyText = null;
  }
}
