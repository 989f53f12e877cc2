/*
 * Injects a SessionManager into MainActivity's userSession field. The stored provider is asked for
 * a value only when injectMembers runs.
 */
package io.caldador.video.chat.ui.main;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SessionManager> provider;

  public MainActivityMembersInjector(Provider<SessionManager> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MainActivity> create(Provider<SessionManager> provider) {
    return new MainActivityMembersInjector(provider);
  }

  /**
   * A null activity raises NullPointerException; otherwise each call sets userSession from a fresh
   * provider.get().
   */
  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userSession = provider.get();
  }
}
