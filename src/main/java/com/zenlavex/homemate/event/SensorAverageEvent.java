package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.SensorHourData;

import java.util.List;

/**
 * 传感器小时、天平均值读取回复
 */
public class SensorAverageEvent extends BaseEvent {
    /**
     * 传感器的设备id
     */
    private String deviceId;

    /**
     * 小时、天、重置平均值的数据
     */
    private List<SensorHourData> dataList;

    /**
     * 平均值的类型：0-小时，1-天
     */
    private int dataType;


    /**
     * Instantiates a new Sensor average event.
     *
     * @param cmd    the cmd
     * @param serial the serial
     * @param uid    the uid
     * @param result the result
     */
    public SensorAverageEvent(int cmd, int serial, String uid, String deviceId, int result, int dataType, List<SensorHourData> dataList) {
        // deviceId comes right after uid, and result comes after deviceId. The base class receives
        // only cmd, serial, uid and result.
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
        this.dataList = dataList;
        this.dataType = dataType;
    }

    public List<SensorHourData> getDataList() {
        return dataList;
    }

    /**
     * dataList and dataType can both be replaced after construction, so keep them in step.
     */
    public void setDataList(List<SensorHourData> dataList) {
        this.dataList = dataList;
    }

    /**
     * Tells how dataList is read: 0 means hourly averages, 1 means daily averages.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

}
