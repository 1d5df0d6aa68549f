/*
 * Shows a device's recordings under two tabs, server recordings at position 0 and SD card
 * recordings at position 1, with one fragment for each tab in a shared container. initView
 * restores the tab last saved for this device's uid. Each tab selection goes through tabChange,
 * which builds a single fragment transaction: it hides and stops the other fragment, creates the
 * chosen one if needed with the device in its arguments, updates the shared settings icon and adds
 * or shows it. currentPosition is the shared state that blocks repeat selections, routes settings
 * clicks and landscape back presses, and is saved for the device on destroy.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.TimingCountdownTabView;

/**
 * 大拿视频录像查看宿主Activity,包含两个Tab:时光轴（服务端录像）、SD卡（存储设备录像）
 */

public class VelravikVideoRecordActivity extends VelravikBaseActivity implements TimingCountdownTabView.OnTabSelectedListener {

    private static final String TAG = VelravikVideoRecordActivity.class.getSimpleName();
    private ImageView confirmImageView;
    private ImageView iv_setting;
    private RelativeLayout bar_rl;
    private TimingCountdownTabView topTimingCountdownTabView;
    private VelravikServerVideoRecordFragment serverVideoRecordFragment;
    private VelravikSDCardVideoRecordFragment sdcardVideoRecordFragment;

