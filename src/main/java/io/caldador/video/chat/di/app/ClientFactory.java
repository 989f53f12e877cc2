package io.caldador.video.chat.di.app;

import android.app.Application;

import c.b.b_2;
import c.b.e_2;
import e.a.a_2;
import io.caldador.video.chat.core.SessionManager;

/**
 * Factory that hands out the SessionManager built by a ServiceModule.
 */
public final class ClientFactory implements  b_2<SessionManager> {

    private final  ServiceModule mModule;

    private final  a_2<Application> application;


    /**
     * Neither argument is checked here; a null surfaces only when get() runs.
     */
    public  ClientFactory(final ServiceModule module, final a_2<Application> application) {

        mModule = module;
        this.application = application;
    }

    /**
     * Creates a factory backed by the given module and application provider.
     */
    public static b_2<SessionManager> create(final ServiceModule mModule, final a_2<Application> application) {
        return new ClientFactory(mModule, application);
    }

    /**
     * Provides the SessionManager instance from the mModule.
     */
    @Override
    public SessionManager get() {

        // Each call asks the provider for the Application and gets a newly built SessionManager
        // from provideClient, so no instance is shared between calls.
        SessionManager location = mModule.provideClient(application.get());
        e_2.c(location, "Cannot return null from a non-@Nullable @Provides method");
        return location;
    }

}
