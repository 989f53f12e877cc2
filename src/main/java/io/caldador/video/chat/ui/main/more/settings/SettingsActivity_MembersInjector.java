/*
 * Dagger members injector for SettingsActivity. It holds a Provider of SessionManager, and each
 * injectMembers call fetches an instance from it and assigns that to the activity's accountService
 * field.
 */
package io.caldador.video.chat.ui.main.more.settings;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SessionManager> provider;

  public SettingsActivity_MembersInjector(Provider<SessionManager> provider) {
    this.provider = provider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<SessionManager> provider) {
    return new SettingsActivity_MembersInjector(provider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity fails at once with a NullPointerException carrying this message, before the
    // provider is asked.
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.accountService = provider.get();
  }
}
