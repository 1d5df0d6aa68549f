/*
 * Shows one row that opens the key-binding screen matching the scene keypad passed in the "device"
 * argument. onCreate reads the device and onCreateView binds the row. onViewCreated then calls
 * initData to attach the click handler, so the listener is set only once the view is built.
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
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.manage.DeviceSetFiveKeySceneActivity;
import com.zenlavex.homemate.device.manage.DeviceSetSevenKeySceneActivity;
import com.zenlavex.homemate.smartscene.manager.DeviceSetSceneButtonActivity;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

public class SceneSettingFragment extends BaseFragment implements DialogFragmentTwoButton.OnTwoButtonClickListener {

    private DeviceSettingItemView btnSetView;
    private Device device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene_setting, container, false);
        btnSetView = (DeviceSettingItemView) view.findViewById(R.id.btnSetView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // The device type is read at tap time, not when the listener is set, using the device held
        // in the field.
        btnSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Five-key and seven-key keypads each get their own setup screen; every other
                // device type falls through to DeviceSetSceneButtonActivity.
                if (device.getDeviceType() == DeviceType.FIVE_KEY_SCENE_KEYPAD) {
                    intent = new Intent(getActivity(), DeviceSetFiveKeySceneActivity.class);
                } else if (device.getDeviceType() == DeviceType.SEVEN_KEY_SCENE_KEYPAD) {
                    intent = new Intent(getActivity(), DeviceSetSevenKeySceneActivity.class);
                } else {
                    intent = new Intent(getActivity(), DeviceSetSceneButtonActivity.class);
                }
                // The chosen screen receives the device under the "device" key, the same key this
                // fragment reads from its own arguments.
                intent.putExtra("device", device);
                startActivity(intent);
            }
        });
    }
}
