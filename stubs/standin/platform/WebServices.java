// Stand-in of the app's other web services for runs and tests on this machine: launch ad, device
// descriptions, greetings, location upload, account icon, phone codes, template data, server host,
// tips, the update check, the web pages the app opens (FAQ, guides, store, agreement, sensor help,
// an order's payment notice) and the files the answers link to (images, firmware, update package).
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Each service is answered by its path and parameters (any host: the app's settings point the
 * hosts at this server). JSON answers carry the errorCode/errorMessage (or error/reason) fields
 * the app reads; unknown paths get 404.
 */
final class WebServices {

    /** Models of the home's devices (the home server stand-in names its devices "standin" + type). */
    private static final String[][] DEVICE_DESCS = {
            {"VIH004", "Smart gateway", "1"}, {"standin0", "Dimmer light", "1"}, {"standin2", "Smart socket", "1"},
            {"standin10", "Wall switch", "1"}, {"standin34", "Curtain motor", "1"},
            {"standin46", "Door and window sensor", "1"}, {"STANDIN-IPC-01", "Camera", "1"}};
    private static final long DESC_TIME = 1500000000000L;
    private static final int GREETING_VERSION = 2;
    private static final int TIPS_VERSION = 1;

    private final String verifyCode;
    private final String homeUser;
    private final String homePassword;
    private final String homeHost;
    private final String appVersion;
    private final boolean showAd;
    private final Map<String, byte[]> icons = new LinkedHashMap<String, byte[]>();
    private final Map<String, String> phoneCodes = new LinkedHashMap<String, String>();
    private final Map<String, String> locations = new LinkedHashMap<String, String>();

