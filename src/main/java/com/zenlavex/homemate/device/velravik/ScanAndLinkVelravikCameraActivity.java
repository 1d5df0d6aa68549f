/*
 * Adds one or more Velravik cameras found on the local network, racing a 60-second countdown
 * driven by the single `handler`. A token request goes out through `DeviceApi`, and its result
 * arrives in `onResultReturn`. From there, SDK and `DeviceUnbind`/`DeviceBind` callbacks chain
 * into one another: login, LAN search, add-state check, product-code lookup, unbind, bind, then
 * the Velravik `addDevice` call. Every retry reads `countdownTime` and stops once it reaches zero.
 * The tick compares the shared `canAddDeviceStates` and `addSuccessDeviceIds` lists to decide when
 * to leave. On leaving it opens the device setting page, the add-failure page, or a timeout
 * dialog.
 */
package com.zenlavex.homemate.device.velravik;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.AirLink;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.entity.DeviceOtherInfo;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.velravik.VelravikGetTokenBean;
import com.zenlavex.homemate.sharedPreferences.WifiCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 小欧摄像头，添加类.
 */
public class ScanAndLinkVelravikCameraActivity extends BaseActivity implements BaseResultListener {
    private final static String TAG = ScanAndLinkVelravikCameraActivity.class.getSimpleName();
    private WifiManager wifimanager;
    /**
     * Set by `onPause` and cleared by `onResume`. Together with `pendingTimeout`, it holds back
     * the timeout dialog while the page is in the background and shows it on return.
     */
    private boolean isPaused = false;
    private boolean pendingTimeout = false;
    /**
     * Read from the launching intent in `onCreate`. They are written to `WifiCache` only when
     * leaving for the device setting page.
     */
    private String ssid, password;
    private TextView tip_tv;
    private TextView time_tv;
    private ImageView deviceSearchImageView;
    private Button button;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN:
                    Log.d(TAG, "countdownTime:" + countdownTime);
                    // Post-decrement: the test sees the old value, and the tip shows the new one.
                    // Starting at 60, the immediate first tick shows 59. Ticks with values 60 down
                    // to 1 pass, showing 59 down to 0. The 61st tick, about 60 s later, takes the
                    // else branch. Retries elsewhere check `countdownTime > 0`, so they stop once
                    // the tip reads 0.
                    if (countdownTime-- > 0) {//60秒内搜索设备
                        tip_tv.setText(getString(R.string.connecting_velravik_camera_tips, "" + countdownTime));
                        // Leaves early only when every device the server reported as addable has
                        // been added to the Velravik account. With 2 addable and 1 added, ticking
                        // continues and the timeout branch handles the partial result.
                        if (canAddDeviceStates != null && addSuccessDeviceIds != null && canAddDeviceStates.size() > 0
                                && addSuccessDeviceIds.size() > 0 && canAddDeviceStates.size() == addSuccessDeviceIds.size()) {//如果可添加设备列表和添加成功设备列表大小都不为空，并且可添加设备列表大小=添加成功设备列表大小
                            directDeviceSetting(addSuccessDeviceIds);
                            // Nulling the handler skips the reschedule just below.
                            // `directDeviceSetting` has already removed the queued COUNTDOWN and
                            // finished the activity.
                            handler = null;
                        }
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);
                        }
                    }
                    //1分钟倒计时结束
                    else {
                        stopAnim();// 1分钟倒计时结束，停止动画
                        // Any successfully added device takes priority, even when only part of the
                        // addable devices got in. The failure page is used only when nothing was
                        // added and the server reported at least one device that cannot be added.
                        if (addSuccessDeviceIds != null && addSuccessDeviceIds.size() > 0) {//已绑定成功设备列表不为空
                            directDeviceSetting(addSuccessDeviceIds);
                        } else if (cannotAddDeviceStates != null && cannotAddDeviceStates.size() > 0) {//不可绑定设备列表不为空
                            Intent intent = new Intent(ScanAndLinkVelravikCameraActivity.this, VelravikAddDeviceFailActivity.class);
                            // The failure page receives the not-addable states and the access
                            // token under these extra keys.
                            intent.putExtra("cannot_add_device_list", (Serializable) cannotAddDeviceStates);
                            intent.putExtra("accessToken_key", globalAccessToken);
                            startActivity(intent);
                            handler.removeMessages(COUNTDOWN);
                            finish();
                        } else {
                            // Nothing was added and nothing was rejected, for example when no
                            // camera was ever found. This shows the timeout dialog, or defers it
                            // while paused.
                            timeout();
                        }
                    }
                    break;
            }
        }
    };
    private static final int COUNTDOWN = 1;
    /**
     * Intent extra keys under which the caller passes the Wi-Fi SSID and password used for this
     * flow.
     */
    public static final String SSID_KEY = "ssid_key";
    public static final String PASSWORD_KEY = "password_key";
    private int countdownTime = 60;//1分钟搜索设备
    /**
     * Camera id from the launching intent. When it is null, every device found on the LAN is a
     * candidate; otherwise only the device with this exact id is.
     */
    private String velravikAddDeviceId;
    /**
     * Kept after the token arrives so that login retries and bind calls can reuse the token
     * without fetching it again.
     */
    private String globalAccessToken, globaltokenSecret;
    /**
     * Filled only by a successful Velravik `addDevice`. It is replaced by an empty list at the
     * start of every search round.
     */
    private List<String> addSuccessDeviceIds;
    private DeviceBind deviceBind;
    private DeviceUnbind deviceUnbind;
    private List<String> allDeviceIds;
    /**
     * Split from the server's add-state reply: entries with `AddType.NO_ADDED` go into
     * `canAddDeviceStates`, and all others go into `cannotAddDeviceStates`. Both lists are
     * recreated on each add-state request.
     */
    private List<DeviceAddState> canAddDeviceStates;
    private List<DeviceAddState> cannotAddDeviceStates;
    private DeviceUnbind deviceUnBindNotNeedBind;
    /**
     * Maps device id to the server's extra info. It is filled before any unbind is scheduled, so
     * the unbind and bind callbacks can look up each device's product code by uid.
     */
    private ConcurrentHashMap<String, DeviceOtherInfo> mDeviceOtherInfos = new ConcurrentHashMap<>();
    /**
     * Multiplier for the 2 s spacing between scheduled unbinds. It keeps counting across search
     * rounds, so a second round with two devices schedules them at 4 s and 6 s.
     */
    private int delayIndex = 0;

    /**
     * 直接跳转到设置页面
     */
    private void directDeviceSetting(List<String> addSuccessDeviceIds) {
        // The Wi-Fi credentials are stored only on this success path, not on the failure or
        // timeout paths.
        WifiCache.savePassword(this, ssid, password);
        List<Object> devices = new LinkedList<>();
        DeviceDao deviceDao = new DeviceDao();
        for (int i = 0; i < addSuccessDeviceIds.size(); i++) {
            List<?> tempDevices = deviceDao.selAllDevices(addSuccessDeviceIds.get(i));
            Object device = tempDevices.get(0);
            devices.add(device);
        }
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("deviceType", R.string.xiao_ou_camera);
        intent.putExtra("add_success_device_list", (Serializable) devices);
        startActivity(intent);
        handler.removeMessages(COUNTDOWN);
        finish();
    }

    /**
     * Flow: fetch a Velravik access token, log in with it, search the LAN, ask which found devices
     * can be added, and fetch their product codes. Then each device is unbound, bound and added to
     * the Velravik account. The countdown starts first, so the 60 s covers the whole chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vicenter_bind_activity);
        button = (Button) findViewById(R.id.cancelButton);
        button.setOnClickListener(this);
        deviceSearchImageView = (ImageView) findViewById(R.id.deviceSearchImageView);
        button.setOnClickListener(this);
        tip_tv = (TextView) findViewById(R.id.tipsTextView);
        time_tv = (TextView) findViewById(R.id.countDownTextView);
        time_tv.setVisibility(View.VISIBLE);
        tip_tv.setText(getString(R.string.connecting_velravik_camera_tips, "" + countdownTime));
        button.setText(R.string.cancel);


        // `getExtras()` is dereferenced directly, so the launching intent must carry extras.
        ssid = getIntent().getExtras().getString(SSID_KEY);
        password = getIntent().getExtras().getString(PASSWORD_KEY);
        wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        startAnim();
        // Must run before the token request, because `checkDeviceModelIds` and the add step call
        // the `DeviceUnbind` objects created here.
        initBind();
        velravikAddDeviceId = getIntent().getStringExtra("velravik_camera_deviceid_key");
        handler.sendEmptyMessage(COUNTDOWN);
        getVelravikAccessToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (pendingTimeout) {
            pendingTimeout = false;
            timeout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Starts one search round. Replacing both id lists means devices added in an earlier round are
     * no longer counted by the countdown tick.
     */
    private void searchVelravikDevice() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        addSuccessDeviceIds = new ArrayList<>();
        allDeviceIds = new ArrayList<>();
        Connection.searchLanDevice(0, DeviceType.ALL, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                if (isFinishingOrDestroyed()) return;
                // Only replies to the `searchLanDevice` command are handled; any other command
                // result is ignored and starts no retry.
                if (result.getRequestCommand() == DeviceCmd.searchLanDevice) {
                    SearchLanDeviceResult searchDevice = (SearchLanDeviceResult) result;
                    if (searchDevice.getLanDeviceList() != null && searchDevice.getLanDeviceList().size() > 0) {
                        for (int i = 0; i < searchDevice.getLanDeviceList().size(); i++) {
                            if (velravikAddDeviceId == null) {//如果扫描的二维码不含摄像头id，默认所有都添加
                                allDeviceIds.add(searchDevice.getLanDeviceList().get(i).getDeviceId());
                            } else {//如果扫码输入摄像头id，且id和已扫描的摄像头id相同，则绑定该id，其他的摄像头id不绑定
                                if (velravikAddDeviceId.equals(searchDevice.getLanDeviceList().get(i).getDeviceId())) {
                                    allDeviceIds.add(searchDevice.getLanDeviceList().get(i).getDeviceId());
                                }
                            }
                        }
                        // The list can be empty when a camera id was given but not found among the
                        // LAN devices. It is still sent to the add-state check.
                        checkDeviceAddState(allDeviceIds);
                    } else {//未搜索到设备，倒计时内继续搜索
                        // An empty search result schedules another round 5 s later, as long as
                        // time remains.
                        if (countdownTime > 0) {
                            handerSearchDevice();
                        }
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult result, int errorCode) {
                if (isFinishingOrDestroyed()) return;
                if (countdownTime > 0) {
                    handerSearchDevice();
                }
            }
        });
    }

    /**
     * Schedules a new search round after 5 s. It is used as the common retry path by the search,
     * add-state and product-code steps.
     */
    private void handerSearchDevice() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchVelravikDevice();
            }
        }, 5000);
    }

    private void checkDeviceAddState(List<String> allDeviceIds) {
        if (isFinishingOrDestroyed()) return;//页面已结束，直接返回
        canAddDeviceStates = new ArrayList<>();
        cannotAddDeviceStates = new ArrayList<>();
        // Asks the server about all collected ids in one request, with the page size set to the
        // number of ids.
        Velravik.getSession().getDeviceAddState(0, allDeviceIds, 1, allDeviceIds.size(), new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                if (isFinishingOrDestroyed()) return;
                GetDeviceAddStateResult getDeviceAddStateResult = (GetDeviceAddStateResult) result;
                List<DeviceAddState> deviceStates = getDeviceAddStateResult.getDeviceState();
                for (int i = 0; i < deviceStates.size(); i++) {
                    // Only devices not yet added anywhere are considered addable. Every other
                    // state counts toward the failure page at timeout.
                    if (AddType.NO_ADDED == deviceStates.get(i).getAddType()) {
                        MyLogger.wlog().i("可添加的小欧设备id=" + deviceStates.get(i).getDeviceId());
                        canAddDeviceStates.add(deviceStates.get(i));
                    } else {
                        cannotAddDeviceStates.add(deviceStates.get(i));
                    }
                }
                // With no addable device, the flow goes back to searching rather than ending,
                // until the countdown stops the retries.
                if (canAddDeviceStates != null && canAddDeviceStates.size() > 0) {
                    checkDeviceModelIds(canAddDeviceStates);
                } else {
                    if (countdownTime > 0) {
                        handerSearchDevice();
                    }
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (isFinishingOrDestroyed()) return;
                if (countdownTime > 0) {
                    handerSearchDevice();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (isFinishingOrDestroyed()) return;//页面已结束，直接返回
                if (countdownTime > 0) {
                    handerSearchDevice();
                }
            }
        });
    }

    /**
     * Collects the addable ids, fetches their extra info, caches it by id, and then schedules one
     * unbind per device 2 s apart. For example, three devices in the first round unbind at 0 ms,
     * 2000 ms and 4000 ms.
     */
    private void checkDeviceModelIds(List<DeviceAddState> canAddDeviceStates) {
        List<String> deviceIds = new ArrayList<>();
        for (int i = 0; i < canAddDeviceStates.size(); i++) {
            deviceIds.add(canAddDeviceStates.get(i).getDeviceId());
        }
        Velravik.getSession().getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {

                // An exception while reading the reply is only printed. No unbind is scheduled and
                // no retry follows, so the countdown runs out into its end-of-time branch.
                try {
                    GetDeviceOtherInfoResult getDeviceOtherInfoResult = (GetDeviceOtherInfoResult) result;
                    final List<DeviceOtherInfo> deviceOtherInfos = getDeviceOtherInfoResult.getDeviceOtherInfos();
                    for (DeviceOtherInfo info : deviceOtherInfos) {
                        mDeviceOtherInfos.put(info.getDeviceId(), info);
                    }
                    for (int i = 0; i < deviceOtherInfos.size(); i++) {
                        final int deviceIdIndex = i;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The index is copied into a final local so that each runnable
                                // unbinds its own device. A successful unbind then triggers the
                                // bind in `onUnbindResult`.
                                deviceUnbind.unBind(ScanAndLinkVelravikCameraActivity.this, deviceOtherInfos.get(deviceIdIndex).getDeviceId());
                            }
                        }, delayIndex * 2000);
                        delayIndex++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                if (isFinishingOrDestroyed()) return;
                if (countdownTime > 0) {
                    handerSearchDevice();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                if (isFinishingOrDestroyed()) return;//页面已结束，直接返回
                if (countdownTime > 0) {//倒计时未结束则重新搜索
                    handerSearchDevice();
                }
            }
        });
    }

    /**
     * 添加小欧设备
     *
     * @param deviceId
     */
    private void addVelravikDevice(final String deviceId, String deviceName) {
        // This is the last step for a device. Success records the id for the countdown tick.
        // Failure undoes the earlier binding through `deviceUnBindNotNeedBind` and adds nothing to
        // the lists, so that device is never counted.
        Velravik.getSession().addDevice(0, deviceId, deviceName, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // As soon as this list reaches the same size as `canAddDeviceStates`, the next
                // tick leaves early for the setting page.
                addSuccessDeviceIds.add(deviceId);
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 成功");
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                deviceUnBindNotNeedBind.unBind(ScanAndLinkVelravikCameraActivity.this, deviceId);
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 失败");
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                deviceUnBindNotNeedBind.unBind(ScanAndLinkVelravikCameraActivity.this, deviceId);
                MyLogger.kLog().i("绑定小欧摄像头到大拿服务器：" + deviceId + " 失败");
            }
        });
    }

    private void startAnim() {
        if (deviceSearchImageView != null) {
            // The rotation plays until `stopAnim` clears it at the end of the countdown.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            deviceSearchImageView.startAnimation(anim);
        }
    }

    private void stopAnim() {
        if (deviceSearchImageView != null) {
            deviceSearchImageView.clearAnimation();
        }
    }

    /**
     * While paused, only `pendingTimeout` is set, and `onResume` calls this method again.
     * Otherwise a one-button dialog is shown; confirming it logs a stat event and finishes the
     * page.
     */
    private void timeout() {
        if (isPaused) {
            pendingTimeout = true;
            return;
        }
        DialogFragmentOneButton dialogFragmentOneButton = new DialogFragmentOneButton();
        dialogFragmentOneButton.setButtonText(getString(R.string.confirm));
        dialogFragmentOneButton.setTitle(getString(R.string.ap_bind_connect_fail_title));
        dialogFragmentOneButton.setContent(getString(R.string.connecting_velravik_camera_timeout_tips));
        dialogFragmentOneButton
                .setOnButtonClickListener(new DialogFragmentOneButton.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View view) {
                        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_AddCoCo_BeingAdded_Confirm_PsdError), null);
                        finish();
                    }
                });
        dialogFragmentOneButton.show(getFragmentManager(), "");
    }

    /**
     * Creates three callback objects. `deviceUnbind` leads into `deviceBind` on success, and
     * `deviceBind` leads into `addVelravikDevice`. Each failed unbind or bind is retried after 2 s
     * while time remains.
     */
    private void initBind() {
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(final String uid, int serial, int result) {
                Log.d(TAG, "onBindResult result:" + result);
                // The bind is stopped before the finishing check, so it is stopped even when the
                // page is already closing.
                stopBind();
                if (isFinishingOrDestroyed()) return;//页面已结束，直接返回
                if (result == 0) {
                    Log.i(TAG, uid + "绑定365成功");
                    // Bound locally; now add the device to the Velravik account under the camera
                    // name.
                    addVelravikDevice(uid, getString(R.string.xiao_ou_camera));
                } else {
                    if (countdownTime > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry calls `bindCamera` on this same `DeviceBind`, so its
                                // result comes back into this method again. The product code comes
                                // from `mDeviceOtherInfos`.
                                bindCamera(mAppContext, uid, userName, "", 3, mDeviceOtherInfos.get(uid).getProductCode(), globalAccessToken);
                            }
                        }, 2000);
                    }
                }
            }
        };
        deviceUnbind = new DeviceUnbind() {

            @Override
            public void onUnbindResult(final String uid, int serial, int result) {
                if (isFinishingOrDestroyed()) return;//页面已结束，直接返回
                if (result == 0) {
                    // A successful unbind is followed directly by the bind, using the product code
                    // cached for this uid in `checkDeviceModelIds`.
                    deviceBind.bindCamera(mAppContext, uid, userName, "", 3, mDeviceOtherInfos.get(uid).getProductCode(), globalAccessToken);
                    Log.i(TAG, uid + "解绑365成功");
                } else {
                    if (countdownTime > 0) {//解绑失败，倒计时内继续重试解绑
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Retries through this same `DeviceUnbind`, so the retry's result
                                // also arrives in this method.
                                unBind(mAppContext, uid);
                            }
                        }, 2000);
                    }
                }
            }
        };

        // Overrides no callbacks. It only releases a device after a failed Velravik add, and its
        // result is ignored.
        deviceUnBindNotNeedBind = new DeviceUnbind() {
        };
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Cancel only finishes the page. `onDestroy` then drops the queued ticks and retries.
            case R.id.cancelButton:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages and callbacks and dropping the handler stops the
        // per-second tick and queued runnables once the page is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
        // `AirLink.stop()` is called after the handler is cleared and the superclass has run.
        AirLink.stop();
    }


    /**
     * On success the LAN search begins. Either kind of failure retries through
     * `delayLoginWithAccessToken`, which uses the stored global token pair.
     */
    private void loginByAccessToken(String access_token, String tokenSecret) {
        Session.loginWithTokenAuth(0, access_token, tokenSecret, AppType.ANDROID, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                MyLogger.jLog().d("loginByAccessToken:onSuccess");
                searchVelravikDevice();
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                delayLoginWithAccessToken();
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                delayLoginWithAccessToken();
            }
        });
    }

    private void delayLoginWithAccessToken() {
        if (isFinishingOrDestroyed()) return;//页面已结束，直接返回
        // Login retries repeat every 2 s while the countdown is above zero and the page is alive.
        if (countdownTime > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginByAccessToken(globalAccessToken, globaltokenSecret);
                }
            }, 2000);
        }
    }

    private void getVelravikAccessToken() {
        // The activity passes itself as the listener, so the reply arrives in `onResultReturn`.
        DeviceApi.velravikGetAccessToken(this);
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        if (isFinishingOrDestroyed()) return;//页面已结束，直接返回
        // A reply that arrives after the countdown has ended is ignored.
        if (countdownTime > 0) {
            if (event.isSuccess()) {//成功则使用token登录
                VelravikGetTokenEvent velravikGetTokenEvent = (VelravikGetTokenEvent) event;
                VelravikGetTokenBean tokenBean = velravikGetTokenEvent.getVelravikGetTokenBean();
                // The token bean is saved before its fields are checked. When the token or secret
                // is null, the chain stops here, and the countdown later ends in the timeout
                // branch.
                VelravikSharePreference.setVelravikAccessToken(mContext, tokenBean, userId);
                if (tokenBean != null && tokenBean.getAccessToken() != null && tokenBean.getTokenSecret() != null) {
                    globalAccessToken = tokenBean.getAccessToken();
                    globaltokenSecret = tokenBean.getTokenSecret();
                    loginByAccessToken(tokenBean.getAccessToken(), tokenBean.getTokenSecret());
                }
            } else {//失败则重新尝试获取
                if (countdownTime > 0) {
                    // A failed token request is retried at once, with no delay, for as long as
                    // time remains.
                    getVelravikAccessToken();
                }
            }
        }
    }
}
