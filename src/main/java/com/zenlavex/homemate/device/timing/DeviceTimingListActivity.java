/*
 * Lists the timers of a scene or of a device and lets the user open, add or pause them. onCreate
 * reads the extras (the scene takes precedence when both are present), builds a two-line list and
 * creates an ActivateTimer whose result is handled on the UI thread. refreshTimings refills the
 * timings list and the parallel rows list from loadTimings; it runs on resume, on view events and
 * after each activate result. Taps and the add buttons open DeviceTimingCreateActivity through
 * getCreateIntent. The protected getUid, loadTimings, refreshTimings and getCreateIntent let
 * subclasses change where timers come from and where editing goes.
 */
package com.zenlavex.homemate.device.timing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ActivateTimer;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WeekUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The timers of a scene ("scene" extra) or of a device ("device" extra): tapping one edits it,
 * a long press pauses or resumes it, the bar's add button creates one.
 */
public class DeviceTimingListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String KEY_TIME = "time";
    private static final String KEY_DETAIL = "detail";
    protected Device device;
    protected Scene scene;
    protected NavigationBar navigationBar;
    /**
     * timings and rows are index-aligned: row i describes timings.get(i). The click and long-press
     * handlers look up the Timing by list position and rely on this.
     */
    private final List<Timing> timings = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private ActivateTimer activateTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_timing_list);
        scene = (Scene) getIntent().getSerializableExtra("scene");
        device = (Device) getIntent().getSerializableExtra("device");
        // With neither extra the screen closes, and the rest of onCreate never runs. adapter then
        // stays null, which is why refreshTimings returns early when adapter is null.
        if (scene == null && device == null) {
            finish();
            return;
        }
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationBar.setCenterTitleText(scene != null ? scene.getSceneName() : device.getDeviceName());
        ListView lvTiming = (ListView) findViewById(R.id.lvTiming);
        // The ListView shows layout_empty itself whenever the adapter has no rows.
        lvTiming.setEmptyView(findViewById(R.id.layout_empty));
        findViewById(R.id.tvAddTimer).setOnClickListener(this);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_TIME, KEY_DETAIL}, new int[]{android.R.id.text1, android.R.id.text2});
        lvTiming.setAdapter(adapter);
        lvTiming.setOnItemClickListener(this);
        lvTiming.setOnItemLongClickListener(this);
        // The result is posted to the UI thread before views are touched. A non-zero result is
        // shown as an error toast. The list is reloaded either way, so the pause marker reflects
        // what is stored.
        activateTimer = new ActivateTimer(mAppContext) {
            @Override
            public void onActivateTimerResult(String uid, int esn, final int result) {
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
                        refreshTimings();
                    }
                });
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTimings();
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        refreshTimings();
    }

    protected String getUid() {
        // Uid sent with activate requests: the scene's uid when a scene is shown, otherwise the
        // device's.
        return scene != null ? scene.getUid() : device.getUid();
    }

    /**
     * May return null; refreshTimings treats null as no timers.
     */
    protected List<Timing> loadTimings() {
        TimingDao timingDao = new TimingDao();
        if (scene != null) {
            return timingDao.selSceneTiming(scene.getUid(), scene.getSceneId());
        }
        return timingDao.selTimingsByDevice(device.getUid(), device.getDeviceId());
    }

    protected void refreshTimings() {
        if (adapter == null) {
            return;
        }
        timings.clear();
        List<Timing> loaded = loadTimings();
        if (loaded != null) {
            timings.addAll(loaded);
        }
        rows.clear();
        for (Timing timing : timings) {
            Map<String, String> row = new HashMap<>();
            // A timer with isPause 0 gets the alarm_close text in parentheses after its time; any
            // other value shows the time alone.
            row.put(KEY_TIME, TimeUtil.getTime(mAppContext, timing.getHour(), timing.getMinute())
                    + (timing.getIsPause() == 0 ? " (" + getString(R.string.alarm_close) + ")" : ""));
            // Week 0 shows the single-run text; any other value is turned into day names by
            // WeekUtil.
            String week = timing.getWeek() == 0 ? getString(R.string.timing_repeat_single) : WeekUtil.getXrobotWeeks(mAppContext, timing.getWeek());
            // Device timers prefix the action name and two spaces; scene timers show only the
            // repeat text.
            row.put(KEY_DETAIL, (scene != null ? "" : DeviceTool.getActionName(mAppContext, timing) + "  ") + week);
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Carries the same single extra this screen was opened with, preferring the scene, so the
     * create screen works on the same owner.
     */
    protected Intent getCreateIntent() {
        Intent intent = new Intent(this, DeviceTimingCreateActivity.class);
        if (scene != null) {
            intent.putExtra("scene", scene);
        } else {
            intent.putExtra("device", device);
        }
        return intent;
    }

    @Override
    public void onBarRightClick(View v) {
        startActivity(getCreateIntent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAddTimer) {
            startActivity(getCreateIntent());
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = getCreateIntent();
        // Adding the "timing" extra to the create intent is what turns the create screen into
        // editing this timer.
        intent.putExtra("timing", timings.get(position));
        startActivity(intent);
    }

    /**
     * isPause 1 means the timer runs; a long press turns it the other way.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Timing timing = timings.get(position);
        showDialog();
        // Flips the state: isPause 0 sends 1, and any other value sends 0. The dialog shown here
        // is dismissed in onActivateTimerResult. Returning true consumes the press, so no item
        // click follows it.
        activateTimer.startActivateTimer(getUid(), userName, timing.getTimingId(), timing.getIsPause() == 0 ? 1 : 0);
        return true;
    }
}
