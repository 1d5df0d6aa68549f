/*
 * Hosts a remote-control screen for a device. onCreate inflates the layout, then initView reads
 * the device type from the launching intent and sets up the navigation bar with a cancel label and
 * a tutorial link. initFragmentView picks a control fragment from that type and adds it to the
 * container, with the device passed in its arguments. onResume shows the device name as the title
 * once a device is held.
 */
package com.zenlavex.homemate.device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.magiccube.fragment.ACComplexControlFragment;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class TsmartControlActivity extends FragmentActivity implements View.OnClickListener {
    private NavigationBar nbTitle;

    private Fragment fragment;

    private Device device;
    private int deviceType;
    FragmentManager fm = getSupportFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control);
        initView();
        initData();

    }


    private void initView() {
        nbTitle = (NavigationBar) findViewById(R.id.nbTitle);
        // Read before any fragment choice, which depends on it; falls back to DeviceType.AC when
        // the extra is missing.
        deviceType = getIntent().getIntExtra("deviceType", DeviceType.AC);
        nbTitle.setRightText(getString(R.string.use_tutorial));
        nbTitle.getLeftImageView().setVisibility(View.GONE);
        nbTitle.getLeftTextView().setVisibility(View.VISIBLE);
        nbTitle.setLeftText(getString(R.string.cancel));

    }

    private void initData() {

    }


    /**
     * Does not call super, so pressing back leaves the activity open.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
        }
    }


    private void setFragmentAndBottomLayout() {
        initFragmentView(0);
    }

    private void initFragmentView(int state) {
        // Only the two robot types get a fragment; for any other type fragment stays null and the
        // container is left empty.
        if (deviceType == DeviceType.XROBOT_K || deviceType == DeviceType.XROBOT_I) {
            fragment = new ACComplexControlFragment();
        }
        // A fragment restored with the activity stays; no second one is added over it.
        if (fragment != null && fm.findFragmentById(R.id.fragment_container) == null) {
            // Arguments are set before the add transaction so the fragment can read the device
            // once it is attached.
            fragment.setArguments(getFragmentBundle(state));
            fm.beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    private Bundle getFragmentBundle(int state) {
        Bundle bundle = new Bundle();
        // The device is stamped with the intent's type before it is serialized, so device must be
        // non-null by this point.
        device.setDeviceType(deviceType);
        bundle.putSerializable("device", device);
        return bundle;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without a device the title is left as the layout set it.
        if (device != null) {
            nbTitle.setCenterTitleText(device.getDeviceName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
