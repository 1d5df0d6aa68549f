/*
 * Mutable holder for the cloud storage client's settings. Every field starts as null and is filled
 * through setters, with no validation or defaults.
 */
package com.velravik.video.sdk.cloud.storage;

import com.velravik.video.sdk.platform.entity.Session;

/**
 * VelravikCloud 的配置: 登录的 Session, 国家, 核心编码, 云存储服务器地址和接口类型
 */
public class Config {

    /**
     * The login session. It stays null until set.
     */
    private Session session;
    /**
     * The country as free text rather than as a Country value.
     */
    private String country;
    private String coreCode;
    /**
     * Base address of the cloud storage server.
     */
    private String velravikCloudUrl;
    /**
     * The API type kept as a string, not as an enum.
     */
    private String apiType;

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCoreCode() {
        return coreCode;
    }

    public void setCoreCode(String coreCode) {
        this.coreCode = coreCode;
    }

    public String getVelravikCloudUrl() {
        return velravikCloudUrl;
    }

    public void setVelravikCloudUrl(String velravikCloudUrl) {
        this.velravikCloudUrl = velravikCloudUrl;
    }

    public String getApiType() {
        return apiType;
    }

    public void setApiType(String apiType) {
        this.apiType = apiType;
    }
}
