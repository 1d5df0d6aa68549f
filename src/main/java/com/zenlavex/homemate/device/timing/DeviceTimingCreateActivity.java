/*
 * Screen that creates, edits or deletes one timed action for either a device or a scene. onCreate
 * builds the views, then initData reads a device, action, scene and existing timing from the
 * intent: a device alone selects device timing, a scene alone selects scene timing, and a passed
 * timing selects modify mode rather than add mode. One shared Timing object collects the weekdays
 * from WeekRepeatView, the command and values from the chosen action or the on/off switch, and the
 * picker's hour and minute at save time. The right bar button sends it through the add or modify
 * control. Each control's result callback clears isRequesting, hides the progress dialog and
 * finishes the screen on result 0.
 */
package com.zenlavex.homemate.device.timing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Acpanel;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.model.AddTimer;
import com.zenlavex.homemate.model.DeleteTimer;
import com.zenlavex.homemate.model.ModifyTimer;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ActionView;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;
import com.zenlavex.homemate.view.custom.MyTimePicker;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchView;
import com.zenlavex.homemate.view.custom.WeekRepeatView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 创建设备定时
 */
public class DeviceTimingCreateActivity extends BaseActivity implements View.OnClickListener, WeekRepeatView.OnSelectWeekListener, SwitchView.OnSwitchCheckedListener {
    private static final String TAG = DeviceTimingCreateActivity.class.getSimpleName();
    /**
     * 标记当前是添加定时还是修改定时
     */
    private int TIMING_FLAG = -1;
    /**
     * The two values TIMING_FLAG takes. initAcPanel, initSwitchStatus and setValueFromAcPanel all
     * branch on them.
     */
    private int MODIFY_TIMER = 0;
    private int ADD_TIMER = 1;
    private TextView alloneTimingTips;
    private WeekRepeatView selectRepeatView;
    private NavigationBar nb_title;
    private MyTimePicker timePicker;
    private LinearLayout llAction;
    private int deviceType;
    private String deviceId;

    private TextView tvDelete;
    //是否是开关设备的定时
    private LinearLayout llActionSwitch;
    private SwitchView switchView;
    private ActionView av_bindaction;
    private Timing timing;
    private Device device;
    private Action action;
    private String timingId;
    private Scene scene;

    /**
     * Created at the end of initData and stopped in onDestroy. Their inner-class callbacks reset
     * isRequesting and close the dialog.
     */
    private AddTimerControl addTimerControl;
    private ModifyTimerControl modifyTimerControl;
    private DeleteTimerControl deleteTimerControl;
    /**
     * 请求是否正在进行
     */
    private boolean isRequesting = false;
    /**
     * Owner uid of the device or scene, sent with every add, modify and delete request.
     */
    private String uid;

    /**
     * 面板值对象
     */
    private Acpanel mAcPanel;

