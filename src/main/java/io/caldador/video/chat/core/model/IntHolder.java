/*
 * Immutable holder for one int, fixed when constructed.
 */
package io.caldador.video.chat.core.model;

public class IntHolder {
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
