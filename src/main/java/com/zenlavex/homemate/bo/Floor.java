/*
 * Holds one floor with its id, name and an int sequence, on top of BaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 楼层表 (floor)
 */
public class Floor extends BaseBo implements Serializable {
    private String floorId;
    private String floorName;
    /**
     * Sort position of the floor; nothing here checks its range or that it is unique.
     */
    private int sequence;

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
