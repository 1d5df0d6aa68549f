/*
 * Describes one free package: its id, its expiry time, and the list of services it bundles.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import java.util.List;

/**
 * 用户可领取或已领取的免费套餐
 */
public class FreeServiceInfo {

    private int packageId;
    /**
     * The expiry time as a long. It can be set but not read back.
     */
    private long expireTime;
    /**
     * The list is held by reference and stays null until set.
     */
    private List<FreeService> freeServices;

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public List<FreeService> getFreeServices() {
        return freeServices;
    }

    public void setFreeServices(List<FreeService> freeServices) {
        this.freeServices = freeServices;
    }
}
