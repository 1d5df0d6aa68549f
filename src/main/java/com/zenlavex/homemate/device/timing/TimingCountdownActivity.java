/*
 * Shows a device's timers and countdowns in one list that switches content by tab. currentTab
 * decides which DAO refresh reads and which of timings and countdowns lines up index by index with
 * rows. The add button, item taps and long presses all branch on the same field. The three request
 * objects (activate timer, add countdown, delete countdown) send their results to onRequestResult,
 * which dismisses the progress dialog, reports errors and reloads the current tab. refresh runs on
 * resume, on view events, on tab changes and after every request result.
 */
package com.zenlavex.homemate.device.timing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.BindActionType;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ActivateTimer;
import com.zenlavex.homemate.model.AddCountdown;
import com.zenlavex.homemate.model.DeleteCountdown;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WeekUtil;
import com.zenlavex.homemate.view.custom.TimingCountdownTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device's timers (tab 0) and countdowns (tab 1); "latestType" picks the tab shown first.
 * Timers are created and edited on the timer screen, and a long press pauses or resumes one.
 * A countdown runs the device's default action (the opposite of its state) after the minutes
 * chosen; a long press deletes it.
 */
public class TimingCountdownActivity extends BaseActivity implements TimingCountdownTabView.OnTabSelectedListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final int TAB_TIMING = 0;
    private static final int TAB_COUNTDOWN = 1;
    /**
     * Choices offered when adding a countdown. The dialog item index maps back into this array,
     * e.g. the third item gives 10 minutes.
     */
    private static final int[] COUNTDOWN_MINUTES = {1, 5, 10, 15, 30, 60, 120, 240};
    private static final String KEY_TITLE = "title";
    private static final String KEY_DETAIL = "detail";

    private Device device;
    private int currentTab = TAB_TIMING;
    private TimingCountdownTabView tabView;
    private ListView listView;
    private TextView emptyView;
    private final List<Timing> timings = new ArrayList<>();
    private final List<Countdown> countdowns = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private ActivateTimer activateTimer;
    private AddCountdown addCountdown;
    private DeleteCountdown deleteCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_countdown);
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device the screen closes and the rest of setup is skipped.
        if (device == null) {
            finish();
            return;
        }
        findViewById(R.id.ivTimingBack).setOnClickListener(this);
        findViewById(R.id.ivTimingAdd).setOnClickListener(this);
        tabView = (TimingCountdownTabView) findViewById(R.id.timingCountdownTabView);
        tabView.initName(getString(R.string.timing), "Countdown");
        tabView.setOnTabSelectedListener(this);
        listView = (ListView) findViewById(R.id.lvTimingCountdown);
        emptyView = (TextView) findViewById(R.id.tvTimingCountdownEmpty);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{KEY_TITLE, KEY_DETAIL}, new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The request objects are created before the tab is chosen, so they exist before any list
        // action can use them.
        initRequests();
        // Only latestType 1 opens on the countdown tab; any other value, e.g. 5, opens the timer
        // tab.
        currentTab = getIntent().getIntExtra("latestType", TAB_TIMING) == TAB_COUNTDOWN ? TAB_COUNTDOWN : TAB_TIMING;
        tabView.setTabSelectedView(currentTab);
    }

    private void initRequests() {
        activateTimer = new ActivateTimer(mAppContext) {
            @Override
            public void onActivateTimerResult(String uid, int esn, int result) {
                onRequestResult(result);
            }
        };
        addCountdown = new AddCountdown(mAppContext) {
            @Override
            public void onAddCountdownResult(String uid, int esn, int result, String countdownId) {
                onRequestResult(result);
            }
        };
        deleteCountdown = new DeleteCountdown(mAppContext) {
            @Override
            public void onDeleteCountdownResult(String uid, int serial, int result) {
                onRequestResult(result);
            }
        };
    }

    /**
     * Shared by the three request callbacks, which may arrive off the UI thread. It returns early
     * if the activity is going away; otherwise it dismisses the dialog shown before the request,
     * toasts a non-zero result and reloads the tab now shown.
     */
    private void onRequestResult(final int result) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // refresh dereferences device, so it is called only when a device was read.
        if (device != null) {
            refresh();
        }
    }

    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        if (device != null) {
            refresh();
        }
    }

    @Override
    public void onTabSelected(int position) {
        // The field is updated before refresh, because refresh and the item handlers choose their
        // list from it.
        currentTab = position;
        tabView.setTabSelectedView(position);
        refresh();
    }

    private void refresh() {
        // All three lists are cleared, so the list of the tab not shown stays empty rather than
        // stale.
        rows.clear();
        timings.clear();
        countdowns.clear();
        if (currentTab == TAB_TIMING) {
            List<Timing> loaded = new TimingDao().selTimingsByDevice(device.getUid(), device.getDeviceId());
            if (loaded != null) {
                timings.addAll(loaded);
            }
            for (Timing timing : timings) {
                Map<String, String> row = new HashMap<>();
                row.put(KEY_TITLE, TimeUtil.getTime(mAppContext, timing.getHour(), timing.getMinute())
                        + (timing.getIsPause() == 0 ? " (" + getString(R.string.alarm_close) + ")" : ""));
                String week = timing.getWeek() == 0 ? getString(R.string.timing_repeat_single) : WeekUtil.getXrobotWeeks(mAppContext, timing.getWeek());
                row.put(KEY_DETAIL, DeviceTool.getActionName(mAppContext, timing) + "  " + week);
                rows.add(row);
            }
        } else {
            List<Countdown> loaded = new CountdownDao().selCountdownsByDevice(device.getUid(), device.getDeviceId());
            if (loaded != null) {
                countdowns.addAll(loaded);
            }
            for (Countdown countdown : countdowns) {
                Map<String, String> row = new HashMap<>();
                // isPause 1 means running: the title is the time left, derived from startTime and
                // the length. Otherwise the title is the full length alone.
                row.put(KEY_TITLE, countdown.getIsPause() == 1
                        ? DateUtil.getRemainCountdownString(countdown.getStartTime(), countdown.getTime())
                        : DateUtil.getCountdownString(countdown.getTime()));
                row.put(KEY_DETAIL, DeviceTool.getActionName(mAppContext, countdown));
                rows.add(row);
            }
        }
        // This ListView has no empty view set, so the placeholder and the list are toggled by hand
        // after each rebuild.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivTimingBack) {
            onBackPressed();
        } else if (id == R.id.ivTimingAdd) {
            if (currentTab == TAB_TIMING) {
                Intent intent = new Intent(this, DeviceTimingCreateActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
            } else {
                chooseCountdownMinutes();
            }
        } else {
            super.onClick(v);
        }
    }

    private void chooseCountdownMinutes() {
        // Each label is built by DateUtil from the matching minute value, so item i stands for
        // COUNTDOWN_MINUTES[i].
        String[] items = new String[COUNTDOWN_MINUTES.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = DateUtil.getCountdownString(COUNTDOWN_MINUTES[i]);
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addCountdown(COUNTDOWN_MINUTES[which]);
            }
        }).show();
    }

    /**
     * The countdown starts now and runs the device's default action (the opposite of its state) when it ends.
     */
    private void addCountdown(int minutes) {
        // The action is derived from the device's stored status as its opposite. If no action or
        // command can be derived, a toast is shown and no request or dialog is started.
        Action action = BindTool.getDefaultAction(device, new DeviceStatusDao().selDeviceStatus(device.getDeviceId()),
                BindActionType.OPPOSITE_ACTION);
        if (action == null || action.getCommand() == null) {
            ToastUtil.showToast(R.string.device_timing_action_not_set_error);
            return;
        }
        // Milliseconds divided by 1000 give whole seconds, which still fit in an int.
        int startTime = (int) (System.currentTimeMillis() / 1000);
        showDialog();
        // Arguments in the order the countdown command takes them: order, value1..value4, time
        // (minutes), startTime (seconds), name, freq, pluse count, pluse data.
        addCountdown.startAddCountdown(device.getUid(), userName, device.getDeviceId(), action.getCommand(),
                action.getValue1(), action.getValue2(), action.getValue3(), action.getValue4(), minutes, startTime,
                device.getDeviceName(), action.getFreq(), action.getPluseNum(), action.getPluseData());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only timers are editable; tapping a countdown does nothing.
        if (currentTab == TAB_TIMING) {
            Intent intent = new Intent(this, DeviceTimingCreateActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("timing", timings.get(position));
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is shown before either request and is dismissed in onRequestResult.
        showDialog();
        if (currentTab == TAB_TIMING) {
            Timing timing = timings.get(position);
            // Same flip as the timer list: isPause 0 sends 1, and any other value sends 0.
            activateTimer.startActivateTimer(device.getUid(), userName, timing.getTimingId(), timing.getIsPause() == 0 ? 1 : 0);
        } else {
            // A long press on a countdown deletes it outright by its countdownId, with no
            // confirmation step.
            deleteCountdown.startDeleteCountdown(device.getUid(), userName, countdowns.get(position).getCountdownId());
        }
        return true;
    }
}
