/*
 * Shows a device's type name on a single row and opens the device type selection screen when the
 * row is tapped. Each resume reloads the device by id, so a type changed while the user was away
 * appears when they return.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.bind.SelectDeviceTypeActivity;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;

public class CurtainSettingFragment extends BaseFragment {
    private Device device;

    private DeviceSettingItemView deviceTypeView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_curtain_setting, container, false);
        deviceTypeView = (DeviceSettingItemView) v.findViewById(R.id.deviceTypeView);

        deviceTypeView.setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            DeviceDao deviceDao = new DeviceDao();
            // Looked up by device id alone. When no record is found, the old device and the
            // current row text are kept.
            Device device1 = deviceDao.selDevice(device.getDeviceId());
            if (device1 != null){
                device = device1;
                deviceTypeView.setRightText(getString(DeviceTool.getDeviceTypeNameResId(device.getDeviceType())));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click lands here, since only the type row uses this listener. It passes the
        // current device, which onResume may have reloaded.
        Intent intent = new Intent(getActivity(), SelectDeviceTypeActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }
}
