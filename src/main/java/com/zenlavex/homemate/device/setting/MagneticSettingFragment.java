/*
 * Shows the setting rows for a door/window magnetic sensor passed in the "device" argument: a
 * position row that opens SensorDevicePositionActivity, and a clear-messages row that asks before
 * deleting the device's status records. onCreate reads the arguments. onCreateView binds both rows
 * and hides the clear row while "first_edit_device" is true. onResume writes the position label
 * from the device type. After the position screen returns, onActivityResult reloads the device
 * from DeviceDao; Android delivers that result before onResume, so the label shown next reflects
 * the saved position.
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
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.manage.edit.SensorDevicePositionActivity;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

public class MagneticSettingFragment extends BaseFragment {
    /**
     * Row views bound in onCreateView; both route taps to onClick, which tells them apart by view
     * id.
     */
    private DeviceSettingItemView position,clearMessag;

    private Device device;
    /**
     * True while the device is being set up for the first time, and then the clear-messages row is
     * hidden; it defaults to false when the argument is absent.
     */
    private boolean firstEditDevice;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         device = (Device) getArguments().getSerializable("device");
        firstEditDevice=getArguments().getBoolean("first_edit_device",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magnetic_setting, container, false);
        position = (DeviceSettingItemView) view.findViewById(R.id.position);
        clearMessag = (DeviceSettingItemView) view.findViewById(R.id.clearMessag);
        clearMessag.setOnClickListener(this);
        position.setOnClickListener(this);
        clearMessag.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(device!=null){
            // Maps each of the four magnetic device types to its position label; any other type
            // leaves the row's right text as it was.
            switch (device.getDeviceType()) {
                case DeviceType.MAGNETIC:
                    position.setRightText(getResources().getString(R.string.device_position_door));
                    break;
                case DeviceType.MAGNETIC_WINDOW:
                    position.setRightText(getResources().getString(R.string.device_position_window));
                    break;
                case DeviceType.MAGNETIC_DRAWER:
                    position.setRightText(getResources().getString(R.string.device_position_drawer));
                    break;
                case DeviceType.MAGNETIC_OTHER:
                    position.setRightText(getResources().getString(R.string.device_position_other));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clearMessag:
                showClearDialog();
                break;
            case R.id.position:
                if (isAdded()){
                    //门窗位置
                    Intent intent=new Intent(getActivity(), SensorDevicePositionActivity.class);
                    intent.putExtra("device",device);
                    // Request code 0 is not checked in onActivityResult, so any return from this
                    // screen triggers a reload of the device.
                    startActivityForResult(intent,0);
                }
                break;
        }
    }

    //显示清空消息的提示dialog
    private void showClearDialog() {
        final DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
        dialogFragmentTwoButton.setContent(getString(R.string.remoce_all_record_tip));
        dialogFragmentTwoButton.setTitle(getString(R.string.tip));
        dialogFragmentTwoButton.setLeftButtonText(getString(R.string.cancel));
        dialogFragmentTwoButton.setLeftTextColor(getResources().getColor(R.color.title_color));
        dialogFragmentTwoButton.setRightTextColor(getResources().getColor(R.color.room_manager_item_delete_floor));
        dialogFragmentTwoButton.setRightButtonText(getString(R.string.message_clear));
        dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                dialogFragmentTwoButton.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                // Deletes the status records for this device id under the inherited userId.
                StatusRecordDao.getInstance().delStatusRecordByDeviceId(userId, device.getDeviceId());
            }
        });
        dialogFragmentTwoButton.show(getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (device != null) {
            // Replaces the copy read from the arguments with the stored row, so onResume uses the
            // position type set in the other screen.
            device = new DeviceDao().selDevice(userId, device.getDeviceId());
        }
    }
}
