/*
 * Carries one attribute report from a device: an attribute id with an integer value, tagged with
 * the uid and deviceId it came from. It is a plain holder filled through setters and has only the
 * default constructor.
 */
package com.zenlavex.homemate.bo;

/**
 * 集中控制器数据
 */

public class DistributionBoxData {

    /**
     * 电流超载上报
     */
    public static final int TAG_CURRENT_OVERLOAD = 0x1052;

    /**
     * 电压超载上报
     */
    public static final int TAG_VOLTAGE_OVERLOAD = 0x1053;

    /**
     * 属性id
     */
    private int attributeId;

    private String uid;

    //zigbid
    private String deviceId;
    /**
     * 属性值
     */
    private int attrValue;

    /**
     * attributeId can be compared with TAG_CURRENT_OVERLOAD or TAG_VOLTAGE_OVERLOAD; nothing in
     * this class makes that check itself.
     */
    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public int getAttrValue() {
        return attrValue;
    }

    public void setAttrValue(int attrValue) {
        this.attrValue = attrValue;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The string fields are wrapped in single quotes and the int fields are not, so a null uid
        // prints as 'null'.
        return "DistributionBoxData{" +
                "attributeId=" + attributeId +
                ", uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", attrValue=" + attrValue +
                '}';
    }
}
