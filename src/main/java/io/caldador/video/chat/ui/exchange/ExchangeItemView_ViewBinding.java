/*
 * Binds ExchangeItemView's icon to the view with id R.id.icon and clears it in unbind; the spinner
 * and text-input bindings extend this class and call super for the icon.
 */
package io.caldador.video.chat.ui.exchange;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class ExchangeItemView_ViewBinding implements Unbinder {
  private ExchangeItemView target;

  public ExchangeItemView_ViewBinding(ExchangeItemView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExchangeItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
  }
}
