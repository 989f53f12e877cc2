/*
 * Immutable pair of a long timestamp and an int code.
 */
package io.caldador.video.chat.core.model;

public class TimedCode {
    public final long timestamp;
    public final int code;

    public TimedCode(long timestamp, int code) {
        this.timestamp = timestamp;
        this.code = code;
    }
}
