/*
 * Splash screen that, on every start, copies build-specific resource strings into static
 * configuration read elsewhere, then sends the user onward. A user already logged in gets a
 * background re-login through LoadUtil.noticeLogin while a one-second countdown runs on mHandler;
 * when it reaches zero, WHAT_ENTER opens MainActivity. A user not logged in is sent to
 * LoginActivity after a one-second delay through WHAT_TO_LOGIN. All timing goes through mHandler
 * messages, so removing them (stopCountdown, onDestroy) is what stops a transition. A tap on the
 * countdown jumps ahead, and a tap on the ad opens StoreActivity above MainActivity.
 */
package com.zenlavex.homemate.common.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApConstant;
import com.zenlavex.homemate.ap.ApUtil;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.ad.ADCache;
import com.zenlavex.homemate.common.ad.ADInfo;
import com.zenlavex.homemate.common.ad.ADModel;
import com.zenlavex.homemate.common.location.LocationPresenter;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.common.main.MainPresenter;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.model.login.LoginConfig;
import com.zenlavex.homemate.sharedPreferences.AppCache;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.update.ZenlavexUpdateAgent;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.store.StoreActivity;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 启动页面
 */
public class LaunchActivity extends Activity implements View.OnClickListener {

    /**
     * Posted by noticeEnterMain; its handler decides between MainActivity and LoginActivity by
     * checking login state when the message runs.
     */
    private final int WHAT_ENTER = 1;
    /**
     * 启动页面倒计时
     */
    private static final int WHAT_COUNTDOWN = 3;
    /**
     * 进入登录页面
     */
    private static final int WHAT_TO_LOGIN = 4;
    /**
     * 结束当前页面
     */
    private static final int WHAT_FINISH_ACTIVITY = 5;
    /**
     * Copied into Constant.SERVER_DOMAIN and Constant.SERVER_DEFAULT_IP in onCreate, so these
     * values come from the build's string resources.
     */
    private String server_domain;
    private String server_default_ip;
    private String ap_other_default_ssid, ap_default_ssid;
    /**
     * 在线状态
     */
    private String showOfflineFlag;

    /**
     * 启动时间
     */
    private long mStartTime;

    /**
     * 第二方联动，true支持
     */
    private String supportWifiZigbeeLinkage;

    /**
     * 第二方场景，true支持
     */
    private String supportWifiZigbeeScene;

    /**
     * The two RelativeLayouts are toggled by setADView so that one is VISIBLE and the other GONE.
     */
    private RelativeLayout rl_launch_ad;
    private RelativeLayout rl_launch_default;
    private ImageView iv_launch_ad;
    private TextView tv_countdown;

    /**
     * Application context from ViHomeProApp, used for resources, the caches and the background
     * login task.
     */
    private Context mAppContext;
    private String source;
    /**
     * Volatile so that a read from any thread sees the latest write from onCreate, onResume or
     * onPause.
     */
    private volatile boolean isActivityVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyLogger.commLog().d("onCreate()=====================Start App=====================");
        // Taken first so that enterMain can log the whole time from launch to opening
        // MainActivity.
        mStartTime = System.currentTimeMillis();
        mAppContext = ViHomeProApp.getAppContext();
        super.onCreate(savedInstanceState);
        source = mAppContext.getResources().getString(R.string.oemSource);
        server_domain = mAppContext.getResources().getString(
                R.string.server_domain);
        server_default_ip = mAppContext.getResources().getString(
                R.string.server_default_ip);

        Constant.SERVER_DOMAIN = server_domain;
        Constant.SERVER_DEFAULT_IP = server_default_ip;

        ap_other_default_ssid = mAppContext.getResources().getString(
                R.string.ap_other_default_ssid);
        ap_default_ssid = mAppContext.getResources().getString(
                R.string.ap_default_ssid);
        showOfflineFlag = mAppContext.getResources().getString(
                R.string.showOfflineFlag);
        // Exact, case-sensitive match: only the string "false" sets VER_ALL_DEVICE_ONLINE to true;
        // "False", "" or any other value sets it to false.
        if (showOfflineFlag.equals("false")) {
            Conf.VER_ALL_DEVICE_ONLINE = true;
        } else {
            // 在线状态的处理
            Conf.VER_ALL_DEVICE_ONLINE = false;
        }
        supportWifiZigbeeLinkage = mAppContext.getResources().getString(
                R.string.supportWifiZigbeeLinkage);
        // Same pattern for both flags below: any value other than exactly "false" turns support
        // on, e.g. "no" gives true.
        if (supportWifiZigbeeLinkage.equals("false")) {
            Constant.SUPPORT_WIFI_ZIGBEE_LINKAGE = false;
        } else {
            Constant.SUPPORT_WIFI_ZIGBEE_LINKAGE = true;
        }
        supportWifiZigbeeScene = mAppContext.getResources().getString(
                R.string.supportWifiZigbeeScene);
        if (supportWifiZigbeeScene.equals("false")) {
            Constant.SUPPORT_WIFI_ZIGBEE_SCENE = false;
        } else {
            Constant.SUPPORT_WIFI_ZIGBEE_SCENE = true;
        }

