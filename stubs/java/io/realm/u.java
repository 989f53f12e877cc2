package io.realm;

/**
 * io.realm.Realm under its shortened name (part of the Realm stand-in, see {@link Realm}): the
 * members its callers reach through this name. Every instance is a {@link Realm}.
 */
public abstract class u {

    u() {
    }

    /** getDefaultInstance */
    public static Realm N0() {
        return Realm.getDefaultInstance();
    }

    /** where */
    public abstract <E extends RealmModel> f0<E> V0(Class<E> clazz);

    /** executeTransaction */
    public abstract void I0(Realm.Transaction transaction);

    /** executeTransactionAsync(Transaction) */
    public abstract RealmAsyncTask J0(Realm.Transaction transaction);

    /** executeTransactionAsync(Transaction, OnSuccess) */
    public abstract RealmAsyncTask K0(Realm.Transaction transaction, Realm.Transaction.OnSuccess onSuccess);

    public abstract void close();
}
