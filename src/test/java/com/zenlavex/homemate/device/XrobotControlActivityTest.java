package com.zenlavex.homemate.device;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.device.fragment.CleaningRecordActivity;
import com.zenlavex.homemate.device.fragment.ConsumablesResetActivity;
import com.zenlavex.homemate.device.fragment.FaultDetectionActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.timing.XrobotTimingCreateActivity;
import com.zenlavex.homemate.device.timing.XrobotTimingListActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.util.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robot cleaner: on the control page, releasing the recharge key sends the control to the
 * robot (cmd 189), and the robot's work-pattern report (cmd 188) shows it going back to its dock;
 * its saved reports (templateData) show the battery, a consumable and the cleaning records; a
 * cleaning timer is added and listed from the robot's reports, and deleted; a consumable is reset; the fault
 * check reports no faults; the settings' reminder switch turns the robot's push reminder off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class XrobotControlActivityTest {

    private HomeStandIn home;

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void rechargeKeySendsTheRobotHome() {
        org.junit.Assert.assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        // the robot's row on the main screen opens its control page
        Intent withRobot = MainScreen.tapDevice(home, "Robot cleaner", XrobotControlActivity.class);
        Device robot = (Device) withRobot.getSerializableExtra("device");
        // Consumables: the filter's life is loaded (templateData 3) and reset to 100 %.
        ConsumablesResetActivity reset = Robolectric.buildActivity(ConsumablesResetActivity.class, new Intent(withRobot)
                .putExtra(ConsumablesResetActivity.CONSUMABLES_TYPE, ConsumablesResetActivity.FILTER_TYPE)).setup().get();
        final TextView remaining = (TextView) reset.findViewById(R.id.remainingTextView);
        home.await("the filter's life", () -> "40%".equals(remaining.getText().toString()));
        reset.findViewById(R.id.resetButton).performClick();
        reset.getFragmentManager().executePendingTransactions();
        ((DialogFragment) reset.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.right_tv)
                .performClick();
        home.await("the filter reset", () -> "100%".equals(remaining.getText().toString()));

        final XrobotControlActivity page = Robolectric.buildActivity(XrobotControlActivity.class,
                new Intent().putExtra("device", robot)).setup().get();
        final TextView workStatus = (TextView) page.findViewById(R.id.workStatusTextView);
        final String recharging = page.getString(R.string.xrobot_device_status_recharging);
        org.junit.Assert.assertNotEquals(recharging, workStatus.getText().toString());

        page.findViewById(R.id.controlButtonCharge).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        home.await("the robot's report", () -> recharging.equals(workStatus.getText().toString()));

        // The page loads the robot's saved reports (templateData 3 and 2): its battery.
        final TextView battery = (TextView) page.findViewById(R.id.realtimePowerTextView);
        home.await("the battery", () -> "80".equals(battery.getText().toString()));

        // Timing: a cleaning timer is added, and the timer list (the robot's reports) shows it.
        final XrobotTimingCreateActivity add = Robolectric.buildActivity(XrobotTimingCreateActivity.class,
                withRobot).setup().get();
        ClickUtil.clearTime();
        add.onBarRightClick(null);
        home.await("the new timer", () -> add.isFinishing());
        XrobotTimingListActivity list = Robolectric.buildActivity(XrobotTimingListActivity.class, withRobot).setup().get();
        final ListView timers = (ListView) list.findViewById(R.id.lvTiming);
        home.await("the timer list", () -> timers.getAdapter() != null && timers.getAdapter().getCount() == 1);
        // the user opens the listed timer and deletes it: it goes to the robot, which drops it
        timers.performItemClick(timers.getAdapter().getView(0, null, timers), 0, 0);
        final XrobotTimingCreateActivity edit = Robolectric.buildActivity(XrobotTimingCreateActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.tvDelete).performClick();
        home.await("the timer deleted", edit::isFinishing);

        // Cleaning records: the robot's two saved records.
        final ListView cleanings = (ListView) Robolectric.buildActivity(CleaningRecordActivity.class, withRobot)
                .setup().get().findViewById(R.id.cleaningRecordListView);
        home.await("the cleaning records", () -> cleanings.getAdapter().getCount() == 2);

        // Faults: the check asks the robot (query 4), whose fault report shows none.
        FaultDetectionActivity faults = Robolectric.buildActivity(FaultDetectionActivity.class, withRobot).setup().get();
        final TextView faultText = (TextView) faults.findViewById(R.id.emptyTextView);
        final String none = faults.getString(R.string.xrobot_fault_detection_tip2);
        org.junit.Assert.assertNotEquals(none, faultText.getText().toString());
        faults.findViewById(R.id.checkRelativeLayout).performClick();
        home.await("the fault report", () -> none.equals(faultText.getText().toString()));

        // Settings, from the robot's row on the main screen: the reminder switch asks the server
        // (cmd 87), whose answer turns the robot's reminder off in the app's message-push record.
        XrobotControlActivity control = Robolectric.buildActivity(XrobotControlActivity.class, withRobot).setup().get();
        control.onBarRightClick(null);
        BaseDeviceSettingActivity settings = Robolectric.buildActivity(BaseDeviceSettingActivity.class,
                shadowOf(control).getNextStartedActivityForResult().intent).setup().get();
        settings.findViewById(R.id.remindView).findViewById(R.id.rightCheck).performClick();
        final String robotId = robot.getDeviceId();
        home.await("the reminder off", () -> {
            MessagePush push = new MessagePushDao().selMessagePushByDeviceId(UserCache.getCurrentUserId(home.app()), robotId);
            return push != null && push.getIsPush() == 1;
        });
    }
}
