/*
 * Wraps a result handler with the time it was registered: it forwards both callbacks when a
 * handler is present and reports whether a given age limit has passed.
 */
package com.velravik.video.sdk.device.extend;

/**
 * Wraps a result handler together with its creation time so it can be expired.
 */

public class TimeoutDeviceExtendJsonResultHandler implements DeviceExtendJsonResultHandler {

    private DeviceExtendJsonResultHandler mHandler;
    private long mCreateTime;
    public TimeoutDeviceExtendJsonResultHandler(long createTime, DeviceExtendJsonResultHandler handler) {
        mCreateTime = createTime;
        mHandler = handler;
    }

    @Override
    public void onSuccess(DeviceExtendJsonResult baseResult) {
        if (mHandler != null){
            mHandler.onSuccess(baseResult);
        }
    }

    @Override
    public void onFailure(DeviceExtendJsonResult baseResult, int errCode) {
        if (mHandler != null){
            mHandler.onFailure(baseResult, errCode);
        }
    }
    /**
     * The age counts as expired at exactly the limit. For example, created at 1000 with curTime
     * 9000 and timeout 8000 gives 8000 >= 8000, which is true.
     */
    public boolean isTimeout(int timeout, long curTime){
        return (curTime - mCreateTime) >= timeout;
    }

    public long getCreateTime(){
        return mCreateTime;
    }
}
