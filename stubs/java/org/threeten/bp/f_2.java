package org.threeten.bp;

/** org.threeten.bp.LocalDate under its shortened name (its static factories). */
public final class f_2 {

    private f_2() {
    }

    /** now */
    public static LocalDate P() {
        return LocalDate.now();
    }

    /** parse */
    public static LocalDate V(CharSequence text) {
        return LocalDate.parse(text);
    }
}
