/*
 * Stores per-day energy upload records for each device in the energyUploadDay table, keyed by
 * deviceId and day. updEnergyUploadDays applies a batch inside one transaction, where delFlag
 * decides whether each row is inserted, updated or deleted, and it reports the newest update time.
 * selEnergyUploadDays reads the live rows back, newest day first, through getEnergyUploadDay,
 * while writes go through getContentValues. Every database access locks on the interned string
 * literal "lock", which the week and month DAOs also use, so all their reads and writes are
 * serialized together.
 */
package com.zenlavex.homemate.dao.energy;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按天统计的能耗上传记录，数据保存接口
 *
 * @see BaseDao
 */
public class EnergyUploadDayDao extends BaseDao {

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance, so its
     * inherited fields are shared by every caller.
     */
    private static EnergyUploadDayDao ourInstance = new EnergyUploadDayDao();

    public static EnergyUploadDayDao getInstance() {
        return ourInstance;
    }

    private static final String DEVICEID = "deviceId";
    private static final String WORK_TMIME = "day";

    private EnergyUploadDayDao() {
        tableName = "energyUploadDay";
    }

    /**
     * 更新energyUploadDayList到数据库
     *
     * @param energyUploadDayList 更新记录
     * @return 最新更新记录时间
     */
    public long updEnergyUploadDays(List<EnergyUploadDay> energyUploadDayList) {
        // A null or empty list returns 0 at once, without opening a transaction.
        if (energyUploadDayList != null && !energyUploadDayList.isEmpty()) {
            synchronized ("lock") {
                long latestUpdateTime = 0;
                Cursor cursor = null;
                try {
                    sDB.beginTransaction();
                    int size = energyUploadDayList.size();
                    for (int i = 0; i < size; i++) {
                        EnergyUploadDay energyUploadDay = energyUploadDayList.get(i);
                        // The result is the largest getLatestUpdateTime in the list, counting
                        // records with delFlag 1 as well, e.g. 100, 250, 180 gives 250. If an
                        // exception stops the loop, 0 is returned.
                        latestUpdateTime = Math.max(latestUpdateTime, energyUploadDay.getLatestUpdateTime());
                        // The existing row for this device and day chooses the action: found with
                        // delFlag 1 is deleted, found otherwise is overwritten, missing with
                        // delFlag other than 1 is inserted, and missing with delFlag 1 is skipped.
                        cursor = sDB.rawQuery("select * from energyUploadDay where deviceId = ? and day = ?",
                                new String[]{energyUploadDay.getDeviceId(), energyUploadDay.getDay() + ""});
                        if (cursor.moveToFirst()) {
                            String[] whereArgs = {energyUploadDay.getDeviceId(), energyUploadDay.getDay() + ""};
                            if (energyUploadDay.getDelFlag() == 1) {
                                sDB.execSQL("delete from " + tableName + " where deviceId = ? and day = ?", whereArgs);
                            } else {
                                sDB.update("energyUploadDay", getContentValues(null, energyUploadDay), "deviceId=? and day=?", whereArgs);
                            }
                        } else if (energyUploadDay.getDelFlag() != 1) {
                            sDB.insert("energyUploadDay", null, getContentValues(null, energyUploadDay));
                        }
                        // Closed inside the loop because the cursor variable is reassigned on the
                        // next pass; the finally block covers the cursor left open when an
                        // exception interrupts an iteration.
                        DBHelper.closeCursor(cursor);
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    latestUpdateTime = 0;
                } finally {
                    DBHelper.closeCursor(cursor);
                    // When the preceding setTransactionSuccessful call was skipped by an
                    // exception, this rolls back every write made for the batch.
                    sDB.endTransaction();
                }
                return latestUpdateTime;
            }
        }
        return 0;
    }

    /**
     * 查询energyUploadDayList记录
     *
     * @return energyUploadDayList
     */
    public List<EnergyUploadDay> selEnergyUploadDays(String deviceId) {
        List<EnergyUploadDay> energyUploadDays = new ArrayList<EnergyUploadDay>();
        // An empty device id yields an empty list without querying.
        if (StringUtil.isEmpty(deviceId)) {
            return energyUploadDays;
        }
        synchronized ("lock") {
            Cursor cursor = null;
            try {
                // Only rows with delFlag 0 are returned, sorted by day descending; if reading
                // fails midway, the rows already collected are still returned.
                cursor = sDB.rawQuery("select * from energyUploadDay where deviceId = ?  and delFlag = 0 order by day desc ",
                        new String[]{deviceId});
                while (cursor.moveToNext()) {
                    EnergyUploadDay energyUploadDay = getEnergyUploadDay(cursor);
                    energyUploadDays.add(energyUploadDay);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return energyUploadDays;
    }

    /**
     * 从Cursor中获取energyUploadDayList信息
     *
     * @param cursor
     * @return energyUploadDayList
     */
    private EnergyUploadDay getEnergyUploadDay(Cursor cursor) {
        // getBase runs on the current row before the inherited uid, userName, delFlag and
        // updateTime fields are passed to the constructor below, so it stays first.
        getBase(cursor);
        String deviceId = cursor.getString(cursor.getColumnIndex(DEVICEID));
        String id = cursor.getString(cursor.getColumnIndex("energyUploadDayId"));
        String energy = cursor.getString(cursor.getColumnIndex("energy"));
        String day = cursor.getString(cursor.getColumnIndex("day"));
        // workingTime is read as an int, while day and energy come back as strings.
        int workTime = cursor.getInt(cursor.getColumnIndex("workingTime"));
        return new EnergyUploadDay(uid, deviceId, userName, id, day, energy, workTime, delFlag, updateTime);
    }

    /**
     * 获取energyUploadDayList的ContentValues
     *
     * @param values
     * @param energyUploadDay energyUploadDayList
     * @return
     */
    private ContentValues getContentValues(ContentValues values, EnergyUploadDay energyUploadDay) {
        // A passed-in ContentValues is cleared and reused; every call in this class passes null,
        // so each write gets a fresh object.
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }
        //添加基础表字段
        addCommon(values, energyUploadDay.getUid(), energyUploadDay.getUserName(), energyUploadDay.getDelFlag(),
                energyUploadDay.getUpdateTime());
        values.put(DEVICEID, energyUploadDay.getDeviceId());
        values.put("energyUploadDayId", energyUploadDay.getEnergyUploadDayId());
        values.put("workingTime", energyUploadDay.getWorkingTime());
        values.put("energy", energyUploadDay.getEnergy());
        values.put("day", energyUploadDay.getDay());
        return values;
    }
}
