package com.zenlavex.searchgateway.mdns.phone;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenlavex.searchgateway.bo.GatewayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MDNSPhoneTest {

    /** A response with one TXT record "uid=gw0002", "model=hub1" owned by the gateway's service. */
    private static byte[] txtResponse() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0, 0, (byte) 0x84, 0, 0, 0, 0, 1, 0, 0, 0, 0});
        // The owner name is written as labels, each one preceded by its length byte. For example,
        // "_tcp" is written as 4 followed by its four characters.
        for (String label : new String[]{"zenlavex-gw0002", "_smarthome", "_tcp", "local"}) {
            out.write(label.length());
            out.write(label.getBytes("US-ASCII"));
        }
        out.write(new byte[]{0, 0, 16, 0, 1, 0, 0, 0, 120});
        byte[] a = "uid=gw0002".getBytes("US-ASCII");
        byte[] b = "model=hub1".getBytes("US-ASCII");
        // The record data length covers both strings plus one length byte each: 10 + 10 + 2 = 22.
        out.write(new byte[]{0, (byte) (a.length + b.length + 2)});
        // Each TXT string is preceded by its own length byte.
        out.write(a.length);
        out.write(a);
        out.write(b.length);
        out.write(b);
        return out.toByteArray();
    }

    @Test
    public void txtRecordOfAnswerBecomesFoundGateway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MDNSPhone phone = new MDNSPhone(context);
        final List<GatewayInfo> found = new ArrayList<GatewayInfo>();
        phone.setOnPhoneMDNSListener(new MDNSPhone.OnPhoneMDNSListener() {
            @Override
            public void onFound(GatewayInfo gatewayInfo) {
                found.add(gatewayInfo);
            }

            @Override
            public void onMDNSFinish(List<GatewayInfo> gatewayInfos) {
            }
        });
        byte[] response = txtResponse();

        // The address and port given here stand in for the sender of the datagram.
        for (Packet packet : NetThread.parse(response, response.length, InetAddress.getByName("127.0.0.1"), 5353)) {
            phone.ipc.addPacket(packet);
        }
        // The listener is expected to run on the main looper, so the queued work has to be run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, found.size());
        assertEquals("gw0002", found.get(0).uid);
        assertEquals("hub1", found.get(0).model);
        // The IP comes from the address passed to parse, not from the record.
        assertEquals("127.0.0.1", found.get(0).ip);
    }
}
