package com.zenlavex.homemate.device.action;

import android.os.Bundle;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;

/**
 * Base of the screens that pick a device's action: the device ("device" extra) and the action
 * chosen so far ("action" extra, may be null), which the screen returns to its caller.
 */
public class BaseActionActivity extends BaseActivity {
    protected Device device;
    protected Action action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getIntent().getSerializableExtra("device");
        action = (Action) getIntent().getSerializableExtra("action");
    }
}
