/*
 * Settings screen for one controller, with a "power off allowed" checkbox, an overload-protection
 * checkbox, and a row showing the overload current in amps and the delay in minutes. initData
 * reads these from DeviceSettingDao when the view is created and again after every server reply,
 * so the controls always show the stored values. Each tap sends the requested state through
 * DeviceApi. The threshold row opens ElectricDataSelectPopup, whose choice comes back through
 * onTimeReturn. The fragment's arguments must carry a Device under "device".
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.popup.ElectricDataSelectPopup;

/**
 * @ClassPath com.zenlavex.homemate.device.distributionbox.controller.ControllerSetFragment
 */
public class ControllerSetFragment extends BaseFragment implements View.OnClickListener, BaseResultListener,
        ElectricDataSelectPopup.ITimeListener, DialogFragmentTwoButton.OnTwoButtonClickListener {

    private Device device;
    private LinearLayout electricDataView;
    private TextView electricData;
    private CheckBox electricProtect, powerCheck;
    private ElectricDataSelectPopup electricDataSelectPopup;
    /**
     * Used as shown when no "electric_value" setting is stored.
     */
    private int electricValue = 24;//电流值（A）
    /**
     * Stays 0, which is shown as the at-once text, when no time setting is stored.
     */
    private int timeValue;//时间（分钟）
    private DeviceSettingDao deviceSettingDao;
    private String deviceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments hold a serialized Device under "device".
        device = (Device) getArguments().getSerializable("device");
        deviceId = device.getDeviceId();
        deviceSettingDao = new DeviceSettingDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_controller_set, container, false);
        electricDataView = (LinearLayout) view.findViewById(R.id.electricDataView);
        electricData = (TextView) view.findViewById(R.id.electricData);
        electricProtect = (CheckBox) view.findViewById(R.id.electricProtect);
        powerCheck = (CheckBox) view.findViewById(R.id.powerCheck);
        electricProtect.setOnClickListener(this);
        powerCheck.setOnClickListener(this);
        electricDataView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        DeviceSetting deviceSetting = deviceSettingDao.getSingleData(deviceId, "enable_shutdown");
        // A missing setting is shown as unchecked; the same rule applies to "enable_protect".
        if (deviceSetting == null) {
            powerCheck.setChecked(false);
        } else {
            powerCheck.setChecked(deviceSetting.isEnable());
        }

        DeviceSetting deviceSetting1 = deviceSettingDao.getSingleData(deviceId, "enable_protect");
        if (deviceSetting1 == null) {
            electricProtect.setChecked(false);
        } else {
            electricProtect.setChecked(deviceSetting1.isEnable());
        }

        DeviceSetting deviceSettingValue = deviceSettingDao.getSingleData(deviceId, "electric_value");
        if (deviceSettingValue != null) {
            // The stored value is in thousandths of the displayed unit and uses integer division,
            // so "24000" gives 24 and "24500" also gives 24. Text that is not a number makes
            // parseInt throw.
            electricValue = Integer.parseInt(deviceSettingValue.getParamValue()) / 1000;
        }

        // The key is read with this exact spelling. Seconds become whole minutes, so "90" gives 1.
        DeviceSetting deviceSettingTime = deviceSettingDao.getSingleData(deviceId, "eletric_time");
        if (deviceSettingTime != null) {
            timeValue = Integer.parseInt(deviceSettingTime.getParamValue()) / 60;
        }
        // The threshold row is shown only while protection is checked.
        electricDataView.setVisibility(electricProtect.isChecked() ? View.VISIBLE : View.GONE);
        electricData.setText(getElectricData(electricValue, timeValue));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.electricDataView:
                // The popup starts from the values loaded last by initData.
                electricDataSelectPopup = new ElectricDataSelectPopup(getActivity(), electricValue, timeValue);
                electricDataSelectPopup.setTimeListener(this);
                electricDataSelectPopup.show();
                break;
            case R.id.electricProtect://电流过载保护
                showDialog();
                // A CheckBox toggles before its click listener runs, so isChecked is the newly
                // requested state. The units are converted back for sending: 24 A and 2 minutes
                // become 24000 and 120.
                DeviceApi.protectController(deviceId, electricProtect.isChecked(), electricValue * 1000, timeValue * 60, this);
                break;
            case R.id.powerCheck:
                showDialog();
                // Sends the requested "power off allowed" state; ControllerActivity reads this
                // setting on resume.
                DeviceApi.onOffController(deviceId, powerCheck.isChecked(), this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        dismissDialog();
        // Runs whether or not the call succeeded, so the controls snap back to what the DAO holds
        // rather than what was tapped.
        initData();
        if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
        }
    }

    @Override
    public void onTimeReturn(int electricValue, int timeValue) {
        // The parameters shadow the fields. The label shows the popup's choice at once, but the
        // fields change only when initData re-reads the DAO after the reply.
        electricData.setText(getElectricData(electricValue, timeValue));
        showDialog();
        DeviceApi.protectController(deviceId, electricProtect.isChecked(), electricValue * 1000, timeValue * 60, this);
    }

    /**
     * Builds "<amps>A / " followed by either the at-once text (when the time is 0) or the minutes
     * plus the minutes text. For example, (16, 5) gives "16A / 5" plus the minutes string.
     */
    private String getElectricData(int electricValue, int timeValue) {
        StringBuilder builder = new StringBuilder();
        builder.append(electricValue);
        builder.append("A / ");
        if (timeValue == 0) {
            builder.append(getActivity().getString(R.string.at_once));
        } else {
            builder.append(timeValue);
            builder.append(getActivity().getString(R.string.time_minutes));
        }
        return builder.toString();
    }
}
