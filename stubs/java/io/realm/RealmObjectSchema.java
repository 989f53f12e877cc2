package io.realm;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for io.realm.RealmObjectSchema (part of the Realm stand-in, see {@link Realm}): the
 * fields of one model class with their types.
 */
public class RealmObjectSchema {

    private final Map<String, Class<?>> types = new HashMap<>();

    RealmObjectSchema(Class<?> clazz) {
        for (Field f : Fields.of(clazz)) {
            types.put(f.getName(), f.getType());
        }
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (types.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in the schema: " + fieldName);
        }
        types.put(fieldName, fieldType);
        return this;
    }
}
