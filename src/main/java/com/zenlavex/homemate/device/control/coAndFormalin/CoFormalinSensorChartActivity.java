/*
 * Displays charted sensor averages for one device under hour, day, week and month tabs, for the
 * sensor kind given by the "style" intent extra (1 CO, 2 formaldehyde, 3 temperature, 4 humidity).
 * On creation every chart is filled from locally stored rows. On each resume with a network, one
 * hourly query and three remote table loads (day, week, month) start. Their callbacks set
 * per-period loaded flags, hide the title-bar progress bar once all four are set, and post
 * messages to the handler. The handler re-reads local tables and refreshes charts. Tab clicks and
 * chart selections drive setConcentrationLayout and setBottomData, which fill the average and
 * range rows under the chart.
 */
package com.zenlavex.homemate.device.control.coAndFormalin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationHour;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationMonthDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationWeekDao;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.model.QuerySensorAverage;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.ChartViewLayout;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as click listener for the tab buttons, EventDataListener for the hourly query, LoadTable
 * listener for the day, week and month loads, and item listener for all four charts.
 */
public class CoFormalinSensorChartActivity extends BaseControlActivity implements EventDataListener, LoadTable.OnLoadTableListener, ChartViewLayout.OnItemSelectListener {

    private static final int FRESH_CHART_WHAT = 3;
    /**
     * Posted after a successful hourly query so the hour chart is redrawn from
     * concentrationHourList on the handler's thread.
     */
    private static final int FRESH_HOUR_WHAT = 4;

    /**
     * DISSMIS_WHAT hides the title-bar progress bar, SUCCESS_WHAT carries a finished table name in
     * obj, and ERROR_WHAT carries the failing result code in arg1.
     */
    private static final int DISSMIS_WHAT = 1;
    private static final int SUCCESS_WHAT = 2;
    private static final int ERROR_WHAT = 5;

    /**
     * Tab buttons whose tags 0 to 3 are the same flag values held in currentFlag and read by
     * setConcentrationLayout.
     */
    private TextView hour_btn;
    private TextView day_btn;
    private TextView week_btn;
    private TextView month_btn;

    private RelativeLayout average_layout;               //平均行
    private RelativeLayout range_layout;               //范围行

    private NavigationBar nb_title;
    private TextView chart_title;
    private ChartViewLayout chartHourLayout;
    private ChartViewLayout chartDayLayout;
    private ChartViewLayout chartWeekLayout;
    private ChartViewLayout chartMonthLayout;
    private LinearLayout tem_hum_chart_layout;           //温度或者湿度的几行视图
    private TextView chart_min_tv;                          //湿度或者温度的最小行
    private TextView chart_max_tv;                          //湿度或者温度的最大行

    private TextView concentration_average_row;              //一氧化碳或者甲醛平均浓度行
    private TextView concentration_range_row;                //一氧化碳或者甲醛平均范围行

    private TextView concentration_average;              //一氧化碳或者甲醛平均浓度
    private TextView concentration_arm_levle;                //一氧化碳或者甲醛平均浓度级别
    private TextView concentration_range;                //一氧化碳或者甲醛最大范围
    private View average_line;

    /**
     * DAOs that read locally stored rows; the day, week and month tables are read again after each
     * successful remote load.
     */
    private SensorAverageDataDao sensorAverageDataDao;
    private AvgConcentrationDayDao concentrationDayDao;
    private AvgConcentrationWeekDao concentrationWeekDao;
    private AvgConcentrationMonthDao concentrationMonthDao;

    /**
     * <pre>
     * 传感器类型
     * 1：一氧化碳
     * 2：甲醛
     * 3：温度
     * 4：湿度
     * </pre>
     */
    private int mStyle;

    private CoFormalinHelper coFormalinHelper;
    private QuerySensorAverage querySensorAverage;

    //默认选中小时
    private int currentFlag = -1;

    /**
     * Cleared and refilled in place, never replaced, so the instance handed to chartHourLayout in
     * initHourRecycle is the same one later passed to freshAdapter.
     */
    private List<AvgConcentrationHour> concentrationHourList = new ArrayList<>();
    private List<AvgConcentrationDay> concentrationDayList;
    private List<AvgConcentrationWeek> concentrationWeekList;
    private List<AvgConcentrationMonth> concentrationMonthList;

