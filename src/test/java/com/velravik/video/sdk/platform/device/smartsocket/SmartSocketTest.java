/*
 * Checks that a smart socket's outlet states, timers and names, once set through one SmartSocket
 * object, are seen by another object obtained afterwards. The helper activated() lists the socket
 * under the hub and runs activate() until it succeeds, after which the socket items and time tasks
 * are available. Because the reading side is a separately listed and activated object, the values
 * asserted have come back from the platform and are not just what the writing object kept.
 */
package com.velravik.video.sdk.platform.device.smartsocket;

import static com.velravik.video.sdk.platform.device.DeviceStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velravik.video.sdk.platform.device.DeviceStandIn;
import com.velravik.video.sdk.platform.device.RecordingHandler;
import com.velravik.video.sdk.platform.device.TimeTask.Week;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SmartSocketTest {

    private final DeviceStandIn platform = new DeviceStandIn();

    @Before
    public void setUp() throws Exception {
        platform.start();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void stateAndTimerOfASocketAreReadBackThroughItsHub() throws Exception {
        SmartSocket socket = activated();
        // Index 1 is the second outlet. The timer must later carry that outlet's socket number,
        // which is compared through getSocketNumber rather than assumed from the list index.
        SmartSocket.SocketItem second = socket.getSocketItems().get(1);
        RecordingHandler on = new RecordingHandler();
        assertTrue(socket.contrlScoketItemOnOff(2, second, true, on));
        waitFor(on::answered);
        RecordingHandler timer = new RecordingHandler();
        // Adds a timer for the second outlet at time 542 on Tuesday only. The read-back checks
        // that the task is open and on, and does not check the middle flag.
        socket.addScoketTimeTask(3, second, 542, Collections.singletonList(Week.TUESDAY), true, false, true, timer);
        waitFor(timer::answered);
        assertTrue(timer.succeeded);

        SmartSocket again = activated();
        // The first outlet was never switched, so it must still read off after a fresh activation,
        // while the second reads on.
        assertFalse(again.getSocketItems().get(0).isOn());
        assertTrue(again.getSocketItems().get(1).isOn());
        TimeTask task = again.getTimeTasks().get(0);
        assertEquals(542, task.time);
        assertEquals(Collections.singletonList(Week.TUESDAY), task.week);
        assertTrue(task.isTaskOpen && task.isOn);
        assertEquals(second.getSocketNumber(), task.socketItemNo);
    }

    @Test
    public void namesSetElsewhereAreReadBackPublicAndPrivate() throws Exception {
        SmartSocket reader = activated();
        // These are two objects for the same socket. The writer sets the names, and the reader
        // only sees them through getSocketItemNames.
        SmartSocket writer = activated();
        RecordingHandler set = new RecordingHandler();
        // true sets the public name and false the private one, matching getSocketName and
        // getPrivateSocketName on the reading side.
        writer.updateSocketItemName(2, writer.getSocketItems().get(0), "Kettle", true, set);
        waitFor(set::answered);
        RecordingHandler setPrivate = new RecordingHandler();
        writer.updateSocketItemName(3, writer.getSocketItems().get(1), "Lamp", false, setPrivate);
        waitFor(setPrivate::answered);

        RecordingHandler read = new RecordingHandler();
        // Reading with true fills each item's public name and reading with false fills its private
        // name, both on the reader's own items.
        reader.getSocketItemNames(4, true, read);
        waitFor(read::answered);
        RecordingHandler readPrivate = new RecordingHandler();
        reader.getSocketItemNames(5, false, readPrivate);
        waitFor(readPrivate::answered);
        assertEquals("Kettle", reader.getSocketItems().get(0).getSocketName());
        assertEquals("Lamp", reader.getSocketItems().get(1).getPrivateSocketName());
    }

    @Test
    public void privateRenameSetsThePrivateNameOnly() throws Exception {
        SmartSocket socket = activated();
        SmartSocket.SocketItem item = socket.getSocketItems().get(1);
        String publicName = item.getSocketName();
        RecordingHandler set = new RecordingHandler();

        socket.updateSocketItemName(2, item, "Desk", false, set);
        waitFor(set::answered);

        assertTrue(set.succeeded);
        assertEquals("Desk", item.getPrivateSocketName());
        // A private rename must leave the public name exactly as it was loaded by activate.
        assertEquals(publicName, item.getSocketName());
    }

    @Test
    public void privateRenameKeepsTheOtherItemsPrivateNames() throws Exception {
        SmartSocket socket = activated();
        RecordingHandler first = new RecordingHandler();
        socket.updateSocketItemName(2, socket.getSocketItems().get(0), "Desk", false, first);
        waitFor(first::answered);
        RecordingHandler second = new RecordingHandler();
        socket.updateSocketItemName(3, socket.getSocketItems().get(1), "Lamp", false, second);
        waitFor(second::answered);

        // A fresh object reads both private names. This shows that the rename of the second item
        // was stored alongside the first and did not replace it.
        SmartSocket reader = activated();
        RecordingHandler read = new RecordingHandler();
        reader.getSocketItemNames(4, false, read);
        waitFor(read::answered);
        assertEquals("Desk", reader.getSocketItems().get(0).getPrivateSocketName());
        assertEquals("Lamp", reader.getSocketItems().get(1).getPrivateSocketName());
    }

    /**
     * Lists the socket again and activates it, asserting that the load succeeded before the object
     * is handed to the test.
     */
    private SmartSocket activated() throws Exception {
        SmartSocket socket = (SmartSocket) platform.subDevice("STANDINSOCKET001");
        RecordingHandler loaded = new RecordingHandler();
        socket.activate(loaded);
        waitFor(loaded::answered);
        assertTrue(loaded.succeeded);
        return socket;
    }
}
