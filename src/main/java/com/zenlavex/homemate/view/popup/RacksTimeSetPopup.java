/*
 * Inflates a bottom sheet of hour and minute NumberPickers, slides it in, and reports the chosen
 * duration together with the anchor view that show() was given. show() keeps the anchor, hooks the
 * cancel, confirm and v1 views to this object's onClick, and hides the seconds wheel. It then sets
 * the ranges to 0..23 and 0..59 and fills them from the array. onClick reads both pickers at
 * confirm time. The pickers and wheel_ll are set only in show(), so onClick depends on show()
 * having run first.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Picks a duration (hours and minutes) for one of the clothes horse's timers; confirm gives it to
 * the listener with the row it was opened from.
 */
public class RacksTimeSetPopup extends CommonPopup implements View.OnClickListener {

    public interface OnTimeResultListener {
        void timeResult(View anchorView, int hourOfDay, int minute);
    }

    private OnTimeResultListener mOnTimeResultListener;
    /**
     * Passed back unchanged to the listener, so one popup can serve several rows and the caller
     * can tell which row the result is for.
     */
    private View mAnchorView;
    private View wheel_ll;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public RacksTimeSetPopup(Context context) {
        this.mCommonPopupContext = context;
    }

    public void setOnTimeResultListener(OnTimeResultListener onTimeResultListener) {
        mOnTimeResultListener = onTimeResultListener;
    }

    /**
     * @param time {hours, minutes} shown at first
     */
    public void show(View anchorView, String title, int[] time) {
        mAnchorView = anchorView;
        View view = View.inflate(mCommonPopupContext, R.layout.popup_action_set_time, null);
        wheel_ll = view.findViewById(R.id.wheel_ll);
        // The wheel area slides in from the bottom on every show().
        wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_in));
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.confirm_tv).setOnClickListener(this);
        view.findViewById(R.id.v1).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title_tv)).setText(title);
        // The layout's seconds wheel is hidden, because only hours and minutes are picked here.
        view.findViewById(R.id.secondPicker).setVisibility(View.GONE);

        hourPicker = (NumberPicker) view.findViewById(R.id.hourPicker);
        // FOCUS_BLOCK_DESCENDANTS stops the picker's inner text field from taking focus. The soft
        // keyboard doesn't open, and values change only by scrolling the wheel.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker = (NumberPicker) view.findViewById(R.id.minutePicker);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // With a null or shorter array both wheels stay at their minimum, so the sheet starts at 0
        // hours 0 minutes.
        if (time != null && time.length >= 2) {
            hourPicker.setValue(time[0]);
            minutePicker.setValue(time[1]);
        }
        show(mCommonPopupContext, view, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_tv) {
            if (mOnTimeResultListener != null) {
                // The values are read and reported before the slide-out starts. For example,
                // wheels at 1 and 30 give timeResult(anchor, 1, 30).
                mOnTimeResultListener.timeResult(mAnchorView, hourPicker.getValue(), minutePicker.getValue());
            }
            // The sheet slides out and closes through dismissPopupDelay rather than dismiss().
            wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
            dismissPopupDelay();
        } else if (id == R.id.cancel_tv) {
            wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
            dismissPopupDelay();
        } else if (id == R.id.v1) {
            dismissPopupDelay();
        }
    }
}
