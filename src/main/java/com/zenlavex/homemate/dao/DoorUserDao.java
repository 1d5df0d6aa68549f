/*
 * Stores and reads door lock user rows in the doorUser table through one shared instance. Writes
 * go through insertDoorUser, an upsert keyed by deviceId plus doorUserId. updateDoorUserData wraps
 * that upsert in one transaction for a batch, and updateDoorUserDeleted uses it to soft-delete
 * temporary users. Readers build objects with getDoorUserData; getDoorUserList merges rows of one
 * authorizedId into a single entry whose types list gathers each row's type, and
 * getDoorUserByRecord finds the user valid when an unlock record was made. Most methods
 * synchronize on the "lock" string literal, which Java interns, so they share one reentrant
 * monitor with each other and with any code locking the same literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.data.DBHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 门锁的用户数据库类
 */
public class DoorUserDao extends BaseDao {
    /**
     * 临时开门用户类型
     */
    public static final int TYPE_TMP_USER = 4;
    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static DoorUserDao ourInstance = new DoorUserDao();
    /**
     * Concatenated into every SQL string here, while row values are bound through "?"
     * placeholders.
     */
    private String tableName = "doorUser";

    private DoorUserDao() {
    }

    public static DoorUserDao getInstance() {
        return ourInstance;
    }

