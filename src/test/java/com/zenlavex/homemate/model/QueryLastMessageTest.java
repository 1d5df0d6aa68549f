/*
 * Logs in, switches the socket on through DeviceControlApi, then queries the last messages and
 * opens MessageActivity. The query's event is read from answers.event, which the listener fills.
 * The test waits with home.await until the event is set, then expects exactly one message, for the
 * socket. For the screen, it waits until the list's adapter holds an item and compares that item's
 * text.
 */
package com.zenlavex.homemate.model;

import android.widget.ListView;

import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.message.MessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.homeserver.HomeServer;

import static org.junit.Assert.assertEquals;

/**
 * Messages: after a device is switched on, the newest message of each device names it,
 * and the messages screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class QueryLastMessageTest {

    private HomeStandIn home;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        home = HomeStandIn.start();
        Answers.forgetLastHome(home);
        assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void lastMessageNamesTheDeviceSwitchedOn() {
        String socket = Answers.device("Socket").getDeviceId();
        DeviceControlApi.deviceOpen(HomeServer.HUB_UID, socket, 0, answers.listener());
        // The query is made only after the switch-on has answered, so its message is there to be
        // found.
        answers.success(home, "the socket on");

        QueryLastMessage query = new QueryLastMessage(home.app());
        query.setEventDataListener(answers.listener());
        query.queryLastMessage(0);
        home.await("the last messages", () -> answers.event.get() != null);
        // The listener keeps the event as its base type; the cast gives access to the message
        // list.
        QueryLastMessageEvent event = (QueryLastMessageEvent) answers.event.get();
        assertEquals(0, event.getResult());
        List<Message> messages = event.getMessageList();
        assertEquals(1, messages.size());
        assertEquals(socket, messages.get(0).getDeviceId());
        assertEquals("Socket: on", messages.get(0).getText());

        // The messages screen fetches the user's messages (messageCommon) and lists this one.
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.messageListView);
        // The list fills only after the activity's fetch comes back, so the test waits instead of
        // reading the adapter at once.
        home.await("the messages", () -> list.getAdapter().getCount() > 0);
        assertEquals("Socket: on", ((MessageCommon) list.getAdapter().getItem(0)).getText());
    }
}
