package com.velravik.video.sdk.platform.device.smartsocket;

import java.io.Serializable;

/**
 * 智能插排的产品配置, from the product_config the platform sends with the device's commands: how
 * many jacks and USB ports the strip has and the prefix their default names start with.
 */
public class SmartSocktProductConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int jack_number;
    private String jack_name_prefix;
    private int usb_number;
    private String usb_name_prefix;

    public int getJackNumber() {
        return jack_number;
    }

    public String getJackNamePrefix() {
        return jack_name_prefix;
    }

    public int getUsbNumber() {
        return usb_number;
    }

    public String getUsbNamePrefix() {
        return usb_name_prefix;
    }
}
