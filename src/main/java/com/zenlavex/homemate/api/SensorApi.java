/*
 * Sensor history and status access. Two methods query the cloud asynchronously and report through
 * a DataListListener: status records, and 24-hour averages. The others read synchronously from the
 * StatusRecordDao and RealTimeStatusDao singletons and return the stored data directly.
 * getRecordStatus passes the listener an array of [deviceId, statusRecordList], while the average
 * query passes null data, so its caller must read the event.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.dao.RealTimeStatusDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.model.QuerySensorAverage;
import com.zenlavex.homemate.model.StatusRecordRequest;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SensorApi extends ZenlavexApi {


    /**
     * 获取云端状态历史记录
     */
    public static void getRecordStatus(String deviceId, String value, final int resultType, int type, int from, final BaseResultListener.DataListListener baseResultListener) {
        // The callback is empty; records reach the caller only through the event listener below.
        StatusRecordRequest request = new StatusRecordRequest(context) {
            @Override
            public void onStatusRecordRequestResult(int resultCode, List<StatusRecord> statusRecord) {
            }
        };
        request.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (baseResultListener != null) {
                    StatusRecordEvent statusRecordEvent = (StatusRecordEvent) event;
                    // Array order is [deviceId, statusRecordList], taken from the event rather
                    // than from the arguments.
                    Object[] data = {statusRecordEvent.deviceId, statusRecordEvent.statusRecordList};
                    baseResultListener.onResultReturn(event, data);
                }
            }
        });
        // The user name is read fresh through getUserName. Note that type comes before resultType
        // here, the reverse of this method's own parameter order.
        request.startStatusRecordRequest(deviceId, getUserName(), value, type, resultType, from);
    }

    /**
     * 获取本地存储的历史数据
     *
     * @param deviceId
     * @param value
     * @return
     */
    public static LinkedHashMap<String, List<StatusRecord>> getLocalRecord(String deviceId, String value) {
        return StatusRecordDao.getInstance().getShowRecord(deviceId, value);
    }

    /***
     * 根据设备传入类型，获取本地存储的最后一条历史记录的序列号
     * @param type
     * @param deviceId
     * @return
     */
    public static int getSequenceByType(int type, String deviceId) {
        return StatusRecordDao.getInstance().getSequenceByType(type, deviceId);
    }


    /**
     * 获取传感器实时状态
     */
    public static Map<String, List<RealTimeStatus>> getRealTimeStatusList(String deviceId) {
        return RealTimeStatusDao.getInstance().getRealTimeStatusList(deviceId);
    }


    /**
     * 查询传感器的平均值
     */
    public static void get24HourArerageData(String deviceId, String value, int resultType, final BaseResultListener.DataListListener baseResultListener) {
        QuerySensorAverage querySensorAverage = new QuerySensorAverage(context);
        querySensorAverage.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (baseResultListener != null) {
                    // Data is null, so the caller must take the averages from the event.
                    baseResultListener.onResultReturn(event, null);
                }
            }
        });
        querySensorAverage.querySensor(deviceId, value, resultType);
    }
}
