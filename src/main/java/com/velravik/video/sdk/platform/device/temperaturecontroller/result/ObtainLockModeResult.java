/*
 * Carries the lock mode reported by getDeviceReportData as a raw integer code, turned into a
 * LockMode through LockMode.getLockMode on every read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.LockMode;

public class ObtainLockModeResult extends PlatformResult {

    private int lockMode;

    /**
     * lockMode stays 0 here, so getLockMode looks up code 0.
     */
    public ObtainLockModeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainLockModeResult(int requestId, int lockMode) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.lockMode = lockMode;
    }

    public LockMode getLockMode() {
        return LockMode.getLockMode(lockMode);
    }
}
