package com.zenlavex.homemate.device.velravik.timeview;

/**
 * Playback control from the time line: play from a time (milliseconds from the shown day's
 * midnight) or stop.
 */
public interface OnControllListener {
    void onPlayVideo(long time);

    void onStopVideo();
}
