/*
 * Lists a socket's modes (timer groups) and turns a mode on or off with a tap. onCreate needs the
 * "device" extra. It reuses the timer list layout with both add controls hidden, and creates an
 * ActivateTimingGroup whose result is handled on the UI thread. refresh loads the groups from
 * TimingGroupDao and, for each group, its timers from TimingDao to build one row per group.
 * timingGroups and rows are index-aligned, so a tapped position maps to its group. The list
 * reloads on resume, on view events and after every activate result, successful or not.
 */
package com.zenlavex.homemate.device.timing;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ActivateTimingGroup;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The modes of a socket ("device" extra): named groups of timers. A tap turns a mode on or off
 * (isPause 1 on, 0 off); each row lists the times of its timers.
 */
public class ModeTimingListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String KEY_NAME = "name";
    private static final String KEY_TIMES = "times";
    private Device device;
    private final List<TimingGroup> timingGroups = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private ActivateTimingGroup activateTimingGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_timing_list);
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device the screen closes and the rest of onCreate is skipped, leaving adapter
        // null; refresh checks for that.
        if (device == null) {
            finish();
            return;
        }
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationBar.setCenterTitleText(device.getDeviceName());
        // Modes cannot be created here, so both the bar's right image and the add text are hidden.
        navigationBar.setRightImageViewVisibility(View.GONE);
        findViewById(R.id.tvAddTimer).setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.lvTiming);
        listView.setEmptyView(findViewById(R.id.layout_empty));
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_NAME, KEY_TIMES}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The callback is posted to the UI thread. It dismisses the dialog opened in onItemClick,
        // shows a toast for a non-zero result and reloads, so the on/off text matches what is
        // stored.
        activateTimingGroup = new ActivateTimingGroup(mAppContext) {
            @Override
            public void onActivateTimingGroupResult(int esn, final int result, String timerGroupId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishingOrDestroyed()) {
                            return;
                        }
                        dismissDialog();
                        if (result != 0) {
                            ToastUtil.toastError(result);
                        }
                        refresh();
                    }
                });
            }
        };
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

    private void refresh() {
        if (adapter == null) {
            return;
        }
        // Both lists are cleared together so they stay the same length and order.
        timingGroups.clear();
        rows.clear();
        // A null result leaves the list empty.
        List<TimingGroup> loaded = new TimingGroupDao().selTimingGroupsByDeviceId(device.getUid(), device.getDeviceId());
        if (loaded != null) {
            timingGroups.addAll(loaded);
        }
        TimingDao timingDao = new TimingDao();
        for (TimingGroup timingGroup : timingGroups) {
            StringBuilder times = new StringBuilder();
            // One query per group; a null result leaves that group's times text empty.
            List<Timing> timings = timingDao.selTimingsByTimingGroupId(device.getUid(), timingGroup.getTimingGroupId());
            if (timings != null) {
                for (Timing timing : timings) {
                    // The separator goes only between entries, e.g. two timers give "time1
                    // action1, time2 action2".
                    if (times.length() > 0) {
                        times.append(", ");
                    }
                    times.append(TimeUtil.getTime(mAppContext, timing.getHour(), timing.getMinute()))
                            .append(' ').append(DeviceTool.getActionName(mAppContext, timing));
                }
            }
            Map<String, String> row = new HashMap<>();
            // isPause 1 shows device_on; any other value shows device_off.
            row.put(KEY_NAME, timingGroup.getName() + "  " + getString(timingGroup.getIsPause() == 1 ? R.string.device_on : R.string.device_off));
            row.put(KEY_TIMES, times.toString());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TimingGroup timingGroup = timingGroups.get(position);
        showDialog();
        // Sends the flipped state: 1 becomes 0, and any other value becomes 1. Unlike the timer
        // requests, this one passes no uid.
        activateTimingGroup.startActivateTimingGroup(timingGroup.getTimingGroupId(), timingGroup.getIsPause() == 1 ? 0 : 1);
    }
}
