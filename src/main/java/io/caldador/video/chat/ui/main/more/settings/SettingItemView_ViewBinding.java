/*
 * Looks up the required title TextView in the given source view and stores it on the target;
 * unbind nulls it and drops the target reference.
 */
package io.caldador.video.chat.ui.main.more.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class SettingItemView_ViewBinding implements Unbinder {
  private SettingItemView target;

  public SettingItemView_ViewBinding(SettingItemView target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.setting_item_title, "field 'titleText'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingItemView target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}
