/*
 * Base for infrared control screens: on each resume it calls refresh on every IrButton that a
 * subclass added to irNoButtons; an empty list does nothing.
 */
package com.zenlavex.homemate.device.infrared;

import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.view.custom.IrButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外设备基类
 */
public class BaseIrControlActivity extends BaseControlActivity {

    protected List<IrButton> irNoButtons = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        if (irNoButtons != null && !irNoButtons.isEmpty()) {
            for (IrButton irNoButton : irNoButtons) {
                irNoButton.refresh();
            }
        }
    }
}
