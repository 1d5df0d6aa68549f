/*
 * Remote-controls an air conditioner from a quick dialog, with KKACManagerV2 holding the whole AC
 * state. onCreateDialog inflates the layout, initView binds the views, and initParams loads the IR
 * data and the last saved state string before updateACDisplay derives every indicator from the
 * manager. Each button click or stop of the temperature wheel changes the manager's state,
 * refreshes the affected views, and sends the manager's current IR pattern through
 * DeviceControlApi.allOneControl, with this fragment as the result listener. onDestroy writes the
 * state string back to AlloneCache under the device id, so the next dialog for the same device
 * starts where this one stopped.
 */
package com.zenlavex.homemate.device.magiccube.fastcontrol;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hzy.tvmao.KKACManagerV2;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ViewTool;

import java.util.ArrayList;
import java.util.List;

public class MagicCubeAcFastControlFragment extends BaseMagicCubeFastControlFragment {
    /**
     * The only source of AC state; the views are redrawn from it and never read back into it.
     */
    private KKACManagerV2 mKKACManager = new KKACManagerV2();
    private TextView tv_deviceName;
    private TextView tv_temp;
    private ImageView iv_acModeStatus;
    private ImageView iv_acWindSpeedStatus;
    private ImageView iv_acWindDirectionStatus;
    private ImageView iv_air_conditioner_model_ctrl_status;
    private TextView tv_air_conditioner_model_ctrl_status;
    private ImageView iv_air_conditioner_wind_direction_ctrl_status;
    private LinearLayout ll_fast_control_magic_cube_ac_status;
    private LinearLayout ll_fast_control_magic_cube_ac_status_parent;
    private LinearLayout ll_air_conditioner_power;
    private LinearLayout ll_air_conditioner_model;
    private LinearLayout ll_air_conditioner_windSpeed;
    private LinearLayout ll_air_conditioner_wind_direction;
    private RulerWheel rulerView;
    private TextView tv_air_conditioner_windSpeed_level;
    /**
     * True when getPowerState() returns 1, which this class treats as off; updateACDisplay
     * refreshes it.
     */
    private boolean isPowerOff;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.activity_magic_cube_ac_fast_control, null);
        initView(inflate);
        // initView must run first because it binds the views that the dialog's blur and display
        // steps use.
        return getFastControlDialog(inflate);
    }

    @Override
    protected void initView(View inflate) {
        tv_deviceName = (TextView) inflate.findViewById(R.id.tv_deviceName);
        tv_deviceName.setOnClickListener(this);
        rulerView = (RulerWheel) inflate.findViewById(R.id.rw_magicCube_Ac);
        ll_fast_control_magic_cube_ac_status_parent = (LinearLayout) inflate.findViewById(R.id.ll_fast_control_magic_cube_ac_status_parent);
        ll_fast_control_magic_cube_ac_status = (LinearLayout) inflate.findViewById(R.id.ll_fast_control_magic_cube_ac_status);
        tv_temp = (TextView) inflate.findViewById(R.id.tv_temp);
        iv_acModeStatus = (ImageView) inflate.findViewById(R.id.iv_acMode);
        iv_acWindSpeedStatus = (ImageView) inflate.findViewById(R.id.iv_acWindSpeed);
        iv_acWindDirectionStatus = (ImageView) inflate.findViewById(R.id.iv_acWindDirection);
        iv_air_conditioner_model_ctrl_status = (ImageView) inflate.findViewById(R.id.iv_air_conditioner_model);
        tv_air_conditioner_model_ctrl_status = (TextView) inflate.findViewById(R.id.tv_air_conditioner_model);
        iv_air_conditioner_wind_direction_ctrl_status = (ImageView) inflate.findViewById(R.id.iv_air_conditioner_wind_direction);
        tv_air_conditioner_windSpeed_level = (TextView) inflate.findViewById(R.id.tv_air_conditioner_windSpeed_level);
        ll_air_conditioner_power = (LinearLayout) inflate.findViewById(R.id.ll_air_conditioner_power);
        ll_air_conditioner_model = (LinearLayout) inflate.findViewById(R.id.ll_air_conditioner_model);
        ll_air_conditioner_windSpeed = (LinearLayout) inflate.findViewById(R.id.ll_air_conditioner_windSpeed);
        ll_air_conditioner_wind_direction = (LinearLayout) inflate.findViewById(R.id.ll_air_conditioner_wind_direction);
        ll_air_conditioner_power.setOnClickListener(this);
        ll_air_conditioner_model.setOnClickListener(this);
        ll_air_conditioner_windSpeed.setOnClickListener(this);
        ll_air_conditioner_wind_direction.setOnClickListener(this);
        inflate.findViewById(R.id.view_bottom).setOnClickListener(this);
        // Must come after all findViewById calls, since updateACDisplay writes into those views.
        initParams();
    }


    private void initParams() {
        if (mIrData != null) {
            // Gives the manager the remote's rid and exts so that getACIRPattern can build codes
            // for this model.
            mKKACManager.initIRData(mIrData.rid, mIrData.exts, null);
        }
        if (mDeviceId != null) {
            // Restores the state saved by onDestroy of an earlier dialog for the same device id.
            String acState = AlloneCache.getAcState(mDeviceId);
            mKKACManager.setACStateV2FromString(acState);
        }
        updateACDisplay();
    }

    /**
     * Builds wheel labels in tenths. For example, minTem 16 and maxTem 18 gives "16", "16.1" …
     * "16.9", "17" … "17.9", "18", which is 21 entries. If minTem is not below maxTem, only maxTem
     * is added.
     */
    private void initTempNum(int minTem, int maxTem) {
        MyLogger.kLog().d("minTem:" + minTem + ",maxTem:" + maxTem);
        final List<String> list = new ArrayList<>();
        for (int i = minTem; i < maxTem; i++) {
            list.add(i + "");
            for (int j = 1; j < 10; j++) {
                list.add(i + "." + j);
            }
        }
        list.add(maxTem + "");
        rulerView.setData(list);
        // The current temperature is an int, so it selects one of the whole-number labels.
        rulerView.setSelectedValue(mKKACManager.getCurTemp() + "");
        tv_temp.setText(String.valueOf(mKKACManager.getCurTemp()) + "°");
        // A new listener replaces the old one each time updateACDisplay rebuilds the list, so the
        // list captured here always matches the wheel's data.
        rulerView.setScrollingListener(new RulerWheel.OnWheelScrollListener<String>() {
            @Override
            public void onScrollingStarted(RulerWheel wheel) {

            }

            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                // getValue is an index into the list; MathUtil.getRoundData turns the label into
                // an int, and the wheel then snaps to that whole number.
                int currentItem = wheel.getValue();
                String s = list.get(currentItem);
                int roundData = MathUtil.getRoundData(s);
                rulerView.setSelectedValue(roundData + "");
                tv_temp.setText(roundData + "°");
                // The target temperature must be set before getACIRPattern so that the sent code
                // carries the new value.
                mKKACManager.setTargetTemp(roundData);
                if (mIrData != null) {
                    AlloneControlData alloneControlData = new AlloneControlData(mIrData.fre,
                            mKKACManager.getACIRPattern());
                    // The result comes back through onResultReturn in the base class.
                    DeviceControlApi.allOneControl(mDevice.getUid(), mDeviceId,
                            alloneControlData.getFreq(), alloneControlData.getPluseNum(),
                            alloneControlData.getPluseData(), false, MagicCubeAcFastControlFragment.this);
                } else {
                    MyLogger.kLog().e("Could not found mIrData by " + mDevice);
                }
            }

            @Override
            public void onChanged(RulerWheel wheel, String oldValue, String newValue) {

            }
        });
    }

    private void showAcStatus(boolean show) {
        // INVISIBLE rather than GONE keeps the status row's space, so the layout does not shift
        // when power toggles.
        ll_fast_control_magic_cube_ac_status.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateACDisplay() {
        isPowerOff = mKKACManager.getPowerState() == 1;
        ll_fast_control_magic_cube_ac_status_parent.setBackgroundResource(isPowerOff ? R.drawable.pic_air_condition_off : R.drawable.pic_air_condition_on);
        showAcStatus(!isPowerOff);
        // The temperature wheel cannot be dragged while the unit is off.
        rulerView.setEnabled(!isPowerOff);
        updateModes();
        updateWindSpeed();
        updateTemptures();
        updateWindDirectType();
        // updateTemptures rebuilds the wheel on every full refresh, including when a mode change
        // alters the allowed range.
        updateBtnsEnable();
    }

    private void updateModes() {
        int modeState = mKKACManager.getCurModelType();
        MyLogger.kLog().d("modeState:" + modeState);

        // Codes 0 to 4 mean cool, heat, auto, fan and dry, as the case comments say; any other
        // value leaves the previous icons and text in place.
        switch (modeState) {
            case 0://制冷
                iv_acModeStatus.setImageResource(R.drawable.state_icon_cool_air);
                tv_air_conditioner_model_ctrl_status.setText(R.string.ac_commands_cold_wind);
                iv_air_conditioner_model_ctrl_status.setImageResource(R.drawable.air_comdition_icon_cool_air);
                break;
            case 1://制热
                iv_acModeStatus.setImageResource(R.drawable.state_icon_warm_air);
                tv_air_conditioner_model_ctrl_status.setText(R.string.ac_commands_warm_wind);
                iv_air_conditioner_model_ctrl_status.setImageResource(R.drawable.air_comdition_icon_warm_air);
                break;
            case 2://自动
                iv_acModeStatus.setImageResource(R.drawable.state_icon_self_motion);
                tv_air_conditioner_model_ctrl_status.setText(R.string.ac_state_auto);
                iv_air_conditioner_model_ctrl_status.setImageResource(R.drawable.air_comdition_icon_self_motion);
                break;
            case 3://通风
                iv_acModeStatus.setImageResource(R.drawable.state_icon_centilator);
                tv_air_conditioner_model_ctrl_status.setText(R.string.ac_state_model_fan);
                iv_air_conditioner_model_ctrl_status.setImageResource(R.drawable.air_comdition_icon_ventilator);
                break;
            case 4://除湿
                iv_acModeStatus.setImageResource(R.drawable.state_icon_dehumidification);
                tv_air_conditioner_model_ctrl_status.setText(R.string.ac_state_model_dry);
                iv_air_conditioner_model_ctrl_status.setImageResource(R.drawable.air_comdition_icon_dehumidification);
                break;
        }
    }

    private void updateTemptures() {
        // When the model allows no temperature control, the wheel is hidden and the text shows
        // "NA" instead of a number.
        if (mKKACManager.isTempCanControl()) {
            rulerView.setVisibility(View.VISIBLE);
            tv_temp.setVisibility(View.VISIBLE);
            initTempNum(mKKACManager.getMinTemp(), mKKACManager.getMaxTemp());
        } else {
            rulerView.setVisibility(View.INVISIBLE);
            tv_temp.setText("NA");
        }
        MyLogger.kLog().d("temp:" + "");
    }

    private void updateWindSpeed() {
        if (mKKACManager.isWindSpeedCanControl()) {
            iv_acWindSpeedStatus.setVisibility(View.VISIBLE);
            int speed = mKKACManager.getCurWindSpeed();
            MyLogger.kLog().d("speed:" + speed);
            // Speed 0 shows the plain icon and hides the level text; speeds 1 to 3 show "x1" to
            // "x3". Any other value keeps the old icon.
            switch (speed) {
                case 0:
                    iv_acWindSpeedStatus.setImageResource(R.drawable.state_icon_component);
                    tv_air_conditioner_windSpeed_level.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    iv_acWindSpeedStatus.setImageResource(R.drawable.state_icon_component1);
                    tv_air_conditioner_windSpeed_level.setText("x1");
                    tv_air_conditioner_windSpeed_level.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    iv_acWindSpeedStatus.setImageResource(R.drawable.state_icon_component2);
                    tv_air_conditioner_windSpeed_level.setText("x2");
                    tv_air_conditioner_windSpeed_level.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iv_acWindSpeedStatus.setImageResource(R.drawable.state_icon_component3);
                    tv_air_conditioner_windSpeed_level.setText("x3");
                    tv_air_conditioner_windSpeed_level.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            iv_acWindSpeedStatus.setVisibility(View.INVISIBLE);
        }


    }

    private void updateWindDirectType() {
        ACStateV2.UDWindDirectType directType = mKKACManager.getCurUDDirectType();
        int windDirect_auto = mKKACManager.getCurUDDirect();
        MyLogger.kLog().d("directType:" + directType + ",windDirect_auto:" + windDirect_auto);
        // ONLY_SWING and ONLY_FIX both show the no-swing icons, and NONE changes nothing. With
        // FULL, a current direction of 0 (auto) shows the swing icons and makes the status icon
        // visible, and any other value shows the no-swing icons.
        switch (directType) {

            case UDDIRECT_ONLY_SWING:
            case UDDIRECT_ONLY_FIX:
                iv_air_conditioner_wind_direction_ctrl_status.setImageResource(R.drawable.air_comdition_icon_no_shaofeng);
                iv_acWindDirectionStatus.setImageResource(R.drawable.state_icon_no_shaofeng);
                break;
            case UDDIRECT_NONE:
                break;
            case UDDIRECT_FULL:
                if (windDirect_auto == 0) {//自动
                    iv_air_conditioner_wind_direction_ctrl_status.setImageResource(R.drawable.air_comdition_icon_shaofeng);
                    iv_acWindDirectionStatus.setImageResource(R.drawable.state_icon_shaofeng);
                    iv_acWindDirectionStatus.setVisibility(View.VISIBLE);
                } else {//手动
                    iv_air_conditioner_wind_direction_ctrl_status.setImageResource(R.drawable.air_comdition_icon_no_shaofeng);
                    iv_acWindDirectionStatus.setImageResource(R.drawable.state_icon_no_shaofeng);
                }
                break;
        }

    }

    private void updateBtnsEnable() {
        // Power and mode stay usable. Wind direction is disabled only for ONLY_SWING and ONLY_FIX,
        // and wind speed follows isWindSpeedCanControl.
        ViewTool.setButtonEnable(ll_air_conditioner_power, true);
        ViewTool.setButtonEnable(ll_air_conditioner_model, true);
        if (mKKACManager != null) {
            switch (mKKACManager.getCurUDDirectType()) {

                case UDDIRECT_ONLY_SWING:
                case UDDIRECT_ONLY_FIX:
                    ViewTool.setButtonEnable(ll_air_conditioner_wind_direction, false);
                    break;
                default:
                    ViewTool.setButtonEnable(ll_air_conditioner_wind_direction, true);
                    break;
            }
            ViewTool.setButtonEnable(ll_air_conditioner_windSpeed, mKKACManager.isWindSpeedCanControl());

        }
    }

    /**
     * An enabled button is fully opaque; a disabled one is dimmed to 0.4 alpha and ignores clicks.
     */
    private void setBtnEnable(LinearLayout button, boolean isEnable) {
        if (isEnable) {
            button.setEnabled(true);
            button.setAlpha(1);
        } else {
            button.setEnabled(false);
            button.setAlpha(0.4f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the name on every resume, after onCreateDialog has bound tv_deviceName.
        if (mDevice != null) {
            String deviceName = mDevice.getDeviceName();
            tv_deviceName.setText(deviceName);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            // Tapping the name or the bottom area only closes the dialog and sends no IR code.
            case R.id.tv_deviceName:
            case R.id.view_bottom:
                dismissAllowingStateLoss();
                return;
        }
        // While the unit is off, any other button first turns the power on. Pressing mode while
        // off, for example, turns the unit on and changes the mode, and a single pattern carrying
        // both changes is sent below.
        if (R.id.ll_air_conditioner_power != i) {
            if (mKKACManager.getPowerState() == 1) {//关机状态下先开机再调节
                mKKACManager.changePowerState();
                updateACDisplay();
            }
        }
        switch (i) {
            case R.id.ll_air_conditioner_power:
                mKKACManager.changePowerState();
                updateACDisplay();
                break;
            case R.id.ll_air_conditioner_model:
                mKKACManager.changeACModel();
                updateACDisplay();
                break;
            case R.id.ll_air_conditioner_windSpeed:
                mKKACManager.changeWindSpeed();
                // Speed and direction changes refresh only their own indicators, while power and
                // mode changes redraw everything.
                updateWindSpeed();
                break;
            case R.id.ll_air_conditioner_wind_direction:
                // Sends the swing key to the manager, which moves the up-down direction to its
                // next state.
                mKKACManager.changeUDWindDirect(ACStateV2.UDWindDirectKey.UDDIRECT_KEY_SWING);
                updateWindDirectType();
                break;
        }
        // One IR pattern with the complete current state is sent per click, not just the changed
        // setting.
        if (mIrData != null) {
            AlloneControlData alloneControlData = new AlloneControlData(mIrData.fre,
                    mKKACManager.getACIRPattern());
            DeviceControlApi.allOneControl(mDevice.getUid(), mDeviceId,
                    alloneControlData.getFreq(), alloneControlData.getPluseNum(),
                    alloneControlData.getPluseData(), false, this);
        }else {
            MyLogger.kLog().e("Could not found mIrData by " + mDevice);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The state is saved only when a device id was loaded; initParams reads this string back
        // the next time the dialog opens.
        if (!TextUtils.isEmpty(mDeviceId)) {
            String acStateV2InString = mKKACManager.getACStateV2InString();
            AlloneCache.saveAcState(mDeviceId, acStateV2InString);
        }

    }
}
