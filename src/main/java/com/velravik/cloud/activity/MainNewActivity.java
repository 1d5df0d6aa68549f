/*
 * Shows a dashboard of four cloud services (personal storage, message push, ipcam push and
 * doorbell alarm), each as a card whose look depends on whether the service is open and about to
 * expire. On each resume it asks the cloud SDK for statistics on all services and for the
 * free-service list; those answers come back through this activity's own PlatformResultHandler
 * methods, which dispatch on the request command. The statistics answer fills the four cards and
 * fires one expiry query per open service, answered by a separate anonymous handler that
 * dispatches on the request id, which is the service type number. The bitmask mRequestTag records
 * which answers have arrived, and the storage and push click handlers check it before choosing a
 * screen. Pull-to-refresh repeats the whole round.
 */
package com.velravik.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.SupportType;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.domain.StatisticalHelper;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.PullToRefreshScrollView;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.DateTimeUtils.ExpireState;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.StringUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetFreeServiceResult;
import com.velravik.video.sdk.cloud.storage.result.GetStatisticalCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;

/**
 * Serves as its own click, title bar, pull-to-refresh and platform result listener. The platform
 * callbacks here only see the statistics, free-service and user-info requests; expiry queries are
 * answered by their own handler in showExpireTimeTag.
 */
public class MainNewActivity extends BaseActivity implements View.OnClickListener, VelravikCloudTitleBar.OnTitleViewClickListener, PlatformResultHandler, PullToRefreshScrollView.OnPullToRefreshListener {

    private VelravikCloudTitleBar mTitleBar;
    private PullToRefreshScrollView mScrollView;
    /**
     * Assigned in initData on every resume; the request methods below use this field, so they rely
     * on initData having run first.
     */
    private VelravikCloud mVelravikCloud;

    //云存储各种view变量
    private RelativeLayout mStorageTipRl;//云存储标题
    private ImageView mStorageExpireTagIv;//云存储过期标签
    private TextView mStorageIconTv;//云存储标签
    private TextView mStorageUndredgeDesTv;//云存储 未开通描述
    private RelativeLayout mStorageDredgeRl;//云存储 开通后展示的页面
    private TextView mStorageLeftTv;//云存储剩余时长
    private TextView mStorageSpaceTv;//云存储已用/总容量
    private ImageButton mStorageFileIbtn;//云存储管理


    //消息推送各种view变量
    private RelativeLayout mPushTipRl;//消息推送标题
    private ImageView mPushExpireTagIv;//消息推送过期标签
    private TextView mPushIconTv;//消息推送标签

    //点赞服务各种view变量
    private RelativeLayout mIpcamTipRl;//点赞服务 标题
    private ImageView mIpcamExpireTagIv;//点赞服务 过期标签
    private TextView mIpcamIconTv;//点赞服务 标签
    private TextView mIpcamUnDredgeDesTv;//点赞服务 未开通描述
    private RelativeLayout mIpcamDredgeRl;//点赞服务 已开通描述
    private TextView mIpcamDevicesTv;//点赞服务 设备数量描述
    private TextView mIpcamServiceTv;//点赞服务 服务数量描述

    //门铃服务各种view变量
    private RelativeLayout mDoorTipRl;//门铃服务 标题
    private ImageView mDoorExpireTagIv;//门铃服务 过期标签
    private TextView mDoorIconTv;//门铃服务 标签
    private TextView mDoorUndredgeDesTv;//门铃服务 未开通描述
    private RelativeLayout mDoorDredgeRl;//门铃服务 已开通描述
    private TextView mDoorDevicesTv;//门铃服务 设备数量描述
    private TextView mDoorServicesTv;//门铃服务 服务数量描述

    /**
     * Built lazily on the first call to showGetFreePopupWindow, reused afterwards, and dismissed
     * in onDestroy if still showing.
     */
    private PopupWindow mFreePopupWindow;


    /**
     * These four stay null until the first statistics answer reaches sortView; each click handler
     * returns early while its entry is null.
     */
    private StatisticalCloudInfo mPersonalSerInfo;//个人空间存储服务
    private StatisticalCloudInfo mPushSerInfo;//消息推送服务
    private StatisticalCloudInfo mDoorbellSerInfo;//门铃告警服务
    private StatisticalCloudInfo mIpcamSerInfo;//点赞推送服务

