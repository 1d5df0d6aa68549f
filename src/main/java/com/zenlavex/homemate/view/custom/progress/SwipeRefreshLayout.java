/*
 * Adds nothing to the support library's SwipeRefreshLayout; both constructors pass straight to it,
 * so the class can be built from code or from XML.
 */
package com.zenlavex.homemate.view.custom.progress;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-down spinner over the cloud video list.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
