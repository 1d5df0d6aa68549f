/*
 * Drives a robot-vacuum control screen: it loads a Device from the launching intent, wires eight
 * ControlButtons and refreshes status, battery and cleaning-time views. The first source is cached
 * reports read through XrobotUtil. Live updates then arrive through DeviceApi data uploads and
 * LoadTable template-load callbacks. Movement buttons repeat their command while held: a
 * touch-down schedules WHAT_CONTROL messages on mHandler, and a touch-up clears them, posts a
 * delayed WHAT_CANCEL_CONTROL and sends a stop. The isAction flag is shared between the touch
 * callbacks and the handler and decides which queued messages still act.
 */
package com.zenlavex.homemate.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.XrobotApi;
import com.zenlavex.homemate.api.listener.OnDeviceDataUploadListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.data.XrobotReport;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.XrobotTimingListActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.XrobotUtil;
import com.zenlavex.homemate.view.custom.ControlButton;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registered as the listener for device uploads, button results, first-press results and template
 * loads; onDestroy removes the upload and LoadTable registrations.
 */
public class XrobotControlActivity extends BaseActivity implements OnDeviceDataUploadListener
        , ControlButton.OnControlResultListener
        , ControlButton.OnFirstControlResultListener
        , LoadTable.OnLoadTableListener {

    /**
     * Message codes for mHandler: WHAT_CONTROL repeats a held movement command, and
     * WHAT_CANCEL_CONTROL releases the button visually after a lift.
     */
    private static final int WHAT_CONTROL = 1;
    private static final int WHAT_CANCEL_CONTROL = 2;


    private String uid;
    private String deviceId;
    private Device device;
    /**
     * Holds the eight control buttons so listeners and initStatus can be applied in one loop; it
     * is filled in initView.
     */
    private List<ControlButton> controlButtons = new ArrayList<>();
    private ControlButton controlButtonUp;
    private ControlButton controlButtonDown;
    private ControlButton controlButtonLeft;
    private ControlButton controlButtonRight;
    private ControlButton controlButtonAuto;
    private ControlButton controlButtonLowNoise;
    private ControlButton controlButtonFixedPoint;
    private ControlButton controlButtonCharge;
    private NavigationBar navigationBar;
    private Button buttonOrder;
    private TextView workStatusTextView;
    private TextView realtimePowerTextView;
    private TextView percentageTextView;
    private TextView cleanTimeTextView;

    /**
     * True from a movement touch-down until its touch-up. The handler only repeats commands while
     * it is true and only runs buttonUp once it is false again.
     */
    private boolean isAction = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xrobot_control);
        acceptDataUpload();

        //注册加载监听
        LoadTable.getInstance(mAppContext).setOnLoadTableListener(this);
        // The activity needs a Device extra. Without one, onCreate returns before initView and
        // initData, so the view fields stay unset.
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("device");
        if (serializable != null) {
            device = (Device) serializable;
        } else {
            return;
        }
        if (device == null) {
            return;
        }

        // uid filters incoming uploads and load results and is the key for cached reports;
        // deviceId is only passed to initStatus.
        uid = device.getUid();
        deviceId = device.getDeviceId();
        initView();
        initData();
        acceptDataUpload();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        controlButtonUp = (ControlButton) findViewById(R.id.controlButtonUp);
        controlButtonDown = (ControlButton) findViewById(R.id.controlButtonDown);
        controlButtonLeft = (ControlButton) findViewById(R.id.controlButtonLeft);
        controlButtonRight = (ControlButton) findViewById(R.id.controlButtonRight);
        controlButtonAuto = (ControlButton) findViewById(R.id.controlButtonAuto);
        controlButtonLowNoise = (ControlButton) findViewById(R.id.controlButtonLowNoise);
        controlButtonFixedPoint = (ControlButton) findViewById(R.id.controlButtonFixedPoint);
        controlButtonCharge = (ControlButton) findViewById(R.id.controlButtonCharge);

        cleanTimeTextView = (TextView) findViewById(R.id.cleanTimeTextView);
        realtimePowerTextView = (TextView) findViewById(R.id.realtimePowerTextView);
        percentageTextView = (TextView) findViewById(R.id.percentageTextView);
        workStatusTextView = (TextView) findViewById(R.id.workStatusTextView);

        controlButtons.add(controlButtonUp);
        controlButtons.add(controlButtonDown);
        controlButtons.add(controlButtonLeft);
        controlButtons.add(controlButtonRight);
        controlButtons.add(controlButtonAuto);
        controlButtons.add(controlButtonLowNoise);
        controlButtons.add(controlButtonFixedPoint);
        controlButtons.add(controlButtonCharge);
        buttonOrder = (Button) findViewById(R.id.buttonOrder);
        buttonOrder.setOnClickListener(this);

        // Every button consumes its own touches. Movement buttons act on press and repeat while
        // held, while other buttons act once on release (see cancelControl).
        for (final ControlButton controlButton : controlButtons) {
            controlButton.setOnControlResultListener(this);
            controlButton.setOnFirsrControlResultListener(this);
            controlButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startControl(controlButton);
                            break;
                        // ACTION_CANCEL is handled like a lift, so a gesture taken over by a
                        // parent view still stops the movement.
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            cancelControl(controlButton);
                            break;
                        default:
                            break;
                    }
                    // Returning true keeps the remaining events of the gesture, including
                    // ACTION_UP, coming to this listener.
                    return true;
                }
            });
        }
        navigationBar.setCenterTitleText(device == null ? "" : device.getDeviceName());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Starts the template load whose completion comes back through onLoadTableFinish with
        // tmpId "3,2".
        loadTemplateData();
        for (ControlButton controlButton : controlButtons) {
            controlButton.initStatus(uid, deviceId);
        }
        // Shows the last reports cached for this uid, so the screen has values before any live
        // upload arrives.
        initWorkPatternStatus(XrobotUtil.getWorkPatternReport(uid));
        initDevicePropertyStatus(XrobotUtil.getDevicePropertyReport(uid));
    }

    /**
     * 加载模板数据
     */
    private void loadTemplateData() {
        // The "3,2" id here must match the tmpId check in onLoadTableFinish, or the finished load
        // is ignored.
        XrobotUtil.startLoadTemplateData(userId, device.getUid(), device.getDeviceId(), "3,2");
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base activity still handles its own views; buttonOrder
        // reaches this switch because initView set this activity as its click listener.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.buttonOrder:
                //进入预约界面
                Intent intent = new Intent(mContext, XrobotTimingListActivity.class);
                intent.putExtra("device", device);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * 注册 DataUpload接受
     */
    private void acceptDataUpload() {
        DeviceApi.acceptDataUpload(this);
    }

    /**
     * 取消 DataUpload接受
     */
    private void unAcceptDataUpload() {
        DeviceApi.unAcceptDataUpload(this);
    }

    /**
     * 开始发送移动指令
     */
    private void startControl(ControlButton controlButton) {
        // Only movement controls take this path; for other controls a touch-down does nothing. The
        // first command goes out at once and the repeat starts 500 ms later.
        if (XrobotUtil.isControlMove(controlButton.getControl())) {
            MyLogger.commLog().d("第一次控制");
            isAction = true;
            controlButton.onFirstClick(controlButton);
            Message message = Message.obtain();
            message.obj = controlButton;
            message.what = WHAT_CONTROL;
            if (mHandler != null) {
                // Example of a 2.7 s hold: commands are sent at 0 s, 0.5 s, 1.5 s and 2.5 s. The
                // 3.5 s repeat is still queued when the finger lifts.
                mHandler.sendMessageDelayed(message, 500L);
            }
        }
    }

    /**
     * 取消所有移动指令
     */
    private void cancelControl(ControlButton controlButton) {
        // For movement controls a lift stops repetition and sends a stop to the device. For all
        // other controls the lift itself triggers the single onClick.
        if (XrobotUtil.isControlMove(controlButton.getControl())) {
            MyLogger.commLog().d("取消所有控制");
            isAction = false;
            if (mHandler != null) {
                if (mHandler.hasMessages(WHAT_CONTROL)) {
                    MyLogger.commLog().d("存在未发送指令，取消所有控制");
                    mHandler.removeMessages(WHAT_CONTROL);
                }
                // Clears every pending message, including a WHAT_CANCEL_CONTROL left by an earlier
                // lift, so only the newest release schedules buttonUp.
                mHandler.removeCallbacksAndMessages(null);
                Message message = Message.obtain();
                message.obj = controlButton;
                message.what = WHAT_CANCEL_CONTROL;
                if (mHandler != null) {
                    // buttonUp runs 400 ms after the lift, and only if no new press has set
                    // isAction back to true in the meantime.
                    mHandler.sendMessageDelayed(message, 400L);
                }
            }
            // The stop is sent right away, before the delayed visual release.
            XrobotApi.stopDataToDevice();
        } else {
            controlButton.onClick();
        }
    }

    @Override
    public void onDeviceDataUpload(String uid, String deviceId, int cmd, JSONObject deviceReports) {
        // Uploads for other devices are ignored. For this uid the parsed report updates only the
        // sections the upload contains, and the raw reports are then stored through XrobotUtil
        // under this uid.
        if (!StringUtil.isEmpty(this.uid) && this.uid.equals(uid)) {
            XrobotReport xrobotReport = XrobotUtil.getXrobotReport(deviceReports);
            XrobotReport.WorkPatternReport workPatternReport = xrobotReport.getWorkPatternReport();
            if (XrobotUtil.isWorkPatternReport(deviceReports)) {
                initWorkPatternStatus(workPatternReport);
            }
            if (XrobotUtil.isDevicePropertyReport(deviceReports)) {
                initDevicePropertyStatus(xrobotReport.getDevicePropertyReport());
            }
            //保存数据
            XrobotUtil.setWorkPattertyReport(uid, deviceReports);
        }
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int resultCode) {
        MyLogger.commLog().d("onLoadTableFinish()-loadTarget:" + loadTarget + ",result:" + resultCode);
        // Acts only on a successful load (resultCode 0) of the "3,2" template requested in
        // loadTemplateData, and only for this uid.
        if (resultCode == 0 && null != loadTarget && loadTarget.tmpId != null
                && loadTarget.tmpId.equals("3,2")) {
            // Rereads the cached property report and refreshes only the battery views, not the
            // cleaning time.
            if (loadTarget.uid != null && uid != null && loadTarget.uid.equals(uid)) {
                initDevicePropertyStatus2(XrobotUtil.getDevicePropertyReport(uid));
            }
        }
    }

    @Override
    public void onBarRightClick(View v) {
        // Opens settings with request code 0; onActivityResult reads the possibly changed Device
        // back from that code.
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivityForResult(intent, 0);
    }

    /**
     * 设置扫地机的工作状态
     */
    private void initWorkPatternStatus(XrobotReport.WorkPatternReport workPatternReport) {
        if (workPatternReport == null) {
            return;
        }
        // Each handled work status sets the Charge and FixedPoint check states, the command the
        // Auto button sends (10 with the auto label, 3 with the pause label) and the status text.
        // Statuses other than 3, 2, 8, 6 and 5 leave the views as they were.
        int workStatus = workPatternReport.getWorkStatus();
        if (workStatus == 3) {
            controlButtonCharge.onUnChecked();
            controlButtonFixedPoint.onUnChecked();
            controlButtonAuto.setControl(10);
            controlButtonAuto.setText(R.string.xrobot_device_auto);
            workStatusTextView.setText(mContext.getString(R.string.xrobot_device_status_charging));
        } else if (workStatus == 2) {
            controlButtonCharge.onChecked();
            controlButtonFixedPoint.onUnChecked();
            controlButtonAuto.setControl(3);
            controlButtonAuto.setText(R.string.xrobot_device_pause);
            workStatusTextView.setText(mContext.getString(R.string.xrobot_device_status_recharging));
        } else if (workStatus == 8) {
            controlButtonFixedPoint.onChecked();
            controlButtonCharge.onUnChecked();
            controlButtonAuto.setControl(3);
            controlButtonAuto.setText(R.string.xrobot_device_pause);
            workStatusTextView.setText(mContext.getString(R.string.xrobot_device_status_working));
        } else if (workStatus == 6) {
            controlButtonFixedPoint.onUnChecked();
            controlButtonCharge.onUnChecked();
            controlButtonAuto.setControl(3);
            controlButtonAuto.setText(R.string.xrobot_device_pause);
            workStatusTextView.setText(mContext.getString(R.string.xrobot_device_status_working));
        } else if (workStatus == 5) {
            controlButtonFixedPoint.onUnChecked();
            controlButtonCharge.onUnChecked();
            controlButtonAuto.setControl(10);
            controlButtonAuto.setText(R.string.xrobot_device_auto);
            workStatusTextView.setText(mContext.getString(R.string.xrobot_device_status_standby));
        }

        //休眠状态
        int reportId = workPatternReport.getSleepStatus();
        // The sleep status is checked after the work status and overrides it. For example, work
        // status 6 with sleep status 3 ends with both buttons unchecked, Auto set to 10 and the
        // offline text.
        if (reportId == 2) {
            controlButtonFixedPoint.onUnChecked();
            controlButtonCharge.onUnChecked();
            controlButtonAuto.setControl(10);
            controlButtonAuto.setText(R.string.xrobot_device_auto);
            workStatusTextView.setText(mContext.getString(R.string.xrobot_device_status_standby));
        } else if (reportId == 3) {
            controlButtonFixedPoint.onUnChecked();
            controlButtonCharge.onUnChecked();
            controlButtonAuto.setControl(10);
            controlButtonAuto.setText(R.string.xrobot_device_auto);
            workStatusTextView.setText(mContext.getString(R.string.xrobot_device_status_offline));
        }

    }

    /**
     * 设置扫地机的属性状态
     */
    private void initDevicePropertyStatus(XrobotReport.DevicePropertyReport devicePropertyReport) {
        if (devicePropertyReport == null) {
            return;
        }

        int runningTime = devicePropertyReport.getRunningTime();
        int batteryValue = devicePropertyReport.getBatteryValue();
        // Battery values of 20 or less turn both battery texts red, so 20 is red and 21 is gray.
        if (batteryValue <= 20) {
            realtimePowerTextView.setTextColor(getResources().getColor(R.color.red));
            percentageTextView.setTextColor(getResources().getColor(R.color.red));
        } else {
            realtimePowerTextView.setTextColor(getResources().getColor(R.color.yinxin_gray));
            percentageTextView.setTextColor(getResources().getColor(R.color.yinxin_gray));
        }
        // The values are shown as raw integers; string concatenation avoids the resource-id
        // overload of setText(int).
        cleanTimeTextView.setText("" + runningTime);
        realtimePowerTextView.setText("" + batteryValue);
    }

    /**
     * Variant used after a template load: it applies the same battery coloring and text but leaves
     * cleanTimeTextView unchanged.
     */
    private void initDevicePropertyStatus2(XrobotReport.DevicePropertyReport devicePropertyReport) {
        if (devicePropertyReport == null) {
            return;
        }

        devicePropertyReport.getRunningTime();
        int batteryValue = devicePropertyReport.getBatteryValue();
        if (batteryValue <= 20) {
            realtimePowerTextView.setTextColor(getResources().getColor(R.color.red));
            percentageTextView.setTextColor(getResources().getColor(R.color.red));
        } else {
            realtimePowerTextView.setTextColor(getResources().getColor(R.color.yinxin_gray));
            percentageTextView.setTextColor(getResources().getColor(R.color.yinxin_gray));
        }
        realtimePowerTextView.setText("" + batteryValue);
    }

    /**
     * This Handler is created with no Looper argument, so it runs on the thread that constructs
     * the activity, where the touch callbacks also run.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CONTROL:
                    // The isAction check drops a repeat that was already being delivered when the
                    // lift happened.
                    if (mHandler != null && isAction) {
                        MyLogger.commLog().d("连续控制");
                        ControlButton controlButton = (ControlButton) msg.obj;
                        controlButton.onClick();
                        Message message = Message.obtain();
                        message.obj = controlButton;
                        message.what = WHAT_CONTROL;
                        // Each repeat schedules the next one 1000 ms later, so a held button keeps
                        // sending until cancelControl removes the queued message.
                        mHandler.sendMessageDelayed(message, 1000L);
                    }
                    break;
                case WHAT_CANCEL_CONTROL:
                    // The !isAction check skips the release when the button was pressed again
                    // within the 400 ms delay.
                    if (mHandler != null && !isAction) {
                        MyLogger.commLog().d("取消控制");
                        ControlButton controlButton = (ControlButton) msg.obj;
                        controlButton.buttonUp();
                    }
                    break;

            }
        }
    };

    @Override
    public void onControlResult(int result) {
        MyLogger.commLog().d("控制结果返回");
    }

    @Override
    public void onFirstControlResult(int result, ControlButton controlButton) {
        MyLogger.commLog().d("第一次控制结果返回");
        // A first-press result of 1 goes through the same cancel path as a lift, which stops
        // repetition and sends the stop.
        if (result == 1) {
            cancelControl(controlButton);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from onBarRightClick. Only the device object and the title are
        // replaced, while uid and deviceId keep their values from onCreate.
        switch (requestCode) {
            case 0:
                if (data != null && data.getSerializableExtra("device") != null) {
                    device = (Device) data.getSerializableExtra("device");
                    navigationBar.setCenterTitleText(device == null ? "" : device.getDeviceName());
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations are removed so neither DeviceApi nor the LoadTable singleton calls
        // back into a destroyed activity.
        unAcceptDataUpload();
        LoadTable.getInstance(mAppContext).removeListener(this);

    }
}
