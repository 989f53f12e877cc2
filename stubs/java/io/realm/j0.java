package io.realm;

/** io.realm.Sort under its shortened name (part of the Realm stand-in, see {@link Realm}). */
public final class j0 {

    public static final Sort DESCENDING = Sort.DESCENDING;

    private j0() {
    }
}
