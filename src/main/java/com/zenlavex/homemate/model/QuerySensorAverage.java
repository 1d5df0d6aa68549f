/*
 * Requests sensor averages for one device over a date range, stores a successful result locally
 * for the current user, and passes the reply to eventDataListener. querySensor keeps uid and
 * deviceId in fields that saveLocalData and onAsyncException read later, so they always describe
 * the most recent call. Replies pass a serial and command-code filter, then are saved and
 * forwarded; failures are forwarded directly.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 感应器查询平均值
 */
public class QuerySensorAverage extends BaseRequest {

    private static final String TAG = QuerySensorAverage.class.getSimpleName();

    /**
     * Set by querySensor; read when saving a reply and when building a failure event.
     */
    private String uid;
    private String deviceId;

    public QuerySensorAverage(Context context) {
        mContext = context;
    }

    public void querySensor(String uid, String deviceId, int dateRange) {
        this.uid = uid;
        this.deviceId = deviceId;
        Command command = CmdManage.querySensorAverage(mContext, uid, deviceId, dateRange);
        doRequestAsync(mContext, this, command);
    }

    public void stopQuery() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(SensorAverageEvent event) {
        int serial = event.getSerial();
        if (!needProcess(serial) || event.getCmd() != 163) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        if (isUpdateData(serial, event.getResult())) {
            return;
        }
        stopRequest(serial);
        // Saving comes before the listener call, so the local table is already updated when the
        // listener runs.
        saveLocalData(event);
        if (eventDataListener != null) {
            SensorAverageEvent sensorAverageEvent = event;
            eventDataListener.onResultReturn(sensorAverageEvent);
        }
    }

    private void saveLocalData(BaseEvent event) {
        // Only result 0 is stored; a null data list or an empty current user id also skips the
        // write.
        if (event.getResult() != 0) return;
        SensorAverageEvent sensorAverageEvent = (SensorAverageEvent) event;
        int dataType = sensorAverageEvent.getDataType();
        List dataList = sensorAverageEvent.getDataList();
        if (dataList == null) return;

        String userId = UserCache.getCurrentUserId(mContext);
        if (StringUtil.isEmpty(userId)) return;

        SensorAverageDataDao averageDataDao = new SensorAverageDataDao();
        // dataType is passed as a string, for example 2 becomes "2".
        averageDataDao.updSensorData(userId, uid, dataType + "", deviceId, dataList);
    }


    @Override
    protected void onAsyncException(String uid, int serial, int errorCode) {
        // The failure event uses the stored deviceId, a data type of 0 and a null list.
        SensorAverageEvent sensorAverageEvent = new SensorAverageEvent(163, serial, uid, deviceId, errorCode, 0, null);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(sensorAverageEvent);
        }
    }
}
