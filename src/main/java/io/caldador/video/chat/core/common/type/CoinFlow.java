/*
 * Earn and spend directions of coin flow, each bound to a string resource that string resolves
 * through a Context.
 */
package io.caldador.video.chat.core.common.type;

import android.content.Context;

import io.caldador.video.chat.R;

public enum CoinFlow {
  EARN(R.string.title_earn),
  SPEND(R.string.title_spend);

  private final int resId;

  CoinFlow(int resId) {
    this.resId = resId;
  }

  public int resId() {
    return resId;
  }

  public String string(Context context) {
    return context.getString(resId);
  }
}
