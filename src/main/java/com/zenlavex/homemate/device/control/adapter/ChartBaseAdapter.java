/*
 * Binds a list of averaged readings to a horizontally scrolling chart, with one ChartViewItem bar
 * per reading and a label text that each subclass supplies through calcuteDataText. The
 * constructor and freshConcentrationData take the level range from CoFormalinHelper. getPercent1
 * uses that range to map a reading to (value - MinValue)/(MaxValue - MinValue). getArrayData packs
 * the previous, current and next reading into the array that ChartViewHelper turns into line
 * segments. HEARD_FILL empty items come first and END_FILL empty items come last, so adapter
 * position p shows data index p - HEARD_FILL. getItemCount writes itemCount and binding reads it,
 * so getItemCount must run before onBindViewHolder, as RecyclerView does.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinHelper;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.charview.ChartViewHelper;
import com.zenlavex.homemate.view.custom.charview.ChartViewItem;
import com.zenlavex.homemate.view.custom.charview.LineBean;

import java.util.List;

/**
 * Subclasses pass adapterStyle and countScreen to this constructor and then overwrite HEARD_FILL
 * and END_FILL. The fills are read only while counting and binding, so the later assignment takes
 * effect.
 */
public abstract class ChartBaseAdapter extends RecyclerView.Adapter<ChartBaseAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    public Context mContext;
    /**
     * May hold null, in which case getItemCount reports 0 and no bars are drawn.
     */
    private List<? extends BaseAvgConcentration> concentrationHourList;
    /**
     * MaxValue and MinValue are the upper and lower ends of the level range from CoFormalinHelper
     * and are refreshed with the data. Every relative position is measured against them.
     */
    private float MaxValue;
    private float MinValue;
    public int adapterStyle;//类型按小时、天、周、月 0、1、2、3
    public int mStyle;//按参数查看类型 一氧化碳1、甲醛2、温度3、湿度4、配电箱9
    /**
     * Number of empty items before and after the readings. These are public and each subclass
     * constructor reassigns them: 1 and 1 for months, 2 and 1 for weeks.
     */
    public int HEARD_FILL = 3;
    public int END_FILL = 3;
    /**
     * Selectors that tell getPercent1 which figure of a reading to use. Only temperature and
     * humidity act on MAX and MIN.
     */
    private final int AVERAGE = 0;
    private final int MAX = 1;
    private final int MIN = 2;
    /**
     * Passed on to ChartViewHelper when it builds each bar's line segments.
     */
    private int gradientHeight;
    /**
     * How many items share the width computed in calcuteItemWidth.
     */
    private int countScreen;
    private CoFormalinHelper coFormalinHelper;
    /**
     * Set by filterYear; it becomes true once two neighbouring readings carry different year
     * parts.
     */
    public boolean isHaveDifYear;

    /**
     * position here is a data index, meaning the adapter position minus HEARD_FILL.
     */
    public abstract String calcuteDataText(List<? extends BaseAvgConcentration> concentrationHourList, int position);

    /**
     * Looks up by data index, not by adapter position. An index at or past the list end, or a null
     * list, yields null.
     */
    public BaseAvgConcentration getBaseAvgConcentration(int position) {
        if (concentrationHourList != null && concentrationHourList.size() > position) {
            return concentrationHourList.get(position);
        }
        return null;
    }

    public ChartBaseAdapter(Context context, int adapterStyle, int countScreen, int mStyle, List<? extends BaseAvgConcentration> concentrationHourList, int gradientHeight) {
        coFormalinHelper = new CoFormalinHelper(context, mStyle);
        coFormalinHelper.calcuteLevel(concentrationHourList, adapterStyle);
        mContext = context;
        this.adapterStyle = adapterStyle;
        this.mStyle = mStyle;
        // Read only after calcuteLevel has run on the list. Index 0 is the upper end of the range
        // and index 1 the lower end.
        float[] f = coFormalinHelper.getMaxAndMinLevelByStyle(adapterStyle);
        MaxValue = f[0];
        MinValue = f[1];
        this.gradientHeight = gradientHeight;
        this.countScreen = countScreen;
        this.concentrationHourList = concentrationHourList;
        mInflater = LayoutInflater.from(context);

        // Runs on the stored list so that isHaveDifYear matches the data from the start.
        filterYear(this.concentrationHourList);
    }

    /**
     * Replaces the data and repeats the constructor's range and year steps before redrawing. A
     * null list is ignored, and the previous data stays on screen.
     */
    public void freshConcentrationData(List<? extends BaseAvgConcentration> concentrationHourList) {
        if (concentrationHourList == null) {
            return;
        }
        this.concentrationHourList = concentrationHourList;
        coFormalinHelper.calcuteLevel(concentrationHourList, adapterStyle);
        float[] f = coFormalinHelper.getMaxAndMinLevelByStyle(adapterStyle);
        MaxValue = f[0];
        MinValue = f[1];
        filterYear(this.concentrationHourList);
        notifyDataSetChanged();
    }

    /**
     * Compares the year part (the text before the first '-' or '_') of each reading with that of
     * the next reading. The first mismatch sets isHaveDifYear to true and stops; a matching pair
     * sets it to false. With fewer than two readings, or with times that hold neither separator,
     * the flag keeps its previous value. The earlier time of each pair decides which separator is
     * used.
     */
    private void filterYear(List<? extends BaseAvgConcentration> data) {
        if (data != null) {
            String time1 = null;
            String time2 = null;
            // s is the last index, so i + 1 stays in range, and a list of 0 or 1 entries skips the
            // loop.
            for (int i = 0, s = data.size() - 1; i < s; i++) {
                time1 = data.get(i).getTime();
                time2 = data.get(i + 1).getTime();
                if (time1.contains("-")) {
                    String[] t1 = time1.split("-");
                    String[] t2 = time2.split("-");
                    if (!t1[0].equals(t2[0])) {
                        isHaveDifYear = true;
                        return;
                    } else {
                        isHaveDifYear = false;
                        continue;
                    }
                } else if (time1.contains("_")) {
                    String[] t1 = time1.split("_");
                    String[] t2 = time2.split("_");
                    if (!t1[0].equals(t2[0])) {
                        isHaveDifYear = true;
                        return;
                    } else {
                        isHaveDifYear = false;
                        continue;
                    }
                }

            }
        }

    }

    public int getCountScreen() {
        return countScreen;
    }

    public int getHeardFill() {
        return HEARD_FILL;
    }

    public int getEndFill() {
        return END_FILL;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ChartBaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // Padding items and reading items use the same layout. The bar width is fixed here so that
        // countScreen bars span the available width.
        View itemView = mInflater.inflate(R.layout.item_chart_bar, parent, false);
        ChartBaseAdapter.ViewHolder viewHolder = new ChartBaseAdapter.ViewHolder(itemView);
        viewHolder.title = (TextView) itemView
                .findViewById(R.id.time_tv);
        viewHolder.chartViewItem = (ChartViewItem) itemView
                .findViewById(R.id.bar);
        ViewGroup.LayoutParams lp = viewHolder.chartViewItem.getLayoutParams();
        lp.width = (int) calcuteItemWidth();
        viewHolder.title.setTextSize(12);
        viewHolder.chartViewItem.setLayoutParams(lp);
        return viewHolder;
    }

    /**
     * 设置值 对concentrationHourList 处理 或者将view隐藏
     * 配置ChartViewHelper
     */
    @Override
    public void onBindViewHolder(final ChartBaseAdapter.ViewHolder holder, final int position) {
        // Example: with HEARD_FILL 3, END_FILL 3 and five readings, itemCount is 11. Positions 0–2
        // and 8–10 are padding, and positions 3–7 show readings 0–4.
        if (position < HEARD_FILL || position > itemCount - 1 - END_FILL) {//为了让第一个点和最后一个点居中，前后填充空VIEW处理
            //设置主View为不可见
            holder.chartViewItem.setTag(-1);
            holder.chartViewItem.setIsEmpty(true);
            holder.title.setVisibility(View.GONE);
        } else {
            holder.chartViewItem.setTag(position);
            holder.chartViewItem.setIsEmpty(false);
            // A new helper is built on each bind with the current MaxValue, so a refreshed range
            // takes effect on the next bind.
            ChartViewHelper chartViewHelper = new ChartViewHelper(mContext, mStyle, MaxValue);
            // getArrayData receives the adapter position and subtracts HEARD_FILL itself.
            List<LineBean> lineBeanArrayList = chartViewHelper.getLineBeanArrayList(getArrayData(concentrationHourList, position), MaxValue, gradientHeight);
            holder.chartViewItem.setLineBeanArrayList(lineBeanArrayList);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(calcuteDataText(concentrationHourList, position - HEARD_FILL));
            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is read at click time, not at bind time, so a holder rebound as
                        // padding no longer reports clicks.
                        if ((int) holder.chartViewItem.getTag() != -1 & isCanClick(position)) {
                            mOnItemClickLitener.onItemClick(holder.itemView, position);//在这里触发了点击事件的实现。
                        }
                    }
                });
            }

        }
    }

    /**
     * Rejects position 0 and any position at or past itemCount. Because HEARD_FILL is at least 1,
     * every reading's position passes.
     */
    private boolean isCanClick(int position) {
        if (position < 1 || position > itemCount - 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Total count including padding. Only getItemCount writes it, and only when the list is
     * non-empty; onBindViewHolder, isCanClick and getArrayData compare positions against it.
     */
    public int itemCount;

    @Override
    public int getItemCount() {
        if (concentrationHourList == null || concentrationHourList.size() == 0) {
            return 0;
        } else {
            // Example: 12 monthly readings with 1 and 1 padding give 14.
            itemCount = concentrationHourList.size() + HEARD_FILL + END_FILL;
            return itemCount;
        }
    }

    /**
     * Takes the screen width less 50 dp and 16 dp of margins and splits it evenly among
     * countScreen items. If those margins leave 882 px and countScreen is 7, each bar is 126 px
     * wide.
     */
    private float calcuteItemWidth() {
        float itemOffsetCount = countScreen - 0;
        return (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dipToPx(mContext, 50) - DisplayUtils.dipToPx(mContext, 16)) / itemOffsetCount;
    }

    /**
     * Builds the values for one bar. Column 2 is the previous reading, column 1 the current one
     * and column 0 the next one, each a relative position from getPercent. Row 0 holds averages,
     * except that temperature and humidity in non-hourly views use row 0 for minimums and add row
     * 1 for maximums. A null list, or an adapterStyle or mStyle outside the handled values,
     * returns null.
     */
    public String[][] getArrayData(List<? extends BaseAvgConcentration> list, int position) {
        String[][] percentData = null;
        if (list != null) {
            // position equals HEARD_FILL for the first reading, data index 0. With only one
            // reading this branch is taken, and getPercent1's bounds check makes the next slot
            // null.
            if (position == HEARD_FILL) {//第一次显示
                if (adapterStyle == 0) {//小时显示时，亦显示三条数据
                    percentData = new String[1][3];
                    percentData[0][2] = null;//最后一条数据
                    percentData[0][1] = getPercent(list, position - HEARD_FILL, AVERAGE);
                    percentData[0][0] = getPercent(list, position - HEARD_FILL + 1, AVERAGE);
                } else if (adapterStyle == 1 || adapterStyle == 2 || adapterStyle == 3) {
                    if (mStyle == 1 || mStyle == 2 || mStyle == 9) {
                        percentData = new String[1][3];
                        percentData[0][2] = null;//最后一条数据
                        percentData[0][1] = getPercent(list, position - HEARD_FILL, AVERAGE);
                        percentData[0][0] = getPercent(list, position - HEARD_FILL + 1, AVERAGE);
                    } else if (mStyle == 3 || mStyle == 4 || mStyle == 9) {
                        percentData = new String[2][3];
                        //最大值校准数据
                        percentData[1][2] = null;//最后一条数据
                        percentData[1][1] = getPercent(list, position - HEARD_FILL, MAX);
                        percentData[1][0] = getPercent(list, position - HEARD_FILL + 1, MAX);
                        percentData[0][2] = null;
                        //最小值校准数据
                        percentData[0][1] = getPercent(list, position - HEARD_FILL, MIN);
                        percentData[0][0] = getPercent(list, position - HEARD_FILL + 1, MIN);
                    }
                }
            } else if (position == itemCount - END_FILL - 1) {//最后一次显示
                if (adapterStyle == 0) {//小时显示时，亦显示三条数据
                    percentData = new String[1][3];
                    percentData[0][2] = getPercent(list, position - HEARD_FILL - 1, AVERAGE);
                    percentData[0][1] = getPercent(list, position - HEARD_FILL, AVERAGE);
                    percentData[0][0] = null;//最后一条数据
                } else if (adapterStyle == 1 || adapterStyle == 2 || adapterStyle == 3) {
                    if (mStyle == 1 || mStyle == 2 || mStyle == 9) {
                        percentData = new String[1][3];
                        percentData[0][2] = getPercent(list, position - HEARD_FILL - 1, AVERAGE);
                        percentData[0][1] = getPercent(list, position - HEARD_FILL, AVERAGE);
                        percentData[0][0] = null;
                    } else if (mStyle == 3 || mStyle == 4 || mStyle == 9) {
                        percentData = new String[2][3];
                        //最大值校准数据
                        percentData[1][2] = getPercent(list, position - HEARD_FILL - 1, MAX);
                        percentData[1][1] = getPercent(list, position - HEARD_FILL, MAX);
                        percentData[1][0] = null;
                        //最小值校准数据
                        percentData[0][2] = getPercent(list, position - HEARD_FILL - 1, MIN);
                        percentData[0][1] = getPercent(list, position - HEARD_FILL, MIN);
                        percentData[0][0] = null;
                    }
                }
            } else {
                if (adapterStyle == 0) {//小时显示时，亦显示三条数据
                    percentData = new String[1][3];
                    percentData[0][2] = getPercent(list, position - HEARD_FILL - 1, AVERAGE);
                    percentData[0][1] = getPercent(list, position - HEARD_FILL, AVERAGE);
                    percentData[0][0] = getPercent(list, position - HEARD_FILL + 1, AVERAGE);
                } else if (adapterStyle == 1 || adapterStyle == 2 || adapterStyle == 3) {
                    if (mStyle == 1 || mStyle == 2) {
                        percentData = new String[1][3];
                        percentData[0][2] = getPercent(list, position - HEARD_FILL - 1, AVERAGE);
                        percentData[0][1] = getPercent(list, position - HEARD_FILL, AVERAGE);
                        percentData[0][0] = getPercent(list, position - HEARD_FILL + 1, AVERAGE);
                    } else if (mStyle == 3 || mStyle == 4) {
                        percentData = new String[2][3];
                        //最大值校准数据
                        percentData[1][2] = getPercent(list, position - HEARD_FILL - 1, MAX);
                        percentData[1][1] = getPercent(list, position - HEARD_FILL, MAX);
                        percentData[1][0] = getPercent(list, position - HEARD_FILL + 1, MAX);
                        //最小值校准数据
                        percentData[0][2] = getPercent(list, position - HEARD_FILL - 1, MIN);
                        percentData[0][1] = getPercent(list, position - HEARD_FILL, MIN);
                        percentData[0][0] = getPercent(list, position - HEARD_FILL + 1, MIN);
                    } else if (mStyle == 9) {
                        percentData = new String[1][3];
                        percentData[0][2] = getPercent(list, position - HEARD_FILL - 1, AVERAGE);
                        percentData[0][1] = getPercent(list, position - HEARD_FILL, AVERAGE);
                        percentData[0][0] = getPercent(list, position - HEARD_FILL + 1, AVERAGE);
                    }
                }
            }

        } else {
            return null;
        }
        return percentData;
    }

    /**
     * 返回ChartViewItem使用的相对位置 (value-MinValue)/(MaxValue-MinValue)
     */
    public String getPercent(List<? extends BaseAvgConcentration> list, int position, int maxOrMin) {
        // Logs every computed value before handing it back.
        String data = getPercent1(list, position, maxOrMin);
        MyLogger.jLog().d("data=" + data);
        return data;
    }

    /**
     * 计算ChartViewItem使用的相对位置 (value-MinValue)/(MaxValue-MinValue)
     */
    public String getPercent1(List<? extends BaseAvgConcentration> list, int position, int maxOrMin) {
        // Returns the default "0" for a null list, a null reading or an mStyle other than 1–4 and
        // 9. It also returns "0" for a temperature or humidity selector outside AVERAGE, MAX and
        // MIN, and for a MAX or MIN request on the distribution box.
        String percent = "0";
        if (list != null) {
            // Returns null, which means no point, for the missing neighbour after the last
            // reading; a reading flagged isNull is treated the same way.
            if (position >= list.size()) {
                return null;
            }
            BaseAvgConcentration baseAvgConcentration = list.get(position);
            if (baseAvgConcentration != null) {
                boolean isNull = baseAvgConcentration.isNull();
                if (isNull) {
                    return null;
                }
                if (mStyle == 1) {//一氧化碳，四舍五入取整
                    // Rounds half up by adding 0.5 and truncating, so 12.6 becomes 13; with
                    // MinValue 0 and MaxValue 50 the result is 0.26.
                    float value = (int) (baseAvgConcentration.getAvgCO() + 0.5f);
                    percent = ((value - MinValue) / (MaxValue - MinValue)) + "";
                    return percent;
                } else if (mStyle == 2) {
                    //甲醛保留两位
                    float value = ((int) (((baseAvgConcentration.getAvgHCHO() / 100f) + 0.005f) * 100)) / (float) 100;
                    percent = ((value - MinValue) / (MaxValue - MinValue)) + "";
                    return percent;
                } else if (mStyle == 3) {//温度，四舍五入取整
                    if (maxOrMin == AVERAGE) {
                        // The raw temperature is divided by 10 and rounded half up, so 235 becomes
                        // 24 and -236 becomes -24.
                        float value = Math.round(baseAvgConcentration.getAvgTemp() / 10f);
                        percent = ((value - MinValue) / (MaxValue - MinValue)) + "";
                        return percent;
                    } else if (maxOrMin == MAX) {
                        float value = Math.round(baseAvgConcentration.getMaxTemp() / 10f);
                        percent = ((value - MinValue) / (MaxValue - MinValue)) + "";
                        return percent;
                    } else if (maxOrMin == MIN) {
                        float value = Math.round(baseAvgConcentration.getMinTemp() / 10f);
                        percent = ((value - MinValue) / (MaxValue - MinValue)) + "";
                        return percent;
                    }

                } else if (mStyle == 4) {//湿度，四舍五入取整
                    if (maxOrMin == AVERAGE) {
                        float value = baseAvgConcentration.getAvgHumidity() + 0.5f;
                        // The int cast applies to value - MinValue before the division, so the
                        // offset is what gets truncated. For example, 45.7 with MinValue 20 and
                        // MaxValue 80 gives 46.2 - 20 = 26.2, truncated to 26, and 26 / 60 is
                        // about 0.433.
                        percent = ((int) (value - MinValue) / (MaxValue - MinValue)) + "";
                        return percent;
                    } else if (maxOrMin == MAX) {
                        float value = baseAvgConcentration.getMaxHumidity() + 0.5f;
                        percent = ((int) (value - MinValue) / (MaxValue - MinValue)) + "";
                        return percent;
                    } else if (maxOrMin == MIN) {
                        float value = baseAvgConcentration.getMinHumidity() + 0.5f;
                        percent = ((int) (value - MinValue) / (MaxValue - MinValue)) + "";
                        return percent;
                    }

                } else if (mStyle == 9) {//配电箱
                    if (maxOrMin == AVERAGE) {
                        // Distribution box values are used unrounded, and only the average is
                        // plotted.
                        float value = baseAvgConcentration.getAvgDistributionBox();
                        percent = ((value - MinValue) / (MaxValue - MinValue)) + "";
                        return percent;
                    }
                }
            }
        }
        return percent;
    }

    /**
     * position is the adapter position with padding included, so a receiver must subtract
     * HEARD_FILL to reach the reading.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * viewholder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        private ChartViewItem chartViewItem; // 主体view

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }


    /**
     * Exposes the helper that holds the levels computed for the current data.
     */
    public CoFormalinHelper getCoFormalinHelper() {
        return coFormalinHelper;
    }

}
