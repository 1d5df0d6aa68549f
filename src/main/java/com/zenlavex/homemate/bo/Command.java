/*
 * Holds one outgoing request as plain state: the command number, serial, uid, JSON payload, the
 * byte message made from it, a crc text, its RequestConfig and the BaseRequest that sent it. Each
 * field is only stored and returned through its setter and getter. Nothing here builds, frames or
 * checks the message, so the setters may be called in any order.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;

import org.json.JSONObject;

/**
 * One request to the hub or the server: its payload, the framed and encrypted message made from
 * it, and where it goes.
 */
public class Command {
    private int cmd;
    private int serial;
    private String uid;
    private JSONObject jsonObject;
    /**
     * The setter keeps the array it is given and the getter returns that same array, so a change
     * by any holder shows everywhere.
     */
    private byte[] message;
    /**
     * Write-only here: it is set through setCrc and read only by toString.
     */
    private String crc;
    private RequestConfig requestConfig;
    /**
     * The request that sent this command.
     */
    private BaseRequest baseRequest;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    @Override
    public String toString() {
        // Leaves out the message bytes and baseRequest; a null uid or crc prints as null inside
        // the quotes.
        return "Command{cmd=" + cmd + ", serial=" + serial + ", uid='" + uid + "', crc='" + crc
                + "', requestConfig=" + requestConfig + ", json=" + jsonObject + '}';
    }
}
