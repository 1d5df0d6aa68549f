/*
 * Base result record for gateway and server replies: command number, request serial, result code,
 * target uid and an optional JSON payload. Success is derived from the result code alone.
 * Subclasses add typed data, and several shadow uid with their own field while overriding getUid.
 */
package com.zenlavex.homemate.event;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 基类Event,继承该类的Event都需要有uId, cmd,serial,result。
 */
public class BaseEvent implements Serializable {

    protected int cmd;
    protected int serial;

    protected int result;
    /**
     * 网关或设备的uId,如果是网关就是gatewayId，如果是设备就是deviceId
     */
    protected String uid;

    protected JSONObject payloadJson;
    protected boolean isSuccess;

    /**
     * Copies cmd, serial, uid and result but not payloadJson; uid is read through the overridable
     * getUid, so a subclass's shadowed uid is the one taken. A null argument throws
     * NullPointerException.
     */
    public BaseEvent(BaseEvent baseEvent) {
        this.cmd = baseEvent.getCmd();
        this.serial = baseEvent.getSerial();
        this.uid = baseEvent.getUid();
        this.result = baseEvent.getResult();
    }

    public BaseEvent(int cmd, int serial, int result) {
        this.cmd = cmd;
        this.serial = serial;
        this.result = result;
    }

    /**
     * Leaves cmd at 0.
     */
    public BaseEvent(String uid, int serial, int result) {
        this.uid = uid;
        this.serial = serial;
        this.result = result;
    }

    public BaseEvent(int cmd, int serial,  String uid, int result) {
        this.cmd = cmd;
        this.serial = serial;
        this.uid = uid;
        this.result = result;
    }


    public String getUid() {
        return uid;
    }

    public int getCmd() {
        return cmd;
    }

    public int getSerial() {
        return serial;
    }

    public int getResult() {
        return result;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Result 0 gives true; any other code, such as 1 or -1, gives false.
     */
    public boolean isSuccess() {
        return result == 0;
    }

    public JSONObject getPayloadJson() {
        return payloadJson;
    }

    public void setPayloadJson(JSONObject payloadJson) {
        this.payloadJson = payloadJson;
    }

    @Override
    public String toString() {
        return "cmd=" + cmd + " result=" + result + " uid=" + uid;
    }
}
