package io.caldador.video.chat.ui.store;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import javax.inject.Provider;

/**
 * Sets the session from the provider on each call. Whether instances are shared depends on the
 * provider's binding.
 */
public final class StoreActivity_MembersInjector implements MembersInjector<StoreActivity> {
  private final Provider<SessionManager> provider;

  public StoreActivity_MembersInjector(Provider<SessionManager> provider) {
    this.provider = provider;
  }

  public static MembersInjector<StoreActivity> create(Provider<SessionManager> provider) {
    return new StoreActivity_MembersInjector(provider);
  }

  @Override
  public void injectMembers(StoreActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = provider.get();
  }
}
