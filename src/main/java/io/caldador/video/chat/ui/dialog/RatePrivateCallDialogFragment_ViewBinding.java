/*
 * Fills RatePrivateCallDialogFragment's four view fields from its inflated layout and sets them to
 * null again on unbind. ButterKnife's findRequiredViewAsType fails when an id is missing or has
 * the wrong type, and the description string names the field in that error.
 */
package io.caldador.video.chat.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class RatePrivateCallDialogFragment_ViewBinding implements Unbinder {
  private RatePrivateCallDialogFragment target;

  public RatePrivateCallDialogFragment_ViewBinding(RatePrivateCallDialogFragment target,
      View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.contentInput = Utils.findRequiredViewAsType(source, R.id.content_input, "field 'contentInput'", EditText.class);
    target.counterText = Utils.findRequiredViewAsType(source, R.id.content_counter, "field 'counterText'", TextView.class);
    target.anonymousCheckBox = Utils.findRequiredViewAsType(source, R.id.anonymous_check, "field 'anonymousCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    RatePrivateCallDialogFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.contentInput = null;
    target.counterText = null;
    target.anonymousCheckBox = null;
  }
}
