/*
 * Public-field holder for a model id, an icon number, and model, company and device info names; it
 * has no logic.
 */
package com.zenlavex.homemate.bo;

/**
 * 设备图标模型，主要包含图标，设备名称，设备公司
 *
 */
public class DeviceModel {

    public String ModelID;
    public int Icon;
    public String ModelName;
    public String CompanyName;
    public String DeviceInfoName;

    public DeviceModel() {

    }
}