    /**
     * Bitmask of the answers received in the current round: cleared to 0 in requestData and OR'ed
     * by handleRequestTag. After the statistics and storage expiry answers it is 1|2 = 3, so a
     * push click tests 3 & 4 = 0 and shows the waiting toast.
     */
    private int mRequestTag = 0;//请求标签
    /**
     * The tag values are distinct powers of two (1, 2, 4), so each owns one bit of mRequestTag and
     * setting one never disturbs another.
     */
    private int mStatRequestTag = 1;//云存储服务信息请求
    private int mStorageRequestTag = 2;//云存储服务过期查询
    private int mPushRequestTag = 4;//消息推送服务过期查询

    /**
     * Written by the expiry handler right before its bit is set; click handlers read it only once
     * that bit is present, so a value left from a previous round is not used after requestData
     * clears the mask.
     */
    private DateTimeUtils.ExpireState mStorageExpireTag;//云存储到期状态
    private DateTimeUtils.ExpireState mPushExpireTag;//消息推送到期状态

    /**
     * Views and listeners are built once here, while data loading sits in onResume so that coming
     * back from any screen this activity opens reloads every card.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_activity_main_new_activity);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Inflates the four cards and places them in the two rows according to
     * VelravikCloudModule.supportType.
     */
    private void initView() {
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_titlebar);
        mTitleBar.setDivideViewColor(getResources().getColor(R.color.velravik_cloud_new_main_blue));
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.velravik_cloud_pull_to_refresh_scroll);

        LinearLayout firstRowLayout = (LinearLayout) findViewById(R.id.velravik_cloud_new_part_one);
        LinearLayout secondRowLayout = (LinearLayout) findViewById(R.id.velravik_cloud_new_part_two);
        RelativeLayout storageLayout = (RelativeLayout) View.inflate(this, R.layout.velravik_cloud_part_cloud_storage_layout, null);
        RelativeLayout pushServiceLayout = (RelativeLayout) View.inflate(this, R.layout.velravik_cloud_part_push_layout, null);
        RelativeLayout ipcamLayout = (RelativeLayout) View.inflate(this, R.layout.velravik_cloud_part_ipcam_layout, null);
        RelativeLayout doorbellLayout = (RelativeLayout) View.inflate(this, R.layout.velravik_cloud_part_door_bell_layout, null);

        //将view添加到相应的位置 同时相应的view不显示
        LinearLayout.LayoutParams iniParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        if (SupportType.ALL.equals(VelravikCloudModule.supportType)) {//支持所有服务
            firstRowLayout.addView(storageLayout, iniParams);
            firstRowLayout.addView(pushServiceLayout, iniParams);
            secondRowLayout.addView(ipcamLayout, iniParams);
            secondRowLayout.addView(doorbellLayout, iniParams);
        } else if (SupportType.DOORBELL.equals(VelravikCloudModule.supportType)) {//只支持门铃告警服务
            firstRowLayout.addView(doorbellLayout, iniParams);
            firstRowLayout.addView(storageLayout, iniParams);
            secondRowLayout.addView(pushServiceLayout, iniParams);
            secondRowLayout.addView(ipcamLayout, iniParams);
            pushServiceLayout.setVisibility(View.INVISIBLE);
            ipcamLayout.setVisibility(View.INVISIBLE);
        } else if (SupportType.IPCAM.equals(VelravikCloudModule.supportType)) {//只支持点赞推送服务
            firstRowLayout.addView(ipcamLayout, iniParams);
            firstRowLayout.addView(storageLayout, iniParams);
            secondRowLayout.addView(pushServiceLayout, iniParams);
            secondRowLayout.addView(doorbellLayout, iniParams);
            pushServiceLayout.setVisibility(View.INVISIBLE);
            doorbellLayout.setVisibility(View.INVISIBLE);
        }

        //为view找到id
        initStorageView(storageLayout);
        // These lookups run for every card, attached or not, so every view field is set even for
        // hidden cards and sortView can update them without checks.
        initPushView(pushServiceLayout);
        initIpcamView(ipcamLayout);
        initDoorbellView(doorbellLayout);
    }

    /**
     * 为云存储服务找到对应的view
     */
    private void initStorageView(RelativeLayout layout) {
        mStorageTipRl = (RelativeLayout) layout.findViewById(R.id.velravik_cloud_new_storage_tip_rl);
        mStorageExpireTagIv = (ImageView) layout.findViewById(R.id.velravik_cloud_new_stroage_expire_tag);
        mStorageIconTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_stroage_icon_tv);
        mStorageUndredgeDesTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_stroage_undredge_des);
        mStorageDredgeRl = (RelativeLayout) layout.findViewById(R.id.velravik_cloud_new_stroage_dredge_rl);
        mStorageLeftTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_stroage_dredge_left);
        mStorageSpaceTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_stroage_dredge_space);
        mStorageFileIbtn = (ImageButton) layout.findViewById(R.id.velravik_cloud_new_stroage_dredge_file_manage_ibtn);

        // All three storage views lead to the same handler; onClick tells them apart by identity.
        mStorageTipRl.setOnClickListener(this);
        mStorageIconTv.setOnClickListener(this);
        mStorageFileIbtn.setOnClickListener(this);
    }

    /**
     * 为消息推送找到对应的view
     */
    private void initPushView(RelativeLayout layout){
        // The push card has only a title, tag and icon, with no open/closed panels, so
        // showPushSerView only triggers the expiry tag query.
        mPushTipRl = (RelativeLayout) layout.findViewById(R.id.velravik_cloud_new_push_tip_rl);
        mPushExpireTagIv = (ImageView) layout.findViewById(R.id.velravik_cloud_new_push_expire_tag);
        mPushIconTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_push_icon_tv);

        mPushTipRl.setOnClickListener(this);
        mPushIconTv.setOnClickListener(this);
    }

    /**
     * 为点赞服务找到对应的view
     */
    private void initIpcamView(RelativeLayout layout){
        mIpcamTipRl = (RelativeLayout) layout.findViewById(R.id.velravik_cloud_new_ipcam_tip_rl);
        mIpcamExpireTagIv = (ImageView) layout.findViewById(R.id.velravik_cloud_new_ipcam_expire_tag);
        mIpcamIconTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_ipcam_icon_tv);
        mIpcamUnDredgeDesTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_ipcam_undredge_des);
        mIpcamDredgeRl = (RelativeLayout) layout.findViewById(R.id.velravik_cloud_new_ipcam_dredge_rl);
        mIpcamDevicesTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_ipcam_dredge_devices);
        mIpcamServiceTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_ipcam_dredge_services);

        mIpcamTipRl.setOnClickListener(this);
        mIpcamIconTv.setOnClickListener(this);
    }

    /**
     * 为门铃告警服务找到对应的view
     */
    private void initDoorbellView(RelativeLayout layout){
        // Like the ipcam card, the doorbell card has separate panels for the open and closed
        // states plus a device count and a service count.
        mDoorTipRl = (RelativeLayout) layout.findViewById(R.id.velravik_cloud_new_doorbell_tip_rl);
        mDoorExpireTagIv = (ImageView) layout.findViewById(R.id.velravik_cloud_new_doorbell_expire_tag);
        mDoorIconTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_doorbell_icon_tv);
        mDoorUndredgeDesTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_doorbell_undredge_des);
        mDoorDredgeRl = (RelativeLayout) layout.findViewById(R.id.velravik_cloud_new_doorbell_dredge_rl);
        mDoorDevicesTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_doorbell_dredge_devices);
        mDoorServicesTv = (TextView) layout.findViewById(R.id.velravik_cloud_new_doorbell_dredge_services);

        mDoorTipRl.setOnClickListener(this);
        mDoorIconTv.setOnClickListener(this);
    }

    private void initData() {
        // Fetched again before every round so that requestData and the request methods use the
        // current SDK object.
        mVelravikCloud = VelravikCloud.getVelravikCloud();
        requestData();
    }

    /**
     * 请求所有服务信息和免费服务
     */
    private void requestData() {
        // When checkNetState() is false nothing is sent and mRequestTag keeps its bits from the
        // previous round.
        if (!checkNetState()) {
            return;
        }
        // Clearing the mask before a new round makes the storage and push click handlers wait for
        // fresh expiry answers.
        mRequestTag = 0;
        // ServiceType.ALL lets one answer cover all four cards.
        requestGetStatisticalCloudInfo(ServiceType.ALL);
        requestGetFreeService();
    }

    private void initListener() {
        mTitleBar.setOnTitleViewClickListener(this);
        mScrollView.setOnPullToRefreshListener(this);
    }

    /**
     * 初始化view
     */
    private void sortView(List<StatisticalCloudInfo> list) {
        // StatisticalHelper splits the list into one entry per service. Each field is assigned
        // before its show method runs, because those methods read the field, for example
        // setStorageData reads mPersonalSerInfo.
        StatisticalHelper helper = new StatisticalHelper(list);
        mPersonalSerInfo = helper.getPersonalSpaceInfo();
        showPersonalSerView(mPersonalSerInfo.getServiceState()== ServiceState.OPEN);
        mPushSerInfo = helper.getPushServiceInfo();
        showPushSerView(mPushSerInfo.getServiceState()==ServiceState.OPEN);
        mDoorbellSerInfo = helper.getDoorbellServiceInfo();
        showDollbellSerView(mDoorbellSerInfo.getServiceState()==ServiceState.OPEN);
        mIpcamSerInfo = helper.getIpcamServiceInfo();
        showIpcamSerView(mIpcamSerInfo.getServiceState()==ServiceState.OPEN);
    }

    /**
     * 显示是否开通个人空间存储服务
     */
    private void showPersonalSerView(boolean isOpen) {
        // When open, the usage text is drawn at once and the days-left text is filled in later,
        // when the storage expiry answer calls setStorageData(false, days).
        if (isOpen) {
            mStorageDredgeRl.setVisibility(View.VISIBLE);
            mStorageUndredgeDesTv.setVisibility(View.INVISIBLE);
            setStorageData(true, 0);
            requestCheckStroageExpire();
        } else {
            // GONE removes the usage panel from layout, so only the "not opened" text takes up the
            // card.
            mStorageDredgeRl.setVisibility(View.GONE);
            mStorageUndredgeDesTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     *  @param isDashboard true显示空间使用情况，false显示剩余天数
     *  @param totalTime 剩余天数
     */
    private void setStorageData(boolean isDashboard, long totalTime) {
        // isDashboard chooses which view is written: the space text in mStorageSpaceTv or the
        // days-left text in mStorageLeftTv.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.velravik_cloud_new_main_red));
        if (isDashboard) {
            int total = mPersonalSerInfo.getSpaceSize();
            // Builds used plus "/" plus the total with a "G" suffix; a total of 50 gives a string
            // ending in "/50G".
            String usedCap = StringUtils.formatFileSize(mPersonalSerInfo.getUsedSpaceSize()) + "/" + total + "G";
            String tipStr = String.format(getString(R.string.velravik_cloud_space), usedCap);
            spannableStringBuilder.append(tipStr);
            // Colors the last usedCap.length() characters, which assumes the format string ends
            // with its placeholder. With a tipStr of 20 characters and a usedCap of 8, the span
            // covers 12 to 20. EXCLUSIVE_INCLUSIVE also colors any text appended later at the end.
            spannableStringBuilder.setSpan(colorSpan, tipStr.length() - usedCap.length(), tipStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mStorageSpaceTv.setText(spannableStringBuilder);
        } else {
            String tipStr = String.format(getString(R.string.velravik_cloud_timelen), totalTime + "");
            // indexOf finds the first place the day number appears, and everything from there to
            // the end is colored. For 30 days it searches for "30", so the same digits placed
            // earlier in the template would move the start forward.
            int startSpan = tipStr.indexOf(totalTime + "");
            spannableStringBuilder.append(tipStr);
            spannableStringBuilder.setSpan(colorSpan, startSpan, tipStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mStorageLeftTv.setText(spannableStringBuilder);
        }
    }

    /**
     * 调用此方法主要为了显示到期时间标签
     */
    private void showPushSerView(boolean isOpen) {
        // Push has no open/closed panels to switch, so only the expiry tag is updated, and only
        // when the service is open.
        if (isOpen) {
            requestCheckPushExpire();
        }
    }

    private void showDollbellSerView(boolean isOpen) {
        // When open, the counts are filled from cached device data and an expiry query is sent;
        // when closed, only the "not opened" text shows.
        if (isOpen) {
            mDoorUndredgeDesTv.setVisibility(View.GONE);
            mDoorDredgeRl.setVisibility(View.VISIBLE);
            setDoorbellData();
            requestCheckDoorBellExpire();
        } else {
            mDoorUndredgeDesTv.setVisibility(View.VISIBLE);
            mDoorDredgeRl.setVisibility(View.GONE);
        }
    }

    private void showIpcamSerView(boolean isOpen) {
        // Same flow as the doorbell card, using ipcam devices and the ipcam statistics entry.
        if (isOpen) {
            mIpcamUnDredgeDesTv.setVisibility(View.GONE);
            mIpcamDredgeRl.setVisibility(View.VISIBLE);
            setIpcamData();
            requestCheckIpcamExpire();
        } else {
            mIpcamUnDredgeDesTv.setVisibility(View.VISIBLE);
            mIpcamDredgeRl.setVisibility(View.GONE);
        }
    }

    /**
     * 请求是否显示expired和willexpire标签
     */
    private void showExpireTimeTag(ServiceType type, List<String> deviceIds, List<Integer> channels) {
        // When offline nothing is sent, so for storage and push the bit in mRequestTag stays unset
        // and clicks show the waiting toast.
        if (!checkNetState()) return;
        // The request id is the service type number, which is how onSuccess below tells which card
        // the answer belongs to. Both failure callbacks are empty, so on failure the tag view and
        // request bits stay as they were.
        VelravikCloud.getVelravikCloud().getUserCloudInfo(type.getNum(), type, deviceIds, channels, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // Stops here once the activity is finishing, so views are not updated for a
                // closing screen.
                if (isFinishing()) return;
                List<UserCloudInfo> usrCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
                // When the list is empty or every entry has expireTime 0, the state stays NONE and
                // the remaining time stays 0.
                ExpireState expireState = ExpireState.NONE;
                long expireTime = 0;
                long timgRemain = 0;
                // Entries with expireTime 0 are skipped. The loop stops at the first EXPIRE or
                // WILL_EXPIRE entry; otherwise the state and remaining time of the last nonzero
                // entry are kept. For [0, t1, t2] with t2 already expired, the result comes from
                // t2.
                for (UserCloudInfo info : usrCloudInfoList) {
                    expireTime = info.getExpireTime();
                    if (expireTime == 0) {
                        continue;
                    } else {
                        timgRemain = expireTime - System.currentTimeMillis();
                        expireState = DateTimeUtils.isExpire(timgRemain);
                        if(expireState == ExpireState.EXPIRE||expireState==ExpireState.WILL_EXPIRE){//过期或者将过期就退出循环展示
                            break;
                        }
                        continue;
                    }
                }
                if (ServiceType.PERSONAL_CLOUD_STORAGE.getNum() == result.getRequestId()) {
                    // Converts the kept remaining milliseconds into days for the days-left text;
                    // with no dated entries this is getDaysNum(0).
                    long dayRemain = DateTimeUtils.getDaysNum(timgRemain);
                    setStorageData(false, dayRemain);
                    if (expireState == ExpireState.EXPIRE || expireState == ExpireState.WILL_EXPIRE) {
                        // One ImageView serves both states; the drawable is chosen from EXPIRE or
                        // WILL_EXPIRE.
                        mStorageExpireTagIv.setImageResource(expireState == ExpireState.EXPIRE ? R.drawable.velravik_cloud_new_expired : R.drawable.velravik_cloud_new_will_expire);
                        mStorageExpireTagIv.setVisibility(View.VISIBLE);
                    } else {
                        mStorageExpireTagIv.setVisibility(View.GONE);
                    }
                    // The state is stored before the bit is set, so a click that sees the bit also
                    // finds the matching state.
                    mStorageExpireTag = expireState;
                    handleRequestTag(mStorageRequestTag);
                } else if (ServiceType.PUSH.getNum() == result.getRequestId()) {
                    if (expireState == ExpireState.EXPIRE || expireState == ExpireState.WILL_EXPIRE) {
                        mPushExpireTagIv.setImageResource(expireState == ExpireState.EXPIRE ? R.drawable.velravik_cloud_new_expired : R.drawable.velravik_cloud_new_will_expire);
                        mPushExpireTagIv.setVisibility(View.VISIBLE);
                    } else {
                        mPushExpireTagIv.setVisibility(View.GONE);
                    }
                    mPushExpireTag = expireState;
                    handleRequestTag(mPushRequestTag);
                } else if (ServiceType.DOORBELL.getNum() == result.getRequestId()) {
                    // The doorbell and ipcam tags only switch visibility with one fixed image, and
                    // set no request bit, since their click handlers don't check expiry.
                    if (expireState == ExpireState.EXPIRE || expireState == ExpireState.WILL_EXPIRE) {
                        mDoorExpireTagIv.setVisibility(View.VISIBLE);
                    } else {
                        mDoorExpireTagIv.setVisibility(View.GONE);
                    }
                } else if (ServiceType.IPCAM.getNum() == result.getRequestId()) {
                    if (expireState == ExpireState.EXPIRE || expireState == ExpireState.WILL_EXPIRE) {
                        mIpcamExpireTagIv.setVisibility(View.VISIBLE);
                    } else {
                        mIpcamExpireTagIv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {

            }
        });
    }

    private void setDoorbellData() {
        if (mDoorbellSerInfo.getServiceState() == ServiceState.OPEN) {
            // The device count comes from the cached cloud data, not the statistics entry.
            String doorbellDevicesSize = String.valueOf(HandlerUtils.getDoorBellDevices(mVelravikCloud.getDataFromCloud()).size());
            String totalNum = String.valueOf(mDoorbellSerInfo.getNum());
            // This holds num minus usedNum, the remaining count: num 5 with usedNum 2 gives
            // totalNum "5" and usedNum "3", passed on as usableNum.
            String usedNum = String.valueOf(mDoorbellSerInfo.getNum() - mDoorbellSerInfo.getUsedNum());
            spanDevicesDes(mDoorDevicesTv, doorbellDevicesSize);
            spanServicesDes(mDoorServicesTv, totalNum, usedNum);
        }

    }

    private void setIpcamData() {
        if (mIpcamSerInfo.getServiceState() == ServiceState.OPEN) {
            String ipcamDevicesSize = String.valueOf(HandlerUtils.getIpCamDevices(mVelravikCloud.getDataFromCloud()).size());
            String totalNum = String.valueOf(mIpcamSerInfo.getNum());
            String usedNum = String.valueOf(mIpcamSerInfo.getNum() - mIpcamSerInfo.getUsedNum());
            spanDevicesDes(mIpcamDevicesTv, ipcamDevicesSize);
            spanServicesDes(mIpcamServiceTv, totalNum, usedNum);
        }
    }

    private void spanDevicesDes(TextView textView, String devicesSize) {
        // Colors from the first occurrence of the count to the end of the text.
        String deviceDes = String.format(getString(R.string.velravik_cloud_new_devices_num), devicesSize);
        int startSpan = deviceDes.indexOf(devicesSize);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(deviceDes);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.velravik_cloud_new_main_red));
        spannableStringBuilder.setSpan(colorSpan, startSpan, deviceDes.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    private void spanServicesDes(TextView textView, String totalNum, String usableNum) {
        String servicesDes = String.format(getString(R.string.velravik_cloud_new_services_num), totalNum, usableNum);
        int startSpan = 0;
        int startSpan2 = 0;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(servicesDes);
        // indexOf for the total and lastIndexOf for the usable count keep the two spans apart when
        // both strings are equal: with total "3" and usable "3", the first and last "3" are
        // marked, provided the template puts the total first.
        startSpan = servicesDes.indexOf(totalNum);
        startSpan2 = servicesDes.lastIndexOf(usableNum);
        // Two span objects are needed because setting one span object again on the same Spannable
        // moves it instead of adding a second.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.velravik_cloud_new_main_red));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.velravik_cloud_new_main_red));
        // EXCLUSIVE_EXCLUSIVE keeps each color to its own number, so text inserted next to it is
        // not colored.
        spannableStringBuilder.setSpan(colorSpan, startSpan, startSpan + totalNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan2, startSpan2, startSpan2 + usableNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity with the fields set in the initX methods.
        if (view == mStorageIconTv || view == mStorageTipRl || view == mStorageFileIbtn) {//点击个人云存储相应的view
            handlerBtnPresonal();
        } else if (view == mPushIconTv || view == mPushTipRl) {//点击消息推送相应的view
            handlerBtnPush();
        } else if (view == mIpcamIconTv || view == mIpcamTipRl) {//点击点赞推送相应的view
            handlerBtnIpcam();
        } else if (view == mDoorIconTv || view == mDoorTipRl) {//点击门铃告警服务
            handlerBtnDoorbell();
        }
    }

    /**
     * 点击个人云存储的处理逻辑
     */
    private void handlerBtnPresonal() {
        if (mPersonalSerInfo == null) return;
        if (mPersonalSerInfo.getServiceState() == ServiceState.OPEN) {
            // Until the storage expiry answer has set its bit the screen can't choose a
            // destination, so it shows a waiting toast. NONE or WILL_EXPIRE opens the storage
            // screen, EXPIRE opens the purchase page, and any other state does nothing.
            if ((mRequestTag & mStorageRequestTag) == mStorageRequestTag) {
                if (mStorageExpireTag == ExpireState.NONE || mStorageExpireTag == ExpireState.WILL_EXPIRE) {
                    MainActivity.startActivity(this);
                } else if (mStorageExpireTag == ExpireState.EXPIRE) {
                    OrderDetailWebViewActivity.startActivityForAddService(this, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
                }
            } else {
                ToastUtil.showToast(getString(R.string.velravik_cloud_get_expire_tiem));
            }
        } else {
            // A storage service that isn't open goes straight to the add-service page.
            OrderDetailWebViewActivity.startActivityForAddService(this, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
        }
    }

    /**
     * 点击消息推送处理逻辑
     */
    private void handlerBtnPush() {
        if (mPushSerInfo == null) return;
        if (mPushSerInfo.getServiceState() == ServiceState.OPEN) {
            if ((mRequestTag & mPushRequestTag) == mPushRequestTag) {
                if (mPushExpireTag == ExpireState.NONE || mPushExpireTag == ExpireState.WILL_EXPIRE) {
                    // A valid push service first asks for the user's push details; onSuccess opens
                    // the detail screen when they arrive.
                    requestUserCloudInfo(ServiceType.PUSH);
                } else if (mPushExpireTag == ExpireState.EXPIRE) {
                    OrderDetailWebViewActivity.startActivityForAddService(this, ServiceType.PUSH, null, null);
                }
            } else {
                ToastUtil.showToast(getString(R.string.velravik_cloud_get_expire_tiem));
            }
        } else {
            OrderDetailWebViewActivity.startActivityForAddService(this, ServiceType.PUSH, null, null);
        }
    }

    /**
     * 点击门铃告警的逻辑处理
     */
    private void handlerBtnDoorbell() {
        if (mDoorbellSerInfo == null) return;
        if (mDoorbellSerInfo.getServiceState() == ServiceState.OPEN) {
            // Hides the tag when the detail screen opens; the next resume runs the expiry query
            // again and may show it once more.
            mDoorExpireTagIv.setVisibility(View.INVISIBLE);
            SmartManageActivity.startActivity(this, mDoorbellSerInfo);
        }
    }

    /**
     * 点击点赞推送相应的处理逻辑
     */
    private void handlerBtnIpcam() {
        if (mIpcamSerInfo == null) return;
        if (mIpcamSerInfo.getServiceState() == ServiceState.OPEN) {
            mIpcamExpireTagIv.setVisibility(View.INVISIBLE);
            SmartManageActivity.startActivity(this, mIpcamSerInfo);
        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        // The right title text opens the consumption records and the left image closes this
        // screen.
        if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW.equals(view)) {
            Intent intent = new Intent(this, ConsumeRecordActivity.class);
            startActivity(intent);
        } else if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(view)) {
            finish();
        }
    }

    /**
     * 请求获取服务信息
     */
    public void requestGetStatisticalCloudInfo(ServiceType serviceType) {
        if (!checkNetState()) {
            return;
        }
        // The wait view is hidden again in onSuccess, onCommandExecFailure or onOtherFailure when
        // they receive the getStatisticalCloudInfo command. The request id is 0 because those
        // callbacks match on the command instead.
        mTitleBar.toggleWaitView(true);
        mVelravikCloud.getStatisticalCloudInfo(0, serviceType, this);
    }

    /**
     * 请求获取免费服务
     */
    public void requestGetFreeService() {
        if (!checkNetState()) {
            return;
        }
        // No wait view here; the answer is handled in onSuccess under getFreeService.
        mVelravikCloud.getFreeService(0, this);
    }

    /**
     * 请求查询云存储是否过期
     */
    public void requestCheckStroageExpire() {
        // Null device ids and channels query the service as a whole instead of per device.
        showExpireTimeTag(ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
    }

    /**
     * 请求查询消息推送过期情况
     */
    public void requestCheckPushExpire() {
        showExpireTimeTag(ServiceType.PUSH, null, null);
    }

    /**
     * 请求查询点赞推送过期情况
     */
    public void requestCheckIpcamExpire() {
        // Ipcam devices are taken from cached cloud data. With none there is no request, and the
        // tag keeps its earlier visibility.
        List<CloudDeviceInfo> ipCamDevices = HandlerUtils.getIpCamDevices(VelravikCloud.getVelravikCloud().getDataFromCloud());
        if (ipCamDevices.size() == 0) {
            return;
        }
        List<String> deviceIds = HandlerUtils.getDeviceIds(ipCamDevices);
        List<Integer> channels = HandlerUtils.getDeviceChannels(ipCamDevices);
        showExpireTimeTag(ServiceType.IPCAM, deviceIds, channels);
    }

    /**
     * 请求查询门铃告警过期情况
     */
    public void requestCheckDoorBellExpire() {
        // Same as the ipcam check, for doorbell devices.
        List<CloudDeviceInfo> doorBellDevices = HandlerUtils.getDoorBellDevices(VelravikCloud.getVelravikCloud().getDataFromCloud());
        if (doorBellDevices.size() == 0) {
            return;
        }
        List<String> deviceIds = HandlerUtils.getDeviceIds(doorBellDevices);
        List<Integer> channels = HandlerUtils.getDeviceChannels(doorBellDevices);
        showExpireTimeTag(ServiceType.DOORBELL, deviceIds, channels);
    }

    private void handleRequestTag(int tag) {
        // OR makes bits pile up within a round; only requestData clears them.
        mRequestTag = mRequestTag | tag;
    }

    /**
     * 请求获得用户服务详情
     */
    private void requestUserCloudInfo(ServiceType serviceType) {
        if (!checkNetState()) {
            return;
        }
        // The dialog is dismissed in each platform callback for getUserCloudInfo, success or
        // failure.
        showProgDialog(getString(R.string.velravik_cloud_waiting));
        // The service type number goes in as the request id so onSuccess can choose the screen to
        // open.
        mVelravikCloud.getUserCloudInfo(serviceType.getNum(), serviceType, null, null, this);
    }

    @Override
    public void onCommandExecFailure(PlatformResult result, int errorCode) {
        PlatformCmd requestCmd = result.getRequestCommand();
        // A failed statistics request only hides the wait view; the cards keep their previous
        // contents.
        if (PlatformCmd.getStatisticalCloudInfo == requestCmd) {
            mTitleBar.toggleWaitView(false);
        } else if (PlatformCmd.getUserCloudInfo == requestCmd) {
            dismissProgDialog();
            // Shows the text mapped to errorCode, or "unknown error" when the map has no entry.
            ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(errorCode, "unknown error"));
        }

    }

    @Override
    public void onOtherFailure(PlatformResult result, HttpException e) {
        PlatformCmd requestCmd = result.getRequestCommand();
        if (PlatformCmd.getStatisticalCloudInfo == requestCmd) {
            mTitleBar.toggleWaitView(false);
        } else if (PlatformCmd.getUserCloudInfo == requestCmd) {
            dismissProgDialog();
            // Non-command failures, such as HTTP errors, always show the network error text.
            ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(ParseErrorCodeUtil.NETWORK_ERROR));
        }
    }

    @Override
    public void onSuccess(PlatformResult result) {
        PlatformCmd requestCmd = result.getRequestCommand();
        // Dispatches on the command, because the free-service and statistics requests both use
        // request id 0.
        if (PlatformCmd.getStatisticalCloudInfo == requestCmd) {
            mTitleBar.toggleWaitView(false);
            List<StatisticalCloudInfo> list = ((GetStatisticalCloudInfoResult) result).getStatisticalCloudInfoList();
            sortView(list);
            // The statistics bit is set only after sortView has filled the cards and sent the
            // expiry queries.
            handleRequestTag(mStatRequestTag);
        } else if (PlatformCmd.getFreeService == requestCmd) {
            List<FreeServiceInfo> list = ((GetFreeServiceResult) result).getFreeServiceList();
            // An empty free-service list changes nothing, including the popup.
            if (list.size() > 0) {
                VelravikCloudModule.getInstance().setFreeServiceInfos(list);
                // isGet becomes true only for result code 2020. Code 0 shows the popup, 2020
                // closes it if showing, and other codes leave it as it is.
                VelravikCloudModule.getInstance().isGet = result.getErrorCode() == 2020 ? true : false;
                if (result.getErrorCode() == 0) {
                    showGetFreePopupWindow();
                } else if (result.getErrorCode() == 2020) {
                    if (mFreePopupWindow != null && mFreePopupWindow.isShowing()) {
                        mFreePopupWindow.dismiss();
                    }
                }
            }
        } else if (PlatformCmd.getUserCloudInfo == requestCmd) {
            dismissProgDialog();
            List<UserCloudInfo> userCloudInfoList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
            // Only the first entry is used, and the request id chooses the screen: push details or
            // the storage update page.
            if (userCloudInfoList != null && userCloudInfoList.size() > 0) {
                UserCloudInfo info = userCloudInfoList.get(0);
                if (ServiceType.PUSH.getNum() == result.getRequestId()) {
                    DevBindSerDetailActivity.startActivity(MainNewActivity.this, new CloudBindInfo(null, info));
                } else if (ServiceType.PERSONAL_CLOUD_STORAGE.getNum() == result.getRequestId()) {
                    OrderDetailWebViewActivity.startActivityForUpdateService(MainNewActivity.this, new CloudBindInfo(null, info), null, null);
                }
            }
        }

    }

    public void showGetFreePopupWindow() {
        // Built once; both listeners refer to the field, so they always close the same window.
        if (mFreePopupWindow == null) {
            View freeView = View.inflate(this, R.layout.velravik_cloud_new_part_free_service_view, null);
            mFreePopupWindow = new PopupWindow(freeView,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, false);
            TextView freeTextView = (TextView) freeView.findViewById(R.id.velravik_cloud_new_tv);
            ImageView closeImageView = (ImageView) freeView.findViewById(R.id.velravik_cloud_new_iv);

            freeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFreePopupWindow.dismiss();
                    startActivity(new Intent(MainNewActivity.this, FreeServiceActivity.class));
                }
            });

            closeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFreePopupWindow.dismiss();
                }
            });

            mFreePopupWindow.setAnimationStyle(R.style.velravik_cloud_popup_free_anim);
        }
        // Placed right under the title bar with no offset, on every call, including when it was
        // built earlier.
        mFreePopupWindow.showAsDropDown(mTitleBar, 0, 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the popup from being left showing over the destroyed activity.
        if (mFreePopupWindow != null && mFreePopupWindow.isShowing()) {
            mFreePopupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reuses requestData, so it also clears the request bits and reloads every
        // card.
        requestData();
    }
}
