/*
 * Names TosGallery under the wheel name the pickers use; each constructor only passes its
 * arguments on, so all behaviour comes from TosGallery.
 */
package com.zenlavex.homemate.view.custom.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel the pickers use; see TosGallery.
 */
public class WheelView extends TosGallery {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
