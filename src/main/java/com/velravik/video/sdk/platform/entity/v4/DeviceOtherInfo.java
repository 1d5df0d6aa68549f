/*
 * Adds a product type list and the supported network configuration methods to the older
 * DeviceOtherInfo entity of the same simple name. The fully qualified name in the extends clause
 * is needed because this class's own name would otherwise hide the parent.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.v4.ProductType;

import java.util.List;

/**
 * 设备的其它信息: 产品类型, 是否支持音视频, 配网方式, 厂商信息
 */
public class DeviceOtherInfo extends com.velravik.video.sdk.platform.entity.DeviceOtherInfo {

    private List<ProductType> productType;
    private List<NetworkConfigureMethod> supportNetworkConfigureMethods;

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
