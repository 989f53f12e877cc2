package org.threeten.bp;

/** org.threeten.bp.ZoneId under its shortened name (its static factory). */
public final class m {

    private m() {
    }

    /** systemDefault */
    public static ZoneId n() {
        return ZoneId.systemDefault();
    }
}
