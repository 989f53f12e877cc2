package io.realm;

/**
 * Stand-in for io.realm.RealmAsyncTask (part of the Realm stand-in, see {@link Realm}): a pending
 * asynchronous transaction; once cancelled it no longer runs, nor its success callback.
 */
public class RealmAsyncTask {

    private volatile boolean cancelled;

    RealmAsyncTask() {
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
