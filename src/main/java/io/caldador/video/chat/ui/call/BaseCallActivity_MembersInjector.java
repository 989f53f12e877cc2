/*
 * Dagger member injector for BaseCallActivity. injectMembers fills the activity's package-visible
 * callManager field from the SessionManager provider, asking the provider again on every call, and
 * rejects a null activity with NullPointerException.
 */
package io.caldador.video.chat.ui.call;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import javax.inject.Provider;

public final class BaseCallActivity_MembersInjector implements MembersInjector<BaseCallActivity> {
  private final Provider<SessionManager> callManagerProvider;

  public BaseCallActivity_MembersInjector(Provider<SessionManager> callManagerProvider) {
    this.callManagerProvider = callManagerProvider;
  }

  public static MembersInjector<BaseCallActivity> create(
      Provider<SessionManager> callManagerProvider) {
    return new BaseCallActivity_MembersInjector(callManagerProvider);
  }

  @Override
  public void injectMembers(BaseCallActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.callManager = callManagerProvider.get();
  }
}
