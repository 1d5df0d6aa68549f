package com.zenlavex.homemate;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.common.main.MainActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the main screen after a log-in through {@link HomeStandIn}, as a user taps it. A
 * test class that uses it runs with
 * {@code @Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})}, so that
 * the main screen's tabs run as on a device.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * Opens the main screen, goes through its room pages (swiping through the rooms and down each
     * room's list) to the device's row and taps it; checks that the tap starts the given page and
     * returns its intent.
     */
    public static Intent tapDevice(HomeStandIn home, String deviceName, Class<? extends Activity> page) {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        final ViewPager pager = (ViewPager) main.findViewById(R.id.devicesViewPager);
        Answers.awaitInRealTime(home, "the main screen's rooms", () -> list(pager) != null && list(pager).getChildCount() > 0);
        for (int room = 0; room < pager.getAdapter().getCount(); room++) {
            pager.setCurrentItem(room, false);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = list(pager);
            while (list != null) {
                View row = find(list, deviceName);
                if (row != null) {
                    tapRow(row);
                    Intent opened = shadowOf(main).getNextStartedActivity();
                    assertNotNull("a page opened by the row of " + deviceName, opened);
                    assertEquals(page.getName(), opened.getComponent().getClassName());
                    return opened;
                }
                if (!list.canScrollVertically(1)) {
                    break;
                }
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        throw new AssertionError("no row of " + deviceName + " on the main screen");
    }

    /** The device list of the room page in view. */
    private static RecyclerView list(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return find(page, RecyclerView.class);
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView with this text, or null. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap on the list row that holds the view. */
    private static void tapRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
