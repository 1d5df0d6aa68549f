// Stand-in of the camera platform for runs and tests on this machine: what the platform keeps in
// memory (accounts, the user's cameras and their settings, messages, families, homes, smart
// devices, cloud files).
package standin.platform;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The platform's data. Callers lock on the store while they read or change it. Times are kept in
 * milliseconds.
 */
final class Store {

    /** The account the stand-in starts with (system properties can change it, see PlatformStandIn). */
    static final String DEFAULT_USER = "13800000000";
    static final String DEFAULT_PASSWORD = "123456";
    static final String DEFAULT_ACCESS_TOKEN = "standin-access-token";
    static final String DEFAULT_TOKEN_SECRET = "standin-token-secret";

    /** The user's cameras, and the hub of platform smart devices with its sub-devices. */
    static final String CAMERA_1 = "STANDINCAM000001";
    static final String CAMERA_2 = "STANDINCAM000002";
    static final String HUB = "STANDINHUB000001";

    /** Product codes (v4 class codes) of the platform's device kinds. */
    static final String CLASS_IPC = "10101";
    static final String CLASS_HUB = "20101";

    static final class User {
        String id;
        String name;
        String password;
        String accessToken;
        String tokenSecret;
        String likeName = "";
        String sign = "";
        String photoId = "";
        String country = "CN";
        String phoneCode = "86";
        int pushStatus = 1;
        int securityType;
        String securityBody = "";
        final Set<String> likes = new LinkedHashSet<String>();
    }

    static final class Camera {
        String id;
        String ownerId;
        String likeName;
        String sn;
        String classCode = CLASS_IPC;
        int deviceType = 1;
        int productType = 1;
        int channelNum = 1;
        String location = ",";
        String ip = "127.0.0.1";
        int online = 1;
        /** 2 when the owner made the camera public */
        int shareType;
        String features = "1,2,3,4,5";
        int[] supNetset = {1, 3};
        String deviceCmd = "";
        String deviceConfig = "{}";
        String privateConfig = "{}";
        String productConfig = "";
        int recordDays;
        int suspendLevel;
        int suspended;
        String romVersion = "1.0.0";
        String newRomVersion = "1.0.1";
        String wifiRomVersion = "1.0.0";
        String hubId = "";
        String homeGuid = "";
        String areaGuid = "";
        long readTime;
        /** account names the owner shares the camera with */
        final Set<String> sharedWith = new LinkedHashSet<String>();
        /** service type -> service value the user set with userDeviceServicesApply (paid ones stay closed) */
        final Map<Integer, Integer> services = new LinkedHashMap<Integer, Integer>();
    }

    static final class Message {
        String deviceId;
        String pushId;
        long msgId;
        int type;
        String title;
        String body;
        long createTime;
        int alarmLevel;
        int recordFlag;
        int isRead;
        int state;
    }

    static final class SysMessage {
        String id;
        int type;
        String deviceId;
        String body;
        long createTime;
        int isRead;
    }

    static final class Family {
        int id;
        String name;
        String creatorId;
        long createTime;
        /** account name -> member */
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
    }

    static final class Member {
        String userName;
        String userId;
        String remark = "";
        int confirmed;
        int status = 1;
        int joinType;
        int memberType = 2;
        long createTime;
    }

    static final class Home {
        String guid;
        String id;
        String name;
        String location = ",";
        String creatorId;
        long createTime;
        final Map<String, String> areas = new LinkedHashMap<String, String>();
        String defaultArea;
        final Map<String, Member> members = new LinkedHashMap<String, Member>();
    }

    static final class CloudObject {
        String id;
        String name;
        String dirId;
        double size;
        int type;
        String flag = "";
        long createTime;
        String cloudName = "";
        String sitePath = "";
    }

    /** A platform smart device (a hub's sub-device, or the hub itself). */
    static final class SmartDevice {
        String id;
        String hubId;
        String classCode;
        String likeName;
        String deviceCmd = "";
        String productConfig = "";
        String deviceConfig = "{}";
        String privateConfig = "{}";
        /** command ("type_id") -> last data, by kind: "int32", "double", "string", "byte" */
        final Map<String, Map<String, List<Object>>> data = new LinkedHashMap<String, Map<String, List<Object>>>();
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, Camera> cameras = new LinkedHashMap<String, Camera>();
    final List<Message> messages = new ArrayList<Message>();
    final List<SysMessage> sysMessages = new ArrayList<SysMessage>();
    final Map<Integer, Family> families = new LinkedHashMap<Integer, Family>();
    final Map<String, Home> homes = new LinkedHashMap<String, Home>();
    final Map<String, CloudObject> objects = new LinkedHashMap<String, CloudObject>();
    final Map<String, SmartDevice> smartDevices = new LinkedHashMap<String, SmartDevice>();
    /** verification codes handed out, by account or session id */
    final Map<String, String> codes = new LinkedHashMap<String, String>();

