/*
 * Stores the expert mode lock state, 0 for unlocked and 1 for locked, and converts it between its
 * integer code and enum constant.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:专家模式锁状态
 */

public enum LockMode {
    UNLOCK(0),//解锁
    LOCK(1);//锁定

    private int mode;

    LockMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static LockMode getLockMode(int mode) {
        if (mode == UNLOCK.mode) {
            return UNLOCK;
        } else if (mode == LOCK.mode) {
            return LOCK;
        }
        // Other values return null.
        return null;
    }
}
