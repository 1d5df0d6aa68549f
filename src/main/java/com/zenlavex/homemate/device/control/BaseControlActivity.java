package com.zenlavex.homemate.device.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

/**
 * Base of the device control screens: the device passed in the "device" extra (with its id, uid
 * and name), the status reports of that device, and the title bar's right button, which opens a
 * timing/settings menu (isShowPopu) or the settings screen directly.
 */
public class BaseControlActivity extends BaseActivity implements OnPropertyReportListener, DialogFragmentTwoButton.OnTwoButtonClickListener {
    protected Device device;
    protected String deviceId;
    protected String uid;
    protected String deviceName;
    /**
     * true: the right button shows the timing/settings menu; false: it opens the settings screen.
     */
    protected boolean isShowPopu = true;
    protected boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDevice((Device) getIntent().getSerializableExtra("device"));
        PropertyReport.getInstance(mAppContext).registerPropertyReport(this);
    }

    private void setDevice(Device device) {
        this.device = device;
        if (device != null) {
            deviceId = device.getDeviceId();
            uid = device.getUid();
            deviceName = device.getDeviceName();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // The device may have been renamed or moved on the settings screen.
        if (deviceId != null) {
            Device stored = new DeviceDao().selDevice(deviceId);
            if (stored != null) {
                setDevice(stored);
            }
        }
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PropertyReport.getInstance(mAppContext).unregisterPropertyReport(this);
        super.onDestroy();
    }

    @Override
    public void onBarRightClick(View v) {
        if (isShowPopu) {
            showTimingSettingMenu(v);
        } else {
            toSetDevice();
        }
    }

    private void showTimingSettingMenu(View anchor) {
        final SelectMenuPopup selectMenuPopup = new SelectMenuPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectMenuPopup.addAction(new SelectMenu(getString(R.string.timing)));
        selectMenuPopup.addAction(new SelectMenu(getString(R.string.setting)));
        selectMenuPopup.setItemOnClickListener(new SelectMenuPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(SelectMenu action, int position) {
                selectMenuPopup.dismiss();
                if (position == 0) {
                    Intent intent = new Intent(BaseControlActivity.this, TimingCountdownActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                } else {
                    toSetDevice();
                }
            }
        });
        selectMenuPopup.show(anchor);
    }

    protected void toSetDevice() {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    /**
     * Every status report: all of them go to the ten-value form (screens of several devices), the
     * ones of this screen's device also to the short form below.
     */
    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType,
                                 int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        onPropertyReport(uid, deviceId, deviceType, statusType, value1, value2, value3, value4, alarmType, payloadData);
        if (this.deviceId != null && this.deviceId.equals(deviceId)) {
            onPropertyReport(deviceId, statusType, value1, value2, value3, value4, alarmType, payloadData);
        }
    }

    /**
     * A status report of any device (uid, device id, type, status type, the four values and the
     * alarm type); screens that show several devices override this.
     */
    public void onPropertyReport(String uid, String deviceId, int deviceType, int statusType, int value1, int value2,
                                 int value3, int value4, int alarmType, PayloadData payloadData) {
    }

    /**
     * A status report of this screen's device (the first argument is its device id); screens that
     * show the status override this.
     */
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4,
                                 int alarmType, PayloadData payloadData) {
    }

    @Override
    public void onLeftButtonClick(View view) {
    }

    @Override
    public void onRightButtonClick(View view) {
    }
}
