/*
 * ButterKnife binding that assigns BlockedUserItemView's avatar, name and unblock button fields
 * from its inflated children. It throws IllegalStateException if an id is missing or the view has
 * the wrong type.
 */
package io.caldador.video.chat.ui.main.more.blocked;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class BlockedUserItemView_ViewBinding implements Unbinder {
  private BlockedUserItemView target;

  public BlockedUserItemView_ViewBinding(BlockedUserItemView target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile, "field 'profileImage'", ImageView.class);
    target.displayNameText = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameText'", TextView.class);
    target.unblockButton = Utils.findRequiredViewAsType(source, R.id.unblock, "field 'unblockButton'", Button.class);
  }

  @Override
  public void unbind() {
    BlockedUserItemView target = this.target;
    // unbind sets the three fields to null; a second call throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.displayNameText = null;
    target.unblockButton = null;
  }
}
