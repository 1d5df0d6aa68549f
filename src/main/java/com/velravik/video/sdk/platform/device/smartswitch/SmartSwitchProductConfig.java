package com.velravik.video.sdk.platform.device.smartswitch;

import java.io.Serializable;

/**
 * 智能开关的产品配置, from the product_config the platform sends with the device's commands: how
 * many switches the panel has.
 */
public class SmartSwitchProductConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int switch_number;

    public int getSwitchNumber() {
        return switch_number;
    }
}
