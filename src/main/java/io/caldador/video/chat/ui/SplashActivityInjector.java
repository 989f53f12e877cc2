/*
 * Supplies SplashActivity.userStore from a provider. injectMembers rejects a null activity with
 * NullPointerException and calls userStoreProvider.get() on each injection. It must run before
 * loadData or onDataLoaded use userStore.
 */
package io.caldador.video.chat.ui;

import c.a_2;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

public final class SplashActivityInjector implements a_2<SplashActivity> {

  private final e.a.a_2<SessionManager> userStoreProvider;

  public SplashActivityInjector(e.a.a_2<SessionManager> userStoreProvider) {
    this.userStoreProvider = userStoreProvider;
  }

  public static a_2<SplashActivity> create(e.a.a_2<SessionManager> userStoreProvider) {
    return new SplashActivityInjector(userStoreProvider);
  }

  @Override
  public void injectMembers(SplashActivity splashActivity) {
    Objects.requireNonNull(splashActivity, "Cannot inject members into a null reference");
    splashActivity.userStore = userStoreProvider.get();
  }
}
