/*
 * Keeps the local SQLite gateway table in step with gateway records and answers lookups over it,
 * often joined to gatewayServer or userGatewayBind by uid. Writes go through getContentValues and
 * reads go through getGateway, and the two use the same column names, so a column added to one
 * must be added to the other. Every synchronized block here locks on the string literal "lock",
 * and Java interns literals, so all these blocks share one monitor with any other code that locks
 * the same literal. Most methods catch exceptions, print them and return an empty list, null, -1
 * or false instead of throwing. The shared handle sDB and the fields id and tableName come from
 * BaseDao.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Updates and single-row deletes here match rows by uid, even though the constructor names
 * gatewayId as the id column.
 */
public class GatewayDao extends BaseDao {

    private static final String TAG = "GatewayDao";

    /**
     * Sets the BaseDao fields: id names gatewayId as the key column, and tableName is what the
     * string-built queries below splice in as "gateway"; some queries spell the table name out
     * literally, so renaming the table means changing both.
     */
    public GatewayDao() {
        id = "gatewayId";
        tableName = "gateway";
    }

    /**
     * 删除数据库中所有表
     */
    public void deleteAllTable() {
        // All 26 deletes run under the shared lock inside one transaction; rows are cleared but
        // the tables and their schemas stay.
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                sDB.execSQL("delete from account");
                sDB.execSQL("delete from gateway");
                sDB.execSQL("delete from device");
                sDB.execSQL("delete from authority");
                sDB.execSQL("delete from deviceStatus");
                sDB.execSQL("delete from peopleLocation");
                sDB.execSQL("delete from deviceJoinIn");
                sDB.execSQL("delete from floor");
                sDB.execSQL("delete from room");
                sDB.execSQL("delete from scene");
                sDB.execSQL("delete from sceneBind");
                sDB.execSQL("delete from remoteBind");
                sDB.execSQL("delete from standardIrDevice");
                sDB.execSQL("delete from standardIr");
                sDB.execSQL("delete from deviceIr");
                sDB.execSQL("delete from timing");
                sDB.execSQL("delete from cameraInfo");
                sDB.execSQL("delete from linkage");
                sDB.execSQL("delete from alarmMessage");
                sDB.execSQL("delete from gatewayServer");
                sDB.execSQL("delete from user");
                sDB.execSQL("delete from bind");
                sDB.execSQL("delete from userGatewayBind");
                sDB.execSQL("delete from messagePush");
                sDB.execSQL("delete from linkageCondition");
                sDB.execSQL("delete from linkageOutput");
                // Reached only if every delete succeeded; an exception skips this, so the
                // transaction ends without being marked successful and the catch only prints the
                // error.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB);
            }
        }
    }

    /**
     * 插入网关表
     *
     * @param gateway 网关
     */
    public void insGateway(Gateway gateway) {
        synchronized ("lock") {
            try {
                // A null first argument makes getContentValues build a fresh ContentValues; the
                // row id returned by insert is not used.
                ContentValues values = getContentValues(null, gateway);
                sDB.insert("gateway", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询网关表中所有Coco网关设备
     *
     * @return .实体对象列表
     */
    public List<Device> selCurrentUserCocoDevices() {
        Cursor cursor = null;
        List<Device> cocoDevices = new ArrayList<>();
        String tableName1 = tableName;
        String tableName2 = "gatewayServer";
        // Even this read runs inside a transaction, which is marked successful after the loop and
        // ended in finally before the cursor is closed.
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // Joins each gateway row to the gatewayServer rows with the same uid and keeps
                // pairs whose gatewayServer.model begins with E10; SQLite LIKE ignores ASCII case,
                // so "e10x" matches too, and getGateway reads the combined row by column name.
                cursor = sDB.rawQuery("select * from " + tableName1 + "," + tableName2
                        + " where " + tableName1 + ".uid = " + tableName2 + ".uid and "
                        + tableName2 + ".model like 'E10%'", null);
                // The cursor starts before the first row, so this loop visits each joined row
                // once, and an empty join leaves the list empty.
                while (cursor.moveToNext()) {
                    Gateway gateway = getGateway(cursor);
                    // Rows that GatewayTool returns as null are dropped, so the result can be
                    // shorter than the number of joined rows.
                    Device device = GatewayTool.gatewayToDevice(gateway);
                    if (device != null) {
                        cocoDevices.add(device);
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // If an exception stops the loop partway, the devices gathered so far are still
                // returned.
                DBHelper.endTransaction(sDB);
                DBHelper.closeCursor(cursor);
            }
        }
        return cocoDevices;
    }

    /**
     * 查询指定用户级联网关列表
     *
     * @param userId 用户id
     * @return .实体列表
     */
    public List<Gateway> selGatewaysByUserId(String userId) {
        Cursor cursor = null;
        List<Gateway> gateways = new ArrayList<>();
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // Selects the gateway rows linked to the user through userGatewayBind; unlike
                // selAllGateways there is no delFlag filter, so rows with delFlag 1 still come
                // back.
                cursor = sDB.rawQuery("select * from " + tableName + "," +
                        "userGatewayBind"
                        + " where " + tableName + ".uid" + " = "
                        + "userGatewayBind" + ".uid"
                        + " and " + "userGatewayBind" + ".userId = ?",
                        new String[]{userId});
                while (cursor.moveToNext()) {
                    Gateway gateway = getGateway(cursor);
                    MyLogger.commLog().d("selGatewaysByUserId()-gateway:" + gateway);
                    gateways.add(gateway);
                }
                // Marked successful only after every row is read; an exception midway still
                // returns the gateways collected before it.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB);
                DBHelper.closeCursor(cursor);
            }
        }
        return gateways;
    }

    /**
     * 查询指定用户的网关UID列表
     *
     * @param userId 用户id
     * @return .查询到的UId
     */
    public List<String> selCurrentUserUids(String userId) {
        List<String> uids = new ArrayList<>();
        // An empty or null userId gives an empty list here, whereas the coco and userName variants
        // return null for the same input.
        if (TextUtils.isEmpty(userId)) {
            MyLogger.kLog().e("userId is " + userId);
            return uids;
        }
        Cursor cursor = null;
        String tableName1 = tableName;
        String tableName2 = "userGatewayBind";
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // Selects only gateway.uid; its result column is named uid, so the lookup by "uid"
                // below finds it, and null or empty uids are skipped.
                cursor = sDB.rawQuery("select " + tableName + ".uid from " + tableName1 + ","
                        + tableName2 + " where " + tableName1
                        + ".uid" + " = " + tableName2 + ".uid " + "and " + tableName2
                        + ".userId = ?", new String[]{userId});
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    if (!TextUtils.isEmpty(uid)) {
                        uids.add(uid);
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB);
                DBHelper.closeCursor(cursor);
            }
        }
        return uids;
    }

    /**
     * 查询当前用户的coco网关UID列表
     *
     * @param userId 用户id
     * @return .查询到的UId
     */
    public List<String> selCurrentUserCocoUids(String userId) {
        // Returns null rather than an empty list for an empty userId, so callers must check for
        // null before iterating.
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        Cursor cursor = null;
        List<String> uids = new ArrayList<>();
        String tableName1 = tableName;
        String tableName2 = "userGatewayBind";
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // Same join as selCurrentUserUids plus a model that begins with E10; here the
                // filter is on gateway.model, while selCurrentUserCocoDevices filters on
                // gatewayServer.model.
                cursor = sDB.rawQuery("select " + tableName + ".uid from " + tableName1 + ","
                        + tableName2 + " where " + tableName1
                        + ".uid" + " = " + tableName2 + ".uid " + "and " +
                        tableName + ".model like 'E10%'" + " and " + tableName2
                        + ".userId = ?", new String[]{userId});
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    if (!StringUtil.isEmpty(uid)) {
                        uids.add(uid);
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB);
                DBHelper.closeCursor(cursor);
            }
        }
        return uids;
    }


    /**
     * 查询当前用户所关联网关列表
     *
     * @param userName 查询当前用户
     * @return .返回查询结果
     */
    public List<String> selCurrentUserUidsByUserName(String userName) {
        // Same null-on-empty contract as selCurrentUserCocoUids.
        if (StringUtil.isEmpty(userName)) {
            return null;
        }
        Cursor cursor = null;
        List<String> uids = new ArrayList<>();
        String tableName1 = tableName;
        String tableName2 = "userGatewayBind";
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // Matches on userGatewayBind.userName instead of userId, so a user can be looked
                // up by name alone.
                cursor = sDB.rawQuery("select " + tableName + ".uid from " + tableName1 + ","
                        + tableName2 + " where " + tableName1
                        + ".uid" + " = " + tableName2 + ".uid and "
                        + tableName2 + ".userName = ?", new String[]{userName});
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    if (!StringUtil.isEmpty(uid)) {
                        uids.add(uid);
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB);
                DBHelper.closeCursor(cursor);
            }
        }
        return uids;
    }

    /**
     * 查询当前用户的coco网关UID列表
     *
     * @param userName 用户名
     * @return .查询到的UId
     */
    public List<String> selCurrentUserCocoUidsByUserName(String userName) {
        if (StringUtil.isEmpty(userName)) {
            return null;
        }
        Cursor cursor = null;
        List<String> uids = new ArrayList<>();
        String tableName1 = tableName;
        String tableName2 = "userGatewayBind";
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                // userName counterpart of selCurrentUserCocoUids: gateways whose own model begins
                // with E10, matched through userGatewayBind.userName.
                cursor = sDB.rawQuery("select " + tableName + ".uid from " + tableName1 + ","
                        + tableName2 + " where " + tableName1
                        + ".uid" + " = " + tableName2 + ".uid " + "and " +
                        tableName + ".model like 'E10%'" + " and " + tableName2
                        + ".userName = ?", new String[]{userName});
                while (cursor.moveToNext()) {
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    if (!StringUtil.isEmpty(uid)) {
                        uids.add(uid);
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.endTransaction(sDB);
                DBHelper.closeCursor(cursor);
            }
        }
        return uids;
    }

    /**
     * 批量更新网关表
     *
     * @param gateways 网关列表
     * @return .最大更新时间
     */
    public long updateGateways(List<Gateway> gateways) {
        // A null or empty list returns 0 without opening a transaction, so callers see 0 both here
        // and after a failed batch.
        if (gateways == null || gateways.isEmpty()) {
            return 0;
        }
        synchronized ("lock") {
            long maxUpdateTime = 0;
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                // Each gateway is handled by whether a row with its uid exists and by its delFlag:
                // an existing row with 1 is deleted, an existing row with any other value is
                // updated, a missing row with any other value is inserted, and a missing row with
                // 1 is left alone. For example, a new uid with delFlag 1 writes nothing but its
                // updateTime still counts toward the returned maximum.
                int count = gateways.size();
                for (int i = 0; i < count; i++) {
                    Gateway gateway = gateways.get(i);
                    MyLogger.kLog().d(gateway);
                    // The maximum is taken before the row is written, but a failed batch returns 0.
                    // For example, update times 100, 250 and 180 return 250.
                    maxUpdateTime = Math.max(maxUpdateTime, gateway.getUpdateTime());
                    int delFlag = gateway.getDelFlag();
                    // A fresh cursor is opened for each gateway and closed at the end of the loop
                    // body; the close in finally covers a cursor left open when an exception
                    // breaks out of the body.
                    cursor = sDB.rawQuery("select * from gateway where uid = ?",
                            new String[]{gateway.getUid()});
                    if (cursor.moveToFirst()) {
                        String[] whereArgs = new String[]{gateway.getUid()};
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where uid = ? ", whereArgs);
                        } else {
                            // Every column that getContentValues writes is replaced with the
                            // incoming value, including null strings, so a partly filled Gateway
                            // overwrites stored fields.
                            sDB.update("gateway", getContentValues(null, gateway),
                                    "uid=?", whereArgs);
                        }
                    } else {
                        if (delFlag != 1) {
                            sDB.insert("gateway", null, getContentValues(null, gateway));
                        }
                    }
                    DBHelper.closeCursor(cursor);
                }
                // This is reached only when every row succeeded. On an exception the batch is not
                // marked successful, and 0 is returned.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                // nothing was stored, so no update time is returned
                e.printStackTrace();
                maxUpdateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                DBHelper.endTransaction(sDB);
            }
            return maxUpdateTime;
        }
    }

    /**
     * 修改网关表IP
     *
     * @param uid     设备uId
     * @param localIp 设备ip
     */
    public void updGatewayLocalIp(String uid, String localIp) {
        // Does nothing when either argument is empty; otherwise only localStaticIP changes, and a
        // uid with no row changes nothing.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(localIp)) {
            return;
        }
        String[] whereArgs = new String[]{uid};
        ContentValues contentValues = new ContentValues();
        contentValues.put("localStaticIP", localIp);
        synchronized ("lock") {
            try {
                sDB.update(this.tableName, contentValues, "uid=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<Gateway> selAllGateways() {
        synchronized ("lock") {
            Cursor cursor = null;
            List<Gateway> gateways = new ArrayList<>();
            try {
                // Returns only rows with delFlag 0, read under the shared lock without a
                // transaction.
                cursor = sDB.rawQuery("select * from " + tableName + " where delFlag = 0", null);
                while (cursor.moveToNext()) {
                    Gateway gateway = getGateway(cursor);
                    MyLogger.commLog().d("selAllGateways()-gateway:" + gateway);
                    gateways.add(gateway);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return gateways;
        }
    }

    public List<String> selAllGatewayUids() {
        synchronized ("lock") {
            Cursor cursor = null;
            List<String> uids = new ArrayList<>();
            try {
                // The delFlag filter is bound as the string "0", and uids are added as read,
                // without the empty check that the user-specific uid queries apply.
                cursor = sDB.rawQuery("select uid from gateway where delFlag = ?", new String[]{"0"});
                while (cursor.moveToNext()) {
                    uids.add(cursor.getString(cursor.getColumnIndex("uid")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return uids;
        }
    }

    /**
     * 根据网关uid返回Gateway实体
     *
     * @param uid .查预置条件一
     * @return .网关实体表
     */
    public Gateway selGatewayByUid(String uid) {
        // Looks up by uid through the shared helper, so a row whose delFlag is not 0 gives null.
        return selGatewayBuUidOrUserName(uid, true);
    }

    /**
     * -1 stands for an empty uid, no matching row or a failed query; unlike selGatewayByUid, this
     * lookup does not filter on delFlag.
     */
    public int selVersionId(String uid) {
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("selVersionId()-uid is null.");
            return -1;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            int versionId = -1;
            try {
                cursor = sDB.rawQuery("select versionID from "
                        + tableName + " where uid = ?", new String[]{uid});
                if (cursor.moveToFirst()) {
                    versionId = cursor.getInt(cursor.getColumnIndex("versionID"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return versionId;
        }
    }

    /**
     * 通过Uid查询网关型号
     *
     * @param uid 网关唯一标识Id
     * @return .网关型号
     */
    public String selModel(String uid) {
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("selModel()-uid is null.");
            return null;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            String model = null;
            try {
                // Returns null for an empty uid, for no matching row or when the query throws;
                // like selVersionId it ignores delFlag.
                cursor = sDB.rawQuery("select model from gateway where uid = ?", new String[]{uid});
                if (cursor.moveToFirst()) {
                    model = cursor.getString(cursor.getColumnIndex("model"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return model;
        }
    }

    public String selSoftwareVersion(String uid) {
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("selSoftwareVersion()-uid is null.");
            return null;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            String softwareVersion = null;
            try {
                // Same contract as selModel, reading softwareVersion instead.
                cursor = sDB.rawQuery("select softwareVersion from gateway where uid = ?", new String[]{uid});
                if (cursor.moveToFirst()) {
                    softwareVersion = cursor.getString(cursor.getColumnIndex("softwareVersion"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return softwareVersion;
        }
    }

    /**
     * 根据用户名查询相关联网关列表
     *
     * @param userName .根据用户名查询相关联网关列表
     * @return .网关列表
     */
    public List<Gateway> selGatewayListByUserName(String userName) {
        // Unlike most queries here, this one runs outside the synchronized block; it returns null
        // for an empty userName and otherwise the gateways with delFlag 0 whose own userName
        // column matches, without going through userGatewayBind.
        if (StringUtil.isEmpty(userName)) {
            return null;
        }
        Cursor cursor = null;
        List<Gateway> gateways = new ArrayList<>();
        try {
            cursor = sDB.rawQuery("select * from " + tableName + " where "
                    + "userName = ? and "
                    + "delFlag = 0", new String[]{userName});
            while (cursor.moveToNext()) {
                gateways.add(getGateway(cursor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return gateways;
    }

    /**
     * Same filter as selGatewayListByUserName but returns only uids and has no empty-name guard,
     * so an empty string is queried as given.
     */
    public List<String> selUidListByUserName(String userName) {
        Cursor cursor = null;
        List<String> uids = new ArrayList<>();
        try {
            cursor = sDB.rawQuery("select uid from gateway where "
                    + "userName = ? and "
                    + "delFlag = 0", new String[]{userName});
            while (cursor.moveToNext()) {
                uids.add(cursor.getString(cursor.getColumnIndex("uid")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return uids;
    }

    /**
     * 判断用户是否有关联的VIH型号网关
     *
     * @param userName 用户名
     * @return true-有关联网关，false-无
     */
    public boolean isUserHasGateway(String userName) {
        if (StringUtil.isEmpty(userName)) {
            return false;
        }
        Cursor cursor = null;
        boolean hasGateway = false;
        synchronized ("lock") {
            try {
                // True as soon as one gateway of the user with delFlag 0 has a model beginning
                // with VIH, matched case-insensitively by SQLite LIKE; only the presence of a
                // first row is checked.
                cursor = sDB.rawQuery("select uid from gateway where "
                        + "userName = ? and "
                        + "delFlag = 0 and " +
                        "model LIKE 'VIH%'", new String[]{userName});
                if (cursor.moveToFirst()) {
                    hasGateway = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return hasGateway;
    }


    /**
     * 查询指定网关表实体
     *
     * @param uid   .查询条件1
     * @param isUid true-按uid查询，false-按用户名查询
     * @return .返回实体对象
     */
    private Gateway selGatewayBuUidOrUserName(String uid, boolean isUid) {
        // The parameter named uid holds a userName when isUid is false; whereColumn is one of two
        // fixed names, so only the value is bound. selGatewayByUid passes true.
        if (StringUtil.isEmpty(uid)) {
            return null;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            Gateway gateway = null;
            String whereColumn = isUid ? "uid" : "userName";
            try {
                cursor = sDB.rawQuery("select * from gateway where " + whereColumn + " = ?"
                        + " and delFlag = 0", new String[]{uid});
                // When several rows match, only the first is returned, and without ORDER BY SQLite
                // promises no particular order.
                if (cursor.moveToFirst()) {
                    gateway = getGateway(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return gateway;
        }
    }


    /**
     * 修改数据库网关对应记录
     *
     * @param gateway 更改网关对象
     */
    public void updGateway(Gateway gateway) {
        synchronized ("lock") {
            // gateway must be non-null, because getUid is called before the try; a uid with no row
            // updates nothing and nothing is inserted.
            String[] whereArgs = new String[]{gateway.getUid()};
            try {
                sDB.update("gateway", getContentValues(null, gateway), "uid=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据Uid修改对应网关VersionId
     *
     * @param uid       网关唯一值
     * @param versionId 版本id
     */
    public void updVersionId(String uid, int versionId) {
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("updVersionId()-uid is null.");
            return;
        }
        synchronized ("lock") {
            String[] whereArgs = new String[]{uid};
            try {
                ContentValues values = new ContentValues();
                // Only versionID changes, written outside any transaction.
                values.put("versionID", versionId);
                sDB.update("gateway", values, "uid=?", whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据Uid删除网关
     *
     * @param uid 网关唯一识别码
     */
    public void delGateway(Context context, String uid) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        // 删除表后更新时间戳清0
        UpdateTimeCache.resetUpdateTime(context, uid);
        // The cache reset happens before the delete and whether or not it succeeds; the catch
        // takes only SQLException, so other runtime errors reach the caller.
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where uid = ?", new String[]{uid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // 私有方法实现内容
    private ContentValues getContentValues(ContentValues contentValues, Gateway gateway) {
        // A ContentValues passed in is cleared and refilled so it can be reused across rows; every
        // caller here passes null and gets a new one.
        if (contentValues == null) {
            contentValues = new ContentValues();
        } else {
            contentValues.clear();
        }
        // addCommon fills the columns shared with other tables from uid, userName, delFlag and
        // updateTime, and its result replaces the local reference before the gateway-specific
        // columns are added.
        contentValues = addCommon(contentValues, gateway.getUid(), gateway.getUserName(), gateway.getDelFlag(),
                gateway.getUpdateTime());
        contentValues.put("gatewayId", gateway.getGatewayId());
        // Several getter names, such as getVersion_ID, getStatic_ServerPort and getPan_ID, differ
        // from their column names; this method and getGateway hold the mapping between them, so
        // both must change together.
        contentValues.put("versionID", gateway.getVersion_ID());
        contentValues.put("hardwareVersion", gateway.getHardwareVersion());
        contentValues.put("softwareVersion", gateway.getSoftwareVersion());
        contentValues.put("coordinatorVersion", gateway.getCoordinatorVersion());
        contentValues.put("systemVersion", gateway.getSystemVersion());
        contentValues.put("staticServerPort", gateway.getStatic_ServerPort());
        contentValues.put("staticServerIP", gateway.getStatic_ServerIP());
        contentValues.put("domainServerPort", gateway.getDomain_ServerPort());
        contentValues.put("domainName", gateway.getDomainName());
        contentValues.put("localStaticIP", gateway.getLocalStaticIP());
        contentValues.put("localGateway", gateway.getLocalGateway());
        contentValues.put("localNetMask", gateway.getLocalNetMask());
        contentValues.put("dhcpMode", gateway.getDHCP_mode());
        contentValues.put("model", gateway.getModel());
        contentValues.put("homeName", gateway.getHomeName());
        contentValues.put("timeZone", gateway.getTimeZone());
        contentValues.put("dst", gateway.getDST());
        contentValues.put("channel", gateway.getChannel());
        contentValues.put("panID", gateway.getPan_ID());
        contentValues.put("externalPanID", gateway.getExternal_Pan_ID());
        contentValues.put("securityKey", gateway.getSecurityKey());
        contentValues.put("masterSlaveFlag", gateway.getMasterSlaveFlag());
        contentValues.put("createTime", gateway.getCreateTime());
        contentValues.put("uploadUser", gateway.getUploadUser());
        contentValues.put("activatedState", gateway.getActivatedState());
        return contentValues;
    }

    /**
     * Reads each column by the name getContentValues writes and copies it into a new Gateway; the
     * cursor must already be on a row that has all these columns, as select * on gateway and the
     * joins above provide.
     */
    private Gateway getGateway(Cursor cursor) {
        String gatewayId = cursor.getString(cursor.getColumnIndex("gatewayId"));
        int versionId = cursor.getInt(cursor.getColumnIndex("versionID"));
        int staticServerPort = cursor.getInt(cursor.getColumnIndex("staticServerPort"));
        int domainServerPort = cursor.getInt(cursor.getColumnIndex("domainServerPort"));
        int dhcpMode = cursor.getInt(cursor.getColumnIndex("dhcpMode"));
        int dst = cursor.getInt(cursor.getColumnIndex("dst"));
        int channel = cursor.getInt(cursor.getColumnIndex("channel"));
        int panId = cursor.getInt(cursor.getColumnIndex("panID"));
        // externalPanID is read as a long, while panID and the other numeric settings such as
        // masterSlaveFlag and activatedState are read as int.
        long externalPanId = cursor.getLong(cursor.getColumnIndex("externalPanID"));
        String hardwareVersion = cursor.getString(cursor.getColumnIndex("hardwareVersion"));
        String softwareVersion = cursor.getString(cursor.getColumnIndex("softwareVersion"));
        String coordinatorVersion = cursor.getString(cursor.getColumnIndex("coordinatorVersion"));
        String systemVersion = cursor.getString(cursor.getColumnIndex("systemVersion"));
        String staticServerIp = cursor.getString(cursor.getColumnIndex("staticServerIP"));
        String domainName = cursor.getString(cursor.getColumnIndex("domainName"));
        String localStaticIP = cursor.getString(cursor.getColumnIndex("localStaticIP"));
        String localGateway = cursor.getString(cursor.getColumnIndex("localGateway"));
        String localNetMask = cursor.getString(cursor.getColumnIndex("localNetMask"));
        String homeName = cursor.getString(cursor.getColumnIndex("homeName"));
        String model = cursor.getString(cursor.getColumnIndex("model"));
        String timeZone = cursor.getString(cursor.getColumnIndex("timeZone"));
        String securityKey = cursor.getString(cursor.getColumnIndex("securityKey"));
        int masterSlaveFlag = cursor.getInt(cursor.getColumnIndex("masterSlaveFlag"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        String uploadUser = cursor.getString(cursor.getColumnIndex("uploadUser"));
        int activatedState = cursor.getInt(cursor.getColumnIndex("activatedState"));

        // setCommon fills the common fields from the same cursor before the gateway-specific
        // setters run.
        Gateway gateway = new Gateway();
        // 表内公有变量
        setCommon(gateway, cursor);
        gateway.setGatewayId(gatewayId);
        gateway.setVersion_ID(versionId);
        gateway.setStatic_ServerPort(staticServerPort);
        gateway.setDomain_ServerPort(domainServerPort);
        gateway.setDHCP_mode(dhcpMode);
        gateway.setDST(dst);
        gateway.setChannel(channel);
        gateway.setPan_ID(panId);
        gateway.setExternal_Pan_ID(externalPanId);
        gateway.setHardwareVersion(hardwareVersion);
        gateway.setSoftwareVersion(softwareVersion);
        gateway.setCoordinatorVersion(coordinatorVersion);
        gateway.setSystemVersion(systemVersion);
        gateway.setStatic_ServerIP(staticServerIp);
        gateway.setDomainName(domainName);
        gateway.setLocalGateway(localGateway);
        gateway.setLocalNetMask(localNetMask);
        gateway.setLocalStaticIP(localStaticIP);
        gateway.setHomeName(homeName);
        gateway.setModel(model);
        gateway.setTimeZone(timeZone);
        gateway.setSecurityKey(securityKey);
        gateway.setMasterSlaveFlag(masterSlaveFlag);
        gateway.setCreateTime(createTime);
        gateway.setUploadUser(uploadUser);
        gateway.setActivatedState(activatedState);
        return gateway;
    }

}
