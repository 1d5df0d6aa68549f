/*
 * Holds one group: its id, name and number, a picture index and the room it sits in, on top of
 * BaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 组表 (groupTable): a group of devices controlled together.
 */
public class Group extends BaseBo implements Serializable {
    private String groupId;
    private String groupName;
    /**
     * Number of the group as an int, kept apart from the string groupId.
     */
    private int groupNo;
    /**
     * Picture chosen by an int, not by a path.
     */
    private int pic;
    /**
     * Room id as text; nothing here checks that the room exists.
     */
    private String roomId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
