/*
 * Holds two constants: the MainActivity class object and a boxed Boolean.TRUE.
 */
package io.caldador.video.chat;

import io.caldador.video.chat.ui.main.MainActivity;

public final class AppConstants {

    public static final Class<MainActivity> MAIN_ACTIVITY_CLASS = MainActivity.class;

    public static final Boolean ALWAYS_TRUE = Boolean.TRUE;
}
