package io.caldador.video.chat.util;

import io.realm.Realm;

/**
 * Runs a write on the default Realm, as {@link RealmHelper#runTransaction} does: the instance is
 * closed afterwards, and a failure cancels the write and is logged.
 */
public final class RealmTransactions {

    private RealmTransactions() {
    }

    public static void execute(Realm.Transaction transaction) {
        RealmHelper.runTransaction(transaction);
    }
}
