/*
 * Lists the kinds in KINDS as a grid and handles a tap by the kind's way. AP and camera kinds open
 * their own set-up screens, while ZigBee kinds run a timed join on this screen. A join owns a
 * DeviceJoinin, a countdown Runnable on the main handler and the joinedDevices list. A non-null
 * deviceJoinin marks a join in progress and blocks further grid taps. The timeout, the stop
 * button, the joiner's close and finish callbacks and errors all end the join through stopJoin,
 * which hands any joined devices to DeviceSettingActivity.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.ap.ApConfig1Activity;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity;
import com.zenlavex.homemate.model.adddevice.vicenter.DeviceJoinin;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The kinds of device that can be added, and how: Wi-Fi devices through their access point (AP
 * set-up), the camera by its QR code, and ZigBee sensors by letting the current hub accept new
 * devices for a while. The devices added are then named and placed on the settings list.
 */
public class DeviceAddListActivity extends BaseActivity implements AdapterView.OnItemClickListener, DeviceJoinin.OnDeviceJoininListener {
    /**
     * These codes are the second column of KINDS and the cases of the switch in onItemClick.
     */
    private static final int WAY_AP = 0;
    private static final int WAY_CAMERA = 1;
    private static final int WAY_ZIGBEE = 2;
    private static final String KEY_NAME = "name";
    private static final String KEY_ICON = "icon";
    /**
     * The kind's name (a string resource) and the way it is added, in list order.
     */
    private static final int[][] KINDS = {
            {R.string.device_add_coco, WAY_AP},
            {R.string.device_add_co, WAY_AP},
            {R.string.device_add_formalin, WAY_AP},
            {R.string.xrobot_device_add_xrobot, WAY_AP},
            {R.string.device_add_camera, WAY_CAMERA},
            {R.string.device_add_human_body_sensor, WAY_ZIGBEE},
            {R.string.device_add_magnetometer, WAY_ZIGBEE},
            {R.string.device_add_smoke_sensor, WAY_ZIGBEE},
            {R.string.device_add_flammable_gas_sensor, WAY_ZIGBEE},
            {R.string.device_add_flooding_detector, WAY_ZIGBEE},
            {R.string.device_add_co_sensor, WAY_ZIGBEE},
            {R.string.device_add_emergency_button, WAY_ZIGBEE},
    };

    private View joinLayout;
    private TextView tvJoinDevice;
    private TextView tvJoinCountdown;
    private DeviceJoinin deviceJoinin;
    private int joiningKind;
    private int secondsLeft;
    private final ArrayList<Device> joinedDevices = new ArrayList<>();
    private final Handler handler = new Handler();
    /**
     * Ticks once a second and shows the new count. With 3 seconds at start, the display goes 3, 2,
     * 1, 0, and stopJoin runs on the third tick.
     */
    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            onTimeRemaining(secondsLeft);
            if (secondsLeft <= 0) {
                stopJoin(true);
            } else {
                // Reposts itself instead of using a repeating timer, so removeCallbacks in
                // stopJoin or onDestroy ends the chain.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_list);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.add).trim());
        joinLayout = findViewById(R.id.joinLayout);
        tvJoinDevice = (TextView) findViewById(R.id.tvJoinDevice);
        tvJoinCountdown = (TextView) findViewById(R.id.tvJoinCountdown);
        // The activity is the click listener; onClick handles this button and passes other ids to
        // the base class.
        findViewById(R.id.btnJoinStop).setOnClickListener(this);
        List<Map<String, Object>> items = new ArrayList<>();
        for (int[] kind : KINDS) {
            Map<String, Object> item = new HashMap<>();
            item.put(KEY_NAME, getString(kind[0]));
            // Every kind uses the same icon.
            item.put(KEY_ICON, R.drawable.home_icon_equipment);
            items.add(item);
        }
        GridView gvDeviceKinds = (GridView) findViewById(R.id.gvDeviceKinds);
        gvDeviceKinds.setAdapter(new SimpleAdapter(this, items, R.layout.device_add_item,
                new String[]{KEY_ICON, KEY_NAME}, new int[]{R.id.deviceImageView, R.id.deviceBrandTextView}));
        gvDeviceKinds.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while a join is running, so at most one DeviceJoinin exists at a time.
        if (deviceJoinin != null) {
            return;
        }
        int[] kind = KINDS[position];
        Intent intent = new Intent();
        switch (kind[1]) {
            case WAY_AP:
                intent.setClass(this, ApConfig1Activity.class);
                // The kind's name string resource id is passed as "deviceType", not a device-type
                // code.
                intent.putExtra("deviceType", kind[0]);
                startActivity(intent);
                break;
            case WAY_CAMERA:
                intent.setClass(this, VelravikAddFirstLevelPageActivity.class);
                intent.putExtra("config_title", R.string.xiao_ou_camera);
                startActivity(intent);
                break;
            default:
                startJoin(kind[0]);
                break;
        }
    }

