/*
 * Keeps a local SQLite table of per-month sensor summaries in step with a list of
 * AvgConcentrationMonth records and reads them back. updAvgConcentrationMonths works through the
 * list inside one transaction, looking up each row by userId, uid and month and then deleting,
 * updating or inserting it. getContentValues turns a record into columns for those writes, and
 * getAvgConcentrationMonth turns a row back into a record for selAvgConcentrationMonths. Both
 * public methods synchronize on the interned literal "lock", the same monitor as every
 * synchronized ("lock") block in these DAOs, and use the sDB handle from BaseDao.
 */
package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AvgConcentrationMonthDao extends BaseDao{

    /**
     * Table used by every statement here; a row is identified by its userId, uid and month columns
     * together.
     */
    private final static String TABLENAME = "sensorDataMonth";
    /**
     * Column name used as a ContentValues key and as the sort column in selAvgConcentrationMonths.
     */
    private final static String MONTH = "month";

    public AvgConcentrationMonthDao() {}

    /**
     * 将数据更新到本地
     * @param avgConcentrationMonths
     * @return 更新时间
     */
    public long updAvgConcentrationMonths(List<AvgConcentrationMonth> avgConcentrationMonths){
        // A null or empty list skips the database and returns 0.
        if (avgConcentrationMonths != null && !avgConcentrationMonths.isEmpty()){
            // Holds the largest getLatestUpdateTime() seen: for 12, 4 and 30 it ends at 30. It
            // drops to 0 if any statement throws, so a rolled-back batch reports 0.
            long keepLastUpdateTime = 0;
            synchronized ("lock"){
                Cursor cursor = null;
                try {
                    // Every change in this call commits together; without
                    // setTransactionSuccessful, endTransaction in finally rolls all of them back.
                    sDB.beginTransaction();
                    int size = avgConcentrationMonths.size();

                    for (int i=0; i<size; i++) {

                        AvgConcentrationMonth avMonth = avgConcentrationMonths.get(i);
                        keepLastUpdateTime = Math.max(keepLastUpdateTime, avMonth.getLatestUpdateTime());

                        // month is made a string with +"" since rawQuery takes only String bind
                        // arguments.
                        String sql = "select * from " + TABLENAME + " where userId = ? and uid = ? and month = ?";

                        String[] params = new String[]{
                                avMonth.getUserId(),
                                avMonth.getUid(),
                                avMonth.getMonth()+""};
                        cursor = sDB.rawQuery(sql, params);

                        if (cursor.moveToFirst()){
                            // Rebuilt with the same key values, to serve as WHERE arguments for
                            // the delete or update.
                            params = new String[]{
                                    avMonth.getUserId(),
                                    avMonth.getUid(),
                                    avMonth.getMonth()+""};

                            // delFlag 1 removes an existing row; any other value overwrites the
                            // row with the record.
                            if (avMonth.getDelFlag() == 1) {
                                sql = "delete from " + TABLENAME + " where userId = ? and uid = ? and month = ?";
                                sDB.execSQL(sql, params);
                            } else {
                                // Every column is rewritten from the record, including key columns
                                // and delFlag.
                                ContentValues values = getContentValues(null, avMonth);
                                sql = "userId = ? and uid=? and month=?";
                                sDB.update(TABLENAME, values, sql, params);
                            }
                        } else {
                            // A deleted record whose row is not stored locally is ignored.
                            if(avMonth.getDelFlag() != 1){
                                ContentValues values = getContentValues(null, avMonth);
                                sDB.insert(TABLENAME, null, values);
                            }
                        }
                        // Closes this iteration's cursor; the closeCursor in finally handles one
                        // left open when a statement throws mid-loop.
                        DBHelper.closeCursor(cursor);
                    }

                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    // The exception is printed and swallowed; only the 0 return tells the caller
                    // the batch failed.
                    e.printStackTrace();
                    keepLastUpdateTime = 0;
                } finally {
                    // The transaction is ended first and the cursor closed afterwards; both run
                    // whether or not the loop finished.
                    sDB.endTransaction();
                    DBHelper.closeCursor(cursor);
                }
            }
            return keepLastUpdateTime;
        }

        return 0;
    }

    /**
     * 获取本地 avgConcentrationMonths
     */
    public List<AvgConcentrationMonth> selAvgConcentrationMonths(String userId,String uid){
        List<AvgConcentrationMonth> avgConcentrationMonths = new ArrayList<>();
        // An empty uid returns an empty list without querying; userId is passed through unchecked.
        if (StringUtil.isEmpty(uid)){
            return avgConcentrationMonths;
        }
        synchronized ("lock"){
            Cursor cursor = null;
            try {
                // Returns only rows with delFlag 0, sorted by the month column from highest to
                // lowest.
                String sql = "select * from " + TABLENAME + " where userId = ? and uid = ? " +
                        " and delFlag = 0 order by " + MONTH + " desc ";

                cursor = sDB.rawQuery(sql, new String[]{userId, uid});
                while (cursor.moveToNext()){
                    AvgConcentrationMonth avgConcentrationMonth = getAvgConcentrationMonth(cursor);
                    avgConcentrationMonths.add(avgConcentrationMonth);
                }
            } catch (Exception e) {
                // Rows already read before an exception remain in the returned list, so callers
                // may get a partial result.
                e.printStackTrace();
            }finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return avgConcentrationMonths;
    }


    /**
     * Reads the cursor's current row into a new record; the cursor must already be positioned on a
     * row, and columns are found by name.
     */
    private AvgConcentrationMonth getAvgConcentrationMonth(Cursor cursor){
        String avgConcentrationMonthId = cursor.getString(cursor.getColumnIndex("sensorDataMonthId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));

        // These assign the delFlag and updateTime fields inherited from BaseDao, not locals, so
        // each call overwrites them before they are handed to the constructor.
        delFlag = cursor.getInt(cursor.getColumnIndex("delFlag"));
        updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));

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

        String month = cursor.getString(cursor.getColumnIndex(MONTH));

        return new AvgConcentrationMonth(uid, userId, deviceId, delFlag, updateTime,
                avgCO, avgHCHO, avgTemp, avgHumidity,
                minCO, maxCO, minHCHO, maxHCHO,
                minTemp, maxTemp, minHumidity, maxHumidity,
                avgConcentrationMonthId, month);

    }


    /**
     * Clears and refills a given ContentValues, or creates one when values is null as
     * updAvgConcentrationMonths passes; the keys must match the column names read in
     * getAvgConcentrationMonth.
     */
    public ContentValues getContentValues(ContentValues values, AvgConcentrationMonth avgConcentrationMonth){
        if (values == null){
            values = new ContentValues();
        }else {
            values.clear();
        }

        values.put("uid", avgConcentrationMonth.getUid());
        values.put("userId", avgConcentrationMonth.getUserId());
        values.put("deviceId", avgConcentrationMonth.getDeviceId());
        values.put("delFlag", avgConcentrationMonth.getDelFlag());
        values.put("updateTime", avgConcentrationMonth.getUpdateTime());

        // The record id is written to the sensorDataMonthId column, which getAvgConcentrationMonth
        // reads it from.
        values.put("sensorDataMonthId", avgConcentrationMonth.getAvgConcentrationMonthId());

        values.put("avgCO", avgConcentrationMonth.getAvgCO());
        values.put("avgHCHO", avgConcentrationMonth.getAvgHCHO());
        values.put("avgTemp", avgConcentrationMonth.getAvgTemp());
        values.put("avgHumidity", avgConcentrationMonth.getAvgHumidity());

        values.put("minCO",avgConcentrationMonth.getMinCO());
        values.put("maxCO", avgConcentrationMonth.getMaxCO());
        values.put("minHCHO", avgConcentrationMonth.getMinHCHO());
        values.put("maxHCHO", avgConcentrationMonth.getMaxHCHO());
        values.put("minTemp", avgConcentrationMonth.getMinTemp());
        values.put("maxTemp", avgConcentrationMonth.getMaxTemp());
        values.put("minHumidity", avgConcentrationMonth.getMinHumidity());
        values.put("maxHumidity", avgConcentrationMonth.getMaxHumidity());

        values.put(MONTH, avgConcentrationMonth.getMonth());

        return values;
    }
}
