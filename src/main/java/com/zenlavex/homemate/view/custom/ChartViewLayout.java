/*
 * Combines a chart frame carrying level labels, a horizontally scrolling list of chart columns and
 * an empty-state panel, all inflated from one layout resource. setInitData picks an hour, day,
 * week or month adapter by style, attaches it to the list and applies the adapter's level labels;
 * the label width also becomes the list's left margin. freshAdapter later pushes new data through
 * that same adapter, so it needs setInitData to have run. When the list settles on a new item, the
 * data at that position goes to the OnItemSelectListener. Clicking an item asks the list to move
 * it into the checked slot.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Concentration.BaseAvgConcentration;
import com.zenlavex.homemate.device.control.adapter.ChartBaseAdapter;
import com.zenlavex.homemate.device.control.adapter.ChartDayAdapter;
import com.zenlavex.homemate.device.control.adapter.ChartHourAdapter;
import com.zenlavex.homemate.device.control.adapter.ChartMonthAdapter;
import com.zenlavex.homemate.device.control.adapter.ChartWeekAdapter;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinHelper;

import java.util.List;

public class ChartViewLayout extends RelativeLayout {

    private Context mContext;
    private ChartFrameView chart_container;
    private RelativeLayout empty_layout;
    private HorizontalChartListView horizontalList;
    /**
     * Null until setInitData succeeds; the scroll and click callbacks and freshAdapter read it.
     */
    private ChartBaseAdapter baseAdapter;
    /**
     * Left margin returned by the chart frame for its level labels.
     */
    private float paddingLeft;
    private CoFormalinHelper coFormalinHelper;
    private OnItemSelectListener onItemSelectListener;
    private boolean isNoData;
    private View chartViewBg;

    public ChartViewLayout(Context context) {
        super(context);
        init(context);
    }

    public ChartViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Attaching to this layout makes the inflated children its own, so findViews can look them
        // up directly.
        LayoutInflater.from(context).inflate(R.layout.view_chartview_layout, this, true);
        findViews();
    }

    private void findViews() {
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);
        chart_container = (ChartFrameView) findViewById(R.id.chart_container);
        horizontalList = (HorizontalChartListView) findViewById(R.id.horizontalList);
        chartViewBg = findViewById(R.id.chartViewBg);

        setLayoutManager();
    }

    public void setSelectColor(int selectColor) {
        horizontalList.setSelectTextColor(selectColor);
    }

    public void setUnSelectColor(int unSelectColor) {
        horizontalList.setUnSelectTextColor(unSelectColor);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setDrawBreak(boolean isDraw) {
        chart_container.setIsDrawBreakLine(isDraw);
    }

    public void setBgColor(int color) {
        chart_container.setBackgroundColor(color);
        horizontalList.setBackgroundColor(color);
        chartViewBg.setBackgroundColor(color);
    }

    private void setLayoutManager() {
        // One row scrolling horizontally; reverse layout places items from the end of the axis
        // back toward the start.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        layoutManager.setReverseLayout(true);
        horizontalList.setLayoutManager(layoutManager);
        // Default checked slot, which setInitData later overrides per adapter style.
        horizontalList.setCheckIndex(3);

        horizontalList.setOnItemScrollChangeListener(new HorizontalChartListView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
                if (onItemSelectListener != null) {
                    // List positions include filler items before the data, so subtracting the
                    // header fill count gives the data index passed to the listener.
                    int adapterPositon = position - baseAdapter.getHeardFill();
                    BaseAvgConcentration baseAvgConcentration = baseAdapter.getBaseAvgConcentration(adapterPositon);
                    onItemSelectListener.itemSelect(baseAvgConcentration, baseAdapter.adapterStyle, adapterPositon);
                }
            }
        });
    }

    public void setCheckIndex(int index) {
        horizontalList.setCheckIndex(index);
    }

    private void setCheckPosition(int position) {
        horizontalList.setCheckPosition(position);
    }

    public void setShowNoData(boolean isNoData) {
        // Chart and list are hidden together when there is no data, and the empty panel is shown
        // instead.
        chart_container.setVisibility(isNoData ? GONE : VISIBLE);
        horizontalList.setVisibility(isNoData ? GONE : VISIBLE);

        empty_layout.setVisibility(isNoData ? VISIBLE : GONE);
    }

    public void setLeftLevelTextColor(int color) {
        chart_container.setLeftLevelTextColor(color);
    }

    public void setLevelText(List<String> levels) {
        if (chart_container != null && levels != null) {
            // The frame returns the width taken by the labels. The list is then pushed right by
            // that margin so that its columns start after the labels.
            paddingLeft = chart_container.setLevelText(levels);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins((int) paddingLeft, 0, 0, 0);
            horizontalList.setLayoutParams(params);
        }
    }

    public void setLevelLineColor(int color) {
        if (chart_container != null) {
            chart_container.setLevelLineColor(color);
        }
    }

    public ChartBaseAdapter getBaseAdapter() {
        return baseAdapter;
    }

    /**
     * 初始化数据
     */
    public void setInitData(Context context, int adapterStyle, int selectStyle, List<? extends BaseAvgConcentration> concentrationList) {
        if (horizontalList != null) {
            int paddingBottom = chart_container.getTextPaddingBottom();
            // The list's current height is read here, so the list should already be laid out; the
            // chart frame's text padding is taken off the bottom.
            int adpterHeight = horizontalList.getHeight() - paddingBottom;
            // Styles 0 to 3 map to hour, day, week and month adapters; the hour and day adapters
            // check slot 3, and the week and month adapters check slot 1.
            if (adapterStyle == 0) {
                horizontalList.setCheckIndex(3);
                baseAdapter = new ChartHourAdapter(context, selectStyle, concentrationList,
                        adpterHeight);

            } else if (adapterStyle == 1) {
                horizontalList.setCheckIndex(3);
                baseAdapter = new ChartDayAdapter(context, selectStyle, concentrationList,
                        adpterHeight);
            } else if (adapterStyle == 2) {
                horizontalList.setCheckIndex(1);
                baseAdapter = new ChartWeekAdapter(context, selectStyle, concentrationList,
                        adpterHeight);
            } else if (adapterStyle == 3) {
                horizontalList.setCheckIndex(1);
                baseAdapter = new ChartMonthAdapter(context, selectStyle, concentrationList,
                        adpterHeight);
            }
            // An unknown style leaves baseAdapter as it was; on the first call that is null, and
            // nothing is attached.
            if (baseAdapter == null) {
                return;
            }
            horizontalList.setAdapter(baseAdapter);
            // The adapter's helper supplies the level labels that match this adapter's style.
            coFormalinHelper = baseAdapter.getCoFormalinHelper();
            setLevelText(coFormalinHelper.getListLevel(baseAdapter.adapterStyle));
            baseAdapter.setOnItemClickLitener(new ChartBaseAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    //点击选中居中显示item
                    int currentIndex = horizontalList.getPosition();
                    // The non-short-circuit & evaluates both comparisons, which only read values.
                    // A click past the current item adds the end fill, and any other click
                    // subtracts the header fill.
                    if (currentIndex != -1 & position > currentIndex) {
                        setCheckPosition(position + baseAdapter.getEndFill());
                    } else {
                        setCheckPosition(position - baseAdapter.getHeardFill());
                    }
                }
            });
        }
    }

    public void freshAdapter(List<? extends BaseAvgConcentration> list) {
        // Keeps the adapter chosen in setInitData; the labels are recomputed because new data can
        // change the levels.
        baseAdapter.freshConcentrationData(list);
        coFormalinHelper = baseAdapter.getCoFormalinHelper();
        setLevelText(coFormalinHelper.getListLevel(baseAdapter.adapterStyle));
    }

    public interface OnItemSelectListener {
        /**
         * Position is the data index with the header fillers already removed.
         */
        void itemSelect(BaseAvgConcentration baseAvgConcentration, int style, int position);
    }
}
