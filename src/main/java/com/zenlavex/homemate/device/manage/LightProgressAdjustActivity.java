/*
 * Lets the user set a light's brightness with a seek bar, mirrors that level as the alpha of an
 * image, and makes the image flash while stored sensor data shows an alarm still inside its time
 * window. The device comes from the intent extra "device". onCreate builds the views first because
 * initData already pushes the stored brightness into the seek bar and the image. Releasing the
 * seek bar posts a message to the handler, which starts a BrightnessControl request, and a success
 * result writes the new brightness back through SensorEventDao. EventBus reports and onRefresh
 * re-read the DAOs for this device's uid and redraw.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.BrightnessControl;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.LightSeekBar;
import com.zenlavex.homemate.view.custom.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LightProgressAdjustActivity extends BaseActivity {
    private static final String TAG = LightProgressAdjustActivity.class.getSimpleName();
    /**
     * Bundle key that carries the converted brightness from the seek bar's stop-touch callback to
     * the handler.
     */
    private static final String CONTROL_KEY = "control_key";
    private LightSeekBar mDiscreteSeekBar;
    private DeviceStatusDao mDeviceStatusDao;
    private NavigationBar mNavigationWhiteBar;
    private SensorDataDao mSensorDataDao;
    private SensorEventDao mSensorEventDao;
    private String mDeviceId;
    private String mDeviceUid;
    private int mDeviceType;
    private BrightnessControl mBrightnessControl;
    /**
     * Set from the moment a control request starts until its result arrives. While it is set,
     * incoming sensor reports do not overwrite the seek bar, so the bar does not jump back to the
     * old stored level mid-request.
     */
    private boolean isSetting;//是否正在设置灯光的亮度
    private boolean refresh = true;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs the request posted by onStopTrackingTouch. Nothing is sent if the
                // BrightnessControl has not been created yet or the device lacks an id or uid, and
                // in that case isSetting stays false.
                case WHAT_CONTROL:
                    if (mBrightnessControl != null) {
                        Bundle bundle = msg.getData();
                        int brightness = bundle.getInt(CONTROL_KEY);
                        if (mDeviceId != null && mDeviceUid != null) {
                            isSetting = true;
                            mNavigationWhiteBar.showLoadProgressBar();
                            mBrightnessControl.startBrightnessControl(mDeviceUid, userName,
                                    mDeviceId, brightness, 0);
                        }
                    }
                    break;
            }
        }
    };

    private static final int WHAT_CONTROL = 0;
    private Device mDevice;
    private ImageView mLightTip;
    private int mBrightness;
    private AnimationSet mAnimationSet;
    private float mToAlpha;
    private int lastValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_progress_adjust);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // The guard keeps a second call from registering the same subscriber twice. Unregistering
        // happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Without this extra, the id, uid and type stay unset, so the refresh, alarm and control
        // paths all skip their work.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        if (mDevice != null) {
            mDeviceId = mDevice.getDeviceId();
            mDeviceUid = mDevice.getUid();
            mDeviceType = mDevice.getDeviceType();
        }
        mDeviceStatusDao = new DeviceStatusDao();
        mSensorEventDao = new SensorEventDao();
        mSensorDataDao = new SensorDataDao();
        // Order matters here: refreshLightProgress clears any running animation, so running the
        // alarm check after it lets a flash started there survive.
        refreshLightProgress();
        refreshAlamStatus();

    }

    public void onEventMainThread(SensorReportEvent sensorReportEvent) {
        if (sensorReportEvent != null) {
            MyLogger.bLog().d("onEventMainThread(): SensorReportEvent=" + sensorReportEvent);
            // Reports for other uids are ignored, and so are reports that arrive while a
            // brightness change is pending.
            if (!isSetting && sensorReportEvent.getUid() != null
                    && mDeviceUid != null && sensorReportEvent.getUid().equals(mDeviceUid)) {
                refreshLightProgress();
            }

        }
    }

    public void onEventMainThread(SensorDataReportEvent sensorDataReportEvent) {
        if (sensorDataReportEvent != null) {
            MyLogger.bLog().d("onEventMainThread(): SensorDataReportEvent="
                    + sensorDataReportEvent);
            // Sensor-data reports for this device only re-check the alarm. They never touch the
            // seek bar and are not held back by isSetting.
            if (sensorDataReportEvent.getUid() != null && mDeviceUid != null
                    && sensorDataReportEvent.getUid().equals(mDeviceUid)) {
                refreshAlamStatus();
            }
        }
    }

    /**
     * 刷新告警状态
     */
    private void refreshAlamStatus() {
        // Starts the flash only when three things hold: the stored alarm status is nonzero, the
        // concentration reaches the threshold for that status and device type, and the window
        // measured from the data's update time has not yet passed. Other device types leave
        // alarmTime at 0.
        SensorData sensorData = mSensorDataDao.selSensorDataByUid(mDeviceUid);
        if (sensorData != null && mDevice != null) {
            int alarmStatus = sensorData.getAlarmStatus();
            // A zero status returns without stopping an animation that is already running.
            if (alarmStatus == 0) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            long updateTime = sensorData.getUpdateTime();
            // Stays 0, so no flash, when no branch matches, for example status 1 with a
            // concentration below its threshold.
            long alarmTime = 0;
            switch (mDeviceType) {
                case DeviceType.FORMALIN_DETECTOR:
                    if (alarmStatus == 1) {
                        if (sensorData.getCoConcentration() >= 12) {
                            alarmTime = updateTime + (long) 3 * 60 * 1000 - currentTime;
                        }
                    } else if (alarmStatus == 2) {
                        if (sensorData.getCoConcentration() >= 8) {
                            alarmTime = updateTime + (long) 3 * 60 * 1000 - currentTime;
                        }
                    } else if (alarmStatus == 3) {
                        if (sensorData.getCoConcentration() >= 4) {
                            alarmTime = updateTime + (long) 3 * 60 * 1000 - currentTime;
                        }
                    }
                    break;
                case DeviceType.CO_DETECTOR:
                    if (alarmStatus == 1) {
                        if (sensorData.getCoConcentration() >= 100) {
                            alarmTime = updateTime + (long) 3 * 60 * 1000 - currentTime;
                        }
                    } else if (alarmStatus == 2) {
                        if (sensorData.getCoConcentration() >= 50) {
                            // Example: status 2, concentration 60 and data updated 4 minutes ago
                            // give 10 - 4 = 6 minutes left, about 360000 ms, so the image flashes.
                            // Had the data been updated 11 minutes ago, the value would be
                            // negative and nothing would start.
                            alarmTime = updateTime + (long) 10 * 60 * 1000 - currentTime;
                        }
                    } else if (alarmStatus == 3) {
                        if (sensorData.getCoConcentration() >= 30) {
                            alarmTime = updateTime + (long) 60 * 60 * 1000 - currentTime;
                        }
                    }
                    break;
            }
            // This can only start a flash; stopping one happens only through refreshLightProgress.
            alarm(alarmTime);
        }
    }

    /**
     * 执行告警状态
     */
    private void alarm(Long alarmTime) {
        // The Long is unboxed here, and a positive remaining time means the alarm window is still
        // open.
        if (alarmTime > 0) {
            startFlashAnima();

        }
    }

    /**
     * Reads the stored brightness for this uid, converts it with CoFormalinUtils.getLightAlpha,
     * and applies the same value to both the seek bar and the image, stopping any flash. Nothing
     * changes if there is no device or no stored SensorEvent.
     */
    private void refreshLightProgress() {
        if (mDevice != null) {
            SensorEvent sensorEvent = mSensorEventDao.selSensorEventByUid(mDeviceUid);
            if (sensorEvent != null) {
                int brightness = sensorEvent.getBrightness();
                MyLogger.bLog().d("refreshLightProgress(): brightness=" + brightness);
                float alpha = CoFormalinUtils.getLightAlpha(brightness);
                mDiscreteSeekBar.setProgress(alpha);
                startAnima(alpha);
            }

        }
    }


    private void initEvent() {
        mBrightnessControl = new BrightnessControl(this) {
            @Override
            public void onBrightnessControlResult(int result, String uid,
                                                  BrightnessControlEvent event) {
                // Cleared for every result, success or failure, along with the loading bar, so
                // later sensor reports can update the bar again.
                isSetting = false;
                mNavigationWhiteBar.cancelLoadProgressBar();
                MyLogger.bLog().d("onBrightnessControlResult():result=" + result + ",uid=" + uid);
                if (result == 0) {
                    if (mDevice != null) {
                        SensorEvent sensorEvent = mSensorEventDao.selSensorEventByUid(mDeviceUid);
                        if (sensorEvent != null) {
                            // Saves the brightness derived from the seek bar's current position,
                            // scaled by 100 to the integer scale the listener reports, rather than
                            // the value that was sent. If the bar moved again before the result
                            // arrived, that newer position is what gets stored.
                            sensorEvent.setBrightness(CoFormalinUtils.getBrightness((int) (mDiscreteSeekBar.getProgress() *
                                    100)));
                            List<SensorEvent> sensorEventList = new ArrayList<>();
                            sensorEventList.add(sensorEvent);
                            mSensorEventDao.updateSeneorEvent(sensorEventList);
                        }
                    }
                } else {
                    // Failures outside ErrorCode.isCommonError show no toast, and the seek bar is
                    // not reset to the stored level.
                    if (ErrorCode.isCommonError(result)) {
                        ToastUtil.toastError(result);
                    }
                }
            }
        };

        mDiscreteSeekBar.setOnProgressChangeListener(new LightSeekBar
                .OnProgressChangeListener() {
            @Override
            public void onProgressChanged(LightSeekBar discreteSeekBar, int value) {
                MyLogger.bLog().d("onProgressChanged()" + value);
                // While dragging, only the image alpha follows the bar; nothing is sent until the
                // touch is released.
                mLightTip.setAlpha(value / 100f);
            }

            @Override
            public void onStartTrackingTouch(LightSeekBar discreteSeekBar, int value) {
                MyLogger.bLog().d("onStartTrackingTouch()");
            }

            @Override
            public void onStopTrackingTouch(LightSeekBar discreteSeekBar, int value) {
                MyLogger.bLog().d("onStopTrackingTouch()" + value);
                mLightTip.setAlpha(value / 100f);
                // With no network a toast is shown, and the image keeps the new alpha even though
                // no request goes out.
                if (NetUtil.isNetworkEnable(LightProgressAdjustActivity.this)) {
                    if (mDeviceUid != null && mDeviceId != null) {
                        Message message = mHandler.obtainMessage();
                        message.what = WHAT_CONTROL;
                        // CoFormalinUtils.getBrightness converts the seek value into the
                        // brightness value the request carries.
                        message.getData().putInt(CONTROL_KEY, CoFormalinUtils.getBrightness(value));
                        // Removing a still-queued request means only the latest release is sent if
                        // several arrive before the handler runs.
                        if (mHandler.hasMessages(WHAT_CONTROL)) {
                            mHandler.removeMessages(WHAT_CONTROL);
                        }
                        // A delay of 0 still defers the request to a later turn of the main looper
                        // instead of sending it inside the touch callback.
                        mHandler.sendMessageDelayed(message, 0);
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.NET_DISCONNECT));
                }
            }
        });

    }

    private void initView() {
        mNavigationWhiteBar = (NavigationBar) findViewById(R.id.navigationBar);
        mNavigationWhiteBar.setCenterTitleText(getString(R.string.formalin_co_progress_title));
        mDiscreteSeekBar = (LightSeekBar) findViewById(R.id.discrete);
        mLightTip = (ImageView) findViewById(R.id.light);
    }

    private void startAnima(float alpha) {
        if (mDevice != null) {
            stopFlashAnima();
            mLightTip.setAlpha(alpha);
        }
    }

    private void startFlashAnima() {
        // Each call replaces the field with a new set, and startAnimation replaces whatever
        // animation the image was running.
        mAnimationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation1.setFillAfter(true);
        alphaAnimation1.setDuration(1000);
        // Fades from 0.1 to full opacity each second and repeats until clearAnimation is called in
        // stopFlashAnima.
        alphaAnimation1.setRepeatCount(Animation.INFINITE);
        mAnimationSet.addAnimation(alphaAnimation1);
        mLightTip.startAnimation(mAnimationSet);

    }

    private void stopFlashAnima() {
        mLightTip.clearAnimation();
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        MyLogger.bLog().d("onRefresh()");
        // The base-class refresh only re-checks the alarm; the brightness shown is left as it is.
        refreshAlamStatus();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters unconditionally, matching the registration made in initData.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            // Dropping pending messages keeps a queued control request from starting after the
            // activity is gone. The field is then nulled so the handler cannot be reused.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mBrightnessControl != null) {
            // Stops the BrightnessControl created in initEvent, if it was created.
            mBrightnessControl.stopBrightnessControl();
        }
    }
}
