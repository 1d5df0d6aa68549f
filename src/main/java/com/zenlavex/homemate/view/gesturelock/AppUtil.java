package com.zenlavex.homemate.view.gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen facts for the gesture pad and the scene grid.
 */
public class AppUtil {

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenDispaly(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * A tablet: a large or larger screen.
     */
    public static boolean isPad(Activity activity) {
        int layout = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
