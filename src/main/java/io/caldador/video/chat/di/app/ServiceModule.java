/*
 * Builds a new SessionManager or CacheStore from the given Application on every call; it keeps no
 * state and caches nothing.
 */
package io.caldador.video.chat.di.app;

import android.app.Application;

import lib.geo.location.CacheStore;
import io.caldador.video.chat.core.SessionManager;

public final class ServiceModule {

    SessionManager provideClient(final Application application) {
        return new SessionManager(application);
    }

    CacheStore provideCache(final Application application) {
        return new CacheStore(application);
    }

}
