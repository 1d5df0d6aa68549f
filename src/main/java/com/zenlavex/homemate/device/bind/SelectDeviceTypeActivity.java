/*
 * Lists six motor kinds as single-choice rows and saves the tapped one as the device's type on the
 * server. onCreate reads the device from the "device" extra and ticks the row of its current type
 * with checkType. Only then does it start listening for taps. A tap on a different type sends
 * modifyDevice with every other field unchanged and shows a dialog while it waits. onResultReturn
 * either writes the new type into the local device and closes, or shows the error and ticks the
 * stored type again.
 */
package com.zenlavex.homemate.device.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * What a curtain motor ("device") drives: curtain, window shades, roller shutter, rolling gate,
 * push window or projection screen. The kind is its device type; picking one saves it.
 */
public class SelectDeviceTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseResultListener {
    /**
     * TYPES and TYPE_NAMES are parallel arrays: row i of the list shows TYPE_NAMES[i] and saves
     * TYPES[i], so both must keep the same length and order.
     */
    private static final int[] TYPES = {DeviceType.CURTAIN, DeviceType.WINDOW_SHADES, DeviceType.ROLLER_SHUTTERS,
            DeviceType.ROLLING_GATE, DeviceType.PUSH_WINDOW, DeviceType.SCREEN};
    private static final String[] TYPE_NAMES = {"Curtain", "Window shades", "Roller shutter", "Rolling gate",
            "Push window", "Projection screen"};
    private Device device;
    private ListView listView;
    /**
     * The type sent by the last tap; onResultReturn copies it into the device only if the request
     * succeeded.
     */
    private int newType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device there is nothing to show or save, so the screen closes before any view
        // is touched.
        if (device == null) {
            finish();
            return;
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(device.getDeviceName());
        listView = (ListView) findViewById(R.id.lvDeviceInfo);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, TYPE_NAMES));
        // The starting tick is set before the tap listener, so setting it sends nothing.
        checkType(device.getDeviceType());
        listView.setOnItemClickListener(this);
    }

    /**
     * Ticks the row whose type matches; a type not in TYPES leaves no row ticked rather than a
     * stale one.
     */
    private void checkType(int deviceType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == deviceType) {
                listView.setItemChecked(i, true);
                return;
            }
        }
        listView.clearChoices();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        newType = TYPES[position];
        // Tapping the type the device already has sends no request.
        if (newType == device.getDeviceType()) {
            return;
        }
        showDialog();
        DeviceApi.modifyDevice(userName, device.getUid(), device.getDeviceId(), device.getDeviceName(), newType,
                device.getRoomId(), device.getIrDeviceId(), null, this);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        if (baseEvent.isSuccess()) {
            device.setDeviceType(newType);
            finish();
        } else {
            ToastUtil.toastError(baseEvent.getResult());
            // The list has already ticked the tapped row, so on failure the tick goes back to the
            // type the device still has.
            checkType(device.getDeviceType());
        }
    }
}
