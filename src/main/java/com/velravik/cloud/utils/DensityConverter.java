package com.velravik.cloud.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public class DensityConverter {

	/**
	 * dp to pixels, rounded: 48 dp at density 2 gives 96.
	 */
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Screen size in pixels, x the width and y the height.
	 */
	public static Point getDisplayWidthAndHeight(Activity activity) {
		Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(point);
		return point;
	}
}
