/*
 * Shows, in a list, the devices that the room query returns as "other" devices for one room, and
 * opens a device's control screen when a row is tapped. The activity reads the room from its
 * intent and builds the presenter. The presenter then calls back onInitDevices to attach the
 * adapter and onRefreshDevices to redraw, and the adapter reads the device list straight from the
 * presenter.
 */
package com.zenlavex.homemate.device.home.otherdevice;

import android.os.Bundle;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;

/**
 * 其他设备界面（其他允许控制的设备）
 */
public class OtherDeviceActivity extends BaseActivity implements OtherDeviceContract.IOtherDeviceView {

    private OtherDevicePresenter otherDevicePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_device);
        init();
    }

    private ListView otherDevicesListView;//其他设备的listView

    private void init() {
        otherDevicesListView = (ListView) findViewById(R.id.otherDevicesListView);
        Room room = (Room) getIntent().getSerializableExtra("room");
        otherDevicePresenter = new OtherDevicePresenter(this, mContext, room);
        // Must run after the list view lookup, because it calls back onInitDevices, which sets the
        // adapter on that view.
        otherDevicePresenter.initDevices();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the list from the database on return to this screen; an empty result then closes
        // the screen through onRefreshDevices.
        otherDevicePresenter.refreshDevices();//刷新list数据
    }

    private OtherDeviceAdapter otherDeviceAdapter;

    @Override
    public void onInitDevices() {
        otherDeviceAdapter = new OtherDeviceAdapter(otherDevicePresenter);
        otherDevicesListView.setAdapter(otherDeviceAdapter);
        otherDevicesListView.setOnItemClickListener(otherDevicePresenter);//点击item，传递数据到控制界面
    }

    @Override
    public void onRefreshDevices() {
        otherDeviceAdapter.notifyDataSetChanged();
        //房间没有其他设备时退出此房间的其他设备界面
        if (otherDevicePresenter.getOtherDevices().isEmpty()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if init never ran; release unregisters the report listener that initDevices
        // registered.
        if (otherDevicePresenter != null) {
            otherDevicePresenter.release();
        }
    }
}
