package com.zenlavex.homemate.device.velravik.timeview;

/**
 * The time under the time line's centre mark changed; selectTime is "HH:mm:ss".
 */
public interface OnScrollToTimeListener {
    void onScrollToTime(String selectTime);
}
