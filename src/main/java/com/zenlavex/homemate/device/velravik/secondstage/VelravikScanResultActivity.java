/*
 * Drives adding a scanned camera: the device id comes from the launching intent, onResume makes
 * sure a Velravik session exists and queries the camera's add state, and the screen then shows the
 * add button, the current owner or an already-added tip. Pressing the button, after account
 * checks, starts a chain of asynchronous steps: fetch the device's other info, unbind the id from
 * the server, bind it again with the product code, add it to Velravik when needed, and open
 * DeviceSettingActivity with the stored device. cmdType and the login callbacks decide whether a
 * finished login resumes the add-state query or the bind chain. Failures along the chain close the
 * progress dialog and show a toast.
 */
package com.zenlavex.homemate.device.velravik.secondstage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.entity.DeviceAddState;
import com.velravik.video.sdk.platform.entity.DeviceOtherInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.velravik.VelravikBindTool;
import com.zenlavex.homemate.device.velravik.VelravikNeedLoginBaseActivity;
import com.zenlavex.homemate.device.manage.DeviceSettingActivity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.velravik.VelravikSearchUserNameEvent;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.velravik.VelravikAccessTokenUserNameBean;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 二维码扫码之后的响应回调页
 */
public class VelravikScanResultActivity extends VelravikNeedLoginBaseActivity {

