/*
 * Lists the devices of the home currentMainUid in a multiple-choice ListView and checks those
 * whose ids are saved, comma-joined, under "devices_<uid>" in the widget_setting preferences. Each
 * tap updates the chosen set, writes the whole set back and posts WidgetUpdateEvent(1), so the
 * saved value follows the set.
 */
package com.zenlavex.homemate.common.appwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Chooses which of the current home's devices the home-screen widget shows. The choice is kept
 * per home; each change asks the widget to draw again (WidgetUpdateEvent 1).
 */
public class WidgetSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String PREFERENCES = "widget_setting";

    private ListView mListView;
    private final List<Device> mDevices = new ArrayList<Device>();
    /**
     * Holds the deviceIds chosen for this home. It can hold ids of devices no longer listed, and
     * these are written back unchanged.
     */
    private final Set<String> mChosen = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(this);
        setContentView(mListView);
        load();
    }

    private void load() {
        mDevices.clear();
        List<Device> devices = new DeviceDao().selAllDevices(currentMainUid);
        if (devices != null) {
            mDevices.addAll(devices);
        }
        mChosen.clear();
        // Example: a saved "d1,d2" gives the set {d1, d2}, and an empty value leaves the set
        // empty.
        String saved = getPreferences().getString("devices_" + currentMainUid, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String deviceId : saved.split(",")) {
                mChosen.add(deviceId);
            }
        }
        List<String> names = new ArrayList<String>();
        for (Device device : mDevices) {
            names.add(device.getDeviceName());
        }
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Check marks are set by position after the adapter, because the adapter's names are in
        // the same order as mDevices.
        for (int i = 0; i < mDevices.size(); i++) {
            mListView.setItemChecked(i, mChosen.contains(mDevices.get(i).getDeviceId()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView has already toggled the item when this runs, so isItemChecked gives the new
        // state.
        String deviceId = mDevices.get(position).getDeviceId();
        if (mListView.isItemChecked(position)) {
            mChosen.add(deviceId);
        } else {
            mChosen.remove(deviceId);
        }
        // A HashSet has no order, so the saved ids can come back in a different order. apply()
        // writes in the background.
        getPreferences().edit().putString("devices_" + currentMainUid, TextUtils.join(",", mChosen)).apply();
        EventBus.getDefault().post(new WidgetUpdateEvent(1));
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
