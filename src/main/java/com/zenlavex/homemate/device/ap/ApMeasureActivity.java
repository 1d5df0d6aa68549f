/*
 * Shows live readings from one air-quality device passed in the launching Intent, picking a gauge
 * style, title and which panels to show from the device's model id. onCreate lays out the screen,
 * init binds views and reads the device, then initApMeasure starts a measurement whose callbacks
 * push readings onto the gauge and text views. A countdown driven by the Handler ticks once a
 * second from the remaining time the device reports, and onDisconnect both shows the disconnect
 * text and stops that countdown. Closing the screen always returns to MainActivity, and onDestroy
 * asks the device to stop before cancelling the measurement.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApMeasure;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.ap.EntityMeasureData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.view.custom.ArmCircleProressBar;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class ApMeasureActivity extends BaseActivity implements Handler.Callback,ArmCircleProressBar.StatusColorListener{
    private NavigationBar navigationBar;
    private ArmCircleProressBar armCircleBar;
    private LinearLayout formalin_content;
    private TextView temp_value;
    private TextView temp_level;
    private TextView hum_value;
    private TextView hum_level;
    private TextView remainTimeTextView;
    private TextView finishTextView;
    private ApMeasure apMeasure;
    private EntityDevice entityDevice;
    /**
     * Seconds left in the current measurement; set by onRemainTime and decremented by each handler
     * tick.
     */
    private int remainTime;
    /**
     * Uses this activity as its callback, so every delayed message lands in handleMessage.
     */
    private Handler handler;
    /**
     * Stays null on SDK 18 and below, where status-bar tinting is skipped.
     */
    public SystemBarTintManager tintManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bars need API 19 or later, so tinting is only set up there.
        if(Build.VERSION.SDK_INT > 18){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
        }
        setContentView(R.layout.activity_co_formalin_sensor);
        init();
        initApMeasure();
    }

    private void init() {
        navigationBar = (NavigationBar) findViewById(R.id.nb_title);
        armCircleBar = (ArmCircleProressBar) findViewById(R.id.armCircleBar);
        formalin_content = (LinearLayout) findViewById(R.id.formalin_content);
        temp_value = (TextView) findViewById(R.id.temp_value);
        temp_level = (TextView) findViewById(R.id.temp_level);
        hum_value = (TextView) findViewById(R.id.hum_value);
        hum_level = (TextView) findViewById(R.id.hum_level);

        View tipsLayout= findViewById(R.id.tipsLayout);
        tipsLayout.setVisibility(View.VISIBLE);
        remainTimeTextView = (TextView) findViewById(R.id.remainTimeTextView);
        finishTextView = (TextView) findViewById(R.id.finishTextView);
        finishTextView.setVisibility(View.VISIBLE);
        // finishTextView is the only view this class registers with this listener, so any click
        // closes the screen.
        finishTextView.setOnClickListener(this);
        navigationBar.setBarLeftListener(this);
        navigationBar.setRightImageVisibilityState(View.GONE);
        findViewById(R.id.history_layout).setVisibility(View.GONE);
        handler = new Handler(this);
        //获取设备对象
        entityDevice= (EntityDevice) getIntent().getSerializableExtra("entityDevice");
        String modelId=entityDevice.getModelId();
        // An empty or null model id closes the screen; a non-empty id matching neither known model
        // still gets the colour listener, but its style and title stay unset.
        if(!TextUtils.isEmpty(modelId)){
            if(modelId.equals("33abb25852a6470d81143696b4ed9294")){
                armCircleBar.setStyle(1);//设置UI的风格
                armCircleBar.setLevel_value(0.0f);//初始化数据
                navigationBar.setCenterTitleText(getString(R.string.co_equment));//设置标题
                formalin_content.setVisibility(View.GONE);//甲醛状态布局隐藏

            }else  if(modelId.equals("740ea51b9b014df68850f61843f8818b")){
                armCircleBar.setStyle(2);//设置UI风格
                armCircleBar.setLevel_value(0.0f);//初始化数据
                navigationBar.setCenterTitleText(getString(R.string.formalin_equment));//设置标题
                formalin_content.setVisibility(View.VISIBLE);//甲醛状态布局显示
                temp_level.setVisibility(View.VISIBLE);
                hum_level.setVisibility(View.VISIBLE);
            }
            armCircleBar.setColorListener(this);
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onBackPressed();//关闭该页面
    }

    @Override
    public void setColor(int color) {
        //根据UI给的设置状态栏的颜色
        setStatusBarTintColor(color);
    }

    /**
     * Does nothing when tintManager was never created, so gauge colour changes are safe to receive
     * on older devices.
     */
    public  void setStatusBarTintColor(int color){
        if(tintManager!=null){
            tintManager.setStatusBarTintColor(color);
        }

    }

    private void initApMeasure() {
        apMeasure = new ApMeasure() {
            @Override
            protected void onReceiveMeasureData(EntityMeasureData entityMeasureData) {
                // Dispatches on the same two model ids as init, so each model only updates the
                // views it made visible.
                String modelId=entityDevice.getModelId();
                if(modelId.equals("33abb25852a6470d81143696b4ed9294")){
                    armCircleBar.setLevel_value(entityMeasureData.getCoConcentration());
                }else  if(modelId.equals("740ea51b9b014df68850f61843f8818b")){
                    // The raw value is scaled by 0.01 before display, so a reading of 8 is shown
                    // on the gauge as 0.08.
                    armCircleBar.setLevel_value(((float)entityMeasureData.getHchoConcentration()*0.01f));
                    // Temperature arrives in tenths of a degree and is rounded half up: 235
                    // becomes 24℃, -236 becomes -24℃.
                    temp_value.setText(Math.round(entityMeasureData.getTemperature()/10f)+"℃");
                    // The level uses the rounded whole-degree value, so a raw 275 rounds to 28 and
                    // falls into the fourth band.
                    temp_level.setText(getTemLevel(Math.round(entityMeasureData.getTemperature()/10f)));
                    hum_value.setText(entityMeasureData.getHumidity()+"%");
                    hum_level.setText(getHumLevel(entityMeasureData.getHumidity()));
                }
            }

            @Override
            protected void onRemainTime(int remainTime) {
                remainTimeTextView.setVisibility(View.VISIBLE);
                ApMeasureActivity.this.remainTime = remainTime;
                remainTimeTextView.setText(String.format(getString(R.string.ap_config_measure_remain_time), remainTime));
                // Starts the one-second countdown; each tick re-posts itself from handleMessage.
                handler.sendEmptyMessageDelayed(0, 1000);
            }


            @Override
            public void onConnectFail() {
                onDisconnect();
            }

            @Override
            public void onSendFail() {
                onDisconnect();
            }

            @Override
            public void onTimeout() {
                onDisconnect();
            }

            @Override
            protected void onRequestMeasure(int result) {
            }
        };
        // Starts measuring for this device's MAC with argument 0; onDestroy repeats the call with
        // 1 before cancelling.
        apMeasure.requestMeasure(entityDevice.getMac(), 0);
    }

    private void onDisconnect() {
        remainTimeTextView.setVisibility(View.VISIBLE);
        remainTimeTextView.setText(R.string.ap_config_measure_disconnect);
        // Removing the pending tick is what stops the countdown after a failure, timeout or
        // expiry.
        handler.removeMessages(0);
    }

    /*获取温度等级*/
    private String getTemLevel(int tem){
        // Bands: below 10, 10 to 17, 18 to 27, 28 to 36, and above 36; for example 24 returns
        // temp_level3.
        if(tem<10){
            return getString(R.string.temp_level1);
        }else if(tem>=10&&tem<18){
            return getString(R.string.temp_level2);
        }else if(tem>=18&&tem<28){
            return getString(R.string.temp_level3);
        }else if(tem>=28&&tem<=36){
            return getString(R.string.temp_level4);
        }else{
            return getString(R.string.temp_level5);
        }
    }
    /*获取湿度等级*/
    private String getHumLevel(int hum){
        // Bands: below 20, 20 to 39, 40 to 69, 70 to 80, and above 80; for example 75 returns
        // hum_level4.
        if(hum<20){
            return getString(R.string.hum_level1);
        }else if(hum>=20&&hum<40){
            return getString(R.string.hum_level2);
        }else if(hum>=40&&hum<70){
            return getString(R.string.hum_level3);
        }else if(hum>=70&&hum<=80){
            return getString(R.string.hum_level4);
        }else{
            return getString(R.string.hum_level5);
        }
    }
    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();//跳转至首页
    }
    @Override
    public void onBackPressed() {
        // MainActivity is started before this screen finishes, so back, the bar's left button and
        // finishTextView all land on it.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared flag in MainActivity so it can start a configuration again.
        MainActivity.isStartConfig = false;
        apMeasure.requestMeasure(entityDevice.getMac(), 1);
        apMeasure.cancelMeasure();
        // Drops any queued tick so handleMessage never runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Decrements before testing: from 3 the ticks show 2, 1 and 0, and the fourth tick reaches
        // -1 and calls onDisconnect.
        if (--remainTime >= 0) {
            remainTimeTextView.setText(String.format(getString(R.string.ap_config_measure_remain_time), remainTime));
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            onDisconnect();
        }

        // Returning true marks the message as handled by this callback.
        return true;
    }
}
