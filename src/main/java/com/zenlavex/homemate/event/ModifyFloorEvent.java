/*
 * Reports a floor change together with the resulting Floor object.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Floor;

public class ModifyFloorEvent extends BaseEvent {

    private Floor floor;

    public ModifyFloorEvent(int cmd, int serial, int result, Floor floor) {
        super(cmd, serial, result);
        this.floor = floor;
    }

    public Floor getFloor() {
        return floor;
    }

    /**
     * Prints only the floor; the base command, serial and result are left out of this text.
     */
    @Override
    public String toString() {
        return "ModifyFloorEvent{" +
                "floor=" + floor +
                '}';
    }
}