    /**
     * Last chart position selected on each tab, written by itemSelect and read by
     * setConcentrationLayout so a reopened tab shows the same item; 0 until a selection is made.
     */
    private int oldHourSelectPosition;
    private int oldDaySelectPosition;
    private int oldWeekSelectPosition;
    private int oldMonthSelectPosition;

    private int dataType;

    /**
     * True means that period has no load in flight. They start true so local data can show its
     * no-data state before any load runs; initQuerySensorData and startLoadData clear them, and
     * the callbacks set them back.
     */
    private boolean isLoadedHourData = true;
    private boolean isLoadedDayData = true;
    private boolean isLoadWeekData = true;
    private boolean isLoadMonthData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_co_formalin_chart);
        // Registered before any load starts so onLoadTableFinish sees every result; onDestroy
        // removes it again.
        LoadTable.getInstance(getApplicationContext()).setOnLoadTableListener(this);
        // mStyle must be read before the helper is built, because the helper takes it.
        getBundle();

        coFormalinHelper = new CoFormalinHelper(CoFormalinSensorChartActivity.this, mStyle);
        sensorAverageDataDao = new SensorAverageDataDao();
        concentrationDayDao = new AvgConcentrationDayDao();
        concentrationWeekDao = new AvgConcentrationWeekDao();
        concentrationMonthDao = new AvgConcentrationMonthDao();
        // Runs last because it reads local data through the DAOs and the helper created just
        // above.
        findById();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle();
        // Every resume returns to the hour tab; currentFlag starting at -1 keeps the first call
        // from returning early.
        setTimeBottom(0);
        setChartVisiable();
        // Without a network no query or load starts, the loaded flags keep their values and the
        // charts keep their local data.
        if (NetUtil.isNetworkEnable(this)) {
            initQuerySensorData();
            startLoadData();
        }
        // Renders the rows for the current tab at once from local data; handler messages render
        // them again when remote data arrives.
        setConcentrationLayout(currentFlag);
    }

    private void initQuerySensorData() {
        // A new query object is made on each resume, and its result arrives in onResultReturn.
        querySensorAverage = new QuerySensorAverage(this);
        querySensorAverage.setEventDataListener(this);
        querySensorAverage.querySensor(uid, deviceId, mStyle);
        // Cleared only after the query is sent; onResultReturn sets it back.
        isLoadedHourData = false;
    }

    private void getBundle() {
        // Falls back to 1 when the extra is missing.
        mStyle = getIntent().getIntExtra("style", 1);
    }

    private void setChartLayoutHeight() {
        //图表的高度
        int chartSize = DisplayUtils.dipToPx(this, 320);
        // Temperature and humidity charts are taller, 380 dp against 320 dp.
        if (mStyle == 3 || mStyle == 4) {
            chartSize = DisplayUtils.dipToPx(this, 380);
        }
        // All four charts get the same height; the casts require each chart's parent to give it
        // FrameLayout parameters.
        FrameLayout.LayoutParams layoutParams_hour = (FrameLayout.LayoutParams) chartHourLayout.getLayoutParams();
        FrameLayout.LayoutParams layoutParams_day = (FrameLayout.LayoutParams) chartDayLayout.getLayoutParams();
        FrameLayout.LayoutParams layoutParams_week = (FrameLayout.LayoutParams) chartWeekLayout.getLayoutParams();
        FrameLayout.LayoutParams layoutParams_month = (FrameLayout.LayoutParams) chartMonthLayout.getLayoutParams();
        layoutParams_hour.height = chartSize;
        layoutParams_day.height = chartSize;
        layoutParams_week.height = chartSize;
        layoutParams_month.height = chartSize;
        chartHourLayout.setLayoutParams(layoutParams_hour);
        chartDayLayout.setLayoutParams(layoutParams_day);
        chartWeekLayout.setLayoutParams(layoutParams_week);
        chartMonthLayout.setLayoutParams(layoutParams_month);
    }

    private void findById() {
        nb_title = (NavigationBar) findViewById(R.id.navigationBar);
        tem_hum_chart_layout = (LinearLayout) findViewById(R.id.tem_hum_chart_layout);
        average_layout = (RelativeLayout) findViewById(R.id.average_layout);
        range_layout = (RelativeLayout) findViewById(R.id.range_layout);

        chart_title = (TextView) findViewById(R.id.chart_title);

        chartHourLayout = (ChartViewLayout) findViewById(R.id.chartHourLayout);
        chartDayLayout = (ChartViewLayout) findViewById(R.id.chartDayLayout);
        chartWeekLayout = (ChartViewLayout) findViewById(R.id.chartWeekLayout);
        chartMonthLayout = (ChartViewLayout) findViewById(R.id.chartMonthLayout);


        // Needs the chart views found just above.
        setChartLayoutHeight();

        chartHourLayout.setCheckIndex(3);
        chartDayLayout.setCheckIndex(3);
        chartWeekLayout.setCheckIndex(1);
        chartMonthLayout.setCheckIndex(1);

        // Selections in any chart come back through itemSelect with that chart's flag.
        chartHourLayout.setOnItemSelectListener(this);
        chartDayLayout.setOnItemSelectListener(this);
        chartWeekLayout.setOnItemSelectListener(this);
        chartMonthLayout.setOnItemSelectListener(this);

        chart_max_tv = (TextView) findViewById(R.id.chart_max_tv);
        chart_min_tv = (TextView) findViewById(R.id.chart_min_tv);

        concentration_average_row = (TextView) findViewById(R.id.concentration_average_row);
        concentration_average = (TextView) findViewById(R.id.concentration_average);
        concentration_arm_levle = (TextView) findViewById(R.id.concentration_arm_levle);

        concentration_range = (TextView) findViewById(R.id.concentration_range);
        concentration_range_row = (TextView) findViewById(R.id.concentration_range_row);
        average_line = findViewById(R.id.average_line);

        // The level badge and its divider line apply only to the two gas styles.
        if (mStyle == 3 || mStyle == 4) {
            concentration_arm_levle.setVisibility(View.GONE);
            average_line.setVisibility(View.GONE);
        } else {
            average_line.setVisibility(View.VISIBLE);
            concentration_arm_levle.setVisibility(View.VISIBLE);
        }
        hour_btn = (TextView) findViewById(R.id.hour_btn);
        day_btn = (TextView) findViewById(R.id.day_btn);
        week_btn = (TextView) findViewById(R.id.week_btn);
        month_btn = (TextView) findViewById(R.id.month_btn);
        // onClick reads these tags back as the tab index.
        hour_btn.setTag(0);
        day_btn.setTag(1);
        week_btn.setTag(2);
        month_btn.setTag(3);
        hour_btn.setOnClickListener(this);
        day_btn.setOnClickListener(this);
        week_btn.setOnClickListener(this);
        month_btn.setOnClickListener(this);

        // Local hour rows for this device and data type become concentrationHourList before the
        // charts are initialised with it.
        List<SensorHourData> sensorHourDataList = sensorAverageDataDao.selSensorDataByDeviceIdAndUserId(userId, deviceId, coFormalinHelper.getDataTypeByDeviceType(mStyle));
        coFormalinHelper.handleLocalHourData(sensorHourDataList);
        filterHourAverage(sensorHourDataList);

        // Day, week and month lists start from local rows; the handler replaces them after a
        // remote load.
        concentrationDayList = concentrationDayDao.selAvgConcentrationDays(userId, uid);
        concentrationWeekList = concentrationWeekDao.selAvgConcentrationWeeks(userId, uid);
        concentrationMonthList = concentrationMonthDao.selAvgConcentrationMonths(userId, uid);

        initHourRecycle();
        initDayRecycle();
        initWeekRecycle();
        initMonthRecycle();

    }

    @Override
    public void onClick(View view) {
        // The base class's onClick runs first; the tab cases then unbox the Integer tag into the
        // flag.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.hour_btn:
            case R.id.day_btn:
            case R.id.week_btn:
            case R.id.month_btn:
                // Order matters: setTimeBottom updates currentFlag, which the next two calls read.
                setTimeBottom((int) view.getTag());
                setChartVisiable();
                setConcentrationLayout(currentFlag);
                break;
        }
    }

    /**
     * 设置标题栏
     */
    private void setTitle() {
        // Only temperature and humidity fill and show the max/min labels; any other style value
        // leaves the titles unchanged.
        switch (mStyle) {
            case 1:
                nb_title.setCenterTitleText(getString(R.string.co));
                chart_title.setText(getString(R.string.co_chart_title));
                tem_hum_chart_layout.setVisibility(View.GONE);
                break;
            case 2:
                nb_title.setCenterTitleText(getString(R.string.formalin));
                chart_title.setText(getString(R.string.formalin_chart_title));
                tem_hum_chart_layout.setVisibility(View.GONE);
                break;
            case 3:
                nb_title.setCenterTitleText(getString(R.string.tem));
                chart_title.setText(getString(R.string.tem_chart_title));
                tem_hum_chart_layout.setVisibility(View.VISIBLE);
                chart_max_tv.setText(getString(R.string.chart_tem_max));
                chart_min_tv.setText(getString(R.string.chart_tem_min));
                break;
            case 4:
                nb_title.setCenterTitleText(getString(R.string.hum));
                chart_title.setText(getString(R.string.hum_chart_title));
                tem_hum_chart_layout.setVisibility(View.VISIBLE);
                chart_max_tv.setText(getString(R.string.chart_hum_max));
                chart_min_tv.setText(getString(R.string.chart_hum_min));
                break;
        }
    }

    /**
     * 列表中是否全部为无数据项
     *
     * @param list
     * @return
     */
    private boolean isAllDataInvalid(List<? extends BaseAvgConcentration> list) {
        // A null or empty list counts as all invalid. The first item whose isNull() is false ends
        // the scan, so a list of one empty entry and one filled entry gives false.
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).isNull() == false) {
                    return false;
                }
            }

        }
        return true;
    }


    /**
     * flag:
     * 0:hour
     * 1:day
     * 2：week
     * 3：month
     *
     * @param flag
     */
    private void setConcentrationLayout(int flag) {
        // An empty string hides its row at the end. Styles 3 and 4 leave average empty on day,
        // week and month, and range empty on the hour tab, so only one row shows for them.
        String average = "";
        String range = "";
        switch (flag) {
            case 0:
                // The max/min label block is hidden on the hour tab for every style.
                tem_hum_chart_layout.setVisibility(View.GONE);
                // The no-data overlay is recomputed only after that period's load has finished, so
                // while a load is in flight the previous state stays.
                if (isLoadedHourData) {
                    chartHourLayout.setShowNoData(isAllDataInvalid(concentrationHourList));
                }
                if (mStyle == 1 || mStyle == 2) {
                    average = getString(R.string.hour_average);
                    range = getString(R.string.hour_range);

                } else if (mStyle == 3) {
                    average = getString(R.string.hour_tem_average);
                    range = "";
                } else if (mStyle == 4) {
                    average = getString(R.string.hour_hum_average);
                    range = "";
                }
                // Shows the item last selected on this tab, or no data if that position is past
                // the list end.
                setBottomData(getObjectByPosition(concentrationHourList, oldHourSelectPosition));
                break;
            case 1:
                if (isLoadedDayData) {
                    chartDayLayout.setShowNoData(isAllDataInvalid(concentrationDayList));
                }
                if (mStyle == 1 || mStyle == 2) {
                    average = getString(R.string.day_average);
                    range = getString(R.string.day_range);
                    tem_hum_chart_layout.setVisibility(View.GONE);
                } else if (mStyle == 3) {
                    range = getString(R.string.day_tem_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                } else if (mStyle == 4) {
                    range = getString(R.string.day_hum_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);

                }
                setBottomData(getObjectByPosition(concentrationDayList, oldDaySelectPosition));
                break;
            case 2:
                if (isLoadWeekData) {
                    chartWeekLayout.setShowNoData(isAllDataInvalid(concentrationWeekList));
                }
                if (mStyle == 1 || mStyle == 2) {
                    average = getString(R.string.week_average);
                    range = getString(R.string.week_range);
                } else if (mStyle == 3) {
                    range = getString(R.string.week_tem_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                } else if (mStyle == 4) {
                    range = getString(R.string.week_hum_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);

                }
                setBottomData(getObjectByPosition(concentrationWeekList, oldWeekSelectPosition));
                break;
            case 3:
                if (isLoadMonthData) {
                    chartMonthLayout.setShowNoData(isAllDataInvalid(concentrationMonthList));
                }
                if (mStyle == 1 || mStyle == 2) {
                    average = getString(R.string.month_average);
                    range = getString(R.string.month_range);
                } else if (mStyle == 3) {
                    range = getString(R.string.month_temp_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);
                } else if (mStyle == 4) {
                    range = getString(R.string.month_hum_range);
                    tem_hum_chart_layout.setVisibility(View.VISIBLE);

                }
                setBottomData(getObjectByPosition(concentrationMonthList, oldMonthSelectPosition));
                break;
        }
        // The row labels are replaced only when shown; hidden rows keep their old text.
        if (StringUtil.isEmpty(average)) {
            average_layout.setVisibility(View.GONE);
        } else {
            average_layout.setVisibility(View.VISIBLE);
            concentration_average_row.setText(average);
        }
        if (StringUtil.isEmpty(range)) {
            range_layout.setVisibility(View.GONE);
        } else {
            range_layout.setVisibility(View.VISIBLE);
            concentration_range_row.setText(range);
        }
    }

    /**
     * Returns null for a null list or a position at or past the end, and setBottomData shows null
     * as no data.
     */
    private BaseAvgConcentration getObjectByPosition(List<? extends BaseAvgConcentration> list, int position) {
        if (list != null) {
            if (position < list.size()) {
                return list.get(position);
            }
        }
        return null;
    }

    private void setChartVisiable() {
        // Only the chart matching currentFlag is visible; with currentFlag at -1 none would be.
        chartHourLayout.setVisibility(currentFlag == 0 ? View.VISIBLE : View.GONE);
        chartDayLayout.setVisibility(currentFlag == 1 ? View.VISIBLE : View.GONE);
        chartWeekLayout.setVisibility(currentFlag == 2 ? View.VISIBLE : View.GONE);
        chartMonthLayout.setVisibility(currentFlag == 3 ? View.VISIBLE : View.GONE);

    }

    private void setTimeBottom(int index) {
        // Choosing the tab that is already selected changes nothing.
        if (index == currentFlag) return;
        int black = getResources().getColor(R.color.black);
        int white = getResources().getColor(R.color.white);
        currentFlag = index;
        // The selected tab gets white text on bg_time_current, and the others black text on
        // bg_time_non.
        hour_btn.setTextColor(currentFlag == 0 ? white : black);
        day_btn.setTextColor(currentFlag == 1 ? white : black);
        week_btn.setTextColor(currentFlag == 2 ? white : black);
        month_btn.setTextColor(currentFlag == 3 ? white : black);
        hour_btn.setBackgroundResource(currentFlag == 0 ? R.drawable.bg_time_current : R.drawable.bg_time_non);
        day_btn.setBackgroundResource(currentFlag == 1 ? R.drawable.bg_time_current : R.drawable.bg_time_non);
        week_btn.setBackgroundResource(currentFlag == 2 ? R.drawable.bg_time_current : R.drawable.bg_time_non);
        month_btn.setBackgroundResource(currentFlag == 3 ? R.drawable.bg_time_current : R.drawable.bg_time_non);
    }

    /**
     * 初始化小时recycle
     */
    private void initHourRecycle() {
        // The 0 to 3 passed to each chart is the flag that chart hands back in itemSelect.
        chartHourLayout.setInitData(this, 0, mStyle, concentrationHourList);
    }

    /**
     * 初始化daycycle
     */
    private void initDayRecycle() {
        chartDayLayout.setInitData(this, 1, mStyle, concentrationDayList);
    }


    /**
     * 初始化week
     */
    private void initWeekRecycle() {
        chartWeekLayout.setInitData(this, 2, mStyle, concentrationWeekList);
    }

    /**
     * 初始化month
     */
    private void initMonthRecycle() {
        chartMonthLayout.setInitData(this, 3, mStyle, concentrationMonthList);
    }

    /**
     * 设置表格底部的数据
     */
    private void setBottomData(BaseAvgConcentration avgConcentration) {
        // Both a null item and an isNull() item show the no-data text in both rows and hide the
        // level badge.
        if (avgConcentration != null) {
            if (avgConcentration != null && avgConcentration.isNull()) {
                concentration_arm_levle.setVisibility(View.GONE);
                concentration_average.setText(getString(R.string.no_data));
                concentration_range.setText(getString(R.string.no_data));
                return;
            }
            if (mStyle == 1) {
                coFormalinHelper.setLevelBackColorByAvg(concentration_arm_levle, avgConcentration.getAvgCO());
                // The CO average is rounded half up to a whole ppm by adding 0.5 and truncating,
                // so 12.6 becomes 13.1 and then 13.
                float where = avgConcentration.getAvgCO();
                int where2 = (int) (where + 0.5f);
                concentration_average.setText(CoFormalinUtils.deleteEndZero(where2 + "") + "ppm");
                concentration_range.setText(avgConcentration.getMinCO() + "~" + avgConcentration.getMaxCO() + "ppm");

            } else if (mStyle == 2) {
                // Formaldehyde values are held in hundredths of mg/m³. The average is divided by
                // 100 and kept to two decimals by adding 0.005 and truncating, so a stored 7.6
                // becomes 0.076, then 0.081, then 8 hundredths, shown as 0.08.
                coFormalinHelper.setLevelBackColorByAvg(concentration_arm_levle, avgConcentration.getAvgHCHO() / 100.0F);
                float avg = avgConcentration.getAvgHCHO() / 100.0F;
                float avg1 = ((int) ((avg + 0.005f) * 100)) / 100f;
                concentration_average.setText(CoFormalinUtils.deleteEndZero(avg1 + "") + "mg/m³");
                // Min and max get the same scaling without rounding, so a stored 12 shows as 0.12.
                float min = avgConcentration.getMinHCHO() / 100f;
                float max = avgConcentration.getMaxHCHO() / 100f;
                concentration_range.setText(CoFormalinUtils.deleteEndZero(min + "") + "~" + CoFormalinUtils.deleteEndZero(max + "") + "mg/m³");

            } else if (mStyle == 3) {

                // Temperatures are stored in tenths of a degree and rounded half up to whole
                // degrees with Math.round, e.g. 235 becomes 23.5, then 24 ℃.
                int minTemp = Math.round(avgConcentration.getMinTemp() / 10f);
                int maxTemp = Math.round(avgConcentration.getMaxTemp() / 10f);
                int temp = Math.round(avgConcentration.getAvgTemp() / 10f);
                concentration_average.setText(CoFormalinUtils.deleteEndZero(temp + "") + "℃");
                concentration_range.setText(minTemp + "~" + maxTemp + "℃");

            } else if (mStyle == 4) {
                // Humidity is rounded half up to a whole percent in the same way, so an average of
                // 45.5 becomes 46.
                int minhHumidity = (int) (avgConcentration.getMinHumidity() + 0.5f);
                int maxHumidity = (int) (avgConcentration.getMaxHumidity() + 0.5f);
                int humidity = (int) (avgConcentration.getAvgHumidity() + 0.5f);
                concentration_average.setText(CoFormalinUtils.deleteEndZero(humidity + "") + "%");
                concentration_range.setText(minhHumidity + "~" + maxHumidity + "%");

            }
        } else {
            concentration_arm_levle.setVisibility(View.GONE);
            concentration_average.setText(getString(R.string.no_data));
            concentration_range.setText(getString(R.string.no_data));

        }
    }


    /**
     * 从SensorHourData中提取小时数据，缺少数据的小时标记为无数据
     *
     * @param sensorHourDataList
     */
    private void filterHourAverage(List<SensorHourData> sensorHourDataList) {
        concentrationHourList.clear();
        // Each input row yields exactly one entry, so every hour keeps its slot even when it has
        // no data.
        for (SensorHourData sensorHourData : sensorHourDataList) {
            AvgConcentrationHour avgConcentrationHour = new AvgConcentrationHour();
            // A row is valid only when average, max and min are all present; otherwise it is kept
            // as an isNull entry with its time only.
            if (sensorHourData.getAverage() != null && sensorHourData.getMax() != null && sensorHourData.getMin() != null) {
                avgConcentrationHour.setNull(false);
                // The casts below truncate max and min to int, so 12.9 becomes 12, while the
                // average keeps its fraction.
                float max = sensorHourData.getMax();
                float min = sensorHourData.getMin();
                // Values go only into the fields for the current style, and setBottomData reads
                // the same style-specific fields, so the two must stay matched.
                if (mStyle == 1) {
                    avgConcentrationHour.setAvgCO(sensorHourData.getAverage()); //平均
                    avgConcentrationHour.setMaxCO((int) (max));  //最大
                    avgConcentrationHour.setMinCO((int) (min));  //最小
                } else if (mStyle == 2) {
                    avgConcentrationHour.setAvgHCHO(sensorHourData.getAverage());
                    avgConcentrationHour.setMaxHCHO((int) (max));
                    avgConcentrationHour.setMinHCHO((int) (min));
                } else if (mStyle == 3) {

                    avgConcentrationHour.setAvgTemp(sensorHourData.getAverage());
                    avgConcentrationHour.setMaxTemp((int) max);
                    avgConcentrationHour.setMinTemp((int) min);
                } else if (mStyle == 4) {
                    avgConcentrationHour.setAvgHumidity(sensorHourData.getAverage());
                    avgConcentrationHour.setMaxHumidity((int) max);
                    avgConcentrationHour.setMinHumidity((int) min);
                }
                avgConcentrationHour.setHour(sensorHourData.getTime());
                concentrationHourList.add(avgConcentrationHour);
            } else {
                avgConcentrationHour.setNull(true);
                avgConcentrationHour.setHour(sensorHourData.getTime());
                concentrationHourList.add(avgConcentrationHour);
            }
        }
        // Reverses the order the rows arrived in before the chart uses the list.
        Collections.reverse(concentrationHourList);
    }


    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // Any event ends the hourly load, whether it succeeded or not, so the progress bar can be
        // hidden once the three table loads are done too.
        isLoadedHourData = true;
        if (isLoadedHourData && isLoadedDayData && isLoadWeekData && isLoadMonthData) {
            handler.sendEmptyMessage(DISSMIS_WHAT);
        }

        if (baseEvent instanceof SensorAverageEvent) {
            // A result of 0 counts as success, and a null list leaves the hour data unchanged.
            // Chart work is posted to the handler rather than done here.
            if (baseEvent.getResult() == 0) {
                SensorAverageEvent event = (SensorAverageEvent) baseEvent;
                List<SensorHourData> sensorHourDataList = event.getDataList();
                if (sensorHourDataList != null) {
                    filterHourAverage(sensorHourDataList);
                    handler.sendEmptyMessage(FRESH_HOUR_WHAT);
                }
            } else {
                // Failure codes go to the handler in arg1 and are shown as an error toast.
                Message msg = handler.obtainMessage();
                if (msg != null) {
                    msg.what = ERROR_WHAT;
                    msg.arg1 = baseEvent.getResult();
                    handler.sendMessage(msg);
                }
            }
        }
    }


    private void startLoadData() {
        // The bar stays up until all four loaded flags are true again.
        nb_title.showLoadProgressBar();
        // Cleared before the loads are sent so each finish callback has a flag to set.
        isLoadedDayData = false;
        isLoadWeekData = false;
        isLoadMonthData = false;
        LoadParam loadParam = new LoadParam();
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.target = userId;
        loadTarget.uid = uid;
        loadTarget.deviceId = deviceId;
        // The table name is what onLoadTableFinish and the handler use to tell the three loads
        // apart.
        loadTarget.tableName = "sensorDataDay";
        loadParam.loadTarget = loadTarget;
        // Each request uses the remote-only config, and each one finishes through
        // onLoadTableFinish.
        loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(getApplicationContext()).load(loadParam);

        LoadParam loadWeekParam = new LoadParam();
        LoadTarget loadWeekTarget = new LoadTarget();
        loadWeekTarget.target = userId;
        loadWeekTarget.uid = uid;
        loadWeekTarget.deviceId = deviceId;
        loadWeekTarget.tableName = "sensorDataWeek";
        loadWeekParam.loadTarget = loadWeekTarget;
        loadWeekParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(getApplicationContext()).load(loadWeekParam);

        LoadParam loadMonthParam = new LoadParam();
        LoadTarget loadMonthTarget = new LoadTarget();
        loadMonthTarget.target = userId;
        loadMonthTarget.uid = uid;
        loadMonthTarget.deviceId = deviceId;
        loadMonthTarget.tableName = "sensorDataMonth";
        loadMonthParam.loadTarget = loadMonthTarget;
        loadMonthParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(getApplicationContext()).load(loadMonthParam);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        // A null target still hides the progress bar but leaves the flags alone.
        if (loadTarget != null) {
            // Marks the matching period as done, whatever the result.
            if (loadTarget.tableName == "sensorDataDay") {
                isLoadedDayData = true;
            } else if (loadTarget.tableName == "sensorDataWeek") {
                isLoadWeekData = true;
            } else if (loadTarget.tableName == "sensorDataMonth") {
                isLoadMonthData = true;
            }
            if (isLoadedHourData && isLoadedDayData && isLoadWeekData && isLoadMonthData) {
                handler.sendEmptyMessage(DISSMIS_WHAT);
            }
            // Only a successful load for this device's uid triggers a reload; results for another
            // uid only update the flags.
            if (result == 0) {
                if (loadTarget.uid.equals(uid)) {
                    Message msg = handler.obtainMessage();
                    if (msg != null) {
                        msg.what = SUCCESS_WHAT;
                        // The table name travels in obj so the handler knows which local table to
                        // re-read.
                        msg.obj = loadTarget.tableName;
                        handler.sendMessage(msg);
                    }
                }
            }

        } else {
            handler.sendEmptyMessage(DISSMIS_WHAT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the query and drops pending handler messages so queued refreshes do not run after
        // the activity is destroyed.
        if (querySensorAverage != null) {
            querySensorAverage.stopQuery();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pairs with the registration in onCreate.
        LoadTable.getInstance(getApplicationContext()).removeListener(this);
    }


    @Override
    public void itemSelect(BaseAvgConcentration avgConcentration, int flag, int selPosition) {
        // The rows update at once; the position is kept per tab so setConcentrationLayout can show
        // the same item when that tab is chosen again.
        setBottomData(avgConcentration);
        if (flag == 0) {
            oldHourSelectPosition = selPosition;
        } else if (flag == 1) {
            oldDaySelectPosition = selPosition;
        } else if (flag == 2) {
            oldWeekSelectPosition = selPosition;
        } else if (flag == 3) {
            oldMonthSelectPosition = selPosition;
        }
    }

    /**
     * Created on the thread that builds the activity, so messages posted from the query and load
     * callbacks are handled on that thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISSMIS_WHAT:
                    nb_title.cancelLoadProgressBar();
                    break;
                case SUCCESS_WHAT:
                    String requestName = (String) msg.obj;
                    if (requestName != null) {
                        if (requestName == "sensorDataDay") {
                            // Re-reads the freshly loaded table from local storage and replaces
                            // the list the chart shows.
                            concentrationDayList = concentrationDayDao.selAvgConcentrationDays(userId, uid);
                            chartDayLayout.freshAdapter(concentrationDayList);

                        } else if (requestName == "sensorDataWeek") {
                            concentrationWeekList = concentrationWeekDao.selAvgConcentrationWeeks(userId, uid);
                            chartWeekLayout.freshAdapter(concentrationWeekList);

                        } else if (requestName == "sensorDataMonth") {
                            concentrationMonthList = concentrationMonthDao.selAvgConcentrationMonths(userId, uid);
                            chartMonthLayout.freshAdapter(concentrationMonthList);
                        }
                        // The rows are rebuilt for the visible tab, whichever table arrived.
                        setConcentrationLayout(currentFlag);
                    }
                    break;
                case FRESH_HOUR_WHAT:
                    // Uses the list that filterHourAverage refilled in onResultReturn.
                    chartHourLayout.freshAdapter(concentrationHourList);
                    setConcentrationLayout(currentFlag);
                    break;
                case ERROR_WHAT:
                    ToastUtil.toastError(msg.arg1);
                    break;
            }
        }
    };
}
