package com.zenlavex.homemate.view.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chart frame is laid out and drawn before any level labels are set.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartFrameViewTest {

    @Test
    public void drawsBeforeLevelTextIsSet() {
        ChartFrameView view = new ChartFrameView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 600, 600);
        view.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
    }
}
