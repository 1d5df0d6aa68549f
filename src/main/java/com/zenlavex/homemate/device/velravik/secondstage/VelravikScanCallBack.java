package com.zenlavex.homemate.device.velravik.secondstage;

/**
 * Outcome of VelravikCaptureBiz's check of a scanned camera id.
 */
public interface VelravikScanCallBack {
    void velravikScanSuccess();

    void velravikScanFail();
}
