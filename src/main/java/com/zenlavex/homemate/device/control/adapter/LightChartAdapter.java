/*
 * Shows hourly sensor averages as one chart per calendar date in a RecyclerView. Readings copied
 * in by the constructor or freshData go through processData, which sorts them by date and groups
 * them by date text. freshChart then turns each date's group into 24 hour slots of converted
 * values and reports to NoDataListener whether any average exists. onBindViewHolder shows either a
 * ChartView with axis ticks from getLevelDataType or a no-data tip. It also records that choice
 * for getItemIsHaveData.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.data.HourAverageDataType;
import com.zenlavex.homemate.sharedPreferences.CommonCache;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.view.custom.chartview.ChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightChartAdapter extends RecyclerView.Adapter<LightChartAdapter.ViewHolder> {
    private List<SensorHourData> sensorHourDataList = new ArrayList<>();
    /**
     * Dates in sorted, first-seen order; the index is the item position, since the HashMaps keep
     * no order.
     */
    private List<String> datePosition = new ArrayList<>();//为保留顺序而设置此list
    private Context context;
    /**
     * Raw readings grouped under the date text before the first space.
     */
    private HashMap<String, List<SensorHourData>> dates = new HashMap<>();
    /**
     * Filled only during binding, so positions not yet bound have no entry.
     */
    private HashMap<Integer, Boolean> isHaveDataMap = new HashMap<>();
    /**
     * Per date, hour slots 0–23 holding the converted average or null; its size is the item count.
     */
    private HashMap<String, HashMap<Integer, Float>> dateHashMap = new HashMap<>();
    /**
     * Compared against HourAverageDataType constants; it selects the value conversion, tick count,
     * axis scaling and unit text.
     */
    private int dataType;
    private NoDataListener noDataListener;

    public LightChartAdapter(Context context, List<SensorHourData> sensorHourDataList, int dataType,NoDataListener noDataListener) {
        if (sensorHourDataList != null) {
            this.sensorHourDataList.clear();
            this.sensorHourDataList.addAll(sensorHourDataList);
        }
        this.context = context;
        this.dataType = dataType;
        this.noDataListener=noDataListener;
        mInflater = LayoutInflater.from(context);
        // processData has to run before freshChart, which reads the dates map. The listener is
        // already called here, during construction.
        processData(this.sensorHourDataList);
        freshChart();
    }

    private LayoutInflater mInflater;

    /**
     * A null list keeps the previous readings, but the charts are still rebuilt and the view
     * notified.
     */
    public void freshData(List<SensorHourData> sensorHourDataList) {
        if (sensorHourDataList != null) {
            this.sensorHourDataList.clear();
            this.sensorHourDataList.addAll(sensorHourDataList);
        }
        processData(this.sensorHourDataList);
        freshChart();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_light_chart, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.chartView = (ChartView) view.findViewById(R.id.chartView);
        holder.noDataTip = (TextView) view.findViewById(R.id.noDataTip);
        holder.unitTip = (TextView) view.findViewById(R.id.unitTip);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // datePosition and dateHashMap are built from the same date keys, so each position finds a
        // map.
        String date = datePosition.get(position);
        HashMap<Integer, Float> map = dateHashMap.get(date);
        boolean isHaveData = isHaveData(map);
        if (isHaveData) {
            holder.unitTip.setText(getUnitTextByType());
            holder.unitTip.setVisibility(View.VISIBLE);
            holder.noDataTip.setVisibility(View.GONE);
            holder.chartView.setVisibility(View.VISIBLE);
            // Light charts get 6 ticks; humidity and temperature get 5.
            int number = 6;
            if (dataType == HourAverageDataType.HUM_7_DAYS || dataType == HourAverageDataType.TEM_7_DAYS) {//湿度或温度
                number = 5;
            }
            // Ticks are computed only when at least one hour has a value, so getLevelDataType
            // always sees a real minimum and maximum.
            holder.chartView.setChartData(map,number,getLevelDataType(map,number));
        } else {
            holder.unitTip.setVisibility(View.GONE);
            holder.noDataTip.setVisibility(View.VISIBLE);
            holder.chartView.setVisibility(View.GONE);
        }
        // Stores whether this position showed a chart, for later reads through getItemIsHaveData.
        isHaveDataMap.put(position, isHaveData);
    }

    @Override
    public int getItemCount() {
        return dateHashMap != null ? dateHashMap.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ChartView chartView;
        private TextView noDataTip;
        private TextView unitTip;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * True when at least one of the 24 hour slots holds a value; a null map counts as no data.
     */
    private boolean isHaveData(HashMap<Integer, Float> mDatas) {
        boolean isHaveData = false;
        if (mDatas != null) {
            for (Map.Entry<Integer, Float> integerFloatEntry : mDatas.entrySet()) {
                Float value = integerFloatEntry.getValue();
                if (value != null) {//是否存在一个或以上的数据为非空
                    isHaveData = true;
                    break;
                }
            }
        }
        return isHaveData;
    }

    /**
     * A position that has never been bound reports false.
     */
    public boolean getItemIsHaveData(int pos) {
        if (isHaveDataMap.containsKey(pos)) {
            return isHaveDataMap.get(pos);
        } else {
            return false;
        }
    }

    /**
     * Turns "yyyy-MM-dd" into "MM/dd", so "2023-05-10" becomes "05/10". Other text is returned as
     * is, and an out-of-range position gives "".
     */
    public String getDateByPosition(int pos) {
        String s = "";
        if (pos >= 0 && pos < getItemCount()&&getItemCount()>0) {
            String date = datePosition.get(pos);
            String[] s1 = date.split("-");
            if (s1.length == 3)
                s = s1[1] + "/" + s1[2];
            else
                s = date;
        }
        return s;
    }

    /**
     * Sorts first, so datePosition collects dates in ascending order; readings of one date keep
     * their sorted order in the dates map.
     */
    private void processData(List<SensorHourData> sensorHourDataList) {
        if (sensorHourDataList != null) {
            sortData(sensorHourDataList);
            dates.clear();
            datePosition.clear();
            for (SensorHourData sensorHourData : sensorHourDataList) {
                // The date is the text before the first space; getTime must not return null here.
                String[] split = sensorHourData.getTime().split(" ");
                if (!datePosition.contains(split[0])) {
                    datePosition.add(split[0]);
                }
                if (dates.containsKey(split[0])) {
                    dates.get(split[0]).add(sensorHourData);
                } else {
                    List<SensorHourData> xHashmap = new ArrayList<>();
                    xHashmap.add(sensorHourData);
                    dates.put(split[0], xHashmap);
                }
            }
        }
    }

    /***
     * 给日期排序小到大  yyyy-MM-dd
     *
     * @param sensorHourDataList
     */
    private void sortData(List<SensorHourData> sensorHourDataList) {
        if (sensorHourDataList != null) {
            Collections.sort(sensorHourDataList, new Comparator<SensorHourData>() {
                @Override
                public int compare(SensorHourData lhs, SensorHourData rhs) {
                    String[] split1 = lhs.getTime().split(" ");
                    String[] split2 = rhs.getTime().split(" ");
                    // Only "date time" text with a single space and a three-part date is compared
                    // by value; any other pair returns 1.
                    if (split1.length == split2.length && split1.length == 2) {
                        if (!split1[0].contains("-")) {
                            return 1;
                        }
                        if (!split2[0].contains("-")) {
                            return 1;
                        }
                        String[] dates1 = split1[0].split("-");
                        String[] dates2 = split2[0].split("-");
                        if (dates1.length == dates2.length && dates1.length == 3) {
                            if (Integer.parseInt(dates1[0]) != Integer.parseInt(dates2[0])) {
                                return Integer.parseInt(dates1[0]) - Integer.parseInt(dates2[0]);
                            } else {
                                if (Integer.parseInt(dates1[1]) != Integer.parseInt(dates2[1])) {
                                    return Integer.parseInt(dates1[1]) - Integer.parseInt(dates2[1]);
                                } else {
                                    return Integer.parseInt(dates1[2]) - Integer.parseInt(dates2[2]);
                                }
                            }
                        }
                    }
                    return 1;
                }
            });
        }

    }

    /**
     * Rebuilds dateHashMap from the dates map and reports true to the listener when no reading has
     * a non-null average, including when there are no dates.
     */
    private void freshChart() {
        boolean noData = true;
        if (dates != null) {
            dateHashMap.clear();
            if (dates.size() > 0) {
                for (HashMap.Entry<String, List<SensorHourData>> listEntry : dates.entrySet()) {
                    HashMap<Integer, Float> yHashmap = new HashMap<>();
                    // Every hour starts as null, so hours without a reading stay empty and
                    // isHaveData can tell they are missing.
                    for (int i = 0; i < 24; i++) {
                        yHashmap.put(i, null);
                    }
                    String[] date = listEntry.getKey().split(" ");
                    List<SensorHourData> list = listEntry.getValue();
                    if (list != null) {
                        int size = list.size();
                        for (int index = 0; index < size; index++) {
                            SensorHourData sensorHour = list.get(index);
                            Float average = sensorHour.getAverage();
                            String time = sensorHour.getTime();
                            if (time.contains(" ")) {
                                String[] times = time.split(" ");
                                if (times[1].contains(":")) {
                                    // The hour is the text before ':' in the time part, so "08:00"
                                    // fills slot 8. A later reading for the same hour overwrites
                                    // the earlier one.
                                    yHashmap.put(Integer.parseInt(times[1].split(":")[0]), processDataByType(average));
                                }
                            }
                            // Checks the raw average, before any conversion.
                            if (average != null) {
                                noData = false;
                            }
                        }
                    }
                    dateHashMap.put(date[0], yHashmap);
                }
            }
        }
        if (noDataListener != null) {
            noDataListener.noData(noData);
        }
    }

    /**
     * Finds the minimum and maximum of the non-null values, widens them per data type, and returns
     * NumberOfDivisions ticks from highest to lowest.
     */
    private List<Float> getLevelDataType(HashMap<Integer, Float> map, int NumberOfDivisions) {
        List<Float> results = new ArrayList<>();
        if (map != null) {
            float max = -Float.MAX_VALUE;
            float min = Float.MAX_VALUE;
            for (HashMap.Entry<Integer, Float> entry : map.entrySet()) {
                Object o = entry.getValue();
                if (o != null) {
                    float value = (float) o;
                    if(value>max)
                        max=value;
                    if(value<min)
                        min=value;
                }
            }
            if (dataType==HourAverageDataType.HUM_7_DAYS) {//湿度相对来说特殊一点，需要保证均匀的比例
                // Example: humidity between 40 and 60 becomes 38 to 62. A maximum of 99 or more is
                // pinned to 100, and a minimum of 1 or less to 0.
                if(max>=99){
                    max=100;
                }else{
                    max += 2;//构造最大值
                }

                if(min<=1){
                    min=0;
                }else{
                    min -= 2;//构造最小值
                }

            }
            if (dataType==HourAverageDataType.TEM_7_DAYS) {//温度
                // Example: temperatures 18 to 26 become 16 to 28, and with 5 ticks the step is
                // ceil(12 / 4) = 3, giving 28, 25, 22, 19, 16.
                max += 2;//构造最大值
                min -= 2;//构造最小值
            }else if(dataType==HourAverageDataType.LIGHT){//光照：设置一个比例 保证有规律
                // Example: light between 120 and 870 with 6 ticks gives detal ceil(750 / 5) = 150
                // and max 870. The minimum is then reset to 0, so the ticks are 870, 696, 522,
                // 348, 174, 0. All-zero light gets a max of 1000.
                int detal= (int) Math.ceil((max - min)/(float)(NumberOfDivisions-1));
                max=min+(NumberOfDivisions-1)*detal;
                if(max==0)
                    max=1000;
                min=0;//光照刻度从0开始
            }
            if(NumberOfDivisions>=1){
                // Rounding the step up keeps the top tick, min + (n - 1) * count, at or above max.
                int count = (int) Math.ceil((max - min)/((float)NumberOfDivisions-1));//刻度由大到小排列
                for (int i = NumberOfDivisions-1; i >=0 ; i--) {
                    results.add(min+i*count);
                }
            }
        }
        return results;
    }

    private String getUnitTextByType() {
        String unit = "";
        if (dataType == HourAverageDataType.TEM_7_DAYS) {//温度
            // The temperature label is formatted with the cached temperature unit.
            unit = String.format(BaseUtil.getString(R.string.temperature_tip), CommonCache.getTemperatureUnit());
        } else if (dataType == HourAverageDataType.HUM_7_DAYS) {//湿度
            unit = BaseUtil.getString(R.string.humidity_tip);
        } else if (dataType == HourAverageDataType.LIGHT) {//光照
            unit = BaseUtil.getString(R.string.light_tip);
        }
        return unit;
    }

    /**
     * Null passes through unchanged. Light values pass through as given.
     */
    private Float processDataByType(Float data) {
        if (data != null) {
            if (dataType == HourAverageDataType.TEM_7_DAYS || dataType == HourAverageDataType.HUM_7_DAYS) {
                // Temperature and humidity arrive scaled by 100 and are rounded to whole units, so
                // 2356 becomes 24. Temperature is converted with MathUtil.geFahrenheitData when
                // the cache is not set to Celsius.
                int i = Math.round(data / 100);
                if (dataType == HourAverageDataType.TEM_7_DAYS) {//判断是属于温度还是湿度
                    if (!CommonCache.isCelsius()) {
                        return (float) MathUtil.geFahrenheitData(i);
                    } else {
                        return (float) i;
                    }
                } else {
                    return (float) i;
                }
            } else {
                return data;
            }
        } else {
            return data;
        }
    }



   /**
    * Told true when not a single reading across all dates has an average, and false otherwise.
    */
   public interface NoDataListener{
        void noData(boolean noData);
   }

}
