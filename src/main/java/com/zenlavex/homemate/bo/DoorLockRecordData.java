/*
 * Holds one door lock record: the lock's deviceId, the authorization entry it links to, the record
 * type and a time in seconds. It also has two transient extras, the resolved door user and a
 * display string for the time, and only their setters fill them. The record fields are protected,
 * so subclasses can read and write them directly.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 门锁记录数据
 */

public class DoorLockRecordData extends NewBaseBo implements Serializable {
    /**
     * 门锁记录id
     */
    protected String doorLockRecordId;
    /**
     * zigbid
     */
    protected String deviceId;//标识当前门锁id

    /**
     * 授权id
     */
    protected int authorizedId;//授权记录的关联索引号

    /**
     * 记录类型
     */
    protected int type;

    /**
     * 最后一次用户操作的时间,秒数
     */
    protected int time;

    /**
     * 用户
     */
    private transient DoorUserData doorUser;

    /**
     * Both doorUser and timestamp are transient, so default Java serialization skips them; after
     * deserialization they are null and must be set again.
     */
    private transient String timestamp;//时间转换过后的描述--显示

    public String getDoorLockRecordId() {
        return doorLockRecordId;
    }

    public void setDoorLockRecordId(String doorLockRecordId) {
        this.doorLockRecordId = doorLockRecordId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public DoorUserData getDoorUser() {
        return doorUser;
    }

    public void setDoorUser(DoorUserData doorUser) {
        this.doorUser = doorUser;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
