package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.subscriptions.Subscriptions;

/**
 * Stand-in for io.realm.RealmResults (part of the Realm stand-in, see {@link Realm}): the objects a
 * query found, as a list. The list follows the store: asObservable re-runs the query after each
 * commit that changes objects of its class and emits the same list again.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort order;
    private final String distinctField;
    private volatile List<E> rows;

    RealmResults(RealmQuery<E> query, String sortField, Sort order, String distinctField) {
        this.query = query;
        this.sortField = sortField;
        this.order = order;
        this.distinctField = distinctField;
        if (sortField != null) {
            Fields.path(query.clazz, sortField);
        }
        if (distinctField != null) {
            Fields.path(query.clazz, distinctField);
        }
        refresh();
    }

    private void refresh() {
        List<E> found = query.matches();
        if (sortField != null) {
            found.sort(query.order(sortField, order));
        }
        if (distinctField != null) {
            Field[] path = Fields.path(query.clazz, distinctField);
            Set<Object> seen = new HashSet<>();
            found.removeIf(row -> !seen.add(Fields.read(row, path)));
        }
        rows = found;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean isLoaded() {
        return true;
    }

    /** isLoaded */
    public boolean a() {
        return isLoaded();
    }

    /** distinct: the first object of each value of the field, in this list's order. */
    public g0<E> distinct(String field) {
        return new g0<>(query, sortField, order, field);
    }

    /** sum: a Long for whole-number fields, a Double for the others. */
    public Number l(String field) {
        Field[] path = Fields.path(query.clazz, field);
        Class<?> type = path[path.length - 1].getType();
        boolean decimal = type == double.class || type == float.class || type == Double.class || type == Float.class;
        long whole = 0;
        double sum = 0;
        for (E row : rows) {
            Object value = Fields.read(row, path);
            if (value != null) {
                whole += ((Number) value).longValue();
                sum += ((Number) value).doubleValue();
            }
        }
        return decimal ? (Number) sum : (Number) whole;
    }

    /** deleteAllFromRealm: true when there was anything to delete. */
    public boolean e() {
        query.realm.checkInTransaction();
        List<E> deleted = rows;
        for (E row : deleted) {
            if (((RealmObject) row).isValid()) {
                ((RealmObject) row).deleteFromRealm();
            }
        }
        rows = new ArrayList<>();
        return !deleted.isEmpty();
    }

    /** asObservable: this list at once, and again after each commit that changes its class. */
    @SuppressWarnings("unchecked")
    public h.b_2<g0<E>> n() {
        g0<E> self = (g0<E>) this;
        Realm realm = query.realm;
        return h.b_2.d(subscriber -> {
            refresh();
            subscriber.onNext(self);
            Runnable remove = realm.store.listen(query.clazz, () -> {
                if (!realm.isClosed()) {
                    refresh();
                    subscriber.onNext(self);
                }
            });
            subscriber.add(Subscriptions.create(remove::run));
        });
    }
}
