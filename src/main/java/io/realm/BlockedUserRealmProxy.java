/*
 * Realm proxy for BlockedUser, storing its four fields in table class_BlockedUser: id is the
 * integer primary key, displayName a string that must not be null, profileUrl a string that may be
 * null, and color an integer. Instance getters and setters go through proxyState to the bound row,
 * using column indices from BlockedUserColumnInfo. Static helpers write unmanaged objects into a
 * Realm, matching rows by id and recording results in a caller-supplied cache so each source
 * object maps to one row. createDetachedCopy turns a managed object back into a plain BlockedUser.
 */
package io.realm;

import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Row;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BlockedUserRealmProxy
    extends BlockedUser
    implements RealmObjectProxy, BlockedUserRealmProxyInterface {

    /**
     * Built once at class load; it describes the same four fields as FIELD_NAMES and
     * BlockedUserColumnInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Field names in the same order as the schema builder, wrapped so the list cannot be modified.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("displayName");
        fieldNames.add("profileUrl");
        fieldNames.add("color");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Both fields stay null until realm$injectObjectContext fills them. The getters and setters
     * dereference them without a check.
     */
    private BlockedUserColumnInfo columnInfo;
    private ProxyState<BlockedUser> proxyState;

    BlockedUserRealmProxy() {
        proxyState.o();
    }

    /**
     * Runs at most once per instance, because the early return keeps a proxyState that is already
     * set. The values come from BaseRealm.objectContext.get(), which copyOrUpdate fills through
     * g(...) before it builds a proxy.
     */
    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (BlockedUserColumnInfo) context.c();
        this.proxyState = new ProxyState<BlockedUser>(this);
        proxyState.q(context.e());
        proxyState.r(context.f());
        proxyState.n(context.b());
        proxyState.p(context.d());
    }

    /**
     * Each getter calls proxyState.e().E() and then reads the row at the column index from
     * columnInfo. color is read as a long, and the int cast keeps only its low 32 bits.
     */
    @SuppressWarnings("cast")
    public int realmGet$color() {
        proxyState.e().E();
        return (int) proxyState.f().getLong(columnInfo.colorIndex);
    }

    @SuppressWarnings("cast")
    public String realmGet$displayName() {
        proxyState.e().E();
        return proxyState.f().getString(columnInfo.displayNameIndex);
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.e().E();
        return (long) proxyState.f().getLong(columnInfo.idIndex);
    }

    @SuppressWarnings("cast")
    public String realmGet$profileUrl() {
        proxyState.e().E();
        return proxyState.f().getString(columnInfo.profileUrlIndex);
    }

    /**
     * proxyState.h() chooses between two paths. When it is true, nothing is written unless
     * proxyState.c() holds, and the value goes to the row's table by column and row index.
     * Otherwise proxyState.e().E() runs first and the value is written to the Row directly.
     */
    public void realmSet$color(int value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;

            }

            final Row row = proxyState.f();
            row.getTable().Q(columnInfo.colorIndex, row.getIndex(), value, true);
        } else {
            proxyState.e().E();
            proxyState.f().setLong(columnInfo.colorIndex, value);
        }
    }

    public void realmSet$displayName(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;

            }

            final Row row = proxyState.f();
            if (value == null) {
                // displayName is rejected when null on both paths, before anything is written.
                throw new IllegalArgumentException("Trying to set non-nullable field 'displayName' to null.");
            }
            row.getTable().T(columnInfo.displayNameIndex, row.getIndex(), value, true);
        } else {
            proxyState.e().E();
            if (value == null) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'displayName' to null.");
            }
            proxyState.f().setString(columnInfo.displayNameIndex, value);
        }
    }

    public void realmSet$id(long value) {
        if (proxyState.h()) {
            // The primary key is only set when the row is created
            return;
        } else {
            // Outside the h() path, id can never change: after proxyState.e().E() the call always
            // throws RealmException. For that reason copy hands the id to realm.H0 instead of
            // calling this setter.
            proxyState.e().E();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    public void realmSet$profileUrl(String value) {
        if (proxyState.h()) {
            if (!proxyState.c()) {
                return;

            }

            final Row row = proxyState.f();
            if (value == null) {
                // profileUrl is the one field that accepts null. Both paths store null as a null
                // column instead of throwing.
                row.getTable().R(columnInfo.profileUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().T(columnInfo.profileUrlIndex, row.getIndex(), value, true);
        } else {
            proxyState.e().E();
            if (value == null) {
                proxyState.f().setNull(columnInfo.profileUrlIndex);
                return;
            }
            proxyState.f().setString(columnInfo.profileUrlIndex, value);
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the m0() string, the table name and the row index with the usual 17/31 scheme.
     * rowIndex ^ (rowIndex >>> 32) folds the 64-bit index into an int, so row 5 contributes 5.
     * equals compares the same three values, so the two methods agree.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.e().m0();
        String tableName = proxyState.f().getTable().t();
        long rowIndex = proxyState.f().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another BlockedUserRealmProxy can be equal. The two strings are compared
        // null-safely, then the row index.
        if (o == null || getClass() != o.getClass()) return false;

        BlockedUserRealmProxy aBlockedUser = (BlockedUserRealmProxy)o;

        String path = proxyState.e().m0();
        String otherPath = aBlockedUser.proxyState.e().m0();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.f().getTable().t();
        String otherTableName = aBlockedUser.proxyState.f().getTable().t();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.f().getIndex() != aBlockedUser.proxyState.f().getIndex()) return false;

        return true;
    }


    @Override
    public String toString() {
        // Objects that are not valid return early, so no getter is called on them.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // The output has the form BlockedUser =
        // proxy[{id:7},{displayName:x},{profileUrl:null},{color:3}].
        StringBuilder stringBuilder = new StringBuilder("BlockedUser = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayName:");
        stringBuilder.append(realmGet$displayName());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{profileUrl:");
        stringBuilder.append(realmGet$profileUrl() != null ? realmGet$profileUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{color:");
        stringBuilder.append(realmGet$color());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }


    public static String getTableName() {
        return "class_BlockedUser";
    }

    public static BlockedUserColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new BlockedUserColumnInfo(schemaInfo);
    }

    /**
     * Declares id and color as INTEGER and displayName and profileUrl as STRING, in the same order
     * as FIELD_NAMES.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BlockedUser");
        builder.b("id", RealmFieldType.INTEGER, true, true, true);
        builder.b("displayName", RealmFieldType.STRING, false, false, true);
        builder.b("profileUrl", RealmFieldType.STRING, false, false, false);
        builder.b("color", RealmFieldType.INTEGER, false, false, true);
        return builder.c();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Writes object into the BlockedUser table without creating a proxy and returns its row index.
     * An object already bound to a Realm with the same m0() is not written again; its row index is
     * returned as it stands.
     */
    public static long insert(Realm realm, BlockedUser object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().e() != null && ((RealmObjectProxy)object).realmGet$proxyState().e().m0().equals(realm.m0())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().f().getIndex();
        }
        Table table = realm.Q0(BlockedUser.class);
        long tableNativePtr = table.getNativePtr();
        BlockedUserColumnInfo columnInfo = (BlockedUserColumnInfo) realm.n0().e(BlockedUser.class);
        long pkColumnIndex = table.u();
        long rowIndex = -1L;
        // primaryKeyValue is an autoboxed long, so it is never null and the lookup by id always
        // runs. A result of -1 means no row has that id.
        Object primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, object.realmGet$id());
        } else {
            // When a row with this id already exists, Table.V(primaryKeyValue) is called instead
            // of creating a row. The writes below then go to whatever rowIndex holds.
            Table.V(primaryKeyValue);
        }
        // The object is recorded with its row index before its fields are written.
        cache.put(object, rowIndex);
        String realmGet$displayName = object.realmGet$displayName();
        // Null strings are skipped on this path, so they leave the column as it was.
        // insertOrUpdate writes null instead.
        if (realmGet$displayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
        }
        String realmGet$profileUrl = object.realmGet$profileUrl();
        if (realmGet$profileUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profileUrlIndex, rowIndex, realmGet$profileUrl, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.colorIndex, rowIndex, object.realmGet$color(), false);
        return rowIndex;
    }

    /**
     * Uses the same lookup as insert, but a row with the same id is reused, and every field is
     * overwritten, including nulls.
     */
    public static long insertOrUpdate(Realm realm, BlockedUser object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().e() != null && ((RealmObjectProxy)object).realmGet$proxyState().e().m0().equals(realm.m0())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().f().getIndex();
        }
        Table table = realm.Q0(BlockedUser.class);
        long tableNativePtr = table.getNativePtr();
        BlockedUserColumnInfo columnInfo = (BlockedUserColumnInfo) realm.n0().e(BlockedUser.class);
        long pkColumnIndex = table.u();
        long rowIndex = -1L;
        Object primaryKeyValue = object.realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnIndex, object.realmGet$id());
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, object.realmGet$id());
        }
        cache.put(object, rowIndex);
        String realmGet$displayName = object.realmGet$displayName();
        if (realmGet$displayName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, realmGet$displayName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
        }
        String realmGet$profileUrl = object.realmGet$profileUrl();
        if (realmGet$profileUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.profileUrlIndex, rowIndex, realmGet$profileUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.profileUrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.colorIndex, rowIndex, object.realmGet$color(), false);
        return rowIndex;
    }

    /**
     * Returns null past maxDepth or for a null object. When currentDepth >= cachedObject.a, the
     * earlier copy is returned unchanged. Otherwise the same copy is filled again and a is lowered
     * to currentDepth. For example, a copy cached at depth 2 and reached again at depth 1 is
     * refilled, while reaching it at depth 3 reuses it.
     */
    public static BlockedUser createDetachedCopy(BlockedUser realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        BlockedUser unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new BlockedUser();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            if (currentDepth >= cachedObject.a) {
                return (BlockedUser) cachedObject.b;
            }
            unmanagedObject = (BlockedUser) cachedObject.b;
            cachedObject.a = currentDepth;
        }
        // All four fields, id included, are copied into the unmanaged object.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$displayName(realmObject.realmGet$displayName());
        unmanagedObject.realmSet$profileUrl(realmObject.realmGet$profileUrl());
        unmanagedObject.realmSet$color(realmObject.realmGet$color());
        return unmanagedObject;
    }

    /**
     * Overwrites every field except id. The row was found by that same id, so the id already
     * matches.
     */
    static BlockedUser update(Realm realm, BlockedUser realmObject, BlockedUser newObject, Map<RealmModel, RealmObjectProxy> cache) {
        realmObject.realmSet$displayName(newObject.realmGet$displayName());
        realmObject.realmSet$profileUrl(newObject.realmGet$profileUrl());
        realmObject.realmSet$color(newObject.realmGet$color());
        return realmObject;
    }

    @SuppressWarnings("cast")
    public static BlockedUser copyOrUpdate(Realm realm, BlockedUser object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().e() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().e();
                if (otherRealm.b != realm.b) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.m0().equals(realm.m0())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BlockedUser) cachedRealmObject;
        }

        BlockedUser realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.Q0(BlockedUser.class);
            long pkColumnIndex = table.u();
            long rowIndex = table.i(pkColumnIndex, ((BlockedUserRealmProxyInterface) object).realmGet$id());
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The context is set to the found row before the proxy is built and reset by
                    // a() in finally, even if construction throws. Caching the proxy makes repeat
                    // calls return it.
                    objectContext.g(realm, table.y(rowIndex), realm.n0().e(BlockedUser.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.BlockedUserRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.a();
                }
            }
        }

        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Passes id to realm.H0 instead of a setter, because realmSet$id throws on a managed proxy.
     * The result is cached before its fields are filled, so a repeat call with the same source
     * returns it and does not produce a second row.
     */
    public static BlockedUser copy(Realm realm, BlockedUser newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BlockedUser) cachedRealmObject;
        }

        BlockedUser realmObject = realm.H0(BlockedUser.class, ((BlockedUserRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        BlockedUserRealmProxyInterface realmObjectSource = (BlockedUserRealmProxyInterface) newObject;
        BlockedUserRealmProxyInterface realmObjectCopy = (BlockedUserRealmProxyInterface) realmObject;

        realmObjectCopy.realmSet$displayName(realmObjectSource.realmGet$displayName());
        realmObjectCopy.realmSet$profileUrl(realmObjectSource.realmGet$profileUrl());
        realmObjectCopy.realmSet$color(realmObjectSource.realmGet$color());

        return realmObject;
    }

    /**
     * Holds the four column indices, looked up by name in the BlockedUser schema; super(4) matches
     * that count. copy transfers all four indices from one instance to another.
     */
    static final class BlockedUserColumnInfo extends ColumnInfo {
        long idIndex;
        long displayNameIndex;
        long profileUrlIndex;
        long colorIndex;

        BlockedUserColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("BlockedUser");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.displayNameIndex = addColumnDetails("displayName", objectSchemaInfo);
            this.profileUrlIndex = addColumnDetails("profileUrl", objectSchemaInfo);
            this.colorIndex = addColumnDetails("color", objectSchemaInfo);
        }

        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final BlockedUserColumnInfo srcInfo = (BlockedUserColumnInfo) src;
            final BlockedUserColumnInfo dstInfo = (BlockedUserColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.displayNameIndex = srcInfo.displayNameIndex;
            dstInfo.profileUrlIndex = srcInfo.profileUrlIndex;
            dstInfo.colorIndex = srcInfo.colorIndex;
        }
    }
}
