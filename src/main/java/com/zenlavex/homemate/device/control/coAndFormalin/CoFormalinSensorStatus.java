/*
 * Shows the live state of a carbon monoxide or formaldehyde detector on a ring gauge, with
 * temperature and humidity readings for the formaldehyde model. Each onResume runs initData, which
 * reads the cached SensorData and SensorEvent rows for uid and picks the style from the device
 * type. It then asks LoadTable for remote copies of the "sensorEvent" and "sensorDataLast" tables,
 * and onLoadTableFinish rereads the cache when the latter arrives. EventBus events push live
 * readings and mute changes in between. The gauge's tag holds the timestamp of the last record
 * applied to the alarm state, so an older record does not override a newer one.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.manage.FormalinFixActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ClearArmEvent;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.model.ClearArmRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ArmCircleProressBar;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import de.greenrobot.event.EventBus;

public class CoFormalinSensorStatus extends BaseControlActivity implements ArmCircleProressBar.StatusColorListener, ArmCircleProressBar.LevelOnClickListener, ArmCircleProressBar.ClearOnClistener, LoadTable.OnLoadTableListener, EventDataListener {

    /**
     * Request code for the settings screen opened from the title bar; onActivityResult matches on
     * it to learn whether the device was deleted.
     */
    private final static int GO_TO_EIDT = 1;
    private TextView temp_value, temp_level, hum_value, hum_level, history_tv, formalin_manage;
    private ImageView history_img;
    private ArmCircleProressBar armCircleBar;
    /**
     * Created on the first clear-alarm tap and reused afterwards, so its result listener is set
     * only once.
     */
    private ClearArmRequest clearArmRequest;
    private RelativeLayout history_layout;
    private FrameLayout container_layout;
    private LinearLayout formalin_content;
    private SensorDataDao sensorDataDao;
    private SensorEventDao sensorEventDao;
    /**
     * Stays 0 until initData meets one of the two supported device types; onLevelClick and
     * onLoadTableFinish read it.
     */
    private int mStyle; //样式设置   1:一氧化碳 2：甲醛
    private NavigationBar navigationBar;//titlebar
    private CoFormalinHelper coFormalinHelper;
    /**
     * Only created on API levels above 18, so it stays null on older devices.
     */
    public SystemBarTintManager tintManager;
    private LinearLayout temp_layout, hum_layout;

    /**
     *  设置状态栏为透明色
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Above 18 means KitKat and newer, the first level with the translucent status flag; the
        // tint manager then paints a color behind the now transparent status bar.
        if (android.os.Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);//开启状态栏的色彩
            tintManager.setNavigationBarTintEnabled(true);
        }
        setContentView(R.layout.activity_co_formalin_sensor);
        // Registers this activity as LoadTable's listener before any load starts; onDestroy
        // removes it again.
        LoadTable.getInstance(getApplicationContext()).setOnLoadTableListener(this);
        sensorDataDao = new SensorDataDao();
        sensorEventDao = new SensorEventDao();
        // The check keeps this instance from being registered twice; the matching unregister is in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        container_layout = (FrameLayout) findViewById(R.id.container_layout);
        formalin_content = (LinearLayout) findViewById(R.id.formalin_content);
        temp_layout = (LinearLayout) findViewById(R.id.temp_layout);
        hum_layout = (LinearLayout) findViewById(R.id.hum_layout);
        history_layout = (RelativeLayout) findViewById(R.id.history_layout);// 历史记录
        armCircleBar = (ArmCircleProressBar) findViewById(R.id.armCircleBar);// 一氧化碳环形图
        history_tv = (TextView) findViewById(R.id.history_tv);// 历史记录文字
        history_img = (ImageView) findViewById(R.id.history_img);// 历史记录图标
        temp_value = (TextView) findViewById(R.id.temp_value);// 温度
        temp_level = (TextView) findViewById(R.id.temp_level);// 温度等级
        hum_value = (TextView) findViewById(R.id.hum_value);
        hum_level = (TextView) findViewById(R.id.hum_level);
        formalin_manage = (TextView) findViewById(R.id.formalin_manage);
        navigationBar = (NavigationBar) findViewById(R.id.nb_title);
        // The gauge calls back into setColor and onLevelClick, and into onClearClick once initData
        // has set that listener.
        armCircleBar.setColorListener(this);
        armCircleBar.setListener(this);
        temp_layout.setOnClickListener(this);
        hum_layout.setOnClickListener(this);
        history_layout.setOnClickListener(this);
        // container_layout has no case in onClick, so its clicks fall through to the default
        // branch.
        container_layout.setOnClickListener(this);
        formalin_manage.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so cached values are reread and both remote loads
        // are requested again each time.
        initData();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setStatusBarTintColor(int color) {
        // tintManager is null below API 19, where the status bar is left untouched.
        if (null != tintManager) {
            tintManager.setStatusBarTintColor(color);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A new helper is built on every call; it supplies the temperature and humidity level
        // texts and the manage-button check in the SensorDataReportEvent handler.
        coFormalinHelper = new CoFormalinHelper(this, mStyle);
        SensorData sensorData = sensorDataDao.selSensorDataByUid(uid);
        SensorEvent sensorEvent = sensorEventDao.selSensorEventByUid(uid);
        if (sensorData != null) {
            Object tag = armCircleBar.getTag();
            // The tag keeps the timestamp last applied to the alarm state. A cached record older
            // than it returns early, which also skips the style setup, the clear listener and
            // startLoad below; for example, tag 1000 and cached timestamp 900 stop here, while an
            // equal timestamp passes.
            if (tag != null && (int) tag > sensorData.getTimestamp()) {
                return;
            }
            armCircleBar.setTag(sensorData.getTimestamp());
            // Any nonzero alarm status counts as alarming.
            boolean isAlarmEnable = sensorData.getAlarmStatus() == 0 ? false : true;
            armCircleBar.setArm(isAlarmEnable);
        } else {
            armCircleBar.setArm(false);
        }
        // Only these two device types set mStyle and the gauge style; for any other type, or a
        // null device, mStyle keeps its previous value.
        if (device != null && device.getDeviceType() == DeviceType.CO_DETECTOR) {
            mStyle = 1;
            armCircleBar.setStyle(1);
            int cocCon = 0;
            if (sensorData != null) {
                cocCon = sensorData.getCoConcentration();
            }
            armCircleBar.setLevel_value(cocCon, 1500L);
            navigationBar.setCenterTitleText(deviceName);
            formalin_content.setVisibility(View.GONE);
            armCircleBar.setIsShowMute(false);

        } else if (device != null && device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
            mStyle = 2;
            armCircleBar.setStyle(2);
            int levelValue = 0;
            if (sensorData != null) {
                levelValue = sensorData.getHchoConcentration();
                temp_level.setVisibility(View.VISIBLE);
                hum_level.setVisibility(View.VISIBLE);
                // Temperature arrives in tenths of a degree and is rounded half up with Math.round.
                // For example, 235 becomes 24 and -236 becomes -24.
                temp_value.setText(Math.round(sensorData.getTemperature() / 10F) + "℃");
                temp_level.setText(coFormalinHelper.getTemLevel(Math.round(sensorData.getTemperature() / 10F)));
                hum_value.setText(sensorData.getHumidity() + "%");
                hum_level.setText(coFormalinHelper.getHumLevel(sensorData.getHumidity()));
            }
            // Formaldehyde concentration arrives in hundredths, so 35 is shown as 0.35; with no
            // cached data the gauge shows 0.
            armCircleBar.setLevel_value(levelValue / 100F, 1500L);
            navigationBar.setCenterTitleText(deviceName);
            formalin_content.setVisibility(View.VISIBLE);
            //获取静音状态显示静音
            if (sensorEvent != null) {
                // A nonzero voice status from the sensorEvent table means the alarm is muted.
                boolean isMute = sensorEvent.getVoiceStatus() == 0 ? false : true;
                armCircleBar.setIsShowMute(isMute);
            } else {
                armCircleBar.setIsShowMute(false);
            }
        }
        // Set here rather than in onCreate, so clear taps reach onClearClick only after initData
        // has run to this point.
        armCircleBar.setClearOnClistener(this);
        startLoad();
    }

    /**
     * 清除报警
     */
    private void initClearArmRequest() {
        // Checks connectivity first and only shows a toast, sending nothing, when offline.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext.getString(R.string.network_canot_work));
            return;
        }
        if (clearArmRequest == null) {
            clearArmRequest = new ClearArmRequest(CoFormalinSensorStatus.this);
            clearArmRequest.setEventDataListener(this);
        }
        // Uses the same uid and deviceId as the loads; the outcome arrives later in
        // onResultReturn.
        clearArmRequest.clearArm(uid, deviceId, 0);
    }

    /**
     * 传感器数据上报：报警状态、浓度、温度湿度
     */
    public void onEventMainThread(SensorDataReportEvent event) {
        // Readings for other devices are ignored by comparing uids.
        if (event != null && event.getUid().equals(device.getUid())) {
            if (event.getAlarmStatus() != 0) {
                if (device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
                    // armCircleBar.isArm() is read before setArm(true) below, so isShowManage sees
                    // the arm state from before this report.
                    if (coFormalinHelper != null && coFormalinHelper.isShowManage(armCircleBar.isArm())) {
                        formalin_manage.setVisibility(View.VISIBLE);
                    } else {
                        formalin_manage.setVisibility(View.GONE);
                    }
                }
                armCircleBar.setArm(true);

            } else {
                armCircleBar.setArm(false);
                // A report with alarm status 0 hides the manage button for either device type.
                formalin_manage.setVisibility(View.GONE);
            }
            if (device.getDeviceType() == DeviceType.CO_DETECTOR) {
                int mStyleValue = event.getCoConcentration();
                // Live reports use the one-argument setLevel_value, unlike initData's two-argument
                // call; the formaldehyde value below is scaled by 100 the same way as in initData.
                armCircleBar.setLevel_value(mStyleValue);
                armCircleBar.setIsShowMute(false);
            } else if (device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
                int mStyleValue = event.getHchoConcentration();
                armCircleBar.setLevel_value(mStyleValue / 100F);
                temp_level.setVisibility(View.VISIBLE);
                hum_level.setVisibility(View.VISIBLE);
                temp_value.setText(Math.round(event.getTemperature() / 10F) + "℃");
                temp_level.setText(coFormalinHelper.getTemLevel(Math.round(event.getTemperature() / 10F)));
                hum_value.setText(event.getHumidity() + "%");
                hum_level.setText(coFormalinHelper.getHumLevel(event.getHumidity()));
            }
        }
    }

    /**
     * 静音
     */
    public void onEventMainThread(SensorReportEvent event) {
        // Only formaldehyde detectors show a mute mark, so CO devices ignore these events; the uid
        // null check comes before equals.
        if (event != null && event.getUid() != null && device.getDeviceType() == DeviceType.FORMALIN_DETECTOR && event.getUid().equals(device.getUid())) {
            if (event.getVoiceStatus() == 0) {
                armCircleBar.setIsShowMute(false);
            } else {
                armCircleBar.setIsShowMute(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen reports deletion through the isDeleteDevice extra, and this status
        // screen then closes; a missing intent or another request code is ignored.
        if (requestCode == GO_TO_EIDT && data != null) {
            boolean isDeleteDevice = data.getBooleanExtra("isDeleteDevice", false);
            if (isDeleteDevice) {
                finish();
            }
        }
    }

    /**
     * 调用更新数据接口
     */
    private void startLoad() {
        LoadParam loadParam = new LoadParam();
        LoadTarget loadTarget = new LoadTarget();
        // Both requests target the same device, one for the sensorEvent table (mute state) and one
        // for sensorDataLast (latest reading and alarm); they are issued back to back and complete
        // independently.
        loadTarget.target = uid;
        loadTarget.uid = uid;
        loadTarget.deviceId = deviceId;
        loadTarget.tableName = "sensorEvent";
        loadParam.loadTarget = loadTarget;
        loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(getApplicationContext()).load(loadParam);
        LoadParam loadParam1 = new LoadParam();
        LoadTarget loadTarget1 = new LoadTarget();
        loadTarget1.target = uid;
        loadTarget1.uid = uid;
        loadTarget1.deviceId = deviceId;
        loadTarget1.tableName = "sensorDataLast";
        loadParam1.loadTarget = loadTarget1;
        loadParam1.requestConfig = RequestConfig.getOnlyRemoteConfig();
        // Only the sensorDataLast completion is acted on in onLoadTableFinish; the sensorEvent
        // result is next read from the cache on the following initData.
        LoadTable.getInstance(getApplicationContext()).load(loadParam1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //历史记录
            case R.id.history_layout:
                Intent his_intent = new Intent(CoFormalinSensorStatus.this, SensorStatusRecordActivity.class);
                his_intent.putExtra("device", device);
                startActivity(his_intent);
                break;
            case R.id.temp_layout:
                Intent temp_intent = new Intent(CoFormalinSensorStatus.this, CoFormalinSensorChartActivity.class);
                temp_intent.putExtra("device", device);
                // Chart styles 3 and 4 select temperature and humidity; onLevelClick passes 1 or 2
                // from mStyle for the gas itself.
                temp_intent.putExtra("style", 3);//温度等级
                startActivity(temp_intent);
                break;
            case R.id.hum_layout:
                Intent hum_intent = new Intent(CoFormalinSensorStatus.this, CoFormalinSensorChartActivity.class);
                hum_intent.putExtra("device", device);
                hum_intent.putExtra("style", 4);//湿度等级
                startActivity(hum_intent);
                break;
            case R.id.formalin_manage:
                Intent intent = new Intent(CoFormalinSensorStatus.this, FormalinFixActivity.class);
                // The fix screen receives only the device type, not the whole device.
                intent.putExtra("deviceType", device.getDeviceType());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBarRightClick(View rightView) {
        Intent intent = new Intent(CoFormalinSensorStatus.this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        // Started for a result so onActivityResult can close this screen after a deletion.
        startActivityForResult(intent, GO_TO_EIDT);
    }

    /**
     * 更换颜色
     */
    @Override
    public void setColor(int color) {
        // Called by the gauge; the same color tints the status bar (API 19 and up only), the
        // history text and the history icon.
        setStatusBarTintColor(color);
        history_tv.setTextColor(color);
        history_img.setColorFilter(color);
    }

    /**
     * 等级点击事件
     */
    @Override
    public void onLevelClick() {
        Intent temp_intent = new Intent(CoFormalinSensorStatus.this, CoFormalinSensorChartActivity.class);
        temp_intent.putExtra("device", device);
        // Sends 0 if initData has not yet matched a supported device type.
        temp_intent.putExtra("style", mStyle);//一氧化碳或者甲醛
        startActivity(temp_intent);
    }

    /**
     * 清除报警
     */
    @Override
    public void onClearClick() {
        initClearArmRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's registrations so neither EventBus nor the LoadTable singleton keeps
        // delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        LoadTable.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        // Only a successful (result 0) load of sensorDataLast triggers a refresh; other tables and
        // failed loads are ignored.
        if (loadTarget != null && result == 0 && loadTarget.tableName == "sensorDataLast") {
            Log.e("onLoadTableFinish", "onLoadTableFinish");
            if (sensorDataDao != null) {
                SensorData sensorData = sensorDataDao.selSensorDataByUid(uid);
                if (sensorData != null) {
                    // The level is refreshed before the timestamp check, so it is applied even
                    // when the alarm state below is kept.
                    if (mStyle == 1) {
                        int mStyleValue = sensorData.getCoConcentration();
                        armCircleBar.setLevel_value(mStyleValue);
                    } else if (mStyle == 2) {
                        int mStyleValue = sensorData.getHchoConcentration();
                        armCircleBar.setLevel_value(mStyleValue / 100F);
                    }
                    Object tag = armCircleBar.getTag();
                    // Same guard as in initData: an older record leaves the alarm state unchanged,
                    // while an equal or newer one replaces it and moves the tag forward.
                    if (tag != null && (int) tag > sensorData.getTimestamp()) {
                        return;
                    }
                    armCircleBar.setTag(sensorData.getTimestamp());
                    boolean isAlarm = sensorData.getAlarmStatus() == 0 ? false : true;
                    armCircleBar.setArm(isAlarm);
                }
            }
        }
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        if (event != null) {
            // Only a successful ClearArmEvent changes the screen, hiding the mute mark and
            // confirming with a toast; any failed result shows an error toast for its code.
            if (event.getResult() == 0) {
                if (event instanceof ClearArmEvent) {
                    armCircleBar.setIsShowMute(false);
                    ToastUtil.showToast(getString(R.string.device_mute));
                }
            } else {
                ToastUtil.toastError(event.getResult());
            }
        }
    }
}
