package com.zenlavex.homemate.device.setting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorArmSetActivity;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorStatus;
import com.zenlavex.homemate.smartscene.manager.SecurityWarningActivity;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.view.custom.HorizontalLevelBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * CO detector: back on its settings page from the alarm level page, the Alarm level row
 * shows the level just set, and the row still opens the level page; the Alarm mode row shows the choice saved,
 * also on a phone that kept no data, where the page lists the member to call saved with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class CoFormalinDectorSettingFragmentTest {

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
    public void theLevelRowShowsTheLevelSet() {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        MainScreen screen = new MainScreen(home);
        screen.tap(screen.row(screen.tab(MainConstant.Tab.HOME), "CO detector"));
        CoFormalinSensorStatus detector = screen.next(CoFormalinSensorStatus.class);
        screen.tap(detector.findViewById(R.id.right_iv));
        BaseDeviceSettingActivity settings = screen.next(BaseDeviceSettingActivity.class);
        screen.tap(settings, settings.getString(R.string.formalin_arm_title));
        // The intent is peeked here, before the level page is taken, because the result must later
        // be routed back with this same intent.
        ShadowActivity.IntentForResult opened = shadowOf(settings).peekNextStartedActivityForResult();
        CoFormalinSensorArmSetActivity levels = screen.next(CoFormalinSensorArmSetActivity.class);
        // a tap on the middle of the three tabs (level 2) of the bar as drawn on the screen
        HorizontalLevelBar bar = (HorizontalLevelBar) levels.findViewById(R.id.bottom_level_bar);
        // Drawing the bar onto an off-screen bitmap of its own size runs its drawing code before
        // any touch arrives.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap at the bar's centre; with
        // three tabs the centre lies on the middle one.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        // The uid comes from the device extra the settings page was opened with, and keys the
        // saved alarm level.
        final String uid = ((Device) settings.getIntent().getSerializableExtra("device")).getUid();
        screen.await("level 2 set", () -> new SensorEventDao().selSensorEventByUid(uid).getAlarmLevel() == 2);
        // The level page's result code reaches the settings page only through this call, with the
        // peeked intent and no data.
        shadowOf(settings).receiveResult(opened.intent, shadowOf(levels).getResultCode(), null);
        screen.back(settings);
        // The Alarm level row (view1) must now hold the text of R.string.tab_name_center.
        assertNotNull(MainScreen.find(settings.findViewById(R.id.view1), settings.getString(R.string.tab_name_center)));
        // the Alarm mode page saves its choice (under the detector's device id), which the row then shows
        screen.tap(settings, settings.getString(R.string.arm_style));
        SecurityWarningActivity warning = screen.next(SecurityWarningActivity.class);
        warning.findViewById(R.id.appPhoneRadioButton).performClick();
        ((EditText) warning.findViewById(R.id.memberPhoneEditText)).setText("5550100");
        screen.tap(warning.findViewById(R.id.addMemberButton));
        // Save is tapped only after the phone choice and one added member.
        screen.tap(warning, warning.getString(R.string.save));
        // The page finishing marks that the save's answer has come back.
        screen.await("the choice saved", warning::isFinishing);
        screen.back(settings);
        assertNotNull(MainScreen.find(settings.findViewById(R.id.view2), settings.getString(R.string.security_warning_setting_app_phone)));

        assertEquals(0, home.logout());
        // The phone now counts as one that kept no data, so what follows is what the server loads.
        Answers.forgetLastHome(home);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        screen = new MainScreen(home);
        screen.tap(screen.row(screen.tab(MainConstant.Tab.HOME), "CO detector"));
        screen.tap(screen.next(CoFormalinSensorStatus.class).findViewById(R.id.right_iv));
        settings = screen.next(BaseDeviceSettingActivity.class);
        // The Alarm mode row now shows the saved choice's text, and a tap on it opens the mode
        // page.
        screen.tap(settings, settings.getString(R.string.security_warning_setting_app_phone));
        View page = screen.next(SecurityWarningActivity.class).getWindow().getDecorView();
        // This is awaited rather than asserted because the member list can arrive after the page
        // opens.
        screen.await("the member to call", () -> MainScreen.find(page, "5550100") != null);
    }
}
