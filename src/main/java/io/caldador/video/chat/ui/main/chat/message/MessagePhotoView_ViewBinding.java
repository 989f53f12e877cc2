/*
 * ButterKnife binding for MessagePhotoView: it finds message_image and progress in the inflated
 * view and fails if either is missing or has the wrong type. unbind nulls both fields before
 * clearing the base bindings, and a second call throws IllegalStateException.
 */
package io.caldador.video.chat.ui.main.chat.message;

import android.view.View;
import android.widget.ImageView;

import butterknife.c.Utils;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.RadialProgressView;

public class MessagePhotoView_ViewBinding extends BaseMessageView_ViewBinding {
  private MessagePhotoView target;

  public MessagePhotoView_ViewBinding(MessagePhotoView target, View source) {
    super(target, source);

    this.target = target;

    target.messageImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'messageImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", RadialProgressView.class);
  }

  @Override
  public void unbind() {
    MessagePhotoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageImage = null;
    target.progressBar = null;

    super.unbind();
  }
}
