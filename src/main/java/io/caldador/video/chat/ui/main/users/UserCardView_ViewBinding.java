package io.caldador.video.chat.ui.main.users;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.widget.UserCardImageView;

/**
 * Binds the card's four views by id, with the image coming from the generic R.id.image. unbind() works
 * only once; after the target is cleared, a second call throws IllegalStateException.
 */
public class UserCardView_ViewBinding implements Unbinder {
  private UserCardView target;

  public UserCardView_ViewBinding(UserCardView target, View source) {
    this.target = target;

    target.profileImage = d_2.e(source, R.id.image, "field 'profileImage'", UserCardImageView.class);
    target.usernameText = d_2.e(source, R.id.username_text, "field 'usernameText'", TextView.class);
    target.infoText = d_2.e(source, R.id.info_text, "field 'infoText'", TextView.class);
    target.introText = d_2.e(source, R.id.status_message_text, "field 'introText'", TextView.class);
  }

  @Override
  public void unbind() {
    UserCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.usernameText = null;
    target.infoText = null;
    target.introText = null;
  }
}
