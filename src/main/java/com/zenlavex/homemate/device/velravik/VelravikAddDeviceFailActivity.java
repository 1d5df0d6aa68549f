/*
 * Shows devices that could not be added and lets the user search the LAN again or retry adding one
 * device. At start the list and access token come from the intent. searchUserNameByAccessToken
 * splits the states into devices added by others, whose owner values are sent to DeviceApi to
 * resolve user names, and all others; onResultReturn merges the reply and fills the adapter. The
 * refresh icon runs a LAN search, then checkDeviceAddState, then the name lookup again. Tapping a
 * device runs getDeviceOtherInfo, unbind, bindCamera, addVelravikDevice and finally opens
 * DeviceSettingActivity. Login errors record velravikLoginType and call getUerInfo, and the login
 * callbacks resume the request through loginAgainOperate.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.SearchLanDeviceResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.entity.DeviceOtherInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikSearchUserNameEvent;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.velravik.VelravikAccessTokenUserNameBean;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VelravikAddDeviceFailActivity extends VelravikNeedLoginBaseActivity {
    /**
     * 重新检查接口
     */
    private static final int VELRAVIK_LOGIN_CHECKDEVICESTATE = 1;

    /**
     * 添加设备
     */
    private static final int VELRAVIK_LOGIN_ADDDEVICE = 2;

    /**
     * 添加设备失败的消息
     */
    private static final int MSG_ADD_DEVICE_FAIL = 6;
    private TextView tv_find_no_device_tips;
    private ImageView iv_refresh;
    private TextView tv_finish;
    private PullRefreshView prfv_deivice_list;

    private PullListMaskController mViewController;
    /**
     * 不能添加的设备列表对象
     */
    private List<DeviceAddState> cannotAddDeviceStates = new ArrayList<>();
    private VelravikDeviceListAdapter mVelravikDeviceListAdapter;
    private VelravikDeviceListAdapter.AddDeviceClickListener mAddDeviceClickListener;

    /**
     * 设备的其他信息，解绑和绑定时需要用到设备ID和productCode
     */
    private DeviceOtherInfo mDeviceOtherInfo;
    /**
     * 设备bind类对象
     */
    private DeviceBind deviceBind;
    /**
     * 解绑obj
     */
    private DeviceUnbind deviceUnbind;

    /**
     * An anonymous DeviceUnbind with no overridden callback. It only releases a device after
     * addDevice fails, so its result never starts another bind the way deviceUnbind's does.
     */
    private DeviceUnbind deviceUnBindNotBind;
    /**
     * 局域网内搜索到的所有设备ID
     */
    private List<String> allDeviceIds;
    /**
     * Tells loginAgainOperate() which request to resume after a re-login. Any value other than
     * VELRAVIK_LOGIN_ADDDEVICE rechecks the add state.
     */
    private int velravikLoginType = -1;
    private String addDeviceId;//重新登录后再次添加时使用的设备ID

    /**
     * Every message first dismisses the loading dialog; only MSG_ADD_DEVICE_FAIL also shows a
     * toast. SDK failure callbacks report through this handler rather than touching the UI
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                case MSG_ADD_DEVICE_FAIL:
                    ToastUtil.showToast(R.string.device_add_fail);
                    break;
            }
        }
    };
    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_add_device_fail);
        tv_find_no_device_tips = findViewById(R.id.tv_find_no_device_tips);
        iv_refresh = findViewById(R.id.iv_refresh);
        tv_finish = findViewById(R.id.tv_finish);
        prfv_deivice_list = findViewById(R.id.prfv_deivice_list);
        ErrorMaskView maskView = findViewById(R.id.maskView);
        mViewController = new PullListMaskController(prfv_deivice_list, maskView);
        initData();
        initLoginVelravikCallBack();
    }

    private void initData() {
        // If the intent list is null or empty, searchUserNameByAccessToken returns without
        // dismissing this dialog.
        showDialogNow();
        allDeviceIds = new ArrayList<>();
        initAddDeviceListener();
        // The adapter gets the initial empty list; the list it displays is set later through
        // changeData, because the intent list is only read below.
        mVelravikDeviceListAdapter = new VelravikDeviceListAdapter(this, cannotAddDeviceStates, mAddDeviceClickListener);
        prfv_deivice_list.setAdapter(mVelravikDeviceListAdapter);
        mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
        initBind();
        iv_refresh.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        // Unchecked cast; the extra may be null, and checkDeviceAddState then creates a new list.
        cannotAddDeviceStates = (List<DeviceAddState>) getIntent().getSerializableExtra("cannot_add_device_list");
        // Also passed to bindCamera when a device is rebound.
        globalAccessToken = getIntent().getStringExtra("accessToken_key");
        searchUserNameByAccessToken();
    }

    private void initLoginVelravikCallBack() {
        // All three outcomes, failures included, resume the pending request. Repeats are limited
        // by the loginCount < 2 checks in the failure handlers.
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                loginAgainOperate();
            }

            @Override
            public void loginVelravikSuccess() {
                loginAgainOperate();
            }

            @Override
            public void loginVelravikFail() {
                loginAgainOperate();
            }
        };
    }

    private void loginAgainOperate() {
        // velravikLoginType starts at -1, so any re-login not started by addVelravikDevice
        // rechecks the add state.
        if (velravikLoginType == VELRAVIK_LOGIN_ADDDEVICE) {
            addVelravikDevice(addDeviceId);
        } else {
            checkDeviceAddState(allDeviceIds);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                finish();
                break;
            case R.id.iv_refresh:
                refresh();
                // The spin is cleared on each path that ends the refresh: an empty search result,
                // a failure, or a finished name lookup.
                Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_0_to_360);
                iv_refresh.startAnimation(loadAnimation);
                break;
            default:
                break;
        }

    }

    /**
     * 发现设备
     */
    private void refresh() {
        // Results for other commands are ignored. An empty or null device list only stops the
        // animation and leaves allDeviceIds and the shown list unchanged.
        Connection.searchLanDevice(0, DeviceType.ALL, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                if (deviceResult.getRequestCommand() == DeviceCmd.searchLanDevice) {
                    SearchLanDeviceResult searchLanDeviceResult = (SearchLanDeviceResult) deviceResult;
                    if (searchLanDeviceResult.getLanDeviceList() != null && searchLanDeviceResult.getLanDeviceList().size() > 0) {
                        // Empties the field in place so that loginAgainOperate later sees the
                        // same, refreshed list.
                        allDeviceIds.removeAll(allDeviceIds);
                        for (int index = 0; index < searchLanDeviceResult.getLanDeviceList().size(); index++) {
                            String mDeviceId = searchLanDeviceResult.getLanDeviceList().get(index).getDeviceId();
                            allDeviceIds.add(mDeviceId);
                        }
                        //搜到设备列表，则接着获取添加状态
                        checkDeviceAddState(allDeviceIds);
                    } else {
                        iv_refresh.clearAnimation();
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int i) {
                // A search failure only stops the spin; no message is shown.
                iv_refresh.clearAnimation();
            }
        });

    }

    private void checkDeviceAddState(List<String> allDeviceIds) {
        // All found IDs are sent in one request. On success the full returned state list replaces
        // the contents of cannotAddDeviceStates, and owner names are then looked up again.
        Velravik.getSession().getDeviceAddState(0, allDeviceIds, 1, allDeviceIds.size(), new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                List<DeviceAddState> mCanAddStates = ((GetDeviceAddStateResult) platformResult).getDeviceState();
                if (cannotAddDeviceStates == null) {
                    cannotAddDeviceStates = new ArrayList<>();
                }
                cannotAddDeviceStates.removeAll(cannotAddDeviceStates);
                cannotAddDeviceStates.addAll(mCanAddStates);
                //重新检查之后，还需要接着搜索被其他人添加过的设备用户名
                searchUserNameByAccessToken();
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                // Code 1005 is handled like a login-state error. Starting from loginCount 0, the
                // first two such failures each trigger getUerInfo and raise the count to 1 and
                // then 2; the third only stops the animation.
                if (i == 1005 && loginCount < 2) {
                    velravikLoginType = VELRAVIK_LOGIN_CHECKDEVICESTATE;
                    getUerInfo();
                    loginCount++;
                } else {
                    iv_refresh.clearAnimation();
                }

            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                // The cast below is only reached once the exception type has been checked to be
                // client.
                if (e.getType() == HttpException.ExceptionType.client) {
                    if (((HttpClientException) e).getExceptionType() == HttpClientException.ClientException.LoginStatusError
                            && loginCount < 2) {
                        velravikLoginType = VELRAVIK_LOGIN_CHECKDEVICESTATE;
                        getUerInfo();
                        loginCount++;
                    } else {
                        iv_refresh.clearAnimation();
                    }
                } else {
                    iv_refresh.clearAnimation();
                }
            }
        });
    }

    /**
     * Holds the owner values of devices added by others; they are sent to DeviceApi as access
     * tokens.
     */
    private List<String> accessTokenList = new ArrayList<>();

    /**
     * Starts with the states not added by others. Once names are resolved, the added-by-other
     * states are appended and this becomes the list shown.
     */
    private List<DeviceAddState> hadUserNameDeviceStates = new ArrayList<>();

    /**
     * Keyed by owner value. If two devices share one owner, only the last state stays in the map,
     * but the owner value appears twice in accessTokenList.
     */
    private Map<String, DeviceAddState> addByOtherDeviceStateMap = new ConcurrentHashMap<>();

    private void searchUserNameByAccessToken() {
        // All three collections are reset so that repeated calls after each recheck do not pile up
        // entries.
        accessTokenList.removeAll(accessTokenList);
        addByOtherDeviceStateMap.clear();
        hadUserNameDeviceStates.removeAll(hadUserNameDeviceStates);
        if (cannotAddDeviceStates != null && cannotAddDeviceStates.size() > 0) {
            for (int cannotAddDeviceIndex = 0; cannotAddDeviceIndex < cannotAddDeviceStates.size(); cannotAddDeviceIndex++) {
                //找出正常的设备和被别人添加的设备
                if (cannotAddDeviceStates.get(cannotAddDeviceIndex).getAddType() == AddType.ADDED_BY_OTHER) {
                    accessTokenList.add(cannotAddDeviceStates.get(cannotAddDeviceIndex).getOwnerName());
                    addByOtherDeviceStateMap.put(cannotAddDeviceStates.get(cannotAddDeviceIndex).getOwnerName(), cannotAddDeviceStates.get(cannotAddDeviceIndex));
                } else {
                    hadUserNameDeviceStates.add(cannotAddDeviceStates.get(cannotAddDeviceIndex));
                }
            }
            //需要查找是谁添加过
            if (accessTokenList != null && accessTokenList.size() > 0) {
                //根据accessToken查询用户名
                DeviceApi.velravikSearchUserName(accessTokenList, this);
            } else {
                // With no owners to resolve, the list is shown as it is and loading ends here.
                iv_refresh.clearAnimation();
                mVelravikDeviceListAdapter.changeData(cannotAddDeviceStates);
                dismissDialog();
            }
        }
    }

    private void initAddDeviceListener() {
        mAddDeviceClickListener = new VelravikDeviceListAdapter.AddDeviceClickListener() {
            @Override
            public void addDevice(String device) {
                showDialog();
                // The dialog is dismissed through mHandler on any failure, or by addVelravikDevice
                // when the add succeeds.
                checkDeviceModelId(device);
            }
        };
    }

    private void checkDeviceModelId(String deviceToken) {
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceToken);
        Velravik.getSession().getDeviceOtherInfo(0, deviceIds, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                List<DeviceOtherInfo> deviceOtherInfoList = ((GetDeviceOtherInfoResult) platformResult).getDeviceOtherInfos();
                if (deviceOtherInfoList != null && !deviceOtherInfoList.isEmpty()) {
                    // Only the first entry is used. It is kept because onUnbindResult later reads
                    // its product code for bindCamera.
                    mDeviceOtherInfo = deviceOtherInfoList.get(0);
                    // The device is unbound first; the bind starts in deviceUnbind's callback once
                    // the unbind returns code 0.
                    deviceUnbind.unBind(VelravikAddDeviceFailActivity.this,
                            mDeviceOtherInfo.getDeviceId());
                } else {
                    mHandler.sendEmptyMessage(MSG_ADD_DEVICE_FAIL);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int i) {
                mHandler.sendEmptyMessage(MSG_ADD_DEVICE_FAIL);
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                mHandler.sendEmptyMessage(MSG_ADD_DEVICE_FAIL);
            }
        });
    }

    private void addVelravikDevice(String deviceToken) {
        // Kept so that a re-login can call addVelravikDevice() again with the same id.
        addDeviceId = deviceToken;
        Velravik.getSession().addDevice(0, deviceToken, getResources().getString(R.string.xiao_ou_camera),
                null, new PlatformResultHandler() {
                    @Override
                    public void onSuccess(PlatformResult platformResult) {
                        dismissDialog();
                        // get(0) needs a local device row for deviceToken; an empty result throws
                        // IndexOutOfBoundsException.
                        Device mDevice = new DeviceDao().selAllDevices(deviceToken).get(0);
                        List<Device> mDeviceList = new LinkedList<>();
                        mDeviceList.add(mDevice);
                        //成功添加设备后，进入设备设置页面
                        Intent intent = new Intent(VelravikAddDeviceFailActivity.this, DeviceSettingActivity.class);
                        // Passes the string resource ID, an int, rather than the text.
                        intent.putExtra("deviceType", R.string.xiao_ou_camera);
                        // The cast selects putExtra(String, Serializable); LinkedList implements
                        // Serializable.
                        intent.putExtra("add_success_device_list", (Serializable) mDeviceList);
                        VelravikAddDeviceFailActivity.this.startActivity(intent);
                        // Closes this screen once the settings screen has been started.
                        finish();

                    }

                    @Override
                    public void onCommandExecFailure(PlatformResult platformResult, int i) {
                        if (i == 1005 && loginCount < 2) {
                            // Marks the add so that loginAgainOperate calls addVelravikDevice
                            // again with addDeviceId.
                            velravikLoginType = VELRAVIK_LOGIN_ADDDEVICE;
                            getUerInfo();
                            loginCount++;
                        } else {
                            dismissDialog();
                            MyLogger.jLog().d("addDevice onCommandExecFailure unbind");
                            // Uses deviceUnBindNotBind because deviceUnbind's callback would start
                            // bindCamera again.
                            deviceUnBindNotBind.unBind(VelravikAddDeviceFailActivity.this,
                                    deviceToken);
                            // Removing the pending failure message first leaves at most one queued
                            // failure toast.
                            mHandler.removeMessages(MSG_ADD_DEVICE_FAIL);
                            mHandler.sendEmptyMessage(MSG_ADD_DEVICE_FAIL);
                        }

                    }

                    @Override
                    public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                        // Because && short-circuits, the HttpClientException cast is only
                        // evaluated for client exceptions.
                        if (e.getType() == HttpException.ExceptionType.client
                                && ((HttpClientException) e).getExceptionType() == HttpClientException.ClientException.LoginStatusError
                                && loginCount < 2) {
                            velravikLoginType = VELRAVIK_LOGIN_ADDDEVICE;
                            getUerInfo();
                            loginCount++;
                        } else {
                            dismissDialog();
                            MyLogger.jLog().d("addDevice onOtherFailure unbind");
                            deviceUnBindNotBind.unBind(VelravikAddDeviceFailActivity.this,
                                    deviceToken);
                            mHandler.removeMessages(MSG_ADD_DEVICE_FAIL);
                            mHandler.sendEmptyMessage(MSG_ADD_DEVICE_FAIL);
                        }
                    }
                });
    }

    private void initBind() {
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String deviceId, int serial, int resultCode) {
                // The binder is stopped on every result, before checking whether the activity is
                // still alive.
                stopBind();
                if (!isFinishingOrDestroyed()) {
                    if (resultCode == 0) {
                        // Code 0 means the bind succeeded; the device is then added on the
                        // platform under the same ID.
                        addVelravikDevice(deviceId);
                    } else {
                        mHandler.sendEmptyMessage(MSG_ADD_DEVICE_FAIL);
                    }
                }
            }
        };
        deviceUnbind = new DeviceUnbind() {
            @Override
            public void onUnbindResult(String deviceId, int serial, int resultCode) {
                if (!isFinishingOrDestroyed()) {
                    if (resultCode == 0) {
                        // Reads mDeviceOtherInfo, so it relies on checkDeviceModelId having set it
                        // before the unbind. userName, mAppContext and globalAccessToken are not
                        // declared in this class.
                        deviceBind.bindCamera(
                                mAppContext,
                                deviceId,
                                userName,
                                "",
                                3,
                                mDeviceOtherInfo.getProductCode(),
                                VelravikAddDeviceFailActivity.this.globalAccessToken);
                    } else {
                        // A failed unbind ends the add attempt with the failure toast.
                        mHandler.sendEmptyMessage(MSG_ADD_DEVICE_FAIL);
                    }
                }
            }
        };
        deviceUnBindNotBind = new DeviceUnbind() {
        };
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        super.onResultReturn(event);
        // super handles the event first; after that, nothing is updated once the activity is
        // finishing.
        if (isFinishingOrDestroyed()) {
            return;
        }
        // Only events with cmd 137 are handled; they are cast to VelravikSearchUserNameEvent.
        if (137 == event.getCmd()) {
            // The dialog and the spin are ended whether the lookup succeeded or not.
            dismissDialog();
            iv_refresh.clearAnimation();
            if (event.isSuccess()) {
                List<VelravikAccessTokenUserNameBean> userNames = ((VelravikSearchUserNameEvent) event).getUserNameList();
                if (userNames != null && userNames.size() > 0) {
                    for (int userIndex = 0; userIndex < userNames.size(); userIndex++) {
                        // Each returned access token is matched to its state and the owner name is
                        // replaced with the user name. The map values are the same objects held in
                        // cannotAddDeviceStates, so the list entries change here too.
                        DeviceAddState mDeviceAddState = addByOtherDeviceStateMap.get(userNames.get(userIndex).getAccessToken());
                        if (mDeviceAddState != null) {
                            mDeviceAddState.setOwnerName(userNames.get(userIndex).getUserName());
                            addByOtherDeviceStateMap.put(userNames.get(userIndex).getAccessToken(), mDeviceAddState);
                        }
                    }
                    /**
                     * 循环迭代
                     */
                    for (DeviceAddState deviceAddState : cannotAddDeviceStates) {
                        if (AddType.ADDED_BY_OTHER == deviceAddState.getAddType()) {
                            String name = deviceAddState.getOwnerName();
                            // States renamed above now return the user name, so this lookup finds
                            // an entry only when that name is also a map key; otherwise the
                            // already renamed state is kept.
                            DeviceAddState state = addByOtherDeviceStateMap.get(name);
                            if (state != null) {
                                deviceAddState.setOwnerName(state.getOwnerName());
                            }
                            // Every added-by-other state is appended after the others, resolved or
                            // not. For example, states [A normal, B by other, C normal] are shown
                            // as [A, C, B].
                            hadUserNameDeviceStates.add(deviceAddState);
                        }
                    }
                    mVelravikDeviceListAdapter.changeData(hadUserNameDeviceStates);
                } else {
                    // An empty lookup reply shows the states as they are, with owner values not
                    // replaced.
                    mVelravikDeviceListAdapter.changeData(cannotAddDeviceStates);
                }
            } else {
                // On failure the error result is toasted and the unresolved list is still shown.
                ToastUtil.toastError(event.getResult());
                mVelravikDeviceListAdapter.changeData(cannotAddDeviceStates);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceBind != null) {
            // Stops the binder when the activity is destroyed; onBindResult also stops it on every
            // result.
            deviceBind.stopBind();
        }
    }
}
