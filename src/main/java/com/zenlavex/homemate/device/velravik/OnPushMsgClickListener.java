package com.zenlavex.homemate.device.velravik;

/**
 * Click on an alarm entry: the object is the day key (String) or the FormatPushMsg clicked.
 */
public interface OnPushMsgClickListener {
    void pushMsgClick(Object obj);
}
