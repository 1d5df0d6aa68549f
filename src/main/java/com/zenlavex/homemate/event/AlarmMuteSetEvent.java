/*
 * Result of setting the alarm ringtone mute state, with the uid in BaseEvent's field and the
 * device id, mute status and delay time here.
 */
package com.zenlavex.homemate.event;

/**
 * 报警铃声设置
 */
public class AlarmMuteSetEvent extends BaseEvent {
    private String deviceId;
    private int muteStatus;
    private int delayTime;

    /**
     * Short form: deviceId stays null and muteStatus and delayTime default to 0.
     */
    public AlarmMuteSetEvent(int cmd, int serial,  String uid, int result) {
        super(cmd,serial, uid, result);
    }

    public AlarmMuteSetEvent(int cmd, int serial,  String uid, String deviceId, int muteStatus, int delayTime, int result) {
        super(cmd,serial, uid, result);
        this.deviceId = deviceId;
        this.muteStatus = muteStatus;
        this.delayTime = delayTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public int getDelayTime() {
        return delayTime;
    }


}
