/*
 * Binds IncomingCallFragment's views into its fields, sends the reject and accept buttons to
 * onHangup and onAccept, and gathers the three ripple layers into one list. Every lookup is
 * required, so a layout without one of these ids fails in the constructor. unbind clears all
 * fields and both listeners and may run only once.
 */
package io.caldador.video.chat.ui.call;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.ShimmerFrameLayout;

public class IncomingCallFragment_ViewBinding implements Unbinder {
  private IncomingCallFragment target;

  /**
   * The clickable views are held here so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View hangupButton;

  private View acceptButton;

  public IncomingCallFragment_ViewBinding(final IncomingCallFragment target, View source) {
    this.target = target;

    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image,
        "field 'profileImage'", ImageView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text,
        "field 'infoText'", TextView.class);
    target.collectCallHolder = Utils.findRequiredView(source, R.id.collect_call_holder,
        "field 'collectCallHolder'");
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text,
        "field 'rateText'", TextView.class);
    target.reviewsText = Utils.findRequiredViewAsType(source, R.id.reviews_text,
        "field 'reviewsText'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text,
        "field 'progressText'", TextView.class);
    target.callCardHolder = Utils.findRequiredViewAsType(source, R.id.call_card_holder,
        "field 'callCardHolder'", LinearLayout.class);
    target.incomingCallControls = Utils.findRequiredView(source, R.id.incoming_call_controls,
        "field 'incomingCallControls'");
    target.rejectButton = Utils.findRequiredViewAsType(source, R.id.btn_call_reject,
        "field 'rejectButton'", ImageButton.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.btn_call_accept,
        "field 'acceptButton'", ImageButton.class);
    target.shimmer = Utils.findRequiredViewAsType(source, R.id.shimmer,
        "field 'shimmer'", ShimmerFrameLayout.class);

    // The reject id is looked up again for the listener; it is the same view that fills
    // rejectButton above.
    hangupButton = Utils.findRequiredView(source, R.id.btn_call_reject,
        "method 'onHangup'");
    hangupButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHangup();
      }
    });

    acceptButton = Utils.findRequiredView(source, R.id.btn_call_accept,
        "method 'onAccept'");
    // The debouncing listener filters a tap right after another, so one quick double tap calls
    // onAccept once.
    acceptButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAccept();
      }
    });

    // The list keeps layer1, layer2, layer3 order, and bindCallInfo passes it to the ripple
    // animation in that order.
    target.rippleLayers = Utils.listFilteringNull((Utils.findRequiredView(source, R.id.layer1, "field 'rippleLayers'")), (Utils.findRequiredView(source, R.id.layer2, "field 'rippleLayers'")), (Utils.findRequiredView(source, R.id.layer3, "field 'rippleLayers'")));
  }

  @Override
  public void unbind() {
    IncomingCallFragment target = this.target;
    // target is nulled right after, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.infoText = null;
    target.collectCallHolder = null;
    target.rateText = null;
    target.reviewsText = null;
    target.progressText = null;
    target.callCardHolder = null;
    target.incomingCallControls = null;
    target.rejectButton = null;
    target.acceptButton = null;
    target.shimmer = null;
    target.rippleLayers = null;

    // Listeners are removed through the held references, because the fragment's button fields are
    // already null.
    hangupButton.setOnClickListener(null);
    hangupButton = null;
    acceptButton.setOnClickListener(null);
    acceptButton = null;

  }
}
