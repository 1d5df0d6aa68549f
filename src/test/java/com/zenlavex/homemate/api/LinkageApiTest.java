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
 * Job 16 (linkages) through SmartSceneApi, called the way
 * IntelligentSceneManagerActivity calls it (user name, gateway uid).
 */
@RunWith(RobolectricTestRunner.class)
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

    /** Job 16: a linkage (door sensor opens, socket on) is added, paused and deleted. */
    @Test
    public void linkageAddActivateModifyDelete() {
        LinkageCondition condition = new LinkageCondition();
        condition.setUid(UID);
        condition.setDeviceId(Answers.device("Door sensor").getDeviceId());
        condition.setValue(1);
        LinkageOutput output = new LinkageOutput();
        output.setUid(UID);
        output.setDeviceId(Answers.device("Socket").getDeviceId());
        output.setCommand("on");
        output.setLinkageOutputId("");
        output.setLinkageId("");
        SmartSceneApi.addLinkageTask(userName, UID, "Door opens", Collections.singletonList(condition),
                Collections.singletonList(output), (e, data) -> {
                    answers.data.set(data);
                    answers.event.set(e);
                });
        Object[] added = (Object[]) answers.success(home, "the new linkage");
        Linkage linkage = (Linkage) added[0];
        assertEquals("Door opens", linkage.getLinkageName());
        assertNotNull(find(linkage.getLinkageId()));

        SmartSceneApi.activateLinkageTask(userName, UID, linkage.getLinkageId(), 1, answers.listener());
        answers.success(home, "the linkage paused");
        assertEquals(1, find(linkage.getLinkageId()).getIsPause());

        SmartSceneApi.deleteLinkageTask(userName, UID, linkage.getLinkageId(), answers.listener());
        answers.success(home, "the linkage deleted");
        assertNull(find(linkage.getLinkageId()));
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
