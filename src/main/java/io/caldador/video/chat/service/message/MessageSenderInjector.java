package io.caldador.video.chat.service.message;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

/**
 * Dagger members injector that sets MessageSender.api from the provider.
 */
public final class MessageSenderInjector implements MembersInjector<MessageSender> {
    private final Provider<SessionManager> provider;

    public MessageSenderInjector(Provider<SessionManager> provider) {
        this.provider = provider;
    }

    public static MembersInjector<MessageSender> create(Provider<SessionManager> provider) {
        return new MessageSenderInjector(provider);
    }

    @Override public void injectMembers(MessageSender instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.api = provider.get();
    }
}
