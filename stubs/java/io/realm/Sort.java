package io.realm;

/** Stand-in for io.realm.Sort (part of the Realm stand-in, see {@link Realm}). */
public enum Sort {
    ASCENDING,
    DESCENDING
}
