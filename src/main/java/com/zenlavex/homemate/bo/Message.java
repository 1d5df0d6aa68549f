/*
 * Holds one device message: the device id and type, the message id, a read flag, its text, an int
 * time, the user it belongs to and four values, on top of BaseBo. Each field has a plain getter
 * and setter and nothing is checked or derived.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 消息表 (message): a message of a device.
 */
public class Message extends BaseBo implements Serializable {
    private String deviceId;
    private int deviceType;
    private String messageId;
    /**
     * Read state as an int; its values are not defined here.
     */
    private int readType;
    /**
     * Text as given; nothing here checks for null or empty text.
     */
    private String text;
    /**
     * An int, unlike the long time in InfoPushProgram; its unit is not fixed here.
     */
    private int time;
    private String userId;
    /**
     * value1 to value4 are raw ints; nothing here names or bounds them.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }
}
