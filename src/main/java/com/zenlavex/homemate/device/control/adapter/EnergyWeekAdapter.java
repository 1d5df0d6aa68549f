/*
 * RecyclerView adapter that draws one RectProgressBar per week of energy data, each with a
 * date-range label under it. The incoming list first sets the scale: its largest energy goes
 * through calcuteMaxScale to give maxScale. packData then sorts the weeks newest first and wraps
 * them in two leading fillers and one trailing filler. onBindViewHolder sizes each bar as its
 * rounded energy over maxScale and builds the label with decodeData. Each item's title width is
 * sized so countScreen bars fill the chart container, and clicks reach the listener only for real
 * weeks.
 */
package com.zenlavex.homemate.device.control.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.energy.EnergyUploadWeek;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.view.custom.RectProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * @Description 按周展示的能量柱状图
 */
public class EnergyWeekAdapter extends RecyclerView.Adapter<EnergyWeekAdapter.ViewHolder> {

    private Context mContext;

    private OnItemClickLitener mOnItemClickLitener;
    private LayoutInflater mInflater;
    /**
     * Holds the padded list: two fillers, the caller's weeks sorted newest first, then one filler;
     * binding, clicks and getEnergyUploadWeek all index this padded list.
     */
    private List<EnergyUploadWeek> mDatas = new ArrayList<>();
    private boolean isHaveDifYear;
    private FrameLayout chart_container;
    /**
     * Top of the bar scale; a value of 0, when no week has positive energy, leaves every bar
     * empty.
     */
    private float maxScale;
    private int isCheck;
    private int flag;
    private int countScreen=4;//可视区域展示的柱状图个数

