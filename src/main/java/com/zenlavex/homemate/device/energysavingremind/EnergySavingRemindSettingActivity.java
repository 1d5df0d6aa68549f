/*
 * Lets the user switch the energy-saving reminder push on or off for each Zigbee lamp. Devices for
 * the current main uid are loaded, sorted by floor and room, and shown in a list whose switches
 * call onSwitchButtonOnOff. A toggle flips the isPush flag of the MessagePush tagged on the view
 * and sends it through SensorTimerPush. isControlling blocks new toggles until the result
 * callback, which reloads on success or undoes the flag on failure. The device list is saved again
 * in onPause.
 */
package com.zenlavex.homemate.device.energysavingremind;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.model.SensorTimerPush;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 节能提醒设置
 */

public class EnergySavingRemindSettingActivity extends BaseActivity implements SwitchButton.OnSwitchButtonOnOffListener {

    private ListView devicesEnergySetListView;
    private EnergySavingRemindSettingAdapter deviceEnergyAdapter;
    private List<Device> devices;
    /**
     * True from sending a request until a result callback clears it.
     */
    private boolean isControlling;
    private DeviceDao deviceDao;
    private SensorTimerPush sensorTimerPush;
    private ArrayList<Device> tempDevices = new ArrayList<>();
    /**
     * The MessagePush changed locally for the request in flight, kept so a failure can undo the
     * change.
     */
    private MessagePush pendingMessagePush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.energy_saving_remind_setting_activity);
        init();    //页面初始化
        // refresh needs the DAO and list view set up by init.
        refresh();
    }


    /**
     * 页面初始化
     */
    private void init() {
        deviceDao = new DeviceDao();
        this.devicesEnergySetListView = (ListView) findViewById(R.id.devicesEnergySetListView);
        initSensorTimerPush(); //初始化节能提醒推送实体类
    }

    private void refresh() {
        devices = deviceDao.selZigbeeLampsDevices(currentMainUid);
        devices = FloorAndRoomUtil.sortAllRoomDevices(devices, currentMainUid);
        tempDevices.addAll(devices);
        // The adapter is made on the first load; later loads hand it the new list.
        if (deviceEnergyAdapter == null) {
            deviceEnergyAdapter = new EnergySavingRemindSettingAdapter(mAppContext, this, devices);
            devicesEnergySetListView.setAdapter(deviceEnergyAdapter);
        } else {
            deviceEnergyAdapter.refresh(devices);
        }
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        refresh();
    }


    /**
     * 初始化节能提醒推送实体类
     */
    public void initSensorTimerPush() {
        // Both callbacks clear isControlling and close the dialog whatever the result.
        this.sensorTimerPush = new SensorTimerPush(mContext) {
            @Override
            public void onSensorTimerPushResult(int result, int type) {
                MyLogger.aLog().d("onTimerPushResult() - result：" + result);
                EnergySavingRemindSettingActivity.this.isControlling = false;
                // A result of 0 means success and reloads the list. Any other code restores the
                // previous setting, reloads the list and is shown as an error toast.
                if (result == 0) {
                    EnergySavingRemindSettingActivity.this.refresh();
                } else {
                    MessagePush pending = EnergySavingRemindSettingActivity.this.pendingMessagePush;
                    if (pending != null) {
                        // Undoes the toggle: a flag changed from 1 to 0 before sending goes back
                        // to 1.
                        pending.setIsPush(pending.getIsPush() == 1 ? 0 : 1);
                    }
                    EnergySavingRemindSettingActivity.this.refresh();
                    ToastUtil.toastError(result);
                }
                // Cleared so a later failure cannot undo a request that has already finished.
                EnergySavingRemindSettingActivity.this.pendingMessagePush = null;
                EnergySavingRemindSettingActivity.this.dismissDialog();
            }

            @Override
            public void onAllSensorSetTimerPushResult(int code) {
                MyLogger.aLog().d("onAllSetTimerPushResult() - result：" + code);
                EnergySavingRemindSettingActivity.this.isControlling = false;
                if (code == 0) {
                    EnergySavingRemindSettingActivity.this.refresh();
                } else {
                    ToastUtil.toastError(code);
                }
                EnergySavingRemindSettingActivity.this.dismissDialog();
            }
        };
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Writes the current device list back through the DAO each time the screen pauses.
        deviceDao.updateDevices(mAppContext, this.devices);
    }

    @Override
    public void onSwitchButtonOnOff(SwitchButton switchButton, View v, boolean isOn) {
        if (!isControlling) {
            isControlling = true;
            // The switch is set to !isOn, and the reload after the result redraws the list.
            switchButton.setIsOn(!isOn, true);
            MessagePush messagePush = (MessagePush) v.getTag();
            pendingMessagePush = messagePush;
            // 1 = push on, 0 = push off
            if (messagePush.getIsPush() == 1) {
                messagePush.setIsPush(0);
            } else {
                messagePush.setIsPush(1);
            }
            // The result comes back in onSensorTimerPushResult.
            sensorTimerPush.startSetDeviceTimerPush("", messagePush);
        } else {
            // A toggle made while a request is pending is only logged; its flag is not changed and
            // nothing is sent.
            MyLogger.aLog().e("onSwitchButtonOnOff:" + isControlling);
        }
    }


}
