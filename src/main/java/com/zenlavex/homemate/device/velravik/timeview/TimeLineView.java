/*
 * Shows a date-and-time label above a scrolling time axis and lets callers drive that axis through
 * this one view. Setup inflates the layout, makes this view the axis's scroll-to-time listener and
 * routes play and stop notices to the axis itself. Whenever the axis reports a time, or setDate
 * resets the day, the label becomes the date plus the time, and the same string goes to
 * UpdateTimeCallBack. Most other public methods only forward to CustomerScrollView.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.ArrayList;

public class TimeLineView extends RelativeLayout implements OnScrollToTimeListener {
    /**
     * Must be an Activity, because onScrollToTime casts it to post work to the UI thread.
     */
    private Context mContext;
    private TextView mTimeTv;
    private CustomerScrollView mScrollView;
    /**
     * Date part of the label, written as year-MM-dd by setDate; it is null until setDate runs, so
     * any earlier label starts with "null".
     */
    private String mDate;
    private UpdateTimeCallBack mUpdateTimeCallBack;

    //添加对于视频状态的检测接口--->是否播出来了
    private OnVideoStateOkListener onVideoStateOkListener;

    public TimeLineView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public CustomerScrollView getScrollView() {
        return mScrollView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        this.setBackgroundColor(getResources().getColor(R.color.transparent));
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.time_line_view, null);
        mTimeTv = (TextView) view.findViewById(R.id.time);
        mScrollView = (CustomerScrollView) view.findViewById(R.id.scrollview);
        TimeLineView.this.addView(view);
        //设置回调监听
        mScrollView.setOnscrollToTimeListener(this);
        // The axis view is also the video-state listener, so videoPlayOk and videoStopOk reach it
        // directly.
        setOnVideoStateOkListener(mScrollView);
    }

    private void setOnVideoStateOkListener(OnVideoStateOkListener onVideoStateOkListener) {
        this.onVideoStateOkListener = onVideoStateOkListener;
    }

    /**
     * Passes a playback-started notice to the scroll view registered in initView.
     */
    public void videoPlayOk() {
        if (onVideoStateOkListener != null) {
            onVideoStateOkListener.onPlayOk();
        }
    }

    public void videoStopOk() {
        if (onVideoStateOkListener != null) {
            onVideoStateOkListener.onStopOk();
        }
    }

    @Override
    public void onScrollToTime(final String selectTime) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mTimeTv.setText(mDate + " " + selectTime);
                mUpdateTimeCallBack.updateTime(mDate + " " + selectTime);
            }

        });

    }

    /**
     * 设置选择的日期
     */
    public void setDate(int year, int month, int day) {
        // Zero-pads month and day to two digits, so month 5 and day 7 become "05" and "07", giving
        // "year-05-07"; values of 10 and above are appended unchanged. Each call resets the axis
        // to midnight through initTimeLine.
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        String m = "";
        if (month < 10) {
            sb.append(0);
        }
        sb.append(month);
        m = sb.toString();
        m += "-";

        String d = "";
        sb = new StringBuilder();
        if (day < 10) {
            sb.append(0);
        }
        sb.append(day);
        d = sb.toString();
        mDate = m + d;
        initTimeLine();
    }

    /**
     * 返回时间轴上的时间
     */
    public CharSequence getTime() {
        // Returns the label text, date and time joined by a space, not a timestamp;
        // getScrolledTime gives the numeric value.
        return mTimeTv.getText();
    }

    /**
     * 初始化时间轴
     */
    private void initTimeLine() {
        mTimeTv.setText(mDate + " " + "00:00:00");
        mUpdateTimeCallBack.updateTime(mDate + " " + "00:00:00");
        mScrollView.initScroll();
        // Moves the axis back to horizontal offset 0 after initScroll while keeping its current
        // vertical offset.
        mScrollView.scrollTo(0, mScrollView.getScrollY());
    }

    /**
     * 给时间轴设置时间数据
     */
    public void setRecordInfoList(ArrayList<CloudRecordInfo> timeList) {
        mScrollView.setRecordInfoList(timeList);
    }

    /**
     * 给时间轴设置视频播放的控制回调监听
     */
    public void setOnControllListener(OnControllListener onControllListener) {
        mScrollView.setOnControllListener(onControllListener);
    }

    /**
     * 开始
     */
    public void startScroll() {
        mScrollView.startScroll();
    }

    /**
     * 初始化后直接滑动到某个时间
     */
    public void scrollToTime(long timeStamp) {
        mScrollView.scrollToTime(timeStamp, false);
    }

    /**
     * 返回当前的时间戳
     */
    public long getScrolledTime() {
        return mScrollView.getSelectNowTime();
    }

    public void stopScroll(int stopAt) {
        mScrollView.stopScroll(stopAt);
    }

    public void setCanScroll(boolean canScroll) {
        mScrollView.setCanScroll(canScroll);
    }

    /**
     * 设置播放的文件速度
     */
    public void setPlayRate(double rate) {
        mScrollView.setPlayRate(rate);
    }

    /**
     * 隐藏时间控件
     */
    public void hideTimeTv() {
        mTimeTv.setVisibility(View.GONE);
    }

    /**
     * 显示时间控件
     */
    public void showTimeTv() {
        mTimeTv.setVisibility(View.VISIBLE);
    }

    /**
     * 设置 更新时间回调
     */
    public void setUpdateTimeCallBack(UpdateTimeCallBack mUpdateTimeCallBack) {
        // Must be set before setDate or the first scroll report, since both call it without a null
        // check.
        this.mUpdateTimeCallBack = mUpdateTimeCallBack;
    }

    public void setScrollViewOnTouchListener(CustomerScrollView.ScrollViewOnTouchListener scrollViewOnTouchListener) {
        mScrollView.setScrollViewOnTouchListener(scrollViewOnTouchListener);
    }

    public void setOutSideScrollListener(CustomerScrollView.OutSideScrollListener outSideScrollListener) {
        mScrollView.setOutSideScrollListener(outSideScrollListener);
    }

    /**
     * Receives the full label string, the date, a space and the time, each time setDate or
     * onScrollToTime changes the label.
     */
    public interface UpdateTimeCallBack {
        void updateTime(String time);
    }
}
