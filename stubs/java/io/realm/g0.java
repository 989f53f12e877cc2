package io.realm;

/** io.realm.RealmResults under its shortened name (part of the Realm stand-in, see {@link Realm}). */
public class g0<E> extends RealmResults<E> {

    g0(RealmQuery<E> query, String sortField, Sort order, String distinctField) {
        super(query, sortField, order, distinctField);
    }
}
