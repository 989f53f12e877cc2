package io.realm;

/** io.realm.RealmQuery under its shortened name (part of the Realm stand-in, see {@link Realm}). */
public class f0<E> extends RealmQuery<E> {

    f0(Realm realm, Class<E> clazz) {
        super(realm, clazz);
    }
}
