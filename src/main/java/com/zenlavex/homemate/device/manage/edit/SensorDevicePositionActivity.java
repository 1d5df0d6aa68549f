/*
 * Shows the sensor's current position as a checked radio button and, when the user picks another
 * one, sends the device with the new type to the server through DeviceApi.modifyDevice. The pick
 * is held in newType until the answer arrives in onResultReturn. On success the type is written
 * into the device and the screen finishes with the device as its result; on failure the error is
 * shown and the radio goes back to the stored type. radioIdOf and typeOf translate between types
 * and radio ids, one in each direction.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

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
 * Where a door/window sensor is mounted; the position is its device type: door 46, window 47,
 * drawer 48, other 49. Picking one saves it on the server and returns the device ("device").
 */
public class SensorDevicePositionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BaseResultListener {
    private Device device;
    private RadioGroup rgPosition;
    private int newType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_device_position);
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(device.getDeviceName());
        rgPosition = (RadioGroup) findViewById(R.id.rgPosition);
        // The current position is checked before the listener is attached, so showing it sends no
        // request.
        rgPosition.check(radioIdOf(device.getDeviceType()));
        rgPosition.setOnCheckedChangeListener(this);
    }

    /**
     * Every type other than window, drawer and other, including unknown ones, is shown as door.
     */
    private static int radioIdOf(int deviceType) {
        switch (deviceType) {
            case DeviceType.MAGNETIC_WINDOW:
                return R.id.rbWindow;
            case DeviceType.MAGNETIC_DRAWER:
                return R.id.rbDrawer;
            case DeviceType.MAGNETIC_OTHER:
                return R.id.rbOther;
            default:
                return R.id.rbDoor;
        }
    }

    /**
     * Any id outside the three buttons named here, such as the door button, gives 46.
     */
    private static int typeOf(int radioId) {
        if (radioId == R.id.rbWindow) {
            return 47;
        } else if (radioId == R.id.rbDrawer) {
            return 48;
        } else if (radioId == R.id.rbOther) {
            return 49;
        }
        return 46;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        newType = typeOf(checkedId);
        // Picking the position already stored sends nothing; for example, window on a device of
        // type 47 gives 47 and returns here.
        if (newType == device.getDeviceType()) {
            return;
        }
        showDialog();
        DeviceApi.modifyDevice(userName, device.getUid(), device.getDeviceId(), device.getDeviceName(), newType,
                device.getRoomId(), device.getIrDeviceId(), null, this);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // The answer can arrive after the screen has started closing; in that case the views and
        // the result are left alone.
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        if (baseEvent.isSuccess()) {
            device.setDeviceType(newType);
            Intent data = new Intent();
            data.putExtra("device", device);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtil.toastError(baseEvent.getResult());
            // The listener is detached while the old radio is re-checked, so this reset does not
            // start another modify request.
            rgPosition.setOnCheckedChangeListener(null);
            rgPosition.check(radioIdOf(device.getDeviceType()));
            rgPosition.setOnCheckedChangeListener(this);
        }
    }
}
