/*
 * Stores greeting texts per weekday and time range in the greetings table, mapping Greeting
 * objects to rows with getContentValues and back with getGreeting. Writers either append a batch
 * or wipe the table, each inside one transaction. Readers find a greeting by its exact range, by a
 * time that falls inside a range, or read the version stored for a weekday. All access is
 * serialized on the same interned "lock" literal that GatewayServerDao uses, and exceptions are
 * printed and swallowed.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Greeting;
import com.zenlavex.homemate.data.DBHelper;

import java.util.List;

public class GreetingDao extends BaseDao {

    /**
     * Only tableName is set here; the statements below name the greetings table directly.
     */
    public GreetingDao() {
        super();
        tableName = "greetings";
    }

    public void insGreetings(List<Greeting> greetings) {
        if (greetings != null && !greetings.isEmpty()) {
            synchronized ("lock") {
                try {
                    // The inner finally always ends the transaction and the outer catch only logs,
                    // so a failing insert rolls back the whole batch.
                    sDB.beginTransaction();
                    try {
                        int size = greetings.size();
                        for (int i = 0; i < size; i++) {
                            Greeting greeting = greetings.get(i);
                            // Rows are appended without any existence check, so inserting the same
                            // week and range twice gives two rows. clearGreetings is the only
                            // removal in this class.
                            sDB.insert("greetings", null, getContentValues(null, greeting));
                        }
                        sDB.setTransactionSuccessful();
                    } finally {
                        sDB.endTransaction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void clearGreetings() {
        synchronized ("lock") {
            try {
                sDB.beginTransaction();
                try {
                    // A null where clause deletes every row.
                    sDB.delete("greetings", null, null);
                    sDB.setTransactionSuccessful();
                } finally {
                    sDB.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询针对开始时间和结束时间周的问候语
     *
     * @param week      表示周几
     * @param startTime
     * @param endTime
     * @return
     */
    public Greeting selGreeting(int week, String startTime, String endTime) {
        synchronized ("lock") {
            Cursor cursor = null;
            Greeting greeting = null;
            try {
                cursor = sDB.rawQuery("select * from greetings where week = ? and startTime = ? and endTime = ?",
                        new String[]{week + "", startTime, endTime});
                if (cursor.moveToFirst()) {
                    greeting = getGreeting(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return greeting;
        }
    }

    /**
     * 查询周，时间点
     *
     * @param week 周一、二、三、四、五、六、日
     * @param time 设定好的时间段内。eg.：0001
     * @return
     */
    public Greeting selGreeting(int week, int time) {
        synchronized ("lock") {
            Cursor cursor = null;
            Greeting greeting = null;
            try {
                // Fetches every range of the weekday and scans them in cursor order.
                cursor = sDB.rawQuery("select * from greetings where week = ?",
                        new String[]{week + ""});
                while (cursor.moveToNext()) {
                    greeting = getGreeting(cursor);
                    //查询的是时分
                    String startTime = greeting.getStartTime();
                    String endTime = greeting.getEndTime();
                    //拆分00:01这种格式的时间
                    String[] startStrings = startTime.split(":");
                    String[] endStrings = endTime.split(":");
                    //拼接在一起
                    int longStartTime = Integer.valueOf(startStrings[0]) * 100 + Integer.valueOf(startStrings[1]);
                    int longEndTime = Integer.valueOf(endStrings[0]) * 100 + Integer.valueOf(endStrings[1]);
                    // If no range contains time, the loop ends with greeting holding the last row
                    // read, not null; only a weekday with no rows returns null. A time string
                    // without a colon leaves index 1 missing, and the exception is caught below,
                    // returning the greeting just parsed.
                    if (time >= longStartTime && time < longEndTime) {
                        //找到在问候语的时间段范围内的则返回
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return greeting;
        }
    }


    /**
     * 查询描述当前周的问候语的版本
     *
     * @param week
     * @return
     */
    public int selGreetingVersion(int week) {
        synchronized ("lock") {
            int greetingVersion = 0;
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from greetings where week = ?",
                        new String[]{week + ""});
                // Only the first row of the weekday supplies the version; a weekday with no rows
                // returns 0.
                if (cursor.moveToFirst()) {
                    Greeting greeting = getGreeting(cursor);
                    if (greeting != null) {
                        greetingVersion = greeting.getGreetingVersion();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
            return greetingVersion;
        }
    }

    /**
     * 填充ContentValues
     *
     * @param values
     * @param greeting
     * @return
     */
    private ContentValues getContentValues(ContentValues values, Greeting greeting) {
        if (null == values) {
            values = new ContentValues();
        } else {
            //先清除values,再重新设置values的值
            values.clear();
        }
        // week and greetingVersion are stored as ints, and the text goes to the greetingText
        // column, which is the name getGreeting reads back.
        values.put("week", greeting.getWeek());
        values.put("startTime", greeting.getStartTime());
        values.put("endTime", greeting.getEndTime());
        values.put("greetingText", greeting.getText());
        values.put("greetingVersion", greeting.getGreetingVersion());
        return values;
    }

    /**
     * 获取Greeting对象
     *
     * @param cursor
     * @return
     */
    private Greeting getGreeting(Cursor cursor) {
        Greeting greeting = new Greeting();
        // Columns are read by name, so the cursor must come from a select * on greetings.
        int week = cursor.getInt(cursor.getColumnIndex("week"));
        String startTime = cursor.getString(cursor.getColumnIndex("startTime"));
        String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
        String text = cursor.getString(cursor.getColumnIndex("greetingText"));
        int greetingVersion = cursor.getInt(cursor.getColumnIndex("greetingVersion"));
        greeting.setWeek(week);
        greeting.setStartTime(startTime);
        greeting.setEndTime(endTime);
        greeting.setGreetingVersion(greetingVersion);
        greeting.setText(text);
        return greeting;
    }
}
