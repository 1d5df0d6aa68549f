package com.zenlavex.homemate.device.velravik.secondstage;

/**
 * Called when the thumbnail of an alarm message (by message id) has been saved.
 */
public interface OnVelravikImageLoadCallBack {
    void loadImageCallBack(String msgId);
}
