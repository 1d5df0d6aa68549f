/*
 * Chooses which alarm video list to show for the device passed to this screen. It asks the
 * cloud-state service for that device's cloud recording state, then puts either the cloud list
 * fragment or the local list fragment into the container. The request runs on create, on each new
 * intent, and on resume when the local list fragment says it needs a server refresh.
 * initAddFragment hides the other kind of fragment and swaps in a fresh instance of the chosen
 * kind, all in one transaction. onAttachFragment keeps the two fragment fields pointing at
 * fragments the framework attaches on its own.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.velravik.video.sdk.cloud.storage.constant.CloudState;
import com.velravik.video.sdk.cloud.storage.entity.CloudStateInfo;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.device.velravik.secondstage.CloudStateBiz;
import com.zenlavex.homemate.device.velravik.secondstage.GetCloudStateCallback;
import com.zenlavex.homemate.device.velravik.secondstage.ICloudStateBiz;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class VelravikAlarmMsgListActivity extends VelravikBaseActivity {
    private static final String TAG = VelravikAlarmMsgListActivity.class.getSimpleName();
    /**
     * Set to whichever fragment initAddFragment showed last; the shown code only writes it.
     */
    private VelravikBaseFragment mBaseFragment;
    private VelravikSecurityVideoListFragment velravikSecurityVideoListFragment;
    private VelravikCloudSecurityVideoListFragment velravikCloudSecurityVideoListFragment;
    /**
     * Created in onCreate before the first request; onNewIntent and onResume both rely on it being
     * set.
     */
    private ICloudStateBiz mCloudStateBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_alarm_msg_list);
        mCloudStateBiz = new CloudStateBiz();
        // Needs the launching intent to carry a Device under "device", which super.onCreate reads
        // into homemateDevice.
        getDeviceCloudState(homemateDevice.getUid());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The device is not read again from the new intent, so this refetches the state for the
        // device read in onCreate.
        getDeviceCloudState(homemateDevice.getUid());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLogger.wlog().i(TAG + " onResume() ");
        // With no local list fragment yet this returns false, so the first resume after onCreate
        // does not start a second request.
        boolean isNeedToRefresh = getCameraCloudState();
        if (isNeedToRefresh) {
            getDeviceCloudState(homemateDevice.getUid());
        }
    }

    /**
     * The name is matched against the two fragments' simple class names; any other name leaves the
     * transaction empty, but it is still committed and logged.
     */
    private void initAddFragment(String baseFragmentName) {

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Each call builds a new bundle, because the new fragment's onCreate reads the device from
        // its "device" argument.
        bundle.putSerializable("device", homemateDevice);
        if (baseFragmentName.equals(VelravikSecurityVideoListFragment.class.getSimpleName())) {

            // Hiding the other kind first keeps only one list visible in the container.
            hideFragment(fragmentTransaction, velravikCloudSecurityVideoListFragment);

            if (velravikSecurityVideoListFragment != null) {
                // The earlier instance is removed in the same transaction that adds its
                // replacement, so each state check starts a fresh list and the container never
                // holds two of the same kind.
                fragmentTransaction.remove(velravikSecurityVideoListFragment);
            }
            velravikSecurityVideoListFragment = new VelravikSecurityVideoListFragment();

            velravikSecurityVideoListFragment.setArguments(bundle);
            showFragment(fragmentTransaction, velravikSecurityVideoListFragment);
            mBaseFragment = velravikSecurityVideoListFragment;

        } else if (baseFragmentName.equals(VelravikCloudSecurityVideoListFragment.class.getSimpleName())) {

            hideFragment(fragmentTransaction, velravikSecurityVideoListFragment);

            if (velravikCloudSecurityVideoListFragment != null) {
                fragmentTransaction.remove(velravikCloudSecurityVideoListFragment);
            }
            velravikCloudSecurityVideoListFragment = new VelravikCloudSecurityVideoListFragment();

            velravikCloudSecurityVideoListFragment.setArguments(bundle);
            showFragment(fragmentTransaction, velravikCloudSecurityVideoListFragment);
            mBaseFragment = velravikCloudSecurityVideoListFragment;
        }

        // A plain commit throws once the activity has saved its state, and the cloud-state
        // callback can arrive after that; this variant accepts losing the change instead.
        fragmentTransaction.commitAllowingStateLoss();
        MyLogger.wlog().i(TAG + "initAddFragment() " + baseFragmentName);
    }

    /**
     * 隐藏Fragment.
     *
     * @param fragmentTransaction {@link FragmentTransaction}.
     * @param baseFragment        {@link Fragment}.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction, Fragment baseFragment) {
        MyLogger.wlog().i(TAG + "hideFragment()-baseFragment:" + baseFragment);
        if (baseFragment != null) {
            fragmentTransaction.hide(baseFragment);
        }
    }

    /**
     * 显示Fragment.
     *
     * @param fragmentTransaction {@link FragmentTransaction}.
     * @param baseFragment        {@link Fragment}.
     */
    private synchronized void showFragment(FragmentTransaction fragmentTransaction, Fragment baseFragment) {
        // initAddFragment passes a newly created fragment here, so it takes the add branch; show
        // applies only to a fragment that is already added.
        boolean added = baseFragment.isAdded();
        MyLogger.commLog().d("showFragment()-baseFragment:" + baseFragment + ",isAdded:" + added);
        if (!added) {
            fragmentTransaction.add(R.id.container, baseFragment);
        } else {
            fragmentTransaction.show(baseFragment);
        }
    }

    /**
     * Fields are filled only while null, so a fragment that initAddFragment already stored is not
     * replaced, and fragments the manager attaches by itself, such as restored ones, can still be
     * hidden or removed later.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment != null) {
            if (velravikSecurityVideoListFragment == null
                    && childFragment instanceof VelravikSecurityVideoListFragment) {
                velravikSecurityVideoListFragment = (VelravikSecurityVideoListFragment) childFragment;
            } else if (velravikCloudSecurityVideoListFragment == null
                    && childFragment instanceof VelravikCloudSecurityVideoListFragment) {
                velravikCloudSecurityVideoListFragment = (VelravikCloudSecurityVideoListFragment) childFragment;
            }
        }
        super.onAttachFragment(childFragment);
    }

    /**
     * 获取设备云录像状态，并据此显示对应的列表
     */
    private void getDeviceCloudState(String deviceId) {
        List<String> deviceIds = new ArrayList<>();
        deviceIds.add(deviceId);
        // The callback is asynchronous and may run after the screen has closed.
        mCloudStateBiz.getDeviceCloudStates(deviceIds, new GetCloudStateCallback() {

            @Override
            public void onSuccess(List<CloudStateInfo> cloudStateInfos) {
                // Stops fragment transactions from running on an activity that is finishing or
                // destroyed.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                // Clears the refresh flag on the local list fragment currently held, so onResume
                // will not request again until that flag is set again.
                setCameraCloudState(false);
                if (cloudStateInfos != null) {
                    for (CloudStateInfo cloudStateInfo : cloudStateInfos) {
                        // Only the first entry for this device's UID decides, and the return skips
                        // the fallback below.
                        if (cloudStateInfo.getDeviceId().equals(homemateDevice.getUid())) {
                            if (cloudStateInfo.getCloudState() == CloudState.OPENED) {
                                MyLogger.wlog().i(TAG + homemateDevice.getUid() + " 开通了云录像");
                                //开通了云录像，显示云图
                                initAddFragment(VelravikCloudSecurityVideoListFragment.class.getSimpleName());
                            } else {
                                MyLogger.wlog().i(TAG + homemateDevice.getUid() + " 未开通云录像");
                                //未开通云录像，显示本地图
                                initAddFragment(VelravikSecurityVideoListFragment.class.getSimpleName());
                            }
                            return;
                        }
                    }
                }
                // A null list, or one with no entry for this device, falls through to the cloud
                // list, the same choice onFailed makes.
                MyLogger.wlog().i(TAG + homemateDevice.getUid() + " 获取云服务状态失败");
                initAddFragment(VelravikCloudSecurityVideoListFragment.class.getSimpleName());

            }

            @Override
            public void onFailed(String msg) {
                if (isFinishingOrDestroyed()) {
                    return;
                }
                MyLogger.wlog().i(TAG + homemateDevice.getUid() + " 获取云服务状态失败");
                setCameraCloudState(false);
                //错误，默认显示云服务图
                initAddFragment(VelravikCloudSecurityVideoListFragment.class.getSimpleName());
            }
        });

    }

    /**
     * Does nothing when no local list fragment exists.
     */
    private void setCameraCloudState(boolean need) {
        if (velravikSecurityVideoListFragment != null) {
            velravikSecurityVideoListFragment.setNeedToRefreshServer(need);
        }
    }

    /**
     * Reports the local list fragment's refresh flag, or false when there is none.
     */
    private boolean getCameraCloudState() {
        if (velravikSecurityVideoListFragment != null) {
            return velravikSecurityVideoListFragment.isNeedToRefreshServer();
        }
        return false;
    }


}
