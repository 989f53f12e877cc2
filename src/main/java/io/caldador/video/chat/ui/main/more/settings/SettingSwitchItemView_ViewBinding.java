/*
 * Adds lookup of the switch and progress bar for a SettingSwitchItemView on top of the title
 * binding; unbind nulls both, then lets the parent clear the title. Both views are required
 * lookups, so a layout missing either id fails when the binding is created.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class SettingSwitchItemView_ViewBinding extends SettingItemView_ViewBinding {
  private SettingSwitchItemView target;

  public SettingSwitchItemView_ViewBinding(SettingSwitchItemView target, View source) {
    super(target, source);

    this.target = target;

    target.settingSwitch = Utils.findRequiredViewAsType(source, R.id.setting_item_switch, "field 'settingSwitch'", SwitchCompat.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.setting_item_progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SettingSwitchItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so any repeat unbind call throws.
    this.target = null;

    target.settingSwitch = null;
    target.progress = null;

    super.unbind();
  }
}
