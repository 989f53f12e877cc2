/*
 * Gives Realm the migration step that brings an old local schema up to date, changing only
 * databases that are at schema version 1.
 */
package io.caldador.video.chat.data.model.realm;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class ChatStarredMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Schema version 1 lacks the required "starred" flag on Chat
        if (oldVersion == 1) {
            schema.get("Chat").addField("starred", boolean.class, FieldAttribute.REQUIRED);
        }
    }
}
