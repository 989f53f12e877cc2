package c.b;

import dagger.internal.Preconditions;

/** dagger.internal.Preconditions under its shortened name. */
public final class e_2 {

    private e_2() {
    }

    /** checkNotNull */
    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    /** checkNotNull with a message */
    public static <T> T c(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
