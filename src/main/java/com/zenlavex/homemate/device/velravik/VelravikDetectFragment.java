/*
 * Lets the user pick a detection sensitivity level for either motion or sound detection and writes
 * it to the device. Off, low, middle and high are stored as 0 to 3. The arguments give the
 * detection type, which is matched against the motion and sound string resources, along with the
 * current AlarmInfo. initData checks the button for the stored level before it attaches the
 * listener, so that initial check sends nothing. Each later choice goes to setAlarmInfo, which
 * sends the updated AlarmInfo through velravikConnection. On success it returns the AlarmInfo as
 * the activity result and finishes; on failure it restores the previous level and selection.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velravik.video.sdk.device.entity.AlarmInfo;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class VelravikDetectFragment extends VelravikBaseFragment implements RadioGroup.OnCheckedChangeListener {
    private NavigationBar titleBar;
    private RadioGroup rg_detect_level;
    /**
     * 灵敏度的值
     */
    private int detect_level;

    private RadioButton rb_detect_close;
    private RadioButton rb_detect_low;
    private RadioButton rb_detect_middle;
    private RadioButton rb_detect_high;
    /**
     * Read from the arguments and changed in place when a level is sent; the changed object is
     * what the result intent carries.
     */
    private AlarmInfo mAlarmInfo;
    /**
     * 区分动静检测还是声音监测
     */
    private String detect_type_value;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_detect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    private void initView(View view) {
        titleBar = (NavigationBar) view.findViewById(R.id.nbTitle);
        rg_detect_level = (RadioGroup) view.findViewById(R.id.rg_detect_level);
        rb_detect_close = (RadioButton) view.findViewById(R.id.rb_detect_close);
        rb_detect_low = (RadioButton) view.findViewById(R.id.rb_detect_low);
        rb_detect_middle = (RadioButton) view.findViewById(R.id.rb_detect_middle);
        rb_detect_high = (RadioButton) view.findViewById(R.id.rb_detect_high);
    }

    private void initData() {
        // getArguments() must be non-null here, since both values are read from it without a
        // check.
        detect_type_value = getArguments().getString("detect_type_key");
        mAlarmInfo = (AlarmInfo) getArguments().getSerializable("velravik_alarminfo_key");
        titleBar.setCenterTitleText(detect_type_value);
        // With a missing type or AlarmInfo, no button is preset, but choices still reach
        // setAlarmInfo, which then shows the failure toast.
        if (TextUtils.isEmpty(detect_type_value) || mAlarmInfo == null) {
            rg_detect_level.setOnCheckedChangeListener(this);
            return;
        }
        // If the type matches neither resource, detect_level stays 0 and the close button is
        // checked.
        if (detect_type_value.equals(getString(R.string.motion_detection))) {
            detect_level = mAlarmInfo.getMotionDetect();
        } else if (detect_type_value.equals(getString(R.string.sound_detection))) {
            detect_level = mAlarmInfo.getSoundDetect();
        }
        // A stored level outside 0 to 3 leaves every button unchecked.
        if (detect_level == 0) {
            rb_detect_close.setChecked(true);
        } else if (detect_level == 1) {
            rb_detect_low.setChecked(true);
        } else if (detect_level == 2) {
            rb_detect_middle.setChecked(true);
        } else if (detect_level == 3) {
            rb_detect_high.setChecked(true);
        }
        rg_detect_level.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An id not listed here keeps the previous detect_level, and that level is still sent.
        switch (checkedId) {
            case R.id.rb_detect_close:
                detect_level = 0;
                break;
            case R.id.rb_detect_low:
                detect_level = 1;
                break;
            case R.id.rb_detect_middle:
                detect_level = 2;
                break;
            case R.id.rb_detect_high:
                detect_level = 3;
                break;
        }
        setAlarmInfo(detect_level);
    }

    /**
     * 设置设备报警（灵敏度）
     *
     * @param currSensity
     */
    private void setAlarmInfo(final int currSensity) {
        // All three are required; without them no request is made.
        if (mAlarmInfo == null || velravikConnection == null || TextUtils.isEmpty(detect_type_value)) {
            ToastUtil.showToast(R.string.set_fail);
            return;
        }
        // The level is written into mAlarmInfo before the request; after a failure the previous
        // level is written back.
        final int previousLevel = detect_type_value.equals(getString(R.string.motion_detection))
                ? mAlarmInfo.getMotionDetect() : mAlarmInfo.getSoundDetect();
        if (detect_type_value.equals(getString(R.string.motion_detection))) {
            mAlarmInfo.setMotionDetect(currSensity);
        } else if (detect_type_value.equals(getString(R.string.sound_detection))) {
            mAlarmInfo.setSoundDetect(currSensity);
        }
        // The dialog stays open until one of the callbacks dismisses it.
        fragmentShowDialog();
        velravikConnection.setAlarmInfo(0, 1, mAlarmInfo, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // A result that arrives after the fragment has left its activity is ignored.
                if (getActivity() == null) {
                    return;
                }
                fragmentDismissonDialog();
                Intent intent = new Intent();
                // The result uses the same key the AlarmInfo argument was read from.
                intent.putExtra("velravik_alarminfo_key", mAlarmInfo);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                if (getActivity() == null) {
                    return;
                }
                fragmentDismissonDialog();
                if (detect_type_value.equals(getString(R.string.motion_detection))) {
                    mAlarmInfo.setMotionDetect(previousLevel);
                } else if (detect_type_value.equals(getString(R.string.sound_detection))) {
                    mAlarmInfo.setSoundDetect(previousLevel);
                }
                // For example, moving from low (1) to high (3) and failing sets both the AlarmInfo
                // and detect_level back to 1 and re-checks low.
                detect_level = previousLevel;
                checkLevelSilently(previousLevel);
                ToastUtil.showToast(R.string.set_fail);
            }
        });

    }

    /**
     * Detaches the listener while checking, so restoring the old selection neither calls
     * onCheckedChanged nor sends another request. A level outside 0 to 3 clears the group.
     */
    private void checkLevelSilently(int level) {
        rg_detect_level.setOnCheckedChangeListener(null);
        if (level == 0) {
            rb_detect_close.setChecked(true);
        } else if (level == 1) {
            rb_detect_low.setChecked(true);
        } else if (level == 2) {
            rb_detect_middle.setChecked(true);
        } else if (level == 3) {
            rb_detect_high.setChecked(true);
        } else {
            rg_detect_level.clearCheck();
        }
        rg_detect_level.setOnCheckedChangeListener(this);
    }

}
