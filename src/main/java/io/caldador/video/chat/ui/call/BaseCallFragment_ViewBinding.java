package io.caldador.video.chat.ui.call;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.main.rancam.RancamControlView;

import org.webrtc.SurfaceViewRenderer;

/**
 * Binds the views BaseCallFragment declares; subclass bindings chain to it.
 */
public class BaseCallFragment_ViewBinding implements Unbinder {
    private BaseCallFragment target;

    public BaseCallFragment_ViewBinding(BaseCallFragment target, View source) {
        this.target = target;
        target.localRender = Utils.findRequiredViewAsType(source, R.id.pip_video_view, "field 'localRender'", SurfaceViewRenderer.class);
        target.remoteRender = Utils.findRequiredViewAsType(source, R.id.fullscreen_video_view, "field 'remoteRender'", SurfaceViewRenderer.class);
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
        target.profileText = Utils.findRequiredViewAsType(source, R.id.profile_text, "field 'profileText'", TextView.class);
        target.incomingBubble = Utils.findRequiredView(source, R.id.incoming_message_bubble, "field 'incomingBubble'");
        target.incomingMessageText = Utils.findRequiredViewAsType(source, R.id.incoming_message_text, "field 'incomingMessageText'", TextView.class);
        target.outgoingBubble = Utils.findRequiredView(source, R.id.outgoing_message_bubble, "field 'outgoingBubble'");
        target.outgoingMessageText = Utils.findRequiredViewAsType(source, R.id.outgoing_message_text, "field 'outgoingMessageText'", TextView.class);
        target.controls = Utils.findRequiredViewAsType(source, R.id.controls, "field 'controls'", RancamControlView.class);
    }

    @Override
    public void unbind() {
        BaseCallFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.localRender = null;
        target.remoteRender = null;
        target.profileImage = null;
        target.profileText = null;
        target.incomingBubble = null;
        target.incomingMessageText = null;
        target.outgoingBubble = null;
        target.outgoingMessageText = null;
        target.controls = null;
    }
}
