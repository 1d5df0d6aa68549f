/*
 * Shows a door lock's latest unlock and its unlock history grouped by day, and keeps both in step
 * with the server. onCreate binds the list to the shared rows list, registers with the app-wide
 * LoadTable singleton and asks it to load the doorLockRecord table for this lock. When that load
 * finishes, and on every resume, refreshRecords rebuilds the state line and the rows from
 * DoorLockRecordDao. A property report from the lock starts a new load, which ends in another
 * rebuild. The listener is removed in onDestroy so the singleton stops calling back into this
 * screen.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DoorLockRecordData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.LockUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A door lock ("device" extra): its latest unlock and its records by day (the doorLockRecord
 * table, loaded from the server on opening), its settings, and for locks the server can open,
 * authorizing a phone to unlock.
 */
public class LockRecordActivity extends BaseControlActivity implements LoadTable.OnLoadTableListener {
    private static final String TABLE_NAME = "doorLockRecord";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DETAIL = "detail";
    private NavigationBar navigationBar;
    private TextView tvLockState;
    private ImageView ivLockState;
    /**
     * Backing list of the adapter; refreshRecords clears and refills this same instance, so it is
     * final and must never be replaced.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    /**
     * 24-hour time in the default locale, e.g. 14:05, used for each record row.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_record);
        isShowPopu = false;
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        tvLockState = (TextView) findViewById(R.id.tvLockState);
        ivLockState = (ImageView) findViewById(R.id.ivLockState);
        ListView lvLockRecord = (ListView) findViewById(R.id.lvLockRecord);
        // Two-line rows: the title goes to text1 and the detail to text2. Day headers leave the
        // detail empty.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_TITLE, KEY_DETAIL}, new int[]{android.R.id.text1, android.R.id.text2});
        lvLockRecord.setAdapter(adapter);
        View btnAuthUnlock = findViewById(R.id.btnAuthUnlock);
        // The button is shown and wired only for devices the product manager marks as
        // server-authorized unlock; otherwise it keeps its layout visibility and has no listener.
        if (device != null && ProductManage.isServerAuthorizedUnlock(device)) {
            btnAuthUnlock.setVisibility(View.VISIBLE);
            btnAuthUnlock.setOnClickListener(this);
        }
        // Registered before loadRecords is called, so a finish for this load is delivered to
        // onLoadTableFinish.
        LoadTable.getInstance(getApplicationContext()).setOnLoadTableListener(this);
        loadRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
        // Shows whatever records are already stored at once, without waiting for the remote load.
        refreshRecords();
    }

    private void loadRecords() {
        if (device == null) {
            return;
        }
        LoadParam loadParam = new LoadParam();
        LoadTarget loadTarget = new LoadTarget();
        // The load is addressed by uid for both target and uid, and carries this lock's deviceId
        // and the table name, which onLoadTableFinish later matches.
        loadTarget.target = uid;
        loadTarget.uid = uid;
        loadTarget.deviceId = deviceId;
        loadTarget.tableName = TABLE_NAME;
        loadParam.loadTarget = loadTarget;
        loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(getApplicationContext()).load(loadParam);
    }

    /**
     * Prefers the door user's non-empty name. Otherwise LockUtil builds a label from the user type
     * (0 when the record has no door user) and the record's authorized id.
     */
    private String userNameOf(DoorLockRecordData record) {
        DoorUserData doorUser = record.getDoorUser();
        if (doorUser != null && !TextUtils.isEmpty(doorUser.getName())) {
            return doorUser.getName();
        }
        return LockUtil.getLockUserType(device, doorUser == null ? 0 : doorUser.getType(), record.getAuthorizedId());
    }

    private void refreshRecords() {
        // Without a deviceId there is nothing to query, so the state line and list stay as they
        // are.
        if (deviceId == null) {
            return;
        }
        DoorLockRecordDao dao = DoorLockRecordDao.getInstance();
        DoorLockRecordData recent = dao.getRecentRecord(deviceId);
        if (recent != null) {
            tvLockState.setText(userNameOf(recent) + " " + getString(R.string.action_unlock_door));
            ivLockState.setImageResource(LockUtil.getLockRecordImage(recent.getType()));
        } else {
            // With no records the text is cleared, but the image keeps whatever it last showed.
            tvLockState.setText("");
        }
        rows.clear();
        // Each day key becomes a header row followed by one row per record, in the map's iteration
        // order. For example, two days with 2 and 1 records give 5 rows.
        LinkedHashMap<String, List<DoorLockRecordData>> records = dao.getShowRecord(deviceId);
        for (Map.Entry<String, List<DoorLockRecordData>> day : records.entrySet()) {
            Map<String, String> header = new HashMap<>();
            header.put(KEY_TITLE, day.getKey());
            header.put(KEY_DETAIL, "");
            rows.add(header);
            for (DoorLockRecordData record : day.getValue()) {
                Map<String, String> row = new HashMap<>();
                // Title is the record time, two spaces, then the user label from userNameOf; the
                // detail is the unlock type text.
                row.put(KEY_TITLE, timeFormat.format(record.getCreateTime()) + "  " + userNameOf(record));
                row.put(KEY_DETAIL, LockUtil.getLockType(record.getType()));
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAuthUnlock) {
            Intent intent = new Intent(this, AuthLockResultActivity.class);
            intent.putExtra("device", device);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        // LoadTable reports every table it loads, so only doorLockRecord finishes trigger a
        // rebuild. This happens whatever the result code is, and not while the activity is
        // finishing or destroyed.
        if (!isFinishingOrDestroyed() && loadTarget != null && TABLE_NAME.equals(loadTarget.tableName)) {
            refreshRecords();
        }
    }

    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4,
                                 int alarmType, PayloadData payloadData) {
        // Any property report starts a fresh remote load; the rebuild happens later in
        // onLoadTableFinish.
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        // Done before super.onDestroy so the singleton drops its reference to this activity.
        LoadTable.getInstance(getApplicationContext()).removeListener(this);
        super.onDestroy();
    }
}
