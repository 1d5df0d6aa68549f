// Stand-in of the camera platform, its OSS storage and the app's other web services (music
// speaker API, ad, device descriptions, greetings, location, account icon, update, pages) for runs
// and tests on this machine: one HTTP server on the loopback that answers them all by path.
package standin.platform;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths: the platform's JSON commands on the SDK's paths ({@link #PLATFORM_PATHS}); the cloud
 * order page under "/Danacloud/Cloudorder/" (CloudApi.orderPage); the music service on "/api"; everything else by {@link WebServices}. The OSS store listens on a second port
 * (see OssStore), by default the next one.
 * <p>
 * Settings (system properties, all optional): standin.platform.port (default 18080),
 * standin.oss.port (default the platform port + 1),
 * standin.platform.user / .password / .accessToken / .tokenSecret (the camera account and the
 * token the home server hands out for it; the token secret also signs the tokens the home server
 * hands out for other accounts, see PlatformApi's setAccessToken), standin.verifyCode (the code every verification
 * "sends", default 123456), standin.music.appKey / .appSecret (the partner app allowed to log in
 * users; default empty, the key and secret that the app's MusicActivity carries),
 * standin.home.user / .password / .host (the home account and server the phone-code check and
 * getHost answer with), standin.web.appVersion (the version code the update check reports,
 * default 0: no update), standin.web.showAd (default true).
 */
public final class PlatformStandIn {

    public static final int DEFAULT_PORT = 18080;

    /** The paths the SDK's platform, pay, feedback, cloud and auth requests use. */
    static final Set<String> PLATFORM_PATHS = new HashSet<String>(Arrays.asList("/apiv3/user", "/v4/user/msg",
            "/v4/user/reg", "/v4/iot_user_device", "/v4/user/device", "/v4/user/home", "/apiv3/video_cloud_service",
            "/apiv3/dana_cloud_service", "/dana", "/auth1/user_info_list"));

    private final Store store;
    private final OssStore oss;
    private final CloudApi cloud;
    private final PlatformApi platform;
    private final MusicService music;
    private final WebServices web;
    private HttpServer server;
    private ExecutorService executor;
    private int ossPort;

    public PlatformStandIn() {
        String verifyCode = System.getProperty("standin.verifyCode", "123456");
        store = new Store(System.getProperty("standin.platform.user", Store.DEFAULT_USER),
                System.getProperty("standin.platform.password", Store.DEFAULT_PASSWORD),
                System.getProperty("standin.platform.accessToken", Store.DEFAULT_ACCESS_TOKEN),
                System.getProperty("standin.platform.tokenSecret", Store.DEFAULT_TOKEN_SECRET));
        oss = new OssStore();
        cloud = new CloudApi(store, oss);
        platform = new PlatformApi(store, cloud, verifyCode);
        music = new MusicService(System.getProperty("standin.music.appKey", ""),
                System.getProperty("standin.music.appSecret", ""));
        web = new WebServices(verifyCode, System.getProperty("standin.home.user", "demo"),
                System.getProperty("standin.home.password", "demo123"),
                System.getProperty("standin.home.host", "127.0.0.1"),
                System.getProperty("standin.web.appVersion", "0"),
                Boolean.parseBoolean(System.getProperty("standin.web.showAd", "true")));
    }

    /**
     * Starts listening on 127.0.0.1:port (0 picks a free port), and the OSS store on ossPort (0
     * picks a free port); returns the port.
     */
    public synchronized int start(int port, int ossPort) throws IOException {
        this.ossPort = oss.start(ossPort);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    Http.send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    /** Starts on port, with the OSS store on a free port. */
    public int start(int port) throws IOException {
        return start(port, 0);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            oss.stop();
            server = null;
        }
    }

    /** "http://127.0.0.1:port", for the settings that point the app and the SDK here. */
    public synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The port of the OSS store (the setting velravik.oss.endpoint is "http://127.0.0.1:" + it). */
    public int ossPort() {
        return ossPort;
    }

    /**
     * For tests only (not reachable over HTTP): opens a paid service until expireMillis, see
     * CloudApi.openService. Types: 1 personal cloud storage, 2 push, 3 camera cloud recording
     * (bound to cameraId), 4 door bell.
     */
    public void openService(String account, int serviceType, String cameraId, long expireMillis) {
        cloud.openService(account, serviceType, cameraId, expireMillis);
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (PLATFORM_PATHS.contains(path) && "POST".equals(ex.getRequestMethod())) {
            byte[] body = Http.body(ex);
            Map<String, String> headers = new LinkedHashMap<String, String>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            headers.put("body", new String(body, StandardCharsets.UTF_8));
            Map<String, String> reply = new LinkedHashMap<String, String>();
            JsonObject answer = platform.handle(path, Http.jsonBody(body), headers, reply, Http.base(ex));
            for (Map.Entry<String, String> h : reply.entrySet()) {
                ex.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            log(path, Http.jsonBody(body), answer);
            Http.json(ex, answer);
        } else if (path.startsWith("/Danacloud/Cloudorder/")) {
            JsonObject post = Http.jsonBody(Http.body(ex));
            post = post == null ? new JsonObject() : post;
            for (Map.Entry<String, String> q : Http.query(ex).entrySet()) {
                post.addProperty(q.getKey(), q.getValue());
            }
            String page = cloud.orderPage(path, post);
            if (page == null) {
                Http.notFound(ex);
            } else {
                Http.html(ex, "Order", page);
            }
        } else if ("/api".equals(path) && "POST".equals(ex.getRequestMethod())) {
            JsonObject answer = music.handle(Http.jsonBody(Http.body(ex)));
            Http.json(ex, answer);
        } else {
            web.handle(ex);
        }
    }

    private static void log(String path, JsonObject req, JsonObject answer) {
        if (Boolean.getBoolean("standin.platform.log")) {
            System.out.println("[platform stand-in] " + path + " " + req + " -> " + answer);
        }
    }

    /** Starts the stand-in: port from the first argument, else standin.platform.port, else 18080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("standin.platform.port", DEFAULT_PORT);
        int ossPort = Integer.getInteger("standin.oss.port", port == 0 ? 0 : port + 1);
        PlatformStandIn standIn = new PlatformStandIn();
        int actual = standIn.start(port, ossPort);
        System.out.println("camera platform and web services stand-in listening on http://127.0.0.1:" + actual
                + ", OSS store on http://127.0.0.1:" + standIn.ossPort());
    }
}
