/*
 * Builds a hidden cover that holds one centred gray text. showMessage sets the text and makes the
 * cover visible; hide takes it away again. All three constructors share init, so the cover starts
 * gone however it is created.
 */
package com.zenlavex.homemate.view.custom.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * The cover laid over an empty list: a text in its middle (e.g. "no security videos").
 */
public class ErrorMaskView extends RelativeLayout {

    private TextView mMessageView;

    public ErrorMaskView(Context context) {
        super(context);
        init(context);
    }

    public ErrorMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mMessageView = new TextView(context);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setTextColor(getResources().getColor(R.color.gray));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mMessageView, lp);
        // Starts gone so that the list shows until a caller asks for the message.
        setVisibility(GONE);
    }

    /**
     * A null message leaves the text blank but still shows the cover.
     */
    void showMessage(String message) {
        mMessageView.setText(message);
        setVisibility(VISIBLE);
    }

    void hide() {
        setVisibility(GONE);
    }
}
