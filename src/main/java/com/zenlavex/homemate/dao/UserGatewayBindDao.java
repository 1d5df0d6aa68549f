/*
 * Keeps the local table of user-to-device bindings, keyed by bindId and tagged with userId,
 * userType and familyId. updateUserGatewayBinds merges server records by inserting, updating or
 * deleting according to each record's delFlag. The other methods query bindings by user, family
 * and device uid, or delete them. getContentValues and getUserGatewayBind map between objects and
 * rows. All access locks the same interned "lock" monitor that UserDao uses.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserGatewayBindDao extends BaseDao {
    private static final String TAG = "UserGatewayBindDao";

    public UserGatewayBindDao() {
        tableName = "userGatewayBind";
        id = "bindId";
    }

    /**
     * 更新绑定记录
     *
     * @return 返回更新时间
     */
    public long updateUserGatewayBinds(List<UserGatewayBind> userGatewayBinds) {
        // An empty or null list returns 0 and does nothing. Otherwise the result is the largest
        // updateTime in the list, counting records that were skipped. It is 0 instead if the
        // transaction rolled back. Example: times 100, 300, 200 give 300.
        if (userGatewayBinds == null || userGatewayBinds.isEmpty()) {
            return 0;
        }
        Cursor cursor = null;
        long updateTime = 0;
        // The lock is taken only after the empty check, so a null or empty list never waits on
        // other DAOs.
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = userGatewayBinds.size();
                for (int i = 0; i < size; i++) {
                    UserGatewayBind userGatewayBind = userGatewayBinds.get(i);
                    MyLogger.kLog().d(userGatewayBind);
                    // The maximum is taken before the row is processed, so records that are
                    // skipped or deleted still count toward the returned time.
                    updateTime = Math.max(updateTime, userGatewayBind.getUpdateTime());
                    String bindId = userGatewayBind.getBindId();
                    int delFlag = userGatewayBind.getDelFlag();
                    String familyId = userGatewayBind.getFamilyId();
                    // With no familyId, any row with this bindId counts as existing. With a
                    // familyId, a row must match both values. The delete and update that follow
                    // key on bindId alone.
                    if (TextUtils.isEmpty(familyId)) {
                        MyLogger.commLog().e("updateUserGatewayBinds()-Could not found family");
                        cursor = sDB.rawQuery("select userId from " + tableName + " where "
                                + id + " = ?", new String[]{bindId});
                    } else {
                        cursor = sDB.rawQuery("select userId from " + tableName + " where "
                                + id + " = ? and familyId = ?", new String[]{bindId, familyId});
                    }

                    if (cursor.moveToFirst()) {
                        String[] args = new String[]{bindId};
                        // 存在则删除或更新
                        if (delFlag == 1) {
                            // delFlag 1 removes an existing row. Any other flag value is treated
                            // as live data.
                            sDB.execSQL("delete from " + tableName + " where " + id + " = ?", args);
                        } else {
                            sDB.update(tableName, getContentValues(null, userGatewayBind), id + "=?",
                                    args);
                        }
                    } else {
                        // 不存在且未删除则插入
                        if (delFlag != 1) {
                            sDB.insert(tableName, null, getContentValues(null, userGatewayBind));
                        }
                    }
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                // Zeroing the result lets callers tell a rolled-back batch from a successful one.
                updateTime = 0;
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
        }
        return updateTime;
    }


    /**
     * 查询用户的设备uid
     */
    public List<String> selUidsByUserId(String userId) {
        List<String> uids = new ArrayList<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Rows with a nonzero delFlag are excluded, so only active bindings are listed.
                cursor = sDB.rawQuery("select uid from " + tableName + " where userId = ? and delFlag = 0",
                        new String[]{userId});
                while (cursor.moveToNext()) {
                    uids.add(cursor.getString(cursor.getColumnIndex("uid")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return uids;
    }


    /**
     * 获取设备绑定对象
     */
    public UserGatewayBind selUserGatewayBindByUid(String familyId, String uid) {
        synchronized ("lock") {
            Cursor cursor = null;
            UserGatewayBind userGatewayBind = null;
            // Either identifier being empty returns null without querying.
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(familyId)) {
                try {
                    cursor = sDB.rawQuery(
                            "select * from " + tableName + " where familyId = ? and uid = ? and delFlag = 0",
                            new String[]{familyId, uid});
                    // Each matching row overwrites the previous one, so the last row read is
                    // returned.
                    while (cursor.moveToNext()) {
                        userGatewayBind = getUserGatewayBind(cursor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
            return userGatewayBind;
        }


    }


    /**
     * Returns false when userId is empty or uid is null.
     */
    public boolean isUserDevice(String userId, String uid) {
        if (StringUtil.isEmpty(userId) || uid == null) {
            MyLogger.kLog().e("userId:" + userId + ",uid:" + uid);
            return false;
        }
        Cursor cursor = null;
        // The method starts at true, so a failed query also returns true.
        boolean isUserDevice = true;
        synchronized ("lock") {
            try {
                cursor = sDB.rawQuery("select bindId from " + tableName
                        + " where userId = ? and uid = ? and userType = 2", new String[]{userId, uid});
                if (cursor.moveToFirst()) {
                    //判断该设备是否绑定到当前用户
                    // 这里return false表示是用户的设备
                    isUserDevice = false;
                } else {
                    isUserDevice = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return isUserDevice;
    }

    /**
     * 判断该设备是否为该用户的共享设备
     *
     * @param userId 用户ID
     * @param uid    设备UID
     */
    public boolean isDeviceShare(String userId, String uid) {
        // Returns true when userId is empty or uid is null, which is the opposite default from
        // isUserDevice.
        if (StringUtil.isEmpty(userId) || uid == null) {
            MyLogger.kLog().e("userId:" + userId + ",uid:" + uid);
            return true;
        }
        Cursor cursor = null;
        // The method starts at false, so a failed query returns false.
        boolean isDeviceShare = false;
        synchronized ("lock") {
            try {
                cursor = sDB.rawQuery("select bindId from " + tableName
                        + " where userId = ? and uid = ? and userType in (2,3) ", new String[]{userId, uid});
                if (cursor.moveToFirst()) {
                    //查询到该用户userType为2或3的绑定记录
                    isDeviceShare = true;
                } else {
                    isDeviceShare = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return isDeviceShare;
    }

    /**
     * 删除family内该用户userType不为0的绑定信息
     */
    public void deleteFamily(String familyId, String userId) {
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(userId)) {
            return;
        }
        synchronized ("lock") {
            try {
                // Rows with userType 0 for this user and family are kept. Every other userType is
                // deleted.
                sDB.execSQL("delete from " + tableName + " where familyId = ? and userId = ? and userType <> 0", new String[]{familyId, userId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 按用户ID和设备uid删除绑定关系
     */
    public void deleteDeviceBind(String userId, String uid) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                // The delete is not limited by familyId, so this pair's bindings in every family
                // are removed.
                sDB.execSQL("delete from " + tableName + " where userId = ? and uid = ?", new String[]{userId, uid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The passed-in values are cleared before reuse. The bindId goes under the key column named by
     * id, next to the fields written by addCommon.
     */
    private ContentValues getContentValues(ContentValues values, UserGatewayBind userGatewayBind) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, userGatewayBind);
        values.put(id, userGatewayBind.getBindId());
        values.put("userId", userGatewayBind.getUserId());
        values.put("userType", userGatewayBind.getUserType());
        values.put("familyId", userGatewayBind.getFamilyId());
        return values;
    }

    /**
     * The inverse of getContentValues. It reads the shared fields through setCommon and then the
     * four binding columns from the current row.
     */
    private UserGatewayBind getUserGatewayBind(Cursor cursor) {
        UserGatewayBind userGatewayBind = new UserGatewayBind();
        setCommon(userGatewayBind, cursor);
        String bindId = cursor.getString(cursor.getColumnIndex(id));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        int userType = cursor.getInt(cursor.getColumnIndex("userType"));
        String familyId = cursor.getString(cursor.getColumnIndex("familyId"));
        userGatewayBind.setBindId(bindId);
        userGatewayBind.setUserId(userId);
        userGatewayBind.setUserType(userType);
        userGatewayBind.setFamilyId(familyId);
        return userGatewayBind;
    }
}
