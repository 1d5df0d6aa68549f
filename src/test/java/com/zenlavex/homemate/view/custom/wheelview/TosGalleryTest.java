/*
 * Builds a TosGallery in a 100 by 200 pixel content area with eight rows, each 40 pixels high. It
 * idles the main looper so layout runs, selects row 5, and checks that the row's vertical centre
 * falls on 100, the middle of the 200-pixel height.
 */
package com.zenlavex.homemate.view.custom.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * setSelection, as the snap after a fling calls it, brings the row to the middle of the wheel.
 */
@RunWith(RobolectricTestRunner.class)
public class TosGalleryTest {

    @Test
    public void selectedRowSitsInTheMiddle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TosGallery wheel = new TosGallery(activity);
        wheel.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"0", "1", "2", "3", "4", "5", "6", "7"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Each row gets a fixed 100 by 40 size, so the row positions after layout can be
                // predicted.
                row.setLayoutParams(new TosGallery.LayoutParams(100, 40));
                return row;
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(100, 200));
        // setContentView's layout runs when the looper idles. A second requested layout pass is
        // then run before selecting.
        shadowOf(Looper.getMainLooper()).idle();
        wheel.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        wheel.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        // Children hold only the visible rows, so position 5 sits at child index 5 minus the first
        // visible position.
        View row = wheel.getChildAt(5 - wheel.getFirstVisiblePosition());
        // The centre is the mean of top and bottom. For example, a row from 80 to 120 gives 100.
        assertEquals(100, (row.getTop() + row.getBottom()) / 2);
    }
}
