/*
 * Dagger members injector that copies a SessionManager from its Provider into
 * MoreFragment.userSession, rejecting a null fragment with NullPointerException before the
 * provider is used.
 */
package io.caldador.video.chat.ui.main.more;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import javax.inject.Provider;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<SessionManager> provider;

  public MoreFragment_MembersInjector(Provider<SessionManager> provider) {
    this.provider = provider;
  }

  public static MembersInjector<MoreFragment> create(Provider<SessionManager> provider) {
    return new MoreFragment_MembersInjector(provider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // provider.get() runs on every injection; whether fragments share one SessionManager depends
    // on the provider's scope.
    instance.userSession = provider.get();
  }
}
