/*
 * Keeps one latest-message row per device in the messageLast table, using the base class's shared
 * handle sDB. The selectors run a query ordered by time descending, turn only the first row into a
 * Message with getMessage, and return null (or 0) when nothing matches or the query throws.
 * updateMessage merges a batch inside one transaction, updating, deleting or inserting by
 * deviceId, and returns the largest updateTime in the batch, or 0 on failure. Every method locks
 * on the interned literal "lock", so it is serialized with MessagePushDao and any other code
 * locking on that same literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

/**
 * 最新消息类
 */
public class MessageLastDao extends BaseDao {

    /**
     * Sets the table and key column used by the base class; the key column is messageLastId, but
     * updateMessage matches rows by deviceId.
     */
    public MessageLastDao() {
        tableName = "messageLast";
        id = "messageLastId";
    }

    /**
     * 获取最新时间 降序查询
     *
     * @return
     */
    public long getLastUpdateTime(String uid) {
        // Returns the time field of the newest non-deleted row for this user, not its updateTime;
        // 0 means either no row or a failed query, and callers cannot tell the two apart.
        synchronized ("lock") {

            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ? "
                        + " and delFlag = 0 order by time desc", new String[]{uid});
                if (cursor.moveToNext()) {
                    Message message = getMessage(cursor);
                    return message.getTime();
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return 0;
        }
    }

    /**
     * 获取设备最后一条消息
     *
     * @param userId
     * @param deviceId
     * @return Message
     */

    public Message selMessageByDeviceId(String userId, String deviceId) {
        Cursor cursor = null;
        // An empty or null deviceId returns null before taking the lock; userId is not checked
        // here.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        synchronized ("lock") {
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ? and deviceId = ?" +
                        " and delFlag = 0 order by time desc", new String[]{userId, deviceId});
                // Only the first row is read, which under the descending order is the most recent
                // non-deleted message for this user and device.
                if (cursor.moveToNext()) {
                    return getMessage(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return null;
        }
    }

    /**
     * 在用户的消息中根据设备类型查询最新一条
     *
     * @param userId
     * @param deviceType
     * @return
     */
    public Message selMessageByDeviceType(String userId, int deviceType) {
        Cursor cursor = null;
        // Here userId is the guard instead; deviceType is bound as its decimal string, so 3
        // becomes "3".
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        synchronized ("lock") {
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ? " +
                        " and deviceType = ? and delFlag = 0 order by time desc", new String[]{userId, deviceType+""});
                if (cursor.moveToNext()) {
                    return getMessage(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return null;
        }
    }
    /** 在用户的消息中根据设备类型数组（逗号分隔）查询最新一条 */
    public Message selMessageByDeviceTypeArray(String uid, String strDeviceTypeArray) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // 每个设备类型作为绑定参数传入
                String[] deviceTypes = strDeviceTypeArray == null ? new String[0] : strDeviceTypeArray.split(",");
                StringBuilder placeholders = new StringBuilder();
                // Holds uid plus one slot per type. For "1, 5" the split gives "1" and " 5",
                // trimming yields args uid, "1", "5", and the placeholders become "?,?".
                String[] selectionArgs = new String[deviceTypes.length + 1];
                selectionArgs[0] = uid;
                for (int i = 0; i < deviceTypes.length; i++) {
                    if (i > 0) {
                        placeholders.append(',');
                    }
                    placeholders.append('?');
                    selectionArgs[i + 1] = deviceTypes[i].trim();
                }
                // A null string leaves the IN list empty; SQLite accepts an empty list, matches no
                // row, and the method returns null.
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ? " +
                        " and deviceType in (" + placeholders + ") and delFlag = 0 order by time desc", selectionArgs);
                if (cursor.moveToNext()) {
                    return getMessage(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return null;
        }
    }

    /**
     * 保存消息
     *
     * @param messages
     * @return 最大的更新时间
     */

    public long updateMessage(List<Message> messages) {
        // A null or empty batch returns 0 without locking or opening a transaction.
        if (messages == null || messages.isEmpty()) {
            return 0;
        }
        synchronized ("lock") {
            long maxUpdateTime = 0;
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int count = messages.size();
                for (int i = 0; i < count; i++) {
                    Message message = messages.get(i);
                    // This is taken before the delete/update/insert choice, so deleted records
                    // also raise the maximum; update times 100, 250 and 180 give 250.
                    maxUpdateTime = Math.max(maxUpdateTime, message.getUpdateTime());
                    /* 检查本地是否已存在 */
                    cursor = sDB.rawQuery("select * from " + tableName + " where deviceId = ?",
                            new String[]{message.getDeviceId()});
                    // The lookup matches deviceId only, so an incoming message replaces or deletes
                    // the row with that deviceId whatever its userId.
                    if (cursor.moveToFirst()) {
                        /* 存在 */
                        String[] whereArgs = new String[]{message.getDeviceId()};
                        // When delFlag is 1 the local row is removed. A deleted record with no
                        // local row is skipped in the insert branch, so deletions never create
                        // rows.
                        if (message.getDelFlag() == 1) {
                            /* 已删除消息删除本地数据 */
                            sDB.execSQL("delete from " + tableName + " where deviceId = ? ", whereArgs);
                        } else {
                            /* 更新消息*/
                            sDB.update(tableName, getContentValues(null, message), "deviceId =? ", whereArgs);
                        }
                    } else {
                        /* 不存在 */
                        if (message.getDelFlag() != 1) {
                            /* 没被删除 保存消息 */
                            sDB.insert(tableName, null, getContentValues(null, message));
                        }
                    }
                    // Closes each cursor before the next iteration reassigns the variable; the
                    // finally block only sees the last one.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure skips setTransactionSuccessful, so endTransaction rolls back the whole
                // batch, and the 0 tells the caller nothing was applied.
                maxUpdateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
            return maxUpdateTime;
        }
    }

    /**
     * Clears and refills a passed-in ContentValues, or creates one when given null, as every
     * caller here does. The message id goes into the messageLastId column; delFlag, createTime and
     * updateTime go to the base class's addEnd.
     */
    private ContentValues getContentValues(ContentValues values, Message message) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        values.put("messageLastId", message.getMessageId());
        values.put("userId", message.getUserId());
        values.put("deviceId", message.getDeviceId());
        values.put("text", message.getText());
        values.put("readType", message.getReadType());
        values.put("time", message.getTime());
        values.put("deviceType", message.getDeviceType());
        values.put("value1", message.getValue1());
        values.put("value2", message.getValue2());
        values.put("value3", message.getValue3());
        values.put("value4", message.getValue4());
        addEnd(values, message.getDelFlag(), message.getCreateTime(), message.getUpdateTime());
        return values;
    }

    /**
     * Maps the current row back into a Message by column name, the reverse of getContentValues,
     * and leaves the trailing columns to setEnd. The caller must already have moved the cursor
     * onto a row.
     */
    private Message getMessage(Cursor cursor) {
        Message message = new Message();
        String messageId = cursor.getString(cursor.getColumnIndex("messageLastId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));

        message.setMessageId(messageId);
        message.setUserId(userId);
        message.setDeviceId(deviceId);
        message.setText(text);
        message.setReadType(readType);
        message.setTime(time);
        message.setDeviceType(deviceType);
        message.setValue1(value1);
        message.setValue2(value2);
        message.setValue3(value3);
        message.setValue4(value4);
        setEnd(cursor, message);
        return message;
    }
}
