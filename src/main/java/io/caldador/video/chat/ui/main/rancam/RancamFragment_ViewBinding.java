/*
 * Binds a RancamFragment's two video renderers, its profile, location and watermark views, both
 * message bubbles with their texts, the progress and control views, and its three ID watermark
 * texts from the fragment's root view. No listeners are set, so only the target is kept and unbind
 * only clears fields. Construction needs a layout containing every listed ID, and unbind may run
 * only once.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

import org.webrtc.SurfaceViewRenderer;

public class RancamFragment_ViewBinding implements Unbinder {
   private RancamFragment target;

   public RancamFragment_ViewBinding(RancamFragment target, View source) {
      this.target = target;
      // Both SurfaceViewRenderer fields are only looked up here. This binding calls no method on
      // them, so initializing and releasing them does not happen in this class.
      target.pipRenderer = Utils.findRequiredViewAsType(source, R.id.pip_video_view, "field 'pipRenderer'", SurfaceViewRenderer.class);
      target.fullScreenRenderer = Utils.findRequiredViewAsType(source, R.id.fullscreen_video_view, "field 'fullScreenRenderer'", SurfaceViewRenderer.class);
      target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
      target.profileText = Utils.findRequiredViewAsType(source, R.id.profile_text, "field 'profileText'", TextView.class);
      target.locationText = Utils.findRequiredViewAsType(source, R.id.location, "field 'locationText'", TextView.class);
      target.watermarkImage = Utils.findRequiredViewAsType(source, R.id.watermark, "field 'watermarkImage'", ImageView.class);
      target.incomingBubble = Utils.findRequiredViewAsType(source, R.id.incoming_message_bubble, "field 'incomingBubble'", FrameLayout.class);
      target.incomingMessageText = Utils.findRequiredViewAsType(source, R.id.incoming_message_text, "field 'incomingMessageText'", TextView.class);
      target.outgoingBubble = Utils.findRequiredViewAsType(source, R.id.outgoing_message_bubble, "field 'outgoingBubble'", FrameLayout.class);
      target.outgoingMessageText = Utils.findRequiredViewAsType(source, R.id.outgoing_message_text, "field 'outgoingMessageText'", TextView.class);
      target.progress = Utils.findRequiredViewAsType(source, R.id.progress_holder, "field 'progress'", RancamProgressView.class);
      target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", RancamControlView.class);
      // The three watermark TextViews go into one list through listFilteringNull, in array order,
      // so idTexts.get(0) is id_watermark0 and idTexts.get(2) is id_watermark2.
      target.idTexts = Utils.listFilteringNull(new TextView[]{Utils.findRequiredViewAsType(source, R.id.id_watermark0, "field 'idTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.id_watermark1, "field 'idTexts'", TextView.class), Utils.findRequiredViewAsType(source, R.id.id_watermark2, "field 'idTexts'", TextView.class)});
   }

   @Override
   public void unbind() {
      // Copying the field to a local and checking it for null makes a repeated unbind throw.
      RancamFragment target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.pipRenderer = null;
         target.fullScreenRenderer = null;
         target.profileImage = null;
         target.profileText = null;
         target.locationText = null;
         target.watermarkImage = null;
         target.incomingBubble = null;
         target.incomingMessageText = null;
         target.outgoingBubble = null;
         target.outgoingMessageText = null;
         target.progress = null;
         target.controls = null;
         // Only the list reference is dropped; the TextViews inside it are left untouched.
         target.idTexts = null;
      }
   }
}
