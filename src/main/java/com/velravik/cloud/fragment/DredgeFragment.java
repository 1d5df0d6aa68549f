/*
 * Shows the user's four cloud services (personal space, push, doorbell and camera) and lets each
 * be ordered, upgraded or managed. When the host activity is created, the fragment takes a
 * StatisticalCloudInfo list from the hosting MainActivity and picks one entry per service. It
 * switches each section between its open and not-open layout, then fills in space usage and device
 * counts. Expiry badges arrive later through getUserCloudInfo callbacks, and the request id sent
 * with each call decides which section a reply updates. The host must be a MainActivity, and the
 * per-service info fields must be filled before any click is handled.
 */
package com.velravik.cloud.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.DevBindSerDetailActivity;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.activity.SmartManageActivity;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.cloud.domain.StatisticalHelper;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.StatisticsView;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.StringUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;

/**
 * 开通服务fragment
 */
@SuppressLint("InflateParams")
public class DredgeFragment extends BaseFragment implements View.OnClickListener, VelravikCloudTitleBar.OnTitleViewClickListener {

    /**
     * Hidden with INVISIBLE rather than GONE when personal space is open, so it keeps its place in
     * the layout.
     */
    private TextView mTvSpaceUnDredgeTag;

    /**
     * Its text reads upgrade when personal space is open and dredge when it is not; a click goes
     * to handlerBtnPresonal.
     */
    private TextView mTvSpaceManage;

    /**
     * 未开通个人空间布局
     **/
    private View mSpaceUnDregde;

    /**
     * 个人空间信息布局
     */
    private View mSpaceDetail;

    /**
     * Each button's text is set from its service state in the show*SerView methods; their click
     * listeners are attached only in initListener.
     */
    private TextView mTvIpcamManage, mTvPushManage, mTvDoorBellManage;

    /**
     * Filled only in setPersonalSerData, with the total passed through StringUtils.getGB2B and the
     * used size cast to long.
     */
    private StatisticsView mStatisticsView;

    /**
     * Assigned in sortView; setDoorbellData, setIpcamData and requestUserCloudInfo all use it, so
     * they must run after sortView.
     */
    private VelravikCloud mVelravikCloud;

    /**
     * Rebuilt from the current list on every sortView call.
     */
    private StatisticalHelper mHelper;

    /**
     * Set by sortView; set*Data and every click handler read getServiceState on these, so
     * listeners are attached only after they are filled.
     */
    private StatisticalCloudInfo mPersonalSerInfo, mPushSerInfo, mIpcamSerInfo, mDoorbellSerInfo;

    private TextView mTvTimeLen, mTvSpace, mTvDoorbell, mTvIpcam, mTvDoorBellDes, mTvIpcamDes;

    /**
     * A badge is visible only for EXPIRE or WILL_EXPIRE; the space and push badges also switch
     * drawable, while the doorbell and camera badges only toggle visibility.
     */
    private ImageView mIvSpaceExpireTag, mIvPushExpireTag, mIvDoorBellExpireTag, mIvIpcamExpireTag;

