/*
 * Fills the session field of a ChatActivity with the value from the SessionManager provider held
 * since construction, and create is a static factory for the same injector. A null activity throws
 * NullPointerException before the provider is read.
 */
package io.caldador.video.chat.ui.main.chat;

import c.a_2;

import io.caldador.video.chat.core.SessionManager;

public final class ChatActivityMembersInjector implements a_2<ChatActivity> {
  private final e.a.a_2<SessionManager> settingsProvider;

  public ChatActivityMembersInjector(e.a.a_2<io.caldador.video.chat.core.SessionManager> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static a_2<ChatActivity> create(e.a.a_2<SessionManager> settingsProvider) {
    return new ChatActivityMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = settingsProvider.get();
  }
}
