/*
 * Immutable holder for one String, stored as given without checks.
 */
package io.caldador.video.chat.core.model;

public class TextValue {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}
