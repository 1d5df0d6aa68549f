/*
 * Setter-only bean describing one service item offered by the platform: id, service type, paid or
 * free record type, name and description.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

/**
 * 平台支持的服务项目
 */
public class DanaService {

    private String serviceId;
    private ServiceType serviceType;
    /**
     * Paid (0) or free (1), as ServiceRecordType maps service_state.
     */
    private ServiceRecordType serviceRecordType;
    private String serviceName;
    private String desc;

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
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
}
