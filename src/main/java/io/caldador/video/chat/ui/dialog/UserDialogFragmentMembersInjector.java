/*
 * Fills the session field of a UserDialogFragment from a SessionManager provider. injectMembers
 * rejects a null instance with a NullPointerException and otherwise assigns whatever
 * provider.get() returns on each call; create only wraps the constructor.
 */
package io.caldador.video.chat.ui.dialog;

import c.a_2;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

public final class UserDialogFragmentMembersInjector implements a_2<UserDialogFragment> {

    private final e.a.a_2<SessionManager> provider;

    public UserDialogFragmentMembersInjector(e.a.a_2<SessionManager> provider) {
        this.provider = provider;
    }

    public static a_2<UserDialogFragment> create(e.a.a_2<SessionManager> provider) {
        return new UserDialogFragmentMembersInjector(provider);
    }

    @Override
    public void injectMembers(UserDialogFragment instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.session = provider.get();
    }
}
