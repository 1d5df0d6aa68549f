/*
 * Shows a fixed calibration page whose only variable part is the equipment label, chosen from the
 * intent's device type.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * How to calibrate a formaldehyde (type 65) or CO (type 66) detector; the "deviceType" extra picks
 * the detector named on the page.
 */
public class FormalinFixActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formalin_fix);
        // A missing extra defaults to the formaldehyde detector.
        int deviceType = getIntent().getIntExtra("deviceType", DeviceType.FORMALIN_DETECTOR);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.formalin_fix_title));
        TextView tvFixEquipment = (TextView) findViewById(R.id.tvFixEquipment);
        // Any type other than CO_DETECTOR, unknown ones included, gets the formaldehyde text.
        tvFixEquipment.setText(deviceType == DeviceType.CO_DETECTOR ? R.string.co_equment : R.string.formalin_equment);
    }
}
