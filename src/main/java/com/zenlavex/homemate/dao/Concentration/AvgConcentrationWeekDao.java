/*
 * Keeps a local SQLite table of per-week sensor summaries in step with a list of
 * AvgConcentrationWeek records and reads them back. updAvgConcentrationWeeks handles the list in
 * one transaction, matching each record's row on userId, uid and week, then deleting, updating or
 * inserting it. getContentValues turns a record into columns for those writes, and
 * getAvgConcentrationWeek rebuilds a record from a row for selAvgConcentrationWeeks. Both public
 * methods synchronize on the interned literal "lock", the monitor shared by every synchronized
 * ("lock") block in these DAOs, and work through the sDB handle from BaseDao.
 */
package com.zenlavex.homemate.dao.Concentration;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AvgConcentrationWeekDao extends BaseDao{

    /**
     * Table every statement here uses; rows are identified by userId, uid and week together.
     */
    private final static String TABLENAME = "sensorDataWeek";
    /**
     * Column name used as a ContentValues key and as the sort column in selAvgConcentrationWeeks.
     */
    private final static String WEEK = "week";

    /**
     * 将数据更新到本地
     * @param avgConcentrationWeeks
     * @return 更新时间
     */
    public long updAvgConcentrationWeeks(List<AvgConcentrationWeek> avgConcentrationWeeks){
        // A null or empty list never reaches the database and the method returns 0.
        if (avgConcentrationWeeks != null && !avgConcentrationWeeks.isEmpty()){
            // Becomes the largest getLatestUpdateTime() in the batch, for example 7 for times 2, 7
            // and 6; it is set back to 0 when a statement throws, so 0 marks a rolled-back batch.
            long keepLastUpdateTime = 0;
            synchronized ("lock"){
                Cursor cursor = null;
                try {
                    // The batch is all or nothing: endTransaction commits only after
                    // setTransactionSuccessful, and otherwise rolls back every write from this
                    // call.
                    sDB.beginTransaction();
                    int size = avgConcentrationWeeks.size();
                    for (int i=0; i<size; i++) {
                        AvgConcentrationWeek avWeek = avgConcentrationWeeks.get(i);
                        keepLastUpdateTime = Math.max(keepLastUpdateTime, avWeek.getLatestUpdateTime());
                        // Looks for an existing row; week is converted with +"" because rawQuery
                        // binds only Strings.
                        String sql = "select * from " + TABLENAME + " where userId = ? and uid = ? and week = ?";
                        String[] params = new String[]{
                                avWeek.getUserId(),
                                avWeek.getUid(),
                                avWeek.getWeek()+""};
                        cursor = sDB.rawQuery(sql, params);
                        if (cursor.moveToFirst()){
                            // The same key values again, used as WHERE arguments for the delete or
                            // update below.
                            params = new String[]{
                                    avWeek.getUserId(),
                                    avWeek.getUid(),
                                    avWeek.getWeek()+""};
                            // delFlag 1 with an existing row deletes it; any other delFlag
                            // replaces the row's values.
                            if (avWeek.getDelFlag() == 1) {
                                sql = "delete from " + TABLENAME + " where userId = ? and uid = ? and week = ?";
                                sDB.execSQL(sql, params);
                            } else {
                                // The update rewrites all columns from the record, key columns and
                                // delFlag included.
                                ContentValues values = getContentValues(null, avWeek);
                                sql = "userId = ? and uid=? and week=?";
                                sDB.update(TABLENAME, values, sql, params);
                            }
                        } else {
                            // Deleted records with no local row are skipped and leave the table
                            // untouched.
                            if(avWeek.getDelFlag() != 1){
                                ContentValues values = getContentValues(null, avWeek);
                                sDB.insert(TABLENAME, null, values);
                            }
                        }
                        // Closed each iteration; the finally block's closeCursor covers the cursor
                        // when a statement throws before this line.
                        DBHelper.closeCursor(cursor);
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    // Printed and swallowed, so the caller sees the failure only as a 0 return.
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
     * 获取本地 avgConcentrationWeeks
     */
    public List<AvgConcentrationWeek> selAvgConcentrationWeeks(String userId, String uid){
        List<AvgConcentrationWeek> avgConcentrationWeeks = new ArrayList<>();
        // An empty uid gives an empty list without a query; userId itself is not checked.
        if (StringUtil.isEmpty(uid)){
            return avgConcentrationWeeks;
        }
        synchronized ("lock"){
            Cursor cursor = null;
            try {
                // Only rows with delFlag 0 come back, ordered by the week column from highest to
                // lowest.
                String sql = "select * from " + TABLENAME + " where userId = ? and uid = ? " +
                        " and delFlag = 0 order by " + WEEK + " desc ";
                cursor = sDB.rawQuery(sql, new String[]{userId, uid});
                while (cursor.moveToNext()){
                    AvgConcentrationWeek avgConcentrationWeek = getAvgConcentrationWeek(cursor);
                    avgConcentrationWeeks.add(avgConcentrationWeek);
                }
            } catch (Exception e) {
                // Records read before an exception stay in the list, so a failure can return a
                // partial list instead of an error.
                e.printStackTrace();
            }finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return avgConcentrationWeeks;
    }


    /**
     * Rebuilds a record from the cursor's current row, which the caller must already have moved
     * onto; each column is found by name.
     */
    private AvgConcentrationWeek getAvgConcentrationWeek(Cursor cursor){
        String avgConcentrationWeekId = cursor.getString(cursor.getColumnIndex("sensorDataWeekId"));
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceId"));
        // delFlag and updateTime are fields inherited from BaseDao rather than locals, so every
        // row read overwrites them before they go into the constructor.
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
        String week = cursor.getString(cursor.getColumnIndex(WEEK));
        return new AvgConcentrationWeek(uid, userId, deviceId, delFlag, updateTime,
                avgCO, avgHCHO, avgTemp, avgHumidity,
                minCO, maxCO, minHCHO, maxHCHO,
                minTemp, maxTemp, minHumidity, maxHumidity,
                avgConcentrationWeekId, week);
    }


    /**
     * Clears and reuses a given ContentValues or creates one for null, which
     * updAvgConcentrationWeeks always passes; the keys must match the columns read in
     * getAvgConcentrationWeek.
     */
    public ContentValues getContentValues(ContentValues values, AvgConcentrationWeek avgConcentrationWeek){
        if (values == null){
            values = new ContentValues();
        }else {
            values.clear();
        }
        values.put("uid", avgConcentrationWeek.getUid());
        values.put("userId", avgConcentrationWeek.getUserId());
        values.put("deviceId", avgConcentrationWeek.getDeviceId());
        values.put("delFlag", avgConcentrationWeek.getDelFlag());
        values.put("updateTime", avgConcentrationWeek.getUpdateTime());
        // The record id goes into the sensorDataWeekId column, where getAvgConcentrationWeek reads
        // it back.
        values.put("sensorDataWeekId", avgConcentrationWeek.getAvgConcentrationWeekId());
        values.put("avgCO", avgConcentrationWeek.getAvgCO());
        values.put("avgHCHO", avgConcentrationWeek.getAvgHCHO());
        values.put("avgTemp", avgConcentrationWeek.getAvgTemp());
        values.put("avgHumidity", avgConcentrationWeek.getAvgHumidity());
        values.put("minCO",avgConcentrationWeek.getMinCO());
        values.put("maxCO", avgConcentrationWeek.getMaxCO());
        values.put("minHCHO", avgConcentrationWeek.getMinHCHO());
        values.put("maxHCHO", avgConcentrationWeek.getMaxHCHO());
        values.put("minTemp", avgConcentrationWeek.getMinTemp());
        values.put("maxTemp", avgConcentrationWeek.getMaxTemp());
        values.put("minHumidity", avgConcentrationWeek.getMinHumidity());
        values.put("maxHumidity", avgConcentrationWeek.getMaxHumidity());
        values.put(WEEK, avgConcentrationWeek.getWeek());

        return values;
    }
}
