package com.zenlavex.homemate;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.util.ClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the app's main screen after a log-in through {@link HomeStandIn}, and a user's
 * taps from its tabs and rows to the screens they open. A test class that uses it runs with
 * {@code @Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})}, so that
 * the tabs are views to tap.
 */
public final class MainScreen {

    private final HomeStandIn home;
    private final Map<Activity, ActivityController<? extends Activity>> screens =
            new HashMap<Activity, ActivityController<? extends Activity>>();
    public final MainActivity main;
    private long clock = System.currentTimeMillis();

    /** Shows the main screen of the logged-in user. */
    public MainScreen(HomeStandIn home) {
        this.home = home;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        screens.put(main, controller);
    }

    /** Taps the tab (MainConstant.Tab) and returns the page it shows. */
    public View tab(int tab) {
        ClickUtil.clearTime();
        ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(tab).performClick();
        await("the tab's page", () -> main.getFragmentManager().findFragmentById(R.id.maincontent) != null);
        return main.getFragmentManager().findFragmentById(R.id.maincontent).getView();
    }

    /** Waits until the screen shows the text, then taps it (its list row, or its clickable parent). */
    public void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /**
     * Waits until the view shows the text, scrolling its list down to it, then taps it as
     * {@link #tap(Activity, String)} does.
     */
    public void tap(final View root, final String text) {
        tap(shown(root, text));
    }

    /** Waits until the view shows the text, scrolling its list down to it, and returns the list row that holds it. */
    public View row(View root, String text) {
        View row = shown(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private View shown(final View root, final String text) {
        await(text + " shown", () -> {
            RecyclerView list = find(root, RecyclerView.class);
            if (find(root, text) == null && list != null && list.canScrollVertically(1)) {
                list.scrollBy(0, Math.max(1, list.getHeight() / 2));
            }
            return find(root, text) != null;
        });
        return find(root, text);
    }

    /** Taps the view: the row of a list it is in, else the first clickable of it and its parents. */
    public void tap(View view) {
        ClickUtil.clearTime();
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                idle();
                return;
            }
            if (v.getParent() instanceof RecyclerView) {
                // a list that takes its taps as touches
                float x = v.getLeft() + v.getWidth() / 2f;
                float y = v.getTop() + v.getHeight() / 2f;
                long time = SystemClock.uptimeMillis();
                ((View) v.getParent()).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                ((View) v.getParent()).dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + view);
    }

    /** The menu that the app popped up last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the item of the list dialog that the app showed last. */
    public void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (item.equals(items[i].toString())) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Waits for the screen the app started last and shows it; it must be of the type. */
    public <T extends Activity> T next(Class<T> type) {
        await("a " + type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** The user comes back to a screen that {@link #next} showed (it is paused and resumed). */
    public void back(Activity screen) {
        screens.get(screen).pause().resume();
        idle();
    }

    /** {@link HomeStandIn#await}, with the main looper's clock following real time (the app's delays pass). */
    public void await(String what, BooleanSupplier condition) {
        home.await(what, () -> {
            idle();
            return condition.getAsBoolean();
        });
    }

    private void idle() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
        clock = now;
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

    /** The first view of the type in the view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (view == null) {
            return null;
        }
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

    /** The shown view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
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
