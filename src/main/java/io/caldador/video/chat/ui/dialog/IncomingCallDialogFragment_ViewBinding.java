/*
 * Binds IncomingCallDialogFragment's views from the inflated layout and routes accept and hangup
 * clicks to onAccept and onHangup through debouncing listeners that suppress rapid repeat clicks.
 * The accept and hangup views are looked up twice, once as typed fields and once for click
 * handling. They are kept here so unbind can detach their listeners. unbind clears every field it
 * set and throws if called a second time.
 */
package io.caldador.video.chat.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class IncomingCallDialogFragment_ViewBinding implements Unbinder {
  private IncomingCallDialogFragment target;

  private View acceptView;

  private View hangupView;

  public IncomingCallDialogFragment_ViewBinding(final IncomingCallDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.acceptButton = Utils.findRequiredViewAsType(source, R.id.accept, "field 'acceptButton'", ImageButton.class);
    target.hangupButton = Utils.findRequiredViewAsType(source, R.id.hangup, "field 'hangupButton'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.accept, "method 'onAccept'");
    acceptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccept();
      }
    });
    view = Utils.findRequiredView(source, R.id.hangup, "method 'onHangup'");
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHangup();
      }
    });
    // Each required lookup throws if its id is missing, so the list always holds the three layers
    // in order from layer1 to layer3.
    target.rippleLayers = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.layer1, "field 'rippleLayers'"), 
        Utils.findRequiredView(source, R.id.layer2, "field 'rippleLayers'"), 
        Utils.findRequiredView(source, R.id.layer3, "field 'rippleLayers'"));
  }

  @Override
  public void unbind() {
    IncomingCallDialogFragment target = this.target;
    // target is cleared just below, so a second unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.infoText = null;
    target.progressText = null;
    target.acceptButton = null;
    target.hangupButton = null;
    target.rippleLayers = null;

    acceptView.setOnClickListener(null);
    acceptView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}
