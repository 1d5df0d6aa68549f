/*
 * Bundles, for one device, its product types, a parsed product configuration, the raw
 * configuration JSON and the control commands it supports. Each command carries the product types
 * it applies to. Values are only stored and returned, and toString joins all five fields into one
 * readable line.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;

import java.util.List;

/**
 * 设备的控制命令和产品信息
 */
public class DeviceCmdInfo {

    private String deviceId;
    private List<ProductType> productType;
    /** 产品配置, 按产品类型解析出的配置对象(如插座的插孔和 USB 数量) */
    private Object productConfig;
    /** 设备配置(json 字符串) */
    private String deviceConfig;
    private List<DeviceCmd> deviceCmdList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<ProductType> getProductType() {
        return productType;
    }

    public void setProductType(List<ProductType> productType) {
        this.productType = productType;
    }

    public Object getProductConfig() {
        return productConfig;
    }

    public void setProductConfig(Object productConfig) {
        this.productConfig = productConfig;
    }

    public String getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(String deviceConfig) {
        this.deviceConfig = deviceConfig;
    }

    public List<DeviceCmd> getDeviceCmdList() {
        return deviceCmdList;
    }

    public void setDeviceCmdList(List<DeviceCmd> deviceCmdList) {
        this.deviceCmdList = deviceCmdList;
    }

    @Override
    public String toString() {
        // Lists and the product configuration print through their own toString, so deviceCmdList
        // shows each DeviceCmd in the form below. A null field prints as null.
        return "DeviceCmdInfo [deviceId=" + deviceId + ", productType=" + productType + ", productConfig=" + productConfig
                + ", deviceConfig=" + deviceConfig + ", deviceCmdList=" + deviceCmdList + "]";
    }

    /**
     * 设备支持的一条控制命令
     */
    public class DeviceCmd {

        /**
         * DeviceCmd is a non-static inner class, so each instance holds a reference to a
         * DeviceCmdInfo. It can only be created through one, as in info.new DeviceCmd().
         */
        private SupportControlCmd supportCmd;
        private List<ProductType> prodectType;

        public SupportControlCmd getSupportCmd() {
            return supportCmd;
        }

        public void setSupportCmd(SupportControlCmd supportCmd) {
            this.supportCmd = supportCmd;
        }

        public void setProdectType(List<ProductType> prodectType) {
            this.prodectType = prodectType;
        }

        @Override
        public String toString() {
            // Prints the command and the product types it applies to. The outer toString uses this
            // output when it prints deviceCmdList.
            return "DeviceCmd [supportCmd=" + supportCmd + ", prodectType=" + prodectType + "]";
        }
    }
}
