/*
 * Carries the outcome of deleting an infrared key. It adds the device uid, the key id on each side
 * and a delete type to the base command, serial and result. The constructor sets every field, and
 * the setters let a handler rewrite the ids and uid later.
 */
package com.zenlavex.homemate.event;

public class DeleteIrKeyEvent extends BaseEvent {

    /**
     * kk设备id
     */
    private String uid;

    /**
     * 要删除的按键id
     */
    private String deviceIrId;

    /**
     * kk按键id
     */
    private String kkIrId;

    /**
     * 删除按键类型
     */
    private int type;

    public DeleteIrKeyEvent(int cmd, int serial, int result, String deviceIrId, String uid, String kkIrId, int type) {
        super(cmd, serial, result);
        this.deviceIrId = deviceIrId;
        this.uid = uid;
        this.kkIrId = kkIrId;
        this.type = type;
    }

    public String getDeviceIrId() {
        return deviceIrId;
    }

    public void setDeviceIrId(String deviceIrId) {
        this.deviceIrId = deviceIrId;
    }

    /**
     * Returns this class's own uid field, which hides the inherited one, because the
     * three-argument base constructor used here never receives a uid.
     */
    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKkIrId() {
        return kkIrId;
    }

    public void setKkIrId(String kkIrId) {
        this.kkIrId = kkIrId;
    }

    public int getType() {
        return type;
    }
}
