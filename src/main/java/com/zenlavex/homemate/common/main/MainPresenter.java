/*
 * Runs the main screen's presenter: on init it registers with the EventBus, checks network and
 * login state, may start a background search for unbound devices, schedules an app-update check,
 * and wires up push registration and device-deletion reports. All delayed work goes through one
 * Handler keyed by what-codes, and removing a code before sending it collapses repeated requests
 * into one. The EventBus handlers for MainEvent and FeedBackEvent drive navigation to login, data
 * loading, hub upgrade screens and the tab red points. doExitApp, which exitAccount also reaches,
 * undoes the registrations made in init, checkAppUpdate and checkSearchUnbindDevice, and clears
 * pending handler messages.
 */
package com.zenlavex.homemate.common.main;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.service.VelravikService;
import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.LoadDataActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.ad.ADModel;
import com.zenlavex.homemate.common.ad.ImageSize;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.infopush.IInfopushPresenter;
import com.zenlavex.homemate.common.infopush.InfopushPresenter;
import com.zenlavex.homemate.common.launch.GuideActivity;
import com.zenlavex.homemate.common.launch.GuidePageActivity;
import com.zenlavex.homemate.common.launch.LaunchActivity;
import com.zenlavex.homemate.common.main.mcuupdate.MCUVersionStatus;
import com.zenlavex.homemate.core.InfoPushManager;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.data.MainActionType;
import com.zenlavex.homemate.device.hub.HubEvent;
import com.zenlavex.homemate.device.hub.HubUpdateActivity;
import com.zenlavex.homemate.device.magiccube.ActivityFinishEvent;
import com.zenlavex.homemate.device.magiccube.fastcontrol.DismissFragmentEvent;
import com.zenlavex.homemate.device.searchdevice.SearchDevice;
import com.zenlavex.homemate.event.FeedBackEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.login.Login365Event;
import com.zenlavex.homemate.event.main.LoadDataEvent;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.model.device.DeviceDeletedReport;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpGrateInfo;
import com.zenlavex.homemate.model.gateway.HubConstant;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.sharedPreferences.AppDownloadCache;
import com.zenlavex.homemate.sharedPreferences.FindNewVersion;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.update.DownloadUtil;
import com.zenlavex.homemate.update.ZenlavexSonDownloadListener;
import com.zenlavex.homemate.update.ZenlavexUpdateAgent;
import com.zenlavex.homemate.update.ZenlavexUpdateTipsDialogUtils;
import com.zenlavex.homemate.update.UpdateConstant;
import com.zenlavex.homemate.update.UpgradeBo;
import com.zenlavex.homemate.user.LoginActivity;
import com.zenlavex.homemate.user.RegisterEmailActivity;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.HopeUtils;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.SPUtils;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MainPresenter implements MainContract.Presenter, ZenlavexUpdateAgent.ZenlavexCheckUpdateListener,
        OnDeviceDeletedListener, MCUVersionStatus.IQueryFirmwareVersion {
    /**
     * Private what-code for the security tab red point refresh. It shares the Handler with the
     * MainConstant codes, so it must not equal any of them.
     */
    private static final int FRESH_SECURITY_RED_WHAT = 33;
    private BaseActivity mActivity;
    private MainContract.MainView mMainView;
    private ZenlavexUpdateAgent mZenlavexUpdateAgent;
    /**
     * Set to true on each init and cleared by the first activityResume, so only the first resume
     * after init skips the refresh.
     */
    private boolean isFirstEnterMainView = true;
    private Context mContext;
    private SearchDevice mSearchDevice;
    /**
     * Static, so it is shared across presenter instances. checkSearchUnbindDevice sets it, which
     * lets the unbound-device search run at most once until init resets it.
     */
    public static volatile boolean isCheckedUnbindDevice = false;
    private IInfopushPresenter mIInfopushPresenter;


    /**
     * The no-arg constructor binds to the Looper of the thread that builds the presenter. Update
     * checks, debounced refreshes and the security countdown are all scheduled as delayed messages
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MainConstant.MsgWhat.CHECK_APP_UPGRADE:
                    checkAppUpdate();
                    break;
                case MainConstant.MsgWhat.DELAY_REFRESH_DATA:
                    // arg1 carries the subtype given to delayNoticeRefresh. Only the last subtype
                    // sent before the delay runs out reaches onRefresh.
                    int refreshType = msg.arg1;
                    mMainView.onRefresh(refreshType);
                    break;
                case FRESH_SECURITY_RED_WHAT:
                    // The main uid is read again when the message fires rather than when it is
                    // scheduled, so a main uid that changes during the countdown is picked up.
                    String currentMainUid = UserCache.getCurrentMainUid(mContext);
                    securityCountDown(mContext, currentMainUid);
                    break;
            }
        }
    };

    public MainPresenter(BaseActivity activity, MainContract.MainView mainView) {
        this.mActivity = activity;
        this.mMainView = mainView;
    }


    @Override
    public void init(Intent intent) {
        MyLogger.kLog().d();
        // Long-lived lookups use the application context. The activity is passed only where one is
        // required, such as ImageSize and SearchDevice.
        mContext = ViHomeApplication.getContext();
        int delayCheck = 0;
        // Both flags are reset, so a fresh init allows another unbound-device check and treats the
        // next resume as the first.
        isCheckedUnbindDevice = false;
        isFirstEnterMainView = true;
        // Sticky registration delivers the last posted sticky events at once. Exceptions, such as
        // registering twice, are only printed.
        try {
            EventBus.getDefault().registerSticky(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String toMainSource = null;
        boolean isNow = true;
        // toMainSource holds the simple class name of the launching screen. It decides below
        // whether unbound devices are searched and whether the ad query after this block runs.
        if (intent != null && intent.hasExtra("toMainSource")) {
            toMainSource = intent.getStringExtra("toMainSource");
        }
        if (NetUtil.isNetworkEnable(mContext)) {
            // While a login is in progress, the progress view is shown and isNow is cleared, which
            // postpones the update check further down.
            if (LoginX.getInstance(mContext).isLoginging()) {
                MyLogger.kLog().d("正在登录...，显示进度");
                isNow = false;
                mMainView.setLoadingProgress(true);
            } else {
                String account = UserCache.getCurrentUserName(mContext);
                // A stored login status of 12 for the current account leads to signing out,
                // closing main and opening the login screen.
                if (!TextUtils.isEmpty(account) && UserCache.getLoginStatus(mContext, account)
                        == 12) {
                    MyLogger.kLog().e("Username or password wrong,pls check your userName or password");
                    exitAccount();
                    mMainView.onExitApp();
                    toLoginView();
                } else {
                    MyLogger.kLog().d("已完成登录，查询未绑定设备");
                    // Unbound devices are searched only when main was reached from one of the
                    // entry screens listed in canCheckUnbindDevice.
                    if (canCheckUnbindDevice(toMainSource)) {
                        checkSearchUnbindDevice();
                    }
                    checkConnect();
                    onLoginFinish();
                    new ADModel(mContext).queryADInfo(ImageSize.getPhoneImageSize(mActivity));
                }
            }
            // Skipped when launched from LaunchActivity. For any other source, including null, the
            // ad info is queried here.
            if (!LaunchActivity.class.getSimpleName().equals(toMainSource)) {
                new ADModel(mContext).queryADInfo(ImageSize.getPhoneImageSize(mActivity));
            }
        } else {
            ToastUtil.toastError(ErrorCode.NET_DISCONNECT);
        }
        // 正在登录时延时检测
        if (!isNow) {
            // 4 * 1000 ms gives the pending login time before the update check. Otherwise the
            // check is posted with zero delay.
            delayCheck = 4 * 1000;
        }
        //检测服务器新app版本
        mHandler.removeMessages(MainConstant.MsgWhat.CHECK_APP_UPGRADE);
        // Removing first keeps at most one update check pending, even if init runs again.
        mHandler.sendEmptyMessageDelayed(MainConstant.MsgWhat.CHECK_APP_UPGRADE, delayCheck);
        //注册通知
        mIInfopushPresenter = new InfopushPresenter(mActivity);
        // A new presenter is created on each init, and onNewIntent calls onRegister again on it,
        // so init must run before onNewIntent.
        mIInfopushPresenter.onRegister();
        //我的OR界面的红点
        if (FindNewVersion.getIsNewVersion(mContext)) {
            mMainView.setPersonalTabRedPoint(true);
        } else {
            // With no new version flagged, the personal tab point depends on unread feedback
            // instead.
            refreshPersonalTab();
        }
        //注册设备删除的监听
        DeviceDeletedReport.getInstance().addDeviceDeletedListener(this);
        // Runs last, after the listeners and push registration are in place. A selectMainTab extra
        // of 0 or more switches the tab.
        processCommonIntent(intent);
    }

    /**
     * 从登录、启动、引导、注册等界面跳转过来的时候才检测未绑定设备
     */
    private boolean canCheckUnbindDevice(String from) {
        // A null or empty source means the origin is unknown, so no search is made.
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        // Compares exact simple class names. Any source not listed yields false.
        if (from.equals(LoginActivity.class.getSimpleName())
                || from.equals(LaunchActivity.class.getSimpleName())
                || from.equals(GuideActivity.class.getSimpleName())
                || from.equals(GuidePageActivity.class.getSimpleName())
                || from.equals(RegisterEmailActivity.class.getSimpleName())
                || from.equals(WXEntryActivity.class.getSimpleName())
                ) {
            return true;
        }
        return false;
    }

    /**
     * 检测连接服务器
     */
    private void checkConnect() {
        if (!NetUtil.isNetworkEnable(mContext)) {
            mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.NET_DISCONNECT));
        } else {
            String account = UserCache.getCurrentUserName(mContext);
            // A disconnected socket alone is not reported. The toast also needs a stored account
            // and a login that UserManage does not report as successful.
            if (!MinaSocket.isServerConnected() && !StringUtil.isEmpty(account) &&
                    !UserManage.getInstance(mContext).isLoginSuccess()) {
                MyLogger.kLog().e("Can't connect server");
                mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.NET_DISCONNECT));
            }
        }
    }

    /**
     * 检测未绑定设备
     */
    private void checkSearchUnbindDevice() {
        MyLogger.kLog().d();
        // Guarded by the static flag, so login paths from both init and MainEvent trigger only one
        // search until init resets it.
        if (isCheckedUnbindDevice) {
            MyLogger.kLog().w("Has been check unbind devices.");
            return;
        }
        isCheckedUnbindDevice = true;
        // Created lazily with the activity. It is kept for dismissDialog in activityResume and
        // stopSearchDevice on exit.
        if (mSearchDevice == null) {
            mSearchDevice = new SearchDevice(mActivity);
        }
        // The search and its cache lookups run on the shared thread pool, off the calling thread.
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {

            @Override
            public void run() {
                //1.只要没有mainUid，就要找回网关
                String mainUid = UserCache.getCurrentMainUid(mContext);
                String userId = UserCache.getCurrentUserId(mContext);
                // Without a user id nothing is searched, but the flag stays set, so no retry
                // happens until the next init.
                if (TextUtils.isEmpty(userId)) {
                    MyLogger.kLog().e("userId is null.");
                    return;
                }
                // An empty main uid leads to a hub search with searchHub(true). Otherwise only
                // Wi-Fi devices are searched.
                if (TextUtils.isEmpty(mainUid)) {
                    mSearchDevice.searchHub(true);
                } else {
                    mSearchDevice.searchWifiDevice();//正常找回设备
                }
            }
        });
    }

    /**
     * 检查app升级
     */
    private void checkAppUpdate() {
        // Registering this presenter as listener routes the result to onUpdateReturned. doExitApp
        // removes the listener again.
        mZenlavexUpdateAgent = ZenlavexUpdateAgent.getInstance(mContext);
        mZenlavexUpdateAgent.addZenlavexCheckUpdateListener(this);
        ZenlavexUpdateAgent.setNoHttpDownloadRequestDownloadListener(new ZenlavexSonDownloadListener(mContext));
        // Without network the listener is still registered but no request is sent, so this call
        // does not lead to onUpdateReturned.
        if (NetUtil.isNetworkEnable(mContext)) {
            mZenlavexUpdateAgent.update(UpdateConstant.getUpdateUrl(mContext));
        }
    }

    /**
     * 执行app升级
     */
    public void execAppUpgrade(UpgradeBo upgradeBo) {
        // Must run after checkAppUpdate has set mZenlavexUpdateAgent. A null UpgradeBo or empty
        // info map is only logged.
        if (upgradeBo != null && upgradeBo.upgradeAllInfos != null && upgradeBo.upgradeAllInfos.size() > 0) {
            File downloadFile = mZenlavexUpdateAgent.downloadedFile(upgradeBo.upgradeAllInfos);//获取已下载的app包
            //如果已下载的apk存在，版本号正确，和已经下载完成，就安装
            if (downloadFile != null && downloadFile.exists() && downloadFile.getName().startsWith(upgradeBo.upgradeAllInfos.get("version") + "_")
                    && AppDownloadCache.getFinish(mContext)
                    ) {
                // Installs only when the cached file exists, its name starts with the offered
                // version plus an underscore, and the download is marked finished. For version
                // 3.1.0, a file named 3.1.0_x.apk qualifies and 3.0.9_x.apk does not.
                mZenlavexUpdateAgent.startInstall(mContext, downloadFile);
            } else {
                // Any other case, such as a file from another version or an unfinished download,
                // goes to startDownload.
                mZenlavexUpdateAgent.startDownload(mContext, upgradeBo.upgradeAllInfos);
            }
        } else {
            MyLogger.kLog().e(upgradeBo);
        }
    }

    /**
     * 检测是否要做app升级
     */
    @Override
    public void onUpdateReturned(boolean isCanUpdate, HashMap<String, String> responseInfos) {
        MyLogger.kLog().d("isCanUpdate:" + isCanUpdate + ",responseInfos:" + responseInfos);
        // A new version sets the persisted flag and the red point before the prompt is decided.
        // init and the FeedBackEvent handler read that flag later.
        if (isCanUpdate) {
            if (responseInfos != null && responseInfos.size() > 0) {
                FindNewVersion.setIsNewVersion(mContext, true);
                mMainView.setPersonalTabRedPoint(true);
                // A non-null result is shown as a dialog and the prompt time is saved. A null
                // result falls through to the silent Wi-Fi path.
                UpgradeBo upgradeBo = ZenlavexUpdateTipsDialogUtils.checkUpgrade(mContext, responseInfos);
                if (upgradeBo != null) {
                    TimeCache.saveVersionTime(mContext);
                    mMainView.showAppUpdateDialog(upgradeBo);
                } else {
                    if (NetUtil.isWifi(mContext)) {//如果是wifi网络，后台继续下载新app包
                        // A non-forced UpgradeBo is built from the raw response, so execAppUpgrade
                        // can resume a partial download without showing anything.
                        UpgradeBo newUpgradeBo = new UpgradeBo();
                        newUpgradeBo.forceUpgrade = false;
                        newUpgradeBo.updContent = ZenlavexUpdateTipsDialogUtils.getMessage(mContext, responseInfos);
                        newUpgradeBo.upgradeAllInfos = responseInfos;
                        if (DownloadUtil.isDownloading(mContext, newUpgradeBo)) {
                            MyLogger.kLog().w("需要升级，但上次没有下载完成，继续断点下载...");
                            execAppUpgrade(newUpgradeBo);
                        } else {
                            MyLogger.kLog().w("需要升级app，但可能已经下载完成app获取用户点击了以后再说。");
                        }
                    } else {
                        MyLogger.kLog().e("需要升级app，但没有自动下载。可能连接非wifi或者用户点击了以后再说");
                    }
                }
            } else {
                MyLogger.kLog().e("有新版本app，但获取不到升级信息");
            }
        } else {
            // Clearing the flag also lets a FeedBackEvent with zero unread items clear the point
            // later.
            FindNewVersion.setIsNewVersion(mContext, false);
            mMainView.setPersonalTabRedPoint(false);
        }
    }

    /**
     * 刷新个人TaB
     */
    private void refreshPersonalTab() {
        // The unread feedback count is stored under key_feed_unread, with 0 as the default. The
        // point shows only when PhoneUtil.isCN is true and the count is at least 1.
        int cnt = (int) SPUtils.get(ViHomeProApp.getContext(), "key_feed_unread", 0);
        if (PhoneUtil.isCN(ViHomeProApp.getContext()) && cnt > 0) {
            mMainView.setPersonalTabRedPoint(true);
        } else {
            mMainView.setPersonalTabRedPoint(false);
        }
    }

    /**
     * Used:This method is called when device is deleted.
     *
     * @param uid      The uid of device.
     * @param deviceId The id of device.
     */
    @Override
    public void onDeviceDeleted(String uid, String deviceId) {
        MyLogger.kLog().w("The device uid:" + uid + ",deviceId:" + deviceId + " is deleted.");
        // Goes through the debounce in delayNoticeRefresh with subtype 6, so several deletions in
        // quick succession cause one onRefresh.
        delayNoticeRefresh(6);
    }

    /**
     * Sets the security tab point directly. securityCountDown sets the same point and also
     * schedules its next refresh.
     */
    public void setSecurityTabRedIconVisiable(boolean visiable) {
        mMainView.setSecurityTabRedPoint(visiable);
    }

    @Override
    public void onQueryFirmwareVersion(int status, List<FirmwareUpGrateInfo> autoFirmwareUpGrateInfos) {

    }

    @Override
    public void selectTab(int index) {
        // Passes true as the second argument, while onNewIntent passes false when returning from
        // login.
        mMainView.onTabSelected(index, true);
    }

    @Override
    public void activityResume() {
        // Registers with a plain register only if not registered, for example after doExitApp. The
        // check avoids a double registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every resume except the first after init dismisses any search dialog when a main uid
        // exists, and queues a refresh with subtype 2.
        if (!isFirstEnterMainView) {
            String mainUid = UserCache.getCurrentMainUid(mContext);
            if (!TextUtils.isEmpty(mainUid)) {
                if (mSearchDevice != null) {
                    mSearchDevice.dismissDialog();
                }
            }
            //不是第一次进入，刷新界面
            delayNoticeRefresh(2);
        }
        isFirstEnterMainView = false;
        // Requested on every resume, including the first.
        FeedBackService.obtainUnreadCount();
    }

    @Override
    public void activityPause() {

    }


    @Override
    public void noticeRefreshView(ViewEvent viewEvent) {
        delayNoticeRefresh(4);
    }

    /**
     * Each call cancels the pending refresh and restarts the delay, so only the last subtype
     * within MsgDelayTime.DELAY_REFRESH_DATA reaches onRefresh. For example, calls with 6 and then
     * 4 inside one delay yield a single onRefresh(4).
     */
    public void delayNoticeRefresh(int refreshSubtype) {
        //延时更新，如果多次并发，只更新一次
        mHandler.removeMessages(MainConstant.MsgWhat.DELAY_REFRESH_DATA);
        Message message = mHandler.obtainMessage(MainConstant.MsgWhat.DELAY_REFRESH_DATA);
        message.arg1 = refreshSubtype;
        mHandler.sendMessageDelayed(message, MainConstant.MsgDelayTime.DELAY_REFRESH_DATA);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Registration errors are swallowed without printing here, unlike in init.
        try {
            EventBus.getDefault().registerSticky(this);
        } catch (Exception e) {
        }
        String source = null;
        if (intent != null && intent.hasExtra("toMainSource")) {
            source = intent.getStringExtra("toMainSource");
        }
        // Returning from login hides the progress view and jumps to the home tab, passing false as
        // the second argument.
        if (LoginActivity.class.getSimpleName().equals(source)) {
            mMainView.setLoadingProgress(false);
            mMainView.onTabSelected(MainConstant.Tab.HOME, false);//跳到首页
        } else if (intent.hasExtra("login365Result")) {
            try {
                Login365Event loginEvent = (Login365Event) intent.getSerializableExtra("login365Result");
                processLogin(loginEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.hasExtra("loadImportantData")) {
            MyLogger.kLog().i("Load hub important data finish.");
            delayNoticeRefresh(4);
        } else {
            // Any other intent queues a refresh with subtype 0.
            delayNoticeRefresh(0);
        }
        mIInfopushPresenter.onRegister();
        // Posted on every new intent, whichever branch ran above.
        EventBus.getDefault().post(new DismissFragmentEvent());
        processCommonIntent(intent);
    }

    /**
     * 处理一些其他业务的通用数据
     *
     * @param intent
     */
    private void processCommonIntent(Intent intent) {
        // -1 is the default when the extra is absent, so only non-negative values change the tab.
        int mainTabType = intent.getIntExtra("selectMainTab", -1);
        if (mainTabType >= 0) {
            selectTab(mainTabType);
        }
    }


    private void processLogin(Login365Event loginEvent) {
        MyLogger.kLog().d(loginEvent);
        // Login results that arrive while the activity is finishing or destroyed are dropped.
        if (mActivity == null || mActivity.isFinishingOrDestroyed()) {
            return;
        }

        int craLoginResult = loginEvent.getResult();
        int serverResult = loginEvent.getServerLoginResult();
        mMainView.setLoadingProgress(false);
        // && binds tighter than ||, so this matches when the cra result is USER_PASSWORD_ERROR and
        // the server result is non-zero, or when the server result itself is USER_PASSWORD_ERROR.
        // A cra password error with a server result of 0 does not match.
        if (craLoginResult == ErrorCode.USER_PASSWORD_ERROR && serverResult != 0 || serverResult == ErrorCode.USER_PASSWORD_ERROR) {
            // 用户名或密码错误
            EventBus.getDefault().post(new MainEvent(true));
        } else {
            // Even without a password error, a session that UserManage reports as not logged in
            // posts MainEvent(true), as the password-error branch does.
            if (!UserManage.getInstance(mContext).isLogined()) {
                MyLogger.kLog().e("User is not login.");
                EventBus.getDefault().post(new MainEvent(true));
            } else {
                MyLogger.kLog().i("Finish login homemate,start to refresh data.");
                delayNoticeRefresh(4);
                String account = UserCache.getCurrentUserName(mContext);
                if (!NetUtil.isNetworkEnable(mContext)) {
                    mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.NET_DISCONNECT));
                } else {
                    int loginStatus = UserCache.getLoginStatus(mContext, account);
                    // The connect-failure toast needs all four of these: a non-zero server result,
                    // no socket connection, a stored account and a stored login status other than
                    // 0. Otherwise a socket-exception toast follows only when both results are
                    // non-zero.
                    if (serverResult != 0 && !MinaSocket.isServerConnected()
                            && !StringUtil.isEmpty(account) && loginStatus != 0) {
                        mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.ERROR_CONNECT_SERVER_FAIL));
                    } else if (craLoginResult != 0 && serverResult != 0) {
                        mMainView.toast(ErrorMessage.getError(mContext, ErrorCode.SOCKET_EXCEPTION));
                    }
                }
                // The widget update is posted only when HopeUtils.judgeIsHope returns true.
                if (HopeUtils.judgeIsHope()) {
                    EventBus.getDefault().post(new WidgetUpdateEvent(0));
                }
            }
        }
    }

    /**
     * Used:处理EventBus传过来的MainEvent
     *
     * @param mainEvent
     */
    public final void onEventMainThread(MainEvent mainEvent) {
        MyLogger.kLog().d(mainEvent);
        // Events that arrive while the activity is finishing or destroyed are ignored.
        if (mActivity == null || mActivity.isFinishingOrDestroyed()) {
            MyLogger.kLog().e("Activity isFinishingOrDestroyed");
            return;
        }
        String account = UserCache.getCurrentUserName(mContext);
        int actionType = mainEvent.getMainActionType();
        // Branches are tested in order, so the to-login flag wins over a carried Login365Event,
        // and that wins over the action type.
        if (mainEvent.isToLoginActivity()) {
            mMainView.setLoadingProgress(false);
            MyLogger.kLog().d("Go to login view.");
            exitAccount();
            EventBus.getDefault().post(new ActivityFinishEvent(1));
            ActivityTool.toLoginActivity(mActivity, account, "mainActivity", 12);
            mMainView.onExitApp();
        } else if (mainEvent.getLogin365Event() != null) {
            mMainView.setLoadingProgress(false);
            // A carried login result also triggers the unbound-device search, still guarded by the
            // static flag, and the post-login hub and message queries.
            processLogin(mainEvent.getLogin365Event());
            checkSearchUnbindDevice();
            onLoginFinish();
        } else if (actionType == MainActionType.LOAD_DATA) {
            LoadDataEvent loadDataEvent = mainEvent.getLoadDataEvent();
            // Events without a uid are ignored. When the activity cannot be shown, LoadUtil is
            // told to log in automatically instead of opening LoadDataActivity.
            if (loadDataEvent != null && loadDataEvent.getUid() != null) {
                if (ActivityTool.canShowActivity(mActivity)) {
                    Intent intent = new Intent(mActivity, LoadDataActivity.class);
                    intent.putExtra("uid", loadDataEvent.getUid());
                    intent.putExtra("goToMain", loadDataEvent.isToMain());
                    intent.putExtra("loadDataType", loadDataEvent.getLoadType());
                    mActivity.startActivity(intent);
                } else {
                    MyLogger.kLog().d("App not on foreground,login at background.");
                    LoadUtil.noticeAutoLogin(mContext);
                }
            }
        } else if (actionType == MainActionType.HUB_UPGRADE) {
            HubUpgradeEvent event = mainEvent.getHubUpgradeEvent();
            MyLogger.kLog().d(event);
            // Acts only on successful events while the app is in the foreground. A status other
            // than UPGRADING is forwarded as a HubEvent instead of opening HubUpdateActivity.
            if (event != null && event.isSuccess() && AppTool.isAppOnForeground(mContext)) {
                if (event.getUpgradeStatus() == HubConstant.Upgrade.UPGRADING) {
                    Intent intent = new Intent(mActivity, HubUpdateActivity.class);
                    intent.putExtra("hubUpgradeEvent", event);
                    mActivity.startActivity(intent);
                } else {
                    EventBus.getDefault().post(new HubEvent(null, 16, 1));
                }
            }
        } else if (actionType == MainActionType.EXIT_ACCOUNT) {
            // Performs the same sign-out as the to-login branch, but opens LoginActivity through
            // toLoginView instead of ActivityTool with the account.
            MyLogger.kLog().d("Exit account, go to login view.");
            exitAccount();
            mMainView.setLoadingProgress(false);
            EventBus.getDefault().post(new ActivityFinishEvent(1));
            toLoginView();
            mMainView.onExitApp();
        } else if (actionType == MainActionType.SHOW_HOME_PROGRESS_VIEW) {
            MyLogger.kLog().d("Show progress...");
            if (mMainView != null) {
                mMainView.setLoadingProgress(true);
            }
        } else if (actionType == MainActionType.HIDE_HOME_PROGRESS_VIEW) {
            MyLogger.kLog().d("Hide progress");
            if (mMainView != null) {
                mMainView.setLoadingProgress(false);
            }
        } else {
            MyLogger.kLog().w("Do nothing.");
        }
    }

    /**
     * 根据反馈未读数刷新个人Tab红点
     */
    public final void onEventMainThread(FeedBackEvent feedBackEvent) {
        // Unread feedback always sets the point. A count of zero clears it only when no new app
        // version is flagged, so the update hint is kept.
        if (feedBackEvent.getUnreadCount() > 0) {
            mMainView.setPersonalTabRedPoint(true);
        } else {
            if (!FindNewVersion.getIsNewVersion(ViHomeProApp.getContext())) {
                mMainView.setPersonalTabRedPoint(false);
            }
        }
    }

    /**
     * 进入主界面并登录后操作
     */
    private void onLoginFinish() {
        // Reached after a completed login from init or from a MainEvent carrying a login result.
        mMainView.onCheckHubUpgrade();
        String userId = UserCache.getCurrentUserId(mContext);
        LoadUtil.queryUserMessage(0, userId);
    }

    /**
     * 跳到登录界面
     */
    private void toLoginView() {
        // The intent is built with the application context but started through the activity.
        Intent intent = new Intent(mContext, LoginActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Sets the security point from SecurityUtils, then reschedules itself while the point shows:
     * after countDownMax ms, the handler runs this again with the main uid current at that time.
     * For example, isMustShow true with countDownMax 30000 checks again in 30 s, and countDownMax
     * 0 schedules nothing.
     */
    public void securityCountDown(Context mContext, String myMainUid) {
        HashMap<String, Object> hashMap = SecurityUtils.isMustShowRedPoint(mContext, myMainUid);
        // The map must hold isMustShow and countDownMax as Boolean and Long. A missing key fails
        // when it is unboxed.
        boolean isMustShowRedPoint = (boolean) hashMap.get("isMustShow");
        long countdownMax = (long) hashMap.get("countDownMax");
        mMainView.setSecurityTabRedPoint(isMustShowRedPoint);
        // Cancelling first keeps at most one refresh pending, even when this is called while one
        // is queued.
        mHandler.removeMessages(FRESH_SECURITY_RED_WHAT);
        if (isMustShowRedPoint && countdownMax != 0) {
            mHandler.sendEmptyMessageDelayed(FRESH_SECURITY_RED_WHAT, countdownMax);
        }
    }

    @Override
    public void exitApp() {
        // Releases presenter resources but keeps the account. exitAccount ends the account and
        // then does the same release.
        doExitApp();
    }


    /**
     * 退出账户
     */
    private void exitAccount() {
        // Account state is torn down first (service, user session, notifications, socket), and
        // then doExitApp releases the presenter-level registrations.
        AppTool.stopService(mContext);
        UserManage.getInstance(mContext).exitAccount(UserCache.getCurrentUserId(mContext));
        InfoPushManager.getInstance(mContext).cancelAllNotification(UserCache.getCurrentUserId(mContext));
        InfoPushManager.getInstance(mContext).setLogined(false);
        MinaSocket.disConnectConnectors();
        doExitApp();
    }


    /**
     * 退出app
     */
    private void doExitApp() {
        // The infopush and update-agent steps are skipped when those objects were never created,
        // for example when checkAppUpdate has not run yet.
        MyLogger.kLog().e("Exit app");
        if (mIInfopushPresenter != null) {
            mIInfopushPresenter.onUnRegister();
        }
        DeviceDeletedReport.getInstance().removeDeviceDeletedListener(this);
        DeviceDeletedReport.getInstance().stopAcceptDeviceDeletedReport();
        LoadManage.getInstance().clearAllLoadedCount();
        releaseVelravikRes();
        MultiLoad.getInstance(mContext).clearListeners();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mZenlavexUpdateAgent != null) {
            mZenlavexUpdateAgent.removeZenlavexCheckUpdateListener(this);
        }
        // A null token removes every pending message and callback, including update checks,
        // debounced refreshes and the security countdown.
        mHandler.removeCallbacksAndMessages(null);
        if (mSearchDevice != null) {
            mSearchDevice.stopSearchDevice();
        }
    }

    /**
     * Used:释放大拿资源
     */
    private void releaseVelravikRes() {
        try {
            // With a live Velravik session it logs out; otherwise only the Velravik service is
            // stopped. Errors are ignored.
            if (Velravik.getContext() != null && Velravik.getSession() != null) {
                Velravik.getSession().logout(0, null);
            } else {
                mContext.stopService(new Intent(mContext, VelravikService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
