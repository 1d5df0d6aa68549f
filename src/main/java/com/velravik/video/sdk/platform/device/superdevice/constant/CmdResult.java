/*
 * Maps integer command result codes to SUCCESS or FAIL and back through getValue and getCmdResult.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

public enum CmdResult {
    SUCCESS(0),

    FAIL(1);

    private int value;

    CmdResult(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CmdResult getCmdResult(int value){
        if(value == SUCCESS.value){
            return SUCCESS;
        }else if(value == FAIL.value){
            return FAIL;
        }
        // Any code other than 0 or 1 ends here as null, so callers need a null check.
        return null;
    }
}
