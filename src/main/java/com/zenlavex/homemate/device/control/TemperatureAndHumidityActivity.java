package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.HourAverageDataType;
import com.zenlavex.homemate.sharedPreferences.CommonCache;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Temperature (type 22, value1) or humidity (type 23, value2) sensor: its reading and the 24-hour
 * chart (data type 6 for temperature, 7 for humidity). Laid out like the light sensor screen.
 */
public class TemperatureAndHumidityActivity extends BaseControlActivity implements Chart24DataFragment.OnRefreshListener {
    private static final int SHOW_LOADING_WHAT = 1;
    private static final int DISMISS_LOADING_WHAT = 2;
    private NavigationBar navigationBar;
    private TextView valueTextView;
    private TextView unitTextView;
    private DeviceStatusDao deviceStatusDao;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW_LOADING_WHAT) {
                navigationBar.showLoadProgressBar();
            } else if (msg.what == DISMISS_LOADING_WHAT) {
                removeMessages(SHOW_LOADING_WHAT);
                navigationBar.cancelLoadProgressBar();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_sensor);
        deviceStatusDao = new DeviceStatusDao();
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        findViewById(R.id.arcProgressBar).setVisibility(View.GONE);
        findViewById(R.id.arcProgressBarBackground).setVisibility(View.GONE);
        valueTextView = (TextView) findViewById(R.id.lightIntensity);
        unitTextView = (TextView) findViewById(R.id.lightIntensityText);
        initChart();
    }

    private boolean isHumidity() {
        return device != null && device.getDeviceType() == DeviceType.HUMIDITY_SENSOR;
    }

    private void initChart() {
        Chart24DataFragment chart24DataFragment = new Chart24DataFragment();
        chart24DataFragment.setOnRefreshListener(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putInt("dataType", isHumidity() ? HourAverageDataType.HUM_7_DAYS : HourAverageDataType.TEM_7_DAYS);
        chart24DataFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.chart_container, chart24DataFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
        refreshValue();
    }

    private void refreshValue() {
        DeviceStatus deviceStatus = deviceId == null ? null : deviceStatusDao.selDeviceStatus(deviceId);
        if (deviceStatus == null) {
            valueTextView.setText("");
            unitTextView.setText("");
            return;
        }
        if (isHumidity()) {
            valueTextView.setText(String.valueOf(MathUtil.getRoundData(deviceStatus.getValue2())));
            unitTextView.setText("%");
        } else {
            int temperature = MathUtil.getRoundData(deviceStatus.getValue1());
            if (!CommonCache.isCelsius()) {
                temperature = MathUtil.geFahrenheitData(temperature);
            }
            valueTextView.setText(String.valueOf(temperature));
            unitTextView.setText(CommonCache.getTemperatureUnit());
        }
    }

    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4,
                                 int alarmType, PayloadData payloadData) {
        refreshValue();
    }

    @Override
    public void onShowFreshing(boolean isStart) {
        if (isStart) {
            handler.sendEmptyMessageDelayed(SHOW_LOADING_WHAT, 1000);
        } else {
            handler.sendEmptyMessage(DISMISS_LOADING_WHAT);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
