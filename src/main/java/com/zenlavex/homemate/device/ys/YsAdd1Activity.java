/*
 * Reads the Wi-Fi name the phone is connected to and a typed password, then hands both to the
 * scan-and-link screen and closes itself. The SSID is read again on each resume, and the Next
 * button refuses an empty SSID but accepts an empty password.
 */
package com.zenlavex.homemate.device.ys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.velravik.ScanAndLinkVelravikCameraActivity;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WifiUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * First step of putting a camera (the kind named by the "config_title" string resource) on the
 * Wi-Fi: the network the phone is on and its password, which the linking step sends to the
 * camera ("velravik_camera_deviceid_key", when given, limits it to that camera).
 */
public class YsAdd1Activity extends BaseActivity {
    private TextView tvWifiSsid;
    private EditText etWifiPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ys_add1);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Falls back to the xiao_ou_camera string when the caller gives no title; the bar shows
        // "add" followed by that name.
        int titleId = getIntent().getIntExtra("config_title", R.string.xiao_ou_camera);
        navigationBar.setCenterTitleText(getString(R.string.add) + getString(titleId));
        tvWifiSsid = (TextView) findViewById(R.id.tvYsWifiSsid);
        etWifiPassword = (EditText) findViewById(R.id.etYsWifiPassword);
        findViewById(R.id.btnYsNext).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so the field shows the network the phone is on
        // after the user comes back from another screen.
        tvWifiSsid.setText(WifiUtil.getWifiSSID(mAppContext));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnYsNext) {
            String ssid = tvWifiSsid.getText().toString();
            // An empty SSID stops here with a toast; the password is not checked, so an empty one
            // is passed on as is.
            if (TextUtils.isEmpty(ssid)) {
                ToastUtil.showToast(R.string.ap_config_ssid_empty);
                return;
            }
            Intent intent = new Intent(this, ScanAndLinkVelravikCameraActivity.class);
            intent.putExtra(ScanAndLinkVelravikCameraActivity.SSID_KEY, ssid);
            intent.putExtra(ScanAndLinkVelravikCameraActivity.PASSWORD_KEY, etWifiPassword.getText().toString());
            String deviceId = getIntent().getStringExtra("velravik_camera_deviceid_key");
            // The device id is forwarded only when the caller gave a non-empty one.
            if (!TextUtils.isEmpty(deviceId)) {
                intent.putExtra("velravik_camera_deviceid_key", deviceId);
            }
            startActivity(intent);
            // Finishing takes this step off the back stack, so Back from the linking screen does
            // not return here.
            finish();
        } else {
            super.onClick(v);
        }
    }
}
