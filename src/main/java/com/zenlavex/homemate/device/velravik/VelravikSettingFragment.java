/*
 * Shows and edits one camera's settings: its name, image orientation, picture quality, motion and
 * sound alarm levels, firmware upgrade, cloud service, and deletion. When the view is created, a
 * progress dialog opens and a chain of device requests starts. The orientation request is followed
 * by alarm info, which then starts the ROM version check, reads the stored picture quality and
 * asks for the camera's Wi-Fi SSID; the success or failure callbacks of that chain dismiss the
 * dialog. Sub-pages open in a new VelravikSettingActivity, and onActivityResult writes the values
 * they return back into the fields and labels. Deletion goes through the cloud session, logs in
 * again on session errors, and then removes the local record with DeleteDevice. Firmware progress
 * arrives as broadcasts that update labels and the isRomUpgrading flag, which blocks sub-page
 * navigation and the upgrade dialog.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.UseType;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.device.constant.Orientation;
import com.velravik.video.sdk.device.entity.AlarmInfo;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetAlarmInfoResult;
import com.velravik.video.sdk.device.result.GetOrientaionResult;
import com.velravik.video.sdk.device.result.GetWifiInfoResult;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.CheckDeviceRomVersionResult;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApWifiHelper;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo;
import com.zenlavex.homemate.device.velravik.secondstage.CloudStateBiz;
import com.zenlavex.homemate.device.velravik.secondstage.DeviceCloudServiceBiz;
import com.zenlavex.homemate.device.velravik.secondstage.GetDeviceCloudInfoCallBack;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The OnTwoButtonClickListener methods implemented here serve only the delete-confirmation dialog;
 * the firmware dialog in romUpgradeDialog supplies its own anonymous listener.
 */