    WebServices(String verifyCode, String homeUser, String homePassword, String homeHost, String appVersion,
            boolean showAd) {
        this.verifyCode = verifyCode;
        this.homeUser = homeUser;
        this.homePassword = homePassword;
        this.homeHost = homeHost;
        this.appVersion = appVersion;
        this.showAd = showAd;
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = Http.body(ex);
        Map<String, String> p = Http.params(Http.query(ex), "POST".equals(ex.getRequestMethod())
                ? Http.form(ex, body) : new LinkedHashMap<String, String>());
        String base = Http.base(ex);
        synchronized (this) {
            if (path.endsWith("/getAdvInfo")) {
                JsonObject o = errorCode(p.get("userId") == null ? 1 : 0, "");
                o.addProperty("target", true);
                o.addProperty("showAdv", showAd);
                o.addProperty("image", base + "/standin/img/launch_" + p.get("imageSize") + ".png");
                o.addProperty("url", base + "/standin/store.html");
                o.addProperty("updateTime", DESC_TIME);
                Http.json(ex, o);
            } else if (path.endsWith("/getDeviceDesc")) {
                Http.json(ex, deviceDescs(parseLong(p.get("lastUpdateTime")), base));
            } else if (path.endsWith("/getGreeting")) {
                JsonObject o = errorCode(0, "");
                o.addProperty("greetingVersion", GREETING_VERSION);
                if (parseLong(p.get("greetingVersion")) != GREETING_VERSION) {
                    o.add("greetingList", greetings(p.get("language")));
                }
                Http.json(ex, o);
            } else if (path.endsWith("/uploadLocation")) {
                boolean ok = p.get("userName") != null && p.get("longitude") != null && p.get("latotide") != null;
                if (ok) {
                    locations.put(p.get("userName"), p.get("longitude") + "," + p.get("latotide") + " " + p.get("city"));
                }
                Http.json(ex, errorCode(ok ? 0 : 1, ok ? "" : "missing location"));
            } else if (path.endsWith("/getAccountIcon")) {
                String user = p.get("userName");
                JsonObject o = errorCode(user == null ? 1 : 0, "");
                o.addProperty("file", user != null && icons.containsKey(user) ? iconUrl(base, user) : "");
                Http.json(ex, o);
            } else if (path.endsWith("/modifyAccountIcon")) {
                Http.json(ex, modifyIcon(p, base));
            } else if (path.startsWith("/standin/icon/")) {
                byte[] icon = icons.get(Http.urlDecode(path.substring("/standin/icon/".length())));
                if (icon == null) {
                    Http.notFound(ex);
                } else {
                    Http.send(ex, 200, "image/png", icon);
                }
            } else if (path.endsWith("/getPhicommCode")) {
                String phone = p.get("phonenumber");
                JsonObject o = new JsonObject();
                if (phone == null || phone.isEmpty()) {
                    o.addProperty("error", 1);
                    o.addProperty("reason", "no phone number");
                } else {
                    phoneCodes.put(phone, verifyCode);
                    System.out.println("[web stand-in] verification code for " + phone + ": " + verifyCode);
                    o.addProperty("error", 0);
                    o.addProperty("reason", "");
                }
                Http.json(ex, o);
            } else if (path.endsWith("/checkPhicommCode")) {
                Http.json(ex, checkPhoneCode(p.get("phonenumber"), p.get("verificationcode")));
            } else if (path.endsWith("/deleteTemplateData")) {
                boolean ok = p.get("token") != null && p.get("uid") != null;
                Http.json(ex, errorCode(ok ? 0 : 1, ok ? "" : "missing token or uid"));
            } else if (path.endsWith("/getHost")) {
                JsonObject o = errorCode(0, "");
                o.addProperty("ip", homeHost);
                Http.json(ex, o);
            } else if (path.endsWith("/getTips")) {
                JsonObject o = errorCode(0, "");
                o.addProperty("tipsVersion", TIPS_VERSION);
                JsonArray tips = new JsonArray();
                boolean zh = String.valueOf(p.get("language")).startsWith("zh");
                tips.add(zh ? "长按设备可以进入设置" : "Long-press a device to open its settings");
                tips.add(zh ? "在场景里可以一键控制多个设备" : "A scene controls several devices at once");
                o.add("tipsList", tips);
                Http.json(ex, o);
            } else if (path.endsWith("/getToken") || path.endsWith("/regist")) {
                JsonObject result = new JsonObject();
                if (path.endsWith("/getToken")) {
                    JsonObject data = new JsonObject();
                    data.addProperty("accessToken", "standin-token-" + p.get("phone"));
                    result.add("data", data);
                }
                result.addProperty("code", p.get("phone") == null ? "1" : "0");
                JsonObject o = new JsonObject();
                o.add("result", result);
                Http.json(ex, o);
            } else if (path.equals("/standin/update")) {
                Http.json(ex, updateInfo(base));
            } else if (path.equals("/standin/update/app.apk")) {
                Http.send(ex, 200, "application/vnd.android.package-archive", updatePackage());
            } else if (path.startsWith("/standin/rom/") && path.endsWith(".bin")) {
                String name = path.substring("/standin/rom/".length(), path.length() - 4);
                int dash = name.lastIndexOf('-');
                if (dash < 0) {
                    Http.notFound(ex);
                } else {
                    Http.send(ex, 200, "application/octet-stream",
                            PlatformApi.romImage(name.substring(0, dash), name.substring(dash + 1)));
                }
            } else if (path.startsWith("/standin/img/") && path.endsWith(".png")) {
                Http.send(ex, 200, "image/png", image(path));
            } else if (path.equals("/order/notify")) {
                Http.send(ex, 200, "text/plain", "fail".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/log")) {
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                Http.json(ex, o);
            } else if (isPage(path)) {
                Http.html(ex, title(path), "Stand-in page for " + path + ".");
            } else {
                Http.notFound(ex);
            }
        }
    }

    private static boolean isPage(String path) {
        return path.endsWith(".html") || path.endsWith(".htm") || path.equals("/zjyp")
                || path.startsWith("/board/") || path.startsWith("/app_oem_h5/");
    }

    private static String title(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.html?$", "");
        return name.isEmpty() ? "Page" : name;
    }

    private static JsonObject errorCode(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorMessage", message);
        return o;
    }

    private JsonObject deviceDescs(long since, String base) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(DESC_TIME));
        JsonArray descs = new JsonArray();
        JsonArray languages = new JsonArray();
        JsonArray qrCodes = new JsonArray();
        if (since < DESC_TIME) {
            int n = 0;
            for (String[] d : DEVICE_DESCS) {
                n++;
                JsonObject desc = new JsonObject();
                desc.addProperty("deviceDescId", "desc" + n);
                desc.addProperty("source", "");
                desc.addProperty("model", d[0]);
                desc.addProperty("productModel", d[0]);
                desc.addProperty("endpointSet", d[2]);
                desc.addProperty("picUrl", base + "/standin/img/" + d[0] + ".png");
                desc.addProperty("createTime", time);
                desc.addProperty("updateTime", time);
                desc.addProperty("delFlag", 0);
                desc.addProperty("wifiFlag", d[0].startsWith("VIH") ? 1 : 0);
                descs.add(desc);
                for (String lang : new String[]{"zh", "en"}) {
                    JsonObject l = new JsonObject();
                    l.addProperty("deviceLanguageId", "lang" + n + lang);
                    l.addProperty("dataId", "desc" + n);
                    l.addProperty("language", lang);
                    l.addProperty("productName", d[1]);
                    l.addProperty("manufacturer", "Stand-in");
                    l.addProperty("defaultName", d[1]);
                    l.addProperty("stepInfo", "Press the device's button for 3 seconds.");
                    l.addProperty("createTime", time);
                    l.addProperty("updateTime", time);
                    l.addProperty("delFlag", 0);
                    languages.add(l);
                }
            }
            JsonObject qr = new JsonObject();
            qr.addProperty("qrCodeId", "qr1");
            qr.addProperty("qrCodeNo", "VIH004");
            qr.addProperty("type", "1");
            qr.addProperty("picUrl", base + "/standin/img/VIH004.png");
            qr.addProperty("createTime", time);
            qr.addProperty("updateTime", time);
            qr.addProperty("delFlag", 0);
            qrCodes.add(qr);
        }
        JsonObject o = errorCode(0, "");
        o.addProperty("lastUpdateTime", DESC_TIME);
        o.add("deviceDescList", descs);
        o.add("deviceLanguageList", languages);
        o.add("qrCodeList", qrCodes);
        return o;
    }

    private static JsonArray greetings(String language) {
        boolean zh = language != null && language.startsWith("zh");
        String[][] ranges = {{"00:00", "12:00", zh ? "早上好" : "Good morning"},
                {"12:00", "18:00", zh ? "下午好" : "Good afternoon"}, {"18:00", "24:00", zh ? "晚上好" : "Good evening"}};
        JsonArray list = new JsonArray();
        for (int week = 1; week <= 7; week++) {
            for (String[] r : ranges) {
                JsonObject g = new JsonObject();
                g.addProperty("week", week);
                g.addProperty("startTime", r[0]);
                g.addProperty("endTime", r[1]);
                g.addProperty("text", r[2]);
                list.add(g);
            }
        }
        return list;
    }

    private JsonObject modifyIcon(Map<String, String> p, String base) {
        String user = p.get("userName");
        byte[] data = Http.bytesOf(p.get("data"));
        String md5 = p.get("md5");
        if (user == null || data.length == 0) {
            return errorCode(1, "missing user or picture");
        }
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(PlatformApi.md5(data))) {
            return errorCode(1, "md5 does not match the picture");
        }
        icons.put(user, data);
        JsonObject o = errorCode(0, "");
        o.addProperty("file", iconUrl(base, user));
        return o;
    }

    private static String iconUrl(String base, String user) {
        return base + "/standin/icon/" + user;
    }

    /**
     * The phone-code check links the phone to the home account: on the right code the answer
     * carries that account (the home server stand-in's user), with which the app logs in.
     */
    private JsonObject checkPhoneCode(String phone, String code) {
        JsonObject o = new JsonObject();
        String sent = phone == null ? null : phoneCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            o.addProperty("error", sent == null ? 1 : 15);
            return o;
        }
        phoneCodes.remove(phone);
        JsonObject account = new JsonObject();
        account.addProperty("userId", homeUser);
        account.addProperty("userType", 0);
        account.addProperty("registerType", 0);
        account.addProperty("delFlag", 0);
        account.addProperty("userName", homeUser);
        account.addProperty("password", homePassword);
        account.addProperty("phone", phone);
        account.addProperty("email", "");
        account.addProperty("idc", 0);
        account.addProperty("updateTimeSec", System.currentTimeMillis() / 1000L);
        account.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        o.addProperty("error", 0);
        o.add("account", account);
        return o;
    }

    /**
     * The update information (the keys of the app's UpdateInfo, read as ZenlavexUpdateAgent and
     * ZenlavexUpdateTipsDialogUtils read them): "version" is the newest version code (an update
     * when above the app's), "day" the days between two tips of one version, "oldVersion" the
     * highest version code that must upgrade (-1: none).
     */
    private JsonObject updateInfo(String base) {
        JsonObject o = new JsonObject();
        o.addProperty("packagename", "com.zenlavex.homemate");
        o.addProperty("name", "Home");
        o.addProperty("url", base + "/standin/update/app.apk");
        o.addProperty("version", appVersion);
        o.addProperty("message", "版本 " + appVersion);
        o.addProperty("message_en", "Version " + appVersion);
        o.addProperty("day", "7");
        o.addProperty("oldVersion", "-1");
        o.addProperty("size", String.valueOf(updatePackage().length));
        return o;
    }

    private byte[] updatePackage() {
        // The body is one line of text, not an Android package. A real APK is a ZIP archive, so an
        // installer cannot open this download even though it is served as an APK. updateInfo
        // reports this text's byte length as "size", so the size check still matches what is
        // downloaded.
        return ("STANDIN-UPDATE " + appVersion + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A small PNG whose colour follows the file name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
