/*
 * Joins the device's access point and waits for the phone to connect to it. Tapping next records
 * the current network unless it is already a device access point. It then scans for a name with
 * the own prefix, then the other prefix, joins it and polls once a second, up to 20 times. On
 * connection, all incoming extras plus the device address and the former network go to
 * ApConfig2Activity. On timeout the wait ends with a message, and next can be tapped again.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApConstant;
import com.zenlavex.homemate.ap.ApWifiHelper;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * First step of adding a Wi-Fi device in AP mode (the kind named by the "deviceType" string
 * resource): the device in set-up mode opens its own access point; the phone remembers the
 * network it is on, joins that access point and, once it has an address there, hands the
 * device's address ("ip") and the old network ("oldSSID", "oldNetworkId") to the next step.
 */
public class ApConfig1Activity extends BaseActivity {
    /**
     * Number of one-second checks before giving up.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 20;
    private ApWifiHelper apWifiHelper;
    private TextView tvApTip;
    private String apSsid;
    private String oldSSID;
    /**
     * -1 means no network was recorded, the same default ApBindActivity reads.
     */
    private int oldNetworkId = -1;
    private int secondsLeft;
    private final Handler handler = new Handler();
    private final Runnable checkApRunnable = new Runnable() {
        @Override
        public void run() {
            checkApConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config1);
        apWifiHelper = new ApWifiHelper(mAppContext);
        // A string resource id naming the device kind, used in the title and passed on unchanged
        // with the other extras.
        int kindNameResId = getIntent().getIntExtra("deviceType", R.string.device_add_coco);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.add) + getString(kindNameResId));
        tvApTip = (TextView) findViewById(R.id.tvApTip);
        // Shows the name prefix of the access point to look for.
        tvApTip.setText(ApConstant.AP_DEFAULT_SSID);
        findViewById(R.id.btnApNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnApNext) {
            connectAp();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Looks for the device's access point (the own devices' name first, then the other devices')
     * and joins it.
     */
    private void connectAp() {
        String currentSsid = apWifiHelper.getSSID();
        // The current network is kept only when it is not a device access point, so a second tap
        // while on the access point keeps what the first tap recorded.
        if (!TextUtils.isEmpty(currentSsid) && !isApSsid(currentSsid)) {
            oldSSID = currentSsid;
            // If no Wi-Fi info is available, the id stays -1.
            oldNetworkId = apWifiHelper.getWifiInfo() == null ? -1 : apWifiHelper.getWifiInfo().getNetworkId();
        }
        apSsid = findApSsid(ApConstant.AP_DEFAULT_SSID);
        if (TextUtils.isEmpty(apSsid)) {
            // The second prefix is scanned only if the first finds nothing.
            apSsid = findApSsid(ApConstant.AP_OTHER_DEFAULT_SSID);
        }
        if (TextUtils.isEmpty(apSsid)) {
            ToastUtil.showToast(R.string.ap_config_connect_error);
            return;
        }
        tvApTip.setText(getString(R.string.ap_config_connecting_device) + "\n" + apSsid);
        showDialogNow();
        // The flag is set while the phone leaves its network; this screen resets it only on
        // timeout.
        MainActivity.isStartConfig = true;
        apWifiHelper.connectAp(apSsid);
        secondsLeft = CONNECT_TIMEOUT_SECONDS;
        // The first check runs one second later.
        handler.postDelayed(checkApRunnable, 1000);
    }

    private String findApSsid(String prefix) {
        // An empty prefix skips the scan.
        if (TextUtils.isEmpty(prefix)) {
            return null;
        }
        String ssid = apWifiHelper.scanWifiNameStartWith(prefix);
        // The helper's "empty" answer means no match was found.
        return "empty".equals(ssid) ? null : ssid;
    }

    private static boolean isApSsid(String ssid) {
        // Uses contains, so any SSID holding either prefix counts. An empty prefix is skipped,
        // because every string contains "".
        return (!TextUtils.isEmpty(ApConstant.AP_DEFAULT_SSID) && ssid.contains(ApConstant.AP_DEFAULT_SSID))
                || (!TextUtils.isEmpty(ApConstant.AP_OTHER_DEFAULT_SSID) && ssid.contains(ApConstant.AP_OTHER_DEFAULT_SSID));
    }

    private void checkApConnected() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (apWifiHelper.isAPConnected(apSsid)) {
            dismissDialog();
            Intent intent = new Intent(this, ApConfig2Activity.class);
            // Copies the incoming extras, such as deviceType, so later steps still have them.
            intent.putExtras(getIntent());
            intent.putExtra("ip", apWifiHelper.getDhcpIp());
            intent.putExtra("oldSSID", oldSSID);
            intent.putExtra("oldNetworkId", oldNetworkId);
            startActivity(intent);
            finish();
            return;
        }
        // Decremented only after a failed check. Starting at 20, the twentieth failure reaches 0
        // and ends the wait.
        secondsLeft--;
        if (secondsLeft > 0) {
            handler.postDelayed(checkApRunnable, 1000);
        } else {
            dismissDialog();
            MainActivity.isStartConfig = false;
            ToastUtil.showToast(R.string.ap_config_connect_error);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops polling if the screen closes mid-wait.
        handler.removeCallbacks(checkApRunnable);
        super.onDestroy();
    }
}
