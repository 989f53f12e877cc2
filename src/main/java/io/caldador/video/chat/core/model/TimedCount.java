/*
 * Immutable pair of a long timestamp and an int count, fixed at construction.
 */
package io.caldador.video.chat.core.model;

public class TimedCount {
    public final long timestamp;
    public final int count;

    public TimedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }
}
