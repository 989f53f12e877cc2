package io.realm;

import rx.subscriptions.Subscriptions;

/**
 * Stand-in for io.realm.RealmObject (part of the Realm stand-in, see {@link Realm}): the base of
 * the models. An object is managed while it is stored; an object made with new is valid too, as
 * in Realm. findFirstAsync hands out an empty, invalid object when nothing matches, which keeps
 * its query.
 */
public abstract class RealmObject implements RealmModel {

    /** The store holding this object, null when it is not stored. */
    transient Store store;

    /** For the empty result of findFirstAsync: the query it stands for. */
    transient RealmQuery<?> pending;

    public final boolean isValid() {
        return store != null || pending == null;
    }

    public final boolean isLoaded() {
        return true;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        store.remove(this);
    }

    /**
     * Emits the object at once and again after each commit that changes objects of its class. The
     * empty result of findFirstAsync emits what its query finds by then, or itself.
     */
    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> h.b_2<E> asObservable() {
        RealmQuery<?> query = pending;
        Store store = query != null ? query.realm.store : this.store;
        Class<?> clazz = query != null ? query.clazz : getClass();
        return h.b_2.d(subscriber -> {
            Runnable emit = () -> {
                Object found = query != null ? query.first() : null;
                subscriber.onNext((E) (found != null ? found : this));
            };
            emit.run();
            if (store != null) {
                subscriber.add(Subscriptions.create(store.listen(clazz, emit)::run));
            }
        });
    }
}