public class VelravikSettingFragment extends VelravikBaseFragment
        implements DialogFragmentTwoButton.OnTwoButtonClickListener {

    /**
     * Request ids passed to deleteDeviceShare and deleteDevice; the shared platformResultHandler
     * treats both responses the same way.
     */
    private static final int VELRAVIK_DELETE_SHARE_DEVICE_REQUESTID = 1;
    private static final int VELRAVIK_DELETE_OWENER_DEVICE_REQUESTID = 2;
    private static final String TAG = "VelravikSettingFragment";
    /**
     * Set true by the upgrade broadcasts from DOWNLOAD_ING through WAITING_FOR_UPDATE and cleared
     * on success, failure or timeout; while it is true, jumpFragment shows a toast instead of
     * navigating and taps on the firmware row are ignored.
     */
    private boolean isRomUpgrading = false;
    private boolean isCameraUpgrading = false;
    private Button deleteButton;
    private DeleteDevice mDeleteDevice;
    private LinearLayout ll_motion_detect, ll_picture_frame,
            ll_firmware_upgrade, ll_sound_detection, ll_share_soure,deviceName;
    private LinearLayout ll_picture_rotation;
    private LinearLayout ll_owner_setting;
    private TextView deviceNameTextView;
    private TextView tv_current_rom_version, tv_firmware_upgrade_value, tv_firmware_upgrade_tips;
    private TextView tv_motion_detect_value, tv_picture_frame_value,
            tv_picture_rotation_value, tv_sound_detection_value;
    private RomCheckInfo romInfo;
    private LinearLayout ll_cloud_service;
    private CloudStateInfo mCloudStateInfo;
    private UserCloudInfo mUserCloudInfo;
    private TextView tv_term_of_validity;
    private TextView tv_cloud_service_state;
    private DeviceCloudServiceBiz mDeviceCloudServiceBiz;
    /**
     * Set only by a tap on the cloud-service row, so the automatic cloud queries in initData never
     * open an order page by themselves; after a tap, cloud info that arrives later opens the page
     * in getUserCloudInfoSuccess.
     */
    private boolean hadClickCloudService = false;
    //详细信息
    private TextView deviceInfoTextView;
    /**
     * Computed in onViewCreated before initView. When true, it hides the owner settings and the
     * firmware row, blocks renaming, skips all device queries, and makes deletion remove only the
     * share.
     */
    private boolean isShareDevice;
    //图像旋转后的方向
    private String orientationStr;
    //判断设备是否需要更新固件
    private boolean isHasRomUpdate = false;
    /**
     * Stored quality on a 0 to 100 scale read from VelravikSharePreference; it is sent to the
     * picture-frame page as a string and returned as an int.
     */
    private int videoQuality;
    /**
     * Shared by the motion and sound detection pages; each returns a whole AlarmInfo that replaces
     * this one.
     */
    private AlarmInfo mAlarmInfo;
    private ImageView iv_device_info, iv_device_name_arrow;
    /**
     * The SSID the camera reports; a firmware upgrade is started only when the phone's current
     * SSID equals it.
     */
    private String connectWifiSSid;

    private UserGatewayBindDao mUserGatewayBindDao;

    /**
     * Saved by the version check and shown as the current version once an UPDATE_SUCCESS broadcast
     * arrives.
     */
    private String newRomVersion;

    /**
     * Null until the version check succeeds, then an empty string unless the response contains
     * this camera; passed to DeviceInfoActivity.
     */
    private String firmwareVersion;

    /**
     * Registered at most once, by registerUpgradeBrocastReceiver, and unregistered in onDestroy.
     */
    private UpgradeBrocastReceiver mUpgradeBrocastReceiver;

    /**
     * Receives the results of both cloud queries made through DeviceCloudServiceBiz: the device's
     * cloud state sets the row text, and the account's cloud info sets the expiry text and may
     * open the order page.
     */
    GetDeviceCloudInfoCallBack mGetDeviceCloudInfoCallBack = new GetDeviceCloudInfoCallBack() {
        @Override
        public void getCloudInfoSuccess(CloudStateInfo mCloudState) {
            mCloudStateInfo = mCloudState;
            // OPENED shows the renew text and the validity line; any other state, or a null
            // result, shows the enable text and hides the validity line.
            if (mCloudStateInfo!=null && mCloudStateInfo.getCloudState() == CloudState.OPENED) {
                MyLogger.kLog().i("该设备已开通云服务");
                tv_cloud_service_state.setText(R.string.velravik_cloud_service_renew);
                tv_term_of_validity.setVisibility(View.VISIBLE);
            } else {
                MyLogger.kLog().i("该设备未开通云服务");
                tv_cloud_service_state.setText(R.string.velravik_cloud_service_enable);
                tv_term_of_validity.setVisibility(View.GONE);
            }
        }

        @Override
        public void getUserCloudInfoSuccess(UserCloudInfo mUserCloudInfo) {
            VelravikSettingFragment.this.mUserCloudInfo = mUserCloudInfo;
            if (VelravikSettingFragment.this.mUserCloudInfo != null) {
                if (UseType.UNUSED == mUserCloudInfo.getUseType()) {
                    MyLogger.kLog().i("账号有空闲的云服务");
                } else if (UseType.USED == mUserCloudInfo.getUseType()) {
                    MyLogger.kLog().i("账号没有空闲的云服务");
                }
                // The expiry time is in milliseconds and is formatted by TimeUtil before it is
                // inserted into the validity string.
                String date = TimeUtil.millisecondToForMatDate(mUserCloudInfo.getExpireTime());
                tv_term_of_validity.setText(String.format(getString(R.string.velravik_cloud_service_validity), date));
                // The two cloud responses arrive separately, so the page opens here only if the
                // device state is already stored. A state other than OPENED or NOT_OPEN opens
                // nothing.
                if (mCloudStateInfo!=null && mCloudStateInfo.getCloudState() == CloudState.OPENED && hadClickCloudService) {
                    //续服务
                    OrderDetailWebViewActivity.startActivityForUpdateService(
                            getActivity(),
                            VelravikSettingFragment.this.mUserCloudInfo,
                            VelravikSettingFragment.this.homeMateDevice.getDeviceName(),
                            new String[]{ProductType.IPC.getType()});
                } else if (mCloudStateInfo!=null && mCloudStateInfo.getCloudState() == CloudState.NOT_OPEN && hadClickCloudService) {
                    //开通服务
                    OrderDetailWebViewActivity.startActivityForAddService(
                            getActivity(),
                            VelravikSettingFragment.this.homeMateDevice.getUid(),
                            ServiceType.IPCAM,
                            VelravikSettingFragment.this.homeMateDevice.getDeviceName(),
                            new String[]{ProductType.IPC.getType()});
                }
            }
        }

        @Override
        public void getUserCloudInfoFail(String errorMsg) {
            // Only a failure of the account query shows a toast; a failure of the device-state
            // query is ignored.
            ToastUtil.showToast(R.string.connect_time_out);
        }

        @Override
        public void getDevicecloudInfoFail(String errorMsg) {

        }

    };
    /**
     * Created lazily on the first deletion attempt and reused for any retries after a re-login.
     */
    private PlatformResultHandler platformResultHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((VelravikSettingActivity) getActivity()).showDialogNow();

        mUserGatewayBindDao = new UserGatewayBindDao();

        // Must run before initView and initData, because both branch on isShareDevice.
        isShareDevice = mUserGatewayBindDao.isDeviceShare(UserCache.getCurrentUserId(getActivity()), homeMateDevice.getUid());
        initView(view);
        initData();
        initListener();
    }


    private void initView(View view) {
        deviceName = (LinearLayout) view.findViewById(R.id.deviceName);
        ll_share_soure = (LinearLayout) view.findViewById(R.id.ll_share_soure);
        ll_picture_rotation = (LinearLayout) view.findViewById(R.id.ll_picture_rotation);//图像旋转
        ll_owner_setting = (LinearLayout) view.findViewById(R.id.ll_owner_setting);
        ll_picture_frame = (LinearLayout) view.findViewById(R.id.ll_picture_frame);//画质
        ll_motion_detect = (LinearLayout) view.findViewById(R.id.ll_motion_detect);//移动侦测
        ll_sound_detection = (LinearLayout) view.findViewById(R.id.ll_sound_detection);//声音检测
        ll_firmware_upgrade = (LinearLayout) view.findViewById(R.id.ll_firmware_upgrade);//固件升级
        iv_device_name_arrow = (ImageView) view.findViewById(R.id.iv_device_name_arrow);
        iv_device_info = (ImageView) view.findViewById(R.id.iv_device_info);
        deviceInfoTextView = (TextView) view.findViewById(R.id.deviceInfoTextView);//详细信息
        tv_current_rom_version = (TextView) view.findViewById(R.id.tv_current_rom_version);
        deleteButton = (Button) view.findViewById(R.id.deleteButton);//删除设备
        deviceNameTextView = (TextView) view.findViewById(R.id.deviceNameTextView);
        tv_picture_rotation_value = (TextView) view.findViewById(R.id.tv_picture_rotation_value);
        tv_picture_frame_value = (TextView) view.findViewById(R.id.tv_picture_frame_value);
        tv_motion_detect_value = (TextView) view.findViewById(R.id.tv_motion_detect_value);
        tv_sound_detection_value = (TextView) view.findViewById(R.id.tv_sound_detection_value);
        tv_firmware_upgrade_value = (TextView) view.findViewById(R.id.tv_firmware_upgrade_value);
        tv_firmware_upgrade_tips = (TextView) view.findViewById(R.id.tv_firmware_upgrade_tips);
        ll_cloud_service = (LinearLayout) view.findViewById(R.id.ll_cloud_service);
        tv_term_of_validity = (TextView) view.findViewById(R.id.tv_term_of_validity);
        tv_cloud_service_state = (TextView) view.findViewById(R.id.tv_cloud_service_state);
        if (isShareDevice) {
            ll_owner_setting.setVisibility(View.GONE);
            ll_firmware_upgrade.setVisibility(View.GONE);//固件升级
            iv_device_name_arrow.setVisibility(View.GONE);
            iv_device_info.setVisibility(View.GONE);
        } else {
            ll_share_soure.setVisibility(View.GONE);
        }
    }

    private void initData() {
        if (homeMateDevice != null) {
            // The name is read from the hosting activity's homemateDevice field; the null check is
            // on this fragment's homeMateDevice.
            deviceNameTextView.setText(((VelravikSettingActivity) getActivity()).homemateDevice.getDeviceName());
        }
        // The deletion and login callbacks are prepared here, before any click can start a
        // deletion that needs them.
        initDeleteDevice();
        initLoginVelravikCallBack();
        mDeviceCloudServiceBiz = new DeviceCloudServiceBiz(mGetDeviceCloudInfoCallBack);
        // The service is given the current session before either cloud query below is made.
        mDeviceCloudServiceBiz.initCloudService(Velravik.getSession());
        // Device and cloud queries run only for an owned device with a connection object;
        // otherwise nothing will dismiss the progress dialog, so it is dismissed here.
        if (velravikDevice != null && !isShareDevice) {//请求设备服务器获取画面方向
            loadVelravikGainVideoScreenOrientation();
            //获取云服务状态
            CloudStateBiz mCallBack = new CloudStateBiz();
            mDeviceCloudServiceBiz.getDeviceCloudState(homeMateDevice.getUid(), mCallBack);
            mDeviceCloudServiceBiz.getUserCloudInfoState(homeMateDevice.getUid(), mCallBack);

            // The upgrade receiver is registered only for owned devices, which are the only ones
            // that show the firmware row.
            registerUpgradeBrocastReceiver();

        } else {
            fragmentDismissonDialog();
        }
    }

    private void initListener() {
        deviceName.setOnClickListener(this);
        ll_picture_rotation.setOnClickListener(this);//图像旋转
        ll_picture_frame.setOnClickListener(this);
        ll_motion_detect.setOnClickListener(this);
        ll_sound_detection.setOnClickListener(this);
        ll_firmware_upgrade.setOnClickListener(this);//固件升级
        deviceInfoTextView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        ll_cloud_service.setOnClickListener(this);
    }
    /**
     * 请求设备服务器获取画面方向
     */
    private void loadVelravikGainVideoScreenOrientation() {
        // First step of the load chain: on success it fills the rotation label and requests alarm
        // info; on failure the chain stops and the dialog is dismissed.
        velravikConnection.getOrientation(0, 1, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                // The fragment may already be detached when the callback runs; getString and the
                // views would then be unusable, so nothing is done.
                if (getActivity() == null) return;
                Orientation orientation = ((GetOrientaionResult) result).getOrientation();

                // An orientation that matches none of the four branches keeps the previous
                // orientationStr, which is null on the first load.
                if (orientation == Orientation.HORIZONTAL) {
                    orientationStr = getString(R.string.flip_horizontal);
                } else if (orientation == Orientation.VERTICAL) {
                    orientationStr = getString(R.string.vertical_rotation);
                } else if (orientation == Orientation.UPRIGHT) {
                    orientationStr = getString(R.string.positive_position);
                } else if (orientation == Orientation.TURN180) {
                    orientationStr = getString(R.string.rotation_180);
                }
                tv_picture_rotation_value.setText(orientationStr);
                loadVelravikAlarmInfo();
            }

            @Override
            public void onFailure(DeviceResult result, int error_code) {
                fragmentDismissonDialog();
            }
        });
    }
    /**
     * 请求设备服务器获取报警状态
     */
    private void loadVelravikAlarmInfo() {
        // Second step of the chain: on success it fills both alarm labels and then starts three
        // independent loads.
        velravikConnection.getAlarmInfo(0, 1, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                if (getActivity() == null) return;
                mAlarmInfo = ((GetAlarmInfoResult) result).getAlarmInfo();
                setAlarmUI(tv_motion_detect_value, mAlarmInfo.getMotionDetect());
                setAlarmUI(tv_sound_detection_value, mAlarmInfo.getSoundDetect());
                // The version check and the Wi-Fi lookup both run asynchronously, and either one's
                // success callback dismisses the dialog; the picture quality is read from local
                // storage.
                checkDeviceRomVersion();
                loadPictureFrame();
                loadConnectWifi();
            }

            @Override
            public void onFailure(DeviceResult result, int error_code) {
                fragmentDismissonDialog();
            }
        });
    }

    /**
     * 加载画质信息
     */
    private void loadPictureFrame() {
        //0～30(included): low  30～60级别 middle 60～100 high
        videoQuality = VelravikSharePreference.getPictureFrame(getActivity(), velravikDevice.getDeviceId());
        setQualityUI(videoQuality);
    }

    /**
     * Maps the 0 to 100 scale to three labels, with each upper bound included: 30 gives low, 45
     * gives middle, 100 gives high. A value of 0, or anything above 100, leaves the label
     * unchanged.
     */
    private void setQualityUI(int videoQuality) {
        if (videoQuality > 0 && videoQuality <= 30) {
            tv_picture_frame_value.setText(R.string.alarm_low);
        } else if (videoQuality > 30 && videoQuality <= 60) {
            tv_picture_frame_value.setText(R.string.alarm_middle);
        } else if (videoQuality > 60 && videoQuality <= 100) {
            tv_picture_frame_value.setText(R.string.alarm_high);
        }
    }

    /**
     * Alarm levels 0 to 3 map to off, low, middle and high; any other value leaves the label as it
     * was.
     */
    private void setAlarmUI(TextView tv_value, int alarm_info) {
        if (alarm_info == 0) {
            tv_value.setText(R.string.alarm_close);
        } else if (alarm_info == 1) {
            tv_value.setText(R.string.alarm_low);
        } else if (alarm_info == 2) {
            tv_value.setText(R.string.alarm_middle);
        } else if (alarm_info == 3) {
            tv_value.setText(R.string.alarm_high);
        }

    }

    /**
     * Finishing the host activity closes this settings page.
     */
    public void onBarLeftClick(View view){
        getActivity().finish();
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        switch (view.getId()) {
            //设备信息
            case R.id.deviceInfoTextView:
                Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
                intent.putExtra("device", homeMateDevice);
                // An empty string is sent when there is no device connection object.
                intent.putExtra("ip", velravikDevice==null ? "" : velravikDevice.getIp());
                intent.putExtra("firmwareVersion", firmwareVersion);
                intent.putExtra("connect_wifi", connectWifiSSid);
                startActivity(intent);
                break;
            //设备名称
            case R.id.deviceName:
                // Shared devices cannot be renamed, which matches the hidden arrow set in
                // initView.
                if (isShareDevice) {
                    return;
                }
                Intent nameIntent = new Intent(getActivity(), DeviceNameActivity.class);
                nameIntent.putExtra("device", homeMateDevice);
                startActivityForResult(nameIntent, VelravikIntentKey.UPDATE_DANALEDEVICENAME_REQUESTCODE);
                break;
            //图像方向
            case R.id.ll_picture_rotation:
                // Sends the current label text; the rotation page returns a new label under the
                // same key.
                jumpFragment(VelravikPictureRotationFragment.class,VelravikIntentKey.START_DANALEPICTUREROTATIONFRAGMENT_REQUESTCODE,"picture_rotation_key",
                        orientationStr,null,null);
                break;
            //画质调整
            case R.id.ll_picture_frame:
                // The quality is sent as a string, but onActivityResult reads it back with
                // getIntExtra under the same key.
                jumpFragment(VelravikPictureFrameFragment.class,VelravikIntentKey.START_VelravikPictureFrameFragment_REQUESTCODE,"picture_frame_key",String.valueOf(videoQuality),
                        null,null);
                break;
            //移动侦测
            case R.id.ll_motion_detect:
                // Both detection rows open the same fragment, told apart by the request code and
                // the localized title; each also receives the current AlarmInfo.
                jumpFragment(VelravikDetectFragment.class,VelravikIntentKey.START_VelravikDetectFragment_MOTION_REQUESTCODE,"detect_type_key",getString(R.string.motion_detection),
                        "velravik_alarminfo_key",mAlarmInfo);
                break;
            //声音检测
            case R.id.ll_sound_detection:
                jumpFragment(VelravikDetectFragment.class,VelravikIntentKey.START_VelravikDetectFragment_SOUND_REQUESTCODE,"detect_type_key",getString(R.string.sound_detection),
                        "velravik_alarminfo_key",mAlarmInfo);
                break;
            //固件升级
            case R.id.ll_firmware_upgrade:
                // isHasRomUpdate is set only by checkDeviceRomVersion, so until that check reports
                // an update, tapping this row does nothing.
                if(!isHasRomUpdate || isRomUpgrading)
                    return;//无更新，或者正在更新都不弹提示窗口
                romUpgradeDialog();
                break;
            //删除摄像头
            case R.id.deleteButton:
                // Logs an analytics event, then asks for confirmation. The red left button leads
                // to onLeftButtonClick, which performs the deletion.
                StatService.trackCustomKVEvent(getActivity(),
                        getString(R.string.MTAClick_SettingsCOCO_Delete), null);

                DialogFragmentTwoButton deleteBt = new DialogFragmentTwoButton();
                deleteBt.setTitle(getString(R.string.device_set_delete_content));
                deleteBt.setLeftButtonText(getString(R.string.delete));
                deleteBt.setLeftTextColor(getResources().getColor(R.color.red));
                deleteBt.setRightButtonText(getString(R.string.cancel));
                deleteBt.setOnTwoButtonClickListener(this);
                deleteBt.show(getFragmentManager(), "");
                break;
            case R.id.ll_cloud_service:
                // The flag lets cloud info that arrives later still open the order page for this
                // tap.
                hadClickCloudService = true;
                //界面上点击续服务
                if (mCloudStateInfo != null && mUserCloudInfo != null) {
                    if (mCloudStateInfo.getCloudState() == CloudState.OPENED) {
                        OrderDetailWebViewActivity.startActivityForUpdateService(
                                getActivity(),
                                mUserCloudInfo,
                                VelravikSettingFragment.this.homeMateDevice.getDeviceName(),
                                new String[]{ProductType.IPC.getType()});//续服务
                    } else {
                        //开通服务
                        OrderDetailWebViewActivity.startActivityForAddService(
                                getActivity(),
                                VelravikSettingFragment.this.homeMateDevice.getUid(),
                                ServiceType.IPCAM,
                                VelravikSettingFragment.this.homeMateDevice.getDeviceName(),
                                new String[]{ProductType.IPC.getType()});
                    }
                } else {
                    //获取云服务状态
                    CloudStateBiz mCallBack = new CloudStateBiz();
                    mDeviceCloudServiceBiz.getDeviceCloudState(homeMateDevice.getUid(), mCallBack);
                    mDeviceCloudServiceBiz.getUserCloudInfoState(homeMateDevice.getUid(), mCallBack);
                }
                break;
            default:
                break;
        }
    }

    private void initLoginVelravikCallBack() {
        // Used after needLoginVelravikServer requests a new login: a successful login runs the
        // deletion again, and a failed login or token request reports a deletion failure.
        mLoginStateCallBack = new LoginStateCallBack() {
            @Override
            public void loginVelravikSuccess() {
                if (homeMateDevice != null){
                    deleteVelravikDevice(homeMateDevice.getUid());//删除该uid的设备
                }
            }

            @Override
            public void loginVelravikFail() {
                deleteVelravikDeviceFail();
            }

            @Override
            public void getTokenFail() {
                deleteVelravikDeviceFail();
            }
        };
    }

    /**
     * 删除摄像头操作
     */
    private void deleteVelravikDevice(String deviceUid) {
        // Without a session the delete request cannot be sent, so the failure path dismisses the
        // dialog and shows a toast.
        if(Velravik.getSession()==null){
            deleteVelravikDeviceFail();
            return;
        }
        if(platformResultHandler == null)
            initPlatformResultHandler();
        // For a shared device only the share is removed; an owned device is deleted from the
        // account.
        if (isShareDevice) {//删除共享设备
            Velravik.getSession().deleteDeviceShare(VELRAVIK_DELETE_SHARE_DEVICE_REQUESTID,
                    deviceUid, platformResultHandler);
        } else {//删除拥有者设备
            Velravik.getSession().deleteDevice(VELRAVIK_DELETE_OWENER_DEVICE_REQUESTID,
                    deviceUid, platformResultHandler);
        }
    }

    private void initPlatformResultHandler() {
        platformResultHandler = new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                //重置数据库，删除数据库中的该摄像头
                mDeleteDevice.deleteWifiDeviceOrGateway(
                        VelravikSettingFragment.this.homeMateDevice.getUid(),
                        UserCache.getCurrentUserName(getActivity()));
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int command_error_code) {
                if (getActivity() == null) return;
                // Error code 1005 leads to a new login, but only while loginCount is below 2. Code
                // 5007 is handled like success and removes the local record; every other code
                // shows the failure toast.
                if (command_error_code == 1005
                        && loginCount < 2) {
                    needLoginVelravikServer();
                } else if (command_error_code == 5007) {
                    //重置数据库，删除数据库中的该摄像头
                    mDeleteDevice.deleteWifiDeviceOrGateway(
                            VelravikSettingFragment.this.homeMateDevice.getUid(),
                            UserCache.getCurrentUserName(getActivity()));
                } else {
                    deleteVelravikDeviceFail();
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                // A client exception with a login-status error gets the same limited re-login as
                // code 1005; any other exception reports failure.
                if (exception.getType() == HttpException.ExceptionType.client && ((HttpClientException) exception).getExceptionType() == HttpClientException.ClientException.LoginStatusError
                        && loginCount < 2) {
                    needLoginVelravikServer();
                } else {
                    deleteVelravikDeviceFail();
                }
            }
        };
    }

    /**
     * 删除摄像头失败
     */
    private void deleteVelravikDeviceFail() {
        // Closes the progress dialog opened in onLeftButtonClick, then tells the user the deletion
        // failed.
        fragmentDismissonDialog();
        ToastUtil.showToast(R.string.device_delete_failure, Toast.LENGTH_SHORT);
    }

    /**
     * 失败后再登录一次
     */
    private void needLoginVelravikServer() {
        if (getActivity() == null) return;
        getUerInfo();
        // Counted after each re-login request so the retry cap in the platform handler is reached.
        // A successful login then re-runs deleteVelravikDevice through mLoginStateCallBack.
        loginCount++;
    }

    /**
     * 回到首页
     */
    private void toMainActivity() {
        // The main screen is started and this activity finished, so Back does not return to the
        // settings of a deleted camera.
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    private void jumpFragment(Class<?> fragment_class, int requestCode,String fragment_key,String fragment_value,String jumpkey,Serializable jumpObj){
        // While a firmware upgrade is running, every sub-page is blocked and a toast is shown
        // instead.
        if(isRomUpgrading){
            ToastUtil.showToast(R.string.rom_upgrading_try_later);
            return;
        }
        // Every sub-page is hosted by a new VelravikSettingActivity, which picks the page by the
        // fragment's simple class name.
        Intent intent = new Intent(getActivity(), VelravikSettingActivity.class);
        intent.putExtra("fragment_name", fragment_class.getSimpleName());
        intent.putExtra(fragment_key, fragment_value);
        // The second extra is added only when both key and object are non-null; the rotation and
        // quality rows pass nulls.
        if(jumpkey != null && jumpObj != null)
            intent.putExtra(jumpkey, jumpObj);
        // The request code selects the branch that handles the returned value in onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Serializable serializable = null;
        // Any result other than RESULT_OK, such as the user backing out, leaves every field and
        // label unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //图像方向
                case VelravikIntentKey.START_DANALEPICTUREROTATIONFRAGMENT_REQUESTCODE:
                    orientationStr = data.getStringExtra("picture_rotation_key");
                    tv_picture_rotation_value.setText(orientationStr);
                    break;
                //画质
                case VelravikIntentKey.START_VelravikPictureFrameFragment_REQUESTCODE:
                    // If the extra is absent, the previous quality is kept as the default.
                    videoQuality = data.getIntExtra("picture_frame_key", videoQuality);
                    setQualityUI(videoQuality);
                    break;
                //动态侦测
                case VelravikIntentKey.START_VelravikDetectFragment_MOTION_REQUESTCODE:
                    serializable = data.getSerializableExtra("velravik_alarminfo_key");
                    mAlarmInfo = (AlarmInfo) serializable;
                    setAlarmUI(tv_motion_detect_value, mAlarmInfo.getMotionDetect());
                    break;
                //声音检测
                case VelravikIntentKey.START_VelravikDetectFragment_SOUND_REQUESTCODE:
                    serializable = data.getSerializableExtra("velravik_alarminfo_key");
                    mAlarmInfo = (AlarmInfo) serializable;
                    setAlarmUI(tv_sound_detection_value, mAlarmInfo.getSoundDetect());
                    break;
                //设备重命名
                case VelravikIntentKey.UPDATE_DANALEDEVICENAME_REQUESTCODE:
                    // The returned device replaces the stored one, so later clicks and deletion
                    // use the renamed device.
                    homeMateDevice = (Device) data.getSerializableExtra("device");
                    deviceNameTextView.setText(homeMateDevice.getDeviceName());//设置设备名
                    break;
                default:
                    break;
            }
        }
    }

    private void initDeleteDevice() {
        // Result code 0 means success: toast, dismiss the dialog, go to the main screen. Any other
        // code dismisses the dialog and shows the failure toast, unless the fragment is already
        // detached.
        mDeleteDevice = new DeleteDevice(getActivity()) {
            @Override
            public void onDeleteDeviceResult(String uid, int type, int resultCode) {
                //0：成功
                if (resultCode == 0) {
                    ToastUtil.showToast(R.string.device_delete_success, Toast.LENGTH_SHORT);
                    fragmentDismissonDialog();
                    toMainActivity();
                } else {
                    if (getActivity() == null) return;
                    fragmentDismissonDialog();
                    ToastUtil.showToast(R.string.device_delete_failure, Toast.LENGTH_SHORT);
                }
            }
        };
    }

    @Override
    public void onLeftButtonClick(View view) {
            StatService.trackCustomKVEvent(getActivity(),
                    getString(R.string.MTAClick_SettingsCOCO_ConfirmDelete), null);
        // The network is checked before the progress dialog is shown, so an offline tap only shows
        // a toast.
        if (!NetUtil.isNetworkEnable(getActivity())) {
            ToastUtil.showToast(R.string.network_canot_work, Toast.LENGTH_SHORT);
            return;
        }
        ((BaseActivity) getActivity()).showDialog();
        deleteVelravikDevice(homeMateDevice.getUid());//删除该uid的设备

    }

    @Override
    public void onRightButtonClick(View view) {
            StatService.trackCustomKVEvent(getActivity(),
                    getString(R.string.MTAClick_SettingsCOCO_CancelDelete), null);
    }

    /*固件升级 界面点击*/
    private void romUpgradeDialog() {
        DialogFragmentTwoButton firmwareUpgradeDialogFragment = new DialogFragmentTwoButton();
        firmwareUpgradeDialogFragment.setTitle(getString(R.string.firmware_upgrade));
        firmwareUpgradeDialogFragment.setLeftButtonText(getString(R.string.cancel));
        firmwareUpgradeDialogFragment.setRightButtonText(getString(R.string.begin_upgrade));
        // romInfo is set in the same loop that sets isHasRomUpdate, so whenever the firmware row
        // opens this dialog, romInfo holds the matching entry.
        firmwareUpgradeDialogFragment.setContent(romInfo.getChangeLog());
        firmwareUpgradeDialogFragment.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                // The upgrade starts only if the phone is on the camera's Wi-Fi, and the service
                // is not started again while it is already running.
                if (firmwareUpgradeWifiJudge()) {
                    if (!isServiceRunning(getActivity(), VelravikFirmWareUpgradeService.class.getName())) {
                        Intent intent = new Intent(getActivity(), VelravikFirmWareUpgradeService.class);
                        intent.putExtra("RomCheckInfo_key",
                                romInfo);
                        getActivity().startService(intent);
                    }
                }
            }

            @Override
            public void onLeftButtonClick(View view) {

            }
        });
        firmwareUpgradeDialogFragment.show(getFragmentManager(), "");
    }
    /**
     * Returns true only when the camera's SSID is known and equals the phone's. For example,
     * camera "A" and phone "A" returns true; camera "A" and phone "B" shows a toast and returns
     * false; an unknown camera SSID returns false silently.
     */
    private boolean firmwareUpgradeWifiJudge() {
        ApWifiHelper apWifiHelper = new ApWifiHelper(ViHomeProApp.getContext());
        String useWifiSSid = apWifiHelper.getSSID();
        if (!TextUtils.isEmpty(connectWifiSSid) && connectWifiSSid.equals(useWifiSSid)) {
            return true;
        } else if (!TextUtils.isEmpty(connectWifiSSid) && !connectWifiSSid.equals(useWifiSSid)) {
            ToastUtil.showToast(R.string.unsupport_remote_upgrade);
            return false;
        } else {
            return false;
        }
    }

    private void registerUpgradeBrocastReceiver() {
        // The early return keeps one receiver registered even if initData runs again.
        if (mUpgradeBrocastReceiver != null) {
            return;
        }
        mUpgradeBrocastReceiver = new UpgradeBrocastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver, and onReceive checks the same
        // string before reading the progress extras.
        intentFilter.addAction("FIRMWARE_UPGRADE_ACTION");
        getActivity().registerReceiver(mUpgradeBrocastReceiver, intentFilter);
    }

    private void checkDeviceRomVersion() {
        List<String> uidList = new ArrayList<>();
        uidList.add(homeMateDevice.getUid());
        // Without a session the check is skipped, leaving isHasRomUpdate false and the firmware
        // labels unset.
        if (Session.getSession() == null) return;
        Session.getSession().checkDeviceRomVersion(0, uidList, 1, 1 * 30, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                if (getActivity() == null)
                    return;
                fragmentDismissonDialog();
                // Reset so that a response without this camera's entry leaves an empty version
                // instead of an older value.
                firmwareVersion = "";
                List<RomCheckInfo> romCheckInfoList = ((CheckDeviceRomVersionResult) result).getRomCheckInfoList();
                for (int i = 0; i < romCheckInfoList.size(); i++) {
                    // Entries are matched by the connection's device id, while the request list
                    // holds the HomeMate uid.
                    if (romCheckInfoList.get(i).getDeviceId().equals(velravikDevice.getDeviceId())) {
                        firmwareVersion = romCheckInfoList.get(i).getCurrentRomVersion();
                        tv_current_rom_version.setText(getString(R.string.current_rom_version) + firmwareVersion);

                        isHasRomUpdate = romCheckInfoList.get(i).isHasUpdate();
                        newRomVersion = romCheckInfoList.get(i).getNewestRomVersion();
                        romInfo = romCheckInfoList.get(i);
                        updateRomVersionTV(isHasRomUpdate);
                    }
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int command_error_code) {
                fragmentDismissonDialog();

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException exception) {
                fragmentDismissonDialog();

            }
        });
    }

    /**
     * The SSID is stored for the upgrade check. On failure it stays null, so
     * firmwareUpgradeWifiJudge returns false without a toast.
     */
    private void loadConnectWifi() {
        velravikConnection.getWifiInfo(0, 1, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult result) {
                if (getActivity() == null) return;
                fragmentDismissonDialog();
                GetWifiInfoResult wifiInfoResult = (GetWifiInfoResult) result;
                connectWifiSSid = wifiInfoResult.getWifiInfo().getSsid();
            }

            @Override
            public void onFailure(DeviceResult result, int error_code) {

            }
        });
    }
    private void updateRomVersionTV(boolean isHasRomUpdate) {
        if (isHasRomUpdate) {
            tv_firmware_upgrade_value.setText(R.string.find_new_rom_version);
        } else {
            tv_firmware_upgrade_value.setText(R.string.rom_version_is_newest);
        }
    }


    private class UpgradeBrocastReceiver extends BroadcastReceiver {
        /**
         * Once UPDATE_TIMEOUT arrives, later WAITING_FOR_UPDATE broadcasts still set the flags but
         * no longer change the countdown text or show the tips.
         */
        private boolean isAlreadyTimeOut=false;//如果设备早已超时，就不需要再处理剩余广播
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the fragment is detached or being removed are only
            // logged, so no detached views are touched.
            if(isDetached()||isRemoving()) {
                MyLogger.commLog().d("VelravikSettingFragment detached");
                return;
            }
           RomUpdateInfo.RomUpdateState state;
            if ("FIRMWARE_UPGRADE_ACTION".equals(intent.getAction())) {
                //固件更新
                state = (RomUpdateInfo.RomUpdateState) intent.getSerializableExtra("FIRMWARE_UPGRADE_PROGRESS");
                // A default of -1 means no countdown was sent, and the countdown text is then left
                // unchanged.
                int countdown=intent.getIntExtra("FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN",-1);
                if (state == RomUpdateInfo.RomUpdateState.DOWNLOAD_ING) {//下载
                    tv_firmware_upgrade_value.setText(R.string.download_firmware);
                    isRomUpgrading = true;
                } else if (state == RomUpdateInfo.RomUpdateState.DOWNLOAD_COMPLETE) {//下载完成 上传到摄像头中
                    tv_firmware_upgrade_value.setText(R.string.upload_firmware_to_camera);
                    isRomUpgrading = true;
                } else if (state == RomUpdateInfo.RomUpdateState.UPLOAD_ING) {//上传
                    isRomUpgrading = true;
                    tv_firmware_upgrade_value.setText(R.string.upload_firmware_to_camera);
                } else if (state == RomUpdateInfo.RomUpdateState.UPLOAD_COMPLETE) {//上传完成
                    isRomUpgrading = true;
                } else if (state == RomUpdateInfo.RomUpdateState.WAITING_FOR_UPDATE) {//等待摄像头更新
                    isRomUpgrading = true;
                    isCameraUpgrading = true;
                    if(countdown >=0&&!isAlreadyTimeOut)
                        tv_firmware_upgrade_value.setText(getString(R.string.firmware_upgrading,countdown+""));
                    if(!isAlreadyTimeOut)
                        tv_firmware_upgrade_tips.setVisibility(View.VISIBLE);
                } else if (state == RomUpdateInfo.RomUpdateState.UPDATE_SUCCESS) {//更新成功
                    // On success the newest version becomes the current one, and the flags are
                    // cleared so the firmware row and sub-pages work again.
                    tv_firmware_upgrade_value.setText(R.string.rom_version_is_newest);
                    tv_current_rom_version.setText(getString(R.string.current_rom_version)+ newRomVersion);
                    firmwareVersion = newRomVersion;
                    isHasRomUpdate = false;
                    isRomUpgrading = false;
                    isCameraUpgrading = false;
                    tv_firmware_upgrade_tips.setVisibility(View.GONE);
                } else if (state == RomUpdateInfo.RomUpdateState.DOWNLOAD_FAIL) {//下载失败
                    // A download failure clears the flags and hides the tips but keeps the last
                    // progress text.
                    isCameraUpgrading = false;
                    isRomUpgrading = false;
                    tv_firmware_upgrade_tips.setVisibility(View.GONE);
                } else if (state == RomUpdateInfo.RomUpdateState.UPLOAD_ERROR) {//上传失败
                    isCameraUpgrading = false;
                    isRomUpgrading = false;
                    tv_firmware_upgrade_tips.setVisibility(View.GONE);
                    tv_firmware_upgrade_value.setText(R.string.firmware_upgrade_fail);
                }else if (state == RomUpdateInfo.RomUpdateState.UPDATE_TIMEOUT) {//更新超时

                    // A timeout shows the device as offline with an unknown version, and sets
                    // isAlreadyTimeOut so later waiting broadcasts are mostly ignored.
                    isAlreadyTimeOut=true;
                    tv_firmware_upgrade_value.setText(R.string.OFFLINE_DEVICE);
                    tv_current_rom_version.setText(getString(R.string.current_rom_version)
                            +getString(R.string.unknown));
                    isCameraUpgrading = false;
                    isRomUpgrading = false;
                    tv_firmware_upgrade_tips.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if it was registered, which happens only for owned
        // devices with a connection.
        if(getActivity() != null && mUpgradeBrocastReceiver!=null)
            getActivity().unregisterReceiver(mUpgradeBrocastReceiver);

    }

    /**
     * Asks ActivityManager for at most 30 running services and compares each class name with the
     * given one. For example, passing VelravikFirmWareUpgradeService's name returns true only if
     * that service appears among those entries.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager.getRunningServices(30);
        // An empty list returns false at once, before the loop.
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
