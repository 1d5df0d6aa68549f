/*
 * Main screen with four bottom tabs whose fragments, labels and icons come from three parallel
 * arrays indexed by the MainConstant.Tab values. It serves as the view for both MainPresenter and
 * LocationPresenter. onCreate builds the tabs, creates the main presenter, records the Wi-Fi
 * state, registers for network changes and starts location; onDestroy undoes the last three. View
 * events pass through onRefresh only while isMainVisible is true. That flag is set in onCreate and
 * onResume and cleared in onStop. Each event goes either to the fragment of the current tab or to
 * the presenter. Network changes can open access-point configuration when the phone joins a device
 * hotspot.
 */
package com.zenlavex.homemate.common.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ap.ApWifiHelper;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ad.ADModel;
import com.zenlavex.homemate.common.ad.ImageSize;
import com.zenlavex.homemate.common.location.LocationContract;
import com.zenlavex.homemate.common.location.LocationPresenter;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.data.LoadDataType;
import com.zenlavex.homemate.device.ap.ApConfig2Activity;
import com.zenlavex.homemate.device.home.HomeFragment;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.feedback.FeedBackService;
import com.zenlavex.homemate.scenelinkage.SceneLinkageFragment;
import com.zenlavex.homemate.security.SecurityFragment;
import com.zenlavex.homemate.update.UpgradeBo;
import com.zenlavex.homemate.user.PersonalFragment;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CountdownTextView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.FragmentTabHost;

/**
 * 主界面。
 */
