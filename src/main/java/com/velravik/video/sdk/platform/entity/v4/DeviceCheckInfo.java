/*
 * Plain data holder for the result of checking whether a device can be added: its id, add and
 * existence states, owner names, online type and product types. Callers fill it through the
 * setters and read it back through the getters, and nothing is computed or validated.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.v4.AddState;
import com.velravik.video.sdk.platform.constant.v4.ExistState;
import com.velravik.video.sdk.platform.constant.v4.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;

import java.util.List;

/**
 * 设备的添加状态
 */
public class DeviceCheckInfo {

    private String deviceId;
    private AddState addState;
    private ExistState existState;
    private String ownerName;
    private String ownerLikeName;
    private OnlineType onlineType;
    /**
     * A device can report more than one product type. The list passed to the setter is stored and
     * returned as the same object, not a copy.
     */
    private List<ProductType> productTypes;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAddState(AddState addState) {
        this.addState = addState;
    }

    public void setExistState(ExistState existState) {
        this.existState = existState;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerLikeName(String ownerLikeName) {
        this.ownerLikeName = ownerLikeName;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }
}
