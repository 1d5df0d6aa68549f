package com.zenlavex.homemate.device.velravik.secondstage;

/**
 * Loads a camera's alarm messages up to endTime; loadType is AlarmMsgBiz.LOAD_TYPE_INIT or LOAD_TYPE_MORE.
 */
public interface IAlarmMsgBiz {
    void getAlarmMsgList(int requestId, String deviceId, long endTime, String loadType);
}
