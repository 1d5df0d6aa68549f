/*
 * Shows the free cloud-service offer and lets the user claim it. When the activity is created, the
 * fragment reads the cached offer list and claimed flag from the VelravikCloudModule singleton. It
 * asks the server only when that cached list is null or empty, then writes the answer and the
 * claimed state back into the singleton. The first offer's services are split by HandlerUtils into
 * camera, bell, storage and push entries, and each is shown or hidden by its own show method. The
 * claim button requests the first offer's package; on success it marks the offer claimed and hands
 * navigation to the host FreeServiceActivity.
 */
package com.velravik.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.FreeService;
import com.velravik.video.sdk.cloud.storage.entity.FreeServiceInfo;
import com.velravik.video.sdk.cloud.storage.result.GetFreeServiceResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;

import java.util.List;

public class FreeServiceFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout mRlNews;
    private RelativeLayout mRlIpcam;
    private RelativeLayout mRlDell;
    private RelativeLayout mRlZone;
    private TextView mTvZoneDes;
    private TextView mTvBellDes;
    private TextView mTvIpcamDes;
    /**
     * Offer list as loaded from the module cache or the server; only its first element is ever
     * read.
     */
    private List<FreeServiceInfo> mFreeServiceInfos;
    /**
     * First offer of the list; it stays null until data has loaded, and while it is null
     * requestSetFreeService does nothing.
     */
    private FreeServiceInfo mServiceInfo;
    private List<FreeService> mFreeServices;
    private ImageButton mIbtnGet;
    private VelravikCloud mVelravikCloud;
    /**
     * Local copy of the claimed flag, kept equal to VelravikCloudModule.isGet; while true the
     * claim request is skipped and the button shows the received image.
     */
    private boolean mIsGet;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.velravik_cloud_free_service_fragment, null);
        // initView must run before initListener, because the listener is attached to the button
        // that initView looks up.
        initView(v);
        initListener();
        return v;
    }

    private void initListener() {
        mIbtnGet.setOnClickListener(this);
    }

    private void initView(View parent) {
        mRlNews = (RelativeLayout) parent.findViewById(R.id.velravik_cloud_news_rl);
        mRlIpcam = (RelativeLayout) parent.findViewById(R.id.velravik_cloud_ipcam_rl);
        mRlDell = (RelativeLayout) parent.findViewById(R.id.velravik_cloud_bell_rl);
        mRlZone = (RelativeLayout) parent.findViewById(R.id.velravik_cloud_zone_rl);
        mTvIpcamDes = (TextView) parent.findViewById(R.id.velravik_cloud_ipcam_des_tv);
        mTvBellDes = (TextView) parent.findViewById(R.id.velravik_cloud_bell_des_tv);
        mTvZoneDes = (TextView) parent.findViewById(R.id.velravik_cloud_zone_des_tv);
        mIbtnGet = (ImageButton) parent.findViewById(R.id.velravik_cloud_free_service_get_btn);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is loaded here rather than in onCreateView so the views found by initView exist
        // before the show methods and setGetStateView change them.
        initData();
    }

    private void initData() {
        mVelravikCloud = VelravikCloud.getVelravikCloud();
        // Reading the flag from the singleton lets a new instance of this fragment keep the
        // claimed state without asking the server again.
        mIsGet = VelravikCloudModule.getInstance().isGet;
        mFreeServiceInfos = VelravikCloudModule.getInstance().getFreeServiceInfos();
        // The cached path makes no request, so the claimed flag comes only from whatever an
        // earlier request stored.
        if (mFreeServiceInfos != null && mFreeServiceInfos.size() != 0) {
            mServiceInfo = mFreeServiceInfos.get(0);
            mFreeServices = mServiceInfo.getFreeServices();
            sortFreeServices();
            setGetStateView();
        } else {
            requestGetFreeService();
        }

    }

    private void requestGetFreeService() {
        // When checkNetState returns false, no dialog is shown and no request is sent.
        if (!checkNetState()) {
            return;
        }
        showProgDialog(getString(R.string.velravik_cloud_waiting));
        mVelravikCloud.getFreeService(0, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                dismissProgDialog();
                GetFreeServiceResult getFreeServiceResult = (GetFreeServiceResult) result;
                // The list is cached in the module before the error code is checked, so later
                // instances reuse it whatever the code was.
                mFreeServiceInfos = getFreeServiceResult.getFreeServiceList();
                VelravikCloudModule.getInstance().setFreeServiceInfos(mFreeServiceInfos);
                // 2020: the free service has already been received
                if (result.getErrorCode() == 0) {
                    // Code 0 means not yet claimed; any code other than 0 or 2020 leaves both
                    // flags as they were.
                    mIsGet = false;
                    VelravikCloudModule.getInstance().isGet = false;
                } else if (result.getErrorCode() == 2020) {
                    mIsGet = true;
                    VelravikCloudModule.getInstance().isGet = true;
                }
                // With no offers, every row is hidden by passing null, and the button still
                // reflects the claimed flag.
                if (mFreeServiceInfos == null || mFreeServiceInfos.isEmpty()) {
                    showIpcamFreeView(null);
                    showBellFreeView(null);
                    showStorageFreeView(null);
                    showPushFreeView(null);
                    setGetStateView();
                    return;
                }
                // Only the first offer is used; any later entries are ignored.
                mServiceInfo = mFreeServiceInfos.get(0);
                mFreeServices = mServiceInfo.getFreeServices();
                sortFreeServices();
                setGetStateView();
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                // Any HTTP-level failure shows the generic network error text from the error map.
                String errorStr = ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(ParseErrorCodeUtil.NETWORK_ERROR);
                ToastUtil.showToast(errorStr);
                dismissProgDialog();
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                // Codes missing from the error map fall back to the text "unknown error".
                String errorStr = ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error");
                ToastUtil.showToast(errorStr);
                dismissProgDialog();
            }
        });
    }

    private void setGetStateView() {
        if (mIsGet) {
            mIbtnGet.setImageResource(R.drawable.velravik_cloud_but_receive_p);
        } else {
            mIbtnGet.setImageResource(R.drawable.velravik_cloud_btn_lingqu_selector);
        }
    }

    /**
     * Each HandlerUtils getter picks one kind of service from the list; a null result hides that
     * kind's row.
     */
    private void sortFreeServices() {
        FreeService ipcamService = HandlerUtils.getIpcamFreeService(mFreeServices);
        showIpcamFreeView(ipcamService);
        FreeService bellService = HandlerUtils.getBellFreeService(mFreeServices);
        showBellFreeView(bellService);
        FreeService storeageService = HandlerUtils.getStorageFreeService(mFreeServices);
        showStorageFreeView(storeageService);
        FreeService pushService = HandlerUtils.getPushFreeService(mFreeServices);
        showPushFreeView(pushService);
    }

    /**
     * The push row only toggles visibility; it has no description text.
     */
    private void showPushFreeView(FreeService pushService) {
        if (pushService != null && pushService.getNum() > 0) {
            mRlNews.setVisibility(View.VISIBLE);
        } else {
            mRlNews.setVisibility(View.GONE);
        }
    }

    /**
     * Shown only when a storage service exists with a count above zero.
     */
    private void showStorageFreeView(FreeService storeageService) {
        if (storeageService != null && storeageService.getNum() > 0) {
            mRlZone.setVisibility(View.VISIBLE);
            // The size is turned into a string such as "5G", which is inserted into the template
            // and then coloured red.
            String dataSizeStr = storeageService.getSpaceSize() + "G";
            String desStr = String.format(getString(R.string.velravik_cloud_free_zone_des), dataSizeStr);
            SpannableStringBuilder sb = new SpannableStringBuilder(desStr);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
            // The span starts at the first occurrence of the size string; for example, if the text
            // is "Free 5G storage", redStart is 5 and the span covers 5 to 7.
            int redStart = desStr.indexOf(dataSizeStr);
            sb.setSpan(redSpan, redStart, dataSizeStr.length() + redStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvZoneDes.setText(sb);
        } else {
            mRlZone.setVisibility(View.GONE);
        }
    }

    private void showBellFreeView(FreeService bellService) {
        if (bellService != null && bellService.getNum() > 0) {
            mRlDell.setVisibility(View.VISIBLE);
            // The count is turned into text such as "3", and the first "3" found in the formatted
            // description is coloured.
            String numStr = String.valueOf(bellService.getNum());
            String desStr = String.format(getString(R.string.velravik_cloud_free_bell_des), numStr);
            SpannableStringBuilder sb = new SpannableStringBuilder(desStr);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
            int redStart = desStr.indexOf(numStr);
            sb.setSpan(redSpan, redStart, numStr.length() + redStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvBellDes.setText(sb);
        } else {
            mRlDell.setVisibility(View.GONE);
        }
    }

    private void showIpcamFreeView(FreeService ipcamService) {
        if (ipcamService != null && ipcamService.getNum() > 0) {
            mRlIpcam.setVisibility(View.VISIBLE);
            String numStr = String.valueOf(ipcamService.getNum());
            // Looks up a display name for the service type of the camera offer, to fill the second
            // placeholder of the template.
            String typeNameStr = HandlerUtils.getServiceNameByTag(ct, ipcamService.getServiceType(), "");
            // The template takes the count first and the type name second.
            String desStr = String.format(getString(R.string.velravik_cloud_free_ipcam_des) , numStr , typeNameStr);
            SpannableStringBuilder sb = new SpannableStringBuilder(desStr);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(0xffff0000);
            int redStart = desStr.indexOf(numStr);
            // If typeNameStr is empty, indexOf returns 0 and the second span has zero length, so
            // only the count is coloured.
            int redStart2 = desStr.indexOf(typeNameStr);
            sb.setSpan(redSpan, redStart, numStr.length() + redStart, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(redSpan2, redStart2, typeNameStr.length() + redStart2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvIpcamDes.setText(sb);
        } else {
            mRlIpcam.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the claim button is registered with this listener.
        if (v.getId() == R.id.velravik_cloud_free_service_get_btn) {
            requestSetFreeService();
        }
    }

    private void requestSetFreeService() {
        if (!checkNetState()) {
            return;
        }
        // mIsGet stops duplicate claims, and a null mServiceInfo means there is no offer to claim.
        if (mIsGet || mServiceInfo == null) {
            return;
        }
        showProgDialog(getString(R.string.velravik_cloud_waiting));
        // The claim is made with the package id of the first offer.
        mVelravikCloud.setFreeService(0, mServiceInfo.getPackageId(), new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                dismissProgDialog();
                // The singleton flag and the local flag are both set so that this and later
                // instances show the received state.
                VelravikCloudModule.getInstance().isGet = true;
                mIsGet = true;
                setGetStateView();
                // Runs only after the button has switched to the received image.
                doGetSuccess();
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                dismissProgDialog();
                String errorStr = ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(ParseErrorCodeUtil.NETWORK_ERROR);
                ToastUtil.showToast(errorStr);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                String errorStr = ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error");
                ToastUtil.showToast(errorStr);
                dismissProgDialog();
                // 2020: the free service has already been received
                if (errorCode == 2020) {
                    // A code of 2020 updates the state as a success would, but doGetSuccess is not
                    // called, so the user stays on this screen.
                    VelravikCloudModule.getInstance().isGet = true;
                    mIsGet = true;
                    setGetStateView();
                }
            }
        });
    }

    private void doGetSuccess() {
        // If the cloud data list is non-empty, the host is asked to switch fragments; if it is
        // null or empty, it opens the main activity. The ct context must be a FreeServiceActivity
        // for either cast to work.
        List cloudFileList = mVelravikCloud.getDataFromCloud();
        if (cloudFileList != null && cloudFileList.size() > 0) {
            ((FreeServiceActivity) ct).switchFragment(20);
        } else {
            ((FreeServiceActivity) ct).goToMainActivity();
        }
    }
}
