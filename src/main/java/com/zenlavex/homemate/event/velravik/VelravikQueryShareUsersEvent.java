/*
 * Reply to a share-users query, holding one device-share bean beside the base cmd, error code and
 * index; the getter returns the bean as stored.
 */
package com.zenlavex.homemate.event.velravik;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.velravik.DeviceShareBean;

public class VelravikQueryShareUsersEvent extends BaseEvent{
    private DeviceShareBean mDeviceShareBean;

    public VelravikQueryShareUsersEvent(int cmd, int errorCode, int index, DeviceShareBean deviceShareBean) {
        super(cmd, errorCode, index);
        mDeviceShareBean = deviceShareBean;
    }

    public DeviceShareBean getDeviceShareBean() {
        return mDeviceShareBean;
    }
}
