/*
 * Builds a label/value list from three sources (the device, the gateway and loose string extras)
 * through addRow, which drops empty values, and shows it in a two-line ListView. Rows appear in
 * the order they are added, so a label can appear twice, for example IP from both the gateway and
 * the "ip" extra.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What is known of a device ("device" extra): its model and address; for a hub also its versions
 * and address on the LAN ("gateway" extra); for a camera its IP, firmware and Wi-Fi ("ip",
 * "firmwareVersion", "connect_wifi" extras). Empty values are left out.
 */
public class DeviceInfoActivity extends BaseActivity {
    private static final String KEY_LABEL = "label";
    private static final String KEY_VALUE = "value";
    private final List<Map<String, String>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        Device device = (Device) getIntent().getSerializableExtra("device");
        Gateway gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        if (device != null) {
            navigationBar.setCenterTitleText(device.getDeviceName());
            addRow("Model", device.getModel());
            addRow("MAC", device.getExtAddr());
        }
        if (gateway != null) {
            // The gateway's model is used only when the device gives none, so Model appears at
            // most once: with an empty device model and a gateway model set, the single Model row
            // comes from the gateway.
            addRow("Model", device == null || TextUtils.isEmpty(device.getModel()) ? gateway.getModel() : null);
            addRow(getString(R.string.current_rom_version).trim(), gateway.getSoftwareVersion());
            addRow("Hardware", gateway.getHardwareVersion());
            addRow("IP", gateway.getLocalStaticIP());
        }
        // These extras are read whether or not a device or gateway was passed.
        addRow("IP", getIntent().getStringExtra("ip"));
        addRow(getString(R.string.current_rom_version).trim(), getIntent().getStringExtra("firmwareVersion"));
        addRow("Wi-Fi", getIntent().getStringExtra("connect_wifi"));
        ListView listView = (ListView) findViewById(R.id.lvDeviceInfo);
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_LABEL, KEY_VALUE}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /**
     * Both null and "" are dropped by TextUtils.isEmpty, so no row ever has an empty value.
     */
    private void addRow(String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        Map<String, String> row = new HashMap<>();
        row.put(KEY_LABEL, label);
        row.put(KEY_VALUE, value);
        rows.add(row);
    }
}
