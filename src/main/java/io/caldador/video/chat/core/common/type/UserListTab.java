/*
 * Tabs of the user list, each tied to a string resource id; string resolves the tab's label
 * through the given Context.
 */
package io.caldador.video.chat.core.common.type;

import android.content.Context;

import io.caldador.video.chat.R;

public enum UserListTab {
  LOGINED(R.string.logined),
  TRENDING(R.string.trending),
  JOINED(R.string.joined),
  RANKING(R.string.ranking);

  private final int resId;

  UserListTab(int resId) {
    this.resId = resId;
  }

  public int resId() {
    return resId;
  }

  public String string(Context context) {
    return context.getString(resId);
  }
}
