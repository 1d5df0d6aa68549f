/*
 * Shows the logged-in user's devices as a list of timer message switches and sends each switch
 * change to the server through a TimerPush. refreshTimingMessageSetting loads and sorts the
 * devices and hands them to TimingMessageSettingAdapter, which builds one global row plus one row
 * per device. A switch tap comes back through onSwitchButtonOnOff, which reads the row's
 * MessagePush from the view tag and requests the inverse push value. The isControlling flag allows
 * only one request at a time; either TimerPush result callback clears it, reloads the list and
 * dismisses the progress dialog.
 */
package com.zenlavex.homemate.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.TimerPush;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.SwitchButton;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时输出消息设置
 */
public class TimingMessageSettingActivity extends BaseActivity implements SwitchButton.OnSwitchButtonOnOffListener {
    private ListView timingMessageSettingListView;
    private TimingMessageSettingAdapter timingMessageSettingAdapter;
    private DeviceDao deviceDao;
    private TimerPush timerPush;
    /**
     * True from a switch tap until a TimerPush result arrives; taps during that time are ignored.
     */
    private boolean isControlling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_message_setting_activity);
        init();
    }

    private void init() {
        timingMessageSettingListView = (ListView) findViewById(R.id.timingMessageSettingListView);
        // The DAO must exist before onResume calls refreshTimingMessageSetting, and onCreate
        // always runs before onResume.
        deviceDao = new DeviceDao();
        initTimerPush();
    }

    @Override
    protected void onResume() {
        // Reloads every time the screen becomes visible, so settings changed elsewhere are shown.
        refreshTimingMessageSetting();
        super.onResume();
    }

    /**
     * 刷新界面
     */
    public void refreshTimingMessageSetting() {
        // Builds the row data for the adapter. Without a login it shows an error toast and passes
        // an empty list, which leaves the list with no rows.
        boolean isLogin = UserManage.getInstance(mAppContext).isLogined();
        MyLogger.aLog().d("refreshTimingMessageSetting isLogin" + isLogin);
        List<Device> timingMessageSettingDevices;
        if (isLogin) {
            String userId = UserCache.getCurrentUserId(mAppContext);
            MyLogger.aLog().d("refreshTimingMessageSetting userId:" + userId);
            List<Device> devices = deviceDao.selTimingMessageSettingDevicesByUserId(userId);
            timingMessageSettingDevices = DeviceSort.sortHomeDevices(devices);
            MyLogger.aLog().d("refreshTimingMessageSetting devices:" + timingMessageSettingDevices);
        } else {
            ToastUtil.showToast(R.string.NOT_LOGIN_ERROR);
            timingMessageSettingDevices = new ArrayList<>();
        }
        // The adapter is created and attached only on the first call; later calls rebuild its rows
        // in place.
        if (timingMessageSettingAdapter == null) {
            timingMessageSettingAdapter = new TimingMessageSettingAdapter(mContext, this, timingMessageSettingDevices);
            timingMessageSettingListView.setAdapter(timingMessageSettingAdapter);
        } else {
            timingMessageSettingAdapter.refresh(timingMessageSettingDevices);
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Settings_Back), null);
        super.onBackPressed();
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        // Any ViewEvent delivered to this screen reloads the list from stored data.
        refreshTimingMessageSetting();
    }

    /**
     * 初始化TimerPush
     */
    public void initTimerPush() {
        // Both callbacks do the same steps: they accept the next tap, reload the rows from stored
        // settings, show an error for any nonzero result, and close the dialog opened by
        // onSwitchButtonOnOff.
        timerPush = new TimerPush(mContext) {
            @Override
            public void onTimerPushResult(int result) {
                MyLogger.aLog().d("onTimerPushResult() - result：" + result);
                isControlling = false;
                refreshTimingMessageSetting();
                // 0 is treated as success; any other code is passed to toastError.
                if (result != 0) {
                    ToastUtil.toastError(result);
                }
                dismissDialog();
            }

            @Override
            public void onAllSetTimerPushResult(int result) {
                MyLogger.aLog().d("onAllSetTimerPushResult() - result：" + result);
                isControlling = false;
                refreshTimingMessageSetting();
                if (result != 0) {
                    ToastUtil.toastError(result);
                }
                dismissDialog();
            }
        };

    }

    @Override
    public void onSwitchButtonOnOff(SwitchButton switchButton, View v, boolean isOnOff) {
        // A second tap while a request is pending is logged and dropped, so two requests never
        // overlap.
        if (isControlling) {
            MyLogger.aLog().e("onSwitchButtonOnOff:" + isControlling);
            return;
        }
        isControlling = true;
        // The switch is set to the opposite of the reported state; the list shows the new value
        // only after the result callback reloads it.
        switchButton.setIsOn(!isOnOff, true);
        showDialog();
        // The adapter stores the row's MessagePush as the switch's tag each time it binds a row.
        MessagePush messagePush = (MessagePush) v.getTag();
        if (messagePush.getType() == 0) {//全局设置
            StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Settings_All), null);
            // isPush 1 is shown as off in the adapter, so a tap sends 0 (receive), and isPush 0
            // sends 1.
            if (messagePush.getIsPush() == 1) {
                //原为不接收提示，则设为接收提示
                timerPush.startSetAllDeviceTimerPush(0);
            } else {
                //原为接收提示，则设为不接收提示
                timerPush.startSetAllDeviceTimerPush(1);
            }
        } else if (messagePush.getType() == 1) {//个别设置
            StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AllMessage_Settings_About), null);
            // Device rows send their uid and taskId; default rows use the deviceId as taskId.
            if (messagePush.getIsPush() == 1) {
                //原为不接收提示，则设为接收提示
                timerPush.startSetDeviceTimerPush(messagePush.getUid(), messagePush.getTaskId(), 0);
            } else {
                //原为接收提示，则设为不接收提示
                timerPush.startSetDeviceTimerPush(messagePush.getUid(), messagePush.getTaskId(), 1);
            }
        }
    }
}
