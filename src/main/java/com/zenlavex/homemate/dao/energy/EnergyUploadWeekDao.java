/*
 * Stores per-week energy upload records per device in the energyUploadWeek table, keyed by
 * deviceId and week. updEnergyUploaWeeks applies a batch in one transaction, deleting, updating or
 * inserting each row according to delFlag, and returns the newest update time.
 * selEnergyUploadWeeks returns the live rows for a device, newest week first. getContentValues and
 * getEnergyUploadWeek convert between records and columns. Access is serialized on the interned
 * literal "lock", shared with the day and month DAOs.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按周统计的能耗上传记录，数据保存接口
 *
 * @see BaseDao
 */
public class EnergyUploadWeekDao extends BaseDao {

    private static EnergyUploadWeekDao ourInstance = new EnergyUploadWeekDao();

    public static EnergyUploadWeekDao getInstance() {
        return ourInstance;
    }

    private static final String DEVICEID = "deviceId";
    private static final String WORK_TMIME = "week";

    private EnergyUploadWeekDao() {
        id="energyUploadWeekId";
        // tableName feeds the delete statement in updEnergyUploaWeeks; id holds the name of this
        // table's id column.
        tableName = "energyUploadWeek";
    }

    /**
     * 更新energyUploadWeekList到数据库
     *
     * @param energyUploadWeekList 更新记录
     * @return 最新更新记录时间
     */
    public long updEnergyUploaWeeks(List<EnergyUploadWeek> energyUploadWeekList) {
        long latestUpdateTime = 0;
        // A null or empty list skips the lock and the transaction, and 0 is returned.
        if (energyUploadWeekList != null && !energyUploadWeekList.isEmpty()) {
            synchronized ("lock") {
                Cursor cursor = null;
                try {
                    sDB.beginTransaction();
                    int size = energyUploadWeekList.size();
                    for (int i = 0; i < size; i++) {
                        EnergyUploadWeek energyUploadWeek = energyUploadWeekList.get(i);
                        // Tracks the largest getLatestUpdateTime, delFlag 1 records included: 40,
                        // 90, 70 ends at 90. The catch block resets it to 0.
                        latestUpdateTime = Math.max(latestUpdateTime, energyUploadWeek.getLatestUpdateTime());
                        // The existing row for this device and week decides the action: found with
                        // delFlag 1 means delete, found otherwise means overwrite, and not found
                        // means insert unless delFlag is 1.
                        cursor = sDB.rawQuery("select * from energyUploadWeek where deviceId = ? and week = ?",
                                new String[]{energyUploadWeek.getDeviceId(), energyUploadWeek.getWeek() + ""});
                        if (cursor.moveToFirst()) {
                            String[] whereArgs = {energyUploadWeek.getDeviceId(), energyUploadWeek.getWeek() + ""};
                            if (energyUploadWeek.getDelFlag() == 1) {
                                sDB.execSQL("delete from " + tableName + " where deviceId = ? and week = ?", whereArgs);
                            } else {
                                sDB.update("energyUploadWeek", getContentValues(null, energyUploadWeek), "deviceId=? and week=?", whereArgs);
                            }
                        } else if (energyUploadWeek.getDelFlag() != 1) {
                            sDB.insert("energyUploadWeek", null, getContentValues(null, energyUploadWeek));
                        }
                        // Closed every pass since cursor is reassigned next time round; the
                        // finally block handles the cursor left open by an exception.
                        DBHelper.closeCursor(cursor);
                    }
                    // Reached only when every record went through; an exception skips it, so
                    // endTransaction discards all writes of the batch.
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
     * 查询energyUploadWeekList记录
     *
     * @return energyUploadWeekList
     */
    public List<EnergyUploadWeek> selEnergyUploadWeeks(String deviceId) {
        List<EnergyUploadWeek> energyUploadList = new ArrayList<EnergyUploadWeek>();
        // No query runs for an empty device id; an empty list comes back.
        if (StringUtil.isEmpty(deviceId)) {
            return energyUploadList;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Only delFlag 0 rows, newest week first; a failure while reading still returns
                // the rows collected before it.
                cursor = sDB.rawQuery("select * from energyUploadWeek where deviceId = ?  and delFlag = 0 order by week desc ",
                        new String[]{deviceId});
                while (cursor.moveToNext()) {
                    EnergyUploadWeek energyUploadWeek = getEnergyUploadWeek(cursor);
                    energyUploadList.add(energyUploadWeek);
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
     * 从Cursor中获取energyUploadWeekList信息
     *
     * @param cursor
     * @return energyUploadWeekList
     */
    private EnergyUploadWeek getEnergyUploadWeek(Cursor cursor) {
        // getBase handles the current row before the inherited uid, userName, delFlag and
        // updateTime are handed to the constructor, so it stays first.
        getBase(cursor);
        String deviceId = cursor.getString(cursor.getColumnIndex(DEVICEID));
        String id = cursor.getString(cursor.getColumnIndex("energyUploadWeekId"));
        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        String week = cursor.getString(cursor.getColumnIndex("week"));
        int workTime = cursor.getInt(cursor.getColumnIndex("workingTime"));
        return new EnergyUploadWeek(uid, deviceId, userName, id, week, energy, workTime, delFlag, updateTime);
    }

    /**
     * 获取energyUploadWeekList的ContentValues
     *
     * @param values
     * @param energyUploadWeek energyUploadWeekList
     * @return
     */
    private ContentValues getContentValues(ContentValues values, EnergyUploadWeek energyUploadWeek) {
        // Reuses and clears a supplied ContentValues; both callers here pass null, so each insert
        // or update gets its own object.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        //添加基础表字段
        addCommon(values, energyUploadWeek.getUid(), energyUploadWeek.getUserName(), energyUploadWeek.getDelFlag(),
                energyUploadWeek.getUpdateTime());
        values.put(DEVICEID, energyUploadWeek.getDeviceId());
        values.put("energyUploadWeekId", energyUploadWeek.getEnergyUploadWeekId());
        values.put("workingTime", energyUploadWeek.getWorkingTime());
        values.put("energy", energyUploadWeek.getEnergy());
        values.put("week", energyUploadWeek.getWeek());
        return values;
    }
}
