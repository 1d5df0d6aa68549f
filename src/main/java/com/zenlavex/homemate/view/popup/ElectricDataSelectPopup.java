/*
 * Shows a bottom popup with two wheel pickers, one holding the whole numbers 2 to 24 and one
 * holding minute counts from a fixed list, and reports the chosen pair to a listener. show()
 * inflates the layout, fills both wheels through initDatas(), slides the wheel area in and wires
 * the click handlers before passing the view to the inherited show. Confirm sends the selected
 * values, plays the slide-out animation and dismisses after a 200 ms delay; cancel does the same
 * without sending anything.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.WheelLockAdapter;
import com.zenlavex.homemate.view.custom.wheelview.TosGallery;
import com.zenlavex.homemate.view.custom.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电耗时间选择
 */
public class ElectricDataSelectPopup extends CommonPopup implements View.OnClickListener, TosGallery.OnEndFlingListener {

    private ITimeListener timeListener;
    private TextView cancel_tv;
    private WheelView electricView;
    private WheelView timeView;
    private Context mContext;
    private LinearLayout wheel_ll;
    private List<Integer> electricList = new ArrayList<Integer>();
    private List<Integer> timeList = new ArrayList<Integer>();
    /**
     * Minute options for the second wheel; a wheel position is an index into this order, so
     * position 4 means 5 minutes.
     */
    private int[] times = {0, 1, 2, 3, 5, 10, 20, 30, 60};//分钟
    /**
     * Initial selections; they are looked up by value, so value must be one of 2 to 24 and time
     * one of the entries in times for a match to be found.
     */
    private int value;
    private int time;


    public ElectricDataSelectPopup(Context mContext, int value, int time) {
        this.mContext = mContext;
        this.value = value;
        this.time = time;
    }

    public interface ITimeListener {
        public void onTimeReturn(int electric, int time);
    }

    /**
     * Clears both lists before refilling so calling show() again does not duplicate entries; the
     * wheels must already be assigned, which show() does first.
     */
    private void initDatas() {
        electricList.clear();
        for (int i = 2; i <= 24; i++) {
            electricList.add(i);
        }

        timeList.clear();
        for (int i : times) {
            timeList.add(i);
        }
        electricView.setAdapter(new WheelLockAdapter(mContext, electricList, "A"));
        electricView.setOnEndFlingListener(this);
        // Value 10 is at index 8 because the list starts at 2.
        electricView.setSelection(electricList.indexOf(this.value));//默认选择当前值
        WheelLockAdapter wheelLockAdapter = new WheelLockAdapter(mContext, timeList, mContext.getString(R.string.time_minutes));
        wheelLockAdapter.setType(1);
        timeView.setAdapter(wheelLockAdapter);
        timeView.setOnEndFlingListener(this);
        // A time of 5 is at index 4 in the minute list.
        timeView.setSelection(timeList.indexOf(this.time));//默认选择当前值
    }

    @Override
    public void dismissPopupDelay() {
        // Drops any pending dismissal so several taps schedule only one; the 200 ms delay leaves
        // time for the slide-out animation.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Any message posted here closes the popup, whatever its content.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

    public void show() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_electric_select, null);

        wheel_ll = (LinearLayout) view.findViewById(R.id.wheel_ll);

        electricView = (WheelView) view.findViewById(R.id.electricView);
        timeView = (WheelView) view.findViewById(R.id.timeView);

        // Runs after the wheels and wheel_ll are found, since both initDatas() and inAnim() use
        // them.
        initDatas();
        inAnim();

        cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        cancel_tv.setOnClickListener(this);
        view.findViewById(R.id.confirm_tv).setOnClickListener(this);
        view.findViewById(R.id.v1).setOnClickListener(this);

        show(mContext, view, true);
    }

    private void inAnim() {
        //这里需要加载一个动画   showView需要实现加载动画
        Animation show = AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top_in);
        wheel_ll.startAnimation(show);
    }


    public void outAnim() {
        Animation hide = AnimationUtils.loadAnimation(mContext, R.anim.bottom_to_top_out);
        wheel_ll.startAnimation(hide);
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                // Selected positions are mapped back through the lists, so the listener gets the
                // numbers themselves, not wheel indexes.
                if (timeListener != null)
                    timeListener.onTimeReturn(electricList.get(electricView.getSelectedItemPosition()), timeList.get(timeView.getSelectedItemPosition()));
                outAnim();
                dismissPopupDelay();
                break;
            case R.id.cancel_tv:
                outAnim();
                dismissPopupDelay();
                break;
            case R.id.v1:
                // This target closes the popup without playing the slide-out animation.
                dismissPopupDelay();
                break;
        }
    }

    @Override
    public void onEndFling(TosGallery parent) {
        // Re-applies the current position once a fling stops, so the wheel settles on the item it
        // stopped at.
        parent.setSelection(parent.getSelectedItemPosition());
    }

    public void setTimeListener(ITimeListener iTimeListener) {
        timeListener = iTimeListener;
    }
}
