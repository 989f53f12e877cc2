/*
 * Fills the row's three view fields from the source view by resource id and keeps the target so
 * unbind can clear them later. unbind nulls each field and the stored target, so a second call
 * finds no target and throws IllegalStateException.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class ProfileSingleLineItemView_ViewBinding implements Unbinder {
  private ProfileSingleLineItemView target;

  public ProfileSingleLineItemView_ViewBinding(ProfileSingleLineItemView target, View source) {
    this.target = target;

    target.iconView = d_2.e(source, R.id.profile_item_icon, "field 'iconView'", ImageView.class);
    target.primaryTextView = d_2.e(source, R.id.profile_item_primary_text, "field 'primaryTextView'", TextView.class);
    target.detailTextView = d_2.c(source, R.id.profile_item_detail_text, "field 'detailTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileSingleLineItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the bindings as released before the fields are reset.
    this.target = null;

    target.iconView = null;
    target.primaryTextView = null;
    target.detailTextView = null;
  }
}
