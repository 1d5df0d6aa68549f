/*
 * Reports an infrared key change with the key id and the kk key id. Setters let a handler reset
 * either id after construction.
 */
package com.zenlavex.homemate.event;

public class ModifyIrKeyEvent extends BaseEvent {

    /**
     * 要修改的按键id
     */
    private String deviceIrId;

    /**
     * kk按键id
     */
    private String kkIrId;

    /**
     * Argument order puts the base values first, then the two ids.
     */
    public ModifyIrKeyEvent(int cmd, int serial, int result, String deviceIrId, String kkIrId) {
        super(cmd, serial, result);
        this.deviceIrId = deviceIrId;
        this.kkIrId = kkIrId;
    }

    public String getDeviceIrId() {
        return deviceIrId;
    }

    public void setDeviceIrId(String deviceIrId) {
        this.deviceIrId = deviceIrId;
    }

    public String getKkIrId() {
        return kkIrId;
    }

    public void setKkIrId(String kkIrId) {
        this.kkIrId = kkIrId;
    }
}
