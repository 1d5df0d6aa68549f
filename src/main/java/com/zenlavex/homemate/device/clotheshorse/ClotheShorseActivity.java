/*
 * Controls a clothes horse and shows which of its functions are on, read from the last status
 * stored by ClotheShorseStatusDao. onResume shows that status at once and asks the server for a
 * fresh one. Every control result and every device report draws the status again. Function keys
 * send the opposite of the stored state for that one function and empty strings for all the
 * others. Movement keys send "up", "stop" or "down", and the off key sends "off" as the main
 * switch.
 */
package com.zenlavex.homemate.device.clotheshorse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseStatusReport;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.Collections;

/**
 * A clothes horse ("device"): up, stop and down, and its light, sterilizing, air drying and heat
 * drying turned on or off (each key turns its function the other way from its last state), and
 * everything off. The states come from the device's reports.
 */
public class ClotheShorseActivity extends BaseControlActivity implements BaseResultListener, OnClotheShorseStatusReportListener {
    /**
     * ON and OFF are the only values this screen compares against; any stored value other than
     * "on" counts as off.
     */
    private static final String ON = "on";
    private static final String OFF = "off";
    private NavigationBar navigationBar;
    private TextView tvState;
    private ClotheShorseStatusDao statusDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothe_shorse);
        isShowPopu = false;
        statusDao = new ClotheShorseStatusDao();
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        tvState = (TextView) findViewById(R.id.tvClotheShorseState);
        // Every key, movement and function alike, goes to this activity's onClick, which tells
        // them apart by view id.
        int[] ids = {R.id.airer_off, R.id.airer_lighting, R.id.airer_wind_drying, R.id.airer_sterilizing,
                R.id.airer_heat_drying, R.id.airer_up, R.id.airer_stop, R.id.airer_down};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // One listener for the screen's life: the device's reports refresh the state.
        ClotheShorseStatusReport.getInstance(mAppContext).registerClotheShorseStatusReport(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // device is filled by the base class; without it there is no id to query and no name for
        // the title.
        if (device == null) {
            return;
        }
        navigationBar.setCenterTitleText(deviceName);
        refreshState();
        // The callback does not read the event; it redraws from the stored status, so the text
        // shows whatever the stored row holds once the query returns.
        DeviceApi.queryClotheShorseStatus(Collections.singletonList(deviceId), new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (!isFinishingOrDestroyed()) {
                    refreshState();
                }
            }
        });
    }

    /**
     * Returns null when there is no device id or the DAO has no row; callers treat null as every
     * function being off.
     */
    private ClotheShorseStatus getStatus() {
        return deviceId == null ? null : statusDao.selClotheShorseStatus(deviceId);
    }

    /**
     * Builds one line for each function that is on, in a fixed order: lighting, sterilizing, air
     * drying, heat drying. With no status the text is cleared. Example: lighting "on", sterilizing
     * "off" and heat drying "on" give two lines, the lighting name then the heat drying name.
     */
    private void refreshState() {
        ClotheShorseStatus status = getStatus();
        if (status == null) {
            tvState.setText("");
            return;
        }
        StringBuilder state = new StringBuilder();
        appendState(state, R.string.cth_lighting, status.getLightingState());
        appendState(state, R.string.cth_sterilizing, status.getSterilizingState());
        appendState(state, R.string.cth_wind_drying, status.getWindDryingState());
        appendState(state, R.string.cth_heat_drying, status.getHeatDryingState());
        tvState.setText(state.toString());
    }

    private void appendState(StringBuilder state, int nameRes, String value) {
        if (ON.equals(value)) {
            // The newline goes only between names, so the text never starts with a blank line.
            if (state.length() > 0) {
                state.append('\n');
            }
            state.append(getString(nameRes));
        }
    }

    /**
     * Any value other than "on", including null or an empty string, becomes "on"; with no stored
     * status, the first tap on a function sends "on".
     */
    private static String toggled(String value) {
        return ON.equals(value) ? OFF : ON;
    }

    /**
     * Sends one control; every other control is left empty (unchanged).
     */
    private void control(String motor, String lighting, String sterilizing, String heatDrying, String windDrying, String mainSwitch) {
        // The API's parameters carry, in order: user name, uid, device id, motor, lighting,
        // sterilizing, heat drying, air drying, main switch and the state query.
        DeviceApi.clotheShorseControl(userName, uid, deviceId, motor, lighting, sterilizing, heatDrying, windDrying, mainSwitch, "", this);
    }

    @Override
    public void onClick(View v) {
        if (device == null) {
            super.onClick(v);
            return;
        }
        // The status is read once before the branch; only the function keys use it, and a null
        // status makes each of them send "on".
        ClotheShorseStatus status = getStatus();
        int id = v.getId();
        if (id == R.id.airer_up) {
            control("up", "", "", "", "", "");
        } else if (id == R.id.airer_stop) {
            control("stop", "", "", "", "", "");
        } else if (id == R.id.airer_down) {
            control("down", "", "", "", "", "");
        } else if (id == R.id.airer_lighting) {
            control("", toggled(status == null ? null : status.getLightingState()), "", "", "", "");
        } else if (id == R.id.airer_sterilizing) {
            control("", "", toggled(status == null ? null : status.getSterilizingState()), "", "", "");
        } else if (id == R.id.airer_heat_drying) {
            control("", "", "", toggled(status == null ? null : status.getHeatDryingState()), "", "");
        } else if (id == R.id.airer_wind_drying) {
            control("", "", "", "", toggled(status == null ? null : status.getWindDryingState()), "");
        } else if (id == R.id.airer_off) {
            // The off key sends only the main switch value "off" and leaves the motor and every
            // function empty.
            control("", "", "", "", "", OFF);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        // A null event is not treated as a failure; either way the state is redrawn from the
        // stored status.
        if (event != null && !event.isSuccess()) {
            ToastUtil.toastError(event.getResult());
        }
        refreshState();
    }

    @Override
    public void onClotheShorseStatusReport(ClotheShorseStatus clotheShorseStatus) {
        // The report's own status object is not used; the screen reads the status back from the
        // DAO.
        if (!isFinishingOrDestroyed()) {
            refreshState();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, matching the registration in onCreate, so later reports
        // do not reach this closed screen.
        ClotheShorseStatusReport.getInstance(mAppContext).unregisterClotheShorseStatusReport(this);
        super.onDestroy();
    }
}
