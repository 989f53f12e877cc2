/*
 * Maps one stored Friend row onto the Friend model through three columns: a long id used as the
 * primary key, plus two dates, accepted and ignored, which may be null. An instance is set up by
 * Z(), which copies column positions and row state from the thread-local BaseRealm.j context into
 * its fields. Every getter and setter then works on the row held in proxyState. The static helpers
 * move data the other way. copyOrUpdate looks up the id and hands off to update or copy. insert
 * and insertOrUpdate write columns through native Table calls. createDetachedCopy rebuilds an
 * unmanaged Friend from a stored one.
 */
package io.realm;

import io.caldador.video.chat.data.model.realm.Friend;
import io.realm.exceptions.RealmException;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Managed proxy of the 'Friend' model.
 * <ul>
 * <li>{@link FriendRealmProxyInterface} has access to all the fields</li>
 * <li>{@link Friend} is the base POJO class</li>
 * </ul>
 */
public class FriendRealmProxy extends Friend
    implements io.realm.internal.RealmObjectProxy, FriendRealmProxyInterface {

    // static members
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Lists the field names in the same order as the schema built below: id, accepted, ignored.
     */
    private static final List<String> fieldNames;
    static {
        final List<String> fieldNameList = new ArrayList<>();
        fieldNameList.add("id");
        fieldNameList.add("accepted");
        fieldNameList.add("ignored");
        fieldNames = Collections.unmodifiableList(fieldNameList);
    }

    /**
     * Holds the column position of each Friend field. Each position is resolved by field name
     * against the "Friend" object schema, and every accessor reads or writes the row at these
     * positions.
     */
    static final class FriendColumnInfo extends io.realm.internal.ColumnInfo {

        long idIndex;
        long acceptedIndex;
        long ignoredIndex;

        FriendColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 passed up equals the number of columns resolved below; adding a field means
            // changing both.
            super(3);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Friend");
            this.idIndex = a("id", objectSchemaInfo);
            this.acceptedIndex = a("accepted", objectSchemaInfo);
            this.ignoredIndex = a("ignored", objectSchemaInfo);
        }

        @Override
        protected final void b(final io.realm.internal.ColumnInfo src, final io.realm.internal.ColumnInfo dst) {
            final FriendColumnInfo srcInfo = (FriendColumnInfo) src;
            final FriendColumnInfo dstInfo = (FriendColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.acceptedIndex = srcInfo.acceptedIndex;
            dstInfo.ignoredIndex = srcInfo.ignoredIndex;
        }
    }

    /**
     * Both fields stay null until Z() fills them, and they are then reused by every accessor on
     * this instance.
     */
    private FriendColumnInfo columnInfo;
    private ProxyState<Friend> proxyState;

    FriendRealmProxy() {
        proxyState.o();
    }

    @Override
    public void Z() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.j.get();
        columnInfo = (FriendColumnInfo) realmObjectContext.c();
        proxyState = new ProxyState<Friend>(this);
        proxyState.q(realmObjectContext.e());
        proxyState.r(realmObjectContext.f());
        proxyState.n(realmObjectContext.b());
        proxyState.p(realmObjectContext.d());
    }

    @Override
    public ProxyState<?> N() {
        return proxyState;
    }

    @Override
    public long realmGet$id() {
        // Every getter calls proxyState.e().E() before reading the row.
        proxyState.e().E();
        return proxyState.f().getLong(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(long value) {
        if (!proxyState.h()) {
            proxyState.e().E();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Date getAccepted() {
        proxyState.e().E();
        if (proxyState.f().isNull(columnInfo.acceptedIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.f().getDate(columnInfo.acceptedIndex);
    }

    @Override
    public void setAccepted(Date value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.f();
            if (value == null) {
                row.getTable().R(columnInfo.acceptedIndex, row.getIndex(), true);
            } else {
                row.getTable().N(columnInfo.acceptedIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.e().E();
        if (value == null) {
            proxyState.f().setNull(columnInfo.acceptedIndex);
        } else {
            proxyState.f().setDate(columnInfo.acceptedIndex, value);
        }
    }

    @SuppressWarnings("cast")
    @Override
    public Date getIgnored() {
        proxyState.e().E();
        if (proxyState.f().isNull(columnInfo.ignoredIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.f().getDate(columnInfo.ignoredIndex);
    }

    @Override
    public void setIgnored(Date value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.f();
            if (value == null) {
                row.getTable().R(columnInfo.ignoredIndex, row.getIndex(), true);
            } else {
                row.getTable().N(columnInfo.ignoredIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.e().E();
        if (value == null) {
            proxyState.f().setNull(columnInfo.ignoredIndex);
        } else {
            proxyState.f().setDate(columnInfo.ignoredIndex, value);
        }
    }

    /**
     * Declares id as INTEGER with all three flags set, and accepted and ignored as DATE with none
     * set. These names must match the ones FriendColumnInfo resolves, or the position lookup there
     * runs against a schema without them.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Friend");
        builder.b("id", RealmFieldType.INTEGER, true, true, true);
        builder.b("accepted", RealmFieldType.DATE, false, false, false);
        builder.b("ignored", RealmFieldType.DATE, false, false, false);
        return builder.c();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static FriendColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new FriendColumnInfo(schemaInfo);
    }

    /**
     * Gives the fixed name of the backing table: the model name with a class_ prefix.
     */
    public static String getTableName() {
        return "class_Friend";
    }

    /**
     * If the object is already a proxy whose realm's m0() matches this realm's, it is returned
     * unchanged. If that realm's b differs from this realm's b, IllegalArgumentException is
     * thrown. Otherwise a cache hit wins. Next, only when update is true and a row with the same
     * id exists, a proxy is built over that row and update() overwrites its fields. In every other
     * case copy() creates a new row.
     */
    public static Friend copyOrUpdate(Realm realm, Friend object, boolean update, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy) {
            final io.realm.internal.RealmObjectProxy cachedRealmObject = (io.realm.internal.RealmObjectProxy)object;
            if (cachedRealmObject.N().e() != null) {
                final BaseRealm throughRealm = cachedRealmObject.N().e();
                if (throughRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (throughRealm.m0().equals(realm.m0())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.j.get();
        Object realmObject = cache.get(object);
        if (realmObject != null) {
            return (Friend) realmObject;
        }
        Friend realmObject_new = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.Q0(Friend.class);
            long pkColumnIndex = table.u();
            // i(...) returns -1 when no row holds this id, which turns the call into a plain copy
            // even though update was requested. For example, with id 42 and no stored row,
            // rowIndex is -1, canUpdate becomes false, and copy() runs.
            long rowIndex = table.i(pkColumnIndex, object.realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Fills the thread-local context with the realm, the found row, the Friend
                    // column info and an empty exclude list; the proxy built next reads these in
                    // Z(). The finally clears the context with a() even if construction throws, so
                    // its values are not left in place for a later proxy on this thread.
                    objectContext.g(realm, table.y(rowIndex), realm.n0().e(Friend.class), false, Collections.<String> emptyList());
                    realmObject_new = new io.realm.FriendRealmProxy();
                    // Caching before update() means any later reference to the same source object
                    // in this pass resolves to this proxy.
                    cache.put(object, (FriendRealmProxy)realmObject_new);
                } finally {
                    objectContext.a();
                }
            }
        }
        return (canUpdate) ? update(realm, realmObject_new, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row through H0 with the source id, then sets both dates through the new object's
     * setters. The source goes into the cache before the fields are set, so repeated references to
     * the same source resolve to one row.
     */
    public static Friend copy(Realm realm, Friend newObject, boolean update, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        final io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Friend) cachedRealmObject;
        }
        final List<String> excludeFields = Collections.emptyList();

        Friend realmObject = realm.H0(Friend.class, newObject.realmGet$id(), false, excludeFields);
        cache.put(newObject, (io.realm.internal.RealmObjectProxy) realmObject);

        realmObject.setAccepted(newObject.getAccepted());
        realmObject.setIgnored(newObject.getIgnored());
        return realmObject;
    }

    /**
     * Writes through the native table without building a proxy, and returns the row index. An
     * object already managed by a realm with the same m0() just returns its current index. A new
     * id gets a new row. When a row with the id already exists, Table.V(primaryKeyValue) is called
     * instead. Null dates are skipped, so only non-null dates are written.
     */
    public static long insert(Realm realm, Friend object, Map<RealmModel,Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy)object).N().e() != null && ((io.realm.internal.RealmObjectProxy)object).N().e().m0().equals(realm.m0())) {
            return ((io.realm.internal.RealmObjectProxy)object).N().f().getIndex();
        }
        Table table = realm.Q0(Friend.class);
        long tableNativePtr = table.getNativePtr();
        FriendColumnInfo columnInfo = (FriendColumnInfo) realm.n0().e(Friend.class);
        long pkColumnIndex = table.u();
        long rowIndex = -1L;
        // realmGet$id returns a primitive long, so this boxed value is never null and the lookup
        // below always runs.
        Long primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, object.realmGet$id());
        } else {
            Table.V(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        java.util.Date realmGet$accepted = object.getAccepted();
        if (realmGet$accepted != null) {
            // Dates are stored as epoch milliseconds from getTime(). For example, a Date one
            // second after the epoch is written as 1000.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.acceptedIndex, rowIndex, realmGet$accepted.getTime(), false);
        }
        java.util.Date realmGet$ignored = object.getIgnored();
        if (realmGet$ignored != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.ignoredIndex, rowIndex, realmGet$ignored.getTime(), false);
        }
        return rowIndex;
    }

    /**
     * Works like insert with two differences. An existing row with the same id is reused without
     * the V call. A null date clears the cell with nativeSetNull instead of being skipped, so both
     * date columns end up matching the source object.
     */
    public static long insertOrUpdate(Realm realm, Friend object, Map<RealmModel,Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy)object).N().e() != null && ((io.realm.internal.RealmObjectProxy)object).N().e().m0().equals(realm.m0())) {
            return ((io.realm.internal.RealmObjectProxy)object).N().f().getIndex();
        }
        Table table = realm.Q0(Friend.class);
        long tableNativePtr = table.getNativePtr();
        FriendColumnInfo columnInfo = (FriendColumnInfo) realm.n0().e(Friend.class);
        long pkColumnIndex = table.u();
        long rowIndex = -1L;
        Long primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, object.realmGet$id());
        }
        cache.put(object, rowIndex);
        java.util.Date realmGet$accepted = object.getAccepted();
        if (realmGet$accepted != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.acceptedIndex, rowIndex, realmGet$accepted.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.acceptedIndex, rowIndex, false);
        }
        java.util.Date realmGet$ignored = object.getIgnored();
        if (realmGet$ignored != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.ignoredIndex, rowIndex, realmGet$ignored.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ignoredIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Builds an unmanaged Friend holding this object's values. It returns null for a null input or
     * once currentDepth exceeds maxDepth; for example, depth 3 with maxDepth 2 gives null. The
     * cache maps each managed object to its copy and the depth at which that copy was made.
     */
    public static Friend createDetachedCopy(Friend realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Friend unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (Friend) cachedObject.b;
            } else {
                unmanagedObject = (Friend) cachedObject.b;
                cachedObject.a = currentDepth; // Update cache with the new depth
            }
        } else {
            unmanagedObject = new Friend();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // The id is copied through realmSet$id on a plain Friend, not on a proxy, followed by both
        // dates.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.setAccepted(realmObject.getAccepted());
        unmanagedObject.setIgnored(realmObject.getIgnored());
        return unmanagedObject;
    }

    /**
     * Overwrites only accepted and ignored on the target. id is left alone because copyOrUpdate
     * found the target by that id.
     */
    static Friend update(Realm realm, Friend realmObject, Friend newObject, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        realmObject.setAccepted(newObject.getAccepted());
        realmObject.setIgnored(newObject.getIgnored());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed string before any getter runs. For id 7 with no dates,
        // the result is Friend = proxy[{id:7},{accepted:null},{ignored:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Friend = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{accepted:");
        stringBuilder.append(getAccepted() != null ? getAccepted() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ignored:");
        stringBuilder.append(getIgnored() != null ? getIgnored() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes row identity, not field values: the realm's m0(), the table's t() and the row
        // index, combined with 17 and 31 multipliers.
        String realmName = proxyState.e().m0();
        String tableName = proxyState.f().getTable().t();
        long rowIndex = proxyState.f().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int by XOR of its upper and lower halves. For example,
        // index 5 contributes 5, and index 2^32 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Matches hashCode. Two proxies are equal only when class, realm m0(), table t() and row
        // index all match, so two rows holding the same values are still unequal. A null name
        // equals only another null name.
        if (this == o) return true;
        if (o == null) return false;
        if (FriendRealmProxy.class != o.getClass()) return false;

        FriendRealmProxy aFriend = (FriendRealmProxy)o;

        String path = proxyState.e().m0();
        String otherPath = aFriend.proxyState.e().m0();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.f().getTable().t();
        String otherTableName = aFriend.proxyState.f().getTable().t();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().getIndex() != aFriend.proxyState.f().getIndex()) return false;

        return true;
    }

}
