/*
 * Supplies an a_2.b_2 whose overridden f does nothing, so every message it receives is dropped.
 */
package io.caldador.video.chat.core;

import i.a.a_2;

public class SilentLogger {

    public static a_2.b_2 create() {
        return new a_2.b_2() {

            @Override
            protected void f(int priority, String tag, String message, Throwable t) {

            }
        };
    }
}
