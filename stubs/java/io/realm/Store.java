package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Part of the Realm stand-in (see {@link Realm}): the objects of one Realm file, kept in memory, one
 * list per model class. A write transaction holds the write lock and a snapshot of every stored
 * object's fields: cancelling restores it, committing compares against it to find the classes that
 * changed, and their listeners run on the looper of the thread that registered them.
 */
final class Store {

    private static final Map<String, Store> STORES = new HashMap<>();

    static synchronized Store at(String path) {
        return STORES.computeIfAbsent(path, p -> new Store());
    }

    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Map<Class<?>, List<RealmObject>> rowsBefore;
    private Map<RealmObject, Object[]> valuesBefore;

    private static final class Listener {
        final Class<?> clazz;
        final Handler handler;
        final Runnable action;

        Listener(Class<?> clazz, Handler handler, Runnable action) {
            this.clazz = clazz;
            this.handler = handler;
            this.action = action;
        }
    }

    boolean contains(Object object) {
        return object instanceof RealmObject && ((RealmObject) object).store == this;
    }

    synchronized <E> List<E> rows(Class<E> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        List<E> copy = new ArrayList<>();
        if (rows != null) {
            for (RealmObject row : rows) {
                copy.add(clazz.cast(row));
            }
        }
        return copy;
    }

    synchronized Set<Class<?>> classes() {
        return new HashSet<>(tables.keySet());
    }

    synchronized RealmObject find(Class<?> clazz, Field key, Object value) {
        for (RealmObject row : tables.getOrDefault(clazz, new ArrayList<>())) {
            if (Objects.equals(Fields.get(row, key), value)) {
                return row;
            }
        }
        return null;
    }

    synchronized void add(RealmObject object) {
        tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        object.store = this;
    }

    synchronized void remove(RealmObject object) {
        List<RealmObject> rows = tables.get(object.getClass());
        if (rows != null) {
            rows.removeIf(row -> row == object);
        }
        object.store = null;
    }

    synchronized void clear() {
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject row : rows) {
                row.store = null;
            }
            rows.clear();
        }
    }

    void begin() {
        writeLock.lock();
        synchronized (this) {
            rowsBefore = new HashMap<>();
            valuesBefore = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                rowsBefore.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    valuesBefore.put(row, values(row));
                }
            }
        }
    }

    /** Ends the transaction and tells the listeners of each class whose objects changed. */
    void commit() {
        Set<Class<?>> changed = new HashSet<>();
        synchronized (this) {
            Set<Class<?>> all = new HashSet<>(tables.keySet());
            all.addAll(rowsBefore.keySet());
            for (Class<?> clazz : all) {
                List<RealmObject> before = rowsBefore.getOrDefault(clazz, new ArrayList<>());
                List<RealmObject> now = tables.getOrDefault(clazz, new ArrayList<>());
                if (!sameRows(before, now) || now.stream().anyMatch(row -> !sameValues(valuesBefore.get(row), values(row)))) {
                    changed.add(clazz);
                }
            }
            rowsBefore = null;
            valuesBefore = null;
        }
        writeLock.unlock();
        for (Listener listener : listeners) {
            if (changed.contains(listener.clazz)) {
                if (listener.handler == null) {
                    listener.action.run();
                } else {
                    listener.handler.post(() -> {
                        if (listeners.contains(listener)) {
                            listener.action.run();
                        }
                    });
                }
            }
        }
    }

    /** Ends the transaction and puts back every object and field as it was at its start. */
    void rollback() {
        synchronized (this) {
            for (List<RealmObject> rows : tables.values()) {
                for (RealmObject row : rows) {
                    row.store = null;
                }
            }
            tables.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> table : rowsBefore.entrySet()) {
                tables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    row.store = this;
                    List<Field> fields = Fields.of(row.getClass());
                    Object[] values = valuesBefore.get(row);
                    for (int i = 0; i < values.length; i++) {
                        Fields.set(row, fields.get(i), values[i]);
                    }
                }
            }
            rowsBefore = null;
            valuesBefore = null;
        }
        writeLock.unlock();
    }

    /**
     * Runs action after each commit that changes objects of clazz, on the looper of the calling
     * thread (at once on the committing thread where the caller has none). Returns the removal.
     */
    Runnable listen(Class<?> clazz, Runnable action) {
        Looper looper = Looper.myLooper();
        Listener listener = new Listener(clazz, looper == null ? null : new Handler(looper), action);
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    private static Object[] values(RealmObject row) {
        List<Field> fields = Fields.of(row.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Fields.get(row, fields.get(i));
        }
        return values;
    }

    private static boolean sameRows(List<RealmObject> a, List<RealmObject> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValues(Object[] a, Object[] b) {
        if (a == null) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            // Linked objects count as the same when they are the same object.
            boolean same = a[i] instanceof RealmModel ? a[i] == b[i] : Objects.deepEquals(a[i], b[i]);
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
