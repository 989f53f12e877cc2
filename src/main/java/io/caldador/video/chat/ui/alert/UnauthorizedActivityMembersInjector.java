package io.caldador.video.chat.ui.alert;

import c.a_2;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

/**
 * Fills UnauthorizedActivity.session from the provider on every injection.
 */
public final class UnauthorizedActivityMembersInjector implements a_2<UnauthorizedActivity> {

    private final e.a.a_2<SessionManager> sessionProvider;

    public UnauthorizedActivityMembersInjector(e.a.a_2<SessionManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static a_2<UnauthorizedActivity> create(e.a.a_2<SessionManager> sessionProvider) {
        return new UnauthorizedActivityMembersInjector(sessionProvider);
    }

    @Override
    public void injectMembers(UnauthorizedActivity instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.session = sessionProvider.get();
    }
}
