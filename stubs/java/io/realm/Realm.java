package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for io.realm.Realm of Realm Java 3.x, which has no build that runs on a plain JVM or
 * under Robolectric. It is an in-memory object store with the surface the app calls, under the
 * names the app calls it by (the shortened ones name the real method in their comment).
 *
 * A Realm file is kept in memory for the life of the process, under its path in the files
 * directory of the context given to {@link #init}. Stored objects are the model instances
 * themselves; their fields are read and written by their Java names. Objects of a class with a
 * {@link io.realm.annotations.PrimaryKey} field are matched on it. As with Realm, instances are
 * shared per thread and counted, writes need a transaction, and change listeners (asObservable)
 * are called on the looper of the thread that subscribed. A new store starts at the configured
 * schema version, so there is never an older schema to migrate.
 */
public class Realm extends u implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    final RealmConfiguration configuration;
    final Store store;
    private int references;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = Store.at(configuration.path);
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().a();
    }

    static synchronized Context applicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    static Realm getInstance(RealmConfiguration configuration) {
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(configuration.path);
        if (realm == null) {
            realm = new Realm(configuration);
            open.put(configuration.path, realm);
        }
        realm.references++;
        return realm;
    }

    /** setDefaultConfiguration */
    public static synchronized void U0(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** compactRealm: an in-memory store holds no free space to give back. */
    public static boolean a0(RealmConfiguration configuration) {
        return true;
    }

    @Override
    public void close() {
        if (references == 0) {
            return;
        }
        if (--references == 0) {
            if (inTransaction) {
                cancelTransaction();
            }
            OPEN.get().remove(configuration.path);
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    /** setAutoRefresh: results here always follow commits, so there is nothing to switch. */
    public void r0(boolean autoRefresh) {
        checkOpen();
    }

    public <E extends RealmModel> f0<E> where(Class<E> clazz) {
        checkOpen();
        return new f0<>(this, clazz);
    }

    /** where */
    @Override
    public <E extends RealmModel> f0<E> V0(Class<E> clazz) {
        return where(clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.path);
        }
        store.begin();
        inTransaction = true;
    }

    /** beginTransaction */
    public void a() {
        beginTransaction();
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.commit();
    }

    /** commitTransaction */
    public void f() {
        commitTransaction();
    }

    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.rollback();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    /** isInTransaction */
    public boolean q0() {
        return isInTransaction();
    }

    /** Commits what transaction does; if it throws, the transaction is cancelled and the error passed on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /** executeTransaction */
    @Override
    public void I0(Transaction transaction) {
        executeTransaction(transaction);
    }

    /** executeTransactionAsync(Transaction) */
    @Override
    public RealmAsyncTask J0(Transaction transaction) {
        return executeTransactionAsync(transaction, null);
    }

    /** executeTransactionAsync(Transaction, OnSuccess) */
    @Override
    public RealmAsyncTask K0(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess);
    }

    /**
     * The transaction runs on its own instance, posted to the looper of the calling thread (at once
     * where it has none); onSuccess follows it there. A cancelled task runs neither.
     */
    private RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        checkOpen();
        RealmAsyncTask task = new RealmAsyncTask();
        RealmConfiguration configuration = this.configuration;
        Runnable run = () -> {
            if (task.isCancelled()) {
                return;
            }
            Realm realm = getInstance(configuration);
            try {
                realm.executeTransaction(transaction);
            } finally {
                realm.close();
            }
            if (onSuccess != null && !task.isCancelled()) {
                onSuccess.onSuccess();
            }
        };
        Looper looper = Looper.myLooper();
        if (looper == null) {
            run.run();
        } else {
            new Handler(looper).post(run);
        }
        return task;
    }

    /** copyToRealm: a new stored copy; an object with a key already stored throws. */
    public <E extends RealmModel> E A0(E object) {
        return copy(object, false, false, new IdentityHashMap<>());
    }

    /** copyToRealmOrUpdate: the stored object with the same key gets the fields, else a new copy. */
    public <E extends RealmModel> E B0(E object) {
        return copy(object, true, true, new IdentityHashMap<>());
    }

    /** copyToRealmOrUpdate(Iterable) */
    public <E extends RealmModel> List<E> C0(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            stored.add(copy(object, true, true, done));
        }
        return stored;
    }

    /** insert */
    public void S0(RealmModel object) {
        copy(object, false, false, new IdentityHashMap<>());
    }

    /** insertOrUpdate: as copyToRealmOrUpdate, and a class without key just gets a new copy. */
    public void T0(RealmModel object) {
        copy(object, true, false, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private <E> E copy(E object, boolean update, boolean keyNeeded, Map<Object, Object> done) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (store.contains(object)) {
            return object;
        }
        Object known = done.get(object);
        if (known != null) {
            return (E) known;
        }
        Class<?> clazz = object.getClass();
        Field key = Fields.primaryKey(clazz);
        if (key == null && keyNeeded) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        RealmObject target = null;
        if (key != null) {
            Object value = Fields.get(object, key);
            target = store.find(clazz, key, value);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + value);
            }
        }
        boolean created = target == null;
        if (created) {
            target = (RealmObject) Fields.newInstance(clazz);
        }
        done.put(object, target);
        for (Field f : Fields.of(clazz)) {
            Object value = Fields.get(object, f);
            Fields.set(target, f, value instanceof RealmModel ? copy(value, update, false, done) : value);
        }
        if (created) {
            store.add(target);
        }
        return (E) target;
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        if (!store.contains(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return Fields.detach(object);
    }

    /** copyFromRealm */
    public <E extends RealmModel> E x0(E object) {
        return copyFromRealm(object);
    }

    /** deleteAll */
    public void f0() {
        checkInTransaction();
        store.clear();
    }

    void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
