/*
 * Adds a position slider to the control-box curtain screen. The parent's refreshStatus flow also
 * moves the slider to the reported value1, except while the user is dragging it. Letting go of the
 * slider sends its position as the percentage to open.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceStatus;

/**
 * Percentage curtain: besides open, stop and close, the slider moves it to a position (0 closed,
 * 100 open).
 */
public class Curtain2HalvesActivity extends CurtainOldActivity implements SeekBar.OnSeekBarChangeListener {
    private SeekBar sbCurtainPercent;
    /**
     * Stays true between touch start and touch stop, so a report that arrives mid-drag does not
     * move the thumb under the user's finger.
     */
    private boolean isTracking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sbCurtainPercent = (SeekBar) findViewById(R.id.sbCurtainPercent);
        sbCurtainPercent.setVisibility(View.VISIBLE);
        sbCurtainPercent.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void refreshStatus() {
        super.refreshStatus();
        DeviceStatus deviceStatus = getDeviceStatus();
        if (deviceStatus != null && sbCurtainPercent != null && !isTracking) {
            // value1 goes straight into the progress; for example, value1 45 puts the thumb at 45.
            sbCurtainPercent.setProgress(deviceStatus.getValue1());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTracking = false;
        if (device != null) {
            // Only the end of a drag sends a command, so one drag from 20 to 70 sends a single 70,
            // not every step in between.
            controlDevice.curtainPercentOpen(uid, deviceId, seekBar.getProgress(), 0);
        }
    }
}
