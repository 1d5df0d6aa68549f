/*
 * Reports a requestVideoQuality reply as a channel number and a quality number. Its only
 * constructor takes both ints, so every instance has explicit values for both.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RequestVideoQualityResult extends DeviceResult {

    private int channel;
    private int videoQuality;

    public RequestVideoQualityResult(int requestId, int channel, int videoQuality) {
        super(requestId, DeviceCmd.requestVideoQuality);
        this.channel = channel;
        this.videoQuality = videoQuality;
    }

    public int getChannel() {
        return channel;
    }

    public int getVideoQuality() {
        return videoQuality;
    }
}
