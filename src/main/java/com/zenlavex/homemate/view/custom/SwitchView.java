package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * A choice between "open" and "close" for a timer's action: two boxes of which one is checked.
 * A tap on the other box checks it and tells the listener.
 */
public class SwitchView extends LinearLayout implements View.OnClickListener {

    public interface OnSwitchCheckedListener {
        void onSwitchOpened();

        void onSwitchClosed();
    }

    private CheckBox mOpenCheckBox;
    private CheckBox mCloseCheckBox;
    private OnSwitchCheckedListener mListener;

    public SwitchView(Context context) {
        super(context);
        init(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mOpenCheckBox = new CheckBox(context);
        mCloseCheckBox = new CheckBox(context);
        mOpenCheckBox.setOnClickListener(this);
        mCloseCheckBox.setOnClickListener(this);
        addView(mOpenCheckBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mCloseCheckBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mOpenCheckBox.setChecked(true);
    }

    public void setOnSwitchCheckedListener(OnSwitchCheckedListener listener) {
        mListener = listener;
    }

    public void setOpenCheckBoxText(String text) {
        mOpenCheckBox.setText(text);
    }

    public void setCloseCheckBoxText(String text) {
        mCloseCheckBox.setText(text);
    }

    /**
     * Shows a state without telling the listener: value 0 is open, any other value close;
     * enabled says whether the user may change it.
     */
    public void refresh(int value, boolean enabled) {
        boolean open = value == 0;
        mOpenCheckBox.setChecked(open);
        mCloseCheckBox.setChecked(!open);
        mOpenCheckBox.setEnabled(enabled);
        mCloseCheckBox.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        boolean open = v == mOpenCheckBox;
        mOpenCheckBox.setChecked(open);
        mCloseCheckBox.setChecked(!open);
        if (mListener != null) {
            if (open) {
                mListener.onSwitchOpened();
            } else {
                mListener.onSwitchClosed();
            }
        }
    }
}
