/*
 * Holds a connection mode read through getDeviceReportData, kept as the raw int and mapped to a
 * ConnectMode by a lookup each time it is read.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.ConnectMode;

public class ObtainConnectModeResult extends PlatformResult {

    private int connectMode;

    /**
     * connectMode stays 0, which getConnectMode still passes to the lookup.
     */
    public ObtainConnectModeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainConnectModeResult(int requestId, int connectMode) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.connectMode = connectMode;
    }

    public ConnectMode getConnectMode() {
        return ConnectMode.getConnectMode(connectMode);
    }
}
