/*
 * Plain view message, not a BaseEvent, telling listeners whether a device was operated or the home
 * view should refresh.
 */
package com.zenlavex.homemate.event;

public class AlloneViewEvent {

    private String deviceId;
    /**
     * 是否操作过设备
     */
    private boolean isControl = false;

    private boolean isHomeRefresh = false;

    public AlloneViewEvent() {
    }

    public AlloneViewEvent(boolean isHomeRefresh) {
        this.isHomeRefresh = isHomeRefresh;
    }

    /**
     * Sets the control flag and device id while isHomeRefresh stays false; the no-argument form
     * leaves both flags false and deviceId null.
     */
    public AlloneViewEvent(boolean isControl, String deviceId) {
        this.isControl = isControl;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isControl() {
        return isControl;
    }

    public boolean isHomeRefresh() {
        return isHomeRefresh;
    }
}
