package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

/**
 * 群组的成员设备
 *
 */
public class GroupMember extends BaseBo implements Serializable {

    private String groupMemberId;

    private int itemId;//用于排序

    private String groupId;

    private String deviceId;

    public String getGroupMemberId() {
        return groupMemberId;
    }

    public void setGroupMemberId(String groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns false if either member is null. Otherwise only deviceId is compared, so members with
     * different groupId, groupMemberId or itemId still count as equal. A null deviceId matches only
     * a null one.
     */
    public static boolean isEqual(GroupMember oldGroupMember, GroupMember newGroupMember) {
        if (oldGroupMember == null || newGroupMember == null) {
            return false;
        }
        if (StringUtil.isEqual(oldGroupMember.getDeviceId(), newGroupMember.getDeviceId())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "GroupMember{" +
                "groupMemberId='" + groupMemberId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", itemId=" + itemId +
                '}';
    }
}
