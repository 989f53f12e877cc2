/*
 * ButterKnife binding that fills BlockedUsersActivity's toolbar, list, progress bar and empty-text
 * fields from the content view. It throws IllegalStateException when an id is absent or the view
 * has a different type.
 */
package io.caldador.video.chat.ui.main.more.blocked;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class BlockedUsersActivity_ViewBinding implements Unbinder {
  private BlockedUsersActivity target;

  public BlockedUsersActivity_ViewBinding(BlockedUsersActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    BlockedUsersActivity target = this.target;
    // unbind sets the four fields to null; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.list = null;
    target.progress = null;
    target.emptyText = null;
  }
}
