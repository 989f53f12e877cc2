/*
 * Dagger members injector for RancamPipeline: it holds a SessionManager provider and, on
 * injectMembers, writes a freshly obtained SessionManager into the pipeline's session field.
 */
package io.caldador.video.chat.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import io.caldador.video.chat.core.SessionManager;

import java.util.Objects;

public final class RancamPipelineMembersInjector implements MembersInjector<RancamPipeline> {
    private final Provider<SessionManager> provider;

    public RancamPipelineMembersInjector(Provider<SessionManager> provider) {
        this.provider = provider;
    }

    public static MembersInjector<RancamPipeline> create(Provider<SessionManager> provider) {
        return new RancamPipelineMembersInjector(provider);
    }

    @Override public void injectMembers(RancamPipeline instance) {
        Objects.requireNonNull(instance, "Cannot inject members into a null reference");
        // The session comes from the provider on each call, not once at construction, so each
        // injection gets whatever the provider returns at that moment.
        instance.session = provider.get();
    }
}
