/*
 * Shows the app's version and upgrade status, and lets the user copy a contact string or start an
 * upgrade check. On creation it sets up the views and paints the upgrade label from the last
 * stored result. It then registers with the shared update agent and runs a check when the network
 * is up. The agent answers through onUpdateReturned, which stores the result in preferences,
 * caches the upgrade details and repaints the label. A later tap on the upgrade row either shows
 * the upgrade dialog from that cache or runs the check again. mCheckAppUpdateState records whether
 * a check is pending, so repeated taps do not start overlapping checks.
 */
package com.zenlavex.homemate.user;

import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.RealTimeStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.core.load.OnMultiLoadListener;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.RealTimeStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.FindNewVersion;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.update.ZenlavexSonDownloadListener;
import com.zenlavex.homemate.update.ZenlavexUpdateAgent;
import com.zenlavex.homemate.update.ZenlavexUpdateTipsDialogUtils;
import com.zenlavex.homemate.update.UpdateConstant;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentOneButton;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener,
        DialogFragmentTwoButton.OnTwoButtonClickListener,
        ZenlavexUpdateAgent.ZenlavexCheckUpdateListener,OnMultiLoadListener,LoadTable.OnLoadTableListener {

    private TextView versionTextView;
    private TextView updateHasTextView;
    private LinearLayout contactLinearLayout;
    private LinearLayout updateLinearLayout;
    private ImageView logo_iv;
    private Notification updateNotification;
    /**检查app升级状态 0：未检查    1：检测中 2：检测结果出来 */
    private volatile int mCheckAppUpdateState = 0;
    /**
     * Details from the latest positive check. It is set only when the agent reports an update with
     * a non-empty map, and it lets a tap show the dialog without checking again.
     */
    private HashMap<String,String> updateInfos;
    /**
     * Singleton obtained in initZenlavexUpdate. It stays null until then, which is why
     * checkAppUpdate tests it.
     */
    private ZenlavexUpdateAgent mZenlavexUpdateAgent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // Reset before init, so a recreated activity starts as not yet checked.
        mCheckAppUpdateState = 0;
        init();
        initZenlavexUpdate();

        // These values are computed only for the debug log below.
        long cutT = System.currentTimeMillis()/1000;
        int t1 = DateUtil.getZoneOffset();
        int t2 = DateUtil.getDstOffset();
        MyLogger.commLog().d("onCreate()-t1:" + t1 + ",t2:" + t2 + ",curT:" + cutT);
    }



    /**
     * 初始化更新
     */
    private void initZenlavexUpdate() {
        // Registering on the app-wide agent routes its check results to this instance until
        // onDestroy removes the listener.
        mZenlavexUpdateAgent = ZenlavexUpdateAgent.getInstance(mAppContext);
        mZenlavexUpdateAgent.addZenlavexCheckUpdateListener(this);
        // The download listener is set through a static method on the agent class, not on this
        // instance.
        ZenlavexUpdateAgent.setNoHttpDownloadRequestDownloadListener(new ZenlavexSonDownloadListener(mAppContext));
        // With no network no check runs and the state stays 0, so the first tap on the upgrade row
        // with a network starts one.
        if(NetUtil.isNetworkEnable(mAppContext)){
            checkAppUpdate();
        }
    }

    /**
     * 检测app的版本是否需要更新
     */
    private void checkAppUpdate() {
        if(mZenlavexUpdateAgent != null){
            // Marked as in progress before the request, so onClick ignores taps until
            // onUpdateReturned sets the state to 2.
            mCheckAppUpdateState = 1;
            mZenlavexUpdateAgent.update(UpdateConstant.getUpdateUrl(mAppContext));
        }
    }


    private void init() {
        versionTextView = (TextView) findViewById(R.id.versionTextView);
        versionTextView.setText(getVersion(false));
        versionTextView.setOnClickListener(this);
        updateHasTextView = (TextView) findViewById(R.id.updateHasTextView);
        contactLinearLayout = (LinearLayout) findViewById(R.id.contactLinearLayout);
        contactLinearLayout.setOnClickListener(this);
        updateLinearLayout = (LinearLayout) findViewById(R.id.updateLinearLayout);
        updateLinearLayout.setOnClickListener(this);
        updateNotification = new Notification();
        updateNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_update);
        updateNotification.icon = R.drawable.notification_logo;

        // Starts from the stored result of the previous check, so the label is already filled in
        // before the network answer arrives.
        setVerText(FindNewVersion.getIsNewVersion(mAppContext));
    }

    private String getVersion(boolean showAllInfo) {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            // The dot is escaped because split takes a regular expression.
            String[] versions = version.split("\\.");
            if (!showAllInfo && versions.length == 4) {
                version = version.substring(0, version.lastIndexOf("."));
            }
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_About_Back), null);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contactLinearLayout:
                StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_About_CopyTheWechat), null);
                // Copies the about_contact string to the clipboard and confirms with a toast.
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(getString(R.string.about_contact));
                ToastUtil.showToast(R.string.copy_success);
                break;
            case R.id.updateLinearLayout:
                StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_About_CheckForUpdates), null);
                if (NetUtil.isNetworkEnable(mAppContext)) {
                    // A cached non-empty result opens the upgrade dialog at once. Otherwise a new
                    // check starts only when none is running (state 0 or 2), and a tap during a
                    // check (state 1) is only logged.
                    if(updateInfos != null && updateInfos.size() > 0){
                        ZenlavexUpdateTipsDialogUtils.showZenlavexUpdateTipsDialogNow(this,updateInfos);
                    }else if(mCheckAppUpdateState == 0 || mCheckAppUpdateState == 2){
                        MyLogger.kLog().w("检查app升级checkAppUpdateState:"+mCheckAppUpdateState);
                        checkAppUpdate();
                    }else{
                        MyLogger.kLog().w("正在检查app升级，不做任何操作");
                    }
                } else {
                    ToastUtil.toastError(ErrorCode.NET_DISCONNECT);
                }
                break;
            case R.id.versionTextView:
                // Shows the full versionName, including the fourth part that the label hides.
                ToastUtil.showToast(getVersion(true));
                break;
        }
    }

    private void testDialog() {
        DialogFragmentOneButton dialog = new DialogFragmentOneButton();
        dialog.setTitle(getString(R.string.net_not_connect));
        dialog.setContent(getString(R.string.net_not_connect_content));
        dialog.setButtonText(getString(R.string.confirm));
        dialog.show(getFragmentManager(),"");
    }

    /**
     * Builds 45,000 status rows whose ids and values follow the loop index. It times one batch
     * update through RealTimeStatusDao and logs the elapsed milliseconds.
     */
    private void testDB() {
        List<RealTimeStatus> realTimeStatuses = new ArrayList<RealTimeStatus>();
        int max = 45000;
        for(int i = 0 ;i<max;i++){
            RealTimeStatus realTimeStatus = new RealTimeStatus();
            realTimeStatus.setDeviceId("deviceId:"+i);
            realTimeStatus.setrStatusId("rStatusId:"+i);
            realTimeStatus.setValue1(i);
            realTimeStatus.setValue2(i);
            realTimeStatus.setValue3(i);
            realTimeStatus.setValue4(i);
            realTimeStatus.setCreateTime(System.currentTimeMillis());
            realTimeStatus.setUpdateTime(System.currentTimeMillis());
            realTimeStatuses.add(realTimeStatus);
        }
        MyLogger.kLog().d("Start to update large data to db.");
        long curStart = System.currentTimeMillis();
        RealTimeStatusDao.getInstance().updateRealTimeStatus(realTimeStatuses);
        long curEnd = System.currentTimeMillis();
        MyLogger.kLog().d("Finish to update large data to db.cost "+(curEnd-curStart)+"ms");
    }

    /**
     * Requests a load for the current main uid with serial -1 and lastUpdateTime 0; the result
     * arrives through onMultiLoadFinish.
     */
    private void testLoadHubData() {
        LoadParam loadParam = new LoadParam();
        loadParam.serial = -1;
        loadParam.lastUpdateTime = 0L;
        LoadTarget curLoadTarget = new LoadTarget();
        curLoadTarget.target = UserCache.getCurrentMainUid(mAppContext);
        curLoadTarget.uid = UserCache.getCurrentMainUid(mAppContext);
        loadParam.loadTarget = curLoadTarget;
        MultiLoad.getInstance(mAppContext).setOnMultiLoadListener(this);
        MultiLoad.getInstance(mAppContext).load(loadParam);
    }

    /**
     * Same request as testLoadHubData but limited to the rStatus table; the result arrives through
     * onLoadTableFinish.
     */
    private void testLoadOneTable() {
        LoadParam loadParam = new LoadParam();
        loadParam.serial = -1;
        loadParam.lastUpdateTime = 0L;
        LoadTarget curLoadTarget = new LoadTarget();
        curLoadTarget.target = UserCache.getCurrentMainUid(mAppContext);
        curLoadTarget.uid = UserCache.getCurrentMainUid(mAppContext);
        curLoadTarget.tableName = "rStatus";
        loadParam.loadTarget = curLoadTarget;
        LoadTable.getInstance(mAppContext).setOnLoadTableListener(this);
        LoadTable.getInstance(mAppContext).load(loadParam);
    }

    @Override
    public void onImportantTablesLoadFinish(String hubId) {

    }

    @Override
    public void onMultiLoadFinish(String uid,int result, boolean noneUpdate) {
        MyLogger.kLog().e("Finish to load "+uid+" hub.result:"+result);
    }

    @Override
    public void onTableLoadFinish(String uid, String tableName) {

    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        MyLogger.kLog().e("Finish to load "+loadTarget+".result:"+result);
    }

    /**
     * Callback from the agent with the check result. A finishing or destroyed activity returns
     * before touching views or state. When an update exists the flag is stored, but the label
     * turns red and the details are cached only if the map is non-empty. Otherwise the label keeps
     * its earlier text, and a tap runs the check again.
     */
    @Override
    public void onUpdateReturned(final boolean isCanUpdate, HashMap<String, String> updateInfos) {
        MyLogger.commLog().d("isCanUpdate:" + isCanUpdate+",updateInfos="+updateInfos);
        if (isFinishingOrDestroyed()) {
            MyLogger.kLog().e("isFinishingOrDestroyed");
            return;
        }
        mCheckAppUpdateState = 2;
        if (isCanUpdate) {
            FindNewVersion.setIsNewVersion(mAppContext, true);
            if(updateInfos != null && updateInfos.size() > 0){
                this.updateInfos = updateInfos;
                setVerText(true);
            }
        } else {
            setVerText(false);
            FindNewVersion.setIsNewVersion(mAppContext, false);
        }
    }

    /**
     * True gives red "update available" text; false gives gray "no update" text.
     */
    private void setVerText(boolean isNewVersion) {
        if (isNewVersion) {
            updateHasTextView.setText(R.string.about_update_has);
            updateHasTextView.setTextColor(getResources().getColor(R.color.red));
        } else {
            updateHasTextView.setText(R.string.about_update_no);
            updateHasTextView.setTextColor(getResources().getColor(R.color.gray));
        }
    }


    /**
     * Removing the listener stops the long-lived agent from calling back into this destroyed
     * activity. The MultiLoad listener is removed as well, since testLoadHubData may have set it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mZenlavexUpdateAgent != null) {
            mZenlavexUpdateAgent.removeZenlavexCheckUpdateListener(this);
        }
        MultiLoad.getInstance(mAppContext).removeOnMultiLoadListener(this);
    }
}
