package com.zenlavex.homemate.device.magiccube.fastcontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.magiccube.MagicCubeActivity;
import com.zenlavex.homemate.device.magiccube.RemoteControlActivity;
import com.zenlavex.homemate.device.magiccube.irlearn.RemoteLearnActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.util.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * IR remotes: on the main screen's page of the living room, the magic cube's air
 * conditioner has the quick-control arrow; its power key sends the AC's state as an IR code
 * ("ir control"), and the stand-in takes the state from the code: the AC is on at the temperature
 * shown. The ZigBee TV behind the IR repeater has a learning row in its settings, opened from its
 * remote page; a key learned there as "on" (cmd 25, then the code reported, cmd 43) is listed, and
 * tapping it sends that code, the TV remote's power key: the TV goes on, and off at the next tap;
 * back on the TV's remote page, the key shows too, and sends it. A TV remote added to the magic cube
 * names its keys as the IR library does. A log-in on a new phone loads the learned key again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class MagicCubeAcFastControlFragmentTest {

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
    public void quickControlTurnsTheAcOnAndALearnedKeyTheTv() throws Exception {
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        // The living room's page of the main screen.
        final MainScreen screen = new MainScreen(home);
        View page = screen.tab(MainConstant.Tab.HOME);
        View acRow = screen.row(page, "Air conditioner");
        final Device ac = (Device) acRow.getTag(R.id.device);
        final DeviceStatusDao statuses = new DeviceStatusDao();
        assertEquals(1, statuses.selDeviceStatus(ac.getUid(), ac.getDeviceId()).getValue1());
        screen.tap(acRow.findViewById(R.id.arrowImageView));
        screen.await("the quick control", () -> screen.main.getFragmentManager().findFragmentByTag("") instanceof MagicCubeAcFastControlFragment);
        Dialog quick = ((DialogFragment) screen.main.getFragmentManager().findFragmentByTag("")).getDialog();
        ClickUtil.clearTime();
        quick.findViewById(R.id.ll_air_conditioner_power).performClick();
        home.await("the AC on", () -> statuses.selDeviceStatus(ac.getUid(), ac.getDeviceId()).getValue1() == 0);
        String shown = ((TextView) quick.findViewById(R.id.tv_temp)).getText().toString();
        assertEquals(shown, statuses.selDeviceStatus(ac.getUid(), ac.getDeviceId()).getValue2() + "°");

        // The TV's own remote page, from its row, and its settings: the learning row opens the learning page.
        final Device tv = (Device) screen.row(page, "TV").getTag(R.id.device);
        screen.tap(page, "TV");
        RemoteControlActivity tvRemote = screen.next(RemoteControlActivity.class);
        View settingsIcon = tvRemote.findViewById(R.id.right_iv);
        assertEquals(View.VISIBLE, settingsIcon.getVisibility());
        screen.tap(settingsIcon);
        BaseDeviceSettingActivity settings = screen.next(BaseDeviceSettingActivity.class);
        settings.findViewById(R.id.irLearn).performClick();
        Intent learn = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RemoteLearnActivity.class.getName(), learn.getComponent().getClassName());
        RemoteLearnActivity learnPage = Robolectric.buildActivity(RemoteLearnActivity.class, learn).setup().get();
        learnPage.findViewById(R.id.btnLearnKey).performClick();
        learnPage.getFragmentManager().executePendingTransactions();
        Dialog askName = ((DialogFragment) learnPage.getFragmentManager().findFragmentByTag("")).getDialog();
        findEditText(askName.getWindow().getDecorView()).setText("on");
        askName.findViewById(R.id.right_tv).performClick();
        final ListView keys = (ListView) learnPage.findViewById(R.id.lvLearnedKeys);
        home.await("the learned key", () -> keys.getCount() == 1);
        ClickUtil.clearTime();
        keys.performItemClick(null, 0, 0);
        home.await("the TV on", () -> statuses.selDeviceStatus(tv.getUid(), tv.getDeviceId()).getValue1() == 0);
        ClickUtil.clearTime();
        keys.performItemClick(null, 0, 0);
        home.await("the TV off again", () -> statuses.selDeviceStatus(tv.getUid(), tv.getDeviceId()).getValue1() == 1);

        // Back on the TV's remote page: the learned key.
        screen.back(tvRemote);
        screen.tap(tvRemote, "on");
        home.await("the TV on from its remote", () -> statuses.selDeviceStatus(tv.getUid(), tv.getDeviceId()).getValue1() == 0);

        // A TV remote added to the magic cube (the country was picked before): its keys' names.
        AlloneCache.setCountryCode("CN");
        screen.tap(page, "Magic cube");
        MagicCubeActivity cube = screen.next(MagicCubeActivity.class);
        screen.tap(cube.findViewById(R.id.btnAddRemote));
        screen.choose("TV");
        screen.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Sony");
        RemoteControlActivity remote = screen.next(RemoteControlActivity.class);
        for (String key : new String[]{"Power", "Volume +", "Left", "Right"}) {
            screen.await(key + " key", () -> MainScreen.find(remote.getWindow().getDecorView(), key) != null);
        }

        // On a new phone the log-in brings the TV's learned key back.
        assertEquals(0, home.logout());
        Answers.forgetLastHome(home);
        assertEquals(0, LocalDataApi.getDeviceIrs(tv.getUid(), tv.getDeviceId()).size());
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
        home.await("the TV's learned key", () -> LocalDataApi.getDeviceIrs(tv.getUid(), tv.getDeviceId()).size() == 1);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
