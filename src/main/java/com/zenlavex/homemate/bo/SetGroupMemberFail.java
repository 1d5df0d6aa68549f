/*
 * Describes one failed item from setting group members: the device, the item number and the error
 * code. It does not extend BaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class SetGroupMemberFail implements Serializable{
    private String deviceId;
    /**
     * An item number from the request; no uniqueness is enforced.
     */
    private int itemId;
    private int errorCode;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "SetGroupMemberFail{" +
                "deviceId='" + deviceId + '\'' +
                ", itemId=" + itemId +
                ", errorCode=" + errorCode +
                '}';
    }
}
