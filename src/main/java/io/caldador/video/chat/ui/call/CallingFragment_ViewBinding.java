/*
 * Binds CallingFragment's views from an inflated layout into its fields, sends clicks on the
 * hangup view to onHangup, and undoes both in unbind. The constructor fills every field at once
 * from the source view. unbind may run only once; it clears the target's fields and removes the
 * click listener.
 */
package io.caldador.video.chat.ui.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class CallingFragment_ViewBinding implements Unbinder {
  private CallingFragment target;

  /**
   * Held here so unbind can remove the listener after the fragment's own fields are cleared.
   */
  private View hangupButton;

  public CallingFragment_ViewBinding(final CallingFragment target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image,
        "field 'profileImage'", ImageView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text,
        "field 'infoText'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text,
        "field 'progressText'", TextView.class);
    target.cardHolder = Utils.findRequiredView(source, R.id.card_holder,
        "field 'cardHolder'");
    target.root = Utils.findRequiredView(source, R.id.root,
        "field 'root'");

    hangupButton = Utils.findRequiredView(source, R.id.hangup,
        "method 'onHangup'");
    // ButterKnife's debouncing listener filters a tap that comes right after another, so a quick
    // double tap reaches onHangup once.
    hangupButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHangup();
      }
    });

    // The three layers go into one list in layer1, layer2, layer3 order; each lookup is required,
    // so a layout missing any layer throws here.
    target.rippleLayers = Utils.listFilteringNull((Utils.findRequiredView(source, R.id.layer1, "field 'rippleLayers'")), (Utils.findRequiredView(source, R.id.layer2, "field 'rippleLayers'")), (Utils.findRequiredView(source, R.id.layer3, "field 'rippleLayers'")));
  }

  @Override
  public void unbind() {
    CallingFragment target = this.target;
    // target is nulled right after this check, so any second unbind call fails here instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.infoText = null;
    target.progressText = null;
    target.cardHolder = null;
    target.root = null;
    target.rippleLayers = null;

    hangupButton.setOnClickListener(null);
    hangupButton = null;

  }
}
