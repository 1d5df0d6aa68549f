package com.zenlavex.homemate.api;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;
import com.zenlavex.homemate.start.StartApp;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Linkages from the main screen's scene page.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: the edit screen's lists share its height
@Config(qualifiers = "w360dp-h780dp", shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
public class LinkageApiTest {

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
     * On the main screen's scene page, under Automations, a linkage (the door sensor's
     * alarm turns the socket on) is added; its condition is changed to the sensor's normal state
     * on its edit screen; it is paused from its row and deleted on its edit screen.
     */
    @Test
    public void linkageAddActivateModifyDelete() {
        MainScreen screen = new MainScreen(home);
        final View page = screen.tab(MainConstant.Tab.SCENE);
        screen.tap(page.findViewById(R.id.btn_linkage));
        // No linkage yet: the bar's + opens the new linkage's screen.
        screen.await("the empty linkage list", () -> page.findViewById(R.id.empty_linkage_layout).isShown());
        screen.tap(page.findViewById(R.id.add_iv));
        final IntelligentSceneManagerActivity add = screen.next(IntelligentSceneManagerActivity.class);
        ((EditText) add.findViewById(R.id.nameEditText)).setText("Door opens");
        add.findViewById(R.id.addConditionButton).performClick();
        screen.choose("Door sensor");
        add.findViewById(R.id.addActionButton).performClick();
        screen.choose("Socket");
        add.onBarRightClick(null);
        screen.await("the new linkage", () -> add.isFinishing());
        Linkage linkage = null;
        for (Linkage l : new LinkageDao().selAllLinkages(UID)) {
            linkage = "Door opens".equals(l.getLinkageName()) ? l : linkage;
        }
        String door = Answers.device("Door sensor").getDeviceId();
        LinkageCondition condition = new LinkageConditionDao().selLinkageConditionsByLinkageId(linkage.getLinkageId()).get(0);
        assertEquals(door + "/1", condition.getDeviceId() + "/" + condition.getValue());
        LinkageOutput output = new LinkageOutputDao().selLinkageOutputs(linkage.getLinkageId()).get(0);
        assertEquals(Answers.device("Socket").getDeviceId() + " on", output.getDeviceId() + " " + output.getCommand());

        // Modify: the bar's menu, "Edit automations", the row's edit button; the condition is tapped
        // to the sensor's normal state and saved.
        screen.back(screen.main);
        screen.tap(page.findViewById(R.id.add_iv));
        screen.tap(MainScreen.popup(), screen.main.getString(R.string.edit_linkage));
        screen.tap(row(page, "Door opens").findViewById(R.id.item_edit_image_layout));
        final IntelligentSceneManagerActivity edit = screen.next(IntelligentSceneManagerActivity.class);
        screen.tap(edit, "Door sensor  " + edit.getString(R.string.action_on));
        edit.onBarRightClick(null);
        screen.await("the changed linkage", () -> edit.isFinishing());
        final String linkageId = linkage.getLinkageId();
        assertEquals(door + "/0", new LinkageConditionDao().selLinkageConditionsByLinkageId(linkageId).get(0).getDeviceId()
                + "/" + new LinkageConditionDao().selLinkageConditionsByLinkageId(linkageId).get(0).getValue());

        // Activate: the row's switch pauses it.
        screen.back(screen.main);
        screen.tap(row(page, "Door opens").findViewById(R.id.onOffButton));
        screen.await("the linkage paused", () -> find(linkageId).getIsPause() == 1);

        final IntelligentSceneManagerActivity delete = Robolectric.buildActivity(IntelligentSceneManagerActivity.class,
                new Intent().putExtra("linkage", find(linkageId))).setup().get();
        delete.findViewById(R.id.deleteButton).performClick();
        screen.await("the linkage deleted", () -> delete.isFinishing());
        assertNull(find(linkageId));
    }

    /** The list row that shows the text. */
    private static View row(View page, String text) {
        View row = MainScreen.find(page, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Linkage find(String linkageId) {
        for (Linkage linkage : new LinkageDao().selAllLinkages(UID)) {
            if (linkage.getLinkageId().equals(linkageId)) {
                return linkage;
            }
        }
        return null;
    }
}
