/*
 * Result of setting an alarm level, keeping the uid in BaseEvent's own field rather than a
 * shadowing one.
 */
package com.zenlavex.homemate.event;

/**
 * 报警等级设置
 */
public class AlarmLevelSetEvent extends BaseEvent {
    private String deviceId;
    private int alarmLevel;
    private int delayTime;

    /**
     * Short form for replies without detail; deviceId stays null and alarmLevel and delayTime stay
     * 0.
     */
    public AlarmLevelSetEvent(int cmd, int serial,  String uid, int result) {
        super(cmd,serial, uid, result);
    }

    public AlarmLevelSetEvent(int cmd, int serial,  String uid, String deviceId, int alarmLevel, int delayTime, int result) {
        super(cmd,serial, uid, result);
        this.deviceId = deviceId;
        this.alarmLevel = alarmLevel;
        this.delayTime = delayTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getAlarmLevel() {
        return alarmLevel;
    }

    public int getDelayTime() {
        return delayTime;
    }


}
