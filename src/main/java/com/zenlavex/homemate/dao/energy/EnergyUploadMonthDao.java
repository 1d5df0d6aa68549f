/*
 * Stores per-month energy upload records per device in the energyUploadMonth table, keyed by
 * deviceId and month. updEnergyUploaMonths merges a batch in one transaction, with delFlag
 * choosing delete, update or insert, and returns the newest update time seen. Two
 * selEnergyUploadMonths overloads read live rows back: one lists every month for a device, newest
 * first, the other fetches a single month. Rows become objects in getEnergyUploadMonth and objects
 * become columns in getContentValues. All access synchronizes on the interned literal "lock",
 * shared with the day and week DAOs.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按月统计的能耗上传记录，数据保存接口
 *
 * @see BaseDao
 */
public class EnergyUploadMonthDao extends BaseDao {

    private static EnergyUploadMonthDao ourInstance = new EnergyUploadMonthDao();

    public static EnergyUploadMonthDao getInstance() {
        return ourInstance;
    }

    private static final String DEVICEID = "deviceId";
    private static final String WORK_TMIME = "month";

    private EnergyUploadMonthDao() {
        // tableName is read by the delete statement in updEnergyUploaMonths; id gets the name of
        // this table's id column.
        id = "energyUploadMonthId";
        tableName = "energyUploadMonth";
    }

    /**
     * 更新energyUploadMonthList到数据库
     *
     * @param energyUploadMonthList 更新记录
     * @return 最新更新记录时间
     */
    public long updEnergyUploaMonths(List<EnergyUploadMonth> energyUploadMonthList) {
        // Stays 0 when the list is null or empty, or when the batch fails; otherwise it ends as
        // the largest getLatestUpdateTime in the list, deleted records included, e.g. 300, 120,
        // 450 gives 450.
        long latestUpdateTime = 0;
        if (energyUploadMonthList != null && !energyUploadMonthList.isEmpty()) {
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    sDB.beginTransaction();
                    int size = energyUploadMonthList.size();
                    for (int i = 0; i < size; i++) {
                        EnergyUploadMonth energyUploadMonth = energyUploadMonthList.get(i);
                        latestUpdateTime = Math.max(latestUpdateTime, energyUploadMonth.getLatestUpdateTime());
                        // The lookup by device and month decides the action: a found row is
                        // deleted when delFlag is 1 and overwritten otherwise; with no row, the
                        // record is inserted unless delFlag is 1, so a delete for an unknown month
                        // does nothing.
                        cursor = sDB.rawQuery("select * from energyUploadMonth where deviceId = ? and month = ?",
                                new String[]{energyUploadMonth.getDeviceId(), energyUploadMonth.getMonth() + ""});
                        if (cursor.moveToFirst()) {
                            String[] whereArgs = {energyUploadMonth.getDeviceId(), energyUploadMonth.getMonth() + ""};
                            if (energyUploadMonth.getDelFlag() == 1) {
                                sDB.execSQL("delete from " + tableName + " where deviceId = ? and month = ?", whereArgs);
                            } else {
                                sDB.update("energyUploadMonth", getContentValues(null, energyUploadMonth), "deviceId=? and month=?", whereArgs);
                            }
                        } else if (energyUploadMonth.getDelFlag() != 1) {
                            sDB.insert("energyUploadMonth", null, getContentValues(null, energyUploadMonth));
                        }
                        // Closed each pass because the next pass reassigns cursor; the finally
                        // block closes the one still open if an exception breaks off an iteration.
                        DBHelper.closeCursor(cursor);
                    }
                    // If an exception comes before this line, endTransaction below rolls back
                    // every write in the batch, and 0 is returned.
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    latestUpdateTime = 0;
                } finally {
                    DBHelper.closeCursor(cursor);
                    sDB.endTransaction();
                }

            }
        }
        return latestUpdateTime;
    }

    /**
     * 查询energyUploadMonthList记录
     *
     * @return energyUploadMonthList
     */
    public List<EnergyUploadMonth> selEnergyUploadMonths(String deviceId) {
        List<EnergyUploadMonth> energyUploadList = new ArrayList<EnergyUploadMonth>();
        // An empty device id returns an empty list without touching the database.
        if (StringUtil.isEmpty(deviceId)) {
            return energyUploadList;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Returns only live rows (delFlag 0), newest month first; an exception midway
                // leaves the rows already read in the list.
                cursor = sDB.rawQuery("select * from energyUploadMonth where deviceId = ?  and delFlag = 0 order by month desc ",
                        new String[]{deviceId});
                while (cursor.moveToNext()) {
                    EnergyUploadMonth energyUploadMonth = getEnergyUploadMonth(cursor);
                    energyUploadList.add(energyUploadMonth);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return energyUploadList;
    }

    /**
     * 查询指定月份的energyUploadMonth记录
     *
     * @return energyUploadMonth
     */
    public EnergyUploadMonth selEnergyUploadMonths(String deviceId, String month) {
        // Starts as a default-constructed EnergyUploadMonth, so an empty device id, a missing
        // month or a query failure all return that empty object, never null.
        EnergyUploadMonth energyUploadMonth = new EnergyUploadMonth();
        if (StringUtil.isEmpty(deviceId)) {
            return energyUploadMonth;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                cursor = sDB.rawQuery("select * from energyUploadMonth where deviceId = ? and month= ? and delFlag = 0 order by month desc ",
                        new String[]{deviceId, month});
                if (cursor.moveToFirst()) {
                    energyUploadMonth = getEnergyUploadMonth(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return energyUploadMonth;
    }


    /**
     * 从Cursor中获取energyUploadMonthList信息
     *
     * @param cursor
     * @return energyUploadMonthList
     */
    private EnergyUploadMonth getEnergyUploadMonth(Cursor cursor) {
        // getBase reads the current row before the inherited uid, userName, delFlag and updateTime
        // are passed to the constructor, so it has to stay first.
        getBase(cursor);
        String deviceId = cursor.getString(cursor.getColumnIndex(DEVICEID));
        String id = cursor.getString(cursor.getColumnIndex("energyUploadMonthId"));
        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        String month = cursor.getString(cursor.getColumnIndex("month"));
        int workTime = cursor.getInt(cursor.getColumnIndex("workingTime"));
        return new EnergyUploadMonth(uid, deviceId, userName, id, month, energy, workTime, delFlag, updateTime);
    }

    /**
     * 获取energyUploadMonthList的ContentValues
     *
     * @param values
     * @param energyUploadMonth energyUploadMonthList
     * @return
     */
    private ContentValues getContentValues(ContentValues values, EnergyUploadMonth energyUploadMonth) {
        // A given ContentValues is cleared and reused, but both callers in updEnergyUploaMonths
        // pass null and get a new one.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        //添加基础表字段
        addCommon(values, energyUploadMonth.getUid(), energyUploadMonth.getUserName(), energyUploadMonth.getDelFlag(),
                energyUploadMonth.getUpdateTime());
        values.put(DEVICEID, energyUploadMonth.getDeviceId());
        values.put("energyUploadMonthId", energyUploadMonth.getEnergyUploadMonthId());
        values.put("workingTime", energyUploadMonth.getWorkingTime());
        values.put("energy", energyUploadMonth.getEnergy());
        values.put("month", energyUploadMonth.getMonth());
        return values;
    }
}
