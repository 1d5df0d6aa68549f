/*
 * Result of creating or changing a scene binding, keyed by the uid of the gateway or device.
 */
package com.zenlavex.homemate.event;

/**
 * 创建或修改情景绑定关系返回结果
 */
public class AddSceneBindEvent extends BaseEvent{

    /**
     * 网关或设备的uId
     */
    private String uid;

    public AddSceneBindEvent(String uid,int cmd,int serial,  int result) {
        super(cmd,serial , result);
        this.uid = uid;
    }

    /**
     * Returns this class's own uid, which shadows BaseEvent's field.
     */
    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "AddSceneBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
