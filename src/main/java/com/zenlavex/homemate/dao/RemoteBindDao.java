/*
 * Persists remote-control key bindings in the "remoteBind" table. Rows are keyed by the pair of
 * uid and remoteBindId, which the constructor wires into the inherited id and tableName fields.
 * Server sync goes through updateRemoteBinds, which decides per row whether to insert, update or
 * physically delete. It returns the largest update time seen. Other writers insert, overwrite,
 * soft-delete by setting delFlag to 1, or hard-delete. The queries skip soft-deleted rows. All
 * database work synchronizes on the interned literal "lock", shared with the other DAOs that use
 * it.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RemoteBindDao extends BaseDao {

    private static final String TAG = "RemoteBindDao";

    /**
     * Unlike the eager singleton pattern used elsewhere, this constructor is public, so each
     * caller may create its own instance. The id and tableName fields it sets come from BaseDao
     * and feed every query built below.
     */
    public RemoteBindDao() {
        id = "remoteBindId";
        tableName = "remoteBind";
    }

    /**
     * SQLiteDatabase.insert reports a constraint failure by returning -1 rather than throwing. A
     * duplicate row is therefore dropped silently, and the catch only sees other errors.
     */
    public void insRemoteBind(RemoteBind remoteBind) {
        synchronized ("lock") {
            ContentValues values = null;
            try {
                values = getContentValues(null, remoteBind);
                sDB.insert(tableName, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One transaction covers the batch. Because insert returns -1 instead of throwing on a
     * conflict, a failing row is skipped while the rest still commit.
     */
    public void insRemoteBinds(List<RemoteBind> remoteBindSet) {
        if (remoteBindSet == null || remoteBindSet.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                RemoteBind remoteBind;
                ContentValues values;
                final int LENGH = remoteBindSet.size();
                for (int i = 0; i < LENGH; i++) {
                    remoteBind = remoteBindSet.get(i);
                    values = getContentValues(null, remoteBind);
                    sDB.insert(tableName, null, values);
                }
                sDB.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction(); // 处理完成
            }
        }
    }

    /**
     * 批量更新遥控器绑定的信息
     *
     * @return 列表中最大的updateTime
     */
    public long updateRemoteBinds(List<RemoteBind> remoteBindSet) {
        if (remoteBindSet == null || remoteBindSet.isEmpty()) {
            return 0;
        }
        synchronized ("lock") {
            long updateTime = 0;
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                RemoteBind remoteBind;
                ContentValues values = null;
                final int LENGH = remoteBindSet.size();
                for (int i = 0; i < LENGH; i++) {
                    remoteBind = remoteBindSet.get(i);
                    // The batch maximum is collected before any row is written, so it also counts
                    // rows that end up deleted or skipped.
                    if (updateTime < remoteBind.getUpdateTime()) {
                        updateTime = remoteBind.getUpdateTime();
                    }
                    int delFlag = remoteBind.getDelFlag();
                    // Existence is decided by uid plus remoteBindId. A row soft-deleted earlier
                    // still counts as existing here, so it is updated or removed rather than
                    // re-inserted.
                    cursor = sDB.rawQuery("select * from remoteBind where uid = ? and " + id + " = ?", new String[]{remoteBind.getUid(), "" + remoteBind.getRemoteBindId()});
                    if (cursor.moveToFirst()) {
                        String[] strsX = new String[]{remoteBind.getUid(),
                                "" + remoteBind.getRemoteBindId()};
                        // A delete flag from the server removes the row physically rather than
                        // keeping it soft-deleted.
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where uid = ? and "
                                    + id + " = ?", strsX);
                        } else {
                            values = getContentValues(null, remoteBind);
                            sDB.update(tableName, values, "uid=? and " + id + "=?", strsX);
                        }
                    } else {
                        // A deleted record that was never stored locally is ignored. For example,
                        // delFlag 1 with no matching row writes nothing.
                        if (delFlag != 1) {
                            values = getContentValues(null, remoteBind);
                            sDB.insert(tableName, null, values);
                        }
                    }
                    // The cursor is closed on each pass, because a new one is opened for the next
                    // record. The finally block covers the one left open if an exception
                    // interrupts the loop.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception leaves setTransactionSuccessful unreached, so endTransaction rolls
                // back every row and the caller receives 0.
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
            // 0 is returned when the transaction was rolled back.
            return updateTime;
        }
    }

    /**
     * 获得远程绑定列表
     */
    public List<RemoteBind> selRemoteBindsByRemote(String uid, String deviceId) {
        List<RemoteBind> remoteBindList;
        RemoteBind remoteBind;
        Cursor cursor = null;
        synchronized ("lock") {
            remoteBindList = new ArrayList<RemoteBind>();
            try {
                // Concatenating with "" turns a null deviceId into the text "null", so it is
                // compared against that string rather than against SQL NULL.
                cursor = sDB
                        .rawQuery(
                                "select * from remoteBind where uid = ? and deviceId = ? and delFlag = 0",
                                new String[]{uid, "" + deviceId});
                while (cursor.moveToNext()) {
                    remoteBind = getRemoteBind(cursor);
                    remoteBindList.add(remoteBind);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return remoteBindList;
        }
    }

    /**
     * Runs the same query as selRemoteBindsByRemote and additionally logs each row through
     * MyLogger.
     */
    public List<RemoteBind> selRemoteBinds(String uid, String deviceId) {
        List<RemoteBind> remoteBindList;
        RemoteBind remoteBind;
        Cursor cursor = null;
        synchronized ("lock") {
            remoteBindList = new ArrayList<RemoteBind>();
            try {
                cursor = sDB
                        .rawQuery(
                                "select * from remoteBind where uid = ? and deviceId = ? and delFlag = 0",
                                new String[]{uid, "" + deviceId});
                while (cursor.moveToNext()) {
                    remoteBind = getRemoteBind(cursor);
                    MyLogger.commLog().d("selRemoteBinds()-" + remoteBind);
                    remoteBindList.add(remoteBind);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return remoteBindList;
        }
    }

    /**
     * Null or empty deviceId returns an empty list without taking the lock. The query has no uid
     * filter and no ordering, so key numbers from every user's bindings on the device are
     * returned, duplicates included.
     */
    public List<Integer> selRemoteBindKeyNos(String deviceId) {
        List<Integer> keyNos = new ArrayList<>();
        if (TextUtils.isEmpty(deviceId)) {
            return keyNos;
        }
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                cursor = sDB
                        .rawQuery(
                                "select keyNo from remoteBind where deviceId = ? and delFlag = 0",
                                new String[]{deviceId});
                while (cursor.moveToNext()) {
                    int keyNo = cursor.getInt(cursor.getColumnIndex("keyNo"));
                    keyNos.add(keyNo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return keyNos;
    }

    /**
     * 获取指定的RemoteBind
     */
    public RemoteBind selRemoteBind(String uid, String deviceId, int keyNo, int keyAction) {
        // Only the first row matching all four keys is used. The result is null when nothing
        // matches or the query fails.
        RemoteBind remoteBind = null;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                cursor = sDB.rawQuery("select * from remoteBind where uid = ? and deviceId = ? and keyNo = ? and keyAction = ? and delFlag = 0",
                        new String[]{uid, "" + deviceId, "" + keyNo, "" + keyAction});
                if (cursor.moveToNext()) {
                    remoteBind = getRemoteBind(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return remoteBind;
        }
    }

    /**
     * 通过RemoteBindId获取对应的remotebind
     */
    public RemoteBind selRemoteBindByRemoteBindId(String remoteBindId) {
        RemoteBind remoteBind = null;
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                // Matches on remoteBindId alone, without uid, and returns the first non-deleted
                // row or null.
                cursor = sDB
                        .rawQuery(
                                "select * from remoteBind where " + id + " = ? and delFlag = 0",
                                new String[]{"" + remoteBindId});
                if (cursor.moveToFirst()) {
                    remoteBind = getRemoteBind(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return remoteBind;
        }
    }

    /**
     * Updates only rows that already match uid and remoteBindId; a record with no stored row is
     * not inserted. Every column, including delFlag, is overwritten from the object.
     */
    public void updRemoteBinds(List<RemoteBind> remoteBindSet) {
        if (remoteBindSet == null || remoteBindSet.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                RemoteBind remoteBind;
                ContentValues values;
                final int LENGH = remoteBindSet.size();
                for (int i = 0; i < LENGH; i++) {
                    remoteBind = remoteBindSet.get(i);
                    String[] strsX = new String[]{remoteBind.getUid(),
                            "" + remoteBind.getRemoteBindId()};
                    values = getContentValues(null, remoteBind);
                    sDB.update(tableName, values, "uid=? and " + id + "=?", strsX);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    public void updRemoteBind(RemoteBind remoteBind) {
        synchronized ("lock") {
            ContentValues values = null;
            // The array is built outside the try, so a null remoteBind throws to the caller
            // instead of being printed.
            String[] strsX = new String[]{remoteBind.getUid(),
                    "" + remoteBind.getRemoteBindId()};
            try {
                values = getContentValues(null, remoteBind);
                sDB.update(tableName, values, "uid=? and " + id + "=?", strsX);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 批量删除用户删除的remotebind（标记delFlag）
     */
    public void delRemoteBinds(String uid, List<String> remoteBindIds) {
        if (StringUtil.isEmpty(uid) || remoteBindIds == null || remoteBindIds.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                String remoteBindId;
                ContentValues values;
                final int LENGH = remoteBindIds.size();
                for (int i = 0; i < LENGH; i++) {
                    remoteBindId = remoteBindIds.get(i);
                    values = new ContentValues();
                    values.put("delFlag", 1);
                    String[] strsX = new String[]{uid, "" + remoteBindId};
                    // The inner catch keeps one failing update from aborting the loop, so the
                    // other IDs are still flagged and committed.
                    try {
                        sDB.update(tableName, values, "uid=? and " + id + "=?", strsX);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * 物理删除
     */
    public void delRemoteBind(String uid, String remoteBindId) {
        // An empty uid returns at once. A null remoteBindId becomes the text "null" through the
        // concatenation below.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.execSQL("delete from " + tableName + " where uid = ? and "
                        + id + "=?", new String[]{uid,
                        "" + remoteBindId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the same column set that getRemoteBind reads back. The remoteBindId goes under the
     * inherited id column name, after addCommon fills the shared fields.
     */
    private ContentValues getContentValues(ContentValues values,
                                           RemoteBind remoteBind) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addCommon(values, remoteBind);
        values.put(id, remoteBind.getRemoteBindId());
        values.put("deviceId", remoteBind.getDeviceId());
        values.put("keyNo", remoteBind.getKeyNo());
        values.put("keyAction", remoteBind.getKeyAction());
        values.put("deviceIdType", remoteBind.getDeviceIdType());
        values.put("bindedDeviceId", remoteBind.getBindedDeviceId());
        values.put("command", remoteBind.getCommand());
        values.put("value1", remoteBind.getValue1());
        values.put("value2", remoteBind.getValue2());
        values.put("value3", remoteBind.getValue3());
        values.put("value4", remoteBind.getValue4());
        return values;
    }

    /**
     * The reverse of getContentValues: setCommon fills the shared fields, then each table column
     * is read by name. A renamed column makes getColumnIndex return -1 and the read fail.
     */
    private RemoteBind getRemoteBind(Cursor cursor) {
        RemoteBind remoteBind = new RemoteBind();
        setCommon(remoteBind, cursor);
        String _remoteBindId = cursor.getString(cursor.getColumnIndex(id));
        String _remoteDeviceId = cursor.getString(cursor
                .getColumnIndex("deviceId"));
        int _keyNo = cursor.getInt(cursor.getColumnIndex("keyNo"));
        int _keyAction = cursor.getInt(cursor.getColumnIndex("keyAction"));
        String _bindedDeviceId = cursor.getString(cursor
                .getColumnIndex("bindedDeviceId"));
        int _deviceIdType = cursor.getInt(cursor
                .getColumnIndex("deviceIdType"));
        int _value1 = cursor.getInt(cursor
                .getColumnIndex("value1"));
        int _value2 = cursor.getInt(cursor
                .getColumnIndex("value2"));
        int _value3 = cursor.getInt(cursor
                .getColumnIndex("value3"));
        int _value4 = cursor.getInt(cursor
                .getColumnIndex("value4"));
        String _command = cursor.getString(cursor
                .getColumnIndex("command"));
        remoteBind.setRemoteBindId(_remoteBindId);
        remoteBind.setDeviceId(_remoteDeviceId);
        remoteBind.setDeviceIdType(_deviceIdType);
        remoteBind.setValue1(_value1);
        remoteBind.setValue2(_value2);
        remoteBind.setValue3(_value3);
        remoteBind.setValue4(_value4);
        remoteBind.setCommand(_command);
        remoteBind.setKeyAction(_keyAction);
        remoteBind.setKeyNo(_keyNo);
        remoteBind.setBindedDeviceId(_bindedDeviceId);
        return remoteBind;
    }
}
