/*
 * Binds the switch field on top of the base row binding, which the super constructor performs
 * first.
 */
package io.caldador.video.chat.ui.main.profile;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class ProfileSwitchSingleLineItemView_ViewBinding extends ProfileSingleLineItemView_ViewBinding {
  private ProfileSwitchSingleLineItemView target;

  public ProfileSwitchSingleLineItemView_ViewBinding(ProfileSwitchSingleLineItemView target,
      View source) {
    super(target, source);

    this.target = target;

    target.switchView = d_2.e(source, R.id.profile_item_switch, "field 'switchView'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    ProfileSwitchSingleLineItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The switch field is cleared here before delegating; the base unbind then clears the
    // remaining fields and throws if it is called a second time.
    this.target = null;

    target.switchView = null;

    super.unbind();
  }
}
