/*
 * Extends the title binding so it also fills descriptionText on a SettingAccessoryItemView. On
 * unbind it nulls that field before the parent clears the title.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class SettingAccessoryItemView_ViewBinding extends SettingItemView_ViewBinding {
  private SettingAccessoryItemView target;

  public SettingAccessoryItemView_ViewBinding(SettingAccessoryItemView target, View source) {
    super(target, source);

    this.target = target;

    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.setting_item_description, "field 'descriptionText'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingAccessoryItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first means a second unbind call hits the exception above instead of clearing
    // the fields again.
    this.target = null;

    target.descriptionText = null;

    super.unbind();
  }
}
