/*
 * Stores and reads real-time sensor readings in the "rStatus" table through a single eagerly
 * created instance. Batches are written row by row with replace inside one transaction, and the
 * largest update time in the batch is returned for later sync queries. Reads fetch the last seven
 * calendar days for one device and group the rows by date. They also convert the readings for
 * display. Every database block locks on the interned string literal "lock", so it shares one
 * monitor with any other code in the process that synchronizes on the same literal.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DataStatus;
import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.sharedPreferences.CommonCache;
import com.zenlavex.homemate.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RealTimeStatusDao extends BaseDao {

    private String tableName = "rStatus";

    /**
     * Created when the class loads, so every caller of getInstance gets this same object; the
     * constructor is private.
     */
    private static RealTimeStatusDao ourInstance = new RealTimeStatusDao();

    public static RealTimeStatusDao getInstance() {
        return ourInstance;
    }

    private RealTimeStatusDao() {
    }

    /**
     * 批量更新实时数据(为了查询数据时返回给客户端UpdateTime要取最大的,所以这里要记录最大的UpdateTime)
     *
     * @return 列表中最大的UpdateTime
     */
    public long updateRealTimeStatus(List<RealTimeStatus> rStatusList) {
        if (rStatusList == null || rStatusList.isEmpty()) {
            return 0;
        }
        // The literal "lock" is interned, so this monitor serializes with every other block in the
        // app that locks on the same literal, not just with this DAO.
        synchronized ("lock") {
            long updateTime = 0;
            try {
                sDB.beginTransaction(); // 手动设置开始事务
                RealTimeStatus rStatus;
                int size = rStatusList.size();
                // Inside this transaction insertRealTimeStatus rethrows its exceptions, so a
                // failing row rolls back the batch.
                for (int i = 0; i < size; i++) {
                    rStatus = rStatusList.get(i);
                    // Tracks the batch maximum independent of list order; for update times 100,
                    // 250 and 180 the result is 250.
                    if (updateTime < rStatus.getUpdateTime()) {
                        updateTime = rStatus.getUpdateTime();
                    }
                    insertRealTimeStatus(rStatus);
                }
                sDB.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            } catch (Exception e) {
                e.printStackTrace();
                updateTime = 0;
            } finally {
                sDB.endTransaction(); // 处理完成
            }
            // If an exception skips setTransactionSuccessful, endTransaction rolls the whole batch
            // back and 0 is returned.
            return updateTime;
        }
    }

    /**
     * replaceOrThrow deletes any row that conflicts on a unique key before inserting, so
     * re-sending a status overwrites it. Outside a transaction, a failure is only printed and
     * swallowed.
     */
    public void insertRealTimeStatus(RealTimeStatus rStatus) {
        try {
            sDB.replaceOrThrow(tableName, null, getContentValues(null, rStatus));
        } catch (Exception e) {
            e.printStackTrace();
            // The rethrow lets updateRealTimeStatus skip setTransactionSuccessful and roll back
            // the batch.
            if (sDB.inTransaction()) {
                throw new RuntimeException(e);
            }
        }
    }

    public Map<String, List<RealTimeStatus>> getRealTimeStatusList(String deviceId) {
        long time = System.currentTimeMillis();
        long day = 24 * 3600 * 1000;
        // For example, with an offset of +8 h (28,800,000 ms) this is the day boundary of the
        // shifted time minus 8 h, i.e. local midnight. getOffset includes daylight saving.
        long selTime = ((time + TimeZone.getDefault().getOffset(time)) / day * day) - TimeZone.getDefault().getOffset(time);// 选择这一天的开始时间，即00:00:00
        // Rows arrive in ascending createTime order, so the map keys come out oldest day first.
        Map<String, List<RealTimeStatus>> realStatusMap = new LinkedHashMap<>();//保持插入顺序不变
        // 先把记录按日期分好
        List<RealTimeStatus> realStatusList;
        RealTimeStatus rStatus;

        synchronized ("lock") {
            Cursor cursor = null;
            String selection = String.format(
                    "%s=? and %s=? and %s > ? order by %s asc", "deviceId",
                    "delFlag", "createTime",
                    "createTime");
            // The bound is today's midnight minus six days, and the query uses a strict
            // greater-than, so today plus the six previous days are returned. Rows not flagged
            // with delFlag 0 are excluded.
            String[] selectionArgs = new String[]{deviceId,
                    "0",
                    String.valueOf(selTime - 6 * day)};
            try {
                cursor = sDB.rawQuery(getSelectHead(tableName) + selection, selectionArgs);
                String date;
                while (cursor.moveToNext()) {
                    rStatus = getRealTimeStatus(cursor);
                    // 把每条记录对应日期
                    date = millisecondToDate(rStatus.getCreateTime());
                    if (realStatusMap.containsKey(date)) {
                        realStatusMap.get(date).add(rStatus);
                    } else {
                        realStatusList = new ArrayList<>();
                        realStatusList.add(rStatus);
                        realStatusMap.put(date, realStatusList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.closeCursor(cursor);
            }
        }
        return realStatusMap;
    }

    /**
     * Sorts a copy, so the caller's list order is untouched. The list must be non-empty, since
     * get(0) on an empty copy throws. For value2 readings of 5, 2 and 9, the minimum is 2 and the
     * maximum is 9.
     */
    public DataStatus getMaxAndMinData(List<RealTimeStatus> rStatusList, final int deviceType) {
        List<RealTimeStatus> rStatus = new ArrayList<RealTimeStatus>();
        rStatus.addAll(rStatusList);
        DataStatus dataStatus = new DataStatus(deviceType);
        // 设备类型22比较value1，其他比较value2
        Collections.sort(rStatus, new Comparator<RealTimeStatus>() {
            @Override
            public int compare(RealTimeStatus lhs, RealTimeStatus rhs) {
                int as = deviceType == DeviceType.TEMPERATURE_SENSOR ? lhs.getValue1()
                        : lhs.getValue2();
                int bs = deviceType == DeviceType.TEMPERATURE_SENSOR ? rhs.getValue1()
                        : rhs.getValue2();
                return as > bs ? 1 : (as == bs ? 0 : -1);
            }
        });
        if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
            dataStatus.setMinValue(rStatus.get(0).getValue1());
            dataStatus.setMaxValue(rStatus.get(rStatus.size() - 1).getValue1());
        } else {
            dataStatus.setMinValue(rStatus.get(0).getValue2());
            dataStatus.setMaxValue(rStatus.get(rStatus.size() - 1).getValue2());
        }

        return dataStatus;
    }

    /**
     * value1 and value2 pass through MathUtil.getRoundData, and value1 is also converted when the
     * cached setting is not Celsius. value3 and value4 are copied raw. The returned object
     * therefore holds display values, and writing it back through getContentValues would store
     * them in that form.
     */
    private RealTimeStatus getRealTimeStatus(Cursor cursor) {
        RealTimeStatus rStatus = new RealTimeStatus();
        setCommonEnd(cursor, rStatus);
        rStatus.setrStatusId(cursor.getString(cursor
                .getColumnIndex("rStatusId")));
        rStatus.setDeviceId(cursor.getString(cursor
                .getColumnIndex("deviceId")));
        //这显示四舍五入的数据
        if (!CommonCache.isCelsius()) {//如果不是摄氏度，需要转华氏度
            rStatus.setValue1(MathUtil.geFahrenheitData(MathUtil.getRoundData(cursor.getInt(cursor
                    .getColumnIndex("value1")))));
        } else {
            rStatus.setValue1(MathUtil.getRoundData(cursor.getInt(cursor
                    .getColumnIndex("value1"))));
        }

        rStatus.setValue2(MathUtil.getRoundData(cursor.getInt(cursor
                .getColumnIndex("value2"))));
        rStatus.setValue3(cursor.getInt(cursor
                .getColumnIndex("value3")));
        rStatus.setValue4(cursor.getInt(cursor
                .getColumnIndex("value4")));
        return rStatus;
    }

    /**
     * Reuses and clears a passed-in ContentValues, or allocates one when given null. addEnd
     * receives the delete flag and both timestamps before the table-specific columns are added.
     */
    private ContentValues getContentValues(ContentValues values,
                                           RealTimeStatus rStatus) {
        if (values == null) {
            values = new ContentValues();
        } else {
            values.clear();
        }

        addEnd(values, rStatus.getDelFlag(), rStatus.getCreateTime(), rStatus.getUpdateTime());

        values.put("rStatusId", rStatus.getrStatusId());
        values.put("deviceId", rStatus.getDeviceId());
        values.put("value1", rStatus.getValue1());
        values.put("value2", rStatus.getValue2());
        values.put("value3", rStatus.getValue3());
        values.put("value4", rStatus.getValue4());
        return values;
    }
}