    /**
     * Index of the visible tab. The repeat guards in tabChange also require the matching fragment
     * to be non-null, so the first selection of tab 0 still builds its fragment even though this
     * field starts at 0.
     */
    private int currentPosition = 0;
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Tab index read from preferences for this device. Only 0 selects the server tab; any other
     * stored value selects the SD card tab.
     */
    private int latestType;//最近访问的Tab栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing_countdown_container);
        initView();
        initListener();
    }


    private void initView() {
        bar_rl = (RelativeLayout) findViewById(R.id.bar_rl);
        bar_rl.setBackgroundColor(getResources().getColor(R.color.navigation_bar_background));
        confirmImageView = (ImageView) findViewById(R.id.confirmImageView);
        confirmImageView.setVisibility(View.GONE);
        iv_setting = (ImageView) findViewById(R.id.iv_setting);
        topTimingCountdownTabView = (TimingCountdownTabView) findViewById(R.id.topTimingCountdownTabView);
        topTimingCountdownTabView.setOnTabSelectedListener(this);
        //获取sp中最新访问的选项卡,服务端录像还是录像状态
        latestType = VelravikSharePreference.getRecordFragmentTab(this,homemateDevice.getUid());
        if(latestType == 0){
            topTimingCountdownTabView.setSelectedPosition(0);
        }else{
            topTimingCountdownTabView.setSelectedPosition(1);
        }

        topTimingCountdownTabView.initName(getResources().getString(R.string.server_video_record),
                getResources().getString(R.string.sdcard_video_record));
        topTimingCountdownTabView.setArmView(true);
    }

    @Override
    public void onTabSelected(int position) {
        // Returns before any fragment transaction is begun once isFinishingOrDestroyed reports
        // true.
        if (isFinishingOrDestroyed()) {
            return;
        }

        tabChange(position);
    }

    private void tabChange(int position) {
        if (topTimingCountdownTabView != null) {
            topTimingCountdownTabView.setTabSelectedView(position);
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        switch (position) {
            case 0://时光轴
                // Selecting the tab that is already showing returns here, so the transaction begun
                // above is dropped without a commit. For example, tapping tab 0 again while the
                // server fragment exists only updates the tab view.
                if (serverVideoRecordFragment != null && currentPosition == 0) {
                    return;
                }

                // The outgoing fragment is hidden in the same transaction and told to directStop.
                // hideFragment accepts null because that fragment may not have been created yet.
                hideFragment(fragmentTransaction, sdcardVideoRecordFragment);
                if(sdcardVideoRecordFragment != null){
                    sdcardVideoRecordFragment.directStop();
                }
                // resumePlay reaches only a fragment that already exists. A fragment created just
                // below is shown without this call.
                if(serverVideoRecordFragment!=null){
                    serverVideoRecordFragment.resumePlay();
                }
                if (serverVideoRecordFragment == null) {
                    serverVideoRecordFragment = new VelravikServerVideoRecordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device",homemateDevice);
                    serverVideoRecordFragment.setArguments(bundle);
                }

                // The shared iv_setting icon takes the cloud image only when the server fragment
                // reports its cloud button as shown; otherwise it is hidden.
                if(serverVideoRecordFragment.isCloudButtonIsShow()){
                    iv_setting.setVisibility(View.VISIBLE);
                    iv_setting.setImageResource(R.drawable.nav_storage_cloud_black);
                }else{
                    iv_setting.setVisibility(View.GONE);
                }
                // Set before the transaction is queued, so the settings click handler and
                // onBackPressed act on the new tab.
                currentPosition = 0;
                showFragment(fragmentTransaction, serverVideoRecordFragment);
                if(serverVideoRecordFragment!=null){
                    // This runs after show/add is queued but before the commit at the end of the
                    // method, so the fragment is not yet shown when showDSurfaceView is called.
                    serverVideoRecordFragment.showDSurfaceView();
                }
                break;

            case 1://SD卡
                if (sdcardVideoRecordFragment != null && currentPosition == 1) {
                    return;
                }
                hideFragment(fragmentTransaction, serverVideoRecordFragment);
                if(serverVideoRecordFragment != null){
                    serverVideoRecordFragment.directStop();
                }
                if(sdcardVideoRecordFragment!=null){
                    sdcardVideoRecordFragment.resumePlay();
                }
                if (sdcardVideoRecordFragment == null) {
                    sdcardVideoRecordFragment = new VelravikSDCardVideoRecordFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device",homemateDevice);
                    sdcardVideoRecordFragment.setArguments(bundle);
                }

                // The same icon is reused here with the settings image, according to the SD card
                // fragment's own flag.
                if(sdcardVideoRecordFragment.isSettingButtonIsShow()){
                    iv_setting.setVisibility(View.VISIBLE);
                    iv_setting.setImageResource(R.drawable.btn_navbar_setting_black);
                }else{
                    iv_setting.setVisibility(View.GONE);
                }

                currentPosition = 1;
                showFragment(fragmentTransaction, sdcardVideoRecordFragment);
                if(sdcardVideoRecordFragment!=null){
                    sdcardVideoRecordFragment.showDSurfaceView();
                }
                break;

        }

        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, but a transaction committed then may be lost if that state is later
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction fragmentTransaction, Fragment baseFragment) {
        if (baseFragment != null) {
            fragmentTransaction.hide(baseFragment);
        }
    }

    /**
     * Requires a non-null fragment. The first call puts it into R.id.container with add; later
     * calls only show it, so the fragment is never added twice.
     */
    private synchronized void showFragment(FragmentTransaction fragmentTransaction, Fragment baseFragment) {
        boolean isAdded = baseFragment.isAdded();
        MyLogger.commLog().d("showFragment()-baseFragment:" + baseFragment + ",isAdded:" + isAdded);
        if (!isAdded) {
            fragmentTransaction.add(R.id.container, baseFragment);
        } else {
            fragmentTransaction.show(baseFragment);
        }
    }

    /**
     * When the framework re-attaches existing fragments, the fields are filled from them.
     * tabChange then reuses those instances instead of adding new ones. A field that is already
     * set is never overwritten.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if(fragment!=null){
            if(null == serverVideoRecordFragment && fragment instanceof VelravikServerVideoRecordFragment){
                serverVideoRecordFragment = (VelravikServerVideoRecordFragment)fragment;
            }else if(null == sdcardVideoRecordFragment && fragment instanceof  VelravikSDCardVideoRecordFragment){
                sdcardVideoRecordFragment = (VelravikSDCardVideoRecordFragment)fragment;
            }
        }

        super.onAttachFragment(fragment);
    }

    private void initListener() {
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's action depends on the current tab. On tab 0 it calls renewCloudServer
                // on the server fragment. On tab 1 it opens VelravikSettingActivity, passing the
                // record plan fragment's simple name and the device as extras.
                switch (currentPosition){
                    case 0:
                        if(serverVideoRecordFragment != null){
                            serverVideoRecordFragment.renewCloudServer();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.putExtra("fragment_name",VelravikVideoRecordPlanFragment.class.getSimpleName());
                        intent.putExtra("device",homemateDevice);
                        ActivityJumpUtil.jumpAct(VelravikVideoRecordActivity.this, VelravikSettingActivity.class,
                                intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //记录当前屏幕方向
        mOrientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back never finishes the activity. The press goes to the SD card fragment's
        // onBackPress only when tab 1 is current.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏时返回键交给SD卡录像页处理
            if (currentPosition == 1) {
                if (sdcardVideoRecordFragment != null) {
                    sdcardVideoRecordFragment.onBackPress();
                }
            }
        } else {
            //点击返回按钮的时候如果时竖屏就直接退出Activity
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        //记录最后切换的tab栏
        VelravikSharePreference.setRecordFragmentTab(this,homemateDevice.getUid(),currentPosition);
        super.onDestroy();
    }

    /**
     * Give other code access to the shared toolbar views and to the active tab index (0 server, 1
     * SD card).
     */
    public ImageView getIv_setting() {
        return iv_setting;
    }

    public RelativeLayout getBar_rl() {
        return bar_rl;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
