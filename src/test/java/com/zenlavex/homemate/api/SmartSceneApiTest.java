package com.zenlavex.homemate.api;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

    /** Job 15: a scene is added, renamed, given an action, run (the socket goes on) and deleted. */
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

        SmartSceneApi.deleteScene(userName, UID, scene.getSceneNo(), answers.listener());
        answers.success(home, "the scene deleted");
        assertNull(new SceneDao().selScene(UID, scene.getSceneNo()));
    }
}
