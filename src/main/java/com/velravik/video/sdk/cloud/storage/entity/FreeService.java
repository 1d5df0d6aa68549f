/*
 * Mutable bean for one service inside a free package: id, type, paid or free record type, name,
 * and the space, duration and count it grants.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

/**
 * 免费套餐中的一项服务
 */
public class FreeService {

    private String serviceId;
    private ServiceType serviceType;
    private ServiceRecordType serviceRecordType;
    private String serviceName;
    /**
     * The space this free service grants, as an int. Its unit is not fixed here.
     */
    private int spaceSize;
    /**
     * The duration this free service grants. It can be set but not read back.
     */
    private int timeLen;
    /**
     * The count this service grants, read back through getNum.
     */
    private int num;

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

    public int getSpaceSize() {
        return spaceSize;
    }

    public void setSpaceSize(int spaceSize) {
        this.spaceSize = spaceSize;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
