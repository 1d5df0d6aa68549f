// Stand-in of a Wi-Fi device in AP (set-up) mode for runs and tests on this machine: the TCP side
// that the app's ap/ classes talk to on the device's own access point.
package standin.ap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.homeserver.Frame;
import standin.homeserver.HomeServer;

/**
 * One device in set-up mode on this machine's loopback, speaking the packets of the app's
 * ApTcpClient (the home server's framing, public key only) with the commands of ApConstant:
 * getDevice (its model id and MAC), scanWifi (the networks it sees), setWifi (accepted, result
 * 0, only for a network it sees with that network's password; otherwise 1) and measure (start or
 * stop; while measuring, a measureData packet each second). Once it has taken a network it joins
 * it and reaches the home server as a device not yet bound ({@link HomeServer#wifiDeviceJoined}).
 * The app reaches it through -Dhomemate.ap.host and -Dhomemate.ap.port.
 */
public final class ApDevice {

    private final HomeServer server;
    private final String modelId;
    private final String mac;
    /** The networks the device sees: SSID to password ("" an open network). */
    private final Map<String, String> networks = new LinkedHashMap<String, String>();
    private final List<Socket> sockets = new ArrayList<Socket>();
    private ServerSocket listener;
    private volatile String joined;
    private volatile long measureUntil;

    public ApDevice(HomeServer server, String modelId, String mac) {
        this.server = server;
        this.modelId = modelId;
        this.mac = mac;
    }

    /** A network in the device's reach; an empty password makes it open. */
    public ApDevice network(String ssid, String password) {
        networks.put(ssid, password);
        return this;
    }

    public void start(int port) throws IOException {
        listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        thread(this::accept);
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** The network the device joined, or null while it is in set-up mode. */
    public String joined() {
        return joined;
    }

    public void stop() throws IOException {
        listener.close();
        synchronized (sockets) {
            for (Socket socket : sockets) {
                socket.close();
            }
        }
    }

    private void accept() {
        try {
            while (true) {
                Socket socket = listener.accept();
                synchronized (sockets) {
                    sockets.add(socket);
                }
                thread(() -> serve(socket));
            }
        } catch (IOException closed) {
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            OutputStream out = socket.getOutputStream();
            byte[] packet;
            while ((packet = Frame.read(in)) != null) {
                Frame frame = Frame.parse(packet, packet.length);
                if (frame != null) {
                    answer(JsonParser.parseString(frame.json(null)).getAsJsonObject(), out);
                }
            }
        } catch (Exception closed) {
        }
    }

    private void answer(JsonObject req, OutputStream out) throws Exception {
        String cmd = req.get("cmd").getAsString();
        JsonObject r = new JsonObject();
        r.addProperty("cmd", cmd);
        r.add("serial", req.get("serial"));
        if (cmd.equals("getDevice")) {
            r.addProperty("modelId", modelId);
            r.addProperty("mac", mac);
        } else if (cmd.equals("scanWifi")) {
            JsonArray list = new JsonArray();
            int rssi = 90;
            for (Map.Entry<String, String> n : networks.entrySet()) {
                JsonObject wifi = new JsonObject();
                wifi.addProperty("ssid", n.getKey());
                wifi.addProperty("auth", n.getValue().isEmpty() ? "OPEN" : "WPA2PSK");
                wifi.addProperty("enc", n.getValue().isEmpty() ? "NONE" : "AES");
                wifi.addProperty("rssi", rssi);
                rssi -= 20;
                list.add(wifi);
            }
            r.add("wifiList", list);
        } else if (cmd.equals("setWifi")) {
            String ssid = req.get("ssid").getAsString();
            boolean taken = req.get("password").getAsString().equals(networks.get(ssid));
            r.addProperty("result", taken ? 0 : 1);
            if (taken) {
                joined = ssid;
                server.wifiDeviceJoined(mac, modelId);
            }
        } else if (cmd.equals("measure")) {
            boolean mine = mac.equals(req.get("mac").getAsString());
            boolean start = req.get("type").getAsInt() == 0;
            r.addProperty("result", mine ? 0 : 1);
            if (mine && start) {
                r.addProperty("remainTime", 60);
                measureUntil = System.currentTimeMillis() + 60000;
                thread(() -> measure(out));
            } else if (mine) {
                measureUntil = 0;
            }
        }
        send(out, r);
    }

    /** The readings of a detector in still air, until the time is up or measuring stops. */
    private void measure(OutputStream out) {
        try {
            while (System.currentTimeMillis() < measureUntil) {
                Thread.sleep(1000);
                JsonObject data = new JsonObject();
                data.addProperty("cmd", "measureData");
                data.addProperty("coConcentration", 0);
                data.addProperty("hchoConcentration", 3);
                data.addProperty("temperature", 235);
                data.addProperty("humidity", 45);
                send(out, data);
            }
        } catch (Exception closed) {
        }
    }

    private static void send(OutputStream out, JsonObject message) throws Exception {
        byte[] packet = Frame.build("pk", null, message.toString(), null);
        synchronized (out) {
            out.write(packet);
            out.flush();
        }
    }

    private static void thread(Runnable body) {
        Thread t = new Thread(body, "standin-ap-device");
        t.setDaemon(true);
        t.start();
    }
}
