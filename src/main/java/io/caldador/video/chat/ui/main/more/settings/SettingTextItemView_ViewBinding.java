/*
 * Fills descriptionText on a SettingTextItemView in addition to the parent's title binding. On
 * unbind it nulls that field before delegating to the parent, so both bound views are released.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class SettingTextItemView_ViewBinding extends SettingItemView_ViewBinding {
  private SettingTextItemView target;

  public SettingTextItemView_ViewBinding(SettingTextItemView target, View source) {
    super(target, source);

    this.target = target;

    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.setting_item_description, "field 'descriptionText'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingTextItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Setting target to null makes any later unbind throw.
    this.target = null;

    target.descriptionText = null;

    super.unbind();
  }
}
