/*
 * Shows the stored on/off state of one socket or switch and sends open or close commands for it.
 * On each resume the base class reloads the device, then the title is set and refreshStatus reads
 * the status row from DeviceStatusDao. A tap on the switch icon reads the stored status, shows the
 * progress dialog and sends the opposite command; onResultReturn closes the dialog, toasts a
 * failure and reads the status again. Status reports of this device also trigger a fresh read.
 */
package com.zenlavex.homemate.device.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * On/off screen of a socket or switch: shows its stored status and turns it on or off; sockets
 * that measure power also open their energy statistics.
 */
public class SocketStatusActivity extends BaseControlActivity implements BaseResultListener {
    private NavigationBar navigationBar;
    private ImageView ivOnOff;
    private TextView tvStatus;
    private TextView tvEnergy;
    /**
     * Created in onCreate before onResume can call refreshStatus, which depends on it.
     */
    private DeviceStatusDao deviceStatusDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socket_status);
        deviceStatusDao = new DeviceStatusDao();
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        ivOnOff = (ImageView) findViewById(R.id.ivOnOff);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvEnergy = (TextView) findViewById(R.id.tvEnergy);
        ivOnOff.setOnClickListener(this);
        tvEnergy.setOnClickListener(this);
        // The energy entry is made visible only when ProductManage reports the device as S31;
        // otherwise it keeps its layout visibility.
        if (device != null && ProductManage.getInstance().isS31(device)) {
            tvEnergy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
        refreshStatus();
    }

    /**
     * Looks the row up by deviceId alone, without uid, among rows with delFlag 0; with no row the
     * text is cleared and the icon keeps its previous image.
     */
    private void refreshStatus() {
        DeviceStatus deviceStatus = deviceId == null ? null : deviceStatusDao.selDeviceStatus(deviceId);
        if (deviceStatus == null) {
            tvStatus.setText("");
            return;
        }
        // Only Wi-Fi on/off devices show the offline text; others show on or off even when
        // offline, and the icon follows isOpen either way.
        if (!deviceStatus.isOnline() && ProductManage.getInstance().isWifiOnOffDevice(device)) {
            tvStatus.setText(R.string.offline);
        } else {
            tvStatus.setText(deviceStatus.isOpen() ? R.string.device_on : R.string.device_off);
        }
        ivOnOff.setImageResource(deviceStatus.isOpen() ? R.drawable.device_on : R.drawable.device_off);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivOnOff) {
            if (device == null) {
                return;
            }
            DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
            showDialog();
            // The command follows the stored status: an open device is closed, anything else opened.
            if (deviceStatus != null && deviceStatus.isOpen()) {
                DeviceControlApi.deviceClose(uid, deviceId, 0, this);
            } else {
                DeviceControlApi.deviceOpen(uid, deviceId, 0, this);
            }
        } else if (id == R.id.tvEnergy) {
            Intent intent = new Intent(this, EnergyStatisticActivity.class);
            intent.putExtra("device", device);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Answer to the open or close command; a null event skips the toast but still closes the
     * dialog and refreshes.
     */
    @Override
    public void onResultReturn(BaseEvent event) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        if (event != null && !event.isSuccess()) {
            ToastUtil.toastError(event.getResult());
        }
        refreshStatus();
    }

    /**
     * The base class calls this only for reports of this screen's device; the values are ignored
     * and the stored row is read again.
     */
    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4,
                                 int alarmType, PayloadData payloadData) {
        refreshStatus();
    }
}
