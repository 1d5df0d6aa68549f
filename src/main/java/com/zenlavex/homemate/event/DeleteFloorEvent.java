/*
 * Keeps the floor id next to cmd, serial and result; no uid is passed to BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 删除楼层的返回event, with the id of the deleted floor.
 */
public class DeleteFloorEvent extends BaseEvent {

    private String floorId;

    public DeleteFloorEvent(int cmd, int serial, int result, String floorId) {
        super(cmd, serial, result);
        this.floorId = floorId;
    }

    public String getFloorId() {
        return floorId;
    }

    @Override
    public String toString() {
        return "DeleteFloorEvent{" + super.toString() + ", floorId='" + floorId + '\'' + '}';
    }
}
