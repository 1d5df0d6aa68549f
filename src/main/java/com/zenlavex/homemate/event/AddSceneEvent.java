/*
 * Result of adding a scene, carrying the Scene and the gateway or device uid with the base
 * command, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Scene;

/**
 * 添加情景event
 */
public class AddSceneEvent extends BaseEvent{

    /**
     * 网关或设备的uId
     */
    private String uid;
    private Scene scene;

    /**
     * Argument order differs from most events here: uid and scene come first, then cmd, serial and
     * result.
     */
    public AddSceneEvent(String uid, Scene scene, int cmd, int serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.scene = scene;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public String toString() {
        return "AddSceneEvent{" +
                "uid='" + uid + '\'' +
                ", scene=" + scene +
                '}' + super.toString();
    }
}
