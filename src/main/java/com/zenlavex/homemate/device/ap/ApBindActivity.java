/*
 * A once-a-second countdown both shows the time left and drives the bind attempts. onCreate first
 * asks the phone to rejoin its former network, then starts the tick. Every fifth second, if no
 * attempt is running and the network is up, a bind of the device's MAC starts. A result of 0 opens
 * DeviceSettingActivity with the devices stored for the uid; any other result clears the busy flag
 * so a later tick tries again. At zero the bind stops and the screen closes.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApWifiHelper;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.ap.EntityWifi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Last step of the AP set-up: the device has taken the Wi-Fi settings and restarts onto the home
 * network ("entityWifi"). The phone goes back to the network it was on ("oldNetworkId", or
 * "oldSSID" with "password"), then binds the device (its MAC is its uid) to the account, trying
 * again every few seconds until the device has reached the server or the time runs out. The bound
 * device then goes on to be named and placed.
 */
public class ApBindActivity extends BaseActivity {
    /**
     * Counted in one-second ticks.
     */
    private static final int BIND_TIMEOUT_SECONDS = 90;
    /**
     * Spacing between attempts, in ticks; see onTick for the timing.
     */
    private static final int BIND_RETRY_SECONDS = 5;
    private TextView countDownTextView;
    private TextView tipsTextView;
    private EntityDevice entityDevice;
    private DeviceBind deviceBind;
    /**
     * True while a bind is running; it blocks new attempts until onBindResult clears it.
     */
    private boolean binding = false;
    private int secondsLeft = BIND_TIMEOUT_SECONDS;
    private final Handler handler = new Handler();
    /**
     * One runnable reposts itself after each tick; removing its callbacks ends the chain.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vicenter_bind_activity);
        countDownTextView = (TextView) findViewById(R.id.countDownTextView);
        tipsTextView = (TextView) findViewById(R.id.tipsTextView);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        countDownTextView.setVisibility(View.VISIBLE);
        entityDevice = (EntityDevice) getIntent().getSerializableExtra("entityDevice");
        // Without a MAC there is nothing to bind.
        if (entityDevice == null || TextUtils.isEmpty(entityDevice.getMac())) {
            finish();
            return;
        }
        String productName = getIntent().getStringExtra("productName");
        // Shows the product name if one was given; otherwise the string resource passed as
        // deviceType, or device_add_coco if none was passed.
        tipsTextView.setText(TextUtils.isEmpty(productName) ? getString(getIntent().getIntExtra("deviceType", R.string.device_add_coco)) : productName);
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String uid, int serial, int result) {
                // Any result ends the current attempt. For a non-zero result, the next tick at a
                // multiple of five starts a new one.
                binding = false;
                stopBind();
                if (result == 0) {
                    onBindSuccess(uid);
                }
            }
        };
        // The rejoin starts before the first tick, giving the network time to come up before the
        // first attempt.
        reconnectOldWifi();
        countDownTextView.setText(String.valueOf(secondsLeft));
        // The first tick runs one second later.
        handler.postDelayed(tickRunnable, 1000);
    }

    private void reconnectOldWifi() {
        ApWifiHelper apWifiHelper = new ApWifiHelper(mAppContext);
        // -1 means no saved network id was passed.
        int oldNetworkId = getIntent().getIntExtra("oldNetworkId", -1);
        if (oldNetworkId != -1) {
            // A saved network id is preferred, and the SSID path is skipped.
            apWifiHelper.connectWifi(oldNetworkId);
            return;
        }
        String oldSSID = getIntent().getStringExtra("oldSSID");
        EntityWifi entityWifi = (EntityWifi) getIntent().getSerializableExtra("entityWifi");
        if (!TextUtils.isEmpty(oldSSID)) {
            // The security type is read from entityWifi only when it describes the same SSID;
            // otherwise WPA is used.
            String type = entityWifi != null && oldSSID.equals(entityWifi.getSsid()) ? apWifiHelper.getSecurityType(entityWifi) : ApWifiHelper.TYPE_WPA;
            apWifiHelper.connectWifi(oldSSID, getIntent().getStringExtra("password"), type);
        } else if (entityWifi != null) {
            apWifiHelper.connectWifi(entityWifi.getSsid(), getIntent().getStringExtra("password"), apWifiHelper.getSecurityType(entityWifi));
        }
    }

    private void onTick() {
        // A tick after the screen has closed ends the chain.
        if (isFinishingOrDestroyed()) {
            return;
        }
        secondsLeft--;
        // Clamped so the display never shows a negative number.
        countDownTextView.setText(String.valueOf(Math.max(secondsLeft, 0)));
        if (secondsLeft <= 0) {
            // At timeout, any bind still running is stopped before the screen closes.
            deviceBind.stopBind();
            ToastUtil.showToast(R.string.ap_bind_connect_fail_title);
            finish();
            return;
        }
        // The phone needs its home network back before the server can be asked.
        if (!binding && (BIND_TIMEOUT_SECONDS - secondsLeft) % BIND_RETRY_SECONDS == 0 && NetUtil.isNetworkEnable(mAppContext)) {
            // Example: elapsed ticks = 90 - secondsLeft; the first tick gives 1, so no attempt,
            // and secondsLeft 85 gives 5, which starts one. A multiple of five skipped while busy
            // or offline waits for the next multiple.
            binding = true;
            deviceBind.bind(mAppContext, entityDevice.getMac());
        }
        // Reposted after every tick until timeout or success.
        handler.postDelayed(tickRunnable, 1000);
    }

    private void onBindSuccess(String uid) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Stops the countdown so the timeout cannot fire after success.
        handler.removeCallbacks(tickRunnable);
        // An empty uid falls back to the MAC as the lookup key.
        List<Device> devices = new DeviceDao().selAllDevices(TextUtils.isEmpty(uid) ? entityDevice.getMac() : uid);
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("deviceType", getIntent().getIntExtra("deviceType", R.string.device_add_coco));
        // Copied into an ArrayList so the extra is Serializable; a null result is sent as an empty
        // list.
        intent.putExtra("add_success_device_list", (Serializable) (devices == null ? new ArrayList<Device>() : new ArrayList<>(devices)));
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancelButton) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both the ticks and any running bind on every exit: cancel, timeout or success.
        handler.removeCallbacks(tickRunnable);
        if (deviceBind != null) {
            deviceBind.stopBind();
        }
        super.onDestroy();
    }
}
