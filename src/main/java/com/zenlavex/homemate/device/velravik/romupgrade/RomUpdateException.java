package com.zenlavex.homemate.device.velravik.romupgrade;

/**
 * A failed firmware update step with the device's error code (-1 when there is none).
 */
public class RomUpdateException extends Exception {
    private int errorCode;

    public RomUpdateException(int errorCode) {
        super("rom update error, code = " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