    public EnergyWeekAdapter(Context context,FrameLayout chart_container,List<EnergyUploadWeek> mDatas) {
        mContext = context;
        this.chart_container=chart_container;
        // The scale comes from the caller's raw list, so the filler entries packData adds never
        // take part in it.
        maxScale = calcuteMaxScale(getWeekMaxEnergy(mDatas));
        mInflater = LayoutInflater.from(context);
        packData(countScreen,mDatas);//对数据作最后装饰
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * A null list is ignored and the old data, scale and views stay. Otherwise the scale and
     * padded list are both rebuilt before notifyDataSetChanged, so the rebind sees them together.
     */
    public void freshData(List<EnergyUploadWeek> mDatas) {
        if (mDatas != null) {
            maxScale = calcuteMaxScale(getWeekMaxEnergy(mDatas));
            packData(countScreen,mDatas);//对数据作最后装饰
            notifyDataSetChanged();
        }
    }

    public int getCountScreen() {
        return countScreen;
    }

    /**
     * The position counts the padding, so positions 0 and 1 return fillers rather than the newest
     * week.
     */
    public EnergyUploadWeek getEnergyUploadWeek(int position) {//取得当前这一条数据
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        // Includes the three fillers, so five weeks of data give eight items.
        return mDatas.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_energy_bar, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.layout = (LinearLayout) view.findViewById(R.id.layout);
        holder.bar = (RectProgressBar) view.findViewById(R.id.bar);
        holder.title = (TextView) view.findViewById(R.id.textView);
        ViewGroup.LayoutParams layoutParams = holder.title.getLayoutParams();
        // The title width sets how wide each item is; it is computed when a holder is created, so
        // holders made earlier keep their old width if the container is resized.
        layoutParams.width = (int) calcuteItemWidth();
        holder.title.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (!mDatas.get(position).getIsActive()) {//判断这些柱状图是否是用来填补空间的数据
            // Tag -1 marks a filler. A click listener set during an earlier real bind stays on a
            // recycled itemView, and the tag check in onClick keeps it from firing for a filler.
            viewHolder.bar.setTag(-1);
            viewHolder.title.setText("");
            viewHolder.bar.setProgress(0);
        } else {
            viewHolder.bar.setTag(position);
            viewHolder.title.setText(decodeData(mDatas, position));
            if (maxScale > 0) {
                String weekEnergy = mDatas.get(position).getEnergy();
                if (weekEnergy != null) {
                    // Float.parseFloat throws NumberFormatException if the energy text is not
                    // numeric.
                    float energyValue = Float.parseFloat(weekEnergy);
                    // Progress uses the value as displayed, rounded by decodeFloatValue: energy
                    // 37.5 with maxScale 39 gives 37.5 / 39, about 0.96.
                    viewHolder.bar.setProgress(Float.parseFloat(decodeFloatValue(energyValue)) / maxScale);
                } else {
                    viewHolder.bar.setProgress(0);
                }
            } else {
                viewHolder.bar.setProgress(0);
            }
            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The non-short-circuit & evaluates both tests; position is the one
                        // captured at bind time.
                        if ((((int) viewHolder.bar.getTag()) != -1) & isCanClick(position))
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                    }
                });
            }
        }
    }

    /**
     * Splits the container width into countScreen slots, taking 4 dp per slot for spacing. A null
     * container gives a fixed 60 dp.
     */
    private float calcuteItemWidth() {
        if (chart_container != null) {
            float width = chart_container.getWidth();
            if (width == 0) {
                // The width is 0 before the container has been laid out, so the screen width minus
                // 45 dp stands in for it.
                width = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dipToPx(mContext, 45);
            }
            float padding = DisplayUtils.dipToPx(mContext, 4);
            // Example: for a 1080 px container where 4 dp is 12 px, the width is (1080 - 4 * 12) /
            // 4 = 258 px.
            return (int) ((width - padding * countScreen) / countScreen);
        } else {
            return DisplayUtils.dipToPx(mContext, 60);
        }
    }

    private boolean isCanClick(int position) {
        // Excludes the two leading fillers. The trailing filler passes this test and is held back
        // only by its -1 tag.
        return position >= 2 && position <= mDatas.size() - 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        private RectProgressBar bar;
        private LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
        }
    }

    //关于数据构成的说明：
    /*
     * 数据前头填充两个空的数据，末尾填充一个空数据，中间为按年份、周数倒序排列的数据
     * */
    private void packData(int countScreen,List<EnergyUploadWeek> mDatas) {
        // A null list leaves the previous padded list in place.
        if (mDatas != null) {
            this.mDatas.clear();
            for (int i = 0; i < 2; i++) {//数据前头填充两个空的数据
                EnergyUploadWeek u = new EnergyUploadWeek();
                this.mDatas.add(u);
            }

            //客户端排序
            Collections.sort(mDatas, new Comparator<EnergyUploadWeek>() {
                @Override
                public int compare(EnergyUploadWeek lhs, EnergyUploadWeek rhs) {
                    // Sorts the caller's list in place, newest first: year descending, then week
                    // descending. So 2023_5 comes before 2023_3, and both come before 2022_52. An
                    // empty week parses as 0_0 and sorts after real years.
                    int[] lWeekArr = splitWeek(lhs.getWeek());
                    int[] rWeekArr = splitWeek(rhs.getWeek());
                    if (lWeekArr[0] > rWeekArr[0]) {
                        return -1;
                    } else if (lWeekArr[0] == rWeekArr[0]) {
                        return rWeekArr[1] - lWeekArr[1];
                    } else {
                        return 1;
                    }
                }
            });

            // Added after the two fillers, so the newest real week sits at position 2.
            this.mDatas.addAll(mDatas);//插入数据流
            for (int i = 0; i < 1; i++) {//数据末尾插入一个空数据
                EnergyUploadWeek u = new EnergyUploadWeek();
                this.mDatas.add(u);
            }


 /*数组已经排序*/

     /*   确定  isHaveDifYear*/
            int size = mDatas.size();
            // Checks neighbours in the sorted list and sets isHaveDifYear to true at the first
            // year change. With zero or one week the loop does not run and the flag keeps its
            // previous value.
            for (int i = 0; i < size - 1; i++) {
                String year1 = mDatas.get(i).getWeek().split("_")[0];
                String year2 = mDatas.get(i + 1).getWeek().split("_")[0];
                if (year1.equals(year2)) {
                    isHaveDifYear = false;
                } else {
                    isHaveDifYear = true;
                    break;
                }
            }
        }


    }

    //返回一个长度为2的数组
    private int[] splitWeek(String weekofYear) {
        // Parses "year_week" into {year, week}; empty or null text gives {0, 0}.
        int[] i = new int[2];
        if (TextUtils.isEmpty(weekofYear))
            return i;
        String[] weekArr = weekofYear.split("_");
        try {
            i[0] = Integer.valueOf(weekArr[0]);
            i[1] = Integer.valueOf(weekArr[1]);
        } catch (NumberFormatException e) {
            // A non-numeric part is logged, and any part not yet parsed stays 0.
            e.printStackTrace();
        }
        return i;
    }


    private float getWeekMaxEnergy(List<EnergyUploadWeek> mDatas) {
        // Starting at 0 means an empty list, or one with only negative energies, gives 0, which
        // later leaves every bar empty.
        float max = 0f;
        if (mDatas != null) {
            for (EnergyUploadWeek u : mDatas) {
                String weekEnergy = u.getEnergy();
                if (weekEnergy != null) {
                    float energyValue = Float.parseFloat(weekEnergy);
                    if (energyValue > max) {
                        max = energyValue;
                    }
                }
            }
        }
        return max;
    }

    /**
     * Builds the label for one week: this_week for the current week, otherwise an "M/d~M/d"
     * Monday-to-Sunday range, with the year added on a second line for other years. Out-of-range
     * positions and weeks without "_" give "".
     */
    private String decodeData(List<EnergyUploadWeek> mDatas, int position) {
        if (mDatas != null) {
            if (position >= mDatas.size() || position < 0) {
                return "";
            }
            String time = mDatas.get(position).getWeek();
            if (time != null && time.contains("_")) {
                StringBuffer sb = new StringBuffer();//从某一年的第几周转换成日期范围
                String[] times = time.split("_");
                SimpleDateFormat dateFormat = new SimpleDateFormat("M/d");
                Calendar calendar = Calendar.getInstance();
                // Weeks start on Monday, and with minimal days 1 week 1 is the week holding
                // January 1. These settings decide which WEEK_OF_YEAR number matches today and
                // which dates a week number maps to.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                calendar.setMinimalDaysInFirstWeek(1);
                calendar.setTime(new Date());
                // Compares the current year, as text, with the year part of the entry.
                if (((calendar.get(Calendar.YEAR) + "").equals(times[0]))) {//是同一年
                    if (calendar.get(Calendar.WEEK_OF_YEAR) == Integer.parseInt(times[1])) {//是同一周
                        // Only a week matching both today's year and today's week gets this label.
                        sb.append(mContext.getString(R.string.this_week));
                    } else {
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        calendar.set(Calendar.YEAR, Integer.parseInt(times[0]));
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        // Moves the calendar to the Monday of the given week. Setting DAY_OF_WEEK
                        // to Sunday next gives the last day of that same week, because weeks start
                        // on Monday.
                        calendar.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(times[1]));
                        sb.append(dateFormat.format(calendar.getTime()));
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        sb.append("~").append(dateFormat.format(calendar.getTime()));
                    }
                } else {
                    // The same range is built for any year other than the current one, with the
                    // year line added below.
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    calendar.set(Calendar.YEAR, Integer.parseInt(times[0]));
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    calendar.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(times[1]));
                    sb.append(dateFormat.format(calendar.getTime()));
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                    sb.append("~").append(dateFormat.format(calendar.getTime()));
                    // For a past year the year goes on a second line when the previous entry has a
                    // different year or no week, or when the entry is at position 0.
                    if (position > 0) {//位置数据大于0
                        String time_before = mDatas.get(position - 1).getWeek();
                        if (time_before == null || !time_before.split("_")[0].equals(times[0])) {//其前面一条数据的年份和本年度不同
                            sb.append("\n");//换行上，同时在下面一行添上年度
                            sb.append(times[0]);
                        }
                    } else {
                        sb.append("\n");
                        sb.append(times[0]);
                    }
                    return sb.toString();
                }
                return sb.toString();
            }
        } else {
            return "";
        }
        return "";
    }

    //根据最大值求出柱状图的最大刻度
        private float calcuteMaxScale(float maxValue) {

            // The integer part's digit count sets the step size.
            int beforeDecimal = (int) maxValue;//取出整数部分，用于求其位数
            String maxValueToStr = String.valueOf(beforeDecimal);
            int mantissa = maxValueToStr.length();
            double diff = 0.03;//默认差值
            // Example: a maximum of 0.5 uses step 0.03; (int)(0.5 / 0.03) = 16 and 16 * 0.03 ≠
            // 0.5, so the scale is 17 * 0.03 = 0.51.
            if(maxValue<1&&maxValue>=0.01f){//两位小数情况
                diff=0.03;
            }else if(maxValue<0.01){//三位小数情况
                // A maximum of 0 lands here; 0 / 0.003 gives 0 steps and 0 * 0.003 equals 0, so 0
                // is returned.
                diff=0.003;
            }else{
                for (int i = 0; i < mantissa ; i++) {//通过处理后获得步长差值
                    // Each integer digit multiplies the step by 10, so two digits give 3 and one
                    // digit gives 0.3.
                    diff = diff*10;
                }
                if(maxValue>10){
                    // Example: 37.5 becomes 38, then (int)(38 / 3) = 12 and 12 * 3 ≠ 38, so the
                    // scale is 13 * 3 = 39.
                    beforeDecimal=beforeDecimal+1;
                    maxValue = beforeDecimal;
                }
            }
            int oneMaxScale = (int) (maxValue/diff);
            // A maximum between 1 and 10 keeps its fraction: 5 with step 0.3 gives 16 steps, and
            // 16 * 0.3 ≠ 5, so the scale is 5.1.
            if (oneMaxScale * diff != (double) maxValue) {//判断步长的整数倍是否等于最大值，若不等则需要再补一个步长
                double s = ((double) oneMaxScale + 1) * diff;
                maxValue = (float) s;
            }
            return maxValue;
        }

    /**
     * Rounds half up to two decimals at or above 0.01, and to four decimals below it. Trailing
     * zeros are then dropped by deleteEndZero.
     */
    private String decodeFloatValue(float value) {
        String decimal = "";
        if (value >= 0.01f) {
            // Examples: 12.345 gives 1235 and "12.35"; 0.5 gives 50 and "0.5"; 1.0 gives 100, then
            // "1.00", then "1".
            int i = (int) (value * 100 + .5);
            decimal = "" + i;
            if (decimal.length() == 1) {
                decimal = "0.0" + decimal;
            } else if (decimal.length() == 2) {
                decimal = "0." + (decimal.endsWith("0") ? decimal.substring(0, 1) : decimal);
            } else {
                decimal = decimal.substring(0, decimal.length() - 2) + "." + decimal.substring(decimal.length() - 2, decimal.length());
            }
        } else {
            // Example: 0.0034 gives 34 and "0.0034"; 0.00004 gives 0, and "0.0000" is trimmed down
            // to "0".
            int i = (int) (value * 10000 + .5);
            decimal = "" + i;
            if (decimal.length() == 1) {
                decimal = "0.000" + decimal;
            } else {
                decimal = "0.00" + decimal;
            }
        }
        decimal = deleteEndZero(decimal);
        return decimal;
    }

    /**
     * Drops trailing zeros after a decimal point and then a bare trailing point, for example
     * "2.50" to "2.5" and "1.00" to "1". Text without a point, such as "100", is returned
     * unchanged.
     */
    private String deleteEndZero(String string) {
        if (!string.contains(".")) {
            return string;
        }
        if (string.endsWith("0")) {
            string = string.substring(0, string.length() - 1);
            if (string.endsWith("0")) {
                return deleteEndZero(string);
            } else {
                if (string.endsWith(".")) {
                    return string.substring(0, string.length() - 1);
                }
                return string;
            }
        } else return string;
    }

}
