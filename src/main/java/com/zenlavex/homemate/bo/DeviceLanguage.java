/*
 * Holds the per-language text for a device product: language, product name, manufacturer, default
 * name and add steps, plus a data id and its own database id. Like DeviceDesc it extends
 * DeviceDescBaseBo, so the delete flag (an int) and the update time (a string) go through the
 * two-argument base constructor, and createTime is left null. Fields are set either all at once by
 * the constructor or one at a time by the setters, with no checks.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备厂家语言实体类
 */
public class DeviceLanguage extends DeviceDescBaseBo implements Serializable {

    private String deviceLanguageId;// 数据库Id
    private String language;// 设备的语言
    private String productName;// 产品的名称
    private String manufacturer;// 设备的厂商名称
    /**
     * Stored exactly as given; nothing in this class ties it to another record.
     */
    private String dataId; //数据Id
    private String defaultName;// 设备默认名称
    private String stepInfo;// 设备添加步骤

    public DeviceLanguage() {

    }

    public DeviceLanguage(String deviceLanguageId, String language, String productName,
                          String manufacturer, String dataId, String defaultName, String stepInfo,
                          int delFlag, String updateTimes) {
        // Java requires the base constructor to run first; updateTimes becomes the base class's
        // updateTime string unchanged.
        super(delFlag, updateTimes);
        this.deviceLanguageId = deviceLanguageId;
        this.language = language;
        this.productName = productName;
        this.manufacturer = manufacturer;
        this.dataId = dataId;
        this.defaultName = defaultName;
        this.stepInfo = stepInfo;
    }

    public String getDeviceLanguageId() {
        return deviceLanguageId;
    }

    public void setDeviceLanguageId(String deviceLanguageId) {
        this.deviceLanguageId = deviceLanguageId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public String getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
    }

    @Override
    public String toString() {
        // manufacturer and deviceLanguageId are printed without quotes and the other strings with
        // quotes; the base class's text follows after a space.
        return "DeviceLanguage{" +
                "deviceLanguageId=" + deviceLanguageId +
                ", language='" + language + '\'' +
                ", productName='" + productName + '\'' +
                ", manufacturer=" + manufacturer +
                ", dataId='" + dataId + '\'' +
                ", defaultName='" + defaultName + '\'' +
                ", stepInfo='" + stepInfo + '\'' +
                '}' + " " + super.toString();
    }
}
