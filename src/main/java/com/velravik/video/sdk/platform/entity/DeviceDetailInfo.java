/*
 * Mutable record of one device's details. It has no constructor arguments, so every field starts
 * as null, 0 or an empty reference until its setter runs, and no setter checks its input. Some
 * fields have getters. Location, owner account, owner alias and the supported network configure
 * methods have only setters in this class.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.ProductType;

import java.util.List;

/**
 * 设备信息. 设备类型和在线状态保留平台返回的原始值
 */
public class DeviceDetailInfo {

    private String deviceId;
    private String alias;
    private String sn;
    /**
     * The type code stays a plain int. Callers compare the number themselves.
     */
    private int deviceType;
    /**
     * Channel count, 0 until set. Nothing rejects a negative value.
     */
    private int channelNum;
    private String location;
    private String ipAddress;
    private String ownerAccount;
    private String ownerAlias;
    /**
     * The online value is an int, unlike the enum typed productType. An object whose setter never
     * ran reads 0, which cannot be told apart from a real 0 from the platform.
     */
    private int online;
    private ProductType productType;
    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show up here. A null list is also accepted.
     */
    private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
        this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
    }
}
