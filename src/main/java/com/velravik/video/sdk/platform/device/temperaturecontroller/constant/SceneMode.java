/*
 * Converts scene mode codes, 0 to exit a scene, 1 for energy saving and 2 for LEAVE_HOME, between
 * integers and constants through getMode and getSceneMode.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * 描述:场景模式
 */

public enum SceneMode {

    EXIT_SCENE(0),//退出场景

    ENERGY_CONSERVATION(1),//节能模式

    LEAVE_HOME(2),;

    private int mode;

    SceneMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static SceneMode getSceneMode(int mode) {
        if (mode == EXIT_SCENE.mode) {
            return EXIT_SCENE;
        } else if (mode == ENERGY_CONSERVATION.mode) {
            return ENERGY_CONSERVATION;
        } else if (mode == LEAVE_HOME.mode) {
            return LEAVE_HOME;
        }
        // A code of 3 or higher, or a negative one, returns null; 0 is a real constant here, not a
        // missing value.
        return null;
    }
}
