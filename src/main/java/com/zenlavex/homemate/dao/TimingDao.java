/*
 * Stores and reads Timing records in the timing table of the SQLite database held in the inherited
 * sDB, with a record keyed by uid plus the timingId column. Writes either upsert, update or delete
 * single rows, or run a batch inside one transaction that commits only if its loop finishes.
 * updateTimings is the merge path: it applies delFlag deletions, upserts everything else and
 * returns the highest updateTime it saw. Every read query keeps only rows with delFlag 0 and maps
 * each row through getTiming, while getContentValues builds the column set that every insert and
 * update writes. Each statement in this class runs while holding the monitor of the interned
 * literal "lock", so these methods never overlap with each other.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Used to manipulate {@code Timing} object.<br>
 * <br>
 * Timing means that implement operation on device as the settings. <br>
 */
public class TimingDao extends BaseDao {

    /**
     * Sets the inherited key column and table names. Many statements splice id into their SQL, but
     * most name the table with the literal timing; only a few use tableName.
     */
    public TimingDao() {
        id = "timingId";
        tableName = "timing";
    }

    public void insTiming(final Timing timing) {
        // String literals are interned, so every synchronized ("lock") block here shares one
        // monitor, as does any other code in the process that locks on the same literal.
        synchronized ("lock") {
            // Upsert: the row is looked up by uid and timingId first. The "" + conversion turns a
            // null timingId into the text null.
            Cursor c = sDB.rawQuery("select * from timing where uid = ? and " + id + " = ?", new String[]{timing.getUid(), "" + timing.getTimingId()});
            try {
                if (c.moveToFirst()) {
                    String[] whereArgs = {timing.getUid(), "" + timing.getTimingId()};
                    // An existing row is overwritten with every column getContentValues builds, so
                    // fields left unset on the Timing object are written too.
                    sDB.update("timing", getContentValues(null, timing), "uid=? and " + id + "=?",
                            whereArgs);
                } else {
                    sDB.insert("timing", null, getContentValues(null, timing));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the lookup cursor is handed back before the
                // lock is released.
                DBHelper.closeCursor(c);
            }
        }
    }

    public void insTimings(List<Timing> timings) {
        if (null == timings || timings.isEmpty()) {
            return;
        }

        // Unlike insTiming, no existing row is looked for, so what happens to a duplicate key
        // depends on the table's constraints.
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                Timing timing;
                int size = timings.size();
                for (int i = 0; i < size; i++) {
                    timing = timings.get(i);
                    sDB.insert("timing", null, getContentValues(null, timing));
                }
                // Success is marked only after the whole loop. If any insert throws,
                // endTransaction in finally rolls back the entire batch, so the list is stored all
                // or nothing.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    public long updateTimings(List<Timing> timings) {
        long maxUpdateTime = 0;
        if (null == timings || timings.isEmpty()) {
            // A null or empty list returns 0 without touching the database, the same value a
            // failed batch returns.
            return maxUpdateTime;
        }
        synchronized ("lock") {
            Cursor c = null;
            try {
                sDB.beginTransaction();
                Timing timing;
                int size = timings.size();
                for (int i = 0; i < size; i++) {
                    timing = timings.get(i);
                    // The maximum is taken over every item visited, including deleted ones. If an
                    // exception stops the loop, the transaction rolls back and 0 is returned.
                    maxUpdateTime = Math.max(maxUpdateTime, timing.getUpdateTime());
                    // delFlag 1 means the record is to be removed: an existing row is
                    // hard-deleted, and a record with no stored row is skipped rather than
                    // inserted.
                    int delFlag = timing.getDelFlag();
                    c = sDB.rawQuery("select * from timing where uid = ? and " + id + " = ?", new String[]{timing.getUid(),
                            "" + timing.getTimingId()});
                    // Example: for items A (stored, delFlag 0), B (not stored, delFlag 0) and C
                    // (stored, delFlag 1), A is updated, B inserted and C deleted.
                    if (c.moveToFirst()) {
                        String[] whereArgs = {timing.getUid(), "" + timing.getTimingId()};
                        if (delFlag == 1) {
                            sDB.execSQL("delete from " + tableName + " where uid = ? and " + id + " = ?"
                                    , whereArgs);
                        } else {
                            sDB.update("timing", getContentValues(null, timing), "uid=? and " + id + "=?", whereArgs);
                        }
                    } else {
                        if (delFlag != 1) {//初始状态且delFlag=1，应该过滤掉
                            sDB.insert("timing", null, getContentValues(null, timing));
                        }
                    }
                    // Each item's cursor is closed before the next rawQuery replaces c. The
                    // finally block closes c again to cover a loop that stopped early.
                    DBHelper.closeCursor(c);
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                // Zero tells the caller the batch did not commit, because endTransaction will roll
                // it back. A successful batch whose items all carry updateTime 0 also returns 0.
                maxUpdateTime = 0;
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
                sDB.endTransaction();
            }
        }
        return maxUpdateTime;
    }

    public List<Timing> selAllTimings(String uid) {
        List<Timing> timings = new ArrayList<>();
        Cursor c = null;
        synchronized ("lock") {
            try {
                // Only standalone ordinary timers: rows outside any group (timingGroupId null)
                // with timingType 0, sorted by hour then minute, so seconds do not affect the
                // order.
                c = sDB.rawQuery("select * from timing where uid = ? and timingGroupId is null and timingType = 0 and delFlag = 0" +
                        " order  by hour,minute", new String[]{uid});
                // moveToNext on a fresh cursor steps to the first row, so an empty result just
                // leaves the list empty. The method returns a list, possibly empty, in every case,
                // including after an error.
                while (c.moveToNext()) {
                    timings.add(getTiming(c));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timings;
    }

    /**
     * 查询某个智能设备下的定时器
     *
     * @param uid    用户ID
     * @param deviceId 智能设备ID
     */
    public List<Timing> selTimingsByDevice(String uid, String deviceId) {
        // The device record decides the path. For an RGBW device, every device of the user with
        // the same extAddr is gathered and their timers are merged into one list.
        Device device = new DeviceDao().selDevice(deviceId);
        if (ProductManage.isSkyRGBW(device)) {
            //RGBW
            List<Device> rgbwDevices = new DeviceDao().selDevicesByExtAddr(uid, device.getExtAddr());
            List<Timing> timings = new ArrayList<Timing>();
            if (rgbwDevices != null) {
                for (Device rgbwDevice : rgbwDevices) {
                    timings.addAll(selTimingsBySingleDevice(uid, rgbwDevice.getDeviceId()));
                }
            }
            // Each per-device list is already ordered, but their concatenation is not, so the
            // whole list is sorted again by minutes since midnight. For example, 7:30 gives 450
            // and 8:05 gives 485, so 7:30 comes first. Seconds are ignored, and Collections.sort
            // is stable, so timers with equal hour and minute keep their device order.
            Collections.sort(timings, new Comparator<Timing>() {
                @Override
                public int compare(Timing lhs, Timing rhs) {
                    long lhsTime = lhs.getHour() * 60 + lhs.getMinute();
                    long rhsTime = rhs.getHour() * 60 + rhs.getMinute();
                    return lhsTime > rhsTime ? 1 : lhsTime == rhsTime ? 0 : -1;
                }
            });
            return timings;
        } else {
            // Other devices read only their own timers.
            return selTimingsBySingleDevice(uid, deviceId);
        }
    }

    /**
     * 查询某个智能设备下的定时器
     *
     * @param uid    用户ID
     * @param deviceId 智能设备ID
     */
    public List<Timing> selTimingsBySingleDevice(String uid, String deviceId) {
        List<Timing> timings = new ArrayList<>();
        Cursor c = null;
        synchronized ("lock") {
            try {
                // Unlike selAllTimings, group membership is not filtered here, so timers of a
                // timing group on this device are returned as well, limited to timingType 0.
                c = sDB.rawQuery("select * from timing where uid = ? and deviceId = ? and timingType = 0 and delFlag = 0 order by hour,minute", new String[]{uid, "" + deviceId});
                while (c.moveToNext()) {
                    timings.add(getTiming(c));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timings;
    }

    public List<Timing> selTimingsByTimingGroupId(String uid, String timingGroupId) {
        List<Timing> timings = new ArrayList<>();
        Cursor c = null;
        synchronized ("lock") {
            try {
                // Group members are ordered by showIndex rather than by time, and every timingType
                // is included.
                c = sDB.rawQuery("select * from timing where uid = ? and timingGroupId = ? and delFlag = 0 order by showIndex", new String[]{uid, "" + timingGroupId});
                while (c.moveToNext()) {
                    timings.add(getTiming(c));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timings;
    }

    public Timing selTiming(String uid, String timingId) {
        Timing timing = null;
        synchronized ("lock") {
            // Unlike selTiming(String), there is no timingType filter, so timers of any type are
            // found, but the uid must match.
            String sql = "select * from timing where uid = ? and " + id + " = ? and delFlag = 0";
            String[] param = {uid, "" + timingId};
            Cursor c = null;
            try {
                c = sDB.rawQuery(sql, param);
                // Only the first matching row is mapped. Null is returned when no row matches or
                // the query fails.
                if (c.moveToFirst()) {
                    timing = getTiming(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timing;
    }

    /**
     * 根据指令查询该用户定时器
     *
     * @param uid     用户ID
     * @param command 指令
     */
    public List<Timing> selTimingByCommand(String uid, String command) {
        List<Timing> timings = new ArrayList<>();
        Cursor c = null;
        synchronized ("lock") {
            try {
                // The command must match the stored text exactly, and results come back ordered by
                // hour then minute.
                c = sDB.rawQuery("select * from timing where uid = ? and command = ? and delFlag = 0 order by hour,minute", new String[]{uid, command});
                while (c.moveToNext()) {
                    timings.add(getTiming(c));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timings;
    }

    /**
     * 查询该用户布防或者撤防的定时器.
     *
     * @param uid 用户ID
     */
    public List<Timing> selTimingByUid(String uid) {
        List<Timing> timings = new ArrayList<>();
        Cursor c = null;
        synchronized ("lock") {
            try {
                // The three security command strings are matched exactly; timers with any other
                // command are left out.
                c = sDB.rawQuery("select * from timing" +
                        " where uid = ?" +
                        " and command " +
                        " in ( 'inside security','outside security','cancel security' )" +
                        " and delFlag = 0" +
                        " order by hour,minute", new String[]{uid});
                while (c.moveToNext()) {
                    timings.add(getTiming(c));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timings;
    }

    /**
     * 根据时间获取指定的{@code Timing}对象.
     *
     * @param deviceId 设备ID.
     * @param hour     时.
     * @param minute   分.
     * @param second   秒.
     * @param week     周.
     * @param isPause  是否暂停.
     * @return {@code Timing}.
     */
    public Timing selTiming(String deviceId, int hour, int minute, int second, int week, int isPause) {
        // An empty deviceId returns null before the lock is taken or any query runs.
        if (StringUtil.isEmpty(deviceId)) {
            return null;
        }
        synchronized ("lock") {
            // The numeric criteria are concatenated into the SQL as integer literals while
            // deviceId is bound. Every one must match, so only a timer with the same device,
            // schedule, week and pause state is found.
            String sql = "select * from " + tableName + " where deviceId = ? " +
                    " and hour = " + hour +
                    " and minute = " + minute +
                    " and second = " + second +
                    " and week = " + week +
                    " and isPause = " + isPause +
                    " and timingType = 0" +
                    " and delFlag = 0";
            String[] param = {deviceId};
            Timing timing = null;
            Cursor c = null;
            try {
                c = sDB.rawQuery(sql, param);
                if (c.moveToFirst()) {
                    timing = getTiming(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
            // Returning from inside the synchronized block releases the lock as the method exits.
            return timing;
        }
    }

    public Timing selTiming(String timingId) {
        Timing timing = null;
        synchronized ("lock") {
            // There is no uid filter: the lookup is by timingId alone, limited to ordinary
            // timingType 0 timers.
            String sql = "select * from timing where " + id + " = ? and timingType = 0 and delFlag = 0";
            String[] param = {"" + timingId};
            Cursor c = null;
            try {
                c = sDB.rawQuery(sql, param);
                if (c.moveToFirst()) {
                    timing = getTiming(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timing;
    }

    public Timing selTimingByDeviceId(String deviceId) {
        Timing timing = null;
        synchronized ("lock") {
            // With ascending updateTime, the row returned is the matching timer with the smallest
            // updateTime.
            String sql = "select * from timing where deviceId = ? and timingType = 0 and delFlag = 0 order by updateTime asc";
            String[] param = {deviceId};
            Cursor c = null;
            try {
                c = sDB.rawQuery(sql, param);
                if (c.moveToFirst()) {
                    timing = getTiming(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timing;
    }

    /**
     * 查询订阅定时器.
     *
     * @param uid      用户ID.
     * @param deviceId 智能设备ID.
     * @return {@code List<Timing>}.
     */
    public List<Timing> selSubscribeTimings(String uid, String deviceId) {
        List<Timing> timings = new ArrayList<>();
        Cursor c = null;
        synchronized ("lock") {
            try {
                // Subscription timers are the rows with timingType 2 and isPause 1. Group members
                // are removed in Java after the query rather than in the SQL.
                c = sDB.rawQuery("select * from timing where uid = ? and deviceId = ? and timingType = 2 and isPause = 1 and delFlag = 0 order by hour,minute", new String[]{uid, deviceId});
                while (c.moveToNext()) {
                    Timing timing = getTiming(c);
                    //过滤掉属于定时组的定时器
                    if (TextUtils.isEmpty(timing.getTimingGroupId())) {
                        timings.add(timing);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timings;
    }

    public Timing selSubscribeTiming(String uid, String deviceId, String resourceId, int
            typeId, int isHD, int week, int hour, int minute) {
        Timing timing = null;
        synchronized ("lock") {
            Cursor c = null;
            try {
                // All eight criteria are bound as strings, with the int arguments converted by ""
                // +. Only the first match is used.
                c = sDB.rawQuery("select * from timing where uid = ? and deviceId = ? and resourceId = ? and typeId = ? and isHD = ? and week = ? and hour = ? and minute = ? and isPause = 1 and delFlag = 0", new String[]{uid, deviceId, "" + resourceId, "" + typeId, "" + isHD, "" + week, "" + hour, "" + minute});
                // On a fresh cursor, moveToNext lands on the first row, the same as moveToFirst.
                if (c.moveToNext()) {
                    timing = getTiming(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timing;
    }

    public void updTimings(List<Timing> timings) {
        if (null == timings || timings.size() == 0) {
            return;
        }
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                Timing timing;
                int size = timings.size();
                for (int i = 0; i < size; i++) {
                    timing = timings.get(i);
                    // Update only: a timing with no stored row changes nothing and is not
                    // inserted, unlike in insTiming and updateTimings.
                    String[] whereArgs = {timing.getUid(), "" + timing.getTimingId()};
                    sDB.update("timing", getContentValues(null, timing), "uid=? and " + id + "=?",
                            whereArgs);
                }
                // As in insTimings, reaching this line is what commits the batch. An exception
                // skips it, and every update in the list is undone.
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    public void updTiming(final Timing timing) {
        synchronized ("lock") {
            String[] whereArgs = {timing.getUid(), "" + timing.getTimingId()};
            try {
                // A single update with no transaction of its own; failures are only printed.
                sDB.update("timing", getContentValues(null, timing), "uid=? and " + id + "=?",
                        whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void delTimings(String uid, List<String> timingIds) {
        // An empty uid or an empty list makes the call a no-op.
        if (StringUtil.isEmpty(uid) || null == timingIds || timingIds.isEmpty()) {
            return;
        }

        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                int size = timingIds.size();
                for (int i = 0; i < size; i++) {
                    String timingId = timingIds.get(i);
                    // Rows are removed outright instead of having delFlag set.
                    sDB.execSQL("delete from timing where uid = ? and " + id + " = ?", new String[]{uid, "" + timingId});
                }
                sDB.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    public void delTiming(String timingId) {
        if (StringUtil.isEmpty(timingId)) {
            return;
        }
        synchronized ("lock") {
            try {
                // Deletes by timingId alone, without a uid condition, so matching rows of every
                // uid are removed.
                sDB.execSQL("delete from timing where " + id + "=?", new String[]{"" +
                        timingId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void delTimingGroup(String timingGroupId) {
        if (StringUtil.isEmpty(timingGroupId)) {
            return;
        }
        synchronized ("lock") {
            try {
                // One statement removes every row with this group id, whatever its uid.
                sDB.execSQL("delete from " + tableName + " where timingGroupId=?", new String[]{"" +
                        timingGroupId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public List<Timing> selSceneTiming(String uid, int sceneId) {
        List<Timing> timings = new ArrayList<>();
        Cursor c = null;
        synchronized ("lock") {
            try {
                // Scene timers carry the scene id in value1 and the command scene control. They
                // are ordered down to the second, unlike the other list queries.
                c = sDB.rawQuery("select * from timing where uid = ? and value1 = " + sceneId + " and command = ? and delFlag = 0 order by hour,minute,second", new String[]{uid, "scene control"});
                while (c.moveToNext()) {
                    timings.add(getTiming(c));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
        }
        return timings;
    }

    public Timing selSceneTiming(String uid, int timingSceneId, int hour, int minute, int second, int week, int isPause) {
        if (StringUtil.isEmpty(uid)) {
            return null;
        }
        synchronized ("lock") {
            // Unlike selTiming with a deviceId, this query checks neither command nor timingType,
            // so any timer with value1 equal to timingSceneId and the same schedule matches.
            String sql = "select * from " + tableName + " where uid = ? " +
                    " and hour = " + hour +
                    " and minute = " + minute +
                    " and second = " + second +
                    " and week = " + week +
                    " and isPause = " + isPause +
                    " and value1 = " + timingSceneId +
                    " and delFlag = 0";
            String[] param = {uid};
            Timing timing = null;
            Cursor c = null;
            try {
                c = sDB.rawQuery(sql, param);
                if (c.moveToFirst()) {
                    timing = getTiming(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(c);
            }
            return timing;
        }
    }

    /**
     * 构建语句参数
     */
    private ContentValues getContentValues(ContentValues values, Timing timing) {
        // Every caller in this class passes null, so a new ContentValues is built each time; an
        // object passed in would be cleared and reused.
        if (null == values) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // The inherited addCommon columns go in first, then the timing fields. Keep this list in
        // step with getTiming, or a column will be saved but not read back, or read but never
        // saved.
        addCommon(values, timing);
        values.put(id, timing.getTimingId());
        values.put("name", timing.getName());
        values.put("deviceId", timing.getDeviceId());
        values.put("timingGroupId", timing.getTimingGroupId());
        values.put("showIndex", timing.getShowIndex());
        values.put("command", timing.getCommand());
        values.put("value1", timing.getValue1());
        values.put("value2", timing.getValue2());
        values.put("value3", timing.getValue3());
        values.put("value4", timing.getValue4());
        values.put("isPause", timing.getIsPause());
        values.put("hour", timing.getHour());
        values.put("minute", timing.getMinute());
        values.put("second", timing.getSecond());
        values.put("week", timing.getWeek());
        values.put("freq", timing.getFreq());
        values.put("pluseNum", timing.getPluseNum());
        values.put("pluseData", timing.getPluseData());
        values.put("timingType", timing.getTimingType());
        values.put("resourceId", timing.getResourceId());
        values.put("typeId", timing.getTypeId());
        values.put("isHD", timing.getIsHD());
        return values;
    }

    private Timing getTiming(Cursor c) {
        Timing timing = new Timing();
        setCommon(timing, c);
        // Reads by column name from the cursor's current row, so the caller must position the
        // cursor before calling.
        String timingId = c.getString(c.getColumnIndex(id));
        String name = c.getString(c.getColumnIndex("name"));
        String deviceId = c.getString(c.getColumnIndex("deviceId"));
        String timingGroupId = c.getString(c.getColumnIndex("timingGroupId"));
        int showIndex = c.getInt(c.getColumnIndex("showIndex"));
        String command = c.getString(c.getColumnIndex("command"));
        int value1 = c.getInt(c.getColumnIndex("value1"));
        int value2 = c.getInt(c.getColumnIndex("value2"));
        int value3 = c.getInt(c.getColumnIndex("value3"));
        int value4 = c.getInt(c.getColumnIndex("value4"));
        int isPause = c.getInt(c.getColumnIndex("isPause"));
        int hour = c.getInt(c.getColumnIndex("hour"));
        int minute = c.getInt(c.getColumnIndex("minute"));
        int second = c.getInt(c.getColumnIndex("second"));
        int week = c.getInt(c.getColumnIndex("week"));
        int freq = c.getInt(c.getColumnIndex("freq"));
        int pluseNum = c.getInt(c.getColumnIndex("pluseNum"));
        String pluseData = c.getString(c.getColumnIndex("pluseData"));
        int timingType = c.getInt(c.getColumnIndex("timingType"));
        String resourceId = c.getString(c.getColumnIndex("resourceId"));
        int typeId = c.getInt(c.getColumnIndex("typeId"));
        int isHD = c.getInt(c.getColumnIndex("isHD"));
        timing.setTimingId(timingId);
        timing.setName(name);
        timing.setDeviceId(deviceId);
        timing.setTimingGroupId(timingGroupId);
        timing.setShowIndex(showIndex);
        timing.setCommand(command);
        timing.setValue1(value1);
        timing.setValue2(value2);
        timing.setValue3(value3);
        timing.setValue4(value4);
        timing.setIsPause(isPause);
        timing.setHour(hour);
        timing.setMinute(minute);
        timing.setSecond(second);
        timing.setWeek(week);
        timing.setFreq(freq);
        timing.setPluseNum(pluseNum);
        timing.setPluseData(pluseData);
        timing.setTimingType(timingType);
        timing.setResourceId(resourceId);
        timing.setTypeId(typeId);
        timing.setIsHD(isHD);
        return timing;
    }
}
