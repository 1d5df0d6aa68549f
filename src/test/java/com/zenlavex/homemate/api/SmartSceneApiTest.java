package com.zenlavex.homemate.api;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.device.home.EditCommonSceneActivity;
import com.zenlavex.homemate.device.manage.DeviceSetFiveKeySceneActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15 (scenes) through SmartSceneApi, called the way
 * IntelligentSceneManagerActivity calls it (user name, gateway uid).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSceneApiTest {

    private static final String UID = HomeServer.HUB_UID;
    private HomeStandIn home;
    private String userName;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        Answers.forgetLastHome(home);
        // The home's set-up is changed through the gateway on the LAN.
        assertEquals(0, Answers.loginOnWifi(home));
        userName = UserCache.getCurrentUserName(home.app());
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /**
     * Job 15: a scene is added, renamed, given an action, run (the socket goes on), chosen as a
     * room's common scene, bound to a key of the scene panel and deleted.
     */
    @Test
    public void sceneAddModifyBindRunDelete() {
        SmartSceneApi.createScene(userName, UID, "Evening", 1, answers.dataListener());
        Scene scene = (Scene) answers.success(home, "the new scene");
        assertEquals("Evening", new SceneDao().selScene(UID, scene.getSceneNo()).getSceneName());

        SmartSceneApi.modifyScene(userName, UID, scene.getSceneNo(), "Night", 2, answers.listener());
        answers.success(home, "the scene's new name");
        assertEquals("Night", new SceneDao().selScene(UID, scene.getSceneNo()).getSceneName());

        Device socket = Answers.device("Socket");
        assertEquals(1, Answers.value1(socket.getDeviceId()));
        SceneBind on = new SceneBind(UserCache.getCurrentUserId(home.app()), UID, 1, "",
                scene.getSceneNo(), socket.getDeviceId(), "on", 0, 0, 0, 0, 0, 0, System.currentTimeMillis());
        SmartSceneApi.addSceneBind(userName, UID, Collections.singletonList(on), answers.listener());
        answers.success(home, "the scene's action");

        DeviceControlApi.controlScene(UID, scene.getSceneId(), answers.listener());
        answers.success(home, "the scene run");
        home.await("the socket on", () -> Answers.value1(socket.getDeviceId()) == 0);

        // Common scenes: the scene is chosen as one of the living room's common scenes on their screen.
        Room living = null;
        for (Room room : new RoomDao().selAllRooms(UID)) {
            if ("Living room".equals(room.getRoomName())) {
                living = room;
            }
        }
        EditCommonSceneActivity common = Robolectric.buildActivity(EditCommonSceneActivity.class, new Intent()
                .putExtra("room", living).putExtra("room_common_scene_list", new ArrayList<Scene>())).setup().get();
        ListView choices = (ListView) common.findViewById(R.id.lv_common_scene);
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 2000);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (scene.getSceneNo().equals(((Scene) choices.getAdapter().getItem(i)).getSceneNo())) {
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        common.onBarRightClick(null);
        List<Scene> chosen = new RoomCommonSceneDao().selRoomCommonScene(UID, userName, living.getRoomId());
        assertEquals(1, chosen.size());
        assertEquals("Night", chosen.get(0).getSceneName());

        // Scene keys: on the scene panel's screen, key 1 is bound to the scene (cmd 28 and its report).
        DeviceSetFiveKeySceneActivity keys = Robolectric.buildActivity(DeviceSetFiveKeySceneActivity.class,
                new Intent().putExtra("device", Answers.device("Scene panel"))).setup().get();
        final TextView key1 = (TextView) keys.findViewById(R.id.panel_tv2);
        keys.findViewById(R.id.panel_v1).performClick();
        List<Scene> scenes = new SceneDao().selAllScenes(UID);
        for (int i = 0; i < scenes.size(); i++) {
            if (scenes.get(i).getSceneNo().equals(scene.getSceneNo())) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            }
        }
        home.await("the key bound", () -> "Night".equals(key1.getText().toString()));

        SmartSceneApi.deleteScene(userName, UID, scene.getSceneNo(), answers.listener());
        answers.success(home, "the scene deleted");
        assertNull(new SceneDao().selScene(UID, scene.getSceneNo()));
    }
}
