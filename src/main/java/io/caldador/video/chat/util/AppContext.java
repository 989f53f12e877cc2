/*
 * Holds one Context in a static field for code that has none of its own; getAppContext returns
 * null until setAppContext has run.
 */
package io.caldador.video.chat.util;

import android.content.Context;

public final class AppContext {

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context appContext) {
        AppContext.appContext = appContext;
    }

    private static Context appContext;
}
