package io.realm;

/**
 * Stand-in for io.realm.DynamicRealm (part of the Realm stand-in, see {@link Realm}): a Realm seen
 * through its schema, as a migration gets it.
 */
public class DynamicRealm {

    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
