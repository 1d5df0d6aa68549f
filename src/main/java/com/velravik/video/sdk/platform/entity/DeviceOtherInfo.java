/*
 * Mutable record of extra per-device data, filled through setters. The device id, product code and
 * media support flag have getters. The photo path and the manufacturer fields are only set here.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 设备的其它信息: 产品型号, 是否支持音视频, 厂商信息
 */
public class DeviceOtherInfo {

    private String deviceId;
    private String productCode;
    /**
     * False until setSupportMedia runs, so an object that was never filled reports no media
     * support.
     */
    private boolean supportMedia;
    private String photoPath;
    /**
     * Each fac string is stored exactly as passed. None is checked for format, and null is
     * accepted.
     */
    private String facName;
    private String facPhoneNumber;
    private String facWebSite;
    private String facMallSite;
    private String facLogoPath;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public boolean isSupportMedia() {
        return supportMedia;
    }

    public void setSupportMedia(boolean supportMedia) {
        this.supportMedia = supportMedia;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setFacName(String facName) {
        this.facName = facName;
    }

    public void setFacPhoneNumber(String facPhoneNumber) {
        this.facPhoneNumber = facPhoneNumber;
    }

    public void setFacWebSite(String facWebSite) {
        this.facWebSite = facWebSite;
    }

    public void setFacMallSite(String facMallSite) {
        this.facMallSite = facMallSite;
    }

    public void setFacLogoPath(String facLogoPath) {
        this.facLogoPath = facLogoPath;
    }
}
