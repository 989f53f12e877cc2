/*
 * Builds a CacheStore on each get() call by fetching the Application from its provider and passing
 * it to the ServiceModule. provideCache constructs a new CacheStore every time, so repeated get()
 * calls on one factory yield distinct stores.
 */
package io.caldador.video.chat.di.app;

import android.app.Application;

import c.b.b_2;
import c.b.e_2;
import lib.geo.location.CacheStore;
import e.a.a_2;

public final class CacheFactory implements b_2<CacheStore> {

    private final  ServiceModule mModule;

    private final a_2<Application> application;


    public  CacheFactory(final  ServiceModule module, final a_2<Application> application) {

        mModule = module;
        this.application = application;
    }

    /**
     * Creates a factory backed by the given module and application provider.
     */
    public static b_2<CacheStore> create(final  ServiceModule mModule, final a_2<Application> application) {
        return new CacheFactory(mModule, application);
    }

    /**
     * Provides the CacheStore instance from the mModule.
     */
    @Override
    public CacheStore get() {

        // The provider is asked again on every call rather than once in the constructor, so each
        // store is built from whatever the provider returns at that moment.
        CacheStore cache = mModule.provideCache(application.get());
        e_2.c(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }

}
