/*
 * Settings screen for the device in the "device" argument; its only action, the irLearn item,
 * opens the infrared learning screen for that device and closes the host activity.
 */
package com.zenlavex.homemate.device.infrared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

public class IrSunDeviceSettingFragment extends BaseFragment implements DialogFragmentTwoButton.OnTwoButtonClickListener {

    private DeviceSettingItemView irLearn;

    //请求码
    private final int REQUEST_CODE_EDIT_REMOTE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the device field inherited from the base fragment, which the click handler reads
        // later.
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ir_sun_setting, container, false);
        irLearn = (DeviceSettingItemView) view.findViewById(R.id.irLearn);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after onCreateView, so irLearn is already bound.
        initData();
    }

    private void initData() {
        irLearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityTool.toLearnIrActivity(getActivity(), REQUEST_CODE_EDIT_REMOTE, device);
                // The host activity finishes right after the launch, and this fragment defines no
                // onActivityResult, so nothing here reads the result for request code 2.
                getActivity().finish();
            }
        });
    }

}
