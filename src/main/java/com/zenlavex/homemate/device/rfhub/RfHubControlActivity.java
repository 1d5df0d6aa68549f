/*
 * Shows an RF hub with the count of devices paired under it and starts MatchBrandActivity to add
 * one. When pairing returns RESULT_OK, the returned intent is launched to open the new device's
 * control screen and this screen closes.
 */
package com.zenlavex.homemate.device.rfhub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class RfHubControlActivity extends BaseControlActivity {
    private NavigationBar navigationBar;
    private LinearLayout deviceAdd;
    private TextView deviceAddedNum;
    private int deviceNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rf_hub);
        initView();
    }

    private void initView() {
        deviceAdd = (LinearLayout) findViewById(R.id.deviceAdd);
        deviceAddedNum = (TextView) findViewById(R.id.deviceAddedNum);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is read from the local database again on each resume; nothing is shown if no
        // device was supplied.
        if (device != null) {
            DeviceDao deviceDao = new DeviceDao();
            // selRfChildDeviceByUid is queried with the hub's uid, and only the size of its result
            // is used.
            deviceNum = deviceDao.selRfChildDeviceByUid(device.getUid()).size();
            deviceAddedNum.setText(deviceNum + "");
            navigationBar.setCenterTitleText(device.getDeviceName());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBarRightClick(View rightView) {
        // Settings open for the hub device itself.
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.deviceAdd:
                Intent intent = new Intent(this, MatchBrandActivity.class);
                intent.putExtra("device", device);
                // Request code 0 is the only one started here, and onActivityResult does not check
                // it.
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pairing returns the intent that opens the new device
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                startActivity(data);
            }
            finish();
        }
    }


}
