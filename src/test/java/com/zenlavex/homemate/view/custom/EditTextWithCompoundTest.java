/*
 * Places an EditTextWithCompound in an Activity, focuses it, sets kept text and idles the main
 * looper. It then delivers one ACTION_UP at the right edge, where the clear button is touched, and
 * expects an empty field and exactly one call to the listener.
 */
package com.zenlavex.homemate.view.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The clear button on a kept (intact) text empties the field and tells the OnIntactClearListener.
 */
@RunWith(RobolectricTestRunner.class)
public class EditTextWithCompoundTest {

    /**
     * Counts listener calls, so a second call for one touch would fail the assertion.
     */
    private int cleared;

    @Test
    public void clearButtonOnKeptTextTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditTextWithCompound edit = new EditTextWithCompound(activity);
        activity.setContentView(edit);
        edit.setOnIntactClearListener(new EditTextWithCompound.OnIntactClearListener() {
            @Override
            public void onIntactClear() {
                cleared++;
            }
        });
        edit.requestFocus();
        edit.setIntactText("secret");
        ShadowLooper.idleMainLooper();

        long now = SystemClock.uptimeMillis();
        // x is width - 1, the rightmost pixel column, and y is 1; down and event times are both
        // now, and meta state is 0.
        edit.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, edit.getWidth() - 1, 1, 0));
        assertEquals("", edit.getText().toString());
        assertEquals(1, cleared);
    }
}
