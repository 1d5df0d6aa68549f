/*
 * Pairs an IR device id with a company and a model, on top of BaseBo's common fields. All three
 * are plain strings, stored and returned unchanged.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 标准红外设备表 (standardIrDevice)
 */
public class StandardIrDevice extends BaseBo implements Serializable {
    private String company;
    private String irDeviceId;
    private String model;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
