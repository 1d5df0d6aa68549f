/*
 * Builds a row of two equal-width text tabs and keeps one chosen index in mSelectedPosition. The
 * constructor reads the names and the two backgrounds from the attributes, creates the tabs and
 * shows the first one as chosen. A tap goes through onClick, which ignores the tab already chosen
 * and otherwise calls setSelectedPosition; that repaints through setTabSelectedView and then tells
 * the listener. setArmView changes only the colour pair and repaints the current choice.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Two tabs side by side. setSelectedPosition chooses a tab as if it was tapped (the listener is
 * told), setTabSelectedView only shows it chosen. Names come from the timingTabName attribute or
 * initName; the tabs' backgrounds from timingTabNormalBg and timingTabSelectedBg.
 */
public class TimingCountdownTabView extends LinearLayout implements View.OnClickListener {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * Exactly two tabs; initName and the colour loop rely on index 0 being the left tab and 1 the
     * right one.
     */
    private final TextView[] mTabs = new TextView[2];
    private OnTabSelectedListener mListener;
    private Drawable mNormalBg;
    private Drawable mSelectedBg;
    /**
     * Chooses the colour pair used by setTabSelectedView; false, the default, gives white on
     * gray_white.
     */
    private boolean mArmView;
    /**
     * Stays -1 only until the constructor calls setTabSelectedView(0); any value other than 0 or 1
     * leaves both tabs looking unchosen.
     */
    private int mSelectedPosition = -1;

    public TimingCountdownTabView(Context context) {
        this(context, null);
    }

    public TimingCountdownTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        CharSequence[] names = null;
        if (attrs != null) {
            // Attributes are read only when the view is inflated from XML; built in code, the tabs
            // have no names or backgrounds until initName is called.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.zenlavex.vihomelib.R.styleable.timingCountdownTab);
            names = readNames(ta, com.zenlavex.vihomelib.R.styleable.timingCountdownTab_timingTabName);
            mNormalBg = ta.getDrawable(com.zenlavex.vihomelib.R.styleable.timingCountdownTab_timingTabNormalBg);
            mSelectedBg = ta.getDrawable(com.zenlavex.vihomelib.R.styleable.timingCountdownTab_timingTabSelectedBg);
            ta.recycle();
        }
        for (int i = 0; i < mTabs.length; i++) {
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The tag holds the tab's index, which onClick casts back to an Integer.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // With fewer names than tabs, the remaining tab stays blank; extra names are ignored.
            if (names != null && i < names.length) {
                tab.setText(names[i]);
            }
            // Zero width with weight 1 makes both tabs share the row's width equally.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs[i] = tab;
        }
        // Shows tab 0 as chosen from the start; no listener can be set yet, so nothing is told.
        setTabSelectedView(0);
    }

    /**
     * The tab names: a string array, or one text with the names separated by commas.
     */
    private CharSequence[] readNames(TypedArray ta, int index) {
        TypedValue value = ta.peekValue(index);
        if (value == null) {
            return null;
        }
        // A reference to an array resource is loaded whole; any other value, such as a plain text,
        // falls through to the comma split, so "Timing,Countdown" gives two names and spaces
        // around the commas are kept.
        if (value.resourceId != 0 && "array".equals(getResources().getResourceTypeName(value.resourceId))) {
            return getResources().getTextArray(value.resourceId);
        }
        CharSequence text = ta.getText(index);
        return text != null ? text.toString().split(",") : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public void initName(String leftName, String rightName) {
        mTabs[0].setText(leftName);
        mTabs[1].setText(rightName);
    }

    /**
     * armView: the tabs take the colours of the camera's (arming) pages, green on white.
     */
    public void setArmView(boolean armView) {
        mArmView = armView;
        setTabSelectedView(mSelectedPosition);
    }

    public void setSelectedPosition(int position) {
        setTabSelectedView(position);
        if (mListener != null) {
            mListener.onTabSelected(position);
        }
    }

    public void setTabSelectedView(int position) {
        mSelectedPosition = position;
        // The colours are looked up on every call, so switching armView only needs a repaint and
        // no stored colours.
        int selectedColor = getResources().getColor(mArmView ? R.color.green : R.color.white);
        int normalColor = getResources().getColor(mArmView ? R.color.gray : R.color.gray_white);
        for (int i = 0; i < mTabs.length; i++) {
            boolean selected = i == position;
            mTabs[i].setSelected(selected);
            mTabs[i].setTextColor(selected ? selectedColor : normalColor);
            Drawable bg = selected ? mSelectedBg : mNormalBg;
            if (bg != null) {
                // Each tab gets its own copy made from the constant state, so the two tabs do not
                // share one Drawable's state and bounds; without a constant state the same object
                // is used.
                mTabs[i].setBackgroundDrawable(bg.getConstantState() != null ? bg.getConstantState().newDrawable() : bg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Tapping the tab already chosen does nothing, so the listener hears only real changes.
        if (position != mSelectedPosition) {
            setSelectedPosition(position);
        }
    }
}
