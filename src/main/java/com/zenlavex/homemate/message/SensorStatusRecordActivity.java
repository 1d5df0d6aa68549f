/*
 * Lists the status records of the Device passed in "device". Stored records are flattened into
 * text rows: a day header, then one indented time-and-text row per record. After showing them, the
 * screen asks SensorApi for newer records. A success reloads the rows from StatusRecordDao, since
 * the data array in the answer is not read here, and a failure shows an error toast. Without a
 * device the screen finishes at once.
 */
package com.zenlavex.homemate.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.SensorApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 传感器状态记录：按日期列出 "device" 的状态记录。打开时向服务器取本地最新一条之后的记录。
 * The bar's right button opens the device's settings, as on the other sensor screens.
 */
public class SensorStatusRecordActivity extends BaseActivity {

    /**
     * Records asked for at a time.
     */
    private static final int RECORD_COUNT = 20;

    /**
     * The device comes from the intent. Every method after onCreate relies on it being non-null.
     */
    private Device device;
    private ListView recordListView;
    private View emptyTextView;
    /**
     * Day headers and record rows share this flat list in display order.
     */
    private final List<String> recordTexts = new ArrayList<String>();
    private ArrayAdapter<String> recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_status_record);
        device = (Device) getIntent().getSerializableExtra("device");
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Without a device the title falls back to the generic record title.
        navigationBar.setCenterTitleText(device != null ? device.getDeviceName() : getString(R.string.sensor_record_title));
        navigationBar.setBarLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(v);
            }
        });
        recordListView = (ListView) findViewById(R.id.messageListView);
        emptyTextView = findViewById(R.id.emptyTextView);
        // simple_list_item_1 shows one line of text per row, so headers and records differ only in
        // their indent.
        recordAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, recordTexts);
        recordListView.setAdapter(recordAdapter);
        // Finishing here, before refresh and queryRecords, keeps them from reading a null device.
        if (device == null) {
            finish();
            return;
        }
        refresh();
        queryRecords();
    }

    private void refresh() {
        // The LinkedHashMap keeps the order the DAO built: days in map order, and records in list
        // order within each day.
        LinkedHashMap<String, List<StatusRecord>> records = StatusRecordDao.getInstance().getShowRecord(userId, device.getDeviceId());
        recordTexts.clear();
        for (Map.Entry<String, List<StatusRecord>> day : records.entrySet()) {
            recordTexts.add(day.getKey());
            for (StatusRecord record : day.getValue()) {
                // The record time is in seconds. 1000L makes the product a long, so 1,500,000,000
                // s becomes 1,500,000,000,000 ms instead of overflowing the int maximum of
                // 2,147,483,647.
                recordTexts.add("    " + TimeUtil.millisecondToFor24Time(record.getTime() * 1000L, false) + "  " + record.getText());
            }
        }
        recordAdapter.notifyDataSetChanged();
        emptyTextView.setVisibility(recordTexts.isEmpty() ? View.VISIBLE : View.GONE);
        recordListView.setVisibility(recordTexts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks for the records newer than the newest stored one (no upper bound).
     */
    private void queryRecords() {
        StatusRecord latest = StatusRecordDao.getInstance().selLatestStatusRecordByDeviceId(userId, device.getDeviceId());
        // -1 is sent when no record is stored for the device.
        int minSequence = latest == null ? -1 : latest.getSequence();
        // At most RECORD_COUNT, that is 20, records are asked for.
        SensorApi.getRecordStatus(device.getUid(), device.getDeviceId(), minSequence, -1, RECORD_COUNT,
                new BaseResultListener.DataListListener() {
                    @Override
                    public void onResultReturn(BaseEvent event, Object[] data) {
                        // An answer that arrives after the screen has closed is dropped.
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        if (event.isSuccess()) {
                            // The answer's data is not read. The rows are rebuilt from the
                            // database.
                            refresh();
                        } else {
                            ToastUtil.toastError(event.getResult());
                        }
                    }
                });
    }

    @Override
    public void onBarRightClick(View v) {
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        // The same Device goes to the settings screen under the same "device" key.
        intent.putExtra("device", device);
        startActivity(intent);
    }
}
