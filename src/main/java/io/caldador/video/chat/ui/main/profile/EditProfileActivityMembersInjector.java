/*
 * Dagger members injector that fills EditProfileActivity's userRepository and locationClient
 * fields from their two providers. A null activity is rejected with a NullPointerException before
 * any provider is touched. Each injection calls get on both providers, in field order.
 */
package io.caldador.video.chat.ui.main.profile;

import dagger.MembersInjector;

import io.caldador.video.chat.core.SessionManager;
import lib.geo.location.CacheStore;

import java.util.Objects;

import javax.inject.Provider;

public final class EditProfileActivityMembersInjector implements MembersInjector<EditProfileActivity> {
    private final Provider<SessionManager> repositoryProvider;
    private final Provider<CacheStore> helperProvider;

    public EditProfileActivityMembersInjector(
            Provider<SessionManager> repositoryProvider,
            Provider<CacheStore> helperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.helperProvider = helperProvider;
    }

    public static MembersInjector<EditProfileActivity> create(
            Provider<SessionManager> repositoryProvider,
            Provider<CacheStore> helperProvider) {
        return new EditProfileActivityMembersInjector(repositoryProvider, helperProvider);
    }

    @Override
    public void injectMembers(EditProfileActivity instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        // The session manager is assigned first and the location cache store second, each from its
        // own provider.
        instance.userRepository = repositoryProvider.get();
        instance.locationClient = helperProvider.get();
    }
}
