/*
 * Injects a SessionManager into a LoginActivity's component field. The constructor and create only
 * store the provider, and nothing is fetched from it until injectMembers runs.
 */
package io.caldador.video.chat.ui.login;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<SessionManager> provider;

  public LoginActivityMembersInjector(Provider<SessionManager> provider) {
    this.provider = provider;
  }

  public static MembersInjector<LoginActivity> create(Provider<SessionManager> provider) {
    return new LoginActivityMembersInjector(provider);
  }

  /**
   * Rejects a null activity with NullPointerException before the provider is asked, so get() is
   * reached only for a real target.
   */
  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.component = provider.get();
  }
}
