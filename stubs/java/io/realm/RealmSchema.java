package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for io.realm.RealmSchema (part of the Realm stand-in, see {@link Realm}): the classes of
 * a Realm by their simple names.
 */
public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema(Iterable<Class<?>> modelClasses) {
        for (Class<?> clazz : modelClasses) {
            classes.put(clazz.getSimpleName(), new RealmObjectSchema(clazz));
        }
    }

    /** The class's schema, or null when the Realm has no such class. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }
}
