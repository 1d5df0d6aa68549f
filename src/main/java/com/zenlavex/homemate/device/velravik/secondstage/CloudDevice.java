/*
 * Pairs a platform Device with its cloud-storage state and the user's cloud info; both are set
 * after construction and stay null until then.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.platform.entity.Device;

public class CloudDevice extends Device {

    private CloudState cloudState;

    private UserCloudInfo cloudInfo;

    /**
     * Passes the device to Device's own constructor; the cloud fields start null.
     */
    public CloudDevice(Device device) {
        super(device);
    }

    public void setCloudState(CloudState cloudState) {
        this.cloudState = cloudState;
    }

    public CloudState getCloudState() {
        return cloudState;
    }

    public void setUserCloudInfo(UserCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }

    public UserCloudInfo getUserCloudInfo() {
        return cloudInfo;
    }
}
