/*
 * Loads the mode into a name field and a seek bar, mirrors the bar position as text, and on
 * confirm sends the whole mode to the server through DeviceApi.setFrequentlyMode. The activity is
 * its own result listener: on success it closes, and on failure it stays open with an error toast.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Edits one of a percentage curtain's frequent modes ("frequentlyMode" extra, of the "device"
 * extra): its name and the position it opens to (value1, 0 all closed to 100 all open).
 */
public class PercentCurtainSetPercentActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, BaseResultListener {
    private Device device;
    private FrequentlyMode frequentlyMode;
    private EditText etModeName;
    private TextView tvPercent;
    private SeekBar sbPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_percent_curtain_set_percent);
        device = (Device) getIntent().getSerializableExtra("device");
        frequentlyMode = (FrequentlyMode) getIntent().getSerializableExtra("frequentlyMode");
        // Both extras are required; returning right after finish stops onCreate before any view is
        // looked up.
        if (device == null || frequentlyMode == null) {
            finish();
            return;
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(device.getDeviceName());
        etModeName = (EditText) findViewById(R.id.etModeName);
        tvPercent = (TextView) findViewById(R.id.tvPercent);
        sbPercent = (SeekBar) findViewById(R.id.sbPercent);
        etModeName.setText(frequentlyMode.getName());
        // showPercent is also called directly just below, because setProgress does not notify the
        // listener when the value is unchanged, for example 0 on a bar already at 0.
        sbPercent.setOnSeekBarChangeListener(this);
        sbPercent.setProgress(frequentlyMode.getValue1());
        showPercent(frequentlyMode.getValue1());
    }

    /**
     * Only the two ends get words: 0 shows all_off, 100 shows all_on, and 37 shows "37%".
     */
    private void showPercent(int value) {
        if (value == 0) {
            tvPercent.setText(R.string.all_off);
        } else if (value == 100) {
            tvPercent.setText(R.string.all_on);
        } else {
            tvPercent.setText(value + "%");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showPercent(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onBarRightClick(View v) {
        String name = etModeName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(R.string.scene_name_empty);
            return;
        }
        showDialog();
        // The mode's id and command are sent unchanged, the bar's progress as the new position,
        // and 0 for the three remaining values.
        DeviceApi.setFrequentlyMode(device.getUid(), userName, frequentlyMode.getFrequentlyModeId(), name,
                frequentlyMode.getCommand(), sbPercent.getProgress(), 0, 0, 0, this);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // The reply can arrive after the screen has closed; in that case no dialog or toast is
        // touched.
        if (isFinishingOrDestroyed()) {
            return;
        }
        // The dialog shown in onBarRightClick is dismissed before branching, so it closes on both
        // success and failure.
        dismissDialog();
        if (baseEvent.isSuccess()) {
            ToastUtil.showToast(R.string.save_success);
            finish();
        } else {
            ToastUtil.toastError(baseEvent.getResult());
        }
    }
}
