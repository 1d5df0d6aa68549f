package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * A device found on the network that is not bound yet.
 */
public class DeviceQueryUnbind implements Serializable {
    private String uid;
    private String model;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
