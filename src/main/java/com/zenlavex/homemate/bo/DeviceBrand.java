/*
 * Holds one brand row for a device type: a brand type, a display name, its language and a sort
 * sequence, on top of BaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备品牌表 (deviceBrand)
 */
public class DeviceBrand extends BaseBo implements Serializable {
    private String brandId;
    private String brandName;
    private int brandType;
    private int deviceType;
    private String language;
    /**
     * Sort position among brands; nothing here checks that it is unique.
     */
    private int sequence;

    /**
     * Leaves every field at its default, null or 0, for code that fills the object through
     * setters.
     */
    public DeviceBrand() {
    }

    /**
     * The parameter order differs from the field order, with deviceType before brandType; both are
     * ints, so swapped arguments still compile but land in the wrong fields.
     */
    public DeviceBrand(String brandId, int deviceType, int brandType, String brandName, String language, int sequence) {
        this.brandId = brandId;
        this.deviceType = deviceType;
        this.brandType = brandType;
        this.brandName = brandName;
        this.language = language;
        this.sequence = sequence;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
