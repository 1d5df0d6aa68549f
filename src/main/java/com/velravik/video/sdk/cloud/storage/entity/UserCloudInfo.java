/*
 * Holds one cloud service (cloud space) record of a user as a plain mutable bean: values go in
 * through setters and come out through getters, with no validation, derivation or cross-field
 * checks. Only some fields have getters, so the rest can be written but not read back through this
 * class. It implements Serializable, and because Java enums are always serializable and the other
 * fields are String or primitives, default serialization covers every field.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.Country;
import com.velravik.video.sdk.cloud.storage.constant.SaveSite;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.UseType;
import java.io.Serializable;

/**
 * 用户的一项云服务(云空间)信息
 */
public class UserCloudInfo implements Serializable {

    /**
     * Fields not yet set keep Java defaults, null for references and 0 for the numeric fields, so
     * a partly filled record reads back as null or 0 rather than failing.
     */
    private String id;
    private String cloudId;
    private String orderId;
    private String serviceId;
    private ServiceType serviceType;
    private ServiceRecordType serviceRecordType;
    private String serviceName;
    private String desc;
    /**
     * spaceSize is an int and usedSpaceSize a long, so comparing them widens spaceSize to long.
     * Neither setter checks the other, so usedSpaceSize may exceed spaceSize or be negative.
     */
    private int spaceSize;
    private long usedSpaceSize;
    private int timeLen;
    private String deviceId;
    private int channel;
    private UseType useType;
    private Country country;
    /**
     * Both times are plain longs with no order enforced, so expireTime can be set earlier than
     * createTime; code that tests expiry must compare against a clock in the same unit.
     */
    private long createTime;
    private long expireTime;
    private String sitePath;
    private SaveSite saveSite;
    /**
     * cloudUrl, cloudBucket and sitePath are independent strings; nothing here joins them into one
     * address, so any combining happens outside this class.
     */
    private String cloudUrl;
    private String cloudBucket;
    private String photoParam;
    private String photoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceRecordType(ServiceRecordType serviceRecordType) {
        this.serviceRecordType = serviceRecordType;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public void setUsedSpaceSize(long usedSpaceSize) {
        this.usedSpaceSize = usedSpaceSize;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public UseType getUseType() {
        return useType;
    }

    public void setUseType(UseType useType) {
        this.useType = useType;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSitePath() {
        return sitePath;
    }

    public void setSitePath(String sitePath) {
        this.sitePath = sitePath;
    }

    public void setSaveSite(SaveSite saveSite) {
        this.saveSite = saveSite;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public String getCloudBucket() {
        return cloudBucket;
    }

    public void setCloudBucket(String cloudBucket) {
        this.cloudBucket = cloudBucket;
    }

    public void setPhotoParam(String photoParam) {
        this.photoParam = photoParam;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
