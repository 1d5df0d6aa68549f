/*
 * Lets the user pick the alarm level of a CO or formaldehyde detector, on a scale of 1 to 3. On
 * each resume it shows the level stored in the local sensor-event row, then asks LoadTable for a
 * remote-only reload of that table; onLoadTableFinish redraws from the refreshed row. Tapping a
 * tab sends the new level through AlarmLevelSet. Its result callback posts messages to the
 * main-thread handler, which clears the progress indicators and then either saves and shows the
 * level or toasts the error. Sensor reports for the same uid that arrive over EventBus also redraw
 * the level.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.detector.AlarmLevelSet;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.HorizontalLevelBar;
import com.zenlavex.homemate.view.custom.NavigationBar;

import de.greenrobot.event.EventBus;

/**
 * description:CO或甲醛传感器报警等级设置
 */
public class CoFormalinSensorArmSetActivity extends BaseControlActivity
        implements HorizontalLevelBar.LevelTabListener, EventDataListener, LoadTable.OnLoadTableListener {
    private final static String TAG = CoFormalinConstant.class.getSimpleName();
    /**
     * Message codes for the handler: CALL_BACK_WHAT ends the progress state, SUCCESS_WHAT saves
     * and shows setArmLevel, UP_LOAD_WHAT shows the reported level carried in arg1, and ERROR_WHAT
     * toasts the error code carried in arg1.
     */
    private static final int CALL_BACK_WHAT = 1;
    private static final int SUCCESS_WHAT = 2;
    private static final int UP_LOAD_WHAT = 3;
    private static final int ERROR_WHAT = 4;
    private NavigationBar navigationWhiteBar;
    private TextView model_tip;
    private TextView center_level_show;
    private ImageView style_back;
    private HorizontalLevelBar horizontalLevelBar;
    private AlarmLevelSet alarmLevelSet;
    private SensorEvent sensorEvent;
    private SensorEventDao sensorEventDao;
    /**
     * Level last sent to the device; SUCCESS_WHAT reads it when the result returns, so a second
     * tap before the first result arrives replaces it.
     */
    private int setArmLevel;
    /**
     * Read in onResume; setStatus and setStyleBack only change texts and images for the CO and
     * formaldehyde types.
     */
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load so onLoadTableFinish receives the result of startLoad;
        // onDestroy removes it from the shared LoadTable instance.
        LoadTable.getInstance(getApplicationContext()).setOnLoadTableListener(this);
        setContentView(R.layout.activity_arm_concentration);
        sensorEventDao = new SensorEventDao();
        navigationWhiteBar = (NavigationBar) findViewById(R.id.navigationBar);
        model_tip = (TextView) findViewById(R.id.model_tip);
        center_level_show = (TextView) findViewById(R.id.center_level_show);
        horizontalLevelBar = (HorizontalLevelBar) findViewById(R.id.bottom_level_bar);
        style_back = (ImageView) findViewById(R.id.style_back);
        horizontalLevelBar.setLevelTabListener(this);
        // Until initRequest has built alarmLevelSet, tableSelected returns without sending
        // anything.
        initRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume; a missing extra falls back to the CO detector.
        deviceType = getIntent().getIntExtra("deviceType", DeviceType.CO_DETECTOR);
        sensorEvent = sensorEventDao.selSensorEventByUid(uid);
        // 66: CO sensor, 65: formaldehyde sensor
        if (deviceType == DeviceType.CO_DETECTOR) {
            navigationWhiteBar.setCenterTitleText(getString(R.string.co_arm_title));
            horizontalLevelBar.setTabName(new String[]{getString(R.string.tab_name_left), getString(R.string.tab_name_center), getString(R.string.tab_name_right)});
        } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
            navigationWhiteBar.setCenterTitleText(getString(R.string.formalin_arm_title));
            horizontalLevelBar.setTabName(new String[]{getString(R.string.formalin_tab_name_left), getString(R.string.formalin_tab_name_center), getString(R.string.formalin_tab_name_right)});
        }
        // With no stored row the screen shows level 1; a stored level of 2 selects tab 4 - 2 = 2.
        setStatus(sensorEvent != null ? sensorEvent.getAlarmLevel() : 1);
        // The request is remote-only, and its outcome arrives in onLoadTableFinish rather than
        // here.
        startLoad();
    }

    private void startLoad() {
        LoadParam loadParam = new LoadParam();
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.target = uid;
        loadTarget.uid = uid;
        loadTarget.deviceId = deviceId;
        // This table name must match the string that onLoadTableFinish checks, or the refreshed
        // row is never shown.
        loadTarget.tableName = "sensorEvent";
        loadParam.loadTarget = loadTarget;
        loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(getApplicationContext()).load(loadParam);
    }

    private void initRequest() {
        // The guard keeps a second call from registering the same subscriber twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        alarmLevelSet = new AlarmLevelSet(mAppContext);
        alarmLevelSet.setEventDataListener(CoFormalinSensorArmSetActivity.this);
    }

    /**
     * EventBus calls this on the main thread because of the method name. Reports for other uids
     * are ignored, and the level is routed through UP_LOAD_WHAT so that redrawing also cancels the
     * navigation progress bar.
     */
    public void onEventMainThread(SensorReportEvent sensorReportEvent) {
        if (sensorReportEvent != null && sensorReportEvent.getUid().equals(uid)) {
            int alarmLevel = sensorReportEvent.getAlarmLevel();
            Message message = new Message();
            message.what = UP_LOAD_WHAT;
            message.arg1 = alarmLevel;
            handler.sendMessage(message);
        }
    }

    @Override
    public void tableSelected(int selectedMenu) {
        if (alarmLevelSet == null) {
            return;
        }
        // When offline, only a toast appears: no progress is shown and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
            return;
        }
        navigationWhiteBar.showLoadProgressBar();
        // Tabs and levels run in opposite directions: tab 1 gives level 3, and tab 3 gives level
        // 1.
        int alarmLevel = 4 - selectedMenu;
        // The bar stays in its progress state until CALL_BACK_WHAT clears it.
        horizontalLevelBar.setIsProgress(true);
        String account = UserCache.getCurrentUserName(mAppContext);
        setArmLevel = alarmLevel;
        // The device's own uid and deviceId are sent, not the activity's uid field.
        alarmLevelSet.startAlarmLevelSet(account, device.getUid(), device.getDeviceId(), alarmLevel, 0);
    }

    //报警等级：1警戒1,2警戒2,3警戒3
    private void setStatus(int status) {
        // The tab is selected before the device-type checks, so it moves even for other types.
        horizontalLevelBar.setSelectTab(4 - status);
        // A status outside 1 to 3 keeps the level-1 texts set as defaults, while setStyleBack
        // leaves the previous image in place.
        if (deviceType == DeviceType.CO_DETECTOR) {
            String coLevel = getString(R.string.arm_level1);
            String coDescribe = getString(R.string.co_stand_tip);
            if (status == 3) {
                coLevel = getString(R.string.arm_level3);
                coDescribe = getString(R.string.co_pregnant_tip);
            } else if (status == 2) {
                coLevel = getString(R.string.arm_level2);
                coDescribe = getString(R.string.co_health_tip);
            } else if (status == 1) {
                coLevel = getString(R.string.arm_level1);
                coDescribe = getString(R.string.co_stand_tip);
            }
            center_level_show.setText(coLevel);
            model_tip.setText(coDescribe);
        } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
            String formalinLevel = getString(R.string.formalin_arm_level1);
            String formalinDescribe = getString(R.string.formalin_office_tip);
            if (status == 3) {
                formalinLevel = getString(R.string.formalin_arm_level3);
                formalinDescribe = getString(R.string.formalin_green_tip);
            } else if (status == 2) {
                formalinLevel = getString(R.string.formalin_arm_level2);
                formalinDescribe = getString(R.string.formalin_home_tip);
            } else if (status == 1) {
                formalinLevel = getString(R.string.formalin_arm_level1);
                formalinDescribe = getString(R.string.formalin_office_tip);
            }
            center_level_show.setText(formalinLevel);
            model_tip.setText(formalinDescribe);
        }
        setStyleBack(status);
    }

    /**
     * Same level mapping as setStatus; formaldehyde level 3 reuses the CO level-3 image.
     */
    private void setStyleBack(int status) {
        if (deviceType == DeviceType.CO_DETECTOR) {
            if (status == 3) {
                style_back.setImageResource(R.drawable.bg_co_woman);
            } else if (status == 2) {
                style_back.setImageResource(R.drawable.bg_co_home);
            } else if (status == 1) {
                style_back.setImageResource(R.drawable.bg_co_safe);
            }
        } else if (deviceType == DeviceType.FORMALIN_DETECTOR) {
            if (status == 3) {
                style_back.setImageResource(R.drawable.bg_co_woman);
            } else if (status == 2) {
                style_back.setImageResource(R.drawable.bg_co_healthy);
            } else if (status == 1) {
                style_back.setImageResource(R.drawable.bg_formaldehyde_office);
            }
        }
    }

    /**
     * Created without a Looper while the activity is being constructed, so it is bound to the main
     * thread. This lets AlarmLevelSet and EventBus results change views safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CALL_BACK_WHAT://回调上报
                    navigationWhiteBar.cancelLoadProgressBar();
                    horizontalLevelBar.setIsProgress(false);
                    break;
                case SUCCESS_WHAT://更新成功
                    // The row is re-read at success time. When none exists, a new one is built
                    // from deviceId and uid, and both branches save it through
                    // updateSensorEventByUid.
                    SensorEvent showSensorEvnet = sensorEventDao.selSensorEventByUid(uid);
                    if (showSensorEvnet == null) {
                        showSensorEvnet = new SensorEvent();
                        showSensorEvnet.setDeviceId(deviceId);
                        showSensorEvnet.setUid(uid);
                        showSensorEvnet.setAlarmLevel(setArmLevel);
                        sensorEventDao.updateSensorEventByUid(showSensorEvnet);
                        setStatus(setArmLevel);
                    } else {
                        showSensorEvnet.setAlarmLevel(setArmLevel);
                        sensorEventDao.updateSensorEventByUid(showSensorEvnet);
                        setStatus(setArmLevel);
                    }
                    break;
                case UP_LOAD_WHAT:
                    navigationWhiteBar.cancelLoadProgressBar();
                    int level = msg.arg1;
                    setStatus(level);
                    break;
                case ERROR_WHAT:
                    // The device's result code is handed unchanged to ToastUtil for the message.
                    ToastUtil.toastError(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResultReturn(BaseEvent eventData) {
        // Posted before the outcome message, so the queue clears progress first on both success
        // and failure.
        handler.sendEmptyMessage(CALL_BACK_WHAT);//回调上报
        // A null event is treated as success.
        if (eventData == null || eventData.getResult() == 0) {
            handler.sendEmptyMessage(SUCCESS_WHAT);//更新成功
        } else {
            Message message = handler.obtainMessage();
            if (message != null) {
                message.what = ERROR_WHAT;
                message.arg1 = eventData.getResult();
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stopping alarmLevelSet and clearing queued messages keeps pending results from touching
        // views after destruction.
        super.onDestroy();
        if (alarmLevelSet != null) {
            alarmLevelSet.stop();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unregistering here pairs with initRequest, so reports stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        LoadTable.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        // LoadTable is shared, so only a successful load of the sensorEvent table triggers a
        // redraw; a missing row shows level 1.
        if (result == 0 && loadTarget != null) {
            if ("sensorEvent".equals(loadTarget.tableName)) {
                sensorEvent = sensorEventDao.selSensorEventByUid(uid);
                setStatus(sensorEvent != null ? sensorEvent.getAlarmLevel() : 1);
            }
        }
    }
}