        ApConstant.AP_DEFAULT_SSID = ap_default_ssid;

        ap_other_default_ssid = mAppContext.getResources().getString(
                R.string.ap_other_default_ssid);
        UserApi.init(source, 0);
        ApUtil.initSSID(ap_other_default_ssid);

        long startAutoLoginTimeMillis = System.currentTimeMillis();
        if (UserManage.getInstance(mAppContext).isLogined()) {
            MyLogger.kLog().i("用户登录过，进入首页");
            isActivityVisible = true;
            // The re-login runs on the thread pool so onCreate returns without waiting; it clears
            // TimeCache, then logs in with the stored user name and that user's MD5 password from
            // UserCache.
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    TimeCache.clear(mAppContext);
                    String userName = UserCache.getCurrentUserName(mAppContext);
                    String password = UserCache.getMd5Password(mAppContext, userName);
                    LoginConfig config = new LoginConfig();
                    config.needSaveLastLoginUserName = true;
                    config.startApp = true;
                    LoadUtil.noticeLogin(mAppContext, userName, password, config, LaunchActivity.class.getSimpleName());
                }
            });

            // The countdown runs alongside the login task. With 1000, the first tick after one
            // second drops it to 0 and posts WHAT_ENTER, so MainActivity opens about one second
            // after launch whether or not the login has finished.
            startCountdown(1000);
        } else {
            // Not logged in: after one second, WHAT_TO_LOGIN opens LoginActivity and finishes this
            // screen.
            mHandler.sendEmptyMessageDelayed(WHAT_TO_LOGIN, 1000);
        }
        ViHomeApplication.getInstance().setIsActive(true);
        // Static flags are reset on every launch, since statics live as long as the process and
        // would otherwise keep values from an earlier session.
        MainPresenter.isCheckedUnbindDevice = false;
        LocationPresenter.alreadShowLocationDialog = false;
        jugdeInstall();
        // Measures only the synchronous part of onCreate; the login submitted to the pool is not
        // included.
        MyLogger.kLog().i("Cost " + (System.currentTimeMillis() - startAutoLoginTimeMillis) + "ms");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        MyLogger.kLog().d();
    }

    private void setView(boolean isLaunchUI) {
        rl_launch_ad = (RelativeLayout) findViewById(R.id.rl_launch_ad);
        rl_launch_default = (RelativeLayout) findViewById(R.id.rl_launch_default);

        if (isLaunchUI) {
            iv_launch_ad = (ImageView) findViewById(R.id.iv_launch_ad);
            tv_countdown = (TextView) findViewById(R.id.tv_countdown);
            iv_launch_ad.setOnClickListener(this);
            tv_countdown.setOnClickListener(this);
        } else {
            // 显示默认启动页面
            setADView(false);
        }
    }

    /**
     * Shows the ad layout when isADUI is true and the default layout otherwise; exactly one of the
     * two stays visible.
     */
    private void setADView(boolean isADUI) {
        MyLogger.kLog().d("是否显示广告ui：" + isADUI);
        if (isADUI) {
            rl_launch_ad.setVisibility(View.VISIBLE);
            rl_launch_default.setVisibility(View.GONE);
        } else {
            rl_launch_ad.setVisibility(View.GONE);
            rl_launch_default.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // 启动页面时，不处理返回按钮
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_countdown:
                // The pending tick is removed first so it cannot later reach zero and post a
                // second WHAT_ENTER, which would open MainActivity twice.
                stopCountdown();
                noticeEnterMain();
                break;
            case R.id.iv_launch_ad:
                Context context = mAppContext;
                String userId = UserCache.getCurrentUserId(context);
                ADInfo adInfo = ADCache.getADInfo(context, userId);
                // The cached ADInfo for the current user decides whether a tap does anything; if
                // not, the countdown keeps running.
                if (ADModel.canGotoAD(adInfo)) {
                    MyLogger.kLog().i("用户点击了广告，进入广告页面。");
                    stopCountdown();
                    // MainActivity is started before StoreActivity, so StoreActivity sits on top
                    // and leaving it returns to MainActivity; finish() then removes the splash
                    // from the stack.
                    enterMain(1);
                    Intent gotoAdIntent = new Intent(this, StoreActivity.class);
                    gotoAdIntent.putExtra("adInfo", ADCache.getADInfo(mAppContext, UserCache.getCurrentUserId(mAppContext)));
                    startActivity(gotoAdIntent);
                    finish();
                } else {
                    MyLogger.kLog().w("不处理点击广告事件或者不显示广告");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 启动倒计时广告
     */
    private void startCountdown(int millis) {
        // 先移出上次发的定时消息
        mHandler.removeMessages(WHAT_COUNTDOWN);
        // arg1 carries the time left before this tick, and the handler subtracts 1000. For
        // example, startCountdown(3000) gives ticks at 1 s, 2 s and 3 s, and the third reaches 0
        // and enters.
        Message msg = mHandler.obtainMessage(WHAT_COUNTDOWN);
        msg.arg1 = millis;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Removes only pending ticks; a WHAT_ENTER that was already posted still runs.
        mHandler.removeMessages(WHAT_COUNTDOWN);
    }

    /**
     * 通知进入主页面
     */
    private void noticeEnterMain() {
        // Goes through WHAT_ENTER, where handleMessage checks login state before choosing
        // MainActivity or LoginActivity.
        mHandler.sendEmptyMessage(WHAT_ENTER);
    }

    /**
     * 设置倒计时显示
     */
    private void setCountdownView(int millis) {
        // Integer division truncates, e.g. 2500 ms shows 2; the number fills the launch_countdown
        // format string.
        int seconds = millis / 1000;
        tv_countdown.setText(String.format(
                getString(R.string.launch_countdown), seconds));
    }

    /**
     * 设置启动页背景图片
     */
    private void setLaunchBackgroundImage(ADInfo adInfo) {
        // When showLaunchAD is true, the ad layout is shown at once and the image loads
        // asynchronously into iv_launch_ad; the listener only logs each stage.
        if (ADModel.showLaunchAD(adInfo)) {
            MyLogger.kLog().i("显示广告图片.adInfo:" + adInfo);
            setADView(true);
            ADModel.canGotoAD(adInfo);
            ImageLoader.getInstance().displayImage(adInfo.getImage(),
                    iv_launch_ad, ViHomeApplication.getImageOptions(),
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri,
                                                     View view) {
                            MyLogger.kLog().d("Start to load ad image");
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            MyLogger.kLog().e("Fail to load ad image " + imageUri);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            MyLogger.kLog().i("s:" + imageUri);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                            MyLogger.kLog().w("s:" + imageUri);
                        }
                    });
        } else {
            setADView(false);
            MyLogger.kLog().w("不显示广告图片");
        }
    }

    /**
     * 判断是否为新安装应用
     */
    private void jugdeInstall() {
        // Passes the running version code to ZenlavexUpdateAgent.isInstalled; this runs in
        // onCreate, before onPause stores the version with AppCache.saveAppVersion.
        int currentVersionCode = AppTool
                .getAppVersionCode(getApplicationContext());
        ZenlavexUpdateAgent.isInstalled(getApplicationContext(),
                currentVersionCode);
    }

    /**
     * 进入主页面
     */
    private void enterMain(int what) {
        // Does not finish this activity; each caller calls finish() itself afterwards.
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("bottomTabType", what);

        // The same int goes under every one of these keys, e.g. enterMain(1) sets bottomTabType,
        // gatewayUids, cocoUids, loginResult and loginServerResult all to 1.
        i.putExtra("gatewayUids", what);
        i.putExtra("cocoUids", what);
        i.putExtra("loginResult", what);
        i.putExtra("loginServerResult", what);
        i.putExtra("startApp", true);
        i.putExtra("toMainSource", LaunchActivity.class.getSimpleName());
        startActivity(i);
        MyLogger.commLog().d("enterMain()-cost " + (System.currentTimeMillis() - mStartTime) + "ms");
    }

    /**
     * 进入登录页面
     */
    private void toLoginActivity(boolean isFinish) {
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("login_entry", "GuideActivity");
        i.putExtra("launch", true);
        i.putExtra("toMainSource", LaunchActivity.class.getSimpleName());
        startActivity(i);
        // Must follow startActivity to take effect; login_enter is used for both the incoming and
        // the outgoing animation.
        overridePendingTransition(R.anim.login_enter, R.anim.login_enter);
        // WHAT_TO_LOGIN passes false and then calls finish() itself, while WHAT_ENTER passes true,
        // so both paths leave this activity finished.
        if (isFinish) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
        // Stores the current app version each time the splash leaves the foreground.
        AppCache.saveAppVersion(mAppContext);
        MyLogger.kLog().d();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyLogger.kLog().d();
        if (mHandler != null) {
            // Drops every pending tick and every WHAT_ENTER or WHAT_TO_LOGIN message, so none can
            // start another activity after this one is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Built with no Looper argument while this activity is constructed on the main thread, so
     * every message is handled on the UI thread. As an inner class, it keeps a reference to this
     * activity while messages are pending.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ENTER: {
                    // Login state is read when the message runs, not when the countdown began.
                    if (UserManage.getInstance(mAppContext).isLogined()) {
                        enterMain(1);
                        finish();
                    } else {
                        MyLogger.kLog().d("用户没有登录，跳转到登录页面");
                        toLoginActivity(true);
                    }
                }
                break;
                case WHAT_COUNTDOWN: {
                    int millis = msg.arg1;
                    millis -= 1000;
                    // Worked case: arg1 1000 becomes 0, so the countdown stops and entering
                    // begins; arg1 2000 becomes 1000, so another tick is posted one second later.
                    if (millis <= 0) {
                        stopCountdown();
                        noticeEnterMain();
                    } else {
                        startCountdown(millis);
                    }
                }
                break;
                case WHAT_TO_LOGIN: {
                    toLoginActivity(false);
                    finish();
                }
                break;
                case WHAT_FINISH_ACTIVITY:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
