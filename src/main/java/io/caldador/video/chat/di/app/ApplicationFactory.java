package io.caldador.video.chat.di.app;

import android.app.Application;

import c.b.b_2;
import c.b.e_2;

/**
 * Factory that hands out the Application held by an AppModule.
 */
public final class ApplicationFactory implements  b_2<Application> {

    private final  AppModule mModule;

    /**
     * The module is not checked here; a null shows up only when get() runs.
     */
    public  ApplicationFactory(final  AppModule module) {

        mModule = module;
    }

    /**
     * Creates a factory backed by the given module.
     *
     */
    public static  b_2<Application> create(final  AppModule mModule) {

        return new ApplicationFactory(mModule);
    }

    /**
     * Provides the Application instance from the mModule.
     *
     */
    @Override
    public Application get() {

        // Asks the module on every call; since mApp is final, each call yields the same App.
        Application application = mModule.getApplication();
        e_2.c(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }

}
