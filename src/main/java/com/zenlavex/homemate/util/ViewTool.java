package com.zenlavex.homemate.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewTool {

    /**
     * Enables or disables a button and, for a group, every view inside it, so its icon and text
     * show the disabled state too.
     */
    public static void setButtonEnable(View view, boolean enable) {
        if (view == null) {
            return;
        }
        view.setEnabled(enable);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setButtonEnable(group.getChildAt(i), enable);
            }
        }
    }
}
