/*
 * Holds the descriptive record of one device: alias, serial number, location, online type, channel
 * count, IP address, owner account and alias, product types and the network configuration methods
 * it supports. It is filled through setters and read through getters, with no checks or
 * conversion.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.v4.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;

import java.util.List;

/**
 * 设备信息
 */
public class DeviceDetailInfo {

    private String deviceId;
    private String alias;
    private String sn;
    private String location;
    private OnlineType onlineType;
    /**
     * Defaults to 0 until setChannelNum is called, so a record whose count was never set reads as
     * having no channels.
     */
    private int channelNum;
    /**
     * Kept as the string given. No format check is done, so any text, empty included, passes
     * through unchanged.
     */
    private String ip;
    private String ownerAccount;
    private String ownerAlias;
    private List<ProductType> productType;
    /**
     * Both lists are stored by reference, so changes the caller makes to a list after setting it
     * show up in this object.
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

    public void setLocation(String location) {
        this.location = location;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setOwnerAlias(String ownerAlias) {
        this.ownerAlias = ownerAlias;
    }

    public List<ProductType> getProductType() {
        return productType;
    }

    public void setProductType(List<ProductType> productType) {
        this.productType = productType;
    }

    public void setSupportNetworkConfigureMethods(List<NetworkConfigureMethod> supportNetworkConfigureMethods) {
        this.supportNetworkConfigureMethods = supportNetworkConfigureMethods;
    }
}
