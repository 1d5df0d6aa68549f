package com.velravik.video.sdk.platform.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.platform.entity.Session;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera platform for the device tests: a loopback HTTP server that velravik.platform.url
 * points the SDK at, and a remembered login so Session.getSession() is online. Commands
 * (iotRunCmd) get the command answer; every other request gets the device answer.
 */
public class PlatformStandIn {

    private HttpServer server;
    private volatile String commandAnswer = "{\"code\":0,\"body\":[]}";
    private volatile String deviceAnswer = "{\"code\":0,\"body\":[]}";
    private final List<String> commandBodies = Collections.synchronizedList(new ArrayList<String>());

    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = read(exchange.getRequestBody());
                boolean command = exchange.getRequestURI().getPath().endsWith("/v4/iot_user_device");
                if (command) {
                    commandBodies.add(body);
                }
                byte[] bytes = (command ? commandAnswer : deviceAnswer).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        System.setProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL, "http://127.0.0.1:" + server.getAddress().getPort());
        // A login remembered by an earlier run: getSession() builds an online session from it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE).edit()
                .putString("username", "user").putString("password", "pwd").putString("userid", "u1")
                .putInt("apptype", 1).commit();
        Field session = Session.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(null, null);
    }

    public void stop() {
        System.clearProperty(VelravikHttpClient.PROPERTY_PLATFORM_URL);
        server.stop(0);
    }

    public void answerCommand(String json) {
        commandAnswer = json;
    }

    public void answerDevice(String json) {
        deviceAnswer = json;
    }

    public List<String> commandBodies() {
        return commandBodies;
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets a moment pass, running the main looper, for checks that nothing happened.
     */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public interface Condition {
        boolean done();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), "UTF-8");
    }
}
