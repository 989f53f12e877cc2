package org.threeten.bp;

/** org.threeten.bp.Instant under its shortened name (its static factory). */
public final class e_2 {

    private e_2() {
    }

    /** ofEpochMilli */
    public static Instant n(long epochMilli) {
        return Instant.ofEpochMilli(epochMilli);
    }
}
