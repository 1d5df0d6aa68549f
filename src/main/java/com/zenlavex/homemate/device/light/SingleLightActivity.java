/*
 * Shows a light's controls and sends slider changes to the device. The stored DeviceStatus is read
 * on resume and on each property report, and it drives the on/off image, the brightness slider and
 * its text, and whichever colour sliders the device type made visible. Subclasses choose the
 * visible sliders by overriding hasColorTemperature and hasColor, which onCreate consults once.
 * While a finger is on any slider, the tracking flag stops refreshStatus from moving sliders under
 * the user. On release, onStopTrackingTouch sends one command built from the visible sliders, and
 * results surface only as a toast on failure.
 */
package com.zenlavex.homemate.device.light;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * A light: on/off and brightness (0-100); a colour temperature lamp (type 38) also its
 * temperature (0-255), an RGB lamp (type 19) its hue and saturation (0-255). The status keeps
 * on/off in value1 (0 on), brightness in value2 and the colour in value3/value4.
 */
public class SingleLightActivity extends BaseControlActivity implements SeekBar.OnSeekBarChangeListener, BaseResultListener {
    protected NavigationBar navigationBar;
    protected ImageView ivLightOnOff;
    protected TextView tvLightBrightness;
    protected SeekBar sbBrightness, sbColorTemperature, sbHue, sbSaturation;
    protected DeviceStatusDao deviceStatusDao;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, refreshStatus
     * returns without touching any view, so a status arriving mid-drag cannot jump the thumb back.
     */
    private boolean tracking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_light);
        deviceStatusDao = new DeviceStatusDao();
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        ivLightOnOff = (ImageView) findViewById(R.id.ivLightOnOff);
        tvLightBrightness = (TextView) findViewById(R.id.tvLightBrightness);
        sbBrightness = (SeekBar) findViewById(R.id.sbLightBrightness);
        sbColorTemperature = (SeekBar) findViewById(R.id.sbLightColorTemperature);
        sbHue = (SeekBar) findViewById(R.id.sbLightHue);
        sbSaturation = (SeekBar) findViewById(R.id.sbLightSaturation);
        ivLightOnOff.setOnClickListener(this);
        sbBrightness.setOnSeekBarChangeListener(this);
        sbColorTemperature.setOnSeekBarChangeListener(this);
        sbHue.setOnSeekBarChangeListener(this);
        sbSaturation.setOnSeekBarChangeListener(this);
        // With no device the type is 0, which matches neither lamp type here, so only brightness
        // shows unless a subclass returns true for any type.
        int type = device == null ? 0 : device.getDeviceType();
        // Visibility is decided once here. refreshStatus and onStopTrackingTouch later read it
        // back to decide which values apply, so the visibility of these sliders stands for the
        // light's capabilities.
        sbColorTemperature.setVisibility(hasColorTemperature(type) ? View.VISIBLE : View.GONE);
        int colorVisibility = hasColor(type) ? View.VISIBLE : View.GONE;
        sbHue.setVisibility(colorVisibility);
        sbSaturation.setVisibility(colorVisibility);
    }

    protected boolean hasColorTemperature(int deviceType) {
        return deviceType == DeviceType.COLOR_TEMPERATURE_LAMP;
    }

    protected boolean hasColor(int deviceType) {
        return deviceType == DeviceType.RGB;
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
     * Returns null when there is no deviceId; otherwise it returns whatever the DAO finds. Callers
     * treat null as nothing to show or as "not open".
     */
    protected DeviceStatus getStatus() {
        return deviceId == null ? null : deviceStatusDao.selDeviceStatus(deviceId);
    }

    protected void refreshStatus() {
        DeviceStatus status = getStatus();
        if (status == null || tracking) {
            return;
        }
        ivLightOnOff.setImageResource(status.isOpen() ? R.drawable.device_on : R.drawable.device_off);
        sbBrightness.setProgress(status.getValue2());
        tvLightBrightness.setText(status.getValue2() + "%");
        // Only visible sliders are set, so hidden ones keep whatever progress they had.
        if (sbColorTemperature.getVisibility() == View.VISIBLE) {
            sbColorTemperature.setProgress(status.getValue3());
        }
        if (sbHue.getVisibility() == View.VISIBLE) {
            sbHue.setProgress(status.getValue3());
            sbSaturation.setProgress(status.getValue4());
        }
    }

    @Override
    public void onClick(View v) {
        // The toggle reads the stored status: an open light is closed, and anything else,
        // including a missing status, is opened.
        if (v.getId() == R.id.ivLightOnOff && device != null) {
            DeviceStatus status = getStatus();
            if (status != null && status.isOpen()) {
                DeviceControlApi.deviceClose(uid, deviceId, 0, this);
            } else {
                DeviceControlApi.deviceOpen(uid, deviceId, 0, this);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so the label also follows setProgress calls made by
        // refreshStatus, not only drags.
        if (seekBar == sbBrightness) {
            tvLightBrightness.setText(progress + "%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    /**
     * The slider let go sends the light's new state.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before the device check, so status refreshes resume even when no command can be
        // sent.
        tracking = false;
        if (device == null) {
            return;
        }
        // The released slider picks the command first. A released brightness slider falls through
        // to the visible colour mode, so the colour is resent with the new brightness. For
        // example, on an RGB lamp, brightness released at 40 with hue 120 and saturation 200 gives
        // rgbLight(…, 40, 120, 200, …). When both modes are visible, temperature is checked first.
        int brightness = sbBrightness.getProgress();
        if (seekBar == sbColorTemperature) {
            DeviceControlApi.colorTempLight(uid, deviceId, sbColorTemperature.getProgress(), brightness, 0, false, this);
        } else if (seekBar == sbHue || seekBar == sbSaturation) {
            // The API's colour parameters carry brightness, hue and saturation, in this order.
            DeviceControlApi.rgbLight(uid, deviceId, brightness, sbHue.getProgress(), sbSaturation.getProgress(), false, this);
        } else if (sbColorTemperature.getVisibility() == View.VISIBLE) {
            DeviceControlApi.colorTempLight(uid, deviceId, sbColorTemperature.getProgress(), brightness, 0, false, this);
        } else if (sbHue.getVisibility() == View.VISIBLE) {
            DeviceControlApi.rgbLight(uid, deviceId, brightness, sbHue.getProgress(), sbSaturation.getProgress(), false, this);
        } else {
            DeviceControlApi.dimmingLight(uid, deviceId, brightness, false, this);
        }
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        // Nothing is shown once the screen is going away.
        if (isFinishingOrDestroyed()) {
            return;
        }
        // A null event and a success both show nothing; the view changes only when refreshStatus
        // next reads the stored status.
        if (event != null && !event.isSuccess()) {
            ToastUtil.toastError(event.getResult());
        }
    }

    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4,
                                 int alarmType, PayloadData payloadData) {
        // The reported values are not used; the view is rebuilt from the stored status, and this
        // is skipped while a slider is held.
        refreshStatus();
    }
}
