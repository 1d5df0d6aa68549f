/*
 * Shows the setting rows for an SOS device passed in the "device" argument: an FAQ row that opens
 * SensorFAQActivity with the device, and a clear-messages row that confirms before deleting the
 * device's status records. Both rows start hidden while "first_edit_device" is true and visible
 * otherwise. onResume shows the FAQ row again for devices that pass the sensor check in
 * ProductManage, but only outside first setup. onClick tells the two rows apart by view id.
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

public class SosSettingFragment extends BaseFragment {
    private DeviceSettingItemView  faq, clearMessag;
    private Device device;
    /**
     * Read with a false default, so an absent argument shows both rows.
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
        View view = inflater.inflate(R.layout.fragment_sos_setting, container, false);
        faq = (DeviceSettingItemView) view.findViewById(R.id.faq);
        clearMessag = (DeviceSettingItemView) view.findViewById(R.id.clearMessag);
        clearMessag.setOnClickListener(this);
        faq.setOnClickListener(this);
        // Visibility is set here before onResume, which can only turn the FAQ row on, never off.
        faq.setVisibility(firstEditDevice?View.GONE:View.VISIBLE);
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
        // A null device leaves the FAQ row as onCreateView set it.
        if(device!=null){
            if(ProductManage.isHeimanSensor(device)&&!firstEditDevice){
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
                // Skips the launch when the fragment is no longer attached, since the Intent needs
                // getActivity.
                if (isAdded()) {
                    //传感器FAQ
                    Intent intent=new Intent(getActivity(),SensorFAQActivity.class);
                    intent.putExtra("device",device);
                    startActivity(intent);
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
        // The left button only closes the dialog; the right one runs the deletion below.
        dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
                dialogFragmentTwoButton.dismiss();
            }

            @Override
            public void onRightButtonClick(View view) {
                // Removes status records by this device's id for the inherited userId; the whole
                // clearing action depends on that id.
                StatusRecordDao.getInstance().delStatusRecordByDeviceId(userId, device.getDeviceId());
            }
        });
        dialogFragmentTwoButton.show(getFragmentManager(), "");
    }
}
