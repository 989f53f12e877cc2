package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Stand-in for io.realm.RealmQuery (part of the Realm stand-in, see {@link Realm}). Conditions
 * follow one another as "and"; or() joins the conditions on either side, and beginGroup/endGroup
 * bracket them. Field names are the models' Java field names, with "link.field" reaching into a
 * linked object; a name that is no stored field throws IllegalArgumentException, as in Realm.
 */
public class RealmQuery<E> {

    private static final Object OR = new Object();
    private static final Object BEGIN = new Object();
    private static final Object END = new Object();

    final Realm realm;
    final Class<E> clazz;
    private final List<Object> terms = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, value, String.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, value, Number.class, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return condition(field, value, Number.class, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, value, Boolean.class, v -> Objects.equals(v, value));
    }

    /** equalTo(String, String) */
    public RealmQuery<E> k(String field, String value) {
        return equalTo(field, value);
    }

    /** equalTo(String, Integer) */
    public RealmQuery<E> i(String field, Integer value) {
        return equalTo(field, value);
    }

    /** equalTo(String, Long) */
    public RealmQuery<E> j(String field, Long value) {
        return equalTo(field, value);
    }

    /** equalTo(String, Boolean) */
    public RealmQuery<E> h(String field, Boolean value) {
        return equalTo(field, value);
    }

    /** notEqualTo(String, Integer) */
    public RealmQuery<E> F(String field, Integer value) {
        return condition(field, value, Number.class, v -> compare(v, value) != 0);
    }

    /** greaterThan(String, int) */
    public RealmQuery<E> A(String field, int value) {
        return condition(field, value, Number.class, v -> v != null && compare(v, value) > 0);
    }

    /** greaterThanOrEqualTo(String, Date) */
    public RealmQuery<E> B(String field, Date value) {
        return condition(field, value, Date.class, v -> v != null && compare(v, value) >= 0);
    }

    /** lessThanOrEqualTo(String, Date) */
    public RealmQuery<E> E(String field, Date value) {
        return condition(field, value, Date.class, v -> v != null && compare(v, value) <= 0);
    }

    /** isNull */
    public RealmQuery<E> D(String field) {
        Field[] path = Fields.path(clazz, field);
        terms.add((Predicate<Object>) row -> Fields.read(row, path) == null);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        terms.add(BEGIN);
        return this;
    }

    /** beginGroup */
    public RealmQuery<E> a() {
        return beginGroup();
    }

    public RealmQuery<E> or() {
        terms.add(OR);
        return this;
    }

    /** or */
    public RealmQuery<E> H() {
        return or();
    }

    public RealmQuery<E> endGroup() {
        terms.add(END);
        return this;
    }

    /** endGroup */
    public RealmQuery<E> f() {
        return endGroup();
    }

    public long count() {
        return matches().size();
    }

    /** count */
    public long c() {
        return count();
    }

    public E findFirst() {
        return first();
    }

    /** findFirst */
    public E w() {
        return first();
    }

    /** findFirstAsync: the first match, or an empty invalid object that keeps this query. */
    public E x() {
        E found = first();
        if (found != null) {
            return found;
        }
        E empty = Fields.newInstance(clazz);
        ((RealmObject) empty).pending = this;
        return empty;
    }

    /** findAll */
    public g0<E> q() {
        return new g0<>(this, null, null, null);
    }

    /** findAllAsync: loaded at once. */
    public g0<E> r() {
        return q();
    }

    public g0<E> findAllSorted(String field, Sort order) {
        return new g0<>(this, field, order, null);
    }

    /** findAllSorted(String) */
    public g0<E> s(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    /** findAllSorted(String, Sort) */
    public g0<E> t(String field, Sort order) {
        return findAllSorted(field, order);
    }

    /** findAllSortedAsync: loaded at once. */
    public g0<E> v(String field, Sort order) {
        return findAllSorted(field, order);
    }

    E first() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The stored objects that meet the conditions, in the order they were stored. */
    List<E> matches() {
        realm.checkOpen();
        List<E> rows = new ArrayList<>();
        for (E row : realm.store.rows(clazz)) {
            int[] at = {0};
            if (any(row, at)) {
                rows.add(row);
            }
        }
        return rows;
    }

    Comparator<E> order(String field, Sort order) {
        Field[] path = Fields.path(clazz, field);
        // Nulls come first in ascending order, as in Realm.
        Comparator<E> ascending = (a, b) -> {
            Object x = Fields.read(a, path);
            Object y = Fields.read(b, path);
            return x == null ? (y == null ? 0 : -1) : y == null ? 1 : compare(x, y);
        };
        return order == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    private RealmQuery<E> condition(String field, Object value, Class<?> kind, Predicate<Object> test) {
        Field[] path = Fields.path(clazz, field);
        Class<?> type = path[path.length - 1].getType();
        if (!kind.isAssignableFrom(boxed(type))) {
            throw new IllegalArgumentException("Field '" + field + "' is a " + type.getSimpleName()
                    + ", not a " + kind.getSimpleName());
        }
        terms.add((Predicate<Object>) row -> test.test(Fields.read(row, path)));
        return this;
    }

    // Terms up to the next ")" or the end; "or" joins the runs of "and"-ed terms on either side.
    @SuppressWarnings("unchecked")
    private boolean any(Object row, int[] at) {
        boolean result = all(row, at);
        while (at[0] < terms.size() && terms.get(at[0]) == OR) {
            at[0]++;
            result |= all(row, at);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean all(Object row, int[] at) {
        boolean result = true;
        while (at[0] < terms.size() && terms.get(at[0]) != OR && terms.get(at[0]) != END) {
            Object term = terms.get(at[0]++);
            if (term == BEGIN) {
                result &= any(row, at);
                at[0]++;
            } else {
                result &= ((Predicate<Object>) term).test(row);
            }
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a == null || b == null) {
            return a == b ? 0 : -2;
        }
        return ((Comparable) a).compareTo(b);
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type.isPrimitive()) {
            return Number.class;
        }
        return type;
    }
}
