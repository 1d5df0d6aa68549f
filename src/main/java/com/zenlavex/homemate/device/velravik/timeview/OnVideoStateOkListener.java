package com.zenlavex.homemate.device.velravik.timeview;

/**
 * The video under the time line started playing or stopped.
 */
public interface OnVideoStateOkListener {
    void onPlayOk();

    void onStopOk();
}
