package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备设置表: one parameter of a device. paramType is the ordinal of ParmType, and paramValue holds
 * the value as text.
 */
public class DeviceSetting extends NewBaseBo implements Serializable {

    /**
     * 参数类型
     */
    public enum ParmType {
        BOOL, INT
    }

    private String uid;
    private String userName;
    private String deviceId;
    private String paramId;
    private int paramType;
    private String paramValue;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getParamId() {
        return paramId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    /**
     * A BOOL parameter is on when its value is "1" or "true".
     */
    public boolean isEnable() {
        return "1".equals(paramValue) || "true".equalsIgnoreCase(paramValue);
    }
}
