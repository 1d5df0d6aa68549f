/*
 * Screen that adds, edits or deletes one timing for a device passed in the "device" intent extra.
 * When a "timing" extra is present the screen runs in modify mode, loading that timing and showing
 * the delete button. Otherwise it runs in add mode, with a new timing and the picker set to the
 * current time. Week choices from WeekRepeatView and the picker's time are written into the shared
 * xrobotTiming. The right bar button then sends it through XrobotApi.setTimer with a control code
 * matching the mode, and the screen finishes when the result is 0.
 */
package com.zenlavex.homemate.device.timing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.XrobotApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.XrobotTiming;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;
import com.zenlavex.homemate.view.custom.MyTimePicker;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.WeekRepeatView;

import java.util.Calendar;
import java.util.Locale;

/**
 * @Description:扫地机定时创建
 */

public class XrobotTimingCreateActivity extends BaseActivity implements View.OnClickListener, WeekRepeatView.OnSelectWeekListener {
    private static final String TAG = XrobotTimingCreateActivity.class.getSimpleName();

    private MyTimePicker timePicker;
    private Device device;
    private NavigationBar nb_title;
    private TextView tvDelete;
    private XrobotTiming xrobotTiming;
    private WeekRepeatView selectRepeatView;
    private String deviceId;
    private String uid;
    private int taskId;
    /**
     * Starts at -1, matching neither mode, until initData sets it to MODIFY_TIMER or ADD_TIMER;
     * onBarRightClick sends nothing while it is -1.
     */
    private int TIMING_FLAG = -1;
    private int MODIFY_TIMER = 0;
    private int ADD_TIMER = 1;
    /**
     * Set when a setTimer request starts and cleared in its callback, so another add, modify or
     * delete tap is ignored while one is pending.
     */
    private boolean isRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xrobot_timing_create);
        init();
    }

    private void init() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        timePicker = findViewById(R.id.timePicker);
        // Makes the process default locale match the app's resource configuration before the
        // picker is set and times are handled.
        Locale myLocale = getResources().getConfiguration().locale;
        Locale.setDefault(myLocale);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        nb_title = (NavigationBar) findViewById(R.id.nbTitle);
        nb_title.setRightTextVisibility(View.VISIBLE);
        selectRepeatView = findViewById(R.id.selectRepeatView);
        selectRepeatView.setOnSelectWeekListener(this);
    }

    private void initData() {
        // Fresh timing for add mode, tied to the device's uid and deviceId. In modify mode it is
        // replaced by the timing extra, whose own ids are sent instead.
        xrobotTiming = new XrobotTiming();
        Intent intent = getIntent();
        device = (Device) intent.getSerializableExtra("device");
        xrobotTiming.setUid(device.getUid());
        xrobotTiming.setDeviceId(device.getDeviceId());
        XrobotTiming timing = (XrobotTiming) intent.getSerializableExtra("timing");
        if (device != null) {
            initDeviceTiming();
        }
        if (timing != null) {
            initModifyTiming(timing);
        } else {
            initAddTiming();
        }
        // Shows whichever week value is now in xrobotTiming: the passed timing's in modify mode,
        // the new object's default in add mode.
        selectRepeatView.refresh(xrobotTiming.getWeek(), true);
    }

    private void initDeviceTiming() {
        deviceId = device.getDeviceId();
        uid = device.getUid();
    }


    private void initModifyTiming(XrobotTiming timing) {
        TIMING_FLAG = MODIFY_TIMER;
        xrobotTiming = timing;
        tvDelete.setVisibility(View.VISIBLE);
        nb_title.setCenterTitleText(getResources().getString(R.string.xrobot_device_modify_timing));
        timePicker.setCurrentHour(xrobotTiming.getHour());
        timePicker.setCurrentMinute(xrobotTiming.getMinute());
        taskId = xrobotTiming.getTaskId();
    }

    private void initAddTiming() {
        TIMING_FLAG = ADD_TIMER;
        tvDelete.setVisibility(View.GONE);
        nb_title.setCenterTitleText(getResources().getString(R.string.xrobot_device_add_timing));
        // Add mode starts the picker at the current local hour (0–23) and minute, e.g. 14:05 when
        // opened at 2:05 pm.
        timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
    }

    private void initListener() {
        tvDelete.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelete:
                deleteTimer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    /**
     * Copies the picker's hour and minute into xrobotTiming. Add and modify call it before
     * sending, so the chosen time is what goes out.
     */
    private void getTime() {
        if (xrobotTiming != null) {
            xrobotTiming.setHour(timePicker.getCurrentHour());
            xrobotTiming.setMinute(timePicker.getCurrentMinute());
        }
    }

    /**
     * 添加定时
     *
     */
    private void addTimer() {
        if (!isRequesting) {
            isRequesting = true;
            getTime();
            showDialog();
            // A week value of 0 is not sent; it is replaced by 128 before the request.
            if (xrobotTiming.getWeek() == 0) {
                int week = 128;
                xrobotTiming.setWeek(week);
            }
            // Control 0 marks this setTimer call as an add; modify uses 2 and delete uses 1, all
            // through the same API call.
            xrobotTiming.setControl(0);
            XrobotApi.setTimer(xrobotTiming, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    isRequesting = false;
                    dismissDialog();
                    int result = baseEvent.getResult();
                    // Result 0 closes the screen and TIMING_EXIST opens the timing-exists dialog.
                    // Any other code, MODE_EXIST included, shows a toast with the ErrorMessage
                    // text.
                    if (result == 0) {
                        finish();
                    } else if (result == ErrorCode.TIMING_EXIST) {
                        MyLogger.kLog().d(deviceId + " has exist same time xrobotTiming,load device last data.");
                        showExistDialog(true);
                    } else {
                        ToastUtil.showToast(ErrorMessage.getError(mAppContext, result), 1, 0);
                    }
                }
            });
        }
    }

    /**
     * 编辑调度
     *
     */
    private void modifyTimer() {
        if (!isRequesting) {
            getTime();
            showDialog();
            isRequesting = true;
            xrobotTiming.setControl(2);
            XrobotApi.setTimer(xrobotTiming, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    dismissDialog();
                    isRequesting = false;
                    int result = baseEvent.getResult();
                    if (result == 0) {
                        ToastUtil.showToast(getResources().getString(R.string.device_timing_modify_success), 3, 0);
                        finish();
                    } else if (result == ErrorCode.TIMING_EXIST) {
                        MyLogger.kLog().d(deviceId + " has exist same time xrobotTiming,load device last data.");
                        showExistDialog(true);
                    } else if (result == ErrorCode.MODE_EXIST) {
                        showExistDialog(false);
                    } else {
                        ToastUtil.showToast(ErrorMessage.getError(mAppContext, result), 1, 0);
                    }
                }
            });
        }
    }

    /**
     * 删除定时
     *
     */
    private void deleteTimer() {
        // Reachable only in modify mode, where tvDelete is visible. getTime is not called, so the
        // timing is sent with the hour and minute it was loaded with.
        if (!isRequesting) {
            isRequesting = true;
            showDialog();
            xrobotTiming.setControl(1);
            XrobotApi.setTimer(xrobotTiming, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    dismissDialog();
                    isRequesting = false;
                    int result = baseEvent.getResult();
                    if (result == 0) {
                        ToastUtil.showToast(getResources().getString(R.string.device_timing_delete_success), 3, 0);
                        finish();
                    } else {
                        ToastUtil.showToast(ErrorMessage.getError(mAppContext, result), 1, 0);
                    }
                }
            });
        }
    }


    @Override
    public void onBarRightClick(View view) {
        if (!ClickUtil.isFastDoubleClick()) {
            // Chooses the request by the mode set in initData. Taps that ClickUtil flags as a fast
            // double click are dropped before isRequesting is even checked.
            if (TIMING_FLAG == MODIFY_TIMER) {  //修改
                modifyTimer();
            } else if (TIMING_FLAG == ADD_TIMER) {//添加
                addTimer();
            }
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        cancel();
    }

    /**
     * Back and the left bar button both end here and only finish, so unsaved edits to xrobotTiming
     * are dropped without a request.
     */
    private void cancel() {
        finish();
    }

    @Override
    public void onSelectWeek(int week) {
        // Writes the week chosen in WeekRepeatView straight into the timing being edited; it is
        // sent on the next add or modify.
        if (xrobotTiming != null) {
            xrobotTiming.setWeek(week);
        }
    }

    /**
     * true selects the TIMING_EXIST message and false the MODE_EXIST message; the screen is not
     * finished here, so the user can change the time and retry.
     */
    private void showExistDialog(boolean isTiming) {
        DialogFragmentOneButton dialogFragmentOneButton = new DialogFragmentOneButton();
        dialogFragmentOneButton.setTitle(getString(R.string.warm_tips));
        if (isTiming) {
            dialogFragmentOneButton.setContent(getString(R.string.TIMING_EXIST));
        } else {
            dialogFragmentOneButton.setContent(getString(R.string.MODE_EXIST));
        }
        dialogFragmentOneButton.setButtonText(getString(R.string.confirm));
        dialogFragmentOneButton.show(getFragmentManager(), "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs XrobotApi.stopDataToDevice whenever the screen is destroyed, including after a
        // successful request calls finish.
        XrobotApi.stopDataToDevice();
    }
}
