/*
 * Builds a quick-control dialog for a simulated fan remote. onCreateDialog inflates the layout,
 * initView binds four key buttons and two dismiss targets to onClick, and initMathData then
 * enables a key button only if the IR data resolved for the device holds a non-null key under that
 * button's code from getRfId. Tapping a key button spins the leaf image once, looks up the IR key
 * by the same code and sends its frequency and pulse through DeviceControlApi.allOneControl. The
 * device name is refreshed on each resume.
 */
package com.zenlavex.homemate.device.magiccube.fastcontrol;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kookong.app.data.IrData;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.data.AlloneData;
import com.zenlavex.homemate.util.AlloneDataUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ViewTool;

import java.util.HashMap;
import java.util.List;

/**
 * 魔方仿真遥控风扇快捷控制页
 */
public class MagicCubeFanFastControlFragment extends BaseMagicCubeFastControlFragment {

    /**
     * Key set resolved from mIrData and the device type; stays null when either input is missing
     * or no match is found.
     */
    protected AlloneData alloneData;
    protected List<IrData.IrKey> irKeys;
    /**
     * Keyed by the codes from getRfId and read by onClick, so it is only filled once initMathData
     * has found alloneData.
     */
    protected HashMap<Integer, IrData.IrKey> keyHashMap;
    private TextView tv_deviceName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.activity_magic_cube_fan_fast_control, null);
        initView(view);
        // The inflated view has no parent; the dialog built from it becomes this fragment's
        // dialog.
        return getFastControlDialog(view);
    }

    private ImageView iv_magic_cube_fan_fast_control_leaf_roate;
    private LinearLayout ll_fast_control_magic_cube_fan_power;
    private LinearLayout ll_fast_control_magic_cube_fan_wind_speed;
    private LinearLayout ll_fast_control_magic_cube_fan_wind_direction;
    private LinearLayout ll_fast_control_magic_cube_fan_wind_type;

    @Override
    protected void initView(View view) {
        tv_deviceName = view.findViewById(R.id.tv_deviceName);
        // The name and the bottom strip close the dialog rather than send a key.
        tv_deviceName.setOnClickListener(this);
        iv_magic_cube_fan_fast_control_leaf_roate = view.findViewById(R.id.iv_magic_cube_fan_fast_control_leaf_roate);
        ll_fast_control_magic_cube_fan_power = view.findViewById(R.id.ll_fast_control_magic_cube_fan_power);
        ll_fast_control_magic_cube_fan_wind_speed = view.findViewById(R.id.ll_fast_control_magic_cube_fan_wind_speed);
        ll_fast_control_magic_cube_fan_wind_direction = view.findViewById(R.id.ll_fast_control_magic_cube_fan_wind_direction);
        ll_fast_control_magic_cube_fan_wind_type = view.findViewById(R.id.ll_fast_control_magic_cube_fan_wind_type);

        ll_fast_control_magic_cube_fan_power.setOnClickListener(this);
        ll_fast_control_magic_cube_fan_wind_speed.setOnClickListener(this);
        ll_fast_control_magic_cube_fan_wind_direction.setOnClickListener(this);
        ll_fast_control_magic_cube_fan_wind_type.setOnClickListener(this);
        View bottomView = view.findViewById(R.id.view_bottom);
        bottomView.setOnClickListener(this);

        // Runs last because it enables or disables the button fields bound above, so they must
        // already be set.
        initMathData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because mDevice may be null, the same case in which initMathData turns every key
        // button off.
        if (mDevice != null) {
            tv_deviceName.setText(mDevice.getDeviceName());
        }
    }

    private void initMathData() {
        // Without IR data or a device there is nothing to send, so all four key buttons are
        // disabled.
        if (mIrData == null || mDevice == null) {
            ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_power, false);
            ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_speed, false);
            ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_direction, false);
            ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_type, false);
            return;
        }
        // A null result is logged and disables every key button in the else branch below.
        alloneData = AlloneDataUtil.getAlloneData(mIrData, mDevice.getDeviceType());
        if (alloneData != null){
            irKeys = alloneData.getIrKeys();
            keyHashMap = alloneData.getKeyHashMap();
            //电源
            int rfId = getRfId(ll_fast_control_magic_cube_fan_power);
            // A button is enabled only for a non-null key under its code; for example, if the map
            // has no entry for code 1, power stays disabled. The three checks below follow the
            // same rule with their own codes.
            if (keyHashMap.containsKey(rfId) && keyHashMap.get(rfId) != null) {
                ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_power, true);
            } else {
                ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_power, false);
            }
            //风速
            int windSpeedRfId = getRfId(ll_fast_control_magic_cube_fan_wind_speed);
            if (keyHashMap.containsKey(windSpeedRfId) && keyHashMap.get(windSpeedRfId) != null) {
                ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_speed, true);
            } else {
                ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_speed, false);
            }
            //风向
            int directionRfId = getRfId(ll_fast_control_magic_cube_fan_wind_direction);
            if (keyHashMap.containsKey(directionRfId) && keyHashMap.get(directionRfId) != null) {
                ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_direction, true);
            } else {
                ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_direction, false);
            }
            //风类
            int windTypeRfId = getRfId(ll_fast_control_magic_cube_fan_wind_type);
            if (keyHashMap.containsKey(windTypeRfId) && keyHashMap.get(windTypeRfId) != null) {
                ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_type, true);
            } else {
                ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_type, false);
            }
        } else {
            MyLogger.kLog().e("Could not found alloneData by " + mIrData + " and " + mDevice);
            ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_power, false);
            ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_speed, false);
            ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_direction, false);
            ViewTool.setButtonEnable(ll_fast_control_magic_cube_fan_wind_type, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the name and the bottom strip dismiss; every other view that reaches here is
        // treated as a remote key.
        switch (v.getId()) {
            case R.id.tv_deviceName:
            case R.id.view_bottom:
                dismissAllowingStateLoss();
                break;
            default:
                // The leaf spins before the lookup, so it turns even when no key is found or
                // nothing is sent.
                setFanLeafAnim(true);
                if (mIrData != null) {
                    // A view outside the four key buttons yields code 0, which is looked up like
                    // any other code.
                    int rfId = getRfId(v);
                    IrData.IrKey irKey = keyHashMap.get(rfId);
                    if (irKey != null) {
                        // The frequency comes from the whole IR data set and the pulse from the
                        // chosen key; the wrapper supplies the frequency, pulse count and pulse
                        // data passed below.
                        AlloneControlData alloneControlData = new AlloneControlData(mIrData.fre, irKey.pulse);
                        DeviceControlApi.allOneControl(mDevice.getUid(), mDeviceId, alloneControlData.getFreq(), alloneControlData.getPluseNum(), alloneControlData.getPluseData(), false, this);
                    } else {
                        MyLogger.kLog().e("Could not get irkey by " + rfId + ",keyHashMap:" + keyHashMap);
                    }
                } else {
                    MyLogger.kLog().e("mIrData is null by " + mDevice);
                }
                break;
        }
    }

    /**
     * Both the initial enabling and the tap sending use this mapping, so changing a code here
     * changes both; a null view or any other view gives 0.
     */
    private int getRfId(View v) {
        int roKey = 0;
        if (v != null) {
            if (v == ll_fast_control_magic_cube_fan_power) {//电源
                roKey = 1;
            } else if (v == ll_fast_control_magic_cube_fan_wind_speed) {//风速
                roKey = 9367;
            } else if (v == ll_fast_control_magic_cube_fan_wind_direction) {//风向
                roKey = 9362;
            } else if (v == ll_fast_control_magic_cube_fan_wind_type) {//风类
                roKey = 9372;
            }
        }
        return roKey;
    }

    /**
     * Loads the animation afresh on every call, so each tap restarts the turn from the start; the
     * linear interpolator keeps the speed constant.
     */
    private void setFanLeafAnim(boolean rotate) {
        if (rotate) {//旋转风扇叶
            Animation rotateForever = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.rotate_0_to_360_once);
            rotateForever.setInterpolator(new LinearInterpolator());
            iv_magic_cube_fan_fast_control_leaf_roate.startAnimation(rotateForever);
        } else {//停止风扇叶
            iv_magic_cube_fan_fast_control_leaf_roate.clearAnimation();
        }
    }

}
