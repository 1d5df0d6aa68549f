/*
 * Keeps the local security table in step with security records, keyed by gateway uid plus
 * securityId, and reads rows back as Security objects. getInstance builds one shared instance
 * lazily, using double-checked locking on LOCK. Writes run inside a database transaction while
 * holding LOCK. LOCK is the string literal "lock", and Java interns literals, so it is the same
 * monitor that SecurityWarningDao and SensorAverageDataDao lock on. After a one-item batch update,
 * updSecuritys calls setOtherSecurityDisarm to set isArm to 1 on the other secType under the same
 * uid. Reads take no lock.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * 安防操作.
 */
public class SecurityDao extends BaseDao {

    /**
     * Because this is an interned literal, synchronizing on it shares one monitor with the
     * synchronized ("lock") blocks in SecurityWarningDao and SensorAverageDataDao.
     */
    private static final String LOCK = "lock";
    private String tableName = "security";
    /**
     * Created once by getInstance and then handed to every caller.
     */
    private static SecurityDao ourInstance;

    private SecurityDao() {
        // id is inherited and names the key column used in every query here and in
        // getContentValues.
        id = "securityId";
        tableName = "security";
    }

    public static SecurityDao getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (ourInstance == null) {
            synchronized (LOCK) {
                if (ourInstance == null) {
                    ourInstance = new SecurityDao();
                }
            }
        }
        return ourInstance;
    }


    /**
     * 更新安防信息.
     *
     * @param securityList 安防设备
     * @return
     */
    public long updSecuritys(List<Security> securityList) {
        // Applies each record as an upsert or a delete keyed by uid and securityId, all in one
        // transaction, so a failure on any item rolls back the whole batch. Null or empty input
        // returns 0 without touching the database.
        Cursor cursor = null;
        long updateTime = 0;
        if (securityList == null || securityList.isEmpty()) {
            return updateTime;
        }
        synchronized (LOCK) {
            try {
                sDB.beginTransaction();
                int size = securityList.size();
                for (int i = 0; i < size; i++) {
                    Security security = securityList.get(i);
                    MyLogger.kLog().d(security);
                    String uid = security.getUid();
                    String securityId = security.getSecurityId();
                    // The method returns the largest updateTime in the list, e.g. 5, 9 and 7 give
                    // 9. Exceptions are caught, and 0 is returned when the batch rolls back.
                    updateTime = Math.max(updateTime, security.getUpdateTime());
                    int delFlag = security.getDelFlag();
                    // securityId + "" turns a null id into the text "null" rather than passing
                    // null as a bind argument.
                    cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? and " + id + " = ?", new String[]{uid, securityId + ""});
                    // An existing row is deleted when delFlag is 1 and overwritten otherwise. A
                    // missing row is inserted only when delFlag is not 1. Example: delFlag 1 with
                    // no matching row leaves the table unchanged.
                    if (cursor.moveToFirst()) {
                        String[] whereArgs = {uid, securityId + ""};
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where uid = ? and " + id + " = ?", whereArgs);
                        } else {
                            sDB.update(tableName, getContentValues(null, security), "uid=? and " + id + "=?", whereArgs);
                        }
                    } else if (delFlag != 1) {
                        sDB.insert(tableName, null, getContentValues(null, security));
                    }
                    // Closing the cursor on each pass keeps at most one open at a time. The
                    // finally block covers an exception thrown before this line.
                    DBHelper.closeCursor(cursor);
                }
                // Without this call endTransaction rolls back, which is what happens when the
                // catch block runs.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        //只同步到一条安防信息且其isArm为0时,把同一网关下另一种secType的安防的isArm置为1
        if (securityList.size() == 1) {
            Security security = securityList.get(0);
            if (security.getSecType() == 1
                    && security.getIsArm() == 0) {
                getInstance().setOtherSecurityDisarm(security.getUid(), 0);
            } else if (security.getSecType() == 0
                    && security.getIsArm() == 0) {
                getInstance().setOtherSecurityDisarm(security.getUid(), 1);
            }
        }
        return updateTime;
    }

    /**
     * 更新安防信息
     *
     * @param security 安防设备
     * @return
     */
    public long updSecurity(Security security) {
        // Same upsert-or-delete rule as updSecuritys, for a single record and without the
        // follow-up isArm change. On an exception the change rolls back, but this record's
        // updateTime is still returned, whereas updSecuritys returns 0 in that case.
        Cursor cursor = null;
        long updateTime = 0;
        if (security == null) {
            return updateTime;
        }
        synchronized (LOCK) {
            try {
                sDB.beginTransaction();
                String uid = security.getUid();
                String securityId = security.getSecurityId();
                updateTime = Math.max(updateTime, security.getUpdateTime());
                int delFlag = security.getDelFlag();
                cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? and " + id + " = ?", new String[]{uid, securityId + ""});
                if (cursor.moveToFirst()) {
                    String[] whereArgs = {uid, securityId + ""};
                    if (delFlag == 1) {
                        sDB.execSQL("delete from " + tableName + " where uid = ? and " + id + " = ?", whereArgs);
                    } else {
                        sDB.update(tableName, getContentValues(null, security), "uid=? and " + id + "=?", whereArgs);
                    }
                } else if (delFlag != 1) {
                    sDB.insert(tableName, null, getContentValues(null, security));
                }
                DBHelper.closeCursor(cursor);
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
            return updateTime;
        }
    }


    /**
     * 把指定网关下指定secType且未删除的安防设备的isArm置为1.
     *
     * @param uid
     * @param secType
     */
    public void setOtherSecurityDisarm(String uid, int secType) {
        // A null or empty uid returns without writing. The update can match zero, one or many
        // rows, and the count is not reported to the caller.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        synchronized (LOCK) {
            try {
                sDB.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("isArm", 1);
                sDB.update(tableName, values, "uid=? and secType = ? and delFlag = 0", new String[]{uid, secType + ""});
                DBHelper.closeCursor(null);
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * Builds the full column set for insert and update: the columns added by addCommon, then the
     * security fields. A ContentValues that is passed in is cleared and reused, but every caller
     * here passes null, so a new one is made.
     */
    private ContentValues getContentValues(ContentValues values, Security security) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, security);
        values.put(id, security.getSecurityId());
        values.put("name", security.getSecurityName());
        values.put("isArm", security.getIsArm());
        values.put("type", security.getType());
        values.put("secType", security.getSecType());
        values.put("createTime", security.getCreateTime());
        values.put("isOccurred", security.getIsOccurred());
        return values;
    }

    /**
     * Reads the row the cursor is positioned on, looking each column up by name, so the query must
     * include these columns; the callers use select *. Shared fields are filled by setCommon.
     */
    private Security getSecurity(Cursor cursor) {
        Security security = new Security();
        setCommon(security, cursor);
        String securityId = cursor.getString(cursor.getColumnIndex(id));
        String securityName = cursor.getString(cursor.getColumnIndex("name"));
        int isArm = cursor.getInt(cursor.getColumnIndex("isArm"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        int secType = cursor.getInt(cursor.getColumnIndex("secType"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        int isOccurred = cursor.getInt(cursor.getColumnIndex("isOccurred"));

        security.setSecurityId(securityId);
        security.setSecurityName(securityName);
        security.setIsArm(isArm);
        security.setType(type);
        security.setSecType(secType);
        security.setCreateTime(createTime);
        security.setIsOccurred(isOccurred);

        return security;
    }

    /**
     * 查询指定secType的安防.
     *
     * @param uid
     * @param secType 布防回路类型
     * @return
     */
    public Security selSecurity(String uid, int secType) {
        // Returns the first row for the uid and secType with delFlag 0. It returns null when uid
        // is empty, nothing matches, or the query throws. There is no ORDER BY, so when several
        // rows match, SQLite decides which one comes first.
        Cursor cursor = null;
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        Security security = null;
        try {
            cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? and secType = ? and delFlag = 0", new String[]{uid, secType + ""});
            if (cursor.moveToFirst()) {
                security = getSecurity(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return security;
    }

    public Security selSecurityBySecurityId(String uid, String securityId) {
        // Unlike selSecurity, this also requires a non-empty securityId. Rows whose delFlag is not
        // 0 are excluded.
        Cursor cursor = null;
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(securityId)) {
            return null;
        }
        Security security = null;
        try {
            cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? and securityId = ? and delFlag = 0", new String[]{uid, securityId + ""});
            if (cursor.moveToFirst()) {
                security = getSecurity(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return security;
    }

    /**
     * 查询指定布防状态的安防设备.
     *
     * @param uid
     * @param isArm 布防状态
     * @return
     */
    public Security selSecurityByArmType(String uid, int isArm) {
        // isArm is written into the SQL as an int literal, while uid is bound as an argument. Only
        // the first matching row is returned, or null.
        Cursor cursor = null;
        if (TextUtils.isEmpty(uid)) return null;
        Security security = null;
        try {
            cursor = sDB.rawQuery("select * from " + tableName + " where uid = ? and isArm = " + isArm + " and delFlag = 0", new String[]{uid});
            if (cursor.moveToFirst()) {
                security = getSecurity(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return security;
    }

}
