/*
 * Serializable summary of a user's purchases for one service type: the open state, the granted and
 * used space, and the granted and used counts.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import java.io.Serializable;

/**
 * 用户某类云服务的总购买信息
 */
public class StatisticalCloudInfo implements Serializable {

    private ServiceType serviceType;
    /**
     * This can be null when it comes from ServiceState.getType with a value other than 0 or 1.
     */
    private ServiceState serviceState;
    /**
     * The granted space is an int while usedSpaceSize is a long, so the two can differ in width.
     * Their units are not fixed here.
     */
    private int spaceSize;
    private long usedSpaceSize;
    /**
     * num and usedNum pair up as the granted and consumed counts. For example, 5 granted and 2
     * used leaves 3.
     */
    private int num;
    private int usedNum;
    /**
     * The purchased duration. It can be set but not read back.
     */
    private int timeLen;

    public ServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceState getServiceState() {
        return serviceState;
    }

    public void setServiceState(ServiceState serviceState) {
        this.serviceState = serviceState;
    }

    public int getSpaceSize() {
        return spaceSize;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public long getUsedSpaceSize() {
        return usedSpaceSize;
    }

    public void setUsedSpaceSize(long usedSpaceSize) {
        this.usedSpaceSize = usedSpaceSize;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getUsedNum() {
        return usedNum;
    }

    public void setUsedNum(int usedNum) {
        this.usedNum = usedNum;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }
}
