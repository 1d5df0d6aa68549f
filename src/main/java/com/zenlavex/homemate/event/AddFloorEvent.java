/*
 * Result of adding a floor: the base command, serial and result plus the Floor, which has no
 * setter.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Floor;

public class AddFloorEvent extends BaseEvent {

    private Floor floor;

    public AddFloorEvent(int cmd,int serial, int result, Floor floor) {
        super(cmd, serial, result);
        this.floor = floor;
    }

    public Floor getFloor() {
        return floor;
    }
}
