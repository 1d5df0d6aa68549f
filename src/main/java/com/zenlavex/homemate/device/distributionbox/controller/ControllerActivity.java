/*
 * Shows one power controller of a distribution box: an on/off switch guarded by a confirm dialog,
 * a chart of hourly average power, and an embedded DistributionBoxDataFragment. onCreate builds
 * the views, sets the switch from the stored DeviceStatus and requests hourly power. Replies
 * arrive in onResultReturn and are routed by command number. deviceStatus is loaded by
 * updateOpenView and read by onClick and onRightButtonClick, so initData must have run with a
 * non-null device before the switch is tapped. Property reports reload it, and onResume hides the
 * switch whenever the "enable_shutdown" setting is on.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationHour;
import com.zenlavex.homemate.bo.ControllerPowerData;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.control.EnergyStatisticActivity;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxDataFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerQueryPowerEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ChartViewLayout;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description:配电箱主页，控电器
 * @ClassPath com.zenlavex.homemate.device.distributionbox.controller.ControllerActivity
 */
public class ControllerActivity extends BaseControlActivity implements BaseResultListener {

    private SwitchButton onOff;
    private ChartViewLayout chartView;
    /**
     * Replaced by each successful power reply; the chart itself draws from concentrationHourList.
     */
    private List<ControllerPowerData> powerDatas = new ArrayList<>();
    private DeviceStatusDao deviceStatusDao;
    private DeviceStatus deviceStatus;
    private DialogFragmentTwoButton dialogFragmentTwoButton;
    /**
     * Visibility of both views is set by replies with command 169; onResume also sets onOffView.
     */
    private View dataView, onOffView;
    private DistributionBoxData distributionBoxData;
    /**
     * Points shared with chartView through setInitData and freshAdapter; each successful power
     * reply appends one point per entry.
     */
    private List<AvgConcentrationHour> concentrationHourList = new ArrayList<>();
    private NavigationBar navigationBar;
    /**
     * Reused when the fragment manager already holds one, so a recreated activity does not add a
     * second copy.
     */
    private DistributionBoxDataFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller);
        // Must exist before initData, because updateOpenView reads through it.
        deviceStatusDao = new DeviceStatusDao();
        // Views are looked up first because initData and initHourRecycle write to navigationBar,
        // onOff and chartView.
        initView();
        initData();
        initHourRecycle();
    }

    private void initView() {
        dataView = findViewById(R.id.dataView);
        onOffView = findViewById(R.id.onOffView);
        onOff = (SwitchButton) findViewById(R.id.onOff);
        onOff.setOnClickListener(this);
        chartView = (ChartViewLayout) findViewById(R.id.chartView);
        chartView.setDrawBreak(true);
        chartView.setLeftLevelTextColor(getResources().getColor(R.color.white));
        chartView.setUnSelectColor(getResources().getColor(R.color.white));
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        onOffView = findViewById(R.id.onOffView);
        dialogFragmentTwoButton = new DialogFragmentTwoButton();
        dialogFragmentTwoButton.setTitle(mContext.getString(R.string.warm_tips));
        dialogFragmentTwoButton.setLeftButtonText(getString(R.string.cancel));
        // Both dialog buttons call back into this activity; the right button's text and the
        // content are chosen on each tap in onClick.
        dialogFragmentTwoButton.setOnTwoButtonClickListener(this);

        fragment = (DistributionBoxDataFragment) getFragmentManager().findFragmentById(R.id.fragmentContent);
        if (fragment == null) {
            fragment = new DistributionBoxDataFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go through even if the activity state was
            // already saved.
            getFragmentManager().beginTransaction().add(R.id.fragmentContent, fragment).commitAllowingStateLoss();
        }

    }

    private void initData() {
        // With no device, nothing is requested and deviceStatus stays unset.
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
            updateOpenView();
            // The reply comes back through onResultReturn as command 159.
            DeviceApi.queryControllerPower(deviceId, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
            // When shutdown is enabled, the switch is hidden and the settings icon is shown;
            // otherwise the switch and the "more" icon appear. This runs on every resume, so a
            // change made on the settings screen shows up on return.
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getSingleData(deviceId, "enable_shutdown");
            if (deviceSetting != null && deviceSetting.isEnable()) {
                navigationBar.setRightImage(R.drawable.nav_setup_white);
                onOffView.setVisibility(View.GONE);
                isShowPopu = false;
            } else {
                navigationBar.setRightImage(R.drawable.nav_more_pre_white);
                onOffView.setVisibility(View.VISIBLE);
                isShowPopu = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.electricView:
                // Opens energy statistics for this device, with key_is_distribution set to true.
                Intent intent = new Intent(ControllerActivity.this, EnergyStatisticActivity.class);
                intent.putExtra("device", device);
                intent.putExtra("key_is_distribution", true);
                startActivity(intent);
                break;
            case R.id.onOff:
                // The dialog offers the opposite of the current state: if the device is open, the
                // right button offers to turn it off.
                if (deviceStatus.isOpen()) {
                    dialogFragmentTwoButton.setRightButtonText(getString(R.string.controller_switch_dialog_right_off));
                    dialogFragmentTwoButton.setContent(mContext.getString(R.string.controller_switch_open_tip));
                } else {
                    dialogFragmentTwoButton.setRightButtonText(getString(R.string.controller_switch_dialog_right_open));
                    dialogFragmentTwoButton.setContent(mContext.getString(R.string.controller_switch_off_tip));
                }
                dialogFragmentTwoButton.show(getFragmentManager(), null);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化24小时功率
     */
    private void initHourRecycle() {
        // The list is empty at this point; points are added and pushed with freshAdapter when the
        // power reply arrives.
        chartView.setInitData(this, 0, 9, concentrationHourList);
    }


    private void updateOpenView() {
        // Also called on every property report, so the switch follows the latest stored status.
        // The second argument to setIsOn is always true here.
        deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
        onOff.setIsOn(deviceStatus.isOpen(), true);
    }


    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Runs for every reply, including ones for which no progress dialog was shown.
        dismissDialog();
        int cmd = baseEvent.getCmd();
        switch (cmd) {
            // 查询控电器功率
            case 159:
                if (baseEvent.isSuccess()) {
                    powerDatas = ((ControllerQueryPowerEvent) baseEvent).getPowerDatas();
                    if (powerDatas != null) {
                        for (ControllerPowerData powerData : powerDatas) {
                            AvgConcentrationHour temp = new AvgConcentrationHour();
                            // An entry with no average becomes a gap point that still carries its
                            // hour. For example, averages 3.2, null and 4.0 give three points,
                            // with the middle one marked null.
                            if (powerData.getAverage() == null) {
                                temp.setNull(true);
                                temp.setHour(powerData.getTime());
                                concentrationHourList.add(temp);
                                continue;
                            }
                            float consume = powerData.getAverage();
                            MyLogger.jLog().d(consume);
                            temp.setAvgDistributionBox(consume);
                            temp.setHour(powerData.getTime());
                            concentrationHourList.add(temp);
                        }
                        // Reverses the whole list, so the last entry received is drawn first.
                        Collections.reverse(concentrationHourList);
                        chartView.freshAdapter(concentrationHourList);
                    }

                }
                break;
            // 查询配电箱数据
            case 169:
                if (baseEvent.isSuccess()) {
                    distributionBoxData = ((DistributionBoxDataQueryEvent) baseEvent).getDistributionBoxData();
                    if (distributionBoxData != null) {
                        // Only attribute id 0 is handled. A value above 0 shows both the data view
                        // and the switch, and 0 or less hides both. This can override what
                        // onResume set.
                        if (distributionBoxData.getAttributeId() == 0) {
                            dataView.setVisibility(distributionBoxData.getAttrValue() > 0 ? View.VISIBLE : View.GONE);
                            onOffView.setVisibility(distributionBoxData.getAttrValue() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }
                } else {
                    ToastUtil.toastError(baseEvent.getResult());
                }
                break;
            default:
                // Other commands, such as open or close replies, only raise a toast on failure.
                if (!baseEvent.isSuccess()) {
                    ToastUtil.toastError(baseEvent.getResult());
                }
                break;
        }

    }

    @Override
    public void onLeftButtonClick(View v) {
        dialogFragmentTwoButton.dismiss();
    }

    @Override
    public void onRightButtonClick(View view) {
        showDialog();
        // Sends the opposite of the stored state: closed leads to deviceOpen and open leads to
        // deviceClose. The reply goes to the default branch of onResultReturn.
        if (!deviceStatus.isOpen()) {
            DeviceControlApi.deviceOpen(uid, deviceId, 0, this);
        } else {
            DeviceControlApi.deviceClose(uid, deviceId, 0, this);
        }
    }

    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        // The report's arguments are ignored; any report re-reads the stored status.
        updateOpenView();
    }
}
