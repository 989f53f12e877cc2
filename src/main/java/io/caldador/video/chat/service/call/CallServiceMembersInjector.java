/*
 * Dagger MembersInjector for CallService. It holds one SessionManager Provider and writes that
 * provider's result into the instance's sessionManager field; create is a static factory that
 * matches the constructor.
 */
package io.caldador.video.chat.service.call;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import javax.inject.Provider;

/**
 * Sets CallService.sessionManager from the provider, which is queried again on every injectMembers call.
 */
public final class CallServiceMembersInjector implements MembersInjector<CallService> {
  private final Provider<SessionManager> providesProvider;

  public CallServiceMembersInjector(Provider<SessionManager> providesProvider) {
    this.providesProvider = providesProvider;
  }

  public static MembersInjector<CallService> create(Provider<SessionManager> providesProvider) {
    return new CallServiceMembersInjector(providesProvider);
  }

  @Override
  public void injectMembers(CallService instance) {
    // A null instance fails fast with NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = providesProvider.get();
  }
}