public class MainActivity extends BaseActivity implements MainContract.MainView,
        NetChangeHelper.OnNetChangedListener, LocationContract.View {
    /**
     * Static so other classes can read it; written in onCreate and in onNetChanged.
     */
    public static boolean isWifi;

    /**
     * Cleared in onStop, so events that arrive while the screen is in the background skip the
     * fragment and presenter refreshes.
     */
    private boolean isMainVisible = true;

    private FragmentTabHost mFragmentTabHost;


    /**
     * The order must match MainConstant.Tab and the text and icon arrays below, because onCreate
     * uses one index into all three.
     */
    @SuppressWarnings("rawtypes")
    private Class[] mFragmentArr = {
            HomeFragment.class,     //设备
            SceneLinkageFragment.class,
            SecurityFragment.class,
            PersonalFragment.class  //我的
    };
    private int[] mTabTextResIds = {
            //和mFragmentArr对应
            R.string.main_bottom_tab_home,
            R.string.main_bottom_tab_scene,
            R.string.main_bottom_tab_security,
            R.string.main_bottom_tab_personal
    };
    private int[] mTabIconResIds = {
            //和mFragmentArr对应
            R.drawable.main_bottom_tab_home_selector,
            R.drawable.main_bottom_tab_scene_selector,
            R.drawable.main_bottom_tab_security_selector,
            R.drawable.main_bottom_tab_personal_selector
    };

    /**
     * One red-dot view per tab, filled in onCreate from each tab view's icon_hint; setTabReadTip
     * indexes it with the Tab constants 0 to 3.
     */
    private ImageView mTabRedTips[] = new ImageView[4];

    /**
     * 按下按键的时间
     */
    private long mExitTime = 0;


    /**
     * Must stay registered only until onDestroy, which cancels the check for this activity.
     */
    private NetChangeHelper netChangeHelper;
    private MainPresenter mMainPresenter;
    private LocationPresenter mLocationPresenter;


    /**
     * Static guard for access-point configuration. While it is true, onNetChanged neither launches
     * configuration again nor updates isWifi on a disconnect.
     */
    public static boolean isStartConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        isMainVisible = true;
        mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed in R.id.maincontent.
        mFragmentTabHost.setup(this, getFragmentManager(), R.id.maincontent);
        mFragmentTabHost.getTabWidget().setDividerDrawable(null);
        // The count comes from the label array, so the fragment and icon arrays must be at least
        // this long or the loop throws.
        final int tabCount = mTabTextResIds.length;
        for (int index = 0; index < tabCount; index++) {
            String tabText = getResources().getString(mTabTextResIds[index]);
            View tabView = getTabView(mTabTextResIds[index], mTabIconResIds[index]);
            mTabRedTips[index] = (ImageView) tabView.findViewById(R.id.icon_hint);
            // The tag is the localized label text; setLoadingProgress finds the home fragment by
            // that same string.
            TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(tabText).setIndicator(tabView);
            mFragmentTabHost.addTab(tabSpec, mFragmentArr[index], null);
            // Copied into a final local so the click listener captures this tab's index.
            final int tab = index;
            // Replaces the default tab click so that taps can be debounced before the tab
            // switches.
            mFragmentTabHost.getTabWidget().getChildTabViewAt(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyLogger.kLog().d(v);
                    // A tap that ClickUtil counts as a fast double click within 300 is only
                    // logged; a tap on the personal tab also requests the unread feedback count.
                    if (!ClickUtil.isFastDoubleClick(300)) {
                        mFragmentTabHost.setCurrentTab(tab);
                        if (tab == MainConstant.Tab.PERSONAL) {
                            FeedBackService.obtainUnreadCount();
                        }
                    } else {
                        MyLogger.kLog().w("点击过于频繁");
                    }
                }
            });
        }

        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                MyLogger.kLog().d("tabId:" + tabId);
                // Every tab change, whether from a tap or from code, asks the presenter for a
                // delayed refresh.
                mMainPresenter.delayNoticeRefresh(1);
            }
        });
        // The presenter must exist before the first tab change after setup, because the listener
        // above calls it.
        mMainPresenter = new MainPresenter(this, this);
        // The launch intent is handed to the presenter; later intents come in through onNewIntent.
        mMainPresenter.init(getIntent());

        isWifi = NetUtil.isWifi(mAppContext);
        netChangeHelper = NetChangeHelper.getInstance(mAppContext);
        // Registers this activity for onNetChanged callbacks; onDestroy cancels it.
        netChangeHelper.doCheck(this);

        mLocationPresenter = new LocationPresenter(this,this);
        // Location starts last, after this view and the presenters are set up.
        mLocationPresenter.location();
    }

    private View getTabView(int textId, int iconId) {
        View view = View.inflate(this, R.layout.main_bottom_tab, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(textId);
        // Tab labels are set to size 11 in scaled pixels.
        text.setTextSize(11);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(iconId);
        return view;
    }

    private void setTabReadTip(int tab, boolean showRedTip) {
        MyLogger.kLog().d("showRedTip:" + showRedTip + ",position:" + tab);
        try {
            // The catch absorbs an index outside 0 to 3 or a slot that was never filled.
            mTabRedTips[tab].setVisibility(showRedTip ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MyLogger.commLog().d("onNewIntent()");
        mMainPresenter.onNewIntent(intent);
        // The location presenter restarts location only when the intent says the screen was
        // reached from the login page.
        mLocationPresenter.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMainPresenter.activityResume();
        isMainVisible = true;
        MyLogger.wlog().i("MainActivity onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMainPresenter.activityPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here until onResume, onRefresh, onRefresh(int) and the countdown listener do
        // nothing.
        isMainVisible = false;
    }

    public boolean isMainVisible() {
        return isMainVisible;
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        MyLogger.kLog().d(viewEvent);
        // Events that arrive during teardown are dropped before any fragment is touched.
        if (isFinishingOrDestroyed()) {
            MyLogger.kLog().e("isFinishingOrDestroyed");
            return;
        }
        if (isMainVisible()) {
            int loadDataType = viewEvent.loadDataType;
            if (loadDataType == LoadDataType.LOAD_TABLE_DATA) {
                // The arguments 4 and 5 do not change what refreshCurrentFragment does; both
                // refresh the fragment of the current tab.
                refreshCurrentFragment(4);
            } else if (loadDataType == LoadDataType.REFRESH_MESSAGE_SECURITY) {
                refreshCurrentFragment(5);
            } else if (loadDataType == LoadDataType.REFRESH_SECURITY_TAB_RED) {
                mMainPresenter.securityCountDown(mContext, currentMainUid);
            } else {
                mMainPresenter.noticeRefreshView(viewEvent);
            }
            // Runs for every event handled while the screen is visible, after the type-specific
            // branch.
            mMainPresenter.securityCountDown(mContext, currentMainUid);
        }
    }

    @SuppressWarnings("unused")
    private void refreshCurrentFragment(int delayRefresh) {
        String currentTabTag = mFragmentTabHost.getCurrentTabTag();
        BaseFragment currentFragment = (BaseFragment) getFragmentManager().findFragmentByTag(currentTabTag);
        MyLogger.kLog().d("Current tag is " + currentTabTag + "," + currentFragment);
        // The fragment can be null when the current tab has not created it yet.
        if (currentFragment != null) {
            currentFragment.onRefresh();
        }
    }

    /**
     * 双击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 keeps a held-down back key from counting as a second press.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // For example, a press at 10,000 ms after one at 9,000 ms (gap 1000) leads to exit; a
            // press at 11,000 ms instead (gap 2000) shows the toast again and resets the time.
            if ((System.currentTimeMillis() - mExitTime) > 1500) {
                ToastUtil.showToast(R.string.main_exitToast);
                mExitTime = System.currentTimeMillis();
                // Consumes the first press so that the activity stays open.
                return true;
            } else {
                MyLogger.kLog().w("双击退出app");
                // When AppTool reports the service stopped, the process ends; otherwise an ad
                // query is made and the press falls through to the default back handling.
                if (AppTool.isStopService(mAppContext)) {
                    System.exit(0);
                } else {
                    if (!isFinishingOrDestroyed()) {
                        new ADModel(mAppContext).queryADInfo(ImageSize.getPhoneImageSize(this));
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public CountdownTextView.OnCountdownFinishedListener listener;

    /**
     * Each call replaces the stored listener. When a countdown finishes, the security countdown
     * runs again only if the screen is visible.
     */
    public CountdownTextView.OnCountdownFinishedListener securityCountDown() {
        listener = null;
        listener = new CountdownTextView.OnCountdownFinishedListener() {
            @Override
            public void onCountdownFinished() {
                if (isMainVisible()) {
                    mMainPresenter.securityCountDown(mContext, currentMainUid);
                }
            }
        };
        return listener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMainPresenter != null) {
            // Calls exitApp on the presenter and then cancels the network check before location
            // stops.
            mMainPresenter.exitApp();
        }
        NetChangeHelper.getInstance(mAppContext).cancelCheck(this);
        if (mLocationPresenter != null) {
            mLocationPresenter.stopLocation();
        }
    }


    @Override
    public void onRefresh(int mainRefreshType) {
        MyLogger.kLog().d("mainRefreshType:" + mainRefreshType);
        if (isMainVisible()) {
            refreshCurrentFragment(mainRefreshType);
        }
    }

    @Override
    public void onTabSelected(int tab, boolean showAnim) {
        MyLogger.kLog().d("tab:" + tab + ",fromUser:" + showAnim);
        // A negative index leaves the current tab unchanged; the boolean is only logged.
        if (tab >= 0) {
            mFragmentTabHost.setCurrentTab(tab);
        }
    }

    @Override
    public void onNetChanged() {
        if (isFinishingOrDestroyed()) {
            return;
        }
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        MyLogger.commLog().d("onNetChanged()-networkInfo:" + networkInfo);
        // Treats the network as usable only when it is connected and a user is logged in.
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED
                && UserManage.getInstance(mAppContext).isLogined()) {
            //手机已经连接到WiFi或者有效的GPRS网络了
            if (NetUtil.isWifiDeviceAP(mAppContext)) {
                //连接的是设备AP热点，进入配置
                if (!isStartConfig) {
                    // Set before the activity starts, so repeated network callbacks cannot open a
                    // second configuration screen.
                    isStartConfig = true;
                    // The DHCP address from ApWifiHelper is passed to the configuration activity
                    // as the "ip" extra.
                    String dhcpIp = new ApWifiHelper(mContext).getDhcpIp();
                    Intent intent = new Intent(mContext, ApConfig2Activity.class);
                    intent.putExtra("ip", dhcpIp);
                    startActivity(intent);
                }
            } else {
                isWifi = NetUtil.isWifi(mAppContext);
            }
        } else {
            // On a disconnect, the Wi-Fi flag is refreshed only while configuration has not been
            // started.
            if (!isStartConfig) {
                isWifi = NetUtil.isWifi(mAppContext);
            }
        }
    }


    @Override
    public void setLoadingProgress(boolean show) {
        MyLogger.kLog().d("show:" + show);
        if (!isFinishingOrDestroyed()) {
            if (isMainVisible()) {
                // Looks up the home fragment by its label string, the tag used when the tabs were
                // added.
                HomeFragment fragment = (HomeFragment) getFragmentManager().findFragmentByTag(getString(mTabTextResIds[MainConstant.Tab.HOME]));
                // The progress bar is set only on an attached fragment; while hidden, the request
                // is just logged.
                if (fragment != null && fragment.isAdded()) {
                    fragment.setProgressBarIsVisible(show);
                }
            } else {
                MyLogger.kLog().w("Main is hide,don't show progress");
            }
        }
    }

    @Override
    public void toast(String msg) {
        MyLogger.kLog().d("toast content:" + msg);
        ToastUtil.showToast(msg);
    }


    @Override
    public void setPersonalTabRedPoint(boolean showRedDot) {
        setTabReadTip(MainConstant.Tab.PERSONAL, showRedDot);
    }

    @Override
    public void setSecurityTabRedPoint(boolean showRedDot) {
        setTabReadTip(MainConstant.Tab.SECURITY, showRedDot);
    }

    @Override
    public void showAppUpdateDialog(final UpgradeBo upgradeBo) {
        DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
        // A forced upgrade on Wi-Fi shows fixed text with no title and no left button and cannot
        // be cancelled. Otherwise the dialog shows a title, the update notes and a "not now"
        // button.
        if (upgradeBo.forceUpgrade && NetUtil.isWifi(mAppContext)) {
            dialogFragmentTwoButton.setContent(mContext.getString(R.string.about_update_force_content));
            dialogFragmentTwoButton.setCancelable(false);
        } else {
            dialogFragmentTwoButton.setTitle(mContext.getString(R.string.about_update_tip));
            dialogFragmentTwoButton.setContent(upgradeBo.updContent);
            dialogFragmentTwoButton.setLeftButtonText(mContext.getString(R.string.about_update_not_now));
        }
        dialogFragmentTwoButton.setRightButtonText(mContext.getString(R.string.about_update_now));
        dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {

            @Override
            public void onLeftButtonClick(View view) {
                MyLogger.kLog().w("用户点击了以后再说");
            }

            @Override
            public void onRightButtonClick(View view) {
                // The right button, the only one in the forced case, starts the upgrade through
                // the presenter.
                mMainPresenter.execAppUpgrade(upgradeBo);
            }
        });
        try {
            // DialogFragment.show can throw once the activity state has been saved, so the
            // exception is caught rather than allowed to crash the screen.
            dialogFragmentTwoButton.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckHubUpgrade() {
        MyLogger.kLog().d("检查主机是否升级");
        // Delegates to checkHubUpgrade from the BaseActivity base class.
        checkHubUpgrade();
    }

    @Override
    public void onExitApp() {
        finish();
    }

    @Override
    public void onLocationPermissionForbid() {
        // Only logs; no dialog is shown.
        MyLogger.kLog().e("无定位权限");
    }

    @Override
    public void onLocationFail(int errorCode) {
        // Only logs the code, which LocationPresenter always sets to 1.
        MyLogger.kLog().e("定位失败,errorCode:" + errorCode);
    }

    /**
     * 记录选中tab
     */
    private static final String INDEX = "index";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current tab index; onRestoreInstanceState reads it back under the same key.
        outState.putInt(INDEX, mFragmentTabHost.getCurrentTab());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to 0, the home tab, when no index was saved.
        int index = savedInstanceState.getInt(INDEX, 0);
        MyLogger.wlog().i("记录到上次的index为" + index);
        mFragmentTabHost.setCurrentTab(index);
    }
}
