/*
 * Settings page with two rows: one opens the sensor FAQ screen, and one clears the device's stored
 * status records after a confirmation dialog. When the "first_edit_device" argument is true, both
 * rows are hidden and stay hidden, because onResume only shows the FAQ row when that flag is
 * false. Records are deleted for the fragment's userId and the id of the device from the
 * arguments.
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
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.device.manage.SensorFAQActivity;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

public class CoSettingFragment extends BaseFragment {
    private Device device;
    /**
     * True during a first-time device setup, read from the arguments with false as the default;
     * while true, both rows are hidden.
     */
    private boolean firstEditDevice;
    private DeviceSettingItemView clearMessag, faq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device=(Device) getArguments().getSerializable("device");
        firstEditDevice = getArguments().getBoolean("first_edit_device",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_co_setting, container, false);
        faq = (DeviceSettingItemView) v.findViewById(R.id.faq);
        clearMessag = (DeviceSettingItemView) v.findViewById(R.id.clearMessag);
        clearMessag.setOnClickListener(this);
        faq.setOnClickListener(this);
        faq.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);

        clearMessag.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the FAQ row visible only when the device passes ProductManage's sensor check and
        // this is not a first edit.
        if(device!=null&& ProductManage.isHeimanSensor(device)) {
            if(!firstEditDevice){
                faq.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearMessag:
                showClearDialog();
                break;
            case R.id.faq:
                // The isAdded check guards getActivity, which returns null once the fragment is
                // detached.
                if (isAdded()) {
                    Intent intent=new Intent(getActivity(), SensorFAQActivity.class);
                    intent.putExtra("device",device);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds a two-button confirmation dialog. The left button dismisses it, and the right button
     * deletes every status record of the device for the current userId.
     */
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
                // Uses device as read in onCreate; this dialog is only reached through the clear
                // row, which is hidden during a first edit.
                StatusRecordDao.getInstance().delStatusRecordByDeviceId(userId, device.getDeviceId());
            }
        });
        dialogFragmentTwoButton.show(getFragmentManager(), "");
    }
}
