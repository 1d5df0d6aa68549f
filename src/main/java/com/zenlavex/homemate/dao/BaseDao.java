/*
 * Base class for the DAOs. It holds the single SQLiteDatabase handle they all share, helpers that
 * write and read the uid, userName, delFlag, updateTime and createTime columns, and queries for
 * the newest updateTime. initDB opens the handle, subclasses use it under the shared "lock"
 * monitor, and releaseDB closes and clears it under that same monitor. The read helpers pass each
 * value through instance fields before copying it onto a record, so those fields hold whatever the
 * last row read contained. Two aggregate methods run a MAX(updateTime) query over a fixed list of
 * tables inside one transaction and keep the largest result, one for a user and one for a family.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.NewBaseBo;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据库操作基类型, 以外诸类型正常都得继承本类
 */
public class BaseDao {
    /**
     * Static and volatile, so every DAO instance and thread sees the same handle. DAO methods
     * dereference it directly, so initDB must have run first.
     */
    public static volatile SQLiteDatabase sDB;
    protected static final String UID = "uid";
    protected static final String USERNAME = "userName";

    protected static final String DELFLAG = "delFlag";
    protected static final String UPDATETIME = "updateTime";

    protected static final String CREATETIME = "createTime";

    /**
     * The shared lock: the same interned literal that the other DAOs lock on.
     */
    protected static final String lock = DBHelper.LOCK;


    /**
     * Set by subclass constructors and concatenated into SQL, so it must hold a fixed table name.
     */
    protected String tableName;

    /**
     * Scratch fields written by getHead, getEnd, setEnd and setCommonEnd. Each row read overwrites
     * them, so they are meaningful only right after such a call.
     */
    protected int delFlag;
    protected long updateTime;
    protected long createTime;
    protected String uid;
    protected String userName;
    /**
     * Key column name used by subclasses, for example authorityId in AuthorityDao.
     */
    protected String id;

    /**
     * 获取可写数据库, 尚未打开时才创建
     */
    public static SQLiteDatabase initDB(Context context) {
        // Opens the database only when no handle is held; later calls return the same handle.
        if (sDB == null) {
            sDB = DBHelper.getInstance(context).getWriteDb();
        }
        return sDB;
    }

    public static void releaseDB() {
        // Taking the lock waits for any DAO operation already inside a "lock" block, so the handle
        // is not closed mid-query. Setting sDB to null lets the next initDB open a fresh handle.
        synchronized ("lock") {
            close();
            sDB = null;
        }
    }

