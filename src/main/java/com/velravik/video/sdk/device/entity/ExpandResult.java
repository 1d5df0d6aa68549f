package com.velravik.video.sdk.device.entity;

/**
 * A native start call's code (0 is success) and, on failure, the id of the user who holds the
 * device.
 */
public class ExpandResult {

    private int result;
    private String operatingUserId;

    public ExpandResult() {
    }

    public ExpandResult(int result, String operatingUserId) {
        this.result = result;
        this.operatingUserId = operatingUserId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getOperatingUserId() {
        return operatingUserId;
    }

    public void setOperatingUserId(String operatingUserId) {
        this.operatingUserId = operatingUserId;
    }
}
