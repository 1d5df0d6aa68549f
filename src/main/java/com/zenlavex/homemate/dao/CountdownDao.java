/*
 * Reads and writes countdown rows in a SQLite table, keyed by the pair of uid and countdownId.
 * Writes turn a Countdown into ContentValues through getContentValues, and reads turn each cursor
 * row back through getCountdown, so the two must name the same columns. Every public method runs
 * inside synchronized on the string literal "lock". Because literals are interned, that is one
 * monitor shared with DayStatusDao and with any other block locking the same literal. Batch
 * methods wrap their loop in one transaction and mark it successful only after the last row, so an
 * exception rolls back the whole batch. Most errors are printed and swallowed rather than reported
 * to the caller.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/** 倒计时Dao
 * Countdown data access object.
 */
public class CountdownDao extends BaseDao {

    /**
     * Sets the inherited key column and table name that every query below concatenates into its
     * SQL, so changing either changes all statements at once.
     */
    public CountdownDao() {
        id = "countdownId";
        tableName = "countdown";
    }

    /**
     * Insert/update a countdown.
     *
     * @param countdown Specific countdown.
     */
    public void insCountdown(Countdown countdown) {
        // Upsert by lookup: a select on uid and countdownId decides between update and insert. The
        // lock spans both the select and the write, so another writer holding the same lock cannot
        // insert the same pair in between.
        synchronized ("lock") {
            // The id is turned into text with "" +, so a null id is bound as the string "null".
            Cursor cursor = sDB.rawQuery("select * from " + tableName + " where " + "uid"
                    + " = ? and " + id + " = ?", new String[]{countdown.getUid(), "" +
                    countdown.getCountdownId()});
            try {
                // Any matching row counts, whatever its delFlag, because this select does not
                // filter on it; the row is then overwritten with every column from
                // getContentValues.
                if (cursor.moveToFirst()) {
                    sDB.update(tableName, getContentValues(null, countdown), "uid"
                                    + "=? and " + id + "=?",
                            new String[]{countdown.getUid(), "" + countdown.getCountdownId()});
                } else {
                    sDB.insert(tableName, null, getContentValues(null, countdown));
                }
            } catch (Exception e) {
                // A failed write is only printed, and the caller gets no signal; the finally block
                // still closes the cursor.
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * Insert multiple countdowns.
     *
     * @param countdowns Countdown list.
     */
    public void insCountdowns(List<Countdown> countdowns) {
        // Null or empty input returns at once, without locking or opening a transaction.
        if (countdowns != null && !countdowns.isEmpty()) {
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    for (int i = 0, size = countdowns.size(); i < size; i++) {
                        // Plain insert with no existence check. SQLiteDatabase.insert reports a
                        // rejected row by returning -1 instead of throwing, so such a row is
                        // passed over and the loop goes on.
                        sDB.insert(tableName, null, getContentValues(null, countdowns.get(i)));
                    }
                    // Reached only if no exception escaped the loop; without it, endTransaction
                    // rolls back every insert of the batch.
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sDB.endTransaction();
                }
            }
        }
    }

    /**
     * 更新倒计时,会做增删改操作,所以delFlag=1时,也要处理,根据需求删除或处理
     *
     * @param countdowns 倒计时列表
     * @return 列表中最大的更新时间
     */
    public long updateCountdowns(List<Countdown> countdowns) {
        // Null or empty input returns 0 without touching the database, and so does a failed
        // batch; otherwise the result is the largest updateTime in the list, e.g. 5, 9, 7 gives 9.
        if (countdowns != null && !countdowns.isEmpty()) {
            long updateTime = 0;
            // The lock is taken before beginTransaction and released after endTransaction, so no
            // other caller on the same lock sees a half-applied batch.
            synchronized ("lock") {
                try {
                    sDB.beginTransaction();
                    for (int i = 0, size = countdowns.size(); i < size; i++) {
                        Countdown countdown = countdowns.get(i);
                        MyLogger.kLog().d(countdown);
                        //记录最大的更新时间并返回
                        updateTime = Math.max(updateTime, countdown.getUpdateTime());
                        int delFlag = countdown.getDelFlag();
                        // One lookup per item inside the shared transaction. The inner finally
                        // closes each cursor before the next item, so cursors do not pile up over
                        // a long list, and exceptions still reach the outer catch.
                        Cursor cursor = sDB.rawQuery("select * from " + tableName + " where " + "uid"
                                + " = ? and " + id + " = ?", new String[]{countdown.getUid(), "" +
                                countdown.getCountdownId()});
                        try {
                            if (cursor.moveToFirst()) {
                                //uid 和 countdownId 确定一条记录
                                if (delFlag == 1) {
                                    // An existing row with delFlag 1 is removed outright rather
                                    // than kept with the flag, so the select methods below never
                                    // return it again.
                                    sDB.execSQL("delete from " + tableName + " where " + "uid"
                                            + " = ? and " + id + " = ?", new String[]{countdown
                                            .getUid(), "" + countdown.getCountdownId()});
                                } else {
                                    // An existing row with any other delFlag is overwritten with
                                    // the item's columns.
                                    sDB.update(tableName, getContentValues(null, countdown),
                                            "uid" + "=? and " + id + "=?",
                                            new String[]{countdown.getUid(), "" + countdown.getCountdownId()});
                                }
                            } else {
                                // An absent row with delFlag 1 is skipped, so nothing is stored
                                // for a countdown that is already deleted. For example, delFlag 0
                                // with no row gives an insert, and delFlag 1 with no row gives
                                // nothing.
                                if (delFlag != 1) {
                                    sDB.insert(tableName, null, getContentValues(null, countdown));
                                }
                            }
                        } finally {
                            DBHelper.closeCursor(cursor);
                        }
                    }
                    // Marks the batch for commit only after every item has gone through. An
                    // exception from any item jumps to the catch, which zeroes updateTime, and
                    // endTransaction then rolls back all earlier items.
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
     * Get all countdowns.
     *
     * @param uid User id.
     * @return Countdown list sort by countdown time.
     */
    public List<Countdown> selAllCountdowns(String uid) {
        List<Countdown> countdowns;
        synchronized ("lock") {
            countdowns = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Returns only rows not flagged deleted, ascending by time. The list is never
                // null: on error it holds whatever rows were read before the failure.
                cursor = sDB.rawQuery("select * from " + tableName + " where " + "uid" +
                        " = ? and " + "delFlag" + " = 0 order by " +
                        "time", new String[]{uid});
                // moveToNext walks every matching row, and getCountdown reads the row the cursor
                // currently points at.
                while (cursor.moveToNext()) {
                    countdowns.add(getCountdown(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return countdowns;
    }

    /**
     * Get countdowns of specific device.
     *
     * @param uid      User id.
     * @param deviceId Device ID.
     * @return Countdown list of specific device sort by countdown time.
     */
    public List<Countdown> selCountdownsByDevice(String uid, String deviceId) {
        List<Countdown> countdowns;
        synchronized ("lock") {
            countdowns = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Same as selAllCountdowns with an extra deviceId filter; "" + turns a null
                // deviceId into the text "null".
                cursor = sDB.rawQuery("select * from " + tableName + " where " + "uid" +
                        " = ? and " + "deviceId" +
                        " = ? and " + "delFlag" + " = 0 order by " +
                        "time", new String[]{uid, "" + deviceId});
                while (cursor.moveToNext()) {
                    countdowns.add(getCountdown(cursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return countdowns;
    }

    /**
     * 传入用户ID和倒计时ID，可获取到对应倒计时的详细信息。
     *
     * @param uid 用户ID
     * @param id  倒计时ID
     * @return 对应的倒计时，没有则为null
     */
    public Countdown selCountdown(String uid, String id) {
        Countdown countdown = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // this.id is the key column name, while the parameter id shadows it and supplies
                // the bound value. Only the first matching row that is not flagged deleted is
                // returned.
                cursor = sDB.rawQuery("select * from " + tableName + " where " + "uid" + " = ? and " +
                        this.id + " = ? and " + "delFlag" + " = 0", new String[]{uid, "" + id});
                if (cursor.moveToFirst()) {
                    countdown = getCountdown(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return countdown;
    }

    /**
     * 按设备、倒计时时间、开始时间和暂停状态查找倒计时
     *
     * @param deviceId  设备ID
     * @param time      倒计时时间
     * @param startTime 开始时间
     * @param isPause   暂停状态
     * @return 对应的倒计时，没有则为null
     */
    public Countdown selCountdown(String deviceId, int time, int startTime, int isPause) {
        // When StringUtil.isEmpty reports the deviceId empty, null is returned before any lock or
        // query.
        if (StringUtil.isEmpty(deviceId)) return null;
        synchronized ("lock") {
            Cursor cursor = null;
            Countdown countdown = null;
            try {
                // The three ints are concatenated into the SQL as literals, while deviceId is
                // bound. There is no uid filter, so a match from any user can be returned, and
                // with several matches only the first one the cursor yields.
                cursor = sDB.rawQuery("select * from " + tableName + " where "
                        + "deviceId" + " = ? "
                        + " and " + "time" + " = " + time
                        + " and " + "isPause" + " = " + isPause
                        + " and " + "startTime" + " = " + startTime
                        + " and " + "delFlag" + " = 0",
                        new String[]{deviceId});
                if (cursor.moveToFirst()) {
                    countdown = getCountdown(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            // Returning inside the synchronized block still releases the lock, after the finally
            // block has closed the cursor.
            return countdown;
        }
    }

    /**
     * 传入倒计时ID，可获取到对应倒计时的详细信息。
     *
     * @param id 倒计时ID
     * @return 对应的倒计时，没有则为null
     */
    public Countdown selCountdown(String id) {
        Countdown countdown = null;
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Looks up by countdownId alone, across all users. If two users share an id,
                // whichever row the cursor yields first is returned.
                cursor = sDB.rawQuery("select * from " + tableName + " where " +
                        this.id + " = ? and " + "delFlag" + " = 0", new String[]{"" + id});
                if (cursor.moveToFirst()) {
                    countdown = getCountdown(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return countdown;
    }

    /**
     * Update countdowns.
     *
     * @param countdowns Countdown list.
     */
    public void updCountdowns(List<Countdown> countdowns) {
        // A null or empty list returns without locking.
        if (countdowns == null || countdowns.size() == 0) {
            return;
        }

        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (int i = 0, size = countdowns.size(); i < size; i++) {
                    Countdown countdown = countdowns.get(i);
                    // Update only: an item with no matching uid and countdownId changes zero rows
                    // and is not inserted, unlike in insCountdown.
                    sDB.update(tableName, getContentValues(null, countdown),
                            "uid" + "=? and " + id + "=?",
                            new String[]{countdown.getUid(), "" + countdown.getCountdownId()});
                }
                sDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                sDB.endTransaction();
            }
        }
    }

    /**
     * Update a countdown.
     *
     * @param countdown Specific countdown.
     */
    public void updCountdown(Countdown countdown) {
        synchronized ("lock") {
            // String.format only fills in the column names; the values stay bound through
            // whereArgs.
            String where = String.format("%s=? and %s=?", "uid", id);
            String[] whereArgs = {countdown.getUid(), "" + countdown.getCountdownId()};
            try {
                // A single update outside any transaction; when no row matches, nothing changes
                // and no error is raised.
                sDB.update(tableName, getContentValues(null, countdown), where, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete the corresponding countdown with specified uid.
     *
     * @param uid User ID.
     * @param countdownIds Countdown id.
     */
    public void delCountdowns(String uid, List<String> countdownIds) {
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        if (countdownIds == null || countdownIds.isEmpty()) {
            return;
        }

        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                for (int i = 0, size = countdownIds.size(); i < size; i++) {
                    String countdownId = countdownIds.get(i);
                    // Hard delete, whatever the row's delFlag.
                    sDB.execSQL("delete from " + tableName + " where " + "uid" + " = ? and " +
                            id + " = ?", new String[]{uid, "" + countdownId});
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
     * Delete a countdown with specific id.
     *
     * @param uid         User ID.
     * @param countdownId Countdown ID.
     */
    public void delCountdown(String uid, String countdownId) {
        // An empty uid returns without deleting anything.
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        synchronized ("lock") {
            try {
                // One statement with no transaction; a countdownId with no row deletes nothing and
                // raises no error.
                sDB.execSQL("delete from " + tableName + " where " + "uid" + " = ? and " +
                        id + "=?", new String[]{uid, "" + countdownId});
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * CVT the specified countdown to the content values.
     *
     * @param values The content values.
     * @param countdown The countdown.
     * @return The content values.
     */
    private ContentValues getContentValues(ContentValues values, Countdown countdown) {
        // A passed ContentValues is cleared and reused, and null gets a fresh one; every caller in
        // this class passes null.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        // addCommon fills its columns before the countdown's own ones. The names put here must
        // match the ones getCountdown reads, or a round trip loses fields.
        addCommon(values, countdown);
        // The key column name follows the id field set in the constructor.
        values.put(id, countdown.getCountdownId());
        values.put("deviceId", countdown.getDeviceId());
        values.put("name", countdown.getName());
        values.put("command", countdown.getCommand());
        values.put("value1", countdown.getValue1());
        values.put("value2", countdown.getValue2());
        values.put("value3", countdown.getValue3());
        values.put("value4", countdown.getValue4());
        values.put("isPause", countdown.getIsPause());
        values.put("time", countdown.getTime());
        values.put("startTime", countdown.getStartTime());
        values.put("freq", countdown.getFreq());
        values.put("pluseNum", countdown.getPluseNum());
        values.put("pluseData", countdown.getPluseData());
        return values;
    }

    private Countdown getCountdown(Cursor cursor) {
        Countdown countdown = new Countdown();
        // setCommon fills the countdown from the cursor before the countdown's own columns are
        // read below.
        setCommon(countdown, cursor);
        // Reads the key column through the id field, matching the name getContentValues writes.
        String id = cursor.getString(cursor.getColumnIndex(this.id));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        String command = cursor.getString(cursor.getColumnIndex("command"));
        int value1 = cursor.getInt(cursor.getColumnIndex("value1"));
        int value2 = cursor.getInt(cursor.getColumnIndex("value2"));
        int value3 = cursor.getInt(cursor.getColumnIndex("value3"));
        int value4 = cursor.getInt(cursor.getColumnIndex("value4"));
        int isPause = cursor.getInt(cursor.getColumnIndex("isPause"));
        int time = cursor.getInt(cursor.getColumnIndex("time"));
        int startTime = cursor.getInt(cursor.getColumnIndex("startTime"));
        int freq = cursor.getInt(cursor.getColumnIndex("freq"));
        int pluseNum = cursor.getInt(cursor.getColumnIndex("pluseNum"));
        String pluseData = cursor.getString(cursor.getColumnIndex("pluseData"));
        countdown.setCountdownId(id);
        countdown.setName(name);
        countdown.setDeviceId(deviceId);
        countdown.setCommand(command);
        countdown.setValue1(value1);
        countdown.setValue2(value2);
        countdown.setValue3(value3);
        countdown.setValue4(value4);
        countdown.setIsPause(isPause);
        countdown.setTime(time);
        countdown.setStartTime(startTime);
        countdown.setFreq(freq);
        countdown.setPluseNum(pluseNum);
        countdown.setPluseData(pluseData);
        return countdown;
    }

}
