/*
 * Stores, queries and marks "common" messages in the messageCommon table through the inherited
 * database handle sDB. Messages come in as MessageCommon objects and become column values through
 * getContentValues. Query results go back through getMessageCommon, which needs every column, so
 * each lookup that builds objects selects all columns. Most deletions only set delFlag to 1, and
 * the list and count queries then skip those rows; delMessageCommonsByUid is the one method that
 * removes rows outright. Every database call runs inside synchronized("lock"), and most failures
 * are printed and swallowed, so callers get empty, null, zero or false results instead of
 * exceptions.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息类
 */
public class MessageCommonDao extends BaseDao {

    /**
     * Values stored in the readType column: 0 for unread and 1 for read. selUnreadCount counts
     * rows with UNREAD, and the two setRead methods write READ.
     */
    private static int UNREAD = 0;// 未读
    private static int READ = 1;// 已读

    public MessageCommonDao() {
        // tableName and id are inherited fields used to build the SQL below; id names the key
        // column that updateMessageCommon, selMessageCommonByMessageCommonId and
        // isMessageCommonExist match against.
        tableName = "messageCommon";
        id = "messageCommonId";
    }

    /**
     * 插入一条信息
     *
     * @param messageCommon
     */
    public void insMessageCommon(MessageCommon messageCommon) {
        // String literals are interned, so every block that synchronizes on "lock" anywhere in the
        // process shares one monitor; this serializes these database calls with each other.
        // SQLiteDatabase.insert returns -1 instead of throwing when a row conflicts, so a
        // duplicate key is silently not stored.
        synchronized ("lock") {
            try {
                sDB.insert(tableName, null, getContentValues(null, messageCommon));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入多条信息
     *
     * @param messageCommons
     */
    public void insMessageCommons(List<MessageCommon> messageCommons) {
        // A null or empty list returns at once without opening a transaction.
        if (messageCommons == null || messageCommons.isEmpty()) {
            return;
        }
        synchronized ("lock") {
            try {
                // All inserts share one transaction, so the batch is committed at once.
                // Conflicting rows are skipped by insert without throwing, but any exception, such
                // as a null list element, skips setTransactionSuccessful and rolls back the whole
                // batch.
                sDB.beginTransaction();
                int size = messageCommons.size();
                for (int i = 0; i < size; i++) {
                    sDB.insert(tableName, null, getContentValues(null, messageCommons.get(i)));
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // endTransaction has its own try so that a failure while ending is printed
                    // instead of escaping the finally block.
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 插入多条信息中本地还不存在且未被删除的项
     *
     * @param messageCommons
     * @return 所有更新项的最大updateTime值。
     */
    public long updateMessageCommon(List<MessageCommon> messageCommons) {
        // Despite its name, this method never changes a stored row. A message is inserted only
        // when no row has its messageId as the key and its delFlag is not 1; otherwise it is
        // ignored. Returns 0 for a null or empty list.
        if (messageCommons == null || messageCommons.isEmpty()) {
            return 0;
        }
        synchronized ("lock") {
            long updateTime = 0;
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int size = messageCommons.size();
                for (int i = 0; i < size; i++) {
                    MessageCommon messageCommon = messageCommons.get(i);
                    long updateTime2 = messageCommon.getUpdateTime();
                    // The maximum covers every message in the list, including ones that were
                    // skipped or already stored. For update times 5, 9 and 7 the result is 9.
                    updateTime = Math.max(updateTime, updateTime2);
                    int delFlag = messageCommon.getDelFlag();
                    String messageId = messageCommon.getMessageId();
                    // The message's messageId is matched against the key column, the same value
                    // getContentValues writes into messageCommonId.
                    cursor = sDB.rawQuery("select * from " + tableName
                            + " where " + id + " = ?", new String[]{messageId});
                    // When the row is already present, nothing happens, whatever its delFlag.
                    if (!cursor.moveToFirst()) {// 不存在
                        if (delFlag != 1) {// 不是需要删除的消息就插入
                            sDB.insert(tableName, null, getContentValues(null, messageCommon));
                        }
                    }
                    // The cursor is closed on each pass, so no more than one is open at a time
                    // during the loop.
                    DBHelper.closeCursor(cursor);
                }
                // If anything throws inside the loop, this line is skipped and endTransaction
                // rolls back every insert from this call, and 0 is returned.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The result is reset so that a caller never receives an update time for inserts
                // that were rolled back.
                updateTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
            return updateTime;
        }
    }

    /**
     * 获得最新的消息。
     *
     * @param userId
     * @return 返回最新的消息，没有则返回null
     */
    public MessageCommon selLatestMessage(String userId) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Rows are ordered by sequence, highest first, and only the first is read, so the
                // message with the largest sequence for this user is returned. No delFlag
                // condition applies here.
                cursor = sDB.rawQuery("select * from " + tableName +
                                " where userId = ? "
                                + " order by sequence desc",
                        new String[]{userId});
                if (cursor.moveToFirst()) {
                    return getMessageCommon(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return null;
    }

    /**
     * 根据用户ID获取一个用户的所有消息
     *
     * @param userId
     */
    public List<MessageCommon> selMessageCommonsByUserId(String userId) {
        // An empty userId yields a new empty list, never null, and no query is made.
        List<MessageCommon> messageCommonList = new ArrayList<MessageCommon>();
        if (StringUtil.isEmpty(userId)) {
            return messageCommonList;
        }

        // Tracks the messageIds already added, so that a repeated id keeps only its first row in
        // the sort order.
        Set<String> messageIds = new HashSet<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Rows marked deleted are excluded. Ties on time are broken by updateTime, so
                // among duplicates the one updated most recently is kept.
                cursor = sDB.rawQuery("select * from " + tableName
                                + " where userId = ? and "
                                + "delFlag = 0 order by "
                                + "time desc, "
                                + "updateTime desc",
                        new String[]{userId});
                while (cursor.moveToNext()) {
                    MessageCommon messageCommon = getMessageCommon(cursor);
                    String messageId = messageCommon.getMessageId();
                    // A null messageId never counts as seen, so every row with a null id is
                    // returned.
                    if (null != messageId && messageIds.contains(messageId)) {
                        continue;
                    }
                    messageIds.add(messageId);
                    messageCommonList.add(messageCommon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                // The set is local and is dropped anyway; clearing it here has no effect on the
                // result.
                messageIds.clear();
            }
        }
        return messageCommonList;
    }

    /**
     * 根据用户ID和设备ID获取消息
     *
     * @param userId
     */
    public List<MessageCommon> selMessageCommonsByUserIdAndDeviceId(String userId, String deviceId) {
        List<MessageCommon> messageCommonList = new ArrayList<MessageCommon>();
        if (StringUtil.isEmpty(userId)) {
            return messageCommonList;
        }

        Set<String> messageIds = new HashSet<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // A null deviceId is passed as a bind argument along with userId; only userId is
                // checked for emptiness above.
                cursor = sDB.rawQuery("select * from " + tableName
                                + " where userId = ? and "
                                + "deviceId = ? and "
                                + "delFlag = 0 order by "
                                + "time desc",
                        new String[]{userId, deviceId});
                // Duplicates here are detected by messageId, so each message is returned at most
                // once.
                while (cursor.moveToNext()) {
                    MessageCommon messageCommon = getMessageCommon(cursor);
                    String messageId = messageCommon.getMessageId();
                    if (null != messageId && messageIds.contains(messageId)) {
                        continue;
                    }
                    messageIds.add(messageId);
                    messageCommonList.add(messageCommon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                messageIds.clear();
            }
        }
        return messageCommonList;
    }

    /**
     * 根据用户ID和设备ID获取消息
     *
     * @param userId
     */
    public List<MessageCommon> selMessageCommonsByUserIdAndDevices(String userId, List<Device> devices) {
        List<MessageCommon> messageCommonList = new ArrayList<MessageCommon>();
        // Both an empty userId and a null or empty device list return an empty list; the device
        // check also guarantees at least one placeholder below.
        if (StringUtil.isEmpty(userId) ||
                (devices == null || devices.isEmpty())) {
            return messageCommonList;
        }
        // 设备ID以参数绑定，避免拼接进SQL
        String placeholders = "";
        // Slot 0 holds userId for the first "?", and each device fills the next slot in list
        // order. With three devices, args is [userId, d1, d2, d3].
        String[] args = new String[devices.size() + 1];
        args[0] = userId;
        int index = 1;
        for (Device device : devices) {
            // Builds one "?," per device; three devices give "?,?,?," before the trailing comma is
            // trimmed.
            placeholders += "?,";
            // String.valueOf turns a null id into the text "null" rather than failing.
            args[index++] = String.valueOf(device.getDeviceId());
        }
        // Drops the trailing comma, so "?,?,?," becomes "?,?,?". This only works because the list
        // was checked to be non-empty.
        placeholders = placeholders.substring(0, placeholders.length() - 1);

        Set<String> messageIds = new HashSet<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Rows marked deleted are left out, as in selMessageCommonsByUserId.
                cursor = sDB.rawQuery("select * from " + tableName
                                + " where userId = ? and delFlag = 0 and "
                                + "deviceId in (" + placeholders + ") order by "
                                + "time desc",
                        args);
                while (cursor.moveToNext()) {
                    MessageCommon messageCommon = getMessageCommon(cursor);
                    String messageId = messageCommon.getMessageId();
                    if (null != messageId && messageIds.contains(messageId)) {
                        continue;
                    }
                    messageIds.add(messageId);
                    messageCommonList.add(messageCommon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                messageIds.clear();
            }
        }
        return messageCommonList;
    }

    /**
     * 删除指定用户的通用消息
     *
     * @param userId
     */
    public void delMessageCommonsByUserId(String userId) {
        // Soft delete: rows stay in the table with delFlag set to 1, which hides them from the
        // list and count queries.
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        synchronized ("lock") {
            try {
                ContentValues values = new ContentValues();
                // Only SQLException is caught in this method, unlike the query methods, which
                // catch every Exception.
                values.put("delFlag", 1);
                sDB.update(tableName, values, "userId=?", new String[]{userId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除指定设备的通用消息
     *
     * @param deviceId
     */
    public void delMessageCommonsByDeviceId(String deviceId) {
        if (StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized ("lock") {
            try {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                sDB.update(tableName, values, "deviceId=?", new String[]{deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除指定网关下所有设备的通用消息
     *
     * @param uid
     */
    public void delMessageCommonsByUid(String userId, String uid) {
        // Empty input is logged with both values and ignored.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(uid)) {
            MyLogger.kLog().e("userId:" + userId + "uid:" + uid);
            return;
        }
        synchronized ("lock") {
            try {
                // Unlike the other delete methods, this one removes the rows. It targets every
                // message whose deviceId belongs to a device row with the given uid that also has
                // a matching userGatewayBind row. The uid is the only bind argument.
                String sql = "delete from " + tableName + " where "
                        + "deviceId in (select deviceId from device,userGatewayBind where device.uid = userGatewayBind.uid and device.uid = ?)";

                sDB.execSQL(sql, new String[]{uid});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除指定用户的传感器消息
     *
     * @param userId
     */
    public void delSensorMessageCommonsByUserId(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        // The fragment is built before taking the lock and is pasted into the IN list as raw SQL
        // text, not bound.
        String deviceSensorSQL = DeviceUtil.getDeviceSensorSQL();
        synchronized ("lock") {
            try {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                // Soft delete limited to this user's rows whose deviceType appears in the sensor
                // fragment.
                sDB.update(tableName, values,
                        "userId=? and "
                                + "deviceType in ("
                                + deviceSensorSQL + ")"
                        , new String[]{userId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除指定用户和设备的通用消息
     *
     * @param userId
     */
    public void delMessageCommonsByUserIdAndDeviceId(String userId, String deviceId) {
        // Only userId is checked; deviceId goes straight into the bind arguments.
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        synchronized ("lock") {
            try {
                ContentValues values = new ContentValues();
                values.put("delFlag", 1);
                sDB.update(tableName, values,
                        "userId=? and "
                                + "deviceId =?"
                        , new String[]{userId, deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据通用消息表的ID，即messageCommonId，获取通用消息
     *
     * @param messageCommonId
     */
    public MessageCommon selMessageCommonByMessageCommonId(String messageCommonId) {
        // An empty id returns null without querying. Because delFlag is not checked, a
        // soft-deleted row is still returned.
        if (StringUtil.isEmpty(messageCommonId)) {
            return null;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where " + id + " = ?", new String[]{messageCommonId});
                if (cursor.moveToFirst()) {
                    return getMessageCommon(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return null;
    }

    /**
     * 检查此通用消息是否存在
     *
     * @param messageCommonId
     * @return true存在，false不存在
     */
    public boolean isMessageCommonExist(String messageCommonId) {
        if (StringUtil.isEmpty(messageCommonId)) {
            return false;
        }
        boolean result = false;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Only the key column is selected, since the row is just tested for existence, not
                // converted. Soft-deleted rows still count as existing.
                cursor = sDB.rawQuery("select " + id + " from " + tableName
                        + " where " + id + " = ?", new String[]{messageCommonId});
                if (cursor.moveToFirst()) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * 设置此设备的消息为已读
     *
     * @param userId
     */
    public void setReadByDeviceId(String userId, String deviceId) {
        // Both ids must be non-empty, or nothing is updated.
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(deviceId)) {
            return;
        }
        synchronized ("lock") {
            try {
                ContentValues cv = new ContentValues();
                // Marks every row for this user and device as read, including soft-deleted ones.
                cv.put("readType", READ);
                sDB.update(tableName, cv, "userId=?" + " and " + "deviceId=?",
                        new String[]{userId, deviceId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置此用户的消息为已读
     *
     * @param userId
     */
    public void setRead(String userId) {
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        synchronized ("lock") {
            try {
                ContentValues cv = new ContentValues();
                cv.put("readType", READ);
                // Marks every row for the user as read, with no filter on device or delFlag.
                sDB.update(tableName, cv, "userId=?", new String[]{userId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取该用户的未读信息数量
     *
     * @param userId
     */
    public int selUnreadCount(String userId) {
        // An empty userId gives 0 without querying. A query failure also leaves count at 0.
        if (StringUtil.isEmpty(userId)) {
            return 0;
        }
        int count = 0;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // UNREAD is concatenated into the SQL as a literal. Rows marked deleted are not
                // counted.
                cursor = sDB.rawQuery("select count(*) from " + tableName +
                                " where userId = ? and delFlag = 0 and " +
                                "readType = " + UNREAD
                        , new String[]{userId});
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return count;
    }

    /**
     * 获取ContentValues对象
     *
     * @param cv
     * @param messageCommon
     */
    private ContentValues getContentValues(ContentValues cv, MessageCommon messageCommon) {
        // A supplied ContentValues is cleared and reused, so no stale keys carry over; every
        // caller in this class passes null and gets a new one.
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        // The message's messageId is stored as the table key messageCommonId; the queries that
        // take a message id match this column.
        cv.put("messageCommonId", messageCommon.getMessageId());
        cv.put("userId", messageCommon.getUserId());
        cv.put("deviceId", messageCommon.getDeviceId());
        cv.put("text", messageCommon.getText());
        cv.put("params", messageCommon.getParams());
        cv.put("readType", messageCommon.getReadType());
        cv.put("time", messageCommon.getTime());
        cv.put("deviceType", messageCommon.getDeviceType());
        cv.put("value1", messageCommon.getValue1());
        cv.put("value2", messageCommon.getValue2());
        cv.put("value3", messageCommon.getValue3());
        cv.put("value4", messageCommon.getValue4());
        cv.put("sequence", messageCommon.getSequence());
        cv.put("isPush", messageCommon.getIsPush());

        // The delete flag, creation time and update time are handed to the inherited addEnd with
        // the same ContentValues.
        addEnd(cv, messageCommon.getDelFlag(), messageCommon.getCreateTime(), messageCommon.getUpdateTime());
        return cv;
    }

    /**
     * 获取通用消息对象
     *
     * @param cursor
     */
    private MessageCommon getMessageCommon(Cursor cursor) {
        // Needs a cursor positioned on a row that has every column named below. A missing column
        // gives index -1, which is why callers select all columns.
        MessageCommon messageCommon = new MessageCommon();
        String messageId = cursor.getString(cursor.getColumnIndex("messageCommonId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        String params = cursor.getString(cursor.getColumnIndex("params"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        // time is read with getInt, so the stored value ends up as a 32-bit int on the object.
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        int isPush = cursor.getInt(cursor.getColumnIndex("isPush"));

        messageCommon.setMessageId(messageId);
        messageCommon.setUserId(userId);
        messageCommon.setDeviceId(deviceId);
        messageCommon.setText(text);
        messageCommon.setParams(params);
        messageCommon.setReadType(readType);
        messageCommon.setTime(time);
        messageCommon.setDeviceType(deviceType);
        messageCommon.setValue1(value1);
        messageCommon.setValue2(value2);
        messageCommon.setValue3(value3);
        messageCommon.setValue4(value4);
        messageCommon.setSequence(sequence);
        messageCommon.setIsPush(isPush);

        // The inherited setEnd is given the same cursor and object after the columns above are
        // set.
        setEnd(cursor, messageCommon);
        return messageCommon;
    }

}
