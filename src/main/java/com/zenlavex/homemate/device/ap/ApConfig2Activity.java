/*
 * Shows a "connecting" screen while asking the device at the address in the "ip" extra for its
 * details, then passes the device on to the next setup screen or switches to an error state.
 * onCreate builds the device request before init, and init sets up the views, the handler and a
 * looping slide animation, then calls startConfig. startConfig starts the request and posts a
 * 5-second timeout message. On success the callback cancels that timeout, caches the model id by
 * MAC, adds a localized product name, and reuses the launching Intent to open ApConfig3Activity or
 * ApConfig4Activity. A timeout, a connect failure or a send failure each end in setErrorTips.
 */
package com.zenlavex.homemate.device.ap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApGetDevice;
import com.zenlavex.homemate.ap.ApTcpClient;
import com.zenlavex.homemate.ap.EntityDevice;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.sharedPreferences.DeviceModelIdCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class ApConfig2Activity extends BaseActivity implements Handler.Callback {
    private ApGetDevice apGetDevice;
    /**
     * Message code for the 5-second guard: startConfig posts it, onGetDevice removes it, and
     * handleMessage turns it into the error state.
     */
    private static final int TIME_OUT = 1;
    private Handler handler;
    private NavigationBar navigationTextBar;
    private ImageView willingImageView;
    private ImageView lineImageView;
    private Animation animation;
    private TextView tipsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap_config2_activity);
        // Must run before init, because init calls startConfig, which uses apGetDevice straight
        // away.
        initApGetDevice();
        init();
    }

    private void init() {
        navigationTextBar = (NavigationBar) findViewById(R.id.navigationBar);
        lineImageView = (ImageView) findViewById(R.id.lineImageView);
        willingImageView = (ImageView) findViewById(R.id.willingImageView);
        tipsTextView = (TextView) findViewById(R.id.tipsTextView);
        // Messages from this handler, including TIME_OUT, are delivered to handleMessage below on
        // the thread that runs onCreate.
        handler = new Handler(this);
        // The dot slides from 0 to 94% of the parent's width and back (REVERSE), 1000 ms each way,
        // until clearAnimation is called.
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.94f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        startConfig(getIntent());
    }

    private void startConfig(Intent intent) {
        MyLogger.aLog().d("startConfig");
        navigationTextBar.setCenterTitleText(getString(R.string.ap_config_connecting_title));
        // Fresh WRAP_CONTENT params carry no positioning rules; setErrorTips later adds
        // CENTER_IN_PARENT to this same params object.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        willingImageView.setLayoutParams(params);
        willingImageView.setImageResource(R.drawable.point_bg);
        //开始动画
        willingImageView.startAnimation(animation);
        tipsTextView.setText(R.string.ap_config_connecting_device);
        String apIp = intent.getStringExtra("ip");
        apGetDevice.getDevice(apIp);
        // Whichever comes first wins: a device reply removes this message, otherwise it fires
        // after 5000 ms and shows the error state.
        handler.sendEmptyMessageDelayed(TIME_OUT, 5 * 1000);//5秒后超时
    }

    private void initApGetDevice() {
        apGetDevice = new ApGetDevice() {

            @Override
            protected void onGetDevice(EntityDevice entityDevice) {
                // The timeout is cancelled first so the error state cannot show after a successful
                // reply.
                handler.removeMessages(TIME_OUT);
                String modelId = entityDevice.getModelId();
                // The model id is cached only when both the MAC and the model id are non-empty.
                if (!StringUtil.isEmpty(entityDevice.getMac()) && !StringUtil.isEmpty(modelId)) {
                    DeviceModelIdCache.saveDeviceModelId(ViHomeApplication.getAppContext(), entityDevice.getMac(), entityDevice.getModelId());
                }
                // Reusing the launching Intent carries its extras, such as "ip", on to the next
                // screen along with the ones added here.
                Intent intent = getIntent();
                DeviceDescDao deviceDescDao = new DeviceDescDao();
                DeviceDesc deviceDesc = deviceDescDao.selDeviceDesc(modelId);
                if (deviceDesc != null) {
                    DeviceLanguageDao deviceLanguageDao = new DeviceLanguageDao();
                    // Tries the phone's local language first and falls back to the default
                    // language; if there is no DeviceDesc for this model id, or no name is found,
                    // "productName" is not added.
                    DeviceLanguage deviceLanguage = deviceLanguageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), PhoneUtil.getLocalLanguage(mAppContext));
                    if (deviceLanguage == null) {
                        deviceLanguage = deviceLanguageDao.selDeviceLanguage(deviceDesc.getDeviceDescId(), PhoneUtil.getDefaultLanguage());
                    }
                    if (deviceLanguage != null && deviceLanguage.getProductName() != null) {
                        intent.putExtra("productName", deviceLanguage.getProductName());
                    }
                }

                // For either of the two listed model ids while MainActivity.isWifi is false, the
                // user goes to the ApConfig3Activity chooser. Otherwise ApConfig4Activity opens,
                // and those two ids are also tagged with a deviceType string resource. For
                // example, the first id with isWifi true gets device_add_co and goes to
                // ApConfig4Activity.
                if (modelId != null && (modelId.equals("33abb25852a6470d81143696b4ed9294") || modelId.equals("740ea51b9b014df68850f61843f8818b")) && !MainActivity.isWifi) {
                    intent.setClass(mContext, ApConfig3Activity.class);
                } else {
                    if (modelId != null && modelId.equals("33abb25852a6470d81143696b4ed9294")) {
                        intent.putExtra("deviceType", R.string.device_add_co);
                    } else if (modelId != null && modelId.equals("740ea51b9b014df68850f61843f8818b")) {
                        intent.putExtra("deviceType", R.string.device_add_formalin);
                    }
                    intent.setClass(mContext, ApConfig4Activity.class);
                }
                // ApConfig3Activity reads this back with getSerializableExtra and casts it to
                // EntityDevice.
                intent.putExtra("entityDevice", entityDevice);
                startActivity(intent);
                finish();
            }

            @Override
            public void onTimeout() {
                setErrorTips();
            }

            @Override
            public void onConnectFail() {
                setErrorTips();
            }

            @Override
            public void onSendFail() {
                setErrorTips();
            }
        };
    }

    /**
     * Switches the title, tip and images to their malfunction versions, centers the dot by
     * changing its params in place, and stops the slide animation.
     */
    private void setErrorTips() {
        navigationTextBar.setCenterTitleText(getString(R.string.ap_config_connect_error_title));
        tipsTextView.setText(R.string.ap_config_connect_error);
        willingImageView.setImageResource(R.drawable.point_bg_malfunction);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) willingImageView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        willingImageView.clearAnimation();
        lineImageView.setImageResource(R.drawable.line_bg_malfunction);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIME_OUT:
                setErrorTips();
                break;
        }
        // Returning false also lets the Handler's own handleMessage run; a plain Handler does
        // nothing there.
        return false;
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaving clears the configuration flag and closes the shared TCP client before the normal
        // back handling.
        MainActivity.isStartConfig = false;
        ApTcpClient.getInstance().close();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the device request, drops any pending timeout and stops the animation while the
        // activity is being destroyed.
        apGetDevice.cancel();
        handler.removeMessages(TIME_OUT);
        willingImageView.clearAnimation();
        super.onDestroy();
    }
}
