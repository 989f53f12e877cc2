/*
 * Holds the App it is given and returns it, typed as Application, from getApplication().
 */
package io.caldador.video.chat.di.app;

import android.app.Application;

import io.caldador.video.chat.App;

public class  AppModule {

    private final  App mApp;

    public  AppModule(final  App app) {
        mApp = app;
    }

    Application getApplication() {
        return mApp;
    }

}
