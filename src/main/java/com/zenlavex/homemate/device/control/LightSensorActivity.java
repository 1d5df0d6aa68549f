/*
 * Shows a light sensor's current intensity on an arc gauge, with a number and a text label, and
 * hosts a 24-hour light chart fragment. onCreate reads the stored status from the DAO and binds
 * the views. Each onResume sets the title from the device and redraws the gauge and the chart.
 * Property reports for the displayed device update the gauge live. The chart fragment reports when
 * a refresh starts and stops through onShowFreshing, which drives the navigation-bar spinner
 * through a Handler that delays showing it.
 */
package com.zenlavex.homemate.device.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.HourAverageDataType;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.ArcProgressBar;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class LightSensorActivity extends BaseControlActivity implements View.OnClickListener, Chart24DataFragment.OnRefreshListener {
    private static final String TAG = "TemperatureAndHumidityActivity";
    private NavigationBar navigationBar;
    private ArcProgressBar arcProgressBar;
    private ImageView arcProgressBarBackground;
    private TextView lightIntensity;
    private TextView lightIntensityText;
    private DeviceStatus deviceStatus;
    private DeviceStatusDao deviceStatusDao;

    /**
     * Message codes for the handler: one shows the navigation-bar loading spinner after a delay,
     * the other dismisses it at once.
     */
    private int SHOW_LOADING_WHAT = 1;
    private int DISMISS_LOADING_WHAT = 2;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_LOADING_WHAT) {
                if (navigationBar != null) {
                    navigationBar.showLoadProgressBar();
                }
            } else if (msg.what == DISMISS_LOADING_WHAT) {
                // Dropping a still-pending show message means a refresh that ends within the
                // one-second delay never shows the spinner; for example, a refresh that finishes
                // after 400 ms removes the show message before it fires.
                removeMessages(SHOW_LOADING_WHAT);
                if (navigationBar != null) {
                    navigationBar.cancelLoadProgressBar();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_sensor);
        deviceStatusDao = new DeviceStatusDao();
        // The status is read once here for the first gauge draw; it may be null, in which case
        // initViewData leaves the gauge as it is.
        deviceStatus = new DeviceStatusDao().selDeviceStatus(deviceId);
        findViews();
    }

    private void findViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        arcProgressBar = (ArcProgressBar) findViewById(R.id.arcProgressBar);
        arcProgressBarBackground = (ImageView) findViewById(R.id.arcProgressBarBackground);
        lightIntensity = (TextView) findViewById(R.id.lightIntensity);
        lightIntensityText = (TextView) findViewById(R.id.lightIntensityText);
    }

    private void initViewData() {
        if (deviceStatus != null) {
            int progress = deviceStatus.getValue1();
            // Readings are clamped to 1000 before display; a value of 1500 shows as 1000 on the
            // arc and in the number.
            if (progress > 1000) {
                progress = 1000;
            }
            arcProgressBar.setProgress(progress);
            lightIntensity.setText(progress + "");
            lightIntensityText.setText(ArcProgressBar.getLightIntensityText(mAppContext, progress));
        }
        // The scale drawable behind the arc is chosen by PhoneUtil.isCN.
        if (PhoneUtil.isCN(mAppContext)) {
            arcProgressBarBackground.setBackgroundResource(R.drawable.pic_scale_text);
        } else {
            arcProgressBarBackground.setBackgroundResource(R.drawable.pic_scale_text_english);
        }

        // A new chart fragment replaces whatever is in chart_container on every call, so each
        // resume rebuilds the light chart for this device and registers this activity for its
        // refresh callbacks.
        Chart24DataFragment chart24DataFragment = new Chart24DataFragment();
        chart24DataFragment.setOnRefreshListener(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putInt("dataType", HourAverageDataType.LIGHT);
        chart24DataFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.chart_container, chart24DataFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            deviceName = device.getDeviceName();
            navigationBar.setCenterTitleText(deviceName);
        }
        // This runs after the title is set, so the gauge and chart are redrawn each time the
        // screen comes back to the foreground.
        initViewData();
    }


    @Override
    public void onBarRightClick(View v) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }


    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {

        // Reports can arrive while the activity is finishing; returning early keeps the views from
        // being updated then.
        if (isFinishingOrDestroyed()) {
            return;
        }

        // Only reports for the displayed device update the gauge, using the same 1000 clamp as
        // initViewData; reports for other devices are ignored.
        if (device != null && device.getDeviceId().equals(deviceId)) {
            deviceStatus = new DeviceStatusDao().selDeviceStatus(deviceId);
            int progress = value1;
            if (progress > 1000) {
                progress = 1000;
            }
            arcProgressBar.setProgress(progress);
            lightIntensity.setText(progress + "");
            lightIntensityText.setText(ArcProgressBar.getLightIntensityText(mAppContext, progress));
            deviceStatusDao.updDeviceStatus(deviceStatus);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Clearing every queued message stops a delayed spinner show from running after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onShowFreshing(boolean isStart) {
        if (isStart) {
            // The spinner appears only if the refresh is still running one second later.
            handler.sendEmptyMessageDelayed(SHOW_LOADING_WHAT, 1000);
        } else {
            handler.sendEmptyMessage(DISMISS_LOADING_WHAT);
        }
    }
}
