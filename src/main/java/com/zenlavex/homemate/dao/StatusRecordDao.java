/*
 * Keeps per-device status records in the statusRecord table of the shared database sDB and reads
 * them back for display. updateStatusRecord runs a batch inside one transaction and passes each
 * record to insertStatusRecordStatus, which deletes, updates or inserts by the pair of deviceId
 * and messageId. Queries turn rows into StatusRecord objects through getStatusRecord, filter on
 * the delFlag soft-delete marker, and order by createTime or sequence. Every database call sits in
 * synchronized("lock"), and because string literals are interned, all such blocks in the process
 * share one monitor, including those in TemplateDataDao.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class StatusRecordDao extends BaseDao{

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance is the only
     * way to reach it.
     */
    private static StatusRecordDao ourInstance = new StatusRecordDao();
    private String tableName = "statusRecord";

    //最小序列号
    private final static int TYPE_MIN_SEQUENCE = 1;
    //最大序列号
    private final static int TYPE_MAX_SEQUENCE = 2;
    private StatusRecordDao() {
    }

    public static StatusRecordDao getInstance() {
        return ourInstance;
    }

    /**
     * 批量更新状态记录到数据库
     *
     * @param statusRecords
     * @return the max updateTime
     */
    public long updateStatusRecord(final List<StatusRecord> statusRecords) {
        // For update times 100, 300 and 200 the loop leaves 300; an empty or null list gives 0,
        // and so does a batch that throws.
        long maxUpdateTime = 0;
        if (statusRecords == null || statusRecords.isEmpty()) {
            return maxUpdateTime;
        }
        synchronized ("lock") {
            try {
                // The nested synchronized("lock") in insertStatusRecordStatus is reentrant for
                // this thread, so the batch holds the monitor from here until endTransaction.
                sDB.beginTransaction();
                StatusRecord statusRecord;
                int length = statusRecords.size();
                for (int i = 0; i < length; i++) {
                    statusRecord = statusRecords.get(i);
                    long updateTime = statusRecord.getUpdateTime();
                    maxUpdateTime = Math.max(maxUpdateTime, updateTime);
                    // Inside this transaction this call rethrows its exceptions, so a record
                    // that fails rolls back the batch.
                    insertStatusRecordStatus(statusRecord);
                }
                // Reached only when every record succeeded; without it endTransaction rolls the
                // whole batch back.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Reset so that a rolled-back batch reports no advance in update time.
                maxUpdateTime = 0;
            } finally {
                sDB.endTransaction();
            }
        }
        return maxUpdateTime;
    }

    /**
     * 通过deviceId和messageId 添加设备数据到数据库中
     *
     * @param statusRecordStatus
     */
    public void insertStatusRecordStatus(final StatusRecord statusRecordStatus) {
        synchronized ("lock") {
            String messageId = statusRecordStatus.getMessageId();
            final String deviceId = statusRecordStatus.getDeviceId();
            String[] whereArgs = {deviceId, messageId};
            // Rows are identified by the deviceId and messageId pair, and both values are bound as
            // arguments rather than pasted into the SQL.
            String where = String.format("%s=? and %s=?",
                    "deviceId", "messageId");
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);

                // An existing row is deleted outright when delFlag is 1 and overwritten otherwise.
                // A missing row is inserted whatever its delFlag, so a record that arrives already
                // marked deleted is stored with delFlag 1.
                if (cursor.moveToFirst()) {
                    if (statusRecordStatus.getDelFlag() == 1) {
                        sDB.execSQL(getDeleteHead(tableName) + where, whereArgs);
                    } else {
                        sDB.update(tableName, getContentValues(null, statusRecordStatus),
                                where, whereArgs);
                    }
                } else {
                    // insertOrThrow raises on failure, unlike insert, so the catch below can abort
                    // an enclosing batch.
                    sDB.insertOrThrow(tableName, null,
                            getContentValues(null, statusRecordStatus));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Outside a transaction the error is only printed, and the call returns normally.
                if (sDB.inTransaction()) {
                    throw new RuntimeException(e);
                }
            } finally {
                DBHelper.closeCursor(cursor);
            }

        }
    }

    /**
     * Reuses the given ContentValues after clearing it, or makes a new one when it is null; the
     * callers here pass null. addEnd writes delFlag, createTime and updateTime, and the remaining
     * lines write the record's own columns.
     */
    private ContentValues getContentValues(ContentValues values, StatusRecord statusRecordStatus) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        addEnd(values, statusRecordStatus.getDelFlag(), statusRecordStatus.getCreateTime(), statusRecordStatus.getUpdateTime());
        values.put("messageId", statusRecordStatus.getMessageId());
        values.put("userId", statusRecordStatus.getUserId());
        values.put("text", statusRecordStatus.getText());
        values.put("sequence", statusRecordStatus.getSequence());
        values.put("readType",statusRecordStatus.getReadType());
        values.put("time",statusRecordStatus.getTime());
        values.put("deviceId",statusRecordStatus.getDeviceId());
        values.put("value1",statusRecordStatus.getValue1());
        values.put("value2",statusRecordStatus.getValue2());
        values.put("value3",statusRecordStatus.getValue3());
        values.put("value4",statusRecordStatus.getValue4());
        return values;
    }

    /**
     * 通过deviceId查询该设备的状态记录数据
     *
     * @param deviceId
     * @return
     */
    public List<StatusRecord> selStatusRecordsByDeviceId(final String deviceId) {
        List<StatusRecord> statusRecords = new ArrayList<StatusRecord>();
        if (StringUtil.isEmpty(deviceId)) {
            return statusRecords;
        }
        Set<String> messageIds = new HashSet<String>();
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Newest createTime first, so the first row seen for a messageId is the one kept.
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where deviceId = ? and delFlag = 0 order by createTime desc", new String[]{deviceId});
                while (cursor.moveToNext()) {
                    StatusRecord statusRecord = getStatusRecord(cursor);
                    String messageId = statusRecord.getMessageId();
                    // Every row with a null messageId is kept because the null check comes before
                    // the set lookup, while a repeated non-null messageId is dropped. For rows
                    // A(m1), B(m1), C(null) and D(null), the result is A, C, D.
                    if (messageId == null || !messageIds.contains(messageId)) {
                        messageIds.add(messageId);
                        statusRecords.add(statusRecord);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
                messageIds.clear();
            }
        }
        return statusRecords;
    }

    /**
     * 通过userId(uid) 和 deviceId 查询出状态记录
     * @param userId
     * @param deviceId
     * @return
     */
    public LinkedHashMap<String, List<StatusRecord>> getShowRecord(String userId, String deviceId) {
        // Keys are day labels from millisecondToDataAndWeek, and each value holds the records of
        // that day. LinkedHashMap keeps insertion order, and the rows arrive sorted by createTime
        // descending, so the newest day comes first and each list runs from newest to oldest.
        LinkedHashMap<String, List<StatusRecord>> currentShowMap = new LinkedHashMap<String, List<StatusRecord>>();
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(deviceId)) {
            return currentShowMap;
        }
        Cursor cursor = null;
        synchronized ("lock") {
            try {
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where userId = ? and deviceId = ? and delFlag =0 order by createTime desc", new String[]{userId,deviceId});
                while (cursor.moveToNext()) {
                    StatusRecord statusRecord = getStatusRecord(cursor);
                    String createTime = millisecondToDataAndWeek(statusRecord.getCreateTime());
                    if (currentShowMap.containsKey(createTime)) {
                        currentShowMap.get(createTime).add(statusRecord);
                    } else {
                        List<StatusRecord> temp = new ArrayList<StatusRecord>(); //View 的key 是日期
                        temp.add(statusRecord);
                        currentShowMap.put(createTime, temp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return currentShowMap;
    }



    /**
     * Maps the current cursor row to a StatusRecord; the caller positions the cursor and closes
     * it. setEnd fills the fields not read here.
     */
    private StatusRecord getStatusRecord(Cursor cursor){
        StatusRecord statusRecord =new StatusRecord();
        String messageId = cursor.getString(cursor.getColumnIndex("messageId"));
        int sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        int readType = cursor.getInt(cursor.getColumnIndex("readType"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));

        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        statusRecord.setUserId(userId);
        statusRecord.setMessageId(messageId);
        statusRecord.setDeviceId(deviceId);
        statusRecord.setSequence(sequence);
        statusRecord.setText(text);
        statusRecord.setReadType(readType);
        statusRecord.setTime(time);
        statusRecord.setValue1(value1);
        statusRecord.setValue2(value2);
        statusRecord.setValue3(value3);
        statusRecord.setValue4(value4);
        setEnd(cursor, statusRecord);
        return statusRecord;
    }

    /**
     * 通过deviceId查询最新的状态记录数据
     * @param deviceId
     * @return
     */
    public StatusRecord selLatestStatusRecordByDeviceId(String userId ,String deviceId) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // With no delFlag filter, a soft-deleted row can be returned; the row with the
                // highest sequence wins.
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where userId = ? and deviceId = ?  order by sequence desc", new String[]{userId,deviceId});
                if (cursor.moveToFirst()) {
                    return getStatusRecord(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        // Null when no row matches or the query fails.
        return null;
    }
    /**
     * 通过deviceId查询最新的被删除的状态记录数据
     *
     * @param deviceId
     * @return
     */
    public StatusRecord selDelOldestStatusRecordByDeviceId(String userId, String deviceId) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Considers only rows with delFlag 1 and takes the one with the highest sequence.
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where userId = ? and deviceId = ? and delFlag =1 order by sequence desc", new String[]{userId, deviceId});
                if (cursor.moveToFirst()) {
                    return getStatusRecord(cursor);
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
     * 通过deviceId查询最早的状态记录数据
     * @param deviceId
     * @return
     */
    public StatusRecord selOldestStatusRecordByDeviceId(String userId,String deviceId) {
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Considers only live rows and takes the one with the lowest sequence.
                cursor = sDB.rawQuery("select * from " + tableName
                        + " where userId = ? and deviceId = ? and delFlag =0 order by sequence asc", new String[]{userId,deviceId});
                if (cursor.moveToFirst()) {
                    return getStatusRecord(cursor);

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
     * 获取当前设备状态记录某种类型的序列号，最大的还是最小的
     *
     * @param type     1 :min sequence  2 :max sequence
     * @param deviceId
     * @return
     */
    public int getSequenceByType(final int type, final String deviceId) {
        synchronized ("lock") {
            Cursor cursor = null;
            // Stays -1 when the query throws or yields no row.
            int sequence = -1;
            // Max is the default and only type 1 switches to min, so type 2 or any other value
            // gives the maximum. Unlike the other lookups, userId and delFlag are not filtered, so
            // every row of the device counts, deleted ones included.
            String sql = "select max (sequence) from " + tableName + " where deviceId = ?";
            if (type == TYPE_MIN_SEQUENCE) sql = "select min (sequence) from " + tableName + " where deviceId= ?";
            try {
                cursor = sDB.rawQuery(sql, new String[]{deviceId});
                if (cursor.moveToFirst()) {
                    sequence = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return sequence;
        }
    }

    /**
     * 根据deviceId删除状态记录表中对应的记录
     * @param userId
     * @param deviceId
     */
    public void delStatusRecordByDeviceId(String userId,String deviceId) {
        if (StringUtil.isEmpty(userId))
            return;
        if (StringUtil.isEmpty(deviceId))
            return;
        synchronized ("lock") {
            try {
                ContentValues cv = new ContentValues();
                // Soft delete: the rows stay in the table with delFlag 1. That hides them from the
                // delFlag = 0 queries and makes them visible to
                // selDelOldestStatusRecordByDeviceId.
                cv.put("delFlag", 1);
                sDB.update(tableName, cv, "userId = ? and deviceId =?", new String[]{userId, deviceId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  返回格式 MM/dd
     *
     */
    @Override
    public String millisecondToDate(long millisecond) {
        // Month and day are formatted separately and joined with a slash in the default time zone,
        // so month 3 and day 5 give "03/05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        return dateFormat.format(millisecond) +"/"+ simpleDateFormat.format(millisecond);
    }
}
