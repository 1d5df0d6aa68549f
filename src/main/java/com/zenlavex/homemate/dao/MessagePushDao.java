/*
 * Stores per-user push notification settings in the messagePush table, keyed by pushId, through
 * the base class's sDB handle. Writes come singly through insMessagePush or as a transactional
 * batch through updateMessagePush. Both look up the pushId first to choose update or insert. The
 * batch also deletes rows whose delFlag is 1 and returns the largest updateTime. Readers filter by
 * user, type, taskId or authorizedId and convert rows with getMessagePush. They return null or an
 * empty list when nothing matches or an error occurs. All access is serialized on the interned
 * literal "lock", shared with MessageLastDao.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/** 消息推送设置Dao */
public class MessagePushDao extends BaseDao {

    /**
     * The id field, pushId, is concatenated into the select, update and delete statements below as
     * the key column.
     */
    public MessagePushDao() {
        tableName = "messagePush";
        id = "pushId";
    }

    /**
     * 保存消息推送设置
     *
     * @param messagePush
     */
    public void insMessagePush(MessagePush messagePush) {
        synchronized ("lock") {
            String[] whereArgs = new String[]{messagePush.getPushId()};
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where " + id + " = ?",
                        whereArgs);
                // Upserts by pushId with no transaction and no delFlag check, so a record flagged
                // deleted is still written here rather than removed.
                if (cursor.moveToFirst()) {
                    /**更新*/
                    sDB.update(tableName, getContentValues(null, messagePush), id + " = ?", whereArgs);
                } else {
                    /**插入*/
                    sDB.insert(tableName, null, getContentValues(null, messagePush));
                }
            } catch (Exception e) {
                // Failures are only printed; the caller gets no signal.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 批量保存消息推送设置
     *
     * @param messagePushes
     * @return 最大的更新时间
     */
    public long updateMessagePush(List<MessagePush> messagePushes) {
        // Null or empty input returns 0 without locking or starting a transaction.
        if (messagePushes == null || messagePushes.isEmpty()) {
            return 0;
        }
        synchronized ("lock") {
            long maxTime = 0;
            Cursor cursor = null;
            try {
                sDB.beginTransaction();
                int count = messagePushes.size();
                for (int i = 0; i < count; i++) {
                    MessagePush messagePush = messagePushes.get(i);
                    // Logs each incoming record before it is applied.
                    MyLogger.kLog().d(messagePush);
                    //获取最后更新时间
                    maxTime = Math.max(maxTime, messagePush.getUpdateTime());
                    int delFlag = messagePush.getDelFlag();
                    String[] whereArgs = new String[]{messagePush.getPushId()};
                    cursor = sDB.rawQuery("select * from " + tableName + " where " + id + " = ?",
                            whereArgs);
                    // An existing pushId is deleted when delFlag is 1 and overwritten otherwise.
                    // An unknown pushId is inserted only when not deleted, so deletions never add
                    // rows.
                    if (cursor.moveToFirst()) {
                        //本地已存在
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where " + id + " = ?",
                                    whereArgs);
                        } else {
                            /**更新*/
                            sDB.update(tableName, getContentValues(null, messagePush), id + " = ?",
                                    whereArgs);
                        }
                    } else {
                        //表示需要添加
                        if (delFlag != 1) {//只添加没有被删除的记录
                            sDB.insert(tableName, null, getContentValues(null, messagePush));
                        }
                    }
                    // Closes each cursor before the next query reuses the variable.
                    DBHelper.closeCursor(cursor);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure skips setTransactionSuccessful, so endTransaction rolls back every row
                // of the batch and 0 is returned.
                maxTime = 0;
            } finally {
                DBHelper.closeCursor(cursor);
                sDB.endTransaction();
            }
            return maxTime;
        }
    }


