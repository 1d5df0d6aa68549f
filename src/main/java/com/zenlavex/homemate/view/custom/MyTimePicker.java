/*
 * Sets the 24-hour view after each constructor's super call, so a picker built in code or from a
 * layout shows hours 0 to 23 whatever the device's clock setting.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * The hour and minute of a timer, always on the 24-hour clock.
 */
public class MyTimePicker extends TimePicker {

    public MyTimePicker(Context context) {
        super(context);
        setIs24HourView(true);
    }

    public MyTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIs24HourView(true);
    }

    public MyTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIs24HourView(true);
    }
}
