package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;

/**
 * The row that shows an action by its name, with an arrow to open the action picker.
 */
public class ActionView extends LinearLayout {

    private TextView mActionTextView;
    private ImageView mArrowImageView;

    public ActionView(Context context) {
        super(context);
        init(context);
    }

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Right gravity pushes the name and arrow to the end of the row when the row is wider than
        // its content.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mActionTextView = new TextView(context);
        mActionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mActionTextView.setSingleLine();
        addView(mActionTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mArrowImageView = new ImageView(context);
        mArrowImageView.setImageResource(R.drawable.icon_arrow_right);
        addView(mArrowImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The colour of the action's name; showArrow shows the arrow after it.
     */
    public void setActionTextColor(int color, boolean showArrow) {
        mActionTextView.setTextColor(color);
        // GONE rather than INVISIBLE, so the name shifts right into the arrow's place.
        mArrowImageView.setVisibility(showArrow ? VISIBLE : GONE);
    }

    public void setAction(Action action) {
        // A null action clears the text.
        mActionTextView.setText(action != null ? action.getName() : null);
    }
}
