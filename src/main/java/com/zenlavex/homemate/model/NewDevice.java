/*
 * Handles device join events during a pairing session: acceptNewDevice subscribes this object to
 * the event bus and empties its set of seen keys, and stopAcceptNewDevice unsubscribes and empties
 * it again. Each event with a non-empty uid is confirmed to its sender with result 0 and passed to
 * the listener once per session. The listener gets a Device or, when the event has no Device, a
 * CameraInfo that is also stored. Events are handled one at a time under a static lock, while the
 * key set is guarded by the instance lock.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceJoinInDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.event.NewDeviceEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 新设备入网.
 */
public class NewDevice extends BaseAppToGatewayOrServer {
    private static final String TAG = "NewDevice";
    /**
     * Static, so events reaching any NewDevice instance run one at a time; the key set is guarded
     * by the instance itself instead.
     */
    private static final String LOCK = "NEWDEVICE_LOCK";
    /**
     * Keys from getDeviceKey of every device and camera handled since the last acceptNewDevice or
     * stopAcceptNewDevice.
     */
    private Set<String> mUniquenessDevices = new HashSet<>();
    private DeviceDao mDeviceDao = new DeviceDao();
    private DeviceJoinInDao mDeviceJoinInDao = new DeviceJoinInDao();
    private LinkageConditionDao mLinkageConditionDao = new LinkageConditionDao();
    private OnNewDeviceListener mOnNewDeviceListener;

    /**
     * 接受新设备
     */
    public void acceptNewDevice(Context context) {
        this.mContext = context;
        // Checked first so a repeated acceptNewDevice does not subscribe twice; it only starts a
        // new session with an empty set.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        clearDevices();
    }

    /**
     * 停止接受新设备
     */
    public void stopAcceptNewDevice() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        synchronized (this) {
            if (mUniquenessDevices != null) {
                mUniquenessDevices.clear();
            }
        }
    }

    /**
     * Delivered on the main thread while subscribed; an event with an empty uid is dropped without
     * confirmation or callback.
     */
    public final void onEventMainThread(NewDeviceEvent event) {
        synchronized (LOCK) {
            String uid = event.getUid();
            if (!StringUtil.isEmpty(uid)) {
                Device device = event.getDevice();
                boolean isCamera = false;
                // Stays empty when a camera event has no CameraInfo; that empty key is stored
                // once, and onNewCamera then gets null on every such event, because a repeated
                // camera key does not return below.
                String deviceKey = "";
                if (device == null) {
                    isCamera = true;
                    CameraInfo cameraInfo = event.getCameraInfo();
                    if (cameraInfo != null) {
                        // A camera is keyed by its uid alone, so uid C1 gives the key C1_.
                        deviceKey = getDeviceKey(cameraInfo.getCameraUid(), "");
                        // A camera already seen in this session is neither confirmed nor stored
                        // again. A repeated ordinary device is still confirmed, but is called back
                        // only once.
                        if (isExistDevice(deviceKey)) {
                            MyLogger.commLog().e("onEventMainThread()-This camera(" + deviceKey + ") has been join in.");
                            return;
                        }
                        CameraInfoDao cameraInfoDao = new CameraInfoDao();
                        cameraInfoDao.insCameraInfo(cameraInfo);
                    }
                } else {
                    // Address 00AB and id 7 give 00AB_7; a null part is appended as the text null.
                    deviceKey = getDeviceKey(device.getExtAddr(), device.getDeviceId());
                }

                //做新设备入网确认
                returnResult(uid, 37, event.getSerial(), 0);
                // The key is stored before the callback, so the listener sees each ordinary device
                // only once per session.
                if (!isExistDevice(deviceKey)) {
                    addDevice(deviceKey);
                } else if (!isCamera) {
                    return;
                }
                if (isCamera) {
                    callBackCamera(event.getCameraInfo());
                } else {
                    callBack(device);
                    MyLogger.commLog().i("onEventMainThread()-callBack-device" + device);
                }
            }
        }
    }

    private void addDevice(String deviceKey) {
        synchronized (this) {
            mUniquenessDevices.add(deviceKey);
        }
    }

    private void clearDevices() {
        synchronized (this) {
            mUniquenessDevices.clear();
        }
    }

    private boolean isExistDevice(String deviceKey) {
        synchronized (this) {
            return mUniquenessDevices.contains(deviceKey);
        }
    }

    private String getDeviceKey(String extAdd, String deviceId) {
        StringBuilder builder = new StringBuilder();
        builder.append(extAdd).append("_").append(deviceId);
        return builder.toString();
    }


    private void callBack(Device device) {
        if (mOnNewDeviceListener != null) {
            mOnNewDeviceListener.onNewDevice(device);
        }
    }

    private void callBackCamera(CameraInfo cameraInfo) {
        if (mOnNewDeviceListener != null) {
            mOnNewDeviceListener.onNewCamera(cameraInfo);
        }
    }

    /**
     * Replaces any earlier listener; with null, events are still confirmed and tracked but nobody
     * is called.
     */
    public void setOnNewDeviceListener(OnNewDeviceListener onNewDeviceListener) {
        this.mOnNewDeviceListener = onNewDeviceListener;
    }
}
