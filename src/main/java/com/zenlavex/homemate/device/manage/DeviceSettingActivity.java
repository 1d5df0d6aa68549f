/*
 * Shows one two-line row (name, room) per newly added device and keeps those rows in step with
 * stored data. onCreate copies the serialized device list from the intent into devices and binds
 * the rows list to a SimpleAdapter. onResume then rebuilds the rows from the database each time
 * the screen returns. Positions in rows and devices match one to one, which onItemClick relies on
 * to open the right device.
 */
package com.zenlavex.homemate.device.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceCommenDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices just added ("add_success_device_list"), of the kind named by the "deviceType"
 * string resource: each opens its settings to be named and placed in a room; confirming goes
 * back to the main screen.
 */
public class DeviceSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String KEY_NAME = "name";
    private static final String KEY_ROOM = "room";
    private final List<Device> devices = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // 0 means no title was passed; calling getString with 0 would throw, so the navigation bar
        // title is left unchanged.
        int kindNameResId = getIntent().getIntExtra("deviceType", 0);
        if (kindNameResId != 0) {
            navigationBar.setCenterTitleText(getString(kindNameResId));
        }
        // Read as a raw List and filtered with instanceof, so a missing extra leaves devices empty
        // and any non-Device element is dropped instead of causing a ClassCastException.
        List<?> added = (List<?>) getIntent().getSerializableExtra("add_success_device_list");
        if (added != null) {
            for (Object object : added) {
                if (object instanceof Device) {
                    devices.add((Device) object);
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.lvAddedDevices);
        // The adapter works on the rows list itself, so onResume can clear and refill rows and
        // then call notifyDataSetChanged to refresh the list.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_NAME, KEY_ROOM}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Names and rooms may have been changed on the settings screen.
        DeviceDao deviceDao = new DeviceDao();
        rows.clear();
        for (int i = 0; i < devices.size(); i++) {
            // When the device is found in the database, the held copy is replaced with the stored
            // one; otherwise the copy from the intent stays.
            Device stored = deviceDao.selDevice(devices.get(i).getDeviceId());
            if (stored != null) {
                devices.set(i, stored);
            }
            Device device = devices.get(i);
            // The room is only looked up when a roomId is set; an empty lookup result also falls
            // back to the room-not-set text.
            String roomName = TextUtils.isEmpty(device.getRoomId()) ? null
                    : DeviceCommenDao.floorNameAndRoomName(device.getUid(), device.getDeviceId());
            Map<String, String> row = new HashMap<>();
            row.put(KEY_NAME, device.getDeviceName());
            row.put(KEY_ROOM, TextUtils.isEmpty(roomName) ? getString(R.string.device_manage_room_not_set) : roomName);
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        // Passes the copy refreshed by the last onResume, so the settings screen starts from
        // stored values.
        intent.putExtra("device", devices.get(position));
        startActivity(intent);
    }

    @Override
    public void onBarRightClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and removes the
        // screens above it, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
