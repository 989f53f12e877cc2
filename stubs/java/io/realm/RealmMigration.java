package io.realm;

/**
 * Stand-in for io.realm.RealmMigration (part of the Realm stand-in, see {@link Realm}): moves a
 * stored schema from an older version to the configured one.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