    /** The user of the session the request being answered belongs to; null when it has none. */
    User current;
    /** live sessions: session token -> user; a log-in opens one, a log-out ends it */
    final Map<String, User> sessions = new LinkedHashMap<String, User>();
    /** the token secret the stand-in is started with; it also signs the tokens the home server hands out */
    final String tokenKey;

    final AtomicInteger ids = new AtomicInteger(1000);
    final AtomicLong msgIds = new AtomicLong(5000);

    Store(String account, String password, String accessToken, String tokenSecret) {
        long now = System.currentTimeMillis();
        tokenKey = tokenSecret;
        User u = addUser(account, password);
        u.accessToken = accessToken;
        u.tokenSecret = tokenSecret;
        u.likeName = "Stand-in user";

        Camera c1 = addCamera(CAMERA_1, u.id, "Living room camera");
        Camera c2 = addCamera(CAMERA_2, u.id, "Door camera");
        c2.features = "2,3,4,5";
        c1.deviceConfig = "{\"flip\":0}";

        addMessage(c1.id, 1, "Motion detected", "Motion in the living room", now - 3600000L, 2);
        addMessage(c1.id, 2, "Sound detected", "Sound in the living room", now - 1800000L, 1);
        addMessage(c2.id, 1, "Motion detected", "Motion at the door", now - 600000L, 2);

        SysMessage s = new SysMessage();
        s.id = "sys-" + ids.incrementAndGet();
        s.type = 3;
        s.deviceId = "";
        s.body = "Welcome to the camera platform stand-in";
        s.createTime = now - 86400000L;
        sysMessages.add(s);

        SmartDevice hub = addSmartDevice(HUB, "", CLASS_HUB, "Smart hub");
        hub.deviceCmd = "";
        SmartDevice socket = addSmartDevice("STANDINSOCKET001", HUB, "60609", "Smart socket");
        socket.productConfig = "{\"jack_number\":2,\"jack_name_prefix\":\"Jack\",\"usb_number\":1,\"usb_name_prefix\":\"USB\"}";
        socket.deviceCmd = "1";
        SmartDevice sw = addSmartDevice("STANDINSWITCH001", HUB, "60301", "Smart switch");
        sw.productConfig = "{\"switch_number\":2}";
        sw.deviceCmd = "1";
        SmartDevice light = addSmartDevice("STANDINLIGHT0001", HUB, "60101", "Smart light");
        light.deviceCmd = "1,2,3";
        SmartDevice curtain = addSmartDevice("STANDINCURTAIN01", HUB, "60401", "Smart curtain");
        curtain.deviceCmd = "4";
        SmartDevice thermostat = addSmartDevice("STANDINTHERMO001", HUB, "60701", "Temperature controller");
        thermostat.deviceCmd = "5";
        addSmartDevice("STANDINTEMPSEN01", HUB, "70101,70102", "Temperature and humidity sensor");
        addSmartDevice("STANDINAIRQUAL01", HUB, "70201", "Air quality detector");
    }

    User addUser(String account, String password) {
        User u = new User();
        u.id = "u" + ids.incrementAndGet();
        u.name = account;
        u.password = password;
        users.put(account, u);
        return u;
    }

    Camera addCamera(String id, String ownerId, String name) {
        Camera c = new Camera();
        c.id = id;
        c.ownerId = ownerId;
        c.likeName = name;
        c.sn = "SN" + id.substring(Math.max(0, id.length() - 8));
        cameras.put(id, c);
        return c;
    }

    Message addMessage(String deviceId, int type, String title, String body, long time, int level) {
        Message m = new Message();
        m.deviceId = deviceId;
        m.msgId = msgIds.incrementAndGet();
        m.pushId = "push-" + m.msgId;
        m.type = type;
        m.title = title;
        m.body = body;
        m.createTime = time;
        m.alarmLevel = level;
        messages.add(m);
        return m;
    }

    SmartDevice addSmartDevice(String id, String hubId, String classCode, String name) {
        SmartDevice d = new SmartDevice();
        d.id = id;
        d.hubId = hubId;
        d.classCode = classCode;
        d.likeName = name;
        smartDevices.put(id, d);
        return d;
    }

    User userById(String id) {
        for (User u : users.values()) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** The cameras of the user: owned ones first, then those shared with the user. */
    List<Camera> camerasOf(User u, boolean own, boolean sharedWithMe) {
        List<Camera> list = new ArrayList<Camera>();
        for (Camera c : cameras.values()) {
            if (own && u.id.equals(c.ownerId)) {
                list.add(c);
            } else if (sharedWithMe && c.sharedWith.contains(u.name)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Whether the user may see the camera (owner or shared with). */
    boolean canSee(User u, Camera c) {
        return c != null && (u.id.equals(c.ownerId) || c.sharedWith.contains(u.name));
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }
}
