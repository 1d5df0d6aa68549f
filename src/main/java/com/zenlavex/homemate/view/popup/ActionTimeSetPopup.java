/*
 * Abstract bottom popup for choosing a linkage action delay as hours, minutes and seconds on three
 * NumberPickers. Subclasses receive the outcome through timeResult. show inflates the layout,
 * fills the pickers and opens the popup through the inherited show. onClick then reports a result
 * and starts the exit animation before calling dismissPopupDelay. The view fields are assigned
 * only in show, so onClick relies on show having run first.
 */
package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * 联动动作延时设置
 * 
 */
public abstract class ActionTimeSetPopup extends CommonPopup implements View.OnClickListener, NumberPicker.OnValueChangeListener { 
	private View wheel_ll;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;
	private NumberPicker secondPicker;

	public ActionTimeSetPopup(Context context) {
		// Only the context is kept here; the view is inflated again on every show call.
		this.mCommonPopupContext = context;
	}

	public void show(String title, int hour, int minute, int second) {
		View view = View.inflate(mCommonPopupContext, R.layout.popup_action_set_time, null);
		wheel_ll = view.findViewById(R.id.wheel_ll);
		wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_in));
		view.findViewById(R.id.cancel_tv).setOnClickListener(this);
		view.findViewById(R.id.confirm_tv).setOnClickListener(this);
		view.findViewById(R.id.v1).setOnClickListener(this);
		TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
		titleTv.setText(title);

		hourPicker = (NumberPicker) view.findViewById(R.id.hourPicker);
		hourPicker.setOnValueChangedListener(this);
		// The 0–23 range is set before setValue so that the incoming hour falls inside it. The
		// minute and second pickers below use 0–59 in the same order.
		hourPicker.setMaxValue(23);
		hourPicker.setMinValue(0);
		hourPicker.setValue(hour);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values change only by scrolling.
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		minutePicker = (NumberPicker) view.findViewById(R.id.minutePicker);
		minutePicker.setOnValueChangedListener(this);
		minutePicker.setMinValue(0);
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker.setMaxValue(59);
		minutePicker.setValue(minute);

		secondPicker = (NumberPicker) view.findViewById(R.id.secondPicker);
		secondPicker.setOnValueChangedListener(this);
		secondPicker.setMinValue(0);
		secondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		secondPicker.setMaxValue(59);
		secondPicker.setValue(second);
		show(mCommonPopupContext, view, true);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_tv:
			// Cancel still calls timeResult, passing 0, 0, 0, which are the same values a
			// confirmed zero delay gives.
			timeResult(0, 0, 0);
			wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
			dismissPopupDelay();
			break;
		case R.id.confirm_tv:
			timeResult(hourPicker.getValue(), minutePicker.getValue(), secondPicker.getValue());
			wheel_ll.startAnimation(AnimationUtils.loadAnimation(mCommonPopupContext, R.anim.bottom_to_top_out));
			dismissPopupDelay();
			break;
		// v1 closes the popup without calling timeResult and without starting the exit animation.
		case R.id.v1:
			dismissPopupDelay();
			break;
		default:
			break;
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}

	public abstract void timeResult(int hour, int minute, int second);

}
