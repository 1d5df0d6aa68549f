// Stand-in for com.sybenix.video.VelravikApplication, the application class of the camera host app,
// which is not part of this project, written from its caller. This app's application takes the
// host's place: mContext is its context, and the devices are those the camera platform lists for
// the logged-in account (mine and shared with me), kept while the platform session they were
// looked up in lasts.
package com.sybenix.video;

import android.content.Context;

import com.sybenix.video.device.entities.Device;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VelravikApplication {

    /** The application's context; null before the application exists. */
    public static Context mContext = Velravik.getContext();

    private static final Map<String, Device> DEVICES = new ConcurrentHashMap<String, Device>();
    /** The platform session that DEVICES were looked up in. */
    private static Session devicesSession;

    private VelravikApplication() {
    }

    public static Context getInstance() {
        return mContext;
    }

    /**
     * The device of that id, from the platform's list on first use in the current platform
     * session (a new log-in looks the devices up again); null when none is listed.
     */
    public static Device getDevice(String deviceId) {
        Session session = Velravik.getSession();
        if (session != devicesSession) {
            DEVICES.clear();
            devicesSession = session;
        }
        Device device = DEVICES.get(deviceId);
        if (device == null && session != null) {
            GetDeviceListResult list = session.getDeviceList(GetType.MINE_AND_SHARE_WITH_ME, 1, 100);
            if (list.getDeviceList() != null) {
                for (com.velravik.video.sdk.platform.entity.Device d : list.getDeviceList()) {
                    DEVICES.put(d.getDeviceId(), new Device(d));
                }
            }
            device = DEVICES.get(deviceId);
        }
        return device;
    }
}
