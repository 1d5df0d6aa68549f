/*
 * Stores and reads security-alert messages in the "messageSecurity" table through the inherited
 * sDB handle, with every query and write done while holding the inherited lock. Incoming batches
 * enter through updateMessage, which inserts only messages not already stored and not flagged
 * deleted, and returns the largest update time in the batch. Read methods turn cursor rows into
 * MessageSecurity objects with getMessage(Cursor). The list methods group those objects under a
 * date string from millisecondToDataAndWeek in insertion-ordered maps, highest sequence first.
 * selLatestMessage and getOldestMessage return a user's highest- and lowest-sequence rows.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 安防消息dao
 */

public class MessageSecurityDao extends BaseDao {
    /**
     * Value written to readType by setReadByUserId; unread rows are the ones with readType 0,
     * which is what isHaveUnRead looks for.
     */
    private static final int READ = 1;

    /**
     * Sets the inherited table and key-column names; "messageSecurityId" is also the column
     * updateMessage uses to find existing rows.
     */
    public MessageSecurityDao() {
        tableName = "messageSecurity";
        id = "messageSecurityId";
    }

    /**
     * 判断有无未读消息
     *
     * @param uid
     * @return
     */
    public boolean isHaveUnRead(String uid) {
        synchronized (lock) {
            // Only existence matters, so the first row decides; rows with any delFlag count,
            // including deleted ones.
            String sql = "select * from " + tableName + " where userId = ? and readType = 0";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid});
                if (cursor.moveToFirst()) {
                    return true;
                }
            } catch (Exception e) {
                // A query error falls through to return false, so a failure looks the same as "no
                // unread messages".
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return false;
    }

    /**
     * 将该用户的所有消息置为已读
     *
     * @param uid
     */
    public void setReadByUserId(String uid) {
        // An empty uid returns without touching the table.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized (lock) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("readType", READ);
                // Marks every row of the user as read, deleted ones included; errors are printed
                // and swallowed, so the caller cannot tell whether the update happened.
                sDB.update(tableName, cv, "userId=? ", new String[]{uid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取中间数据
     *
     * @param uid
     * @param sequence
     * @return
     */
    public LinkedHashMap<String, List<MessageSecurity>> getLimetMaxAndMin(String uid, int sequence) {
        LinkedHashMap<String, List<MessageSecurity>> map = new LinkedHashMap<>();
        synchronized (lock) {
            // Selects a window of up to 19 sequence values strictly between a lower bound and
            // sequence, newest first, without a delFlag filter. Example: sequence 50 gives bounds
            // 30 and 50, so rows 31 to 49; sequence 10 gives 10 - 20 = -10, clamped to -1, so rows
            // 0 to 9. sequence is concatenated as an int, while uid is bound.
            String sql = "select  *from " + tableName + " where userId = ? and sequence<" + sequence + " and sequence>" + (sequence - 20 < -1 ? -1 : sequence - 20) + " order by sequence desc";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid});
                String key = "";
                while (cursor.moveToNext()) {
                    MessageSecurity messageSecurity = getMessage(cursor);
                    // Rows are grouped by the date string of their createTime.
                    String timeStamp = millisecondToDataAndWeek(messageSecurity.getCreateTime());
                    // After this check key always equals timeStamp, so grouping is the same as
                    // using timeStamp directly.
                    if(!key.equalsIgnoreCase(timeStamp)){
                        key=timeStamp;
                    }
                    // The LinkedHashMap keeps keys in the order they first appear, so the group
                    // holding the highest-sequence row comes first. Each list keeps rows in
                    // descending sequence.
                    if (map.containsKey(key)) {
                        map.get(key).add(messageSecurity);
                    } else {
                        List<MessageSecurity> list = new ArrayList<>();
                        list.add(messageSecurity);
                        map.put(key, list);
                    }
                }
            } catch (Exception e) {
                // On an error partway through, the map filled so far is returned, not an empty
                // one.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return map;
    }

    /**
     * 查询最新的消息
     *
     * @param uid
     * @return
     */
    public MessageSecurity selLatestMessage(String uid) {
        synchronized (lock) {
            // Descending order makes the first row the highest sequence. Deleted rows are not
            // excluded. Returns null when the user has no rows or the query fails.
            String sql = "select * from " + tableName + " where userId = ?  order by sequence desc";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid});
                if (cursor.moveToFirst()) {
                    return getMessage(cursor);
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
     * 获取最初的数据
     *
     * @return
     */
    public MessageSecurity getOldestMessage(String uid) {
        synchronized (lock) {
            // Ascending order makes the first row the lowest sequence, with the same null cases as
            // selLatestMessage.
            String sql = "select * from " + tableName + " where userId = ?  order by sequence asc";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid});
                if (cursor.moveToFirst()) {
                    return getMessage(cursor);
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
     * 获取sequence大于指定值的数据
     *
     * @param uid
     * @param sequence
     * @return
     */
    public LinkedHashMap<String, List<MessageSecurity>> getMessage(String uid, int sequence) {
        LinkedHashMap<String, List<MessageSecurity>> map = new LinkedHashMap<>();
        synchronized (lock) {
            // Returns only non-deleted rows newer than the given sequence. Example: sequence 100
            // returns rows 101 and up, grouped by date, newest first.
            String sql = "select * from " + tableName + " where userId = ? and sequence>" + sequence + " and delFlag =0 order by sequence desc";
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid});
                String key = "";
                while (cursor.moveToNext()) {
                    MessageSecurity messageSecurity = getMessage(cursor);
                    String timeStamp = millisecondToDataAndWeek(messageSecurity.getCreateTime());
                    if(!key.equalsIgnoreCase(timeStamp)){
                        key=timeStamp;
                    }
                    if (map.containsKey(key)) {
                        map.get(key).add(messageSecurity);
                    } else {
                        List<MessageSecurity> list = new ArrayList<>();
                        list.add(messageSecurity);
                        map.put(key, list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
        return map;
    }

    /**
     * 获取消息列表默认请求前多少条数据
     *
     * @param uid
     * @return
     */
    public LinkedHashMap<String, List<MessageSecurity>> getShowMessageLimit(String uid, int limit) {
        LinkedHashMap<String, List<MessageSecurity>> map = new LinkedHashMap<>();
        synchronized (lock) {
            // limit is concatenated into the SQL. A limit of 0 gives an empty map, and in SQLite a
            // negative limit means no upper bound.
            String sql = "select * from " + tableName + " where userId = ? and delFlag =0 order by sequence desc limit " + limit;
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(sql, new String[]{uid});
                while (cursor.moveToNext()) {
                    MessageSecurity messageSecurity = getMessage(cursor);
                    String timeStamp = millisecondToDataAndWeek(messageSecurity.getCreateTime());
                    // Groups directly by the date string. Group order follows the first appearance
                    // of each date in descending sequence.
                    if (map.containsKey(timeStamp)) {
                        map.get(timeStamp).add(messageSecurity);
                    } else {
                        List<MessageSecurity> list = new ArrayList<>();
                        list.add(messageSecurity);
                        map.put(timeStamp, list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return map;
    }

    /**
     * 更新消息，插入本地没有且未删除的消息
     *
     * @param messageSecurityList
     * @return
     */
    public long updateMessage(List<MessageSecurity> messageSecurityList) {
        // Null or empty input returns 0 without opening a transaction.
        if (messageSecurityList == null || messageSecurityList.isEmpty()) {
            return 0;
        }
        // Tracks the largest updateTime over every item, including items that are skipped as
        // already stored or deleted.
        long maxUpTime = 0;
        synchronized (lock) {
            Cursor c = null;
            try {
                sDB.beginTransaction();
                for (int i = 0, f = messageSecurityList.size(); i < f; i++) {
                    MessageSecurity messageSecurity = messageSecurityList.get(i);
                    long updateTime = messageSecurity.getUpdateTime();
                    maxUpTime = Math.max(maxUpTime, updateTime);
                    int delFlag = messageSecurity.getDelFlag();
                    String messageId = messageSecurity.getMessageId();
                    String sql = "select * from " + tableName
                            + " where messageSecurityId = ?";
                    // Looks the message up by its id in the key column, whatever its delFlag or
                    // owner.
                    c = sDB.rawQuery(sql, new String[]{messageId});
                    // Inserts only messages that are new locally and not flagged deleted. Stored
                    // rows are never updated or removed here. Example: a new message with delFlag
                    // 0 is inserted; one already stored is skipped, even if the new copy has
                    // delFlag 1; a new one with delFlag 1 is skipped. SQLiteDatabase.insert
                    // returns -1 on failure rather than throwing, so a failed insert does not roll
                    // back the batch.
                    if (!c.moveToFirst() && delFlag != 1) {
                        sDB.insert(tableName, null, getContentValues(null, messageSecurity));
                    }
                    // Closes each lookup cursor before the next iteration so only one is open at a
                    // time.
                    DBHelper.closeCursor(c);

                }
                // Only when this is reached does endTransaction commit; otherwise every insert in
                // the batch is discarded.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                maxUpTime = 0;
            } finally {
                // If any step throws, the whole batch is rolled back and 0 is returned, as for
                // empty input.
                DBHelper.closeCursor(c);
                sDB.endTransaction();
            }
        }
        return maxUpTime;
    }

    /**
     * Builds the column values for one message, clearing and reusing cv when one is passed. The
     * message id goes into the messageSecurityId key column, and addEnd adds the shared delFlag,
     * createTime and updateTime values.
     */
    private ContentValues getContentValues(ContentValues cv, MessageSecurity messageSecurity) {
        if (cv == null) {
            cv = new ContentValues();
        } else {
            cv.clear();
        }
        cv.put("messageSecurityId", messageSecurity.getMessageId());
        cv.put("userId", messageSecurity.getUserId());
        cv.put("deviceId", messageSecurity.getDeviceId());
        cv.put("params", messageSecurity.getParams());
        cv.put("text", messageSecurity.getText());
        cv.put("readType", messageSecurity.getReadType());
        cv.put("time", messageSecurity.getTime());
        cv.put("deviceType", messageSecurity.getDeviceType());
        cv.put("value1", messageSecurity.getValue1());
        cv.put("value2", messageSecurity.getValue2());
        cv.put("value3", messageSecurity.getValue3());
        cv.put("value4", messageSecurity.getValue4());
        cv.put("sequence", messageSecurity.getSequence());
        cv.put("isPush", messageSecurity.getIsPush());
        addEnd(cv, messageSecurity.getDelFlag(), messageSecurity.getCreateTime(), messageSecurity.getUpdateTime());
        return cv;
    }

    /**
     * Reads the current cursor row back into a new MessageSecurity, the reverse of
     * getContentValues; setEnd fills the shared trailing fields. If a column is absent,
     * getColumnIndex returns -1 and the getter throws, which the calling query methods catch.
     */
    private MessageSecurity getMessage(Cursor cursor) {
        MessageSecurity messageSecurity = new MessageSecurity();
        String messageSecurityId = cursor.getString(cursor.getColumnIndex("messageSecurityId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String params = cursor.getString(cursor.getColumnIndex("params"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        int isPush = cursor.getInt(cursor.getColumnIndex("isPush"));

        messageSecurity.setMessageId(messageSecurityId);
        messageSecurity.setUserId(userId);
        messageSecurity.setDeviceId(deviceId);
        messageSecurity.setText(text);
        messageSecurity.setParams(params);
        messageSecurity.setReadType(readType);
        messageSecurity.setTime(time);
        messageSecurity.setDeviceType(deviceType);
        messageSecurity.setValue1(value1);
        messageSecurity.setValue2(value2);
        messageSecurity.setValue3(value3);
        messageSecurity.setValue4(value4);
        messageSecurity.setSequence(sequence);
        messageSecurity.setIsPush(isPush);
        setEnd(cursor, messageSecurity);
        return messageSecurity;
    }


}
