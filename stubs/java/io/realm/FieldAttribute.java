package io.realm;

/** Stand-in for io.realm.FieldAttribute (part of the Realm stand-in, see {@link Realm}). */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
