/*
 * Dagger members injector that sets CallReviewsActivity's session field from the provider given to
 * create or the constructor. injectMembers rejects a null activity with a NullPointerException
 * carrying a message, and it calls the provider's get once per injection.
 */
package io.caldador.video.chat.ui.main.profile;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

import javax.inject.Provider;

public final class CallReviewsActivityMembersInjector implements MembersInjector<CallReviewsActivity>{
    private final Provider<SessionManager> repositoryProvider;

    public CallReviewsActivityMembersInjector(
            Provider<SessionManager> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<CallReviewsActivity> create(
            Provider<SessionManager> repositoryProvider) {
        return new CallReviewsActivityMembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(CallReviewsActivity instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        instance.session = repositoryProvider.get();
    }
}
