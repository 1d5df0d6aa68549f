/*
 * Keeps a whole air-conditioner state in a KKACManagerV2 and sends it as one IR pattern. onCreate
 * loads the remote's IR data and the state cached for the device. Each tap in onClick changes the
 * state, saves it back to the cache, redraws the panel through updateDisplay and calls sendState.
 * sendState puts the pattern on a hidden IrKeyButton and either sends it or, in action mode, hands
 * it to the remote screen as the picked action. onRefresh with new IR data re-initialises the
 * manager and redraws.
 */
package com.zenlavex.homemate.device.magiccube.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hzy.tvmao.KKACManagerV2;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.magiccube.BaseRemoteControlActivity;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.view.custom.IrKeyButton;

/**
 * An air conditioner whose remote sends its whole state: power, mode, wind speed, swing and
 * temperature are changed here and the state's IR pattern is sent after each change. The state
 * is kept per device between openings.
 */
public class ACComplexControlFragment extends BaseIrKeysFragment {
    /**
     * Shared by onClick, updateDisplay and sendState; its state outlives the screen only through
     * the cache written in onClick.
     */
    private final KKACManagerV2 acManager = new KKACManagerV2();
    /**
     * Never shown; it only carries the pattern into the sending paths, which take an IrKeyButton.
     */
    private IrKeyButton stateButton;
    private View acStateLayout;
    private TextView tvAcTemp;
    private TextView tvAcMode;

    @Override
    protected int getRemoteType() {
        return DeviceType.AC;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without IR data, taps still change and save the state, but sendState sends nothing.
        if (irData != null) {
            acManager.initIRData(irData.rid, irData.exts, irData.keys);
        }
        if (device != null) {
            acManager.setACStateV2FromString(AlloneCache.getAcState(device.getDeviceId()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ac_complex_control, container, false);
        stateButton = new IrKeyButton(getActivity());
        acStateLayout = view.findViewById(R.id.acStateLayout);
        tvAcTemp = (TextView) view.findViewById(R.id.tvAcTemp);
        tvAcMode = (TextView) view.findViewById(R.id.tvAcMode);
        int[] ids = {R.id.btnAcPower, R.id.btnAcMode, R.id.btnAcWindSpeed, R.id.btnAcWindDirection, R.id.btnAcTempDown, R.id.btnAcTempUp};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Shows the state loaded from the cache in onCreate.
        updateDisplay();
        return view;
    }

    private void updateDisplay() {
        // onRefresh can arrive before the view exists, when there is nothing to draw yet.
        if (tvAcTemp == null) {
            return;
        }
        // A power state of 1 is treated as off: off picture, no temperature, and the off label in
        // place of the mode.
        boolean powerOff = acManager.getPowerState() == 1;
        acStateLayout.setBackgroundResource(powerOff ? R.drawable.pic_air_condition_off : R.drawable.pic_air_condition_on);
        // The temperature is also blank when the manager says it cannot be controlled.
        tvAcTemp.setText(powerOff || !acManager.isTempCanControl() ? "" : acManager.getCurTemp() + "°");
        switch (acManager.getCurModelType()) {
            case 0:
                tvAcMode.setText(R.string.ac_commands_cold_wind);
                break;
            case 1:
                tvAcMode.setText(R.string.ac_commands_warm_wind);
                break;
            case 2:
                tvAcMode.setText(R.string.ac_state_auto);
                break;
            case 3:
                tvAcMode.setText(R.string.ac_state_model_fan);
                break;
            case 4:
                tvAcMode.setText(R.string.ac_state_model_dry);
                break;
            default:
                tvAcMode.setText("");
                break;
        }
        // Set after the switch so it replaces whatever mode label was chosen.
        if (powerOff) {
            tvAcMode.setText(R.string.device_off);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnAcPower) {
            acManager.changePowerState();
        } else {
            // The other keys act on a running air conditioner, so it is switched on first.
            if (acManager.getPowerState() == 1) {
                acManager.changePowerState();
            }
            if (id == R.id.btnAcMode) {
                acManager.changeACModel();
            } else if (id == R.id.btnAcWindSpeed) {
                // A key the manager does not allow changes nothing, yet the state is still saved
                // and sent.
                if (acManager.isWindSpeedCanControl()) {
                    acManager.changeWindSpeed();
                }
            } else if (id == R.id.btnAcWindDirection) {
                acManager.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING);
            } else if (id == R.id.btnAcTempDown || id == R.id.btnAcTempUp) {
                if (acManager.isTempCanControl()) {
                    // One degree per tap, kept within the manager's minimum and maximum; e.g. at
                    // 30 with a maximum of 30, up does nothing.
                    int temp = acManager.getCurTemp() + (id == R.id.btnAcTempUp ? 1 : -1);
                    if (temp >= acManager.getMinTemp() && temp <= acManager.getMaxTemp()) {
                        acManager.setTargetTemp(temp);
                    }
                }
            } else {
                // A view that matches no key neither saves nor sends.
                return;
            }
        }
        // Saved before sending, so the state is kept even when there is no IR data to send.
        if (device != null) {
            AlloneCache.saveAcState(device.getDeviceId(), acManager.getACStateV2InString());
        }
        updateDisplay();
        sendState();
    }

    private void sendState() {
        if (irData == null) {
            return;
        }
        stateButton.setControlData(new AlloneControlData(irData.fre, acManager.getACIRPattern()));
        // In action mode the pattern becomes the picked action instead of being sent.
        if (isAction && getActivity() instanceof BaseRemoteControlActivity) {
            ((BaseRemoteControlActivity) getActivity()).setAction(stateButton);
        } else {
            sendKey(stateButton);
        }
    }

    /**
     * Left empty: a picked action is not marked on this screen.
     */
    @Override
    public void onRefresh(Action action) {
    }

    @Override
    public void onRefresh(com.kookong.app.data.IrData irData) {
        // A null refresh keeps the current IR data and display.
        if (irData != null) {
            this.irData = irData;
            acManager.initIRData(irData.rid, irData.exts, irData.keys);
            updateDisplay();
        }
    }
}
