/*
 * Reads a GetSdStatus reply. getSdStatusType maps the int status to a SdStatusType, while
 * getTotalSize and getFreeSize return total_size and free_size as longs with no unit fixed here.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.constant.SdStatusType;
import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvGetSdStatusResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public SdStatusType getSdStatusType() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return SdStatusType.getSdStatusType(body.status);
    }

    public long getTotalSize() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.total_size;
    }

    public long getFreeSize() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.free_size;
    }

    /**
     * status is the raw code passed to SdStatusType.getSdStatusType. total_size and free_size are
     * returned unchanged, and nothing checks free against total.
     */
    static class Body {
        int status;
        long total_size;
        long free_size;
    }
}