    /**
     * 插入门锁用户数据(返回最大的更新时间)
     */
    public long updateDoorUserData(List<DoorUserData> doorUserDataList) {
        if (doorUserDataList != null && (!doorUserDataList.isEmpty())) {
            // Returns the largest updateTime seen. For example, update times 100, 300 and 200
            // return 300. Null or empty input returns 0 and touches nothing, and a failed batch
            // returns 0.
            long maxUpdateTime = 0;
            // The transaction is begun while holding the monitor, so other methods synchronized on
            // the same literal cannot run between begin and end; insertDoorUser re-enters this
            // monitor for each row without blocking.
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    DoorUserData doorUserData;
                    for (int i = 0, size = doorUserDataList.size(); i < size; i++) {
                        doorUserData = doorUserDataList.get(i);
                        maxUpdateTime = Math.max(maxUpdateTime, doorUserData.getUpdateTime());
                        // Inside this transaction insertDoorUser rethrows its exceptions, so a
                        // failing row skips setTransactionSuccessful and rolls back the batch.
                        insertDoorUser(doorUserData);
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed batch returns the same 0 as null or empty input, so the caller
                    // cannot tell these cases apart from the result alone.
                    maxUpdateTime = 0;
                } finally {
                    // endTransaction commits only when setTransactionSuccessful was reached,
                    // otherwise it rolls back every row written in the loop.
                    sDB.endTransaction();
                }
            }
            return maxUpdateTime;
        }
        return 0;
    }


    /**
     * 插入一个用户数据
     */
    public void insertDoorUser(DoorUserData doorUserData) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // The lookup decides between update, when a row with the same deviceId and
                // doorUserId exists, and insertOrThrow otherwise. Both paths write every column,
                // including delFlag and both timestamps, from doorUserData.
                cursor = sDB.rawQuery(
                        "select * from " + tableName
                                + " where deviceId = ? and doorUserId = ?",
                        new String[]{doorUserData.getDeviceId(),
                                doorUserData.getDoorUserId()});
                if (cursor.moveToFirst()) {
                    sDB.update(tableName,
                            getContentValues(null, doorUserData),
                            "deviceId = ? and doorUserId = ?", new String[]{
                                    doorUserData.getDeviceId(),
                                    doorUserData.getDoorUserId()});
                } else {
                    sDB.insertOrThrow(tableName, null,
                            getContentValues(null, doorUserData));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing only inside a transaction lets updateDoorUserData roll back the
                // batch; a standalone call only logs, and the row stays unwritten.
                if (sDB.inTransaction()) {
                    throw new RuntimeException(e);
                }
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 设置name,用于修改门锁名称
     *
     * @param doorUserData 门锁用户信息
     */
    public void updateLockName(DoorUserData doorUserData) {
        // Renames every non-deleted, non-temporary row of the device with this authorizedId, so
        // all credential rows merged into one user by getDoorUserList carry the same name. The
        // numeric arguments are bound as strings.
        sDB.execSQL(String.format("update %s set name=? " +
                        "where deviceId=? and authorizedId=? and delFlag=? and type!=?",
                tableName),
                new Object[]{doorUserData.getName(), doorUserData.getDeviceId(),
                        String.valueOf(doorUserData.getAuthorizedId()), String.valueOf(0),//delFlag
                        String.valueOf(TYPE_TMP_USER)});
    }

    /**
     * 获取所有门锁用户列表
     * 管理员,普通用户都是使用同一个userId来获取信息,只是通过authorizedId区分
     * 这里获取的列表,同个用户的信息已经做了合并
     *
     * @param deviceId 门锁设备id
     * @return 经过合并后的门锁用户列表
     */
    public List<DoorUserData> getDoorUserList(String deviceId) {
        // Insertion order is kept, and rows arrive sorted by authorizedId ascending, so the merged
        // list keeps that order.
        Map<Integer, DoorUserData> doorUserDataMap = new LinkedHashMap<Integer, DoorUserData>();
        // 获取门锁info属性
        DeviceDao deviceDao = new DeviceDao();
        // The looked-up device is passed to ProductManage.isBLLock; the flag only controls the
        // skip of authorizedId 0 with type 0 below.
        final boolean isBLLock = ProductManage.isBLLock(deviceDao.selDevice(deviceId));//是否BLLock门锁
        List<DoorUserData> doorUserDataList;
        synchronized ("lock") {
            doorUserDataList = new ArrayList<DoorUserData>();
            List<DoorUserData> tmpList = new ArrayList<DoorUserData>();
            Cursor cursor = null;
            try {
                // Within one authorizedId the newest updateTime comes first, so that row becomes
                // the entry representing the merged user.
                cursor = sDB.rawQuery("select * from " + tableName
                                + " where deviceId = ? and delFlag = ? order by authorizedId asc,updateTime desc",
                        new String[]{deviceId, "0"});
                DoorUserData doorUserData;
                int authorizedId;
                boolean hasUser = true;
                //获取是否有管理员信息
                while (cursor.moveToNext()) {
                    doorUserData = getDoorUserData(cursor);
                    //判断是否有临时授权,只能取第一个
                    if (doorUserData.getType() == TYPE_TMP_USER) {
                        // Temporary rows never enter the map. Each one met while tmpList is still
                        // empty asks AuthUnlockDao again, and the first one met while an available
                        // authorization exists is kept; the others are dropped.
                        if (tmpList.size() == 0) {
                            if (AuthUnlockDao.getInstance().getAvailableAuth(deviceId) != null) {
                                tmpList.add(doorUserData);
                            }
                        }
                        continue;
                    }
                    // 蓝牙锁中authorizedId为0且type为0的记录不显示
                    authorizedId = doorUserData.getAuthorizedId();
                    // On a BL lock this row is hidden and hasUser turns false, which later removes
                    // any other authorizedId 0 entry as well.
                    if (isBLLock && authorizedId == 0
                            && doorUserData.getType() == 0) {
                        hasUser = false;
                        continue;
                    }
                    // Later rows of the same authorizedId only add their type to the first row's
                    // types list; their other fields are ignored.
                    if (doorUserDataMap.containsKey(authorizedId)) {// 相同的用户
                        doorUserDataMap.get(authorizedId).getTypes().add(doorUserData.getType());
                    } else {
                        doorUserDataMap.put(authorizedId, doorUserData);
                    }
                }
                if (doorUserDataMap.size() > 0) {
                    // Example on a BL lock with rows (authorizedId 0, type 0), (0, type 2), (3,
                    // type 1): the first is skipped, (0, 2) enters the map, then key 0 is removed,
                    // leaving only user 3.
                    if (!hasUser) {//没有管理员信息
                        doorUserDataMap.remove(0);
                    }
                    doorUserDataList = new ArrayList<DoorUserData>(doorUserDataMap.values());
                    // The temporary user goes at index 1, right behind the first entry, when key 0
                    // remains, else at the front. Example: entries for 0 and 3 plus a temporary
                    // user give [user 0, temp, user 3].
                    if (doorUserDataMap.containsKey(0)) {
                        doorUserDataList.addAll(1, tmpList);
                    } else {
                        doorUserDataList.addAll(0, tmpList);
                    }
                } else {
                    // 这里只有临时用户信息
                    if (tmpList.size() > 0) {
                        // With no merged users the list holds only the temporary user, or stays
                        // empty.
                        doorUserDataList = tmpList;
                    }
                }
            } catch (Exception e) {
                // The method returns doorUserDataList as assigned so far, an empty list if the
                // failure came before the merge.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return doorUserDataList;
    }

    /**
     * 删除门锁的临时用户权限
     *
     * @param deviceId 门锁设备id
     */
    public List<DoorUserData> updateDoorUserDeleted(String deviceId) {
        List<DoorUserData> doorUserDataList;
        synchronized ("lock") {
            doorUserDataList = new ArrayList<DoorUserData>();

            Cursor cursor = null;
            try {
                // Only non-deleted temporary rows of the device are read, newest createTime first.
                cursor = sDB.rawQuery(
                        "select * from " + tableName
                                + " where deviceId = ? and delFlag = ? and type= ? order by createTime desc",
                        new String[]{deviceId, "0", "4"});
                DoorUserData doorUserData;
                while (cursor.moveToNext()) {
                    doorUserData = getDoorUserData(cursor);
                    doorUserData.setDelFlag(1);
                    // Written back through insertDoorUser with no transaction opened here, so a
                    // failed write is only logged unless the caller holds a transaction; the row
                    // is still returned with delFlag 1.
                    insertDoorUser(doorUserData);
                    doorUserDataList.add(doorUserData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }


        }
        return doorUserDataList;
    }

    /**
     * 获取开锁记录所对应的门锁用户
     * 非临时用户通过authorizedId和type来查找
     * 4的临时用户需要通过时间段来查找
     *
     * @param doorLockRecordData 开锁记录
     * @return 门锁用户信息
     */
    public DoorUserData getDoorUserByRecord(DoorLockRecordData doorLockRecordData) {
        DoorUserData doorUserData = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                if (doorLockRecordData.getType() == DoorUserDao.TYPE_TMP_USER) {// 门锁临时用户
                    // createTime <= the record's createTime keeps only temporary users created by
                    // the time of the unlock, newest first.
                    cursor = sDB.rawQuery("select * from " + tableName
                                    + " where deviceId = ? and authorizedId = ? " +
                                    "and createTime <= ? and type = ? order by createTime desc",
                            new String[]{doorLockRecordData.getDeviceId(),
                                    String.valueOf(doorLockRecordData.getAuthorizedId()),
                                    String.valueOf(doorLockRecordData.getCreateTime()), "" + TYPE_TMP_USER});
                    while (cursor.moveToNext()) {
                        doorUserData = getDoorUserData(cursor);
                        // Example with record createTime 500 and rows (createTime 400, deleted,
                        // updateTime 450) then (300, not deleted): the first fails the updateTime
                        // test and is skipped, so the second is returned.
                        if (doorUserData.getDelFlag() == 0) {// 未删除
                            break;
                        }
                        // 已经删除,但是更新时间不早于开锁记录创建时间,仍然算入
                        if (doorUserData.getDelFlag() == 1
                                && doorUserData.getUpdateTime() >= doorLockRecordData.getCreateTime()) {
                            break;
                        }
                        // Cleared so a loop that finds no match returns null; rows with delFlag
                        // other than 0 or 1 are also skipped.
                        doorUserData = null;
                    }
                } else {// 管理员或者普通门锁用户
                    // No delFlag filter: a deleted admin or normal user still matches, newest
                    // updateTime first.
                    cursor = sDB.rawQuery("select * from " + tableName
                                    + " where deviceId = ? and authorizedId = ? and type = ? " +
                                    "order by updateTime desc",
                            new String[]{doorLockRecordData.getDeviceId(),
                                    String.valueOf(doorLockRecordData.getAuthorizedId()),
                                    doorLockRecordData.getType() + ""});
                    if (cursor.moveToFirst()) {
                        doorUserData = getDoorUserData(cursor);

                    }
                }

            } catch (Exception e) {
                // Any failure yields null, even after a row was read.
                doorUserData = null;
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }


        }
        return doorUserData;
    }

    public DoorUserData getDoorUser(String deviceId, int authorizedId) {
        DoorUserData doorUserData = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Matches any type, temporary included, as long as the row is not deleted; the
                // newest createTime wins.
                cursor = sDB.rawQuery("select * from " + tableName
                                + " where deviceId = ? and authorizedId = ? and delFlag = ?" +
                                " order by createTime desc",
                        new String[]{deviceId, String.valueOf(authorizedId), "0"});
                if (cursor.moveToFirst()) {
                    doorUserData = getDoorUserData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return doorUserData;
    }

    /**
     * 根据doorUserId获取门锁用户
     */
    public DoorUserData getDoorUser(String userId) {
        DoorUserData doorUserData = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // No delFlag filter and no ORDER BY, so a deleted row can be returned, and with
                // several matches SQLite's row order picks which.
                cursor = sDB.rawQuery("select * from " + tableName + " where doorUserId = ?",
                        new String[]{userId});
                if (cursor.moveToFirst()) {
                    doorUserData = getDoorUserData(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return doorUserData;
    }


    /* 下面为公共私有方法 */

    /**
     * 获取userData值
     */
    private DoorUserData getDoorUserData(Cursor cursor) {
        DoorUserData doorUserData = new DoorUserData();
        // The base class setCommonEnd fills the shared columns before the table-specific ones
        // below.
        setCommonEnd(cursor, doorUserData);
        doorUserData.setDoorUserId(cursor.getString(cursor
                .getColumnIndex("doorUserId")));
        doorUserData.setDeviceId(cursor.getString(cursor
                .getColumnIndex("deviceId")));
        doorUserData.setAuthorizedId(cursor.getInt(cursor
                .getColumnIndex("authorizedId")));
        doorUserData.setName(cursor.getString(cursor.getColumnIndex("name")));
        doorUserData.setType(cursor.getInt(cursor.getColumnIndex("type")));
        // A one-element types list, so getDoorUserList can append the types of later rows for the
        // same authorizedId.
        List<Integer> types = new ArrayList<Integer>();
        types.add(doorUserData.getType());
        doorUserData.setTypes(types);
        return doorUserData;
    }

    /**
     * 通过doorUserData创建ContentValues
     */
    private ContentValues getContentValues(ContentValues values,
                                           DoorUserData doorUserData) {
        // A given ContentValues is cleared and reused; both callers here pass null, so a new one
        // is made.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // addEnd receives delFlag, createTime and updateTime, so an update through insertDoorUser
        // rewrites these too.
        addEnd(values, doorUserData.getDelFlag(), doorUserData.getCreateTime(), doorUserData.getUpdateTime());
        values.put("doorUserId", doorUserData.getDoorUserId());
        values.put("deviceId", doorUserData.getDeviceId());
        values.put("authorizedId", doorUserData.getAuthorizedId());
        values.put("type", doorUserData.getType());
        values.put("name", doorUserData.getName());
        return values;
    }
}
