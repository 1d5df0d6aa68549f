/*
 * Hosts the key page for one RF device and sends its commands. It picks an RfBaseFragment subclass
 * from the device type, hands it the device through arguments and registers itself as the page's
 * click listener. Each tagged key click becomes a command sent through DeviceControlApi, and the
 * title bar's right button opens a menu leading to timing or settings.
 */
package com.zenlavex.homemate.device.rfhub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

public class RfControlActivity extends BaseControlActivity {
    protected NavigationBar navigationGreenBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rf_control);
        navigationGreenBar = (NavigationBar) findViewById(R.id.nbTitle);
        initData();
    }

    private RfBaseFragment fragment;

    /**
     * Types other than the four listed leave fragment null, so no page is added unless one was
     * restored.
     */
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        // device must be set by BaseControlActivity before initData runs, since it is read here
        // without a null check.
        switch (device.getDeviceType()) {
            case DeviceType.CURTAIN_PERCENT:
                fragment = new CurtainPercentFragment();
                break;
            case DeviceType.CLOTHE_SHORSE:
                fragment=new RfClotheShorseFragment();
                break;
            case DeviceType.RF_SWITCH_STATUS:
                fragment = new RfStatusSwitchFragment();
                break;
            case DeviceType.RF_SWITCH_NO_STATUS:
                fragment = new RfNoStatusSwitchFragment();
                break;
        }
        if (getFragmentManager().findFragmentById(R.id.fragment_container) instanceof RfBaseFragment) {
            // Reuse the fragment restored with the activity instead of adding a second one.
            fragment = (RfBaseFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
            // The restored fragment gets the listener again, because a recreated fragment keeps
            // its arguments but not this field.
            fragment.setOnClickListener(this);
        } else if (fragment != null) {
            fragment.setArguments(bundle);
            fragment.setOnClickListener(this);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        // Views with a tag are RF keys; the tag is the command to send
        if (view.getTag() == null) {
            super.onClick(view);
        } else {
            // The tag's text is parsed as the command, so a tag of 380002 sends 380002; a
            // non-numeric tag throws NumberFormatException.
            controlDevice(Integer.parseInt(view.getTag().toString()));
        }
    }

    @Override
    public void onBarRightClick(View rightView) {
        showSelectPopupMenu(rightView);
    }

    public void showSelectPopupMenu(View rightView) {
        final SelectMenuPopup selectMenuPopup = new SelectMenuPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectMenuPopup.addAction(new SelectMenu(getString(R.string.timing)));
        selectMenuPopup.addAction(new SelectMenu(getString(R.string.setting)));
        selectMenuPopup.setItemOnClickListener(new SelectMenuPopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(SelectMenu action, int position) {
                Intent intent;
                // Position 0 is the timing entry and any other position is the settings entry,
                // matching the order the actions were added; both pass the device on.
                if (position == 0) {
                    selectMenuPopup.dismiss();
                    intent = new Intent(RfControlActivity.this, TimingCountdownActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                } else {
                    selectMenuPopup.dismiss();
                    intent = new Intent(RfControlActivity.this, BaseDeviceSettingActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
            }
        });
        selectMenuPopup.show(rightView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the title on each resume, rather than once, picks up whatever deviceName holds
        // at that moment.
        navigationGreenBar.setCenterTitleText(deviceName);
    }

    private void controlDevice(int command) {
        // userName, uid and deviceId come from the base activity; every result, success or
        // failure, goes to AlloneUtil.dealControlResult.
        DeviceControlApi.controlRfDevice(userName, uid, deviceId, "rf control", command, 0, 0, 0, 0, new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent event) {
                        AlloneUtil.dealControlResult(event);
                    }
                }
        );
    }
}
