package io.caldador.video.chat.ui.main.users;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import javax.inject.Provider;

/**
 * Sets the session field on UsersFragment, which reads it in onActivityCreated.
 */
public final class UsersFragment_MembersInjector implements MembersInjector<UsersFragment> {
  private final Provider<SessionManager> sessionProvider;

  public UsersFragment_MembersInjector(Provider<SessionManager> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<UsersFragment> create(Provider<SessionManager> sessionProvider) {
    return new UsersFragment_MembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(UsersFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.get();
  }
}
