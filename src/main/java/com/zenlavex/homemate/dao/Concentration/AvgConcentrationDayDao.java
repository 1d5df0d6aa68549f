/*
 * Keeps a local SQLite table of per-day sensor summaries (averages and min/max of CO, HCHO,
 * temperature and humidity) in step with a list of AvgConcentrationDay records, and reads them
 * back. updAvgConcentrationDays runs one transaction in which each record's row, matched on
 * userId, uid and day, is deleted, updated or inserted. getContentValues maps a record to columns
 * for those writes, and getAvgConcentrationDay maps a row back for selAvgConcentrationDays. Both
 * public methods hold the monitor of the interned literal "lock", shared by every synchronized
 * ("lock") block in these DAOs, so these reads and writes never overlap one another; sDB comes
 * from BaseDao.
 */
package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AvgConcentrationDayDao extends BaseDao{

    /**
     * Table used by every statement here; a row is identified by its userId, uid and day columns
     * together.
     */
    private final static String TABLENAME = "sensorDataDay";
    /**
     * Column name used both as a ContentValues key and as the sort column in
     * selAvgConcentrationDays.
     */
    private final static String DAY = "day";

    public AvgConcentrationDayDao() {}

    /**
     * 将数据更新到本地
     * @param avgConcentrationDays
     * @return 更新时间
     */
    public long updAvgConcentrationDays(List<AvgConcentrationDay> avgConcentrationDays){
        // A null or empty list never touches the database and falls through to return 0.
        if (avgConcentrationDays != null && !avgConcentrationDays.isEmpty()){
            // Ends as the largest getLatestUpdateTime() in the batch, so records with 3, 8 and 5
            // give 8; it is reset to 0 when any statement throws, which makes 0 the signal of a
            // rolled-back batch.
            long keepLastUpdateTime = 0;
            synchronized ("lock"){
                Cursor cursor = null;
                try {
                    // The whole list commits as one unit: endTransaction in finally commits only
                    // if setTransactionSuccessful was reached, and otherwise undoes every change
                    // made by this call.
                    sDB.beginTransaction();
                    int size = avgConcentrationDays.size();

                    for (int i=0; i<size; i++) {

                        AvgConcentrationDay avgConcentrationDay = avgConcentrationDays.get(i);
                        keepLastUpdateTime = Math.max(keepLastUpdateTime, avgConcentrationDay.getLatestUpdateTime());

                        // The day value is turned into a string with +"" because rawQuery binds
                        // only String arguments.
                        String sql = "select * from " + TABLENAME + " where userId = ? and uid = ? and day = ?";

                        String[] params = new String[]{
                                avgConcentrationDay.getUserId(),
                                avgConcentrationDay.getUid(),
                                avgConcentrationDay.getDay()+""};
                        cursor = sDB.rawQuery(sql, params);

                        // The cursor stays open across the write and is closed at the end of
                        // this iteration.
                        if (cursor.moveToFirst()){
                            // The same three key values as the lookup, reused as the WHERE
                            // arguments of the delete or update.
                            params = new String[]{
                                    avgConcentrationDay.getUserId(),
                                    avgConcentrationDay.getUid(),
                                    avgConcentrationDay.getDay()+""};

                            // delFlag 1 deletes an existing row; any other delFlag overwrites it
                            // with the record's values.
                            if (avgConcentrationDay.getDelFlag() == 1) {
                                sql = "delete from " + TABLENAME + " where userId = ? and uid = ? and day = ?";
                                sDB.execSQL(sql, params);
                            } else {
                                // The update writes every column from the record, including the
                                // key columns and delFlag, not only changed values.
                                ContentValues values = getContentValues(null, avgConcentrationDay);
                                sql = "userId = ? and uid=? and day=?";
                                sDB.update(TABLENAME, values, sql, params);
                            }
                        } else {
                            // A deleted record with no local row is skipped, so the table is left
                            // unchanged for it.
                            if(avgConcentrationDay.getDelFlag() != 1){
                                ContentValues values = getContentValues(null, avgConcentrationDay);
                                sDB.insert(TABLENAME, null, values);
                            }
                        }

                        // The closeCursor in finally handles the cursor of an iteration that threw
                        // before reaching this line.
                        DBHelper.closeCursor(cursor);

                    }

                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    // The exception is printed and swallowed; the caller learns of it only through
                    // the 0 return.
                    e.printStackTrace();
                    keepLastUpdateTime = 0;
                } finally {
                    DBHelper.closeCursor(cursor);
                    sDB.endTransaction();
                }
            }
            return keepLastUpdateTime;
        }

        return 0;
    }

    /**
     * 获取本地 avgConcentrationDays
     */
    public List<AvgConcentrationDay> selAvgConcentrationDays(String userId,String uid){
        List<AvgConcentrationDay> avgConcentrationDays = new ArrayList<>();
        // An empty uid returns an empty list without a query; userId is not checked.
        if (StringUtil.isEmpty(uid)){
            return avgConcentrationDays;
        }
        synchronized ("lock"){
            Cursor cursor = null;
            try {
                // Only rows with delFlag 0 are returned, ordered by the day column from highest to
                // lowest.
                String sql = "select * from " + TABLENAME + " where userId = ? and uid = ? " +
                        " and delFlag = 0 order by " + DAY + " desc ";

                cursor = sDB.rawQuery(sql, new String[]{userId, uid});
                while (cursor.moveToNext()){
                    AvgConcentrationDay avgConcentrationDay = getAvgConcentrationDay(cursor);
                    avgConcentrationDays.add(avgConcentrationDay);
                }
            } catch (Exception e) {
                // Rows read before an exception stay in the list, so a failure yields a partial
                // result rather than an error.
                e.printStackTrace();
            }finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return avgConcentrationDays;
    }


    /**
     * Builds one record from the cursor's current row, so the caller must already have moved onto
     * a row; columns are found by name, so table column order does not matter.
     */
    private AvgConcentrationDay getAvgConcentrationDay(Cursor cursor){
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));

        // delFlag and updateTime are not locals but fields this class inherits from BaseDao, so
        // each row read overwrites them before they go into the constructor.
        delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
        String avgConcentrationDayId = cursor.getString(cursor.getColumnIndex("sensorDataDayId"));

        float avgCO = cursor.getFloat(cursor.getColumnIndex("avgCO"));
        float avgHCHO = cursor.getFloat(cursor.getColumnIndex("avgHCHO"));
        float avgTemp = cursor.getFloat(cursor.getColumnIndex("avgTemp"));
        float avgHumidity = cursor.getFloat(cursor.getColumnIndex("avgHumidity"));

        int minCO = cursor.getInt(cursor.getColumnIndex("minCO"));
        int maxCO = cursor.getInt(cursor.getColumnIndex("maxCO"));
        int minHCHO = cursor.getInt(cursor.getColumnIndex("minHCHO"));
        int maxHCHO = cursor.getInt(cursor.getColumnIndex("maxHCHO"));
        int minTemp = cursor.getInt(cursor.getColumnIndex("minTemp"));
        int maxTemp = cursor.getInt(cursor.getColumnIndex("maxTemp"));
        int minHumidity = cursor.getInt(cursor.getColumnIndex("minHumidity"));
        int maxHumidity = cursor.getInt(cursor.getColumnIndex("maxHumidity"));

        String day = cursor.getString(cursor.getColumnIndex(DAY));

        return new AvgConcentrationDay(uid,userId,deviceId,delFlag,updateTime,
                avgCO, avgHCHO, avgTemp, avgHumidity,
                minCO, maxCO, minHCHO, maxHCHO,
                minTemp, maxTemp, minHumidity, maxHumidity,
                avgConcentrationDayId, day);

    }


    /**
     * A passed-in ContentValues is cleared and reused, and null gets a new one;
     * updAvgConcentrationDays always passes null. Column names here must match those read in
     * getAvgConcentrationDay.
     */
    public ContentValues getContentValues(ContentValues values, AvgConcentrationDay av){
        if (values == null){
            values = new ContentValues();
        }else {
            values.clear();
        }

        values.put("uid", av.getUid());
        values.put("userId", av.getUserId());
        values.put("deviceId", av.getDeviceId());
        values.put("delFlag", av.getDelFlag());
        values.put("updateTime", av.getUpdateTime());

        // The record's id is stored under the sensorDataDayId column, the same column
        // getAvgConcentrationDay reads it back from.
        values.put("sensorDataDayId", av.getAvgConcentrationDayId());

        values.put("avgCO", av.getAvgCO());
        values.put("avgHCHO", av.getAvgHCHO());
        values.put("avgTemp", av.getAvgTemp());
        values.put("avgHumidity", av.getAvgHumidity());

        values.put("minCO",av.getMinCO());
        values.put("maxCO", av.getMaxCO());
        values.put("minHCHO", av.getMinHCHO());
        values.put("maxHCHO", av.getMaxHCHO());
        values.put("minTemp", av.getMinTemp());
        values.put("maxTemp", av.getMaxTemp());
        values.put("minHumidity", av.getMinHumidity());
        values.put("maxHumidity", av.getMaxHumidity());

        values.put(DAY, av.getDay());

        return values;
    }
}