    /**
     * 根据消息类型查询推送设置
     *
     * @param uid
     * @param type
     * @return
     */
    public MessagePush selAllSetMessagePushByType(String uid, int type) {
        // Here uid is matched against the userId column; an empty one returns null without
        // querying.
        if (StringUtil.isEmpty(uid)) {
            return null;
        }
        MessagePush messagePush = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Several settings can share a user and type; descending updateTime makes the
                // first row the most recently changed one.
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ?"
                        + " and type = ? order by updateTime desc", new String[]{uid, type + ""});
                if (cursor.moveToFirst()) {
                    messagePush = getMessagePush(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return messagePush;
    }

    /**
     * 根据设备taskID  查询该设备推送设置
     *
     * @param uid
     * @param taskId
     * @return
     */
    public MessagePush selMessagePushByDeviceId(String uid, String taskId) {
        // Both ids must be non-empty. Despite the method name, the second id is matched against
        // the taskId column.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(taskId)) {
            return null;
        }
        MessagePush messagePush = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where userId = ?"
                        + " and taskId = ? order by updateTime desc", new String[]{uid, taskId});
                if (cursor.moveToFirst()) {
                    messagePush = getMessagePush(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return messagePush;
    }

    /**
     * 根据门锁设备ID  查询该门锁推送设置
     *
     * @param uuid
     * @param authorizedId
     * @param userId
     * @return
     */
    public MessagePush selLockMessagePush(String uuid, int authorizedId, String userId) {
        // Only uuid is guarded. It is matched against taskId together with authorizedId, bound as
        // its decimal string, and userId.
        if (StringUtil.isEmpty(uuid)) {
            return null;
        }
        MessagePush messagePush = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // There is no order by, so when several rows match, SQLite decides which one comes
                // first. Android's rawQuery rejects a null userId with IllegalArgumentException,
                // which the catch turns into a null result.
                cursor = sDB.rawQuery("select * from " + tableName + " where taskId = ?"
                        + " and authorizedId = ? and userId = ?", new String[]{uuid, authorizedId + "", userId});
                if (cursor.moveToFirst()) {
                    messagePush = getMessagePush(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return messagePush;
    }

    /**
     * 删除消息推送设置
     *
     * @param userId
     * @param uid
     */
    public void deleteMessageSet(String userId, String uid) {
        // Unlike the readers, uid here binds the uid column and userId binds the userId column;
        // rows must match both, and errors are only printed.
        synchronized ("lock") {
            try {
                String strSql = "DELETE from " + tableName + " WHERE userId = ? AND  uid= ?";
                sDB.execSQL(strSql, new String[]{userId, uid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 根据类型和ID查询该类型推送
     *
     * @param taskId
     * @param type
     * @return
     */
    public MessagePush getMessagePushByType(String taskId, int type) {
        // Filters only by taskId and type, across all users, with the newest updateTime first; an
        // empty taskId returns null.
        if (StringUtil.isEmpty(taskId)) {
            return null;
        }
        MessagePush messagePush = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from " + tableName + " where taskId = ?"
                        + " and type = ? order by updateTime desc", new String[]{taskId, String.valueOf(type)});
                if (cursor.moveToFirst()) {
                    messagePush = getMessagePush(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return messagePush;
    }

    /**
     * 根据类型查询类型推送
     *
     * @param uid
     * @param type
     * @return
     */
    public List<MessagePush> selMessagePushesByType(String uid, int type) {
        // Always returns a list, never null: empty for an empty uid or no match. If reading fails
        // part way, it holds the rows read before the error.
        List<MessagePush> messagePushes = new ArrayList<>();
        if (StringUtil.isEmpty(uid)) {
            return messagePushes;
        }
        synchronized ("lock") {
            String sql = "select * from " + tableName + " where userId = ? "
                    + "and type = ?";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid, type + ""});
                // Starting before the first row, moveToNext visits every match in the order SQLite
                // returns them, since no order by is given.
                while (cursor.moveToNext()) {
                    MessagePush messagePush = getMessagePush(cursor);
                    messagePushes.add(messagePush);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return messagePushes;
    }

    /**
     * Builds a fresh ContentValues when given null, as both callers do, or clears and refills the
     * one passed in. delFlag, createTime and updateTime are put directly, so every column
     * getMessagePush reads is written here.
     */
    private ContentValues getContentValues(ContentValues values, MessagePush messagePush) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        values.put("pushId", messagePush.getPushId());
        values.put("userId", messagePush.getUserId());
        values.put("authorizedId", messagePush.getAuthorizedId());
        values.put("type", messagePush.getType());
        values.put("uid", messagePush.getUid());
        values.put("taskId", messagePush.getTaskId());
        values.put("isPush", messagePush.getIsPush());

        values.put("startTime", messagePush.getStartTime());
        values.put("endTime", messagePush.getEndTime());
        values.put("week", messagePush.getWeek());
        values.put("createTime", messagePush.getCreateTime());
        values.put("updateTime", messagePush.getUpdateTime());
        values.put("delFlag", messagePush.getDelFlag());
        return values;
    }


    /**
     * Reads the current row by column name into a new MessagePush; each caller first positions the
     * cursor with moveToFirst or moveToNext.
     */
    private MessagePush getMessagePush(Cursor cursor) {
        MessagePush messagePush = new MessagePush();
        String pushId = cursor.getString(cursor.getColumnIndex("pushId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String taskId = cursor.getString(cursor.getColumnIndex("taskId"));
        int isPush = cursor.getInt(cursor.getColumnIndex("isPush"));
        String startTime = cursor.getString(cursor.getColumnIndex("startTime"));
        String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
        int week = cursor.getInt(cursor.getColumnIndex("week"));
        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
        long updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        int delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        int authorizedId = cursor.getInt(cursor.getColumnIndex("authorizedId"));

        messagePush.setPushId(pushId);
        messagePush.setUserId(userId);
        messagePush.setType(type);
        messagePush.setUid(uid);
        messagePush.setTaskId(taskId);
        messagePush.setIsPush(isPush);
        messagePush.setStartTime(startTime);
        messagePush.setEndTime(endTime);
        messagePush.setWeek(week);
        messagePush.setCreateTime(createTime);
        messagePush.setUpdateTime(updateTime);
        messagePush.setDelFlag(delFlag);
        messagePush.setAuthorizedId(authorizedId);
        return messagePush;

    }


}