    /**
     * 关闭
     */
    public static void close() {
        // Leaves sDB set, so initDB keeps returning the closed database until releaseDB clears it.
        try {
            if (sDB != null) {
                sDB.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加通用一部分标记值
     */
    protected ContentValues addHead(ContentValues values, String uid, String userName) {
        values.put(UID, uid);
        values.put(USERNAME, userName);
        return values;
    }

    /**
     * This two-argument form omits createTime; the overload below also writes it.
     */
    protected ContentValues addEnd(ContentValues values, int delFlag, long updateTime) {
        values.put(DELFLAG, delFlag);
        values.put(UPDATETIME, updateTime);
        return values;
    }

    protected ContentValues addEnd(ContentValues values, int delFlag, long createTime, long updateTime) {
        values.put(DELFLAG, delFlag);
        values.put(UPDATETIME, updateTime);
        values.put(CREATETIME, createTime);
        return values;
    }

    /**
     * Writes uid and userName, then delFlag and updateTime, onto the same values object and
     * returns it.
     */
    protected ContentValues addCommon(ContentValues values, String uid, String userName, int delFlag, long updateTime) {
        values = addHead(values, uid, userName);
        values = addEnd(values, delFlag, updateTime);
        return values;
    }

    /**
     * 添加通用一部分标记值
     */
    protected ContentValues addCommon(ContentValues values, BaseBo baseBo) {
        return addCommon(values, baseBo.getUid(), baseBo.getUserName(), baseBo.getDelFlag(), baseBo.getUpdateTime());
    }

    /**
     * Stores the values in the uid and userName fields instead of returning them; callers copy
     * them afterwards.
     */
    protected void getHead(Cursor cursor) {
        uid = cursor.getString(cursor
                .getColumnIndex(UID));
        userName = cursor.getString(cursor
                .getColumnIndex(USERNAME));
    }

    protected void getEnd(Cursor cursor) {
        delFlag = cursor.getInt(cursor
                .getColumnIndex(DELFLAG));
        updateTime = cursor.getLong(cursor
                .getColumnIndex(UPDATETIME));
    }

    /**
     * Reads delFlag, updateTime and createTime and copies them onto a NewBaseBo. setEnd below does
     * the same for a BaseBo.
     */
    protected void setCommonEnd(Cursor cursor, NewBaseBo bo) {
        delFlag = cursor.getInt(cursor
                .getColumnIndex(DELFLAG));
        updateTime = cursor.getLong(cursor
                .getColumnIndex(UPDATETIME));
        createTime = cursor.getLong(cursor
                .getColumnIndex(CREATETIME));
        bo.setCreateTime(createTime);
        bo.setDelFlag(delFlag);
        bo.setUpdateTime(updateTime);

    }

    protected void setEnd(Cursor cursor, BaseBo bo) {
        delFlag = cursor.getInt(cursor
                .getColumnIndex(DELFLAG));
        updateTime = cursor.getLong(cursor
                .getColumnIndex(UPDATETIME));
        createTime = cursor.getLong(cursor
                .getColumnIndex(CREATETIME));
        bo.setCreateTime(createTime);
        bo.setDelFlag(delFlag);
        bo.setUpdateTime(updateTime);
    }

    /**
     * 获取通用一部分标记值
     */
    protected BaseBo getBase(Cursor cursor) {
        // Fills the scratch fields from the row, then builds a new BaseBo from them. createTime is
        // not read.
        getHead(cursor);
        getEnd(cursor);
        return new BaseBo(uid, userName, delFlag, updateTime);
    }

    /**
     * The order of the two reads does not matter, since they set different fields. createTime is
     * not copied.
     */
    protected void setCommon(BaseBo bo, Cursor cursor) {
        getEnd(cursor);
        getHead(cursor);
        bo.setUid(uid);
        bo.setUserName(userName);
        bo.setDelFlag(delFlag);
        bo.setUpdateTime(updateTime);
    }

    public long selLatestUpdateTime(String uid, String tableName) {
        // If either argument is null, returns 0 without querying.
        if (uid == null || tableName == null) {
            return 0L;
        }
        long latestTime = 0L;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Table names cannot be bound as ? parameters, so tableName is concatenated and
                // only uid is bound. MAX always yields one row; with no match its NULL reads as 0
                // through getLong. So 0 means either no data or a failed query.
                cursor = sDB.rawQuery("select max(updateTime) from "
                        + tableName + " where uid = ?", new String[]{uid});
                if (cursor.moveToFirst()) {
                    latestTime = cursor.getLong(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return latestTime;
    }

    /**
     * 根据UserId获得该用户最近的更新时间
     *
     * @param userId    要获取的用户Id
     * @param tableName 表名
     */
    public long selUserLatestUpdateTime(String userId, String tableName) {
        long latestTime = 0L;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Only rows whose uid is the empty string are counted, so the same user's
                // family-bound rows are left out. userId is not null-checked here; a null bind
                // argument makes rawQuery throw, and the catch then returns 0.
                cursor = sDB.rawQuery("select max(updateTime) from "
                        + tableName + " where userId = ? and uid = ?", new String[]{userId, ""});
                if (cursor.moveToFirst()) {
                    latestTime = cursor.getLong(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return latestTime;
    }

    /**
     * 获取最新的更新时间
     */
    public long selUserLatestUpdateTime(final String userId) {
        if (StringUtil.isEmpty(userId)) {
            return 0l;
        }
        long time;
        long latestUpdateTime = 0l;
        synchronized ("lock") {
            try {
                // The three reads run in one transaction under the lock. Each inner call re-enters
                // the monitor and catches its own errors, so a failing table counts as 0. For
                // example, account 5, authority 0 and userGatewayBind 8 give 8.
                sDB.beginTransaction();

                /**
                 * 用户账号数据的最大更新时间
                 */
                time = selUserLatestUpdateTime(userId, "account");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 权限数据的最大更新时间
                 */
                time = selUserLatestUpdateTime(userId, "authority");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 绑定数据的最大更新时间
                 */
                time = selUserLatestUpdateTime(userId, "userGatewayBind");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
        return latestUpdateTime;
    }

    /**
     * 根据Uid获得某家庭的最近的更新时间
     */
    public long selLatestUpdateTime(final String uid) {
        if (StringUtil.isEmpty(uid)) {
            return 0l;
        }
        long time;
        long latestUpdateTime = 0l;
        synchronized ("lock") {
            try {
                // Same pattern over nineteen family tables. Each read swallows its own failure and
                // contributes 0, so a missing table does not stop the rest. Adding a table means
                // adding another read-and-max pair here.
                sDB.beginTransaction();
                /**
                 * 账号数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "account");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 设备状态的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "deviceStatus");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 设备入网数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "deviceJoinIn");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 设备数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "device");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 楼层数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "floor");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 房间数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "room");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 场景数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "scene");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 场景绑定数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "sceneBind");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 遥控绑定数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "remoteBind");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 标准红外设备数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "standardIrDevice");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 标准红外数据的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "standardIr");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                time = selLatestUpdateTime(uid, "deviceIr");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 定时数据的最有更新时间
                 */
                time = selLatestUpdateTime(uid, "timing");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 摄像头数据的最有更新时间
                 */
                time = selLatestUpdateTime(uid, "cameraInfo");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 联动数据的最有更新时间
                 */
                time = selLatestUpdateTime(uid, "linkage");
                latestUpdateTime = Math.max(latestUpdateTime, time);


                /**
                 * 警报数据的最有更新时间
                 */
                time = selLatestUpdateTime(uid, "alarmMessage");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 网关数据的最有更新时间
                 */
                time = selLatestUpdateTime(uid, "gateway");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 联动条件的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "linkageCondition");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                /**
                 * 联动输出的最大更新时间
                 */
                time = selLatestUpdateTime(uid, "linkageOutput");
                latestUpdateTime = Math.max(latestUpdateTime, time);

                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }

        return latestUpdateTime;
    }

    protected String getSelectHead(String tableName) {
        // Returns a prefix ending in "where " for the caller to append its condition to.
        return String.format("select * from %s where ", tableName);
    }

    protected String getDeleteHead(String tableName) {
        // Delete counterpart of getSelectHead, also ending in "where ".
        return String.format("delete  from %s where ", tableName);
    }

    /**
     * 传入毫秒值，返回 MM/dd 格式的时间字符串
     */
    public String millisecondToDate(long time) {
        // DateFormat.format accepts a Number as milliseconds. Both parts are two-digit and
        // zero-padded, and both use the default time zone.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        String monthString = monthFormat.format(time);
        SimpleDateFormat dataFormat = new SimpleDateFormat("dd");
        String dataString = dataFormat.format(time);
        return monthString + "/" + dataString;
    }


    public String millisecondToDataAndWeek(long time) {
        Date date = new Date(time);
        // EEEE gives the full weekday name in the default locale, placed after the date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd EEEE");
        return dateFormat.format(date);
    }
}