    /**
     * Held from MainActivity.getStatisticalCloudInfo; every sortView call fetches it again.
     */
    private List<StatisticalCloudInfo> mCloudInfoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout_ attributes are not applied against
        // container; the class-level SuppressLint covers this lint warning.
        View layout = inflater.inflate(R.layout.velravik_cloud_fragment_dredge, null);
        initView(layout);
        return layout;
    }

    /**
     * Only finds views and hooks up the title bar listener; no data is shown and the manage
     * buttons stay without listeners until onActivityCreated.
     */
    private void initView(View dredgeView) {
        VelravikCloudTitleBar titleBar = (VelravikCloudTitleBar) dredgeView.findViewById(R.id.velravik_cloud_titlebar);
        //管理按钮添加点击事件
        titleBar.setOnTitleViewClickListener(this);
        mTvSpaceUnDredgeTag = (TextView) dredgeView.findViewById(R.id.velravik_cloud_cloud_space_undredge_tag);
        mTvSpaceManage = (TextView) dredgeView.findViewById(R.id.velravik_cloud_space_manager);
        mSpaceUnDregde = dredgeView.findViewById(R.id.velravik_cloud_cloud_space_empty);
        mSpaceDetail = dredgeView.findViewById(R.id.velravik_cloud_statistcs_space);
        mStatisticsView = (StatisticsView) dredgeView.findViewById(R.id.velravik_cloud_statistics);
        mTvTimeLen = (TextView) dredgeView.findViewById(R.id.velravik_cloud_cloud_tiemlen);
        mTvSpace = (TextView) dredgeView.findViewById(R.id.velravik_cloud_cloud_space_size);
        mIvSpaceExpireTag = (ImageView) dredgeView.findViewById(R.id.velravik_cloud_cloud_space_expire_time_tag_iv);
        mTvPushManage = (TextView) dredgeView.findViewById(R.id.velravik_cloud_push_manager);
        mIvPushExpireTag = (ImageView) dredgeView.findViewById(R.id.velravik_cloud_push_expire_time_tag_iv);
        mTvDoorBellManage = (TextView) dredgeView.findViewById(R.id.velravik_cloud_doorbell_manager);
        mTvDoorbell = (TextView) dredgeView.findViewById(R.id.velravik_cloud_undredge_doorbell_tv);
        mTvDoorBellDes = (TextView) dredgeView.findViewById(R.id.velravik_cloud_undredge_doorbell_des_tv);
        mIvDoorBellExpireTag = (ImageView) dredgeView.findViewById(R.id.velravik_cloud_doorbell_expire_time_tag_iv);
        mTvIpcamManage = (TextView) dredgeView.findViewById(R.id.velravik_cloud_ipcam_manager);
        mTvIpcam = (TextView) dredgeView.findViewById(R.id.velravik_cloud_undredge_ipcam_tv);
        mTvIpcamDes = (TextView) dredgeView.findViewById(R.id.velravik_cloud_undredge_ipcam_des_tv);
        mIvIpcamExpireTag = (ImageView) dredgeView.findViewById(R.id.velravik_cloud_ipcam_expire_time_tag_iv);
    }

    /**
     * Reads service data and sets each section's open or not-open look; each show call with an
     * open state also starts an async expiry request.
     */
    private void sortView() {
        mVelravikCloud = VelravikCloud.getVelravikCloud();
        // Needs ct to be set already and the host to be a MainActivity, or the cast fails.
        mCloudInfoList = ((MainActivity) ct).getStatisticalCloudInfo();
        mHelper = new StatisticalHelper(mCloudInfoList);
        //个人空间服务
        mPersonalSerInfo = mHelper.getPersonalSpaceInfo();
        // Only ServiceState.OPEN counts as open; any other state shows the dredge layout.
        showPersonalSerView(mPersonalSerInfo.getServiceState() == ServiceState.OPEN);
        //推送服务
        mPushSerInfo = mHelper.getPushServiceInfo();
        showPushSerView(mPushSerInfo.getServiceState() == ServiceState.OPEN);
        //门铃服务
        mDoorbellSerInfo = mHelper.getDoorbellServiceInfo();
        showDollbellSerView(mDoorbellSerInfo.getServiceState() == ServiceState.OPEN);
        //摄像机服务
        mIpcamSerInfo = mHelper.getIpcamServiceInfo();
        showIpcamSerView(mIpcamSerInfo.getServiceState() == ServiceState.OPEN);
    }

    /**
     * Open swaps the empty placeholder for the detail block and starts the expiry lookup; not open
     * hides the badge straight away because no lookup is made.
     */
    private void showPersonalSerView(boolean isOpen) {
        if (isOpen) {
            mTvSpaceUnDredgeTag.setVisibility(View.INVISIBLE);
            mSpaceUnDregde.setVisibility(View.GONE);
            mTvSpaceManage.setText(R.string.velravik_cloud_upgrade);
            mSpaceDetail.setVisibility(View.VISIBLE);
            // Personal space is queried without device ids or channels.
            showExpireTimeTag(mIvSpaceExpireTag, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
        } else {
            mIvSpaceExpireTag.setVisibility(View.GONE);
            mTvSpaceUnDredgeTag.setVisibility(View.VISIBLE);
            mSpaceUnDregde.setVisibility(View.VISIBLE);
            mTvSpaceManage.setText(R.string.velravik_cloud_dredge);
            mSpaceDetail.setVisibility(View.GONE);
        }
    }

    /**
     * No usage text exists for push; only the button label and the expiry badge change.
     */
    private void showPushSerView(boolean isOpen) {
        if (isOpen) {
            mTvPushManage.setText(R.string.velravik_cloud_already_dredge);
            showExpireTimeTag(mIvPushExpireTag, ServiceType.PUSH, null, null);
        } else {
            mIvPushExpireTag.setVisibility(View.GONE);
            mTvPushManage.setText(R.string.velravik_cloud_dredge);
        }
    }

    /**
     * The open case leaves the badge as it is until the lookup returns, and it makes no lookup at
     * all when no doorbell devices are found.
     */
    private void showDollbellSerView(boolean isOpen) {
        if (isOpen) {
            mTvDoorBellManage.setText(R.string.velravik_cloud_manage);
            // Filters the SDK's cloud device data down to doorbells; the same filter is used for
            // the count in setDoorbellData.
            List<CloudDeviceInfo> deviceList = HandlerUtils.getDoorBellDevices(VelravikCloud.getVelravikCloud().getDataFromCloud());
            // With no devices there is nothing to query, so the badge keeps whatever visibility it
            // already had.
            if (deviceList.size() == 0) {
                return;
            }
            // Ids and channels come from the same device list and are passed side by side to the
            // lookup.
            List<String> mDeviceIds = HandlerUtils.getDeviceIds(deviceList);
            List<Integer> mDeviceChannels = HandlerUtils.getDeviceChannels(deviceList);
            showExpireTimeTag(mIvDoorBellExpireTag, ServiceType.DOORBELL, mDeviceIds, mDeviceChannels);
        } else {
            mIvDoorBellExpireTag.setVisibility(View.GONE);
            mTvDoorBellManage.setText(R.string.velravik_cloud_dredge);
        }
    }

    /**
     * Same flow as the doorbell section, but with camera devices and ServiceType.IPCAM.
     */
    private void showIpcamSerView(boolean isOpen) {
        if (isOpen) {
            mTvIpcamManage.setText(R.string.velravik_cloud_manage);
            List<CloudDeviceInfo> deviceList = HandlerUtils.getIpCamDevices(VelravikCloud.getVelravikCloud().getDataFromCloud());
            if (deviceList.size() == 0) {
                return;
            }
            List<String> mDeviceIds = HandlerUtils.getDeviceIds(deviceList);
            List<Integer> mDeviceChannels = HandlerUtils.getDeviceChannels(deviceList);
            showExpireTimeTag(mIvIpcamExpireTag, ServiceType.IPCAM, mDeviceIds, mDeviceChannels);
        } else {
            mIvIpcamExpireTag.setVisibility(View.GONE);
            mTvIpcamManage.setText(R.string.velravik_cloud_dredge);
        }
    }

    /**
     * 显示服务过期时间标识
     */
    private void showExpireTimeTag(ImageView typeTag, ServiceType serviceType, List<String> deviceIdList, List<Integer> channelList) {
        // The service's getNum value is sent as the request id, and onSuccess compares
        // result.getRequestId against each type's number to pick the views to update. Both failure
        // callbacks are empty, so on failure the badge stays as it was.
        VelravikCloud.getVelravikCloud().getUserCloudInfo(serviceType.getNum(), serviceType, deviceIdList, channelList, new PlatformResultHandler() {
            @Override
            public void onCommandExecFailure(PlatformResult platformResult, int errorCode) {
            }

            @Override
            public void onOtherFailure(PlatformResult platformResult, HttpException e) {
            }

            @Override
            public void onSuccess(PlatformResult result) {
                // The reply may arrive after the fragment has been detached; getString and view
                // updates below need it attached.
                if (!isAdded()) {
                    return;
                }
                List<UserCloudInfo> serviceList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
                // NONE and zero are what remain if the list is empty, or if its first entry has an
                // expire time of 0.
                DateTimeUtils.ExpireState expireState = DateTimeUtils.ExpireState.NONE;
                long expireTime = 0;
                long timeLen = 0;
                // Stops at the first entry with expire time 0, keeping the previous entry's state,
                // or at the first EXPIRE or WILL_EXPIRE entry. Otherwise the last entry's state
                // wins. Example: entries [far future, already past] end with EXPIRE, and
                // expireTime is negative.
                for (UserCloudInfo cloudInfo : serviceList) {
                    timeLen = cloudInfo.getExpireTime();
                    if (timeLen == 0) {
                        break;
                    } else {
                        // Remaining milliseconds until the stored expire time; a negative value
                        // means the time has already passed.
                        expireTime = timeLen - System.currentTimeMillis();
                        expireState = DateTimeUtils.isExpire(expireTime);
                        if (expireState == DateTimeUtils.ExpireState.EXPIRE || expireState == DateTimeUtils.ExpireState.WILL_EXPIRE) {
                            break;
                        }
                    }
                }
                // The day count uses expireTime from the entry where the loop stopped, so it is
                // computed from 0 when the first entry had no expire time.
                if (ServiceType.PERSONAL_CLOUD_STORAGE.getNum() == result.getRequestId()) {
                    showPersonalCloudExpireTag(expireState);
                    long timeNum = DateTimeUtils.getDaysNum(expireTime);
                    mTvTimeLen.setText(String.format(DredgeFragment.this.getString(R.string.velravik_cloud_timelen), "" + timeNum));
                } else if (ServiceType.PUSH.getNum() == result.getRequestId()) {
                    if (expireState == DateTimeUtils.ExpireState.EXPIRE || expireState == DateTimeUtils.ExpireState.WILL_EXPIRE) {
                        mIvPushExpireTag.setVisibility(View.VISIBLE);
                        // Only the push badge switches between the expired and will-expire
                        // drawables; the doorbell and camera branches just show the badge.
                        mIvPushExpireTag.setImageResource((expireState == DateTimeUtils.ExpireState.EXPIRE) ? R.drawable.velravik_cloud_expired : R.drawable.velravik_cloud_will_expire);
                    } else {
                        mIvPushExpireTag.setVisibility(View.GONE);
                    }
                } else if (ServiceType.DOORBELL.getNum() == result.getRequestId()) {
                    if (expireState == DateTimeUtils.ExpireState.EXPIRE || expireState == DateTimeUtils.ExpireState.WILL_EXPIRE) {
                        mIvDoorBellExpireTag.setVisibility(View.VISIBLE);
                    } else {
                        mIvDoorBellExpireTag.setVisibility(View.GONE);
                    }
                } else if (ServiceType.IPCAM.getNum() == result.getRequestId()) {
                    if (expireState == DateTimeUtils.ExpireState.EXPIRE || expireState == DateTimeUtils.ExpireState.WILL_EXPIRE) {
                        mIvIpcamExpireTag.setVisibility(View.VISIBLE);
                    } else {
                        mIvIpcamExpireTag.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 显示个人空间服务过期标识
     */
    private void showPersonalCloudExpireTag(DateTimeUtils.ExpireState expireState) {
        // Called both from the async lookup and from setPersonalSerData, so whichever runs last
        // sets the final badge.
        if (expireState == DateTimeUtils.ExpireState.EXPIRE || expireState == DateTimeUtils.ExpireState.WILL_EXPIRE) {
            mIvSpaceExpireTag.setVisibility(View.VISIBLE);
            mIvSpaceExpireTag.setImageResource((expireState == DateTimeUtils.ExpireState.EXPIRE) ? R.drawable.velravik_cloud_expired : R.drawable.velravik_cloud_will_expire);
        } else {
            mIvSpaceExpireTag.setVisibility(View.GONE);
        }
    }

    /**
     * ct must be assigned before handlerViewData because sortView casts it to MainActivity.
     * Listeners are added afterward so no click can reach a null service info.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ct = getActivity();
        handlerViewData();
        initListener();
    }

    /**
     * Public so it can be called again to redraw. Each call reloads the list, rebuilds the helper
     * and sends the expiry requests again.
     */
    public void handlerViewData() {
        sortView();
        initData();
    }

    private void initListener() {
        mTvSpaceManage.setOnClickListener(this);
        mTvPushManage.setOnClickListener(this);
        mTvDoorBellManage.setOnClickListener(this);
        mTvIpcamManage.setOnClickListener(this);
    }

    /**
     * Depends on sortView having set the four info fields and mVelravikCloud.
     */
    private void initData() {
        setPersonalSerData();
        setPushSerData();
        setDoorbellData();
        setIpcamData();
    }

    /**
     * Takes the expiry from VelravikCloudModule's SiteUrlInfo rather than the user cloud info, so
     * this text and badge may be replaced when the async lookup from showPersonalSerView returns.
     */
    private void setPersonalSerData() {
        if (mPersonalSerInfo.getServiceState() == ServiceState.OPEN) {

            SiteUrlInfo siteUrlInfo = VelravikCloudModule.getInstance().getSiteUrlInfo();

            // Total space is an int count shown with a G suffix below; the used size comes from
            // the info as a float.
            int totalSpceSize = mPersonalSerInfo.getSpaceSize();

            if (null != siteUrlInfo) {
                long expireTime = siteUrlInfo.expireTime - System.currentTimeMillis();
                DateTimeUtils.ExpireState expireState = DateTimeUtils.isExpire(expireTime);
                showPersonalCloudExpireTag(expireState);
                long timeNum = DateTimeUtils.getDaysNum(expireTime);
                mTvTimeLen.setText(String.format(getString(R.string.velravik_cloud_timelen), "" + timeNum));
            } else {
                // Without SiteUrlInfo no day count can be worked out, so a fixed unknown-days
                // string is shown and the badge is left as it was.
                mTvTimeLen.setText(String.format((getString(R.string.velravik_cloud_unknow_day))));
            }
            float usedSpceSize = mPersonalSerInfo.getUsedSpaceSize();
            mStatisticsView.setData(StringUtils.getGB2B(totalSpceSize), (long) usedSpceSize);
            // The text is the used size formatted by formatFileSize, a slash, then the raw total
            // with G appended; a total of 50 ends in "/50G".
            mTvSpace.setText(String.format(getString(R.string.velravik_cloud_space), StringUtils.formatFileSize((long) usedSpceSize) + "/" + totalSpceSize
                    + "G"));
        }
    }

    private void setPushSerData() {
        mPushSerInfo.getServiceState();
    }

    /**
     * Builds the doorbell usage line and colours its three numbers green: the doorbell device
     * count, getNum and getUsedNum, in that order in the format call.
     */
    private void setDoorbellData() {
        if (mDoorbellSerInfo.getServiceState() == ServiceState.OPEN) {
            List<CloudDeviceInfo> deviceList = HandlerUtils.getDoorBellDevices(mVelravikCloud.getDataFromCloud());
            String usedNum = String.valueOf(deviceList.size());
            String totalNums = String.valueOf(mDoorbellSerInfo.getNum());
            String leftNum = String.valueOf(mDoorbellSerInfo.getUsedNum());
            String str = String.format(getString(R.string.velravik_cloud_service_doorbell_dredge), usedNum,
                    totalNums,
                    leftNum
            );
            // The spans rely on the template's layout: the device count is the first match of its
            // digits, the second number starts right after the first comma, and the third number
            // is the last match of its digits. Example: "2", "10" and "8" colour the first "2",
            // the text after the first comma, and the last "8".
            int firstIndex = str.indexOf(usedNum);
            int middleIndex = str.indexOf(",");
            int lastIndex = str.lastIndexOf(leftNum);
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // Three separate span objects are needed, because setting the same span object again
            // moves it instead of adding a second range.
            ForegroundColorSpan style1FColorSpan = new ForegroundColorSpan(Color.parseColor("#0cc156"));
            ForegroundColorSpan style2FColorSpan = new ForegroundColorSpan(Color.parseColor("#0cc156"));
            ForegroundColorSpan style3FColorSpan = new ForegroundColorSpan(Color.parseColor("#0cc156"));
            // SPAN_EXCLUSIVE_INCLUSIVE also colours text inserted right after each number.
            style.setSpan(style1FColorSpan, firstIndex, firstIndex + usedNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(style2FColorSpan, lastIndex, lastIndex + leftNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The second number is assumed to begin one character past the comma, with no space
            // between them.
            style.setSpan(style3FColorSpan, middleIndex + 1, middleIndex + 1 + totalNums.length(), Spannable
                    .SPAN_EXCLUSIVE_INCLUSIVE);
            mTvDoorbell.setText(style);
        }
    }

    /**
     * Same span logic as setDoorbellData; useNum, totalNum and leftNum go into the template in
     * that order, although leftNum is declared before totalNum.
     */
    private void setIpcamData() {
        if (mIpcamSerInfo.getServiceState() == ServiceState.OPEN) {
            List<CloudDeviceInfo> deviceList = HandlerUtils.getIpCamDevices(mVelravikCloud.getDataFromCloud());
            String useNum = String.valueOf(deviceList.size());
            String leftNum = String.valueOf(mIpcamSerInfo.getUsedNum());
            String totalNum = String.valueOf(mIpcamSerInfo.getNum());

            String str = String.format(getString(R.string.velravik_cloud_service_ipcam_dredge),
                    useNum,
                    totalNum,
                    leftNum);
            int firstIndex = str.indexOf(useNum);
            int lastIndex = str.lastIndexOf(leftNum);
            int middleIndex = str.indexOf(",");
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            ForegroundColorSpan style1FColorSpan = new ForegroundColorSpan(Color.parseColor("#0cc156"));
            ForegroundColorSpan style2FColorSpan = new ForegroundColorSpan(Color.parseColor("#0cc156"));
            ForegroundColorSpan style3FColorSpan = new ForegroundColorSpan(Color.parseColor("#0cc156"));
            style.setSpan(style1FColorSpan, firstIndex, firstIndex + useNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(style2FColorSpan, lastIndex, lastIndex + leftNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(style3FColorSpan, middleIndex + 1, middleIndex + 1 + totalNum.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvIpcam.setText(style);
        }
    }

    @Override
    public void onClick(View v) {
        // Matched by reference against the four manage buttons that initListener registered.
        if (v == mTvSpaceManage) {
            handlerBtnPresonal();

        } else if (v == mTvPushManage) {
            handlerBtnPush();
        } else if (v == mTvDoorBellManage) {
            handlerBtnDoorbell();
        } else if (v == mTvIpcamManage) {
            handlerBtnIpcam();
        }
    }

    /**
     * Open fetches the current plan so the upgrade page can be opened with it; not open goes
     * straight to the order page with no device ids or channels.
     */
    private void handlerBtnPresonal() {
        if (mPersonalSerInfo.getServiceState() == ServiceState.OPEN) {
            //升级个人空间服务
            requestUserCloudInfo(ServiceType.PERSONAL_CLOUD_STORAGE);
        } else {
            //未开通，到商城下单
            OrderDetailWebViewActivity.startActivityForAddService(ct, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
        }
    }

    /**
     * Open push leads to the service detail screen through requestUserCloudInfo, not to an order
     * page.
     */
    private void handlerBtnPush() {
        if (mPushSerInfo.getServiceState() == ServiceState.OPEN) {
            requestUserCloudInfo(ServiceType.PUSH);
        } else {
            //未开通，到商城下单
            OrderDetailWebViewActivity.startActivityForAddService(ct, ServiceType.PUSH, null, null);
        }
    }

    /**
     * 请求用户服务套餐信息
     */
    private void requestUserCloudInfo(final ServiceType serviceType) {
        // When checkNetState fails, no dialog is shown and no request is sent.
        if (!checkNetState()) {
            return;
        }
        ((MainActivity) ct).showProgDialog(getString(R.string.velravik_cloud_waiting));
        // Sends request id 0 here; the callback uses the captured serviceType, not the request id,
        // to choose where to go.
        mVelravikCloud.getUserCloudInfo(0, serviceType, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                ((MainActivity) ct).dismissProgDialog();
                // The progress dialog is already dismissed, so a null or empty list just ends the
                // flow and no screen opens.
                List<UserCloudInfo> mCloudList = ((GetUserCloudInfoResult) result).getUserCloudInfoList();
                if (mCloudList == null || mCloudList.size() <= 0) {
                    return;
                }
                // Only the first plan is used, wrapped in a CloudBindInfo with a null first
                // argument.
                UserCloudInfo info = mCloudList.get(0);
                // Only PUSH and PERSONAL_CLOUD_STORAGE are handled, which are the only types
                // passed in by this class.
                if (ServiceType.PUSH == serviceType) {
                    CloudBindInfo bindInfo = new CloudBindInfo(null, info);
                    DevBindSerDetailActivity.startActivity(ct, bindInfo);
                } else if (ServiceType.PERSONAL_CLOUD_STORAGE == serviceType) {
                    CloudBindInfo bindInfo = new CloudBindInfo(null, info);
                    OrderDetailWebViewActivity.startActivityForUpdateService(ct, bindInfo, null, null);
                }
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                ((MainActivity) ct).dismissProgDialog();
                // Error codes that are not in the map show the fallback text "unknown error".
                ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error"));
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                ((MainActivity) ct).dismissProgDialog();
                // Transport failures always show the network error message, whatever the exception
                // is.
                ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(ParseErrorCodeUtil.NETWORK_ERROR));
            }
        });
    }

    /**
     * Open doorbell service goes to SmartManageActivity with its statistical info; not open orders
     * using the service type stored in that info.
     */
    private void handlerBtnDoorbell() {
        if (mDoorbellSerInfo.getServiceState() == ServiceState.OPEN) {
            SmartManageActivity.startActivity(ct, mDoorbellSerInfo);
        } else {
            //未开通，到商城下单
            OrderDetailWebViewActivity.startActivityForAddService(ct, mDoorbellSerInfo.getServiceType(), null, null);
        }
    }

    /**
     * Same routing as the doorbell button, but with the camera service info.
     */
    private void handlerBtnIpcam() {
        if (mIpcamSerInfo.getServiceState() == ServiceState.OPEN) {
            SmartManageActivity.startActivity(ct, mIpcamSerInfo);
        } else {
            //未开通，到商城下单
            OrderDetailWebViewActivity.startActivityForAddService(ct, mIpcamSerInfo.getServiceType(), null, null);
        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        // Only a tap on the title bar's right text view does anything; it opens
        // FreeServiceActivity.
        if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW.equals(view)) {
            Intent intent = new Intent(ct, FreeServiceActivity.class);
            startActivity(intent);
        }
    }

}
