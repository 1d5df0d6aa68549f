package com.zenlavex.searchgateway.udp.socket;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenlavex.searchgateway.bo.GatewayInfo;
import com.zenlavex.searchgateway.core.HCmdManage;
import com.zenlavex.searchgateway.udp.UdpSearchGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GatewaySearchPacketTest {
    private Application app;
    private NioReceiveThread receiver;
    private final List<List<GatewayInfo>> results = new ArrayList<List<GatewayInfo>>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The receiver is built but started only in receiverStoppedBeforeItRunsEnds. The other
        // tests call progressMessage on it directly.
        receiver = new NioReceiveThread(app, null);
    }

    @After
    public void tearDown() {
        // tearDown stops the receiver whether or not it ran, and clears both properties so a later
        // test doesn't inherit the search target.
        receiver.stopReceive();
        System.clearProperty("homemate.search.host");
        System.clearProperty("homemate.search.port");
    }

    /** A UDP search to 127.0.0.1:9, where nothing answers. With again, the first result starts one more. */
    private UdpSearchGateway search(final boolean again) {
        System.setProperty("homemate.search.host", "127.0.0.1");
        System.setProperty("homemate.search.port", "9");
        final UdpSearchGateway gateway = new UdpSearchGateway(app);
        gateway.search(new UdpSearchGateway.OnUdpSearchGatewayListener() {
            public void onUdpSearch(GatewayInfo g) {
            }

            public void onUdpSearchGatewayResult(List<GatewayInfo> gatewayInfos) {
                results.add(gatewayInfos);
                // Only the first result restarts the search, so a search with again set ends with
                // two results and no more.
                if (again && results.size() == 1) {
                    // The search is restarted with the same listener, so its result also lands in
                    // results.
                    gateway.search(this);
                }
            }
        });
        return gateway;
    }

    private void runRounds(int wanted) throws InterruptedException {
        // There are at most 20 rounds, about 2 seconds of real time and 26 seconds of looper time.
        // The loop stops early once wanted results exist.
        for (int i = 0; i < 20 && results.size() < wanted; i++) {
            // The real sleep gives background threads time to run. idleFor moves Robolectric's
            // clock so delayed main-thread posts fire.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        }
    }

    @Test
    public void searchDeliversNoResultAfterStop() throws Exception {
        // The search is stopped at once. No result arrives, so runRounds(1) uses all 20 rounds
        // before the count is checked.
        search(false).stop();
        runRounds(1);
        assertEquals(0, results.size());
    }

    @Test
    public void searchStartedFromTheResultDeliversItsOwnResult() throws Exception {
        UdpSearchGateway gateway = search(true);
        runRounds(2);
        gateway.stop();
        // Exactly two results are expected: the first, and the one from the search restarted
        // inside it.
        assertEquals(2, results.size());
    }

    @Test
    public void receiverStoppedBeforeItRunsEnds() throws Exception {
        // stopReceive is called before start, and the thread must still end within the 2-second
        // join.
        receiver.stopReceive();
        receiver.start();
        receiver.join(2000);
        assertFalse(receiver.isAlive());
    }

    @Test
    public void queryPacketIsFramedAndParsesBackToTheGateway() throws Exception {
        byte[] packet = HCmdManage.queryGatewayCmd(app, "gw0001", 77);

        // These checks cover the frame: "hd" first, then bytes 2 and 3 as a big-endian length
        // equal to the whole packet length, then "pk", and 32 spaces from offset 10. For example,
        // bytes 0x00 and 0x5A give 90.
        assertEquals("hd", new String(packet, 0, 2, "US-ASCII"));
        assertEquals(packet.length, ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF));
        assertEquals("pk", new String(packet, 4, 2, "US-ASCII"));
        assertEquals("                                ", new String(packet, 10, 32, "US-ASCII"));

        receiver.progressMessage(packet, "127.0.0.1", 10000);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        // A good packet produces exactly one broadcast, carrying the GatewayInfo as the
        // serializable extra "gatewayInfo".
        assertEquals(UdpSearchGateway.UDP_SEARCH_ACTION, sent.get(0).getAction());
        GatewayInfo info = (GatewayInfo) sent.get(0).getSerializableExtra("gatewayInfo");
        assertEquals("gw0001", info.uid);
        assertEquals("127.0.0.1", info.ip);
    }

    @Test
    public void packetWithWrongCrcIsDropped() throws Exception {
        byte[] packet = HCmdManage.queryGatewayCmd(app, "gw0001", 77);
        // Flipping the lowest bit of the last byte must make the packet fail its check, so nothing
        // is broadcast.
        packet[packet.length - 1] ^= 0x01;

        receiver.progressMessage(packet, "127.0.0.1", 10000);

        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
