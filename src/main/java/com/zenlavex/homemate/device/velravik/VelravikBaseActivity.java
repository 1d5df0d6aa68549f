/*
 * Shared base for the Velravik screens that takes the device handed over in the launching intent
 * during onCreate.
 */
package com.zenlavex.homemate.device.velravik;

import android.os.Bundle;

import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.common.BaseActivity;

import java.io.Serializable;

/**
 * Base for the Velravik screens; reads the "device" extra in onCreate, before subclass code uses
 * homemateDevice.
 */
public class VelravikBaseActivity extends BaseActivity {
    /**
     * velravik's Device
     */
    protected Device velravikDevice;

    protected com.zenlavex.homemate.bo.Device homemateDevice;

    protected String velravikDeviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra("device");
        // An absent extra, or one of another type, leaves homemateDevice null; velravikDevice and
        // velravikDeviceID are not set here.
        if (serializable != null && serializable instanceof com.zenlavex.homemate.bo.Device) {
            homemateDevice = (com.zenlavex.homemate.bo.Device) serializable;
        }

    }
}
