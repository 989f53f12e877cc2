/*
 * Immutable record of a user id, a label and a float score, all fixed at construction.
 */
package io.caldador.video.chat.core.model;

public class RatedEntry {
    public final long userId;
    public final String label;
    public final float score;

    public RatedEntry(long userId, String label, float score) {
        this.userId = userId;
        this.label = label;
        this.score = score;
    }
}
