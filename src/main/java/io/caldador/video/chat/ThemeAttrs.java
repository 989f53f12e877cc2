/*
 * Holds one fixed attribute id constant; the private constructor blocks instantiation.
 */
package io.caldador.video.chat;

public final class ThemeAttrs {

    private ThemeAttrs() {
    }

    public static final int ATTR_STYLE_ID = 2130968746;
}