    /**
     * The two values of timeStyle. Because the field's default is 0, it equals DEVICE_TIMING until
     * initSceneTiming changes it.
     */
    private static final int DEVICE_TIMING = 0;
    private static final int SCENE_TIMING = 1;
    //是设备定时还是模式定时
    private int timeStyle;
    private DeviceStatusDao mDeviceStatusDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_timing_create);
        init();
    }

    private void init() {
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化空气净化器面板对象
     */
    private void initAcPanel() {
        // Same device test as in isNeedShowSwitchView and initSwitchStatus. All three must agree,
        // or the switch would act on a null panel.
        if (device.getDeviceType() == DeviceType.AC_PANEL || (device.getDeviceType() == DeviceType.AC && device.getAppDeviceId() == 65533 && !ProductManage.isAlloneSunDevice(device))) {
            mAcPanel = new Acpanel();
            //添加定时的时候默认读取最新的值
            if (TIMING_FLAG == ADD_TIMER && timeStyle == DEVICE_TIMING) {
                DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(currentMainUid, device);
                if (deviceStatus != null) {
                    mAcPanel.setValue1(deviceStatus.getValue1());
                    mAcPanel.setValue2(deviceStatus.getValue2());
                    mAcPanel.setValue3(deviceStatus.getValue3());
                    mAcPanel.setValue4(deviceStatus.getValue4());
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        //时间选择器
        timePicker = (MyTimePicker) findViewById(R.id.timePicker);
        Locale.setDefault(getResources().getConfiguration().locale);
        llAction = (LinearLayout) findViewById(R.id.llAction);
        alloneTimingTips = (TextView) findViewById(R.id.alloneTimingTips);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        av_bindaction = (ActionView) findViewById(R.id.av_bindaction);
        av_bindaction.setActionTextColor(getResources().getColor(R.color.gray), true);
        nb_title = (NavigationBar) findViewById(R.id.nbTitle);
        nb_title.setRightTextVisibility(View.VISIBLE);
        selectRepeatView = (WeekRepeatView) findViewById(R.id.selectRepeatView);
        selectRepeatView.setOnSelectWeekListener(this);

        //开关设备
        llActionSwitch = (LinearLayout) findViewById(R.id.llActionSwitch);
        switchView = (SwitchView) findViewById(R.id.switchView);
        switchView.setOnSwitchCheckedListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fresh timing for add mode. initModifyTiming replaces it with the passed one, so anything
        // initDeviceTiming or initSceneTiming wrote here is lost in modify mode.
        timing = new Timing();
        mDeviceStatusDao = new DeviceStatusDao();
        //判断是添加还是修改
        Intent intent = getIntent();
        device = (Device) intent.getSerializableExtra("device");
        action = (Action) intent.getSerializableExtra("action");
        scene = (Scene) intent.getSerializableExtra("scene");
        Timing modifyTiming = (Timing) intent.getSerializableExtra("timing");

        // Exactly one of device or scene must be present. With both or neither, no branch runs and
        // timeStyle keeps its default.
        if (device != null && scene == null) {
            initDeviceTiming();
        } else if (scene != null && device == null) {
            initSceneTiming();
        }
        if (modifyTiming != null) {//修改
            initModifyTiming(modifyTiming);
        } else {//添加
            initAddTiming();
        }

        // These run after the add/modify decision because both read TIMING_FLAG. initAcPanel must
        // come first because initSwitchStatus reads mAcPanel.
        if (timeStyle == DEVICE_TIMING) {
            //初始化空调面板
            initAcPanel();
            initSwitchStatus();
        }
        // Shows the stored weekdays in modify mode, or the new Timing's default week in add mode.
        selectRepeatView.refresh(timing.getWeek(), true);
        // Controls are built only after the timing is ready, so no request can start earlier.
        addTimerControl = new AddTimerControl(mAppContext);
        modifyTimerControl = new ModifyTimerControl(mAppContext);
        deleteTimerControl = new DeleteTimerControl(mAppContext);
    }

    private void initDeviceTiming() {
        // When no action was passed, a default action is built from the stored device status.
        // deviceId, deviceType and uid are set before initActionView, which fills in a missing
        // action device id and checks the type for the FAN tip.
        timeStyle = DEVICE_TIMING;
        if (action == null) {
            DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(device.getDeviceId());
            action = BindTool.getDefaultAction(device, deviceStatus, 0);
        }
        deviceId = device.getDeviceId();
        deviceType = device.getDeviceType();
        uid = device.getUid();
        initActionView();
        if (isNeedShowSwitchView()) {
            llAction.setVisibility(View.GONE);
            llActionSwitch.setVisibility(View.VISIBLE);
            switchView.setOpenCheckBoxText(getString(R.string.bind_device_open));
            switchView.setCloseCheckBoxText(getString(R.string.bind_device_close));
            // This type keeps the switch row but hides the switch itself and shows the actionTv
            // label in its place.
            if (deviceType == DeviceType.RF_SWITCH_NO_STATUS) {
                switchView.setVisibility(View.GONE);
                findViewById(R.id.actionTv).setVisibility(View.VISIBLE);
            }
        } else {
            llAction.setVisibility(View.VISIBLE);
            llActionSwitch.setVisibility(View.GONE);
        }

    }

    private void initSceneTiming() {
        // A scene timing stores the scene number as its device id and the scene id as value1. Its
        // fixed command "scene control" means no action row is needed, and both rows are hidden.
        timeStyle = SCENE_TIMING;
        uid = scene.getUid();
        timing.setDeviceId(scene.getSceneNo());
        timing.setValue1(scene.getSceneId());
        timing.setCommand("scene control");
        llAction.setVisibility(View.GONE);
        llActionSwitch.setVisibility(View.GONE);
    }

    /**
     * 初始化修改定时
     *
     * @param modifyTiming 修改的定时
     */
    private void initModifyTiming(Timing modifyTiming) {
        // Taking the passed timing as-is keeps its command and values; only the picker, the
        // weekdays and the switch can change them before saving.
        TIMING_FLAG = MODIFY_TIMER;
        timing = modifyTiming;
        tvDelete.setVisibility(View.VISIBLE);
        nb_title.setCenterTitleText(getResources().getString(R.string.device_timing_modify));
        timePicker.setCurrentHour(timing.getHour());
        timePicker.setCurrentMinute(timing.getMinute());
        // Kept separately because deleteTimer sends only this id.
        timingId = timing.getTimingId();

        if (timeStyle == DEVICE_TIMING) {
            // Prefers the passed action's name and otherwise derives one from the timing. The
            // displayed action is rebuilt from the timing, so it shows what is stored rather than
            // the passed action.
            String name = !TextUtils.isEmpty(action.getName()) ? action.getName() : DeviceTool.getActionName(mAppContext, timing);
            Action timingAction = Timing.getAction(timing);
            timingAction.setName(name);
            av_bindaction.setAction(timingAction);
        }

    }

    /**
     * 初始化添加定时
     */
    private void initAddTiming() {
        TIMING_FLAG = ADD_TIMER;
        tvDelete.setVisibility(View.GONE);
        nb_title.setCenterTitleText(getResources().getString(R.string.device_timing_add));
        // A new timing starts at the current hour and minute.
        timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
        if (timeStyle == DEVICE_TIMING) {
            av_bindaction.setAction(action);
        }
    }

    /**
     * Device types that are timed with an on/off switch instead of the action chooser, including
     * RF child devices accepted by isRFSonExcludeDeviceType.
     */
    private boolean isNeedShowSwitchView() {
        return deviceType == DeviceType.AC_PANEL || deviceType == DeviceType.COCO
                || deviceType == DeviceType.S20
                || (deviceType == DeviceType.AC && device.getAppDeviceId() == 65533 && !ProductManage.isAlloneSunDevice(device))
                || (deviceType == DeviceType.DISTRIBUTION_BOX) || (deviceType == DeviceType.OUTLET) || (deviceType == DeviceType.LAMP) || (deviceType == DeviceType.SWITCH_RELAY)
                || ProductManage.isRFSonExcludeDeviceType(device);
    }


    /**
     * 初始化开关状态
     */
    private void initSwitchStatus() {
        // Switch value 0 is the open position, matching setTimgForSwitchStatus, where open writes
        // value1 0. For the AC panel, a stored onoff of 1 gives refresh(0), shown as open. In add
        // mode onoff stays 0, so the switch starts open.
        int onoff = 0;
        if (device.getDeviceType() == DeviceType.AC_PANEL || (device.getDeviceType() == DeviceType.AC && device.getAppDeviceId() == 65533 && !ProductManage.isAlloneSunDevice(device))) {
            if (mAcPanel != null && TIMING_FLAG == MODIFY_TIMER && timing != null) {
                mAcPanel.setValue1(timing.getValue1());
                onoff = mAcPanel.getOnoff() == 0 ? 1 : 0;
            }
            switchView.refresh(onoff, true);
        } else if (deviceType == DeviceType.COCO || deviceType == DeviceType.S20 || deviceType == DeviceType.LAMP || deviceType == DeviceType.OUTLET || deviceType == DeviceType.SWITCH_RELAY
                || ProductManage.isRFSonDevice(device)) {
            int value1 = 0;
            String command = "on";
            if (action != null) {
                value1 = action.getValue1();
                command = action.getCommand();
                // Values 380000 and 380001 are reduced to 0 and 1 for the switch only. The timing
                // keeps the action value, and for RF devices of type 34 setTimgForSwitchStatus
                // maps a toggled switch back (open gives 380000).
                if (value1 == 380000) {
                    value1 = 0;
                } else if (value1 == 380001) {
                    value1 = 1;
                }
            } else {
                // With no action, the stored status for this uid and device supplies a default
                // action. If none is stored, the switch shows 0 and the command stays "on".
                DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(uid, deviceId);
                if (deviceStatus != null) {
                    Action defaultAction = BindTool.getDefaultAction(device, deviceStatus, 0);
                    if (defaultAction != null) {
                        command = defaultAction.getCommand();
                        value1 = defaultAction.getValue1();
                    }
                }
            }
            switchView.refresh(value1, true);
            // The action's own value1 (else the shown state) is written into the timing, so saving
            // without touching the switch still sends a command and value1.
            timing.setValue1(action != null ? action.getValue1() : value1);
            timing.setCommand(command);
        }
    }

    /**
     * 监听器
     */
    private void initListener() {
        llAction.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one onClick passes to the action picker. The returned action
        // replaces the current one and is copied into the timing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            action = (Action) data.getSerializableExtra("action");
            initActionView();
        }
    }

    /**
     * 设置设备动作View
     */
    private void initActionView() {
        if (action != null) {
            String name = action.getName();
            // A blank name gets a derived one, so the view always has text.
            action.setName(!TextUtils.isEmpty(name) ? name : DeviceTool.getActionName(mContext, action));
            if (TextUtils.isEmpty(action.getDeviceId()) && !TextUtils.isEmpty(deviceId)) {
                action.setDeviceId(deviceId);
            }
            // Copies the action's command and values into the timing that will be sent.
            timing.setAction(action);
            av_bindaction.setAction(action);
            MyLogger.commLog().d("initActionView() - timg=" + timing.toString());

            // Compares the name as it came in, before the fallback, so a derived name never shows
            // this tip.
            if (deviceType == DeviceType.FAN && getString(R.string.allone_electric_source).equals(name)) {
                alloneTimingTips.setVisibility(View.VISIBLE);
            } else {
                alloneTimingTips.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llAction:
                // Opens the action picker with request code 1 and the current action; the result
                // comes back through onActivityResult.
                ActivityTool.toSelectActionActivity(this, 1, 0, device, action);
                break;
            case R.id.tvDelete:
                deleteTimer();
                break;

        }

    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        // Back leaves without saving, the same as the left bar button.
        cancel();
    }

    /**
     * 获取选择的时间
     */
    private void getTime() {
        // The picker is read only here, just before a request is sent, so turning it has no effect
        // on the timing until save.
        if (timing != null) {
            timing.setHour(timePicker.getCurrentHour());
            timing.setMinute(timePicker.getCurrentMinute());
        }

    }

    /**
     * 添加定时
     */
    private void addTimer() {
        // The flag is raised before sending, so a second tap before onAddTimerResult arrives is
        // ignored.
        if (!isRequesting) {
            isRequesting = true;
            getTime();
            showDialog();
            addTimerControl.startAddTiming(uid, userName, timing);
        }
    }

    /**
     * 修改定时
     */
    private void modifyTimer() {
        if (!isRequesting) {
            // Here the flag is raised after the call returns rather than before it.
            getTime();
            showDialog();
            modifyTimerControl.startModifyTiming(uid, userName, timing);
            isRequesting = true;
        }
    }

    private void deleteTimer() {
        // Uses the timingId captured in initModifyTiming. The delete text is only visible in
        // modify mode.
        if (!isRequesting) {
            isRequesting = true;
            showDialog();
            deleteTimerControl.startDeleteTimer(uid, userName, timingId);
        }
    }

    /**
     * 顶部Bar右边点击事件
     *
     * @param view
     */
    @Override
    public void onBarRightClick(View view) {
        // Fast double taps are dropped. A device timing with no command is refused with a toast,
        // while a scene timing always carries "scene control".
        if (!ClickUtil.isFastDoubleClick()) {
            if (!isActionSet() && timeStyle == DEVICE_TIMING) {
                ToastUtil.showToast(R.string.device_timing_action_not_set_error, 3, 0);
                return;
            }
            if (TIMING_FLAG == MODIFY_TIMER) {
                modifyTimer();
            } else if (TIMING_FLAG == ADD_TIMER) {
                addTimer();
            }
        }
    }

    /**
     * 顶部Bar左边点击事件
     *
     * @param view
     */
    @Override
    public void onBarLeftClick(View view) {
        cancel();
    }

    private void cancel() {
        finish();
    }

    /**
     * 设备动作是否已经设置
     */
    private boolean isActionSet() {
        // A null, empty or missing command counts as no action.
        if (timing != null) {
            return timing.getCommand() != null && !timing.getCommand().equals("");
        }
        return false;
    }

    // --------------------------------选择周后的回调方法------------------------------------
    @Override
    public void onSelectWeek(int selectWeek) {
        // Stores the week value exactly as WeekRepeatView reports it.
        if (timing != null) {
            timing.setWeek(selectWeek);
        }

    }

    // --------------------------------开关的回调方法------------------------------------
    @Override
    public void onSwitchOpened() {
        setTimgForSwitchStatus(true);
    }

    @Override
    public void onSwitchClosed() {
        setTimgForSwitchStatus(false);
    }

    /**
     * 根据开关状态设置定时动作
     *
     * @param isOpen 开关是否是开状态
     */
    private void setTimgForSwitchStatus(boolean isOpen) {
        // Maps the switch position to a command and value1 per device type. For example, a LAMP
        // set open gives command "on" and value1 0, closed gives "off" and 1. An RF
        // CURTAIN_PERCENT gives "rf control" with 380000 or 380001. Types not listed leave the
        // timing unchanged.
        if (timing == null) {
            return;
        }
        switch (device.getDeviceType()) {
            case DeviceType.AC:
                // Only the panel-style AC is handled: its on/off goes into the panel, and the
                // panel values become the timing values.
                if (device.getAppDeviceId() == 65533 && !ProductManage.isAlloneSunDevice(device)) {
                    timing.setCommand("ac control");
                    if (mAcPanel != null) {
                        mAcPanel.setOnoff(isOpen ? 1 : 0);
                        setValueFromAcPanel();
                    }
                }
                break;
            case DeviceType.AC_PANEL:
                timing.setCommand(isOpen ? "on" : "off");
                if (mAcPanel != null) {
                    mAcPanel.setOnoff(isOpen ? 1 : 0);
                    setValueFromAcPanel();
                }
                break;
            case DeviceType.LAMP:
            case DeviceType.OUTLET:
            case DeviceType.SWITCH_RELAY:
            case DeviceType.S20:
            case DeviceType.COCO:
            case DeviceType.DISTRIBUTION_BOX:
                timing.setCommand(isOpen ? "on" : "off");
                timing.setValue1(isOpen ? 0 : 1);
                break;
            case DeviceType.CURTAIN_PERCENT:
                if (ProductManage.isRFSonDevice(device)) {
                    timing.setCommand("rf control");
                    timing.setValue1(isOpen ? 380000 : 380001);
                }
                break;
            case DeviceType.RF_SWITCH_STATUS:
                if (ProductManage.isRFSonDevice(device)) {
                    timing.setCommand("rf control");
                    timing.setValue1(isOpen ? 0 : 1);
                }
        }
    }

    /**
     * 把面板值转换成action值，放定时使用。
     */
    private void setValueFromAcPanel() {
        // A new timing takes all four panel values. A modified one takes only value1, so its
        // stored value2 to value4 are kept.
        if (mAcPanel == null) {
            return;
        }
        if (TIMING_FLAG == ADD_TIMER) {
            if (timing != null) {
                timing.setValue1(mAcPanel.getValue1());
                timing.setValue2(mAcPanel.getValue2());
                timing.setValue3(mAcPanel.getValue3());
                timing.setValue4(mAcPanel.getValue4());
            }
        } else {
            if (timing != null) {
                timing.setValue1(mAcPanel.getValue1());
            }
        }
    }


    /**
     * 修改或添加定时失败，显示错误的对话框
     */
    private void showExistDialog(final boolean isTiming) {
        // Shown when the server reports a clash. isTiming picks the TIMING_EXIST text and false
        // picks MODE_EXIST. The screen stays open so the user can change the time.
        DialogFragmentOneButton dialog = new DialogFragmentOneButton();
        dialog.setTitle(getString(R.string.warm_tips));
        if (isTiming) {
            dialog.setContent(getString(R.string.TIMING_EXIST));
        } else {
            dialog.setContent(getString(R.string.MODE_EXIST));

        }
        dialog.setButtonText(getString(R.string.confirm));
        dialog.show(getFragmentManager(), "");
    }

    @Override
    protected void onDestroy() {
        // The null checks cover a destroy before initData has created the controls.
        super.onDestroy();
        if (addTimerControl != null) {
            addTimerControl.stopAddTimer();
        }
        if (modifyTimerControl != null) {
            modifyTimerControl.stopModifyTimer();
        }
        if (deleteTimerControl != null) {
            deleteTimerControl.stopDeleteTimer();
        }
    }

    /**
     * 修改定时
     */
    private class ModifyTimerControl extends ModifyTimer {
        public ModifyTimerControl(Context context) {
            super(context);
        }

        /**
         * Result 0 reports success and closes the screen. The two clash codes open the dialog, and
         * any other code shows its mapped error message while the user stays on the screen.
         */
        @Override
        public void onModifyTimerResult(String uid, int cmd, int result) {
            dismissDialog();
            isRequesting = false;
            if (result == 0) {
                ToastUtil.showToast(getResources().getString(R.string.device_timing_modify_success), 3, 0);
                finish();
            } else if (result == ErrorCode.TIMING_EXIST) {
                MyLogger.kLog().d(deviceId + " has exist same time timing,load device last data.");
                showExistDialog(true);
            } else if (result == ErrorCode.MODE_EXIST) {
                showExistDialog(false);
            } else {
                ToastUtil.showToast(ErrorMessage.getError(mAppContext, result), 1, 0);
            }
        }
    }

    /**
     * 添加定时
     */
    private class AddTimerControl extends AddTimer {
        public AddTimerControl(Context context) {
            super(context);
        }

        @Override
        public void onAddTimerResult(String uid, int cmd, int result, String timingId) {
            isRequesting = false;
            dismissDialog();
            if (result == 0) {
                ToastUtil.showToast(getResources().getString(R.string.device_timing_add_success), 3, 0);
                finish();
            } else if (result == ErrorCode.TIMING_EXIST) {
                MyLogger.kLog().d(deviceId + " has exist same time timing,load device last data.");
                showExistDialog(true);
            } else if (result == ErrorCode.MODE_EXIST) {
                showExistDialog(false);
            } else {
                ToastUtil.showToast(ErrorMessage.getError(mAppContext, result), 1, 0);
            }
        }
    }

    /**
     * 删除定时
     *
     */
    private class DeleteTimerControl extends DeleteTimer {
        public DeleteTimerControl(Context context) {
            super(context);
        }

        @Override
        public void onDeleteTimerResult(String uid, int cmd, int result) {
            dismissDialog();
            isRequesting = false;
            if (result == 0) {
                ToastUtil.showToast(getResources().getString(R.string.device_timing_delete_success), 3, 0);
                finish();
            } else {
                ToastUtil.showToast(ErrorMessage.getError(mAppContext, result), 1, 0);
            }
        }

    }
}
