/*
 * Builds, in code, a popup anchored to the bottom of the screen that holds a DatePicker and a
 * confirm label, and hands the chosen day to a listener. The constructor keeps the context and a
 * time. show() builds the view tree, starts the picker on that time and caps it there, then passes
 * the root to the inherited show(context, view, true). Tapping the dimmed backdrop closes without
 * reporting. Confirm reports {year, month counted from 1, day} and then closes. The listener may
 * be set before or after show(), because it is read only when confirm is tapped.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.Calendar;

/**
 * Picks a day, up to the given time, from the bottom of the screen; confirm tells the listener
 * {year, month (1..12), day}.
 */
public class MyDatePickerPopup extends CommonPopup {

    public interface SelectDayListener {
        void selectDay(int[] dayValue);
    }

    /**
     * Milliseconds since the epoch. It is both the day shown first and the latest day the picker
     * allows.
     */
    private final long mTimeMillis;
    private SelectDayListener mSelectDayListener;

    public MyDatePickerPopup(Context context, long timeMillis) {
        this.mCommonPopupContext = context;
        this.mTimeMillis = timeMillis;
    }

    public void setSelectDayListener(SelectDayListener selectDayListener) {
        mSelectDayListener = selectDayListener;
    }

    public void show() {
        Context context = mCommonPopupContext;
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(context.getResources().getColor(R.color.popup_bg));
        // A tap on the dimmed area around the panel closes the popup without calling the listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The panel is clickable so it takes taps on its own empty space, and those taps don't
        // reach root's dismiss listener.
        panel.setClickable(true);

        final DatePicker datePicker = new DatePicker(context);
        // Calendar splits the milliseconds into fields in the device's default time zone.
        // Calendar.MONTH is already 0-based, which is what DatePicker.init expects.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mTimeMillis);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        // The cap is set after init, so the start day is also the last day that can be picked;
        // later days are blocked.
        datePicker.setMaxDate(mTimeMillis);
        panel.addView(datePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView confirm = new TextView(context);
        confirm.setId(R.id.confirm_tv);
        confirm.setText(R.string.confirm);
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setTextColor(context.getResources().getColor(R.color.green));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are 0-based, so March is read as 2 and sent as 3.
                if (mSelectDayListener != null) {
                    mSelectDayListener.selectDay(new int[]{datePicker.getYear(), datePicker.getMonth() + 1,
                            datePicker.getDayOfMonth()});
                }
                dismiss();
            }
        });
        // A height of 48dp in pixels: at density 2.0 this gives 96 px.
        panel.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        // Gravity.BOTTOM inside the full-screen root places the panel at the foot of the screen,
        // and its height follows its content.
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        show(context, root, true);
    }
}
