/*
 * Lets the user name a key, asks the hub to learn the remote's signal for it, and lists the keys
 * already stored for the device so any of them can be sent. refreshKeys reloads the stored
 * DeviceIr list together with a parallel list of display names for the adapter. startLearn sets
 * the learning flag, listens for the learn result and sends the learn request. The result, or a
 * failed request, clears the flag and then either reloads the list or shows the error. If the page
 * closes while learning, onDestroy tells the hub to leave learning.
 */
package com.zenlavex.homemate.device.magiccube.irlearn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.IrApi;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Learning the keys of the user's own remote ("device") on the magic cube: a key is named, the
 * cube waits for the remote's signal, and the learned code is kept under the key's name. Learned
 * keys are listed; tapping one sends it. "is_start_learn" starts learning a key at once.
 */
public class RemoteLearnActivity extends BaseControlActivity implements AdapterView.OnItemClickListener {
    /**
     * learnedKeys and keyNames are filled together in the same order, so one list position indexes
     * both.
     */
    private final List<DeviceIr> learnedKeys = new ArrayList<>();
    private final List<String> keyNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvLearnState;
    /**
     * True from the learn request until its result or failure; it blocks a second learn and tells
     * onDestroy whether to end learning.
     */
    private boolean learning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_learn);
        // Without a device there is nothing to learn for, so the page closes.
        if (device == null) {
            finish();
            return;
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setCenterTitleText(deviceName);
        tvLearnState = (TextView) findViewById(R.id.tvLearnState);
        ListView listView = (ListView) findViewById(R.id.lvLearnedKeys);
        // The adapter shows keyNames itself, so refreshKeys edits that list and then notifies.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, keyNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findViewById(R.id.btnLearnKey).setOnClickListener(this);
        refreshKeys();
        // The caller gets OK whenever this page opens for a device, whether or not a key is
        // learned.
        setResult(RESULT_OK);
        if (getIntent().getBooleanExtra("is_start_learn", false)) {
            askKeyName();
        }
    }

    private void refreshKeys() {
        learnedKeys.clear();
        keyNames.clear();
        List<DeviceIr> stored = LocalDataApi.getDeviceIrs(uid, deviceId);
        // A null result leaves the list empty.
        if (stored != null) {
            learnedKeys.addAll(stored);
        }
        for (DeviceIr deviceIr : learnedKeys) {
            // A key without a name is shown by its command.
            keyNames.add(TextUtils.isEmpty(deviceIr.getKeyName()) ? deviceIr.getCommand() : deviceIr.getKeyName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLearnKey) {
            // Taps while a key is being learned are ignored.
            if (!learning) {
                askKeyName();
            }
        } else {
            super.onClick(v);
        }
    }

    private void askKeyName() {
        final DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setEditText("", 16);
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setRightButtonText(getString(R.string.confirm));
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
            }

            @Override
            public void onRightButtonClick(View view) {
                String name = dialog.getEditTextWithCompound();
                if (!TextUtils.isEmpty(name)) {
                    // The name is trimmed before learning starts.
                    startLearn(name.trim());
                }
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * The key's name is also its order; the next free number is its function id.
     */
    private void startLearn(String keyName) {
        learning = true;
        tvLearnState.setText(keyName + " ...");
        // The result listener is set before the request is sent; on success it reloads the list so
        // the new key shows.
        IrApi.irLearnedResult(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // A result arriving after the page has closed is dropped, so no view is touched.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                learning = false;
                tvLearnState.setText("");
                if (event.isSuccess()) {
                    refreshKeys();
                } else {
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
        // The API's parameters carry, in order: user name, hub uid, the remote's id, the key's
        // order, its function id, its key code and its name.
        IrApi.irDeviceToLearn(userName, uid, deviceId, keyName, learnedKeys.size() + 1, "", keyName, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // A successful request only means learning began, so the flag stays set until
                // irLearnedResult reports; a failure ends learning here.
                if (!isFinishingOrDestroyed() && !event.isSuccess()) {
                    learning = false;
                    tvLearnState.setText("");
                    ToastUtil.toastError(event.getResult());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes learnedKeys directly, matching the name shown at that row.
        DeviceControlApi.irControl(uid, deviceId, learnedKeys.get(position).getCommand(), new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                AlloneUtil.dealControlResult(event);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaving mid-learn asks the hub to stop learning, with no listener for its result.
        if (learning) {
            // The API's parameters carry the user name, the hub uid and the remote's id.
            IrApi.irDeviceToOut(userName, uid, deviceId, null);
        }
        super.onDestroy();
    }
}
