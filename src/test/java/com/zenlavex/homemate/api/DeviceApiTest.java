package com.zenlavex.homemate.api;


import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.device.manage.PercentCurtainSetPercentActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.floor.room.select.SelectRoomActivity;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device settings through DeviceApi. */
@RunWith(RobolectricTestRunner.class)
// a phone's screen, where the living room's rows reach the door sensor
@Config(qualifiers = "w360dp-h780dp", shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class DeviceApiTest {

    private static final String UID = HomeServer.HUB_UID;
    private HomeStandIn home;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        Answers.forgetLastHome(home);
        // The home's set-up is changed through the gateway on the LAN.
        assertEquals(0, Answers.loginOnWifi(home));
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /**
     * From the main screen's home page, the door sensor's records screen and its settings
     * (the magnetic sensor's page), where it is renamed; a device is moved to another room; on the
     * curtain's settings page one of its frequently used positions is renamed and moved; a Wi-Fi
     * socket's push reminder is switched on its settings page, where it is also put in a room; the
     * door sensor is deleted on its settings page.
     */
    @Test
    public void renameMoveAndDeleteDevices() {
        MainScreen screen = new MainScreen(home);
        screen.tab(MainConstant.Tab.HOME);
        screen.tap(screen.main, "Door sensor");
        SensorStatusRecordActivity records = screen.next(SensorStatusRecordActivity.class);
        records.findViewById(R.id.right_iv).performClick();
        final BaseDeviceSettingActivity sensor = screen.next(BaseDeviceSettingActivity.class);
        assertTrue(sensor.findViewById(R.id.position).isShown());
        sensor.findViewById(R.id.deviceNameItem).performClick();
        final DeviceNameActivity rename = screen.next(DeviceNameActivity.class);
        ((EditText) rename.findViewById(R.id.etDeviceName)).setText("Front door");
        rename.onBarRightClick(null);
        screen.await("the sensor renamed", () -> rename.isFinishing());
        screen.back(sensor);
        assertNotNull(MainScreen.find(sensor.getWindow().getDecorView(), "Front door"));

        String userName = UserCache.getCurrentUserName(home.app());
        Device wallSwitch = Answers.device("Wall switch");
        String bedroom = null;
        for (Room room : new RoomDao().selAllRooms(UID)) {
            if ("Bedroom".equals(room.getRoomName())) {
                bedroom = room.getRoomId();
            }
        }
        DeviceApi.modifyDevice(userName, UID, wallSwitch.getDeviceId(), "Bed switch", wallSwitch.getDeviceType(),
                bedroom, wallSwitch.getIrDeviceId(), null, answers.listener());
        answers.success(home, "the device changed");
        Device changed = Answers.device("Bed switch");
        assertEquals(wallSwitch.getDeviceId(), changed.getDeviceId());
        assertEquals(bedroom, changed.getRoomId());

        // The curtain's settings page lists its frequently used positions; the third is renamed and moved.
        Device curtain = Answers.device("Curtain");
        BaseDeviceSettingActivity settings = Robolectric.buildActivity(BaseDeviceSettingActivity.class,
                new Intent().putExtra("device", curtain)).setup().get();
        settings.findViewById(R.id.modeThree).performClick();
        final PercentCurtainSetPercentActivity mode = Robolectric.buildActivity(PercentCurtainSetPercentActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) mode.findViewById(R.id.etModeName)).setText("Half open");
        ((SeekBar) mode.findViewById(R.id.sbPercent)).setProgress(60);
        mode.onBarRightClick(null);
        home.await("the mode saved", () -> mode.isFinishing());
        FrequentlyMode saved = new FrequentlyModeDao().selFrequentlyMode(UID, curtain.getDeviceId(), 3);
        assertEquals("Half open/60", saved.getName() + "/" + saved.getValue1());

        // Push reminder: a Wi-Fi socket, set up in AP mode and bound as the set-up ends, shows the
        // reminder switch on its settings page; a tap asks the server, the page's bar shows the
        // request until its answer, and the reminder is then off.
        home.server().wifiDeviceJoined("A0B1C2D3E4F5", "standin43");
        final AtomicInteger bound = new AtomicInteger(-1);
        new DeviceBind() {
            @Override
            public void onBindResult(String uid, int serial, int result) {
                bound.set(result);
            }
        }.bind(home.app(), "A0B1C2D3E4F5");
        home.await("the socket bound", () -> bound.get() != -1);
        Device wifiSocket = new DeviceDao().selAllDevices("A0B1C2D3E4F5").get(0);
        BaseDeviceSettingActivity socket = Robolectric.buildActivity(BaseDeviceSettingActivity.class,
                new Intent().putExtra("device", wifiSocket)).setup().get();
        View remind = socket.findViewById(R.id.remindView);
        assertTrue(remind.isShown());
        final View progress = socket.findViewById(R.id.title_page_loading_anim);
        remind.findViewById(R.id.rightCheck).performClick();
        assertTrue(progress.isShown());
        screen.await("the reminder's answer", () -> !progress.isShown());
        assertEquals(1, new MessagePushDao().selMessagePushByDeviceId(UserCache.getCurrentUserId(home.app()),
                wifiSocket.getDeviceId()).getIsPush());
        // Its Room row opens the room picker; put in the kitchen (a room of the hub's), it shows the room.
        socket.findViewById(R.id.deviceRoomItem).performClick();
        Intent pick = shadowOf(socket).getNextStartedActivityForResult().intent;
        SelectRoomActivity picker = Robolectric.buildActivity(SelectRoomActivity.class, pick).setup().get();
        screen.tap(picker, "Kitchen");
        shadowOf(socket).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.await("the socket's room shown", () -> MainScreen.find(socket.findViewById(R.id.deviceRoomItem), "1F Kitchen") != null);

        // Delete: the sensor's settings, its delete button, confirmed.
        sensor.findViewById(R.id.deleteButton).performClick();
        sensor.getFragmentManager().executePendingTransactions();
        DialogFragmentTwoButton dialog = (DialogFragmentTwoButton) sensor.getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(R.id.right_tv).performClick();
        screen.await("the sensor deleted", () -> sensor.isFinishing());
        assertNull(Answers.device("Front door"));
    }

    /** A deleted device takes with it every linkage that it sets off, not only the first. */
    @Test
    public void deletedDeviceTakesAllItsLinkages() {
        String userName = UserCache.getCurrentUserName(home.app());
        Device door = Answers.device("Door sensor");
        List<String> linkageIds = new ArrayList<String>();
        for (String name : new String[]{"Door opens", "Door opens too"}) {
            LinkageCondition condition = new LinkageCondition();
            condition.setDeviceId(door.getDeviceId());
            condition.setValue(1);
            LinkageOutput output = new LinkageOutput();
            output.setDeviceId(Answers.device("Socket").getDeviceId());
            output.setCommand("on");
            SmartSceneApi.addLinkageTask(userName, UID, name, Collections.singletonList(condition),
                    Collections.singletonList(output), (event, data) -> {
                        answers.data.set(data[0]);
                        answers.event.set(event);
                    });
            String linkageId = ((Linkage) answers.success(home, "the linkage " + name + " added")).getLinkageId();
            assertNotNull(new LinkageDao().selLinkageByLinkageId(linkageId));
            linkageIds.add(linkageId);
        }

        DeviceApi.deleteDevice(userName, UID, door.getDeviceId(), door.getExtAddr(), door.getDeviceType(), answers.listener());
        answers.success(home, "the sensor deleted");
        for (String linkageId : linkageIds) {
            assertNull(new LinkageDao().selLinkageByLinkageId(linkageId));
        }
    }
}