    /**
     * ZigBee devices join through the current home's hub.
     */
    private void startJoin(int kindName) {
        // Without a hub for the current home no join starts: a toast is shown and no state
        // changes.
        String mainUid = UserCache.getCurrentMainUid(mAppContext);
        if (TextUtils.isEmpty(mainUid)) {
            ToastUtil.showToast(R.string.GATEWAY_NOT_BINDED);
            return;
        }
        joiningKind = kindName;
        joinedDevices.clear();
        deviceJoinin = new DeviceJoinin(mAppContext);
        deviceJoinin.setOnDeviceJoininListener(this);
        joinLayout.setVisibility(View.VISIBLE);
        tvJoinDevice.setText(getString(kindName));
        // The full count is shown at once; the first tick comes one second later.
        secondsLeft = DeviceJoinin.TIME_DEVICE_JOININ;
        onTimeRemaining(secondsLeft);
        handler.postDelayed(countdownRunnable, 1000);
        // The listener was set before joinin, so callbacks fired as the join starts reach this
        // screen.
        deviceJoinin.joinin(mainUid, true);
    }

    /**
     * Ends the join; the devices that joined go on to be named and placed.
     */
    private void stopJoin(boolean isOk) {
        // The countdown is removed first so a pending tick cannot call stopJoin again.
        handler.removeCallbacks(countdownRunnable);
        if (deviceJoinin != null) {
            deviceJoinin.removeListener(this);
            deviceJoinin.stopJoinin(isOk);
            // With deviceJoinin cleared, a later onClosed or onFinish sees null and does nothing,
            // and grid taps work again.
            deviceJoinin = null;
        }
        joinLayout.setVisibility(View.GONE);
        // Also runs when isOk is false, so devices that joined before an error still go on to be
        // named.
        if (!joinedDevices.isEmpty()) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("deviceType", joiningKind);
            // A copy is sent because joinedDevices is cleared right after.
            intent.putExtra("add_success_device_list", (Serializable) new ArrayList<>(joinedDevices));
            startActivity(intent);
            joinedDevices.clear();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnJoinStop) {
            stopJoin(true);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
        // The null check skips a second stopJoin when the join was already ended here.
        if (!isFinishingOrDestroyed() && deviceJoinin != null) {
            stopJoin(true);
        }
    }

    @Override
    public void onNewDevice(Device device) {
        // contains relies on Device.equals to skip repeat reports; the label then shows the kind's
        // name followed by the count, for example " (2)" after the second device.
        if (device != null && !joinedDevices.contains(device)) {
            joinedDevices.add(device);
            tvJoinDevice.setText(getString(joiningKind) + " (" + joinedDevices.size() + ")");
        }
    }

    @Override
    public void onTimeRemaining(int mSeconds) {
        // Written both by this screen's countdown and by the joiner through the listener.
        tvJoinCountdown.setText(mSeconds + "s");
    }

    @Override
    public void onNewCamera(CameraInfo cameraInfo) {
    }

    @Override
    public void onError(int errorCode) {
        // Errors arriving after teardown are ignored.
        if (isFinishingOrDestroyed()) {
            return;
        }
        ToastUtil.toastError(errorCode);
        // Passes failure to stopJoinin, but devices already joined are still forwarded.
        stopJoin(false);
    }

    @Override
    public void onFinish() {
        if (!isFinishingOrDestroyed() && deviceJoinin != null) {
            stopJoin(true);
        }
    }

    @Override
    protected void onDestroy() {
        // On destroy the join is cancelled rather than stopped, and no settings screen opens.
        handler.removeCallbacks(countdownRunnable);
        if (deviceJoinin != null) {
            deviceJoinin.removeListener(this);
            deviceJoinin.cancel();
            deviceJoinin = null;
        }
        super.onDestroy();
    }
}
