package com.zenlavex.homemate.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The first step of the AP set-up: the phone asks a device in AP mode which device it is, over
 * the framed, encrypted TCP packets. A device stand-in on the loopback answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApGetDeviceTest {

    private ServerSocket server;

    @After
    public void tearDown() throws Exception {
        ApTcpClient.getInstance().close();
        if (server != null) {
            server.close();
        }
    }

    /**
     * Reads one packet: the length is in bytes 2 and 3, the encrypted JSON after the 42-byte head.
     */
    private static JSONObject readRequest(DataInputStream in) throws Exception {
        byte[] head = new byte[ApTcpClient.HEAD_LENGTH];
        in.readFully(head);
        int length = ApUtil.bytesToInt(head, 2);
        byte[] body = new byte[length - ApTcpClient.HEAD_LENGTH];
        in.readFully(body);
        assertEquals(ApUtil.getCrc32(body), ApUtil.bytesToHexString(Arrays.copyOfRange(head, 6, 10)));
        return new JSONObject(new String(ApUtil.decrypt(body, ApConstant.AP_KEY)));
    }

    @Test
    public void getDevice_asksTheDeviceAndReportsItsModelAndMac() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ApConstant.AP_PORT = server.getLocalPort();
        final AtomicReference<String> askedCmd = new AtomicReference<>();
        Thread device = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    JSONObject request = readRequest(new DataInputStream(socket.getInputStream()));
                    askedCmd.set(request.getString("cmd"));
                    String answer = "{\"cmd\":\"getDevice\",\"serial\":" + request.getInt("serial")
                            + ",\"modelId\":\"740ea51b9b014df68850f61843f8818b\",\"mac\":\"A0B1C2D3E4F5\"}";
                    OutputStream out = socket.getOutputStream();
                    out.write(ApTcpClient.getSendMessage(answer, ApConstant.PACKET_TYPE, ApConstant.AP_KEY));
                    out.flush();
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        device.start();

        final AtomicReference<EntityDevice> found = new AtomicReference<>();
        final AtomicReference<String> failure = new AtomicReference<>();
        ApGetDevice apGetDevice = new ApGetDevice() {
            @Override
            protected void onGetDevice(EntityDevice entityDevice) {
                found.set(entityDevice);
            }

            @Override
            public void onSendFail() {
                failure.set("send");
            }

            @Override
            public void onConnectFail() {
                failure.set("connect");
            }

            @Override
            public void onTimeout() {
                failure.set("timeout");
            }
        };
        apGetDevice.getDevice("127.0.0.1");

        long end = System.currentTimeMillis() + 10000;
        while (found.get() == null && failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        apGetDevice.cancel();

        assertEquals(null, failure.get());
        assertEquals(ApConstant.CMD_GET_DEVICE, askedCmd.get());
        EntityDevice entityDevice = found.get();
        assertNotNull(entityDevice);
        assertEquals("740ea51b9b014df68850f61843f8818b", entityDevice.getModelId());
        assertEquals("A0B1C2D3E4F5", entityDevice.getMac());
    }

    @Test
    public void getDevice_withNoDeviceListening_reportsConnectFail() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ApConstant.AP_PORT = closed.getLocalPort();
        closed.close();
        final AtomicReference<String> failure = new AtomicReference<>();
        ApGetDevice apGetDevice = new ApGetDevice() {
            @Override
            protected void onGetDevice(EntityDevice entityDevice) {
                failure.set("found");
            }

            @Override
            public void onSendFail() {
                failure.set("send");
            }

            @Override
            public void onConnectFail() {
                failure.set("connect");
            }

            @Override
            public void onTimeout() {
                failure.set("timeout");
            }
        };
        apGetDevice.getDevice("127.0.0.1");
        long end = System.currentTimeMillis() + 10000;
        while (failure.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        apGetDevice.cancel();
        assertTrue("connect".equals(failure.get()));
    }
}
