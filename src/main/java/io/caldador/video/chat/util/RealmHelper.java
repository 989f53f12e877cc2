/*
 * Wraps Realm use so that each helper opens or receives a Realm, runs the given code, and closes
 * that Realm in a finally block. The runTransaction and execute chains run the code between
 * beginTransaction and commitTransaction unless told not to; on failure they cancel an open
 * transaction and pass the exception to a_2.b, and the execute chain returns null. queryAndCopy
 * returns an unmanaged copy so the object is still usable after close. The query helpers that take
 * a Realm leave it open for the caller.
 */
package io.caldador.video.chat.util;

import h.i.f_2;

import i.a.a_2;

import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.data.model.realm.NotificationMutedUser;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmObject;

public class RealmHelper {

    /** A write run by runTransaction, given as run(Realm). */
    public interface RealmTransaction extends Realm.Transaction {
        /**
         * A lambda over one Realm can implement this and be passed wherever a Realm.Transaction is
         * accepted.
         */
        void run(Realm realm);

        @Override
        default void execute(Realm realm) {
            run(realm);
        }
    }

    /** A call run by execute, given as execute(Realm). */
    public interface RealmExecution<T> extends f_2<Realm, T> {
        /**
         * The same adapter for f_2: call forwards to execute, so a lambda can serve as an
         * f_2<Realm, T>.
         */
        T execute(Realm realm);

        @Override
        default T call(Realm realm) {
            return execute(realm);
        }
    }

    /**
     * Alias of clearAllData.
     */
    public static void clear() {
        clearAllData();
    }

    public static void executeTransaction(Realm.Transaction transaction) {
        runTransaction(transaction);
    }

    /**
     * Null and already-cancelled tasks are skipped.
     */
    public static void cancelTask(RealmAsyncTask task) {
        if (task != null && !task.isCancelled()) {
            task.cancel();
        }
    }

    /**
     * Runs Realm::f0 as the body of a transaction on the default instance.
     */
    public static void clearAllData() {
        runTransaction(Realm::f0);
    }

    public static void closeRealm(Realm realm) {
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
    }

    /**
     * Goes through execute, so even this read runs inside a write transaction on the default
     * instance.
     */
    public static int queryItemValue() {
        return execute(RealmHelper::readItemValue);
    }

    /**
     * Takes the first Item whose item field equals 1; no match gives 0. The realm is left open.
     */
    public static int readItemValue(Realm realm) {
        Item item = realm.where(Item.class)
                .equalTo("item", 1)
                .findFirst();
        return item == null ? 0 : item.getQuantity();
    }

    /**
     * True when at least one NotificationMutedUser row has this id; the realm is left open.
     */
    public static boolean isNotificationMuted(Realm realm, long userId) {
        return realm.where(NotificationMutedUser.class)
                .equalTo("id", userId)
                .count() > 0;
    }

    // Runs the query on the default instance and returns an unmanaged copy of a valid result.
    public static <T extends RealmObject> T queryAndCopy(f_2<Realm, T> query) {

        // Declared outside the try so finally can close it; if getDefaultInstance throws, it stays
        // null and close is skipped.
        Realm realm = null;

        try {

            realm = Realm.getDefaultInstance();
            T result = query.call(realm);
            // A deleted or otherwise invalid managed object counts as no result. copyFromRealm
            // detaches the object, which is required because the realm is closed in finally.
            if (result != null && result.isValid()) {
                return realm.copyFromRealm(result);
            }

            return null;

        } catch (Exception e) {
            a_2.b(e, "Failed to query");
            return null;
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Takes ownership of realm and closes it before returning, so callers must not use it
     * afterwards. With executeWithoutTransaction true, exceptions from call are not caught and
     * propagate after the close; otherwise a failure cancels the open transaction, goes to a_2.b,
     * and gives null.
     */
    public static <T> T executeTransaction(Realm realm, f_2<Realm, T> call, boolean executeWithoutTransaction) {
        T result;
        try {
            if (executeWithoutTransaction) {
                result = call.call(realm);
            } else {
                realm.beginTransaction();
                try {
                    result = call.call(realm);
                    realm.commitTransaction();
                } catch (Exception e) {
                    // cancelTransaction is called only while a transaction is still open.
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    a_2.b(e, "Transaction Failed");
                    result = null;
                }
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        return result;
    }

    /**
     * Uses the default instance inside a transaction and closes it afterwards.
     */
    public static <T> T execute(f_2<Realm, T> call) {
        return executeWithDefaults(call, false);
    }

    public static <T> T executeWithDefaults(f_2<Realm, T> call, boolean executeWithoutTransaction) {
        return executeTransaction(Realm.getDefaultInstance(), call, executeWithoutTransaction);
    }

    /**
     * The same count test as isNotificationMuted, on BlockedUser rows.
     */
    public static boolean isUserBlocked(Realm realm, long userId) {
        return realm.where(BlockedUser.class)
                .equalTo("id", userId)
                .count() > 0;
    }

    public static void runTransaction(Realm.Transaction transaction) {
        runTransactionOnDefaultRealm(transaction, false);
    }

    public static void runTransactionOnDefaultRealm(Realm.Transaction transaction, boolean executeWithoutTransaction) {
        runTransactionOn(Realm.getDefaultInstance(), transaction, executeWithoutTransaction);
    }

    /**
     * Same ownership and failure rules as executeTransaction but with no result: the realm is
     * always closed, and in transaction mode a failure is swallowed after the cancel.
     */
    public static void runTransactionOn(Realm realm, Realm.Transaction transaction, boolean executeWithoutTransaction) {
        try {
            if (executeWithoutTransaction) {
                transaction.execute(realm);
            } else {
                realm.beginTransaction();
                try {
                    transaction.execute(realm);
                    realm.commitTransaction();
                } catch (Exception e) {
                    if (realm.isInTransaction()) {
                        realm.cancelTransaction();
                    }
                    a_2.b(e, "Transaction Failed");
                }
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }
}
