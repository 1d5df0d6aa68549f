/*
 * A single shared instance relays device-deleted reports to any number of OnDeviceDeletedListener
 * objects. Adding a listener registers the instance for events; each DeviceDeletedReportEvent is
 * acknowledged with code 162 and then passed on as a uid and device id.
 * stopAcceptDeviceDeletedReport unregisters and drops every listener.
 */
package com.zenlavex.homemate.model.device;

import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;

import org.apache.mina.util.ConcurrentHashSet;

public class DeviceDeletedReport extends BaseAppToGatewayOrServer {
    private static DeviceDeletedReport ourInstance = new DeviceDeletedReport();
    /**
     * A set, so adding the same listener twice keeps one entry and it is called once per report.
     */
    private ConcurrentHashSet<OnDeviceDeletedListener> mOnDeviceDeletedListeners = new ConcurrentHashSet<OnDeviceDeletedListener>();

    private DeviceDeletedReport() {
    }

    public static DeviceDeletedReport getInstance() {
        return ourInstance;
    }

    /**
     * Registers for events on every call, even when listener is null, so reports are acknowledged
     * even with no listener.
     */
    public void addDeviceDeletedListener(OnDeviceDeletedListener listener) {
        registerEvent(this);
        if (listener != null) {
            mOnDeviceDeletedListeners.add(listener);
        }
    }

    public void removeDeviceDeletedListener(OnDeviceDeletedListener listener) {
        if (listener != null) {
            mOnDeviceDeletedListeners.remove(listener);
        }
    }

    /**
     * removeDeviceDeletedListener does not unregister, so removing the last listener still leaves
     * reports acknowledged.
     */
    public void stopAcceptDeviceDeletedReport() {
        unregisterEvent(this);
        mOnDeviceDeletedListeners.clear();
    }

    private void callback(String uid, String deviceId) {
        if (mOnDeviceDeletedListeners != null && !mOnDeviceDeletedListeners.isEmpty()) {
            for (OnDeviceDeletedListener listener : mOnDeviceDeletedListeners) {
                if(listener != null) {
                    listener.onDeviceDeleted(uid, deviceId);
                }
            }
        }
    }

    public final void onEventMainThread(DeviceDeletedReportEvent event) {
        // The acknowledgement goes out before any listener runs, with result 0 and the report's
        // own serial.
        returnResult(event.getUid(), 162, event.getSerial(), 0);
        callback(event.getUid(), event.getDeviceId());
    }
}
