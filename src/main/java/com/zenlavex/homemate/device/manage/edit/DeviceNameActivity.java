/*
 * Shows the current name in an editable field. On confirm it sends the trimmed new name, with the
 * device's other fields unchanged, through DeviceApi.modifyDevice, and the activity receives the
 * reply. On success it updates the local Device and returns it with RESULT_OK; on failure it stays
 * open with an error toast.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velravik.video.sdk.Velravik;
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
 * Renames the device of the "device" extra on the server (a camera also on the camera platform);
 * the caller gets the renamed device back in the "device" extra.
 */
public class DeviceNameActivity extends BaseActivity implements BaseResultListener {
    private Device device;
    private EditText etDeviceName;
    private String newName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name);
        device = (Device) getIntent().getSerializableExtra("device");
        etDeviceName = (EditText) findViewById(R.id.etDeviceName);
        if (device == null) {
            finish();
            return;
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(device.getDeviceName());
        etDeviceName.setText(device.getDeviceName());
        // Puts the cursor after the existing name.
        etDeviceName.setSelection(etDeviceName.getText().length());
    }

    @Override
    public void onBarRightClick(View v) {
        newName = etDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast(R.string.scene_name_empty);
            return;
        }
        // An unchanged name closes without a request and without setting a result, so the caller
        // gets the default RESULT_CANCELED.
        if (newName.equals(device.getDeviceName())) {
            finish();
            return;
        }
        showDialog();
        // The current room and IR device id are passed back so that only the name changes.
        DeviceApi.modifyDevice(userName, device.getUid(), device.getDeviceId(), newName, device.getDeviceType(),
                device.getRoomId(), device.getIrDeviceId(), null, this);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        dismissDialog();
        if (baseEvent.isSuccess()) {
            // The camera alias is updated only after the server accepts the change, and only when
            // a session exists; otherwise this step is skipped.
            if (device.getDeviceType() == DeviceType.CAMERA && Velravik.getSession() != null) {
                Velravik.getSession().setDeviceAlias(0, device.getUid(), newName, null);
            }
            // newName still holds the value taken in onBarRightClick, since the reply arrives
            // later.
            device.setDeviceName(newName);
            Intent data = new Intent();
            data.putExtra("device", device);
            setResult(RESULT_OK, data);
            finish();
        } else {
            ToastUtil.toastError(baseEvent.getResult());
        }
    }
}
