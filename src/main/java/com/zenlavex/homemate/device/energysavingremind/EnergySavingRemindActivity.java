package com.zenlavex.homemate.device.energysavingremind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.PropertyReportEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lights and sockets of the current home still on (those whose energy-saving reminder is on):
 * tap one to turn it off, or turn them all off. The bar's button opens the reminder settings.
 */
public class EnergySavingRemindActivity extends BaseActivity implements AdapterView.OnItemClickListener, BaseResultListener {
    private static final String KEY_NAME = "name";
    private static final String KEY_ROOM = "room";
    private TextView tvEnergyRemind;
    private final List<Device> devices = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_energy_saving_remind);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(getString(R.string.app_name));
        tvEnergyRemind = (TextView) findViewById(R.id.tvEnergyRemind);
        ListView listView = (ListView) findViewById(R.id.lvEnergyDevices);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_NAME, KEY_ROOM}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btnEnergyAllOff).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        refresh();
    }

    /** The status report of a device, which follows a control's answer, changes what is on. */
    public void onEventMainThread(PropertyReportEvent event) {
        refresh();
    }

    private void refresh() {
        devices.clear();
        rows.clear();
        List<Device> onDevices = DeviceUtil.getEnergyDevices(userId, currentMainUid);
        if (onDevices != null) {
            devices.addAll(onDevices);
        }
        RoomDao roomDao = new RoomDao();
        for (Device device : devices) {
            String roomName = TextUtils.isEmpty(device.getRoomId()) ? null : roomDao.selFloorNameAndRoomName(device.getUid(), device.getRoomId());
            Map<String, String> row = new HashMap<>();
            row.put(KEY_NAME, device.getDeviceName());
            row.put(KEY_ROOM, TextUtils.isEmpty(roomName) ? getString(R.string.device_manage_room_not_set) : roomName);
            rows.add(row);
        }
        tvEnergyRemind.setText(getString(R.string.energy_remind_tips4, devices.size()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Device device = devices.get(position);
        DeviceControlApi.deviceClose(device.getUid(), device.getDeviceId(), 0, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEnergyAllOff) {
            for (Device device : devices) {
                DeviceControlApi.deviceClose(device.getUid(), device.getDeviceId(), 0, this);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBarRightClick(View v) {
        startActivity(new Intent(this, EnergySavingRemindSettingActivity.class));
    }

    @Override
    public void onResultReturn(BaseEvent event) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (event != null && !event.isSuccess()) {
            ToastUtil.toastError(event.getResult());
        }
        refresh();
    }
}
