/*
 * Fills two fields of a SetupProfileActivity from stored providers. The CacheStore provider feeds
 * locationClient and the SessionManager provider feeds userRepository, and neither is asked for a
 * value until injectMembers runs.
 */
package io.caldador.video.chat.ui.login;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import javax.inject.Provider;

import lib.geo.location.CacheStore;

public final class SetupProfileActivityMembersInjector implements MembersInjector<SetupProfileActivity> {
  private final Provider<CacheStore> firstProvider;

  private final Provider<SessionManager> secondProvider;

  /**
   * Argument order matters: the first provider must supply the CacheStore and the second the
   * SessionManager, matching the field types they end up in.
   */
  public SetupProfileActivityMembersInjector(Provider<CacheStore> firstProvider,
      Provider<SessionManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static MembersInjector<SetupProfileActivity> create(Provider<CacheStore> firstProvider,
      Provider<SessionManager> secondProvider) {
    return new SetupProfileActivityMembersInjector(firstProvider, secondProvider);
  }

  /**
   * Throws on a null activity before either provider is touched; otherwise it assigns
   * locationClient first, then userRepository, each from its own get() call.
   */
  @Override
  public void injectMembers(SetupProfileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationClient = firstProvider.get();
    instance.userRepository = secondProvider.get();
  }
}
