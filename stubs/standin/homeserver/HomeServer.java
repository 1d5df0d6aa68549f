// Stand-in of the home server (and LAN gateway) for runs and tests on this machine: the TCP
// listeners of the server and of the gateway, and the gateway's answer to the UDP search.
package standin.homeserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The home server and the LAN gateway on this machine's loopback. Both speak the same packet
 * protocol (see {@link Frame}) and answer from one home kept in memory ({@link Home}); the app
 * reaches the server on one port and the gateway on another. The UDP port answers the gateway
 * search (cmd 86) with the gateway's uid, model and TCP port.
 * <p>
 * Ports come from the constructor, or from the same system properties that point the app at
 * them: homemate.server.port (server, default 10001, the app's own), homemate.gateway.port
 * (gateway, default 8088, the app's own) and homemate.search.port (search, default 10010: the
 * app itself binds 10000 on this machine). Port 0 picks a free port. Set
 * standin.homeserver.quiet=true to silence the log of each packet.
 */
public final class HomeServer {

    public static final String PORT_PROPERTY = "homemate.server.port";
    public static final String GATEWAY_PORT_PROPERTY = "homemate.gateway.port";
    public static final String UDP_PORT_PROPERTY = "homemate.search.port";
    /** The uid of the stand-in's gateway. */
    public static final String HUB_UID = "a1b2c3d4e5f6";
    /** The uid of a gateway on the LAN that no one has bound yet (see NewDevices). */
    public static final String NEW_HUB_UID = "9f8e7d6c5b4a";

    /** One key exchange: the session id the app puts in each packet, its key, who logged in. */
    static final class Session {
        final String id;
        final String key;
        volatile String userId;
        /** The phone or e-mail whose code was checked in this session (register, reset). */
        volatile String verifiedContact;

        Session(String id, String key) {
            this.id = id;
            this.key = key;
        }
    }

    /** One TCP connection and the session it last used. */
    final class Link {
        final Socket socket;
        final boolean gateway;
        private final OutputStream out;
        volatile Session session;

        Link(Socket socket, boolean gateway) throws IOException {
            this.socket = socket;
            this.gateway = gateway;
            this.out = socket.getOutputStream();
        }

        /** Sends a message encrypted with this link's session key. */
        void send(JsonObject message) {
            Session s = session;
            if (s != null) {
                write("dk", s.id, message, s.key);
            }
        }

        /** Sends a message encrypted with the public key, with the given session id in the head. */
        void sendPk(String sessionId, JsonObject message) {
            write("pk", sessionId, message, null);
        }

        private void write(String type, String sessionId, JsonObject message, String key) {
            try {
                byte[] packet = Frame.build(type, sessionId, message.toString(), key);
                synchronized (out) {
                    out.write(packet);
                    out.flush();
                }
                log((gateway ? "gateway" : "server") + " -> " + message);
            } catch (Exception e) {
                log("send failed: " + e);
                close();
            }
        }

        void close() {
            links.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final int wantedPort;
    private final int wantedGatewayPort;
    private final int wantedUdpPort;
    private final Home home = new Home(HUB_UID);
    private final Commands commands;
    final NewDevices newDevices = new NewDevices(home);
    private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    private final Set<Link> links = ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private ServerSocket serverSocket;
    private ServerSocket gatewaySocket;
    private DatagramSocket udpSocket;
    private volatile boolean running;
    private final boolean quiet = Boolean.getBoolean("standin.homeserver.quiet");

    public HomeServer(int port, int gatewayPort, int udpPort) {
        this.wantedPort = port;
        this.wantedGatewayPort = gatewayPort;
        this.wantedUdpPort = udpPort;
        this.commands = new Commands(this, home);
    }

    /** Ports from the system properties. */
    public HomeServer() {
        this(Integer.getInteger(PORT_PROPERTY, 10001), Integer.getInteger(GATEWAY_PORT_PROPERTY, 8088),
                Integer.getInteger(UDP_PORT_PROPERTY, 10010));
    }

    public synchronized void start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(loopback, wantedPort));
        gatewaySocket = new ServerSocket();
        gatewaySocket.setReuseAddress(true);
        gatewaySocket.bind(new InetSocketAddress(loopback, wantedGatewayPort));
        udpSocket = new DatagramSocket(new InetSocketAddress(loopback, wantedUdpPort));
        running = true;
        thread("homeserver-accept", () -> accept(serverSocket, false));
        thread("homeserver-gateway-accept", () -> accept(gatewaySocket, true));
        thread("homeserver-udp", this::answerSearches);
        thread("homeserver-timers", this::runTimers);
        log("listening on 127.0.0.1: server " + getPort() + ", gateway " + getGatewayPort()
                + ", search (udp) " + getUdpPort() + "; user " + Home.USER_NAME + "/" + Home.PASSWORD
                + ", gateway uid " + HUB_UID);
    }

    public synchronized void stop() {
        running = false;
        for (Link link : new ArrayList<Link>(links)) {
            link.close();
        }
        try {
            if (serverSocket != null) serverSocket.close();
            if (gatewaySocket != null) gatewaySocket.close();
        } catch (IOException ignored) {
        }
        if (udpSocket != null) udpSocket.close();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public int getGatewayPort() {
        return gatewaySocket.getLocalPort();
    }

    public int getUdpPort() {
        return udpSocket.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        HomeServer server = new HomeServer();
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---- sessions ----

    Session newSession() {
        Session session = new Session(randomText(32), randomText(16));
        sessions.put(session.id, session);
        return session;
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        synchronized (random) {
            for (int i = 0; i < length; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
        }
        return sb.toString();
    }

    int newSerial() {
        synchronized (random) {
            return random.nextInt(Integer.MAX_VALUE - 1) + 1;
        }
    }

    /** Sends a report to every connection whose user is bound to the gateway of its uid (the hub when it names none). */
    void report(JsonObject message) {
        for (Link link : links) {
            Session s = link.session;
            if (s != null && s.userId != null && commands.isBound(s.userId, Home.text(message, "uid"))) {
                link.send(message);
            }
        }
    }

    /** Sends a push to the server connections of the user (one meant for them alone). */
    void send(String userId, JsonObject message) {
        for (Link link : links) {
            Session s = link.session;
            if (!link.gateway && s != null && userId.equals(s.userId)) {
                link.send(message);
            }
        }
    }

    /**
     * The named device changes on its own (a door opens, a sensor measures, a member opens the lock:
     * value1 0, value2 the member's authorizedId, kept as a lock record and counted in the unlockNum of that member's authorisation in force): its status takes the values and the bound users get the status report, and, when it sets off the armed security, a data update of the mode marked as gone off (isOccurred 1) and an info push (a warning). False: no such device.
     */
    public boolean deviceEvent(String deviceName, int value1, int value2, int value3, int value4) {
        return commands.deviceEvent(deviceName, value1, value2, value3, value4);
    }

    /**
     * The named CO or formalin detector measures (CO in ppm, formalin in 0.01 mg/m³, temperature
     * in 0.1 °C, humidity in %): the bound users get its report (cmd 143). False: no such detector.
     */
    public boolean sensorReading(String deviceName, int co, int hcho, int temperature, int humidity) {
        return commands.sensorReading(deviceName, co, hcho, temperature, humidity);
    }

    /** A Wi-Fi device set up in AP mode has joined the home network: it reaches the server unbound. */
    public void wifiDeviceJoined(String uid, String model) {
        newDevices.joined(uid, model);
    }

    /** The verification code last sent to the phone or e-mail (what its owner reads there), or null. */
    public String sentCode(String contact) {
        return commands.sentCode(contact);
    }

    void log(String text) {
        if (!quiet) {
            System.out.println("homeserver: " + text);
        }
    }

    // ---- TCP ----

    private void accept(ServerSocket listener, boolean gateway) {
        while (running) {
            try {
                Socket socket = listener.accept();
                Link link = new Link(socket, gateway);
                links.add(link);
                thread("homeserver-link", () -> serve(link));
            } catch (IOException e) {
                if (running) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    private void serve(Link link) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(link.socket.getInputStream()));
            byte[] packet;
            while ((packet = Frame.read(in)) != null) {
                receive(link, packet);
            }
        } catch (IOException e) {
            if (running && !link.socket.isClosed()) {
                log("connection closed: " + e.getMessage());
            }
        } finally {
            link.close();
        }
    }

    private void receive(Link link, byte[] packet) {
        Frame frame = Frame.parse(packet, packet.length);
        if (frame == null) {
            log("dropped a packet with a wrong head, length or CRC");
            return;
        }
        Session session = frame.isPk() ? null : sessions.get(frame.sessionId);
        JsonObject request;
        try {
            request = JsonParser.parseString(frame.json(session == null ? null : session.key)).getAsJsonObject();
        } catch (Exception e) {
            if (!frame.isPk() && session == null) {
                // A session id this server never gave out: the protocol's "session expired".
                log("unknown session " + frame.sessionId.trim());
                JsonObject expired = new JsonObject();
                expired.addProperty("cmd", -1);
                expired.addProperty("status", 17);
                link.sendPk(Frame.NO_SESSION, expired);
            } else {
                log("dropped a packet that does not decrypt to JSON: " + e);
            }
            return;
        }
        if (session != null) {
            link.session = session;
        }
        log((link.gateway ? "gateway" : "server") + " <- " + request);
        commands.handle(link, request);
    }

    // ---- UDP search ----

    private void answerSearches() {
        byte[] buffer = new byte[5120];
        while (running) {
            try {
                DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
                udpSocket.receive(datagram);
                Frame frame = Frame.parse(datagram.getData(), datagram.getLength());
                if (frame == null || !frame.isPk()) {
                    continue;
                }
                JsonObject query = JsonParser.parseString(frame.json(null)).getAsJsonObject();
                if (!query.has("cmd") || query.get("cmd").getAsInt() != 86 || query.has("status")) {
                    continue;
                }
                for (JsonObject answer : newDevices.searchAnswers(query, commands.gatewayInfo(query))) {
                    byte[] packet = Frame.build("pk", null, answer.toString(), null);
                    udpSocket.send(new DatagramPacket(packet, packet.length, datagram.getSocketAddress()));
                    log("search from " + datagram.getSocketAddress() + " answered: " + answer);
                }
            } catch (Exception e) {
                if (running) {
                    log("search packet dropped: " + e);
                }
            }
        }
    }

    /** At the start of each minute (wall clock, local time) the timers of that minute go off (Commands.timersGoOff). */
    private void runTimers() {
        while (running) {
            try {
                Thread.sleep(60000 - System.currentTimeMillis() % 60000);
            } catch (InterruptedException e) {
                return;
            }
            if (running) {
                commands.timersGoOff(Calendar.getInstance());
            }
        }
    }

    static void thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }
}
