/*
 * Extends the single-line row binding with the secondary text view.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class ProfileDoubleLineItemView_ViewBinding extends ProfileSingleLineItemView_ViewBinding {
  private ProfileDoubleLineItemView target;

  public ProfileDoubleLineItemView_ViewBinding(ProfileDoubleLineItemView target, View source) {
    // The parent binding runs first, then the secondary text field is added.
    super(target, source);

    this.target = target;

    target.secondaryTextView = Utils.findRequiredViewAsType(source, R.id.profile_item_secondary_text, "field 'secondaryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileDoubleLineItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each class clears its own field and keeps its own target, so each raises its own
    // already-cleared error.
    target.secondaryTextView = null;

    super.unbind();
  }
}
