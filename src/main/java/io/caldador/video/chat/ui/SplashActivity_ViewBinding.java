/*
 * The constructor stores target and sets target.logoImage to the ImageView with id R.id.logo that
 * d_2.e finds under source. unbind drops target first, so a second call throws
 * IllegalStateException.
 */
package io.caldador.video.chat.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

/**
 * Binds logoImage from the layout. unbind() clears it again.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.logoImage = d_2.e(source, R.id.logo, "field 'logoImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.logoImage = null;
  }
}
