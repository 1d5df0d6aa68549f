/*
 * Stores one saved channel for a device: collection id, device id, country id, numeric channel id
 * and an HD flag. The uid, userName, delete flag and update time are kept by BaseBo. The full
 * constructor passes those shared values to BaseBo's four-argument constructor and sets the rest
 * here; the empty constructor leaves every field null or 0.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 频道收藏类，影视音频类设备的频道信息
 *
 */
public class ChannelCollection extends BaseBo implements Serializable {

    //频道收藏
    private String channelCollectionId;
    //设备Id
    private String deviceId;
    //国家
    private String countryId;
    //频道ID
    private int channelId;
    //频道是否为高清频道，0：不是，1：是
    private int isHd;

    public ChannelCollection() {
    }

    public ChannelCollection(String uid, String userName, String channelCollectionId, String deviceId,
                             String countryId, int channelId, int isHd, int delFlag, long updateTime) {
        // createTime is not passed, so it stays 0, and BaseBo's getLatestUpdateTime compares
        // updateTimeSec against the updateTime given here.
        super(uid, userName, delFlag, updateTime);
        this.channelCollectionId = channelCollectionId;
        this.deviceId = deviceId;
        this.countryId = countryId;
        this.channelId = channelId;
        this.isHd = isHd;
    }

    public String getChannelCollectionId() {
        return channelCollectionId;
    }

    public void setChannelCollectionId(String channelCollectionId) {
        this.channelCollectionId = channelCollectionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getIsHd() {
        return isHd;
    }

    public void setIsHd(int isHd) {
        this.isHd = isHd;
    }

    @Override
    public String toString() {
        // Prints only this class's fields, because super.toString() is not appended; uid, delFlag
        // and the times from BaseBo are left out.
        return "ChannelCollection{" +
                "channelCollectionId='" + channelCollectionId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", countryId='" + countryId + '\'' +
                ", channelId=" + channelId +
                ", isHd=" + isHd +
                '}';
    }
}
