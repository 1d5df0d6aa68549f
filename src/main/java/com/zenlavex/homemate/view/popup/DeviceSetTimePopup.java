/*
 * Inflates a time-picker layout, fills its hour, minute and AM/PM NumberPickers from the given
 * time and shows it through CommonPopup with an in-animation on wheel_ll. show() must run before
 * any click, since onClick reads the pickers and wheel_ll it sets. Confirm converts the wheels
 * back to a 0..23 hour, calls onSetTime, then plays the out-animation while dismissPopupDelay
 * waits for it.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Picks an hour and a minute from the bottom of the screen; confirm hands them to onSetTime.
 * On a 12-hour clock the hour wheel shows 1..12 with AM/PM in the second wheel's place, and the
 * hour given back is still 0..23.
 */
public abstract class DeviceSetTimePopup extends CommonPopup implements View.OnClickListener {

    private final boolean mOutsideCloses;
    private View wheel_ll;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private NumberPicker amPmPicker;
    private boolean mIs24;

    /**
     * @param outsideCloses whether a tap above the wheels closes the popup
     */
    public DeviceSetTimePopup(Context context, boolean outsideCloses) {
        this.mCommonPopupContext = context;
        this.mOutsideCloses = outsideCloses;
    }

    /**
     * is24 is kept for onClick, which converts a 12-hour value back only when it is false.
     */
    public void show(String title, int hour, int minute, boolean is24) {
        mIs24 = is24;
        View view = View.inflate(mCommonPopupContext, R.layout.popup_action_set_time, null);
        wheel_ll = view.findViewById(R.id.wheel_ll);
        wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_in));
        view.findViewById(R.id.cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.confirm_tv).setOnClickListener(this);
        view.findViewById(R.id.v1).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title_tv)).setText(title);

        hourPicker = (NumberPicker) view.findViewById(R.id.hourPicker);
        minutePicker = (NumberPicker) view.findViewById(R.id.minutePicker);
        amPmPicker = (NumberPicker) view.findViewById(R.id.secondPicker);
        // Blocks focus for the pickers' inner text fields, so values change by scrolling and no
        // keyboard opens.
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        amPmPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (is24) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(hour);
            amPmPicker.setVisibility(View.GONE);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            // Hour 0 shows 12 AM, 12 shows 12 PM, 13 shows 1 PM.
            int h12 = hour % 12;
            hourPicker.setValue(h12 == 0 ? 12 : h12);
            amPmPicker.setMinValue(0);
            amPmPicker.setMaxValue(1);
            amPmPicker.setDisplayedValues(new String[]{"AM", "PM"});
            amPmPicker.setValue(hour >= 12 ? 1 : 0);
            amPmPicker.setVisibility(View.VISIBLE);
        }
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);
        show(mCommonPopupContext, view, true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_tv) {
            int hour = hourPicker.getValue();
            if (!mIs24) {
                // Inverse of show: 12 AM gives 12 % 12 + 0 = 0, 12 PM gives 0 + 12 = 12, 1 PM
                // gives 1 + 12 = 13.
                hour = hour % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
            }
            onSetTime(hour, minutePicker.getValue());
            closeWithAnimation();
        } else if (id == R.id.cancel_tv) {
            closeWithAnimation();
        } else if (id == R.id.v1 && mOutsideCloses) {
            dismissPopupDelay();
        }
    }

    private void closeWithAnimation() {
        // The animation runs on wheel_ll, which stays on screen until dismissPopupDelay's timer
        // closes the popup.
        wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
        dismissPopupDelay();
    }

    /**
     * Called on confirm with an hour of 0..23 and a minute of 0..59, before the popup closes.
     */
    public abstract void onSetTime(int hour, int minute);
}
