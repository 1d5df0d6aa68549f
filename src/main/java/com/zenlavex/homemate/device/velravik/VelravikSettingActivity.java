/*
 * Hosts one of five camera setting fragments, picked by the "fragment_name" extra matching that
 * fragment class's simple name. On a fresh start initAddFragment builds the fragment with an
 * arguments bundle holding the device plus that fragment's own extra and adds it to the container.
 * After recreation the framework restores the fragment; onCreate rereads mBaseFragment from the
 * container and onAttachFragment refills the typed fields. Back press and the toolbar's left
 * button call save() on the record-plan fragment in place of default handling, and use the
 * parent's handling for every other fragment.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;

import java.io.Serializable;

/**
 * 摄像机设置Activity
 */
public class VelravikSettingActivity extends VelravikBaseActivity {

    private static final String TAG = VelravikSettingActivity.class.getSimpleName();
    private VelravikSettingFragment mVelravikSettingFragment;
    private VelravikPictureRotationFragment mVelravikPictureRotationFragment;
    private VelravikDetectFragment mVelravikDetectFragment;
    private VelravikVideoRecordPlanFragment mVelravikRecordVideoPlanFragment;
    private VelravikPictureFrameFragment mVelravikPictureFrameFragment;
    /**
     * Fragment currently in the container; back handling compares it against the typed fields to
     * pick the behaviour.
     */
    private VelravikBaseFragment mBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_setting);
        // All extras are read, but only the one belonging to the chosen fragment goes into its
        // arguments.
        String fragmentName = getIntent().getStringExtra("fragment_name");
        String rotationValue = getIntent().getStringExtra("picture_rotation_key");
        String framEValue = getIntent().getStringExtra("picture_frame_key");
        String detectType = getIntent().getStringExtra("detect_type_key");
        Serializable velravikAlarmInfo = getIntent().getSerializableExtra("velravik_alarminfo_key");
        // Only a fresh start adds a fragment; on recreation the fragment manager restores the old
        // one, and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            initAddFragment(fragmentName, rotationValue, framEValue, detectType, velravikAlarmInfo);
        } else {
            // The restored fragment is found by container id, since the instance from before
            // recreation is gone.
            mBaseFragment = (VelravikBaseFragment) getFragmentManager().findFragmentById(R.id.container);
        }
    }

    private void initAddFragment(String fragmentName, String rotationValue, String frameValue,
                                 String detectType, Serializable velravikAlarmInfo) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Every fragment receives the device under "device", taken from the base activity.
        bundle.putSerializable("device", homemateDevice);
        // The "fragment_name" extra must be present, since equals is called on it; a name matching
        // none of the five leaves the container empty and mBaseFragment unset.
        if (fragmentName.equals(VelravikSettingFragment.class.getSimpleName())) {
            mVelravikSettingFragment = new VelravikSettingFragment();
            mVelravikSettingFragment.setArguments(bundle);
            showFragment(transaction, mVelravikSettingFragment);
            mBaseFragment = mVelravikSettingFragment;
        } else if (fragmentName.equals(VelravikPictureRotationFragment.class.getSimpleName())) {
            mVelravikPictureRotationFragment = new VelravikPictureRotationFragment();
            // The rotation value is forwarded under the same key it arrived with.
            bundle.putString("picture_rotation_key", rotationValue);
            mVelravikPictureRotationFragment.setArguments(bundle);
            showFragment(transaction, mVelravikPictureRotationFragment);
            mBaseFragment = mVelravikPictureRotationFragment;
        } else if (fragmentName.equals(VelravikPictureFrameFragment.class.getSimpleName())) {
            mVelravikPictureFrameFragment = new VelravikPictureFrameFragment();
            bundle.putString("picture_frame_key", frameValue);
            mVelravikPictureFrameFragment.setArguments(bundle);
            showFragment(transaction, mVelravikPictureFrameFragment);
            mBaseFragment = mVelravikPictureFrameFragment;
        } else if (fragmentName.equals(VelravikDetectFragment.class.getSimpleName())) {
            mVelravikDetectFragment = new VelravikDetectFragment();
            // The detect fragment is the only one given two extras: the detect type and the alarm
            // info object.
            bundle.putString("detect_type_key", detectType);
            bundle.putSerializable("velravik_alarminfo_key", velravikAlarmInfo);
            mVelravikDetectFragment.setArguments(bundle);
            showFragment(transaction, mVelravikDetectFragment);
            mBaseFragment = mVelravikDetectFragment;
        } else if (fragmentName.equals(VelravikVideoRecordPlanFragment.class.getSimpleName())) {
            mVelravikRecordVideoPlanFragment = new VelravikVideoRecordPlanFragment();
            mVelravikRecordVideoPlanFragment.setArguments(bundle);
            showFragment(transaction, mVelravikRecordVideoPlanFragment);
            mBaseFragment = mVelravikRecordVideoPlanFragment;
        }
        // Commits even if the activity state was already saved, where commit() would throw; a
        // commit made after that point can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     *
     * @param fragment
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
        // A null fragment is ignored, so callers can pass a field that was never created.
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    /**
     * Fragment添加显示操作,页面动画没有实现
     *
     * @param fragment
     */
    private synchronized void showFragment(FragmentTransaction transaction, Fragment fragment) {
        // A fragment not yet added goes into the container; one already added is shown, which
        // undoes an earlier hide.
        boolean isAdded = fragment.isAdded();
        MyLogger.commLog().d("showFragment()-baseFragment:" + fragment + ",isAdded:" + isAdded);
        if (!isAdded) {
            transaction.add(R.id.container, fragment);
        } else {
            transaction.show(fragment);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // After recreation the typed fields are null; each restored fragment is matched by type
        // and fills the first of them that is still null, and a field already set is left
        // unchanged.
        if (fragment != null) {
            if (mVelravikSettingFragment == null && fragment instanceof VelravikSettingFragment) {
                mVelravikSettingFragment = (VelravikSettingFragment) fragment;
            } else if (mVelravikDetectFragment == null && fragment instanceof VelravikDetectFragment) {
                mVelravikDetectFragment = (VelravikDetectFragment) fragment;
            } else if (mVelravikPictureRotationFragment == null && fragment instanceof VelravikPictureRotationFragment) {
                mVelravikPictureRotationFragment = (VelravikPictureRotationFragment) fragment;
            } else if (mVelravikRecordVideoPlanFragment == null && fragment instanceof VelravikVideoRecordPlanFragment) {
                mVelravikRecordVideoPlanFragment = (VelravikVideoRecordPlanFragment) fragment;
            } else if (mVelravikPictureFrameFragment == null && fragment instanceof VelravikPictureFrameFragment) {
                mVelravikPictureFrameFragment = (VelravikPictureFrameFragment) fragment;
            }
        }
        // The parent is called after the fields are filled, so it runs with the fragment already
        // recorded.
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        // The first four branches and the final else all take the default back behaviour; only the
        // record-plan fragment differs.
        if (mBaseFragment.equals(mVelravikSettingFragment)) {
            super.onBackPressed();
        } else if (mBaseFragment.equals(mVelravikPictureRotationFragment)) {
            super.onBackPressed();
        } else if ( mBaseFragment.equals(mVelravikDetectFragment)) {
            super.onBackPressed();
        } else if ( mBaseFragment.equals(mVelravikPictureFrameFragment)){
            super.onBackPressed();
        } else if(mBaseFragment.equals(mVelravikRecordVideoPlanFragment)){
            ((VelravikVideoRecordPlanFragment)mBaseFragment).save();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 重写父类BarLeftClick点击事件
     * @param view
     */
    @Override
    public void onBarLeftClick(View view) {
        // The toolbar back button follows the same rule as the system back key: the record-plan
        // fragment's save() runs in place of the parent's handling.
        if(mBaseFragment.equals(mVelravikRecordVideoPlanFragment)){
            ((VelravikVideoRecordPlanFragment)mBaseFragment).save();
        }else{
            super.onBarLeftClick(view);
        }
    }
}
