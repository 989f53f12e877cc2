/*
 * Fills App's two injected fields from providers. create() and the constructor only keep the
 * providers, and nothing is fetched until injectMembers runs. Each call to injectMembers asks each
 * provider once and writes the results into App's dataManager and preferences fields.
 */
package io.caldador.video.chat;

import dagger.MembersInjector;
import io.caldador.video.chat.core.SessionManager;
import lib.geo.location.CacheStore;
import javax.inject.Provider;

public final class AppMembersInjector implements MembersInjector<App> {
  private final Provider<SessionManager> dataManagerProvider;
  private final Provider<CacheStore> preferencesProvider;

  public AppMembersInjector(
      Provider<SessionManager> dataManagerProvider,
      Provider<CacheStore> preferencesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<App> create(
      Provider<SessionManager> dataManagerProvider,
      Provider<CacheStore> preferencesProvider) {
    return new AppMembersInjector(dataManagerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // A null target is rejected with an explicit NullPointerException before any provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
