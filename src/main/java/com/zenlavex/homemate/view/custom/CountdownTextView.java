package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that counts down; see MyCountdownTextView. Its listener is told when a countdown ends.
 */
public class CountdownTextView extends TextView {

    public interface OnCountdownFinishedListener {
        void onCountdownFinished();
    }

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
