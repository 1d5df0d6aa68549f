/*
 * Holds one door lock user row: the device, the user's id on the lock, a name, a type and an
 * authorized id, plus a list of types that is kept out of serialization.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 门锁用户表 (doorUser): a user of a door lock.
 */
public class DoorUserData extends NewBaseBo implements Serializable {
    /**
     * An int id, unlike the string ids beside it.
     */
    private int authorizedId;
    private String deviceId;
    private String doorUserId;
    private String name;
    private int type;
    /**
     * The types of every row of this user, filled when the rows are merged for display.
     */
    private transient List<Integer> types;

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDoorUserId() {
        return doorUserId;
    }

    public void setDoorUserId(String doorUserId) {
        this.doorUserId = doorUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Integer> getTypes() {
        return types;
    }

    /**
     * Stores the given list, not a copy; as the field is transient, Java serialization and Gson
     * both skip it, so it is gone after either round trip.
     */
    public void setTypes(List<Integer> types) {
        this.types = types;
    }
}
