package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the Realm stand-in (see {@link Realm}): the stored fields of a model class, found by
 * reflection under their Java names. Static, transient and {@link Ignore}d fields are not stored.
 */
final class Fields {

    private static final Map<Class<?>, List<Field>> STORED = new ConcurrentHashMap<>();

    private Fields() {
    }

    static List<Field> of(Class<?> clazz) {
        return STORED.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isAnnotationPresent(Ignore.class)) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return Collections.unmodifiableList(fields);
        });
    }

    static Field named(Class<?> clazz, String name) {
        for (Field f : of(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' is not a stored field of " + clazz.getSimpleName());
    }

    /** The path's fields, link by link: "peer.id" is the field peer, then id of its class. */
    static Field[] path(Class<?> clazz, String path) {
        String[] names = path.split("\\.");
        Field[] fields = new Field[names.length];
        for (int i = 0; i < names.length; i++) {
            fields[i] = named(clazz, names[i]);
            clazz = fields[i].getType();
        }
        return fields;
    }

    /** The value at the end of the path, or null where a link on the way is null. */
    static Object read(Object object, Field[] path) {
        for (Field f : path) {
            if (object == null) {
                return null;
            }
            object = get(object, f);
        }
        return object;
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : of(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, Field f, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A model class needs a public no-argument constructor: " + clazz.getName(), e);
        }
    }

    /** A copy outside the store, linked objects copied too (copyFromRealm). */
    @SuppressWarnings("unchecked")
    static <E> E detach(E object, Map<Object, Object> done) {
        if (object == null) {
            return null;
        }
        Object copy = done.get(object);
        if (copy == null) {
            copy = newInstance(object.getClass());
            done.put(object, copy);
            for (Field f : of(object.getClass())) {
                Object value = get(object, f);
                set(copy, f, value instanceof RealmModel ? detach(value, done) : value);
            }
        }
        return (E) copy;
    }

    static <E> E detach(E object) {
        return detach(object, new IdentityHashMap<>());
    }
}
