/*
 * Carries the created Group with the reply fields; the constructor takes uid first, then passes
 * cmd, serial, uid and result to BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Group;

/**
 * 添加组的返回event, with the group the server created.
 */
public class AddGroupEvent extends BaseEvent {

    private Group group;

    public AddGroupEvent(String uid, Group group, int cmd, int serial, int result) {
        super(cmd, serial, uid, result);
        this.group = group;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public String toString() {
        return "AddGroupEvent{" + super.toString() + ", group=" + group + '}';
    }
}
