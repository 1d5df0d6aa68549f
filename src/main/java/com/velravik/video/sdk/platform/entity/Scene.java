/*
 * Mutable scene record: numeric id, name, SceneType and an open flag, each with a getter and
 * setter. The id is 0, the flag false and the name and type null until set.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.SceneType;

/**
 * 场景
 */
public class Scene {

    private int id;
    private String name;
    private SceneType type;
    private boolean open;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SceneType getType() {
        return type;
    }

    public void setType(SceneType type) {
        this.type = type;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
