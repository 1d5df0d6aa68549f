package com.zenlavex.homemate.api;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.RoomCommonSceneDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.device.home.EditCommonSceneActivity;
import com.zenlavex.homemate.device.manage.DeviceSetFiveKeySceneActivity;
import com.zenlavex.homemate.model.bind.remote.RemoteBindAction;
import com.zenlavex.homemate.util.LibSceneTool;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scenes through SmartSceneApi, called the way
 * IntelligentSceneManagerActivity calls it (user name, gateway uid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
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
     * On the main screen's scene page a scene is added with an action (the socket on), run
     * from its tile (the socket goes on) and renamed; it is chosen as a room's common scene through
     * the room page's menu on the home page, bound to a key of the scene panel, and deleted on its
     * edit screen; the key, bound anew, keeps its new scene after a log-in on a new phone.
     */
    @Test
    public void sceneAddModifyBindRunDelete() {
        MainScreen screen = new MainScreen(home);
        final View page = screen.tab(MainConstant.Tab.SCENE);
        // The home has three ZigBee lamps, so its default scene shows; the bar's menu adds a scene.
        screen.await("the default scene", () -> MainScreen.find(page, "All on") != null);
        screen.tap(page.findViewById(R.id.add_iv));
        screen.tap(MainScreen.popup(), screen.main.getString(R.string.scene_add));
        final IntelligentSceneManagerActivity add = screen.next(IntelligentSceneManagerActivity.class);
        ((EditText) add.findViewById(R.id.nameEditText)).setText("Evening");
        add.findViewById(R.id.addActionButton).performClick();
        screen.choose("Socket");
        add.findViewById(R.id.addActionButton).performClick();
        screen.choose("Curtain");
        add.onBarRightClick(null);
        screen.await("the new scene", () -> add.isFinishing());
        Scene scene = null;
        for (Scene s : new SceneDao().selAllScenes(UID)) {
            if ("Evening".equals(s.getSceneName())) {
                scene = s;
            }
        }
        Device socket = Answers.device("Socket");
        List<SceneBind> binds = new SceneBindDao().selSceneBindsByScene(UID, scene.getSceneNo());
        assertEquals(socket.getDeviceId() + " on", binds.get(0).getDeviceId() + " " + binds.get(0).getCommand());

        // Run: a tap on the scene's tile turns the socket on and opens the curtain (position 100).
        screen.back(screen.main);
        String curtain = Answers.device("Curtain").getDeviceId();
        assertEquals(1, Answers.value1(socket.getDeviceId()));
        assertEquals(0, Answers.value1(curtain));
        screen.tap(page, "Evening");
        home.await("the socket on, the curtain open", () -> Answers.value1(socket.getDeviceId()) == 0 && Answers.value1(curtain) == 100);

        // Modify: the bar's menu, "Edit scenes", the tile's edit button; the new name saved.
        screen.tap(page.findViewById(R.id.add_iv));
        screen.tap(MainScreen.popup(), screen.main.getString(R.string.edit_scene));
        View tile = MainScreen.find(page, "Evening");
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        screen.tap(tile.findViewById(R.id.drag_grid_item_edit_image));
        final IntelligentSceneManagerActivity edit = screen.next(IntelligentSceneManagerActivity.class);
        ((EditText) edit.findViewById(R.id.nameEditText)).setText("Night");
        edit.onBarRightClick(null);
        screen.await("the scene's new name", () -> edit.isFinishing());
        assertEquals("Night", new SceneDao().selScene(UID, scene.getSceneNo()).getSceneName());

        // Common scenes: on the home page a long press on the room's page opens its menu, whose
        // item opens the room's common scenes; the scene is chosen there.
        screen.tab(MainConstant.Tab.HOME);
        ViewPager rooms = (ViewPager) screen.main.findViewById(R.id.devicesViewPager);
        for (int i = 0; i < rooms.getChildCount(); i++) {
            if (rooms.getChildAt(i).getLeft() == rooms.getScrollX()) {
                rooms.getChildAt(i).performLongClick();
            }
        }
        screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit common scenes");
        EditCommonSceneActivity common = screen.next(EditCommonSceneActivity.class);
        Room room = (Room) common.getIntent().getSerializableExtra("room");
        ListView choices = (ListView) common.findViewById(R.id.lv_common_scene);
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 2000);
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if (scene.getSceneNo().equals(((Scene) choices.getAdapter().getItem(i)).getSceneNo())) {
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        common.onBarRightClick(null);
        List<Scene> chosen = new RoomCommonSceneDao().selRoomCommonScene(UID, userName, room.getRoomId());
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

        final IntelligentSceneManagerActivity delete = Robolectric.buildActivity(IntelligentSceneManagerActivity.class,
                new Intent().putExtra("scene", new SceneDao().selScene(UID, scene.getSceneNo()))).setup().get();
        delete.findViewById(R.id.deleteButton).performClick();
        screen.await("the scene deleted", () -> delete.isFinishing());
        assertNull(new SceneDao().selScene(UID, scene.getSceneNo()));

        // The key, bound anew to the default scene, shows it after a log-in on a new phone: the
        // deleted scene's key bind went with it.
        keys.findViewById(R.id.panel_v1).performClick();
        scenes = new SceneDao().selAllScenes(UID);
        for (int i = 0; i < scenes.size(); i++) {
            if ("All on".equals(scenes.get(i).getSceneName())) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            }
        }
        home.await("the key bound anew", () -> "All on".equals(key1.getText().toString()));
        home.logout();
        Answers.forgetLastHome(home);
        assertEquals(0, Answers.loginOnWifi(home));
        final String panel = Answers.device("Scene panel").getDeviceId();
        home.await("the key's bind loaded", () -> new RemoteBindDao().selRemoteBind(UID, panel, 1, 0) != null);
        DeviceSetFiveKeySceneActivity again = Robolectric.buildActivity(DeviceSetFiveKeySceneActivity.class,
                new Intent().putExtra("device", Answers.device("Scene panel"))).setup().get();
        assertEquals("All on", ((TextView) again.findViewById(R.id.panel_tv2)).getText().toString());
    }

    /**
     * One save of the scene panel's keys that binds key 2 anew and changes key 1's bind: both
     * halves report their result.
     */
    @Test
    public void keyBindAddedAndKeyBindChangedTogether() {
        final String panel = Answers.device("Scene panel").getDeviceId();
        final Scene scene = new SceneDao().selAllScenes(UID).get(0);
        final int[] results = {-1, -1};
        RemoteBindAction binds = new RemoteBindAction(home.app()) {
            @Override
            public void onAddBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                results[0] = result;
            }

            @Override
            public void onModifyBind(String uid, int result, List<RemoteBind> successBindList, List<BindFail> failBindList) {
                results[1] = result;
            }
        };
        String userId = UserCache.getCurrentUserId(home.app());
        binds.binds(UID, Collections.singletonList(new RemoteBind(userId, UID, LibSceneTool.getItemId(), "", panel,
                1, 0, 0, scene.getSceneNo(), "scene control", scene.getSceneId(), 0, 0, 0, 0, System.currentTimeMillis())), null);
        home.await("key 1 bound", () -> results[0] == 0);
        results[0] = -1;
        RemoteBind key1 = new RemoteBindDao().selRemoteBind(UID, panel, 1, 0);
        binds.binds(UID, Collections.singletonList(new RemoteBind(userId, UID, LibSceneTool.getItemId(), "", panel,
                2, 0, 0, scene.getSceneNo(), "scene control", scene.getSceneId(), 0, 0, 0, 0, System.currentTimeMillis())),
                Collections.singletonList(key1));
        home.await("both halves answered", () -> results[0] == 0 && results[1] == 0);
    }

    /**
     * The main screen made anew (the phone turned) on the scene page: its add button still offers
     * to add a scene, through its menu, or at once when no scene is listed.
     */
    @Test
    public void sceneAddAfterTheMainScreenIsMadeAnew() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(android.R.id.tabs)).getChildAt(MainConstant.Tab.SCENE).performClick();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.get().getFragmentManager().findFragmentById(R.id.maincontent).getView().findViewById(R.id.add_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(menu != null ? MainScreen.find(menu.getContentView(), main.get().getString(R.string.scene_add)) != null
                : opened != null && IntelligentSceneManagerActivity.class.getName().equals(opened.getComponent().getClassName()));
    }
}
