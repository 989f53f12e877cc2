/*
 * Fills ReplyReviewDialogFragment's three view fields from a source view by the ids named in its
 * annotations, and sets them to null on unbind. Only field bindings exist here; no click listeners
 * are attached, so unbind has nothing to detach.
 */
package io.caldador.video.chat.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.main.profile.CallReviewItemView;

public class ReplyReviewDialogFragment_ViewBinding implements Unbinder {
  private ReplyReviewDialogFragment target;

  public ReplyReviewDialogFragment_ViewBinding(ReplyReviewDialogFragment target, View source) {
    this.target = target;

    target.reviewItemView = Utils.findRequiredViewAsType(source, R.id.review_item_view, "field 'reviewItemView'", CallReviewItemView.class);
    target.contentInput = Utils.findRequiredViewAsType(source, R.id.content_input, "field 'contentInput'", EditText.class);
    target.counterText = Utils.findRequiredViewAsType(source, R.id.content_counter, "field 'counterText'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplyReviewDialogFragment target = this.target;
    // The target is cleared on the first unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewItemView = null;
    target.contentInput = null;
    target.counterText = null;
  }
}
