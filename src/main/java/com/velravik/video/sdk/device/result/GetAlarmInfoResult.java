/*
 * Carries the AlarmInfo read for a getAlarmInfo request, together with its request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.AlarmInfo;

public class GetAlarmInfoResult extends DeviceResult {

    private AlarmInfo alarmInfo;

    /**
     * This constructor leaves alarmInfo null, so getAlarmInfo returns null and callers must check
     * before use.
     */
    public GetAlarmInfoResult(int requestId) {
        super(requestId, DeviceCmd.getAlarmInfo);
    }

    public GetAlarmInfoResult(int requestId, AlarmInfo alarmInfo) {
        super(requestId, DeviceCmd.getAlarmInfo);
        this.alarmInfo = alarmInfo;
    }

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }
}
