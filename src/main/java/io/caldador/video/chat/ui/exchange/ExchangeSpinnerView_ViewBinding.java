/*
 * Extends the item-view binding so that super binds the icon before this class binds the spinner.
 */
package io.caldador.video.chat.ui.exchange;

import android.view.View;
import android.widget.Spinner;

import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class ExchangeSpinnerView_ViewBinding extends ExchangeItemView_ViewBinding {
  private ExchangeSpinnerView target2;

  public ExchangeSpinnerView_ViewBinding(ExchangeSpinnerView target2, View source) {
    super(target2, source);
    this.target2 = target2;

    target2.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    ExchangeSpinnerView target2 = this.target2;
    if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target2 = null;

    target2.spinner = null;

    // Clears its own field first and then lets the base class clear the icon and its target; a
    // repeated call throws before it reaches super.
    super.unbind();
  }
}
