/*
 * Shows a device's energy use by day, week and month in three charts, reusing the sensor chart
 * layout with its hour, temperature and range parts hidden. onCreate reads the stored energy rows
 * into three chart lists, fills the charts after layout, selects the day tab and asks LoadTable to
 * fetch each of the three tables from the server only. Each finished load for this device re-reads
 * all three tables from the DAOs. Once the charts are set up, it also refreshes them with the new
 * lists. Tapping a bar shows its energy in kWh under the current tab's average label.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.bo.energy.BaseEnergy;
import com.zenlavex.homemate.bo.energy.EnergyUploadDay;
import com.zenlavex.homemate.bo.energy.EnergyUploadMonth;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.energy.EnergyUploadDayDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadWeekDao;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.view.custom.ChartViewLayout;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Energy used by a power-measuring socket or a distribution box, by day, week and month (the
 * energyUpload tables, loaded from the server on opening), in the chart of the sensor screens
 * (chart style 9).
 */
public class EnergyStatisticActivity extends BaseControlActivity implements LoadTable.OnLoadTableListener, ChartViewLayout.OnItemSelectListener {
    private static final int CHART_STYLE = 9;
    /**
     * DAY, WEEK and MONTH serve both as tab flags for selectTab and as the chart index given to
     * each ChartViewLayout.
     */
    private static final int DAY = 1;
    private static final int WEEK = 2;
    private static final int MONTH = 3;
    /**
     * The table names loaded for the device; the last one, the month table, decides when the
     * progress bar is hidden.
     */
    private static final String[] TABLES = {"energyUploadDay", "energyUploadWeek", "energyUploadMonth"};

