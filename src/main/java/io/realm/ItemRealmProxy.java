/*
 * Maps one stored Item row onto the Item model through three columns: an int item used as the
 * primary key, an int remainder, and an expires date that may be null. Z() fills the column
 * positions and row state from the thread-local BaseRealm.j context, and every accessor then reads
 * or writes that row through proxyState. copyOrUpdate looks up the item key and routes to update
 * or copy. insert and insertOrUpdate write columns through native Table calls. createDetachedCopy
 * builds an unmanaged Item from a stored one. equals and hashCode compare row identity, not field
 * values.
 */
package io.realm;

import io.caldador.video.chat.data.model.realm.Item;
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
 * Managed proxy of the 'Item' model.
 * <ul>
 * <li>{@link ItemRealmProxyInterface} has access to all the fields</li>
 * <li>{@link Item} is the base POJO class</li>
 * </ul>
 */
public class ItemRealmProxy extends Item
    implements io.realm.internal.RealmObjectProxy, ItemRealmProxyInterface {

    // static members
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Lists the field names in the same order as the schema built below: item, remainder, expires.
     */
    private static final List<String> fieldNames;
    static {
        final List<String> fieldNameList = new ArrayList<>();
        fieldNameList.add("item");
        fieldNameList.add("remainder");
        fieldNameList.add("expires");
        fieldNames = Collections.unmodifiableList(fieldNameList);
    }

    /**
     * Holds the column position of item, remainder and expires, each resolved by name against the
     * "Item" object schema. All accessors use these positions to reach the row's cells.
     */
    static final class ItemColumnInfo extends io.realm.internal.ColumnInfo {

        long itemIndex;
        long remainderIndex;
        long expiresIndex;

        ItemColumnInfo(OsSchemaInfo schemaInfo) {
            // The 3 passed up equals the number of positions resolved below.
            super(3);
            final OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Item");
            this.itemIndex = a("item", objectSchemaInfo);
            this.remainderIndex = a("remainder", objectSchemaInfo);
            this.expiresIndex = a("expires", objectSchemaInfo);
        }

        @Override
        protected final void b(final io.realm.internal.ColumnInfo src, final io.realm.internal.ColumnInfo dst) {
            final ItemColumnInfo srcInfo = (ItemColumnInfo) src;
            final ItemColumnInfo dstInfo = (ItemColumnInfo) dst;
            dstInfo.itemIndex = srcInfo.itemIndex;
            dstInfo.remainderIndex = srcInfo.remainderIndex;
            dstInfo.expiresIndex = srcInfo.expiresIndex;
        }
    }

    /**
     * Both fields stay null until Z() sets them once from the thread-local context.
     */
    private ItemColumnInfo columnInfo;
    private ProxyState<Item> proxyState;

    ItemRealmProxy() {
        proxyState.o();
    }

    @Override
    public void Z() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.j.get();
        columnInfo = (ItemColumnInfo) realmObjectContext.c();
        proxyState = new ProxyState<Item>(this);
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
    public int getItem() {
        proxyState.e().E();
        // The column is read as a long and narrowed to int, so only the low 32 bits survive. For
        // example, a stored 2^32 + 7 reads back as 7.
        return (int) proxyState.f().getLong(columnInfo.itemIndex);
    }

    @Override
    public void setItem(int value) {
        if (!proxyState.h()) {
            proxyState.e().E();
            throw new RealmException("Primary key field 'item' cannot be changed after object was created.");
        }
    }

    @Override
    public int getRemainder() {
        proxyState.e().E();
        // Uses the same long-to-int narrowing as getItem.
        return (int) proxyState.f().getLong(columnInfo.remainderIndex);
    }

    @Override
    public void setRemainder(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.f();
            row.getTable().Q(columnInfo.remainderIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.e().E();
        proxyState.f().setLong(columnInfo.remainderIndex, value);
    }

    @SuppressWarnings("cast")
    @Override
    public Date getExpires() {
        proxyState.e().E();
        if (proxyState.f().isNull(columnInfo.expiresIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.f().getDate(columnInfo.expiresIndex);
    }

    @Override
    public void setExpires(Date value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;
            }
            final io.realm.internal.Row row = proxyState.f();
            if (value == null) {
                row.getTable().R(columnInfo.expiresIndex, row.getIndex(), true);
            } else {
                row.getTable().N(columnInfo.expiresIndex, row.getIndex(), value, true);
            }
            return;
        }
        proxyState.e().E();
        if (value == null) {
            proxyState.f().setNull(columnInfo.expiresIndex);
        } else {
            proxyState.f().setDate(columnInfo.expiresIndex, value);
        }
    }

    /**
     * Declares item as INTEGER with all three flags set, remainder as INTEGER with only the last
     * flag set, and expires as DATE with none set. The names must match the ones ItemColumnInfo
     * resolves.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Item");
        builder.b("item", RealmFieldType.INTEGER, true, true, true);
        builder.b("remainder", RealmFieldType.INTEGER, false, false, true);
        builder.b("expires", RealmFieldType.DATE, false, false, false);
        return builder.c();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ItemColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ItemColumnInfo(schemaInfo);
    }

    /**
     * Gives the fixed backing table name: the model name with a class_ prefix.
     */
    public static String getTableName() {
        return "class_Item";
    }

    /**
     * A proxy whose realm's m0() equals this realm's is returned as it is. A proxy whose realm's b
     * differs from this realm's b triggers IllegalArgumentException. After that, a cached result
     * wins. With update true and an existing row for the same item key, a proxy over that row is
     * overwritten by update(); otherwise copy() makes a new row.
     */
    public static Item copyOrUpdate(Realm realm, Item object, boolean update, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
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
            return (Item) realmObject;
        }
        Item realmObject_new = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.Q0(Item.class);
            long pkColumnIndex = table.u();
            // -1 means no row holds this key, so the call falls back to copy() even with update
            // requested. For example, item 3 with no stored row gives rowIndex -1 and canUpdate
            // false.
            long rowIndex = table.i(pkColumnIndex, object.getItem());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Loads the realm, the found row, the Item column info and an empty exclude
                    // list into the context that the next proxy reads in Z(). The finally runs a()
                    // even when construction fails, so no stale row stays in the context for this
                    // thread.
                    objectContext.g(realm, table.y(rowIndex), realm.n0().e(Item.class), false, Collections.<String> emptyList());
                    realmObject_new = new io.realm.ItemRealmProxy();
                    // Caching before update() makes later references to the same source object
                    // resolve to this proxy.
                    cache.put(object, (ItemRealmProxy)realmObject_new);
                } finally {
                    objectContext.a();
                }
            }
        }
        return (canUpdate) ? update(realm, realmObject_new, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates the row through H0 keyed by getItem(), caches it against the source, and only then
     * sets remainder and expires through the new object's setters.
     */
    public static Item copy(Realm realm, Item newObject, boolean update, Map<RealmModel,io.realm.internal.RealmObjectProxy> cache) {
        final io.realm.internal.RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Item) cachedRealmObject;
        }
        final List<String> excludeFields = Collections.emptyList();

        Item realmObject = realm.H0(Item.class, newObject.getItem(), false, excludeFields);
        cache.put(newObject, (io.realm.internal.RealmObjectProxy) realmObject);

        realmObject.setRemainder(newObject.getRemainder());

        realmObject.setExpires(newObject.getExpires());
        return realmObject;
    }

    /**
     * Writes through the native table without building a proxy, and returns the row index. An
     * object already managed by a realm with the same m0() returns its current index. A new key
     * gets a new row, and an existing key calls Table.V(primaryKeyValue) instead. remainder is
     * always written, while a null expires is skipped.
     */
    public static long insert(Realm realm, Item object, Map<RealmModel,Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy)object).N().e() != null && ((io.realm.internal.RealmObjectProxy)object).N().e().m0().equals(realm.m0())) {
            return ((io.realm.internal.RealmObjectProxy)object).N().f().getIndex();
        }
        Table table = realm.Q0(Item.class);
        long tableNativePtr = table.getNativePtr();
        ItemColumnInfo columnInfo = (ItemColumnInfo) realm.n0().e(Item.class);
        long pkColumnIndex = table.u();
        long rowIndex = -1L;
        // getItem returns a primitive int, so this boxed key is never null and the lookup below
        // always runs.
        Integer primaryKeyValue = object.getItem();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.getItem());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, object.getItem());
        } else {
            Table.V(primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.remainderIndex, rowIndex, object.getRemainder(), false);
        java.util.Date realmGet$expires = object.getExpires();
        if (realmGet$expires != null) {
            // expires is stored as epoch milliseconds from getTime(). For example, a Date one
            // second after the epoch becomes 1000.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.expiresIndex, rowIndex, realmGet$expires.getTime(), false);
        }
        return rowIndex;
    }

    /**
     * Like insert, but an existing row with the same key is reused without the V call. A null
     * expires clears the cell with nativeSetNull, so all columns end up matching the source.
     */
    public static long insertOrUpdate(Realm realm, Item object, Map<RealmModel,Long> cache) {
        if (object instanceof io.realm.internal.RealmObjectProxy && ((io.realm.internal.RealmObjectProxy)object).N().e() != null && ((io.realm.internal.RealmObjectProxy)object).N().e().m0().equals(realm.m0())) {
            return ((io.realm.internal.RealmObjectProxy)object).N().f().getIndex();
        }
        Table table = realm.Q0(Item.class);
        long tableNativePtr = table.getNativePtr();
        ItemColumnInfo columnInfo = (ItemColumnInfo) realm.n0().e(Item.class);
        long pkColumnIndex = table.u();
        long rowIndex = -1L;
        Integer primaryKeyValue = object.getItem();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.getItem());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, object.getItem());
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.remainderIndex, rowIndex, object.getRemainder(), false);
        java.util.Date realmGet$expires = object.getExpires();
        if (realmGet$expires != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.expiresIndex, rowIndex, realmGet$expires.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.expiresIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Returns an unmanaged Item copy of the stored object, or null for a null input or when
     * currentDepth is greater than maxDepth; for example, depth 4 with maxDepth 3 returns null.
     * The cache pairs each managed object with its copy and the depth at which the copy was made.
     */
    public static Item createDetachedCopy(Item realmObject, int currentDepth, int maxDepth, Map<RealmModel, io.realm.internal.RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        io.realm.internal.RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Item unmanagedObject;
        if (cachedObject != null) {
            // Reuse the cached object, refilling it when it is now reached at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (Item) cachedObject.b;
            } else {
                unmanagedObject = (Item) cachedObject.b;
                cachedObject.a = currentDepth; // Update cache with the new depth
            }
        } else {
            unmanagedObject = new Item();
            cache.put(realmObject, new io.realm.internal.RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        // All three fields are copied, including the key, through the plain Item setters, which
        // are not the proxy's guarded ones.
        unmanagedObject.setItem(realmObject.getItem());
        unmanagedObject.setRemainder(realmObject.getRemainder());
        unmanagedObject.setExpires(realmObject.getExpires());
        return unmanagedObject;
    }

    /**
     * Overwrites remainder and expires only. item stays as it is because copyOrUpdate located the
     * target row by that key.
     */
    static Item update(Realm realm, Item realmObject, Item newObject, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        realmObject.setRemainder(newObject.getRemainder());
        realmObject.setExpires(newObject.getExpires());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object returns a fixed string before any getter runs. For item 2, remainder 5
        // and no expiry, the result is Item = proxy[{item:2},{remainder:5},{expires:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Item = proxy[");
        stringBuilder.append("{item:");
        stringBuilder.append(getItem());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{remainder:");
        stringBuilder.append(getRemainder());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{expires:");
        stringBuilder.append(getExpires() != null ? getExpires() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes row identity: the realm's m0(), the table's t() and the row index, seeded with 17
        // and multiplied by 31 at each step.
        String realmName = proxyState.e().m0();
        String tableName = proxyState.f().getTable().t();
        long rowIndex = proxyState.f().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XORs the upper and lower 32 bits of the index. For example, index 9 contributes 9.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only when class, realm m0(), table t() and row index all match,
        // which keeps this consistent with hashCode. Equal field values in different rows do not
        // make two proxies equal.
        if (this == o) return true;
        if (o == null) return false;
        if (ItemRealmProxy.class != o.getClass()) return false;

        ItemRealmProxy aItem = (ItemRealmProxy)o;

        String path = proxyState.e().m0();
        String otherPath = aItem.proxyState.e().m0();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.f().getTable().t();
        String otherTableName = aItem.proxyState.f().getTable().t();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().getIndex() != aItem.proxyState.f().getIndex()) return false;

        return true;
    }

}
