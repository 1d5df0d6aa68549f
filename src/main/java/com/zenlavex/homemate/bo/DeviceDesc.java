/*
 * Describes one device product record: database id, vendor product model, picture URL, endpoint
 * set, source, model and a Wi-Fi flag. It extends DeviceDescBaseBo, so the delete flag is an int
 * and the times are held as strings rather than the long values BaseBo uses, and the record
 * carries no uid or userName. The full constructor passes delFlag and the update time string to
 * the two-argument base constructor, so createTime stays null.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备描述实体类
 */
public class DeviceDesc extends DeviceDescBaseBo implements Serializable {

    private String deviceDescId;//设备的数据库Id
    private String productModel;//设备在厂商中的产品型号
    private String picUrl;// 产品设备图片url
    /**
     * The endpoint set is kept as one string; nothing in this class splits or checks it.
     */
    private String endpointSet;//设备的节点编号集合
    private String source;//集合来源
    private String model;//设备的型号
    /**
     * Only 0 and 1 are named in the field comment; the setter accepts any int.
     */
    private int wifiFlag;//是否为WIFI设备 0：不是 1：是

    public DeviceDesc() {
    }

    public DeviceDesc(String deviceDescId, String productModel, String picUrl, String endpointSet,
                      String source, String model, int delFlag, String updateTimes, int wifiFlag) {
        super(delFlag, updateTimes);
        this.deviceDescId = deviceDescId;
        this.productModel = productModel;
        this.picUrl = picUrl;
        this.endpointSet = endpointSet;
        this.source = source;
        this.model = model;
        this.wifiFlag = wifiFlag;
    }

    public String getDeviceDescId() {
        return deviceDescId;
    }

    public void setDeviceDescId(String deviceDescId) {
        this.deviceDescId = deviceDescId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getEndpointSet() {
        return endpointSet;
    }

    public void setEndpointSet(String endpointSet) {
        this.endpointSet = endpointSet;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getWifiFlag() {
        return wifiFlag;
    }

    public void setWifiFlag(int wifiFlag) {
        this.wifiFlag = wifiFlag;
    }

    @Override
    public String toString() {
        // super.toString() is appended and prints "BaseBo [" with delFlag, updateTime and
        // createTime. source is not printed.
        return "DeviceDesc{" +
                "deviceDescId=" + deviceDescId +
                ", productModel='" + productModel + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", endpointSet=" + endpointSet +
                ", model='" + model + '\'' +
                ", wifiFlag=" + wifiFlag +
                '}' + " " + super.toString();
    }
}