    private NavigationBar navigationBar;
    private ChartViewLayout chartDayLayout, chartWeekLayout, chartMonthLayout;
    private TextView dayButton, weekButton, monthButton;
    private TextView averageRow, averageText;
    /**
     * -1 matches no tab, so the first selectTab(DAY) always applies its colours and visibility.
     */
    private int currentFlag = -1;
    /**
     * Set only after the post below has given each chart its list; until then, load results update
     * only the lists.
     */
    private boolean chartsReady = false;
    /**
     * These same list objects are cleared and refilled by readLocalData and handed to the charts
     * in setInitData and freshAdapter.
     */
    private List<AvgConcentrationDay> dayList = new ArrayList<>();
    private List<AvgConcentrationWeek> weekList = new ArrayList<>();
    private List<AvgConcentrationMonth> monthList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_formalin_chart);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        findViewById(R.id.chartHourLayout).setVisibility(View.GONE);
        findViewById(R.id.hour_btn).setVisibility(View.GONE);
        findViewById(R.id.tem_hum_chart_layout).setVisibility(View.GONE);
        findViewById(R.id.range_layout).setVisibility(View.GONE);
        findViewById(R.id.concentration_arm_levle).setVisibility(View.GONE);
        chartDayLayout = (ChartViewLayout) findViewById(R.id.chartDayLayout);
        chartWeekLayout = (ChartViewLayout) findViewById(R.id.chartWeekLayout);
        chartMonthLayout = (ChartViewLayout) findViewById(R.id.chartMonthLayout);
        chartDayLayout.setOnItemSelectListener(this);
        chartWeekLayout.setOnItemSelectListener(this);
        chartMonthLayout.setOnItemSelectListener(this);
        dayButton = (TextView) findViewById(R.id.day_btn);
        weekButton = (TextView) findViewById(R.id.week_btn);
        monthButton = (TextView) findViewById(R.id.month_btn);
        averageRow = (TextView) findViewById(R.id.concentration_average_row);
        averageText = (TextView) findViewById(R.id.concentration_average);
        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        // Read before the charts are posted, so they open with whatever rows are already stored.
        readLocalData();
        // The charts size their bars from their own height, so they are filled after layout.
        chartDayLayout.post(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after the screen has started closing.
                if (isFinishingOrDestroyed()) {
                    return;
                }
                chartDayLayout.setInitData(EnergyStatisticActivity.this, DAY, CHART_STYLE, dayList);
                chartWeekLayout.setInitData(EnergyStatisticActivity.this, WEEK, CHART_STYLE, weekList);
                chartMonthLayout.setInitData(EnergyStatisticActivity.this, MONTH, CHART_STYLE, monthList);
                chartsReady = true;
            }
        });
        selectTab(DAY);
        // Registered before any load is requested, so no result comes before the listener is in
        // place; it is removed in onDestroy.
        LoadTable.getInstance(getApplicationContext()).setOnLoadTableListener(this);
        loadRemoteData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {
            navigationBar.setCenterTitleText(deviceName);
        }
    }

    private void loadRemoteData() {
        // Without a device id nothing is requested and the progress bar is never shown.
        if (deviceId == null) {
            return;
        }
        // Shown once for all three loads.
        navigationBar.showLoadProgressBar();
        for (String table : TABLES) {
            LoadParam loadParam = new LoadParam();
            LoadTarget loadTarget = new LoadTarget();
            // The target is the device's uid, and the device id limits the load to this device's
            // rows.
            loadTarget.target = uid;
            loadTarget.uid = uid;
            loadTarget.deviceId = deviceId;
            loadTarget.tableName = table;
            loadParam.loadTarget = loadTarget;
            // Remote only, because the stored rows were already read in readLocalData.
            loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
            LoadTable.getInstance(getApplicationContext()).load(loadParam);
        }
    }

    /**
     * A missing or unparsable energy string counts as 0 instead of failing the whole read; for
     * example, "12.5" gives 12.5 and "abc" gives 0.
     */
    private static float energyOf(BaseEnergy energy) {
        try {
            return Float.parseFloat(energy.getEnergy());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Turns the stored energy rows into chart rows, oldest first.
     */
    private void readLocalData() {
        // The lists are cleared first so a reload replaces rows instead of doubling them; with no
        // device id they stay empty.
        dayList.clear();
        weekList.clear();
        monthList.clear();
        if (deviceId == null) {
            return;
        }
        List<EnergyUploadDay> days = EnergyUploadDayDao.getInstance().selEnergyUploadDays(deviceId);
        if (days != null) {
            for (EnergyUploadDay day : days) {
                AvgConcentrationDay item = new AvgConcentrationDay();
                item.setDeviceId(deviceId);
                item.setDay(day.getDay());
                item.setTime(day.getDay());
                // The energy goes into the distribution-box average field, which itemSelect later
                // reads back for the label.
                item.setAvgDistributionBox(energyOf(day));
                dayList.add(item);
            }
        }
        List<EnergyUploadWeek> weeks = EnergyUploadWeekDao.getInstance().selEnergyUploadWeeks(deviceId);
        if (weeks != null) {
            for (EnergyUploadWeek week : weeks) {
                AvgConcentrationWeek item = new AvgConcentrationWeek();
                item.setDeviceId(deviceId);
                item.setWeek(week.getWeek());
                item.setTime(week.getWeek());
                item.setAvgDistributionBox(energyOf(week));
                weekList.add(item);
            }
        }
        List<EnergyUploadMonth> months = EnergyUploadMonthDao.getInstance().selEnergyUploadMonths(deviceId);
        if (months != null) {
            for (EnergyUploadMonth month : months) {
                AvgConcentrationMonth item = new AvgConcentrationMonth();
                item.setDeviceId(deviceId);
                item.setMonth(month.getMonth());
                item.setTime(month.getMonth());
                item.setAvgDistributionBox(energyOf(month));
                monthList.add(item);
            }
        }
        // Each list is sorted by its time string, which was set equal to the day, week or month
        // value above.
        sortByTime(dayList);
        sortByTime(weekList);
        sortByTime(monthList);
    }

    /**
     * Compares the time strings as text, with a null time treated as an empty string and so placed
     * first.
     */
    private static void sortByTime(List<? extends BaseAvgConcentration> list) {
        Collections.sort(list, new java.util.Comparator<BaseAvgConcentration>() {
            @Override
            public int compare(BaseAvgConcentration lhs, BaseAvgConcentration rhs) {
                String l = lhs.getTime() == null ? "" : lhs.getTime();
                String r = rhs.getTime() == null ? "" : rhs.getTime();
                return l.compareTo(r);
            }
        });
    }

    private void selectTab(int flag) {
        // Re-tapping the active tab does nothing, so the shown kWh value stays.
        if (flag == currentFlag) {
            return;
        }
        currentFlag = flag;
        int black = getResources().getColor(R.color.black);
        int white = getResources().getColor(R.color.white);
        dayButton.setTextColor(flag == DAY ? white : black);
        weekButton.setTextColor(flag == WEEK ? white : black);
        monthButton.setTextColor(flag == MONTH ? white : black);
        dayButton.setBackgroundResource(flag == DAY ? R.drawable.bg_time_current : R.drawable.bg_time_non);
        weekButton.setBackgroundResource(flag == WEEK ? R.drawable.bg_time_current : R.drawable.bg_time_non);
        monthButton.setBackgroundResource(flag == MONTH ? R.drawable.bg_time_current : R.drawable.bg_time_non);
        chartDayLayout.setVisibility(flag == DAY ? View.VISIBLE : View.GONE);
        chartWeekLayout.setVisibility(flag == WEEK ? View.VISIBLE : View.GONE);
        chartMonthLayout.setVisibility(flag == MONTH ? View.VISIBLE : View.GONE);
        averageRow.setText(flag == DAY ? R.string.day_average : flag == WEEK ? R.string.week_average : R.string.month_average);
        // The previous tab's bar value no longer applies, so the label stays empty until a bar is
        // tapped.
        averageText.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.day_btn) {
            selectTab(DAY);
        } else if (id == R.id.week_btn) {
            selectTab(WEEK);
        } else if (id == R.id.month_btn) {
            selectTab(MONTH);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void itemSelect(BaseAvgConcentration baseAvgConcentration, int style, int position) {
        // A null or empty entry shows "no data" rather than 0 kWh.
        if (baseAvgConcentration == null || baseAvgConcentration.isNull()) {
            averageText.setText(R.string.no_data);
        } else {
            // For example, an energy of 3.5 shows as "3.5kWh".
            averageText.setText(baseAvgConcentration.getAvgDistributionBox() + "kWh");
        }
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        // The LoadTable instance is shared, so results for other devices, or results arriving
        // while the screen is closing, are ignored.
        if (isFinishingOrDestroyed() || loadTarget == null || deviceId == null || !deviceId.equals(loadTarget.deviceId)) {
            return;
        }
        // The progress bar is hidden when the month table reports back, as it is the last one
        // requested.
        if (TABLES[TABLES.length - 1].equals(loadTarget.tableName)) {
            navigationBar.cancelLoadProgressBar();
        }
        // Every finished table triggers a re-read of all three, so each load refreshes every chart
        // list.
        readLocalData();
        // Before the posted task has run, the refreshed lists are picked up by setInitData
        // instead.
        if (chartsReady) {
            chartDayLayout.freshAdapter(dayList);
            chartWeekLayout.freshAdapter(weekList);
            chartMonthLayout.freshAdapter(monthList);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed so the shared LoadTable stops calling back into this closed screen.
        LoadTable.getInstance(getApplicationContext()).removeListener(this);
        super.onDestroy();
    }
}