    private NavigationBar navigationGreenBar;
    private TextView companyNameTextView;
    private TextView productNameTextView;
    private TextView tipsTextView;
    private TextView productDeviceIDTextView;
    private Button addDeivce;
    private ImageView productImage;
    /**
     * Scanned camera id from the intent extra velravik_camera_deviceid_key; when it is empty,
     * checkDeviceAddState sends no query.
     */
    private String velravikAddDeviceId;
    /**
     * Holds the owner name from the add state when the camera belongs to someone else;
     * onResultReturn shows it masked when the user name lookup gives nothing.
     */
    private String accessToken;
    /**
     * cmdType decides where the login callbacks go next: QUERY_USERNAME returns to the add-state
     * query, REGISTER_VELRAVIK continues to bindSmartCamera or reports failure.
     */
    private static final int CMD_TYPE_QUERY_USERNAME = 1;
    private static final int CMD_TYPE_REGISTER_VELRAVIK = 2;
    private int cmdType;
    private DeviceBind deviceBind;
    /**
     * Null until an add-state query succeeds with at least one entry; bindSmartCamera stops with a
     * toast while it is null.
     */
    private DeviceAddState velravikDeviceAddState;
    private DeviceUnbind deviceUnbind;
    private DeviceUnbind deviceUnBindNotBind;
    /**
     * Kept from checkDeviceModelId so that onUnbindResult can pass its product code to bindCamera;
     * it must be set before the unbind result arrives.
     */
    private DeviceOtherInfo mDeviceOtherInfo;
    // 是否需要绑定到大拿，认证后返回的是有权限且已经绑定到大拿的账号的时候不需要进行该流程
    private boolean isNeedToBindVelravik = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        initView();
        initData();
    }

    private void initView() {
        navigationGreenBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationGreenBar.setCenterTitleText(getString(R.string.qr_scanning_result));
        productImage = (ImageView) findViewById(R.id.productImageView);
        productImage.setVisibility(View.VISIBLE);
        productNameTextView = (TextView) findViewById(R.id.productNameTextView);
        productNameTextView.setText(R.string.xiao_ou_camera);
        companyNameTextView = (TextView) findViewById(R.id.companyNameTextView);
        addDeivce = (Button) findViewById(R.id.nextButton);
        tipsTextView = (TextView) findViewById(R.id.tipsTextView);
        productDeviceIDTextView = (TextView) findViewById(R.id.productDeviceId);
        addDeivce.setVisibility(View.GONE);
        addDeivce.setOnClickListener(this);
    }

    private void initData() {
        showDialogNow();
        productImage.setImageResource(R.drawable.device_500_xiaoou2);
        velravikAddDeviceId = getIntent().getStringExtra("velravik_camera_deviceid_key");
        initBind();
        initLoginVelravikCallBack();
        productDeviceIDTextView.setText(velravikAddDeviceId);
        companyNameTextView.setVisibility(View.GONE);
        productDeviceIDTextView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen queries the add state again. Without
        // a bound phone or email no query is made and the button is shown at once; check() then
        // stops the press with a dialog.
        if(VelravikBindTool.isBindPhoneOrEmail(userName)){
            if(Velravik.getSession() == null){
                //  获取 session
                cmdType = CMD_TYPE_QUERY_USERNAME;
                getUerInfo();
            }else {
                // session 可获取，直接查询设备添加状态
                checkDeviceAddState();
            }
        }else {
            dismissDialog();
            addDeivce.setVisibility(View.VISIBLE);
        }
    }

    private void initLoginVelravikCallBack(){
        // Each of the three outcomes is routed by cmdType. In query mode every outcome, failures
        // included, goes back to checkDeviceAddState, which reports failure itself if there is
        // still no session. In register mode only success continues to bindSmartCamera.
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void getTokenFail() {
                if (cmdType == CMD_TYPE_QUERY_USERNAME) {
                    checkDeviceAddState();
                } else {
                    getDeviceInfoFail();
                }
            }

            @Override
            public void loginVelravikSuccess() {
                if (cmdType == CMD_TYPE_QUERY_USERNAME) {
                    checkDeviceAddState();
                } else {
                    bindSmartCamera();
                }
            }

            @Override
            public void loginVelravikFail() {
                if (cmdType == CMD_TYPE_QUERY_USERNAME) {
                    checkDeviceAddState();
                } else {
                    getDeviceInfoFail();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextButton:
                bindVelravikDeviceToServer();
                break;
            default:
                break;
        }
    }

    private void bindVelravikDeviceToServer() {
        // 检测是否绑定过
        if (check()) {
            showDialogNow();
            // With no token yet, cmdType is switched first so that loginVelravikSuccess continues
            // into bindSmartCamera instead of re-querying the add state.
            if (TextUtils.isEmpty(globalAccessToken)) {
                cmdType = CMD_TYPE_REGISTER_VELRAVIK;
                // 获取大拿的账号信息
                getVelravikAccessToken();
            } else {
                // 账号信息已经获得了，则直接进行绑定到服务器
                bindSmartCamera();
            }
        }
    }

    private void bindSmartCamera() {
        if (velravikDeviceAddState == null) {
            ToastUtil.showToast(R.string.velravik_get_device_info_fail);
            return;
        }
        // Only OnlineType.ONLINE continues into the server bind chain.
        if (velravikDeviceAddState.getOnlineType() == OnlineType.ONLINE) {
            checkDeviceModelId(velravikAddDeviceId);

        } else {
            dismissDialog();
            // 摄像机不在线，进入配网流程
            Intent intent = new Intent(this, YsAdd1Activity.class);
            intent.putExtra("velravik_camera_deviceid_key", velravikAddDeviceId);
            intent.putExtra("config_title", R.string.xiao_ou_camera);
            startActivity(intent);
        }
    }

    private void checkDeviceModelId(String deviceId) {
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(deviceId);
        // Only the first entry of the reply is used. Its device id is first unbound from the
        // server, and deviceUnbind's result handler then performs the actual bind. An empty reply
        // or any failure ends in addDeviceFail.
        Velravik.getSession().getDeviceOtherInfo(0, deviceIdList, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                List<DeviceOtherInfo> deviceOtherInfoList = ((GetDeviceOtherInfoResult)platformResult).getDeviceOtherInfos();
                if(deviceOtherInfoList != null && deviceOtherInfoList.size()>0){
                    mDeviceOtherInfo = deviceOtherInfoList.get(0);
                    deviceUnbind.unBind(VelravikScanResultActivity.this, mDeviceOtherInfo.getDeviceId());
                }else{
                    addDeviceFail();
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                addDeviceFail();
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
                addDeviceFail();
            }
        });
    }



    /**
     * Returns false after showing a dialog: the login dialog when the user is not logged in,
     * otherwise a one-button tip when no phone or email is bound. The tip's button has no action
     * of its own.
     */
    private boolean check() {
        if (!VelravikBindTool.hasLogin(this, userName)) {
            showLoginDialog();
            return false;
        }

        if (!VelravikBindTool.isBindPhoneOrEmail(userName)) {
            DialogFragmentOneButton dialog = new DialogFragmentOneButton();
            dialog.setTitle(getString(R.string.warm_tips));
            dialog.setContent(getString(R.string.need_bind_phone_or_email));
            dialog.setOnButtonClickListener(new DialogFragmentOneButton.OnButtonClickListener() {
                @Override
                public void onButtonClick(View view) {
                }
            });
            dialog.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    //检查智能摄像头添加的状态
    private void checkDeviceAddState() {
        // With an empty id nothing is sent and none of the handlers below run.
        if (!TextUtils.isEmpty(velravikAddDeviceId)) {
            List<String> deviceList = new LinkedList<>();
            deviceList.add(velravikAddDeviceId);
            if (Velravik.getSession() == null) {
                getDeviceInfoFail();
                return;
            }
            // Reset to query mode here so that a re-login started by the failure handlers below
            // returns to this method instead of entering the bind chain.
            cmdType = CMD_TYPE_QUERY_USERNAME;
            // Asks for the add state of the one id; only the first returned entry is read.
            Velravik.getSession().getDeviceAddState(0, deviceList, 1, deviceList.size(), new PlatformResultHandler() {
                @Override
                public void onSuccess(PlatformResult arg0) {
                    if(isFinishingOrDestroyed()){
                        return;
                    }
                    List<DeviceAddState> deviceStateList = ((GetDeviceAddStateResult) arg0).getDeviceState();
                    if (deviceStateList != null && deviceStateList.size() > 0) {
                        // Reset on every successful reply, so that only the ADDED_BY_ME branch can
                        // turn the Velravik add step off.
                        isNeedToBindVelravik = true;
                        velravikDeviceAddState = deviceStateList.get(0);
                        if (velravikDeviceAddState.getAddType() == AddType.NO_ADDED) {
                            dismissDialog();
                            addDeivce.setVisibility(View.VISIBLE);
                        } else if (velravikDeviceAddState.getAddType() == AddType.ADDED_BY_OTHER) {
                            // The owner name is kept in accessToken and also sent to
                            // DeviceApi.velravikSearchUserName; the progress dialog stays open
                            // until onResultReturn handles that reply.
                            accessToken = velravikDeviceAddState.getOwnerName();
                            addDeivce.setVisibility(View.GONE);
                            tipsTextView.setVisibility(View.VISIBLE);
                            List<String> items = new LinkedList<String>();
                            items.add(velravikDeviceAddState.getOwnerName());
                            DeviceApi.velravikSearchUserName(items, VelravikScanResultActivity.this);
                        } else if (velravikDeviceAddState.getAddType() == AddType.ADDED_BY_ME) {
                            dismissDialog();
                            // 1.检查当前摄像机是否绑定到我们服务器
                            // 2.如果已经绑定则提示用户这台摄像机已经在你家
                            // 3.如果未绑定，则绑定
                            boolean hasBindToBifang = isCameraNotAddByHomeMate(velravikDeviceAddState.getDeviceId());
                            // isCameraNotAddByHomeMate is true when the local DeviceDao holds no
                            // camera with this id for this user. In that case the button is shown
                            // with the Velravik add step switched off, because the add state
                            // already marks the camera as added by this account. Otherwise the
                            // camera is already stored locally and only the tip is shown.
                            if (hasBindToBifang) {
                                isNeedToBindVelravik = false;
                                addDeivce.setVisibility(View.VISIBLE);
                            } else {
                                addDeivce.setVisibility(View.GONE);
                                tipsTextView.setVisibility(View.VISIBLE);
                                tipsTextView.setText(R.string.add_ys_device_exist);
                            }
                        }
                    } else {
                        getDeviceInfoFail();
                    }
                }

                @Override
                public void onCommandExecFailure(PlatformResult arg0, int arg1) {
                    if(isFinishingOrDestroyed()){
                        return;
                    }
                    // A command failure with error code 1005 re-runs login while loginCount is
                    // below 2. Each retry raises loginCount and comes back here through the
                    // query-mode callbacks, so once the count reaches 2 the failure is reported.
                    // Any other code fails at once.
                    if (arg1 == 1005 && loginCount < 2) {
                        getUerInfo();
                        loginCount++;
                    } else {
                        getDeviceInfoFail();
                    }
                }

                @Override
                public void onOtherFailure(PlatformResult arg0, HttpException arg1) {
                    if(isFinishingOrDestroyed()){
                        return;
                    }
                    // Only a client-side LoginStatusError takes the same bounded re-login path;
                    // every other exception type reports failure.
                    if (HttpException.ExceptionType.client == arg1.getType()) {
                        HttpClientException e = (HttpClientException) arg1;
                        HttpClientException.ClientException type = e.getExceptionType();
                        if (HttpClientException.ClientException.LoginStatusError == type && loginCount < 2) {
                            getUerInfo();
                            loginCount++;
                        } else {
                            getDeviceInfoFail();
                        }
                    } else {
                        getDeviceInfoFail();
                    }
                }

            });
        }
    }


    /**
     * 校验当前xo摄像机是否绑定过服务器
     *
     * @param velravikDeviceId
     * @return
     */
    private boolean isCameraNotAddByHomeMate(String velravikDeviceId) {
        // True when the query returns null or an empty list for this id under the current
        // userName.
        DeviceDao deviceDao = new DeviceDao();
        List<Device> deviceList = deviceDao.selCameraInfos(velravikDeviceId, userName);
        return deviceList == null || deviceList.size() <= 0;
    }

    private void getDeviceInfoFail() {
        dismissDialog();
        addDeivce.setVisibility(View.GONE);
        ToastUtil.showToast(R.string.velravik_get_device_info_fail);
    }

    private void addDeviceFail() {
        dismissDialog();
        ToastUtil.showToast(R.string.device_add_fail);
    }

    /**
     * Every event closes the progress dialog, including events this switch ignores, and nothing
     * runs once the activity is finishing.
     */
    @Override
    public void onResultReturn(BaseEvent event) {
        super.onResultReturn(event);
        if(isFinishingOrDestroyed()){
            return;
        }
        dismissDialog();
        switch (event.getCmd()) {
            // 查询大拿账号对应的用户名
            case 137:
                if (event.isSuccess()) {
                    final VelravikSearchUserNameEvent myEvent = (VelravikSearchUserNameEvent) event;
                    // The first returned user name is shown in the added-by-other tip, with its
                    // middle masked by StringUtil.hideUserNameMiddleWord.
                    if (myEvent != null && myEvent.getUserNameList() != null && myEvent.getUserNameList().size() > 0) {
                        VelravikAccessTokenUserNameBean velravikAccessTokenUserNameBean = myEvent.getUserNameList().get(0);
                        String userName = velravikAccessTokenUserNameBean.getUserName();
                        tipsTextView.setText(getString(R.string.velravik_device_add_by_other, StringUtil.hideUserNameMiddleWord(userName)));
                    } else {
                        // With no names, or on a failed lookup, the owner name kept in accessToken
                        // is masked and shown instead, if there is one; otherwise the tip keeps
                        // its earlier text.
                        addDeivce.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(accessToken))
                            tipsTextView.setText(getString(R.string.velravik_device_add_by_other, StringUtil.hideUserNameMiddleWord(accessToken)));
                    }
                } else {
                    addDeivce.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(accessToken))
                        tipsTextView.setText(getString(R.string.velravik_device_add_by_other, StringUtil.hideUserNameMiddleWord(accessToken)));
                }
                break;
            default:
                break;
        }
    }

    private void initBind() {

        deviceBind = new DeviceBind() {

            // stopBind is called before the result is read. A zero result code means the server
            // bind succeeded; any other code ends in addDeviceFail.
            @Override
            public void onBindResult(final String deviceId, int serial, int resultCode) {
                this.stopBind();
                if(!isFinishingOrDestroyed()){
                    if (resultCode == 0) {
                        // Server bind succeeded: add the camera to Velravik too unless it is already
                        // there (isNeedToBindVelravik false).
                        if(isNeedToBindVelravik){
                            addVelravikDevice(deviceId);
                        }else{
                            bindSuccessDirect(deviceId);
                        }
                    } else {
                        addDeviceFail();
                    }
                }


            }
        };

        deviceUnbind = new DeviceUnbind() {

            // A zero result from the unbind started in checkDeviceModelId leads straight into
            // bindCamera, with the stored product code and globalAccessToken.
            @Override
            public void onUnbindResult(final String deviceId, int serial, int resultCode) {
                if(!isFinishingOrDestroyed()){
                    if (resultCode == 0) {
                        // 绑定智能摄像头设备
                        deviceBind.bindCamera(mAppContext, deviceId, userName,
                                "", 3,
                                mDeviceOtherInfo.getProductCode(),globalAccessToken);
                    }else{
                        addDeviceFail();
                    }
                }
            }
        };

        // Used only to undo a server bind when the Velravik add fails; it adds no result handling of
        // its own, so that unbind does not lead into a new bind the way deviceUnbind does.
        deviceUnBindNotBind = new DeviceUnbind() {
        };
    }

    private void addVelravikDevice(final String deviceId) {
        // On any failure the server bind is undone, so the server does not keep a camera that
        // Velravik never added.
        Velravik.getSession().addDevice(0, deviceId, getResources().getString(R.string.xiao_ou_camera),null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult platformResult) {
                // On success the dialog is closed before bindSuccessDirect reads the local
                // database and opens the settings screen.
                dismissDialog();
                bindSuccessDirect(deviceId);
            }

            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
                // The undo goes through deviceUnBindNotBind, and addDeviceFail follows that call
                // directly.
                MyLogger.jLog().d("addDevice onCommandExecFailure unbind");
                deviceUnBindNotBind.unBind(VelravikScanResultActivity.this, deviceId);
                addDeviceFail();
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException arg1) {
                MyLogger.jLog().d("addDevice onOtherFailure unbind");
                deviceUnBindNotBind.unBind(VelravikScanResultActivity.this, deviceId);
                addDeviceFail();
            }
        });
    }

    /**
     * Looks up the device id in the local DeviceDao. The first match is sent alone, in a
     * one-element list, as add_success_device_list, and this screen finishes so that going back
     * skips it. When nothing matches, the add is reported as failed.
     */
    private void bindSuccessDirect(String deviceId){
        List<Device> list = new LinkedList<Device>();
        DeviceDao deviceDao = new DeviceDao();
        List<Device> sameDeviceId = deviceDao.selAllDevices(deviceId);
        if (sameDeviceId != null && sameDeviceId.size() > 0) {
            list.add(sameDeviceId.get(0));
            Intent deviceIntent = new Intent(this, DeviceSettingActivity.class);
            deviceIntent.putExtra("deviceType", R.string.xiao_ou_camera);
            deviceIntent.putExtra("add_success_device_list", (Serializable) list);
            startActivity(deviceIntent);
            finish();
        }else {
            addDeviceFail();
        }
    }

}
