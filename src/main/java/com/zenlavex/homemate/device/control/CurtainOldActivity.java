/*
 * Opens, stops and closes a curtain and shows whether it is open, closed or in between. The
 * buttons go through a ControlDevice whose result callback shows an error toast for a non-zero
 * result. The status text is redrawn from the stored DeviceStatus on each resume and on each
 * report of this device passed down by the base class. Subclasses reuse getDeviceStatus and
 * refreshStatus and may extend refreshStatus.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Curtain with a control box: open, stop and close, and the position it last reported (value1,
 * 0 closed to 100 open, with 2 points of slack at each end).
 */
public class CurtainOldActivity extends BaseControlActivity {
    protected NavigationBar navigationBar;
    protected TextView tvCurtainStatus;
    protected DeviceStatusDao deviceStatusDao;
    protected ControlDevice controlDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_old);
        deviceStatusDao = new DeviceStatusDao();
        // The result callback hands its work to runOnUiThread before touching any view, and drops
        // the toast once the screen is closing.
        controlDevice = new ControlDevice(mAppContext) {
            @Override
            public void onControlDeviceResult(String userId, String deviceId, final int result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result 0 is success and shows nothing.
                        if (!isFinishingOrDestroyed() && result != 0) {
                            ToastUtil.toastError(result);
                        }
                    }
                });
            }
        };
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        tvCurtainStatus = (TextView) findViewById(R.id.tvCurtainStatus);
        findViewById(R.id.btnCurtainOpen).setOnClickListener(this);
        findViewById(R.id.btnCurtainStop).setOnClickListener(this);
        findViewById(R.id.btnCurtainClose).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
        // Called even without a device: getDeviceStatus then returns null and the text is cleared.
        refreshStatus();
    }

    protected DeviceStatus getDeviceStatus() {
        return deviceId == null ? null : deviceStatusDao.selDeviceStatus(deviceId);
    }

    /**
     * Picks one of three words from value1: 98 or more reads open, 2 or less reads closed, and
     * anything else reads stopped. For example, 99 reads open, 50 reads stopped and 1 reads
     * closed.
     */
    protected void refreshStatus() {
        DeviceStatus deviceStatus = getDeviceStatus();
        if (deviceStatus == null) {
            tvCurtainStatus.setText("");
            return;
        }
        int position = deviceStatus.getValue1();
        if (position >= 98) {
            tvCurtainStatus.setText(R.string.device_open);
        } else if (position <= 2) {
            tvCurtainStatus.setText(R.string.device_close);
        } else {
            tvCurtainStatus.setText(R.string.device_stop);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a device there is no uid or id to send a command to.
        if (device == null) {
            super.onClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.btnCurtainOpen) {
            controlDevice.curtainOpen(uid, deviceId);
        } else if (id == R.id.btnCurtainStop) {
            controlDevice.curtainStop(uid, deviceId);
        } else if (id == R.id.btnCurtainClose) {
            controlDevice.curtainClose(uid, deviceId);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4,
                                 int alarmType, PayloadData payloadData) {
        // The report's values are ignored and the status is re-read from the DAO, which also
        // updates any subclass additions to refreshStatus.
        refreshStatus();
    }
}
