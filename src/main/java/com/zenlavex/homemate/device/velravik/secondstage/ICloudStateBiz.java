/*
 * Asks for cloud states and cloud infos of several cameras in one call each.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import java.util.List;

public interface ICloudStateBiz {
    void getDeviceCloudStates(List<String> deviceIds, GetCloudStateCallback handler);

    void getDeviceCloudInfos(List<String> deviceIds, GetCloudInfoCallback handler);
}
