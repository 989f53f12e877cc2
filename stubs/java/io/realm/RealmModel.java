package io.realm;

/** Stand-in for io.realm.RealmModel (part of the Realm stand-in, see {@link Realm}): a storable model. */
public interface RealmModel {
}
