/*
 * Injects a SessionManager into a CaptchaActivity: create wraps a provider in a new injector, and
 * injectMembers throws NullPointerException for a null activity, else assigns the provider's get()
 * result to the activity's component field.
 */
package io.caldador.video.chat.ui.login;

import c.a_2;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

public final class CaptchaActivity_MembersInjector implements a_2<CaptchaActivity> {
  private final e.a.a_2<SessionManager> provider;

  public CaptchaActivity_MembersInjector(e.a.a_2<SessionManager> provider) {
    this.provider = provider;
  }

  public static a_2<CaptchaActivity> create(e.a.a_2<SessionManager> provider) {
    return new CaptchaActivity_MembersInjector(provider);
  }

  @Override
  public void injectMembers(CaptchaActivity instance) {
    Objects.requireNonNull(instance, "Cannot inject members into a null reference");
    instance.component = provider.get();
  }
}
