package com.zenlavex.homemate.ap;

import java.io.Serializable;

/**
 * The device met in AP mode, as it describes itself.
 */
public class EntityDevice implements Serializable {

    private String modelId;
    private String mac;

    public String getModelId() {
        return modelId;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return "EntityDevice{" +
                "modelId='" + modelId + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}
