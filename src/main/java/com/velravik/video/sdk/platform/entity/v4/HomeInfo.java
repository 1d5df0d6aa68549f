/*
 * Describes one home: its guid and id, name, creator guid, creation time, a member status, whether
 * it is the default home, and its location. Values are stored as set, with no checks.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.MemberStatus;

/**
 * 家庭信息
 */
public class HomeInfo {

    private String homeGuid;
    private String homeId;
    private String homeName;
    private String createrGuid;
    private long createTime;
    private MemberStatus memberStatus;
    /**
     * The setter for this flag is setDefault, not setIsDefault. The flag starts false until that
     * setter is called.
     */
    private boolean isDefault;
    /**
     * A Point whose coordinates cannot change once it is built. The field stays null until
     * setHomeLocation is called.
     */
    private Point homeLocation;

    public void setHomeGuid(String homeGuid) {
        this.homeGuid = homeGuid;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setCreaterGuid(String createrGuid) {
        this.createrGuid = createrGuid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setMemberStatus(MemberStatus memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setHomeLocation(Point homeLocation) {
        this.homeLocation = homeLocation;
    }
}
