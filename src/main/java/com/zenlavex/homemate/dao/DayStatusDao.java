/*
 * Stores day-level device data in the dStatus table, keyed by deviceId and dStatusId, and reads
 * back a seven-day window grouped by date. updateDayStatus applies a list in one transaction
 * through the private insertDayStatus, which upserts or deletes each row. getDayStatusList reads
 * rows through getDayStatus, which mirrors the columns getContentValues writes. getMaxAndMinData
 * works only on the list it is given and does not touch the database. Database access locks on the
 * interned literal "lock", the same monitor CountdownDao uses.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DataStatus;
import com.zenlavex.homemate.bo.DayStatus;
import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 获取天级数据库
 */
public class DayStatusDao extends BaseDao {
    /**
     * Hides the inherited tableName field, so every method here reads "dStatus" from this
     * declaration.
     */
    private String tableName = "dStatus";

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static DayStatusDao ourInstance = new DayStatusDao();

    public static DayStatusDao getInstance() {
        return ourInstance;
    }

    private DayStatusDao() {
    }

    /**
     * Returns the largest updateTime in the list, or 0 for null or empty input or a failed batch,
     * e.g. 3, 8, 5 gives 8.
     */
    public long updateDayStatus(List<DayStatus> dayStatuses) {
        // Null or empty input returns 0 without a transaction.
        if (dayStatuses != null && !dayStatuses.isEmpty()) {
            long updateTime = 0;
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    for (int i = 0, size = dayStatuses.size(); i < size; i++) {
                        DayStatus dayStatus = dayStatuses.get(i);
                        //记录最大的更新时间并返回
                        updateTime = Math.max(updateTime, dayStatus.getUpdateTime());
                        // insertDayStatus rethrows here, so a failed row rolls back the whole
                        // batch; the nested lock on the same literal is reentrant.
                        insertDayStatus(dayStatus, true);
                    }
                    // Reached only after every row has succeeded; otherwise the catch zeroes
                    // updateTime and endTransaction rolls back all rows.
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateTime = 0;
                } finally {
                    sDB.endTransaction();
                }
            }
            return updateTime;
        }
        return 0;
    }

    /**
     * 插入、更新或删除（delFlag为1时）一条数据
     *
     * @param dayStatus 天级数据
     */
    public void insertDayStatus(DayStatus dayStatus) {
        // Single-row form: failures are printed and swallowed, not thrown.
        insertDayStatus(dayStatus, false);
    }

    /**
     * Upsert keyed by deviceId and dStatusId. An existing row is deleted when delFlag is 1 and
     * updated otherwise. An absent row is inserted whatever its delFlag, unlike in
     * CountdownDao.updateCountdowns. With rethrow true, any failure is wrapped in a
     * RuntimeException so the caller's transaction aborts.
     */
    private void insertDayStatus(DayStatus dayStatus, boolean rethrow) {
        synchronized ("lock") {
            String where = String.format("%s=? and %s=?", "deviceId", "dStatusId");
            String whereArgs[] = {dayStatus.getDeviceId(), dayStatus.getdStatusId()};
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
                if (cursor.moveToFirst()) {
                    if (dayStatus.getDelFlag() == 1) {
                        sDB.execSQL(getDeleteHead(tableName) + where, whereArgs);
                    } else {
                        sDB.update(tableName, getContentValues(null, dayStatus), where, whereArgs);
                    }
                } else {
                    // insertOrThrow is used rather than insert, so a rejected row raises an
                    // exception instead of returning -1 and can reach the rethrow.
                    sDB.insertOrThrow(tableName, null, getContentValues(null, dayStatus));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (rethrow) {
                    throw new RuntimeException(e);
                }
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * 从list 中获取最大和最小的数据
     *
     * @param realTimeStatuses 实时数据列表
     * @param deviceType       设备类型
     * @return 包含最大值和最小值的数据
     */
    public DataStatus getMaxAndMinData(List<RealTimeStatus> realTimeStatuses, int deviceType) {
        // Sorts the caller's list in place as a side effect. An empty list throws
        // IndexOutOfBoundsException at get(0), and a null list throws NullPointerException in
        // Collections.sort.
        DataStatus dataStatus = new DataStatus(deviceType);

        Collections.sort(realTimeStatuses, new Comparator<RealTimeStatus>() {
            @Override
            public int compare(RealTimeStatus o1, RealTimeStatus o2) {
                int value1;
                int value2;
                // Temperature sensors compare value1 and every other type compares value2; the
                // same choice below picks min and max. For example, value1 of 22, 18 and 25 sorts
                // to 18, 22, 25, giving min 18 and max 25.
                if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
                    value1 = o1.getValue1();
                    value2 = o2.getValue1();
                } else {
                    value1 = o1.getValue2();
                    value2 = o2.getValue2();
                }
                return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1);
            }
        });

        if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
            dataStatus.setMinValue(realTimeStatuses.get(0).getValue1());
            dataStatus.setMaxValue(realTimeStatuses.get(realTimeStatuses.size() - 1).getValue1());
        } else {
            dataStatus.setMinValue(realTimeStatuses.get(0).getValue2());
            dataStatus.setMaxValue(realTimeStatuses.get(realTimeStatuses.size() - 1).getValue2());
        }

        return dataStatus;
    }

    /**
     * 获取7天内的DayStatus，按日期分组
     *
     * @param deviceId 设备ID
     * @return 以日期为键的DayStatus列表
     */
    public LinkedHashMap<String, List<DayStatus>> getDayStatusList(String deviceId) {
        // Both bounds derive from the current time. The later one is the start of the current UTC
        // day minus the raw zone offset, which excludes daylight saving; the earlier one is seven
        // days before it. For example, at offset 0 and now 700000000, timeStart is 8 * 86400000 =
        // 691200000 and timeEnd is 86400000; with offset 28800000, both move down by that amount.
        long todayTime = System.currentTimeMillis();
        // 86400000：一天的毫秒数
        long timeStart = (todayTime / 86400000L) * 86400000L;
        timeStart -= TimeZone.getDefault().getRawOffset();
        // 604800000：七天的毫秒数
        long timeEnd = timeStart - 604800000L;
        LinkedHashMap<String, List<DayStatus>> dayStatusMap = new LinkedHashMap<>();
        synchronized ("lock") {
            Cursor cursor = null;
            // Both bounds are exclusive, and only rows with delFlag 0 match. Rows come in
            // ascending updateTime, so the map's keys follow the order of each date's earliest
            // row.
            String where = String.format("%s=? and %s=? and %s < ? and %s > ? order by %s asc",
                    "deviceId", "delFlag", "updateTime", "updateTime", "updateTime");
            String[] whereArgs = new String[]{deviceId, "0", timeStart + "", timeEnd + ""};
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + where, whereArgs);
                while (cursor.moveToNext()) {
                    DayStatus dayStatus = getDayStatus(cursor);
                    String key = dayStatus.getDate();
                    // A LinkedHashMap keeps insertion order; rows sharing a date string go into
                    // one list, in updateTime order.
                    if (dayStatusMap.containsKey(key)) {
                        List<DayStatus> list = dayStatusMap.get(key);
                        list.add(dayStatus);
                    } else {
                        List<DayStatus> list = new ArrayList<>();
                        list.add(dayStatus);
                        dayStatusMap.put(key, list);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return dayStatusMap;
    }

    /**
     * 从游标对象中生成DayStatus实体类
     *
     * @param cursor 游标
     * @return DayStatus实体
     */
    private DayStatus getDayStatus(Cursor cursor) {
        int value1;
        int value2;
        int value3;
        int value4;
        DayStatus dayStatus = new DayStatus();

        // setCommonEnd fills the entity from the cursor before the row's own columns are read.
        setCommonEnd(cursor, dayStatus);

        String id = cursor.getString(cursor.getColumnIndex("dStatusId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        //value1、value2 需经过 MathUtil.getRoundData 处理
        value1 = MathUtil.getRoundData(cursor.getInt(cursor.getColumnIndex("value1")));
        value2 = MathUtil.getRoundData(cursor.getInt(cursor.getColumnIndex("value2")));

        // value3 and value4 are stored as read, without that rounding.
        value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        // The date column is named DATE here and in getContentValues; its text is the grouping key
        // in getDayStatusList.
        String date = cursor.getString(cursor.getColumnIndex("DATE"));
        dayStatus.setdStatusId(id);
        dayStatus.setDeviceId(deviceId);
        dayStatus.setValue1(value1);
        dayStatus.setValue2(value2);
        dayStatus.setValue3(value3);
        dayStatus.setValue4(value4);
        dayStatus.setDate(date);
        return dayStatus;
    }

    /**
     * 从DayStatus 类中构建ContentValues，便于插入数据库
     *
     * @param values    可复用的ContentValues，为null时新建
     * @param dayStatus 天级数据
     * @return ContentValues
     */
    private ContentValues getContentValues(ContentValues values, DayStatus dayStatus) {
        // Null gets a fresh ContentValues, and anything else is cleared and reused; the only
        // caller passes null.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // addEnd is given the row's delFlag, createTime and updateTime; getDayStatusList later
        // filters on the delFlag and updateTime columns.
        addEnd(values, dayStatus.getDelFlag(), dayStatus.getCreateTime(), dayStatus.getUpdateTime());
        values.put("dStatusId", dayStatus.getdStatusId());
        values.put("deviceId", dayStatus.getDeviceId());
        values.put("value1", dayStatus.getValue1());
        values.put("value2", dayStatus.getValue2());
        values.put("value3", dayStatus.getValue3());
        values.put("value4", dayStatus.getValue4());
        values.put("DATE", dayStatus.getDate());
        return values;
    }
}
