// Stand-in of the home server (and LAN gateway) for runs and tests on this machine: the small
// home it keeps in memory, as the table rows that the app's ParseTableData reads.
package standin.homeserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The home: one user, one gateway (hub), two floors, rooms, devices with their statuses, a scene
 * and a timer. Every table is a map of rows keyed by the row's id. A deleted row stays with
 * delFlag 1, so that a load "since" a time also reports deletions. Every change stamps the row
 * with a strictly increasing second (updateTimeSec, and updateTime as a date string).
 * Callers hold the lock of this object while they read or change it.
 */
final class Home {

    static final String USER_NAME = "demo";
    static final String PASSWORD = "demo123";
    static final String HUB_MODEL = "VIH004";
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The tables that a gateway load (cmd 3 and 4) reads, in the order they are reported. */
    static final List<String> HUB_TABLES = Arrays.asList("gateway", "userGatewayBind", "device",
            "deviceStatus", "floor", "room", "scene", "sceneBind", "timing", "countdown", "linkage",
            "linkageCondition", "linkageOutput", "security", "doorUser", "remoteBind", "frequentlyMode", "deviceSetting",
            "authorizedUnlock",
            "doorLockRecord",
            "deviceIr");
    /**
     * The tables that a server load (cmd 147) reads for a user (gateway, device, status, timer,
     * countdown and learned key rows: its Wi-Fi devices'; push settings, alarm settings and their
     * members to call: the user's).
     */
    static final List<String> USER_TABLES = Arrays.asList("account", "gateway", "userGatewayBind", "family",
            "messagePush",
            "familyMember", "familyInvite", "device", "deviceStatus", "timing", "countdown", "deviceIr",
            "securityWarning", "warningMember");
    /** Gateway tables that a device's own page loads (cmd 4), not the log-in. */
    static final List<String> DEVICE_TABLES = Arrays.asList("templateData",
            "energyUploadDay", "energyUploadWeek", "energyUploadMonth");

    private static final Map<String, String> ID_FIELDS = new LinkedHashMap<String, String>();

    static {
        String[] pairs = {"account", "userId", "gateway", "gatewayId",
                "userGatewayBind", "bindId", "device", "deviceId", "deviceStatus", "statusId",
                "floor", "floorId", "room", "roomId", "scene", "sceneNo", "sceneBind", "sceneBindId",
                "timing", "timingId", "countdown", "countdownId", "linkage", "linkageId",
                "linkageCondition", "linkageConditionId", "linkageOutput", "linkageOutputId",
                "security", "securityId", "family", "familyId", "familyMember", "familyUserId",
                "familyInvite", "familyInviteId", "doorUser", "doorUserId",
                "templateData", "templateDateId", "doorLockRecord", "doorLockRecordId",
                "remoteBind", "remoteBindId",
                "messagePush", "pushId", "authorizedUnlock", "authorizedUnlockId",
                "frequentlyMode", "frequentlyModeId", "deviceBrand", "brandId", "deviceSetting", "deviceSettingId",
                "deviceIr", "deviceIrId", "securityWarning", "secWarningId", "warningMember", "warningMemberId"};
        for (int i = 0; i < pairs.length; i += 2) {
            ID_FIELDS.put(pairs[i], pairs[i + 1]);
        }
    }

    final String hubUid;
    /** What the devices measure (detectors, box controllers, loads). */
    final Meters meters = new Meters(this);
    private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<String, Map<String, JsonObject>>();
    /**
     * The last stamp of any home in this process: a home started after another (a restart, the
     * next test) stamps its rows later, so that an app that loaded the earlier one loads it too.
     */
    private static long lastStamp;
    /**
     * The source of the ids, seeded again for each home: every home starts with the same ids, so
     * that an app that loaded an earlier home finds its rows replaced, not doubled.
     */
    private static final Random IDS = new Random();

    Home(String hubUid) {
        this.hubUid = hubUid;
        IDS.setSeed(20261216L);
        for (String table : ID_FIELDS.keySet()) {
            tables.put(table, new LinkedHashMap<String, JsonObject>());
        }
        seed();
        addDetectorAndDistributionBox();
        addAppliances();
        // In the kitchen: a colour lamp and a colour temperature lamp (off), a light sensor (300
        // lux) and a formalin detector (a Wi-Fi device of its own uid).
        String kitchen = text(find("room", "roomName", "Kitchen").get(0), "roomId");
        addDevice(kitchen, "Colour lamp", 19, 258, 1, 200);
        addDevice(kitchen, "Colour temperature lamp", 38, 268, 1, 200);
        addDevice(kitchen, "Light sensor", 18, 262, 300, 0);
        addDetector(kitchen, FORMALIN_UID, "Formalin detector", 65);
        meters.seed();
        Remotes.seed(this);
    }

    // ---- rows ----

    /** A strictly increasing time in seconds, used for every change. */
    long stamp() {
        synchronized (Home.class) {
            lastStamp = Math.max(System.currentTimeMillis() / 1000, lastStamp + 1);
            return lastStamp;
        }
    }

    static String date(long seconds) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(seconds * 1000));
    }

    static String newId() {
        synchronized (IDS) {
            return new UUID(IDS.nextLong(), IDS.nextLong()).toString().replace("-", "");
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a new or changed row: stamps it, sets delFlag 0 and a createTime if it has none. */
    JsonObject put(String table, JsonObject row) {
        long now = stamp();
        row.addProperty("updateTimeSec", now);
        row.addProperty("updateTime", date(now));
        if (!row.has("createTime")) {
            row.addProperty("createTime", date(now));
        }
        row.addProperty("delFlag", 0);
        tables.get(table).put(row.get(ID_FIELDS.get(table)).getAsString(), row);
        return row;
    }

    /** The live row with this id, or null. */
    JsonObject get(String table, String id) {
        JsonObject row = id == null ? null : tables.get(table).get(id);
        return row == null || row.get("delFlag").getAsInt() != 0 ? null : row;
    }

    /** Marks a row deleted; returns it, or null when there was no live row. */
    JsonObject remove(String table, String id) {
        JsonObject row = get(table, id);
        if (row != null) {
            long now = stamp();
            row.addProperty("delFlag", 1);
            row.addProperty("updateTimeSec", now);
            row.addProperty("updateTime", date(now));
        }
        return row;
    }

    /** Live rows whose field equals the value (all live rows when field is null). */
    List<JsonObject> find(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : tables.get(table).values()) {
            if (row.get("delFlag").getAsInt() == 0 && (field == null || value.equals(text(row, field)))) {
                list.add(row);
            }
        }
        return list;
    }

    /** The rows of changedSince that belong to the hub, which a gateway load (cmd 3/4) reports. */
    List<JsonObject> hubChangedSince(String table, long since) {
        return changedSince(table, since, hubUid);
    }

    /** The rows of changedSince that belong to the gateway or Wi-Fi device of the uid. */
    List<JsonObject> changedSince(String table, long since, String uid) {
        return changedSince(table, since, "uid", uid);
    }

    /** The rows of changedSince whose field equals the value. */
    List<JsonObject> changedSince(String table, long since, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : changedSince(table, since)) {
            if (value.equals(text(row, field))) {
                list.add(row);
            }
        }
        return list;
    }

    /**
     * The rows a load reports: with since 0 every live row (and a lock's ended members, whom its
     * records still name), otherwise every row changed after since (deleted ones included, with delFlag 1).
     */
    List<JsonObject> changedSince(String table, long since) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : tables.get(table).values()) {
            boolean kept = row.get("delFlag").getAsInt() == 0 || table.equals("doorUser");
            if (since <= 0 ? kept : row.get("updateTimeSec").getAsLong() > since) {
                list.add(row);
            }
        }
        return list;
    }

    static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- users ----

    /** The live account whose user name, phone or e-mail is the given name, or null. */
    JsonObject findUser(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (JsonObject account : find("account", null, null)) {
            for (String field : new String[]{"userName", "loginName", "phone", "email"}) {
                if (name.equalsIgnoreCase(text(account, field))) {
                    return account;
                }
            }
        }
        return null;
    }

    JsonObject addUser(String userName, String md5Password, String phone, String email, int registerType) {
        JsonObject account = new JsonObject();
        account.addProperty("userId", newId());
        account.addProperty("userName", userName);
        account.addProperty("password", md5Password.toUpperCase());
        account.addProperty("phone", phone == null ? "" : phone);
        account.addProperty("email", email == null ? "" : email);
        account.addProperty("userType", 0);
        account.addProperty("registerType", registerType);
        account.addProperty("idc", 0);
        // the name the account logs in with; userName is its nickname (cmd 70)
        account.addProperty("loginName", userName);
        return put("account", account);
    }

    /** Whether the user is bound to the hub. */
    boolean isBound(String userId) {
        return isBound(userId, hubUid);
    }

    /** Whether the user is bound to the gateway (the hub, or a Wi-Fi device) of this uid. */
    boolean isBound(String userId, String uid) {
        for (JsonObject bind : find("userGatewayBind", "userId", userId)) {
            if (uid.equals(text(bind, "uid"))) {
                return true;
            }
        }
        return false;
    }

    // ---- devices ----

    /**
     * Applies a control order to a device's status, as the device would: on/off/toggle set value1
     * (0 on, 1 off), dimming and colour set the level and colour values, a curtain takes the
     * position in value1, a lock its state, a remote's key what it carries (Remotes.control).
     * Returns the changed status row, or null when the device has no status. Orders that change
     * nothing leave the row as it is.
     */
    JsonObject control(String deviceId, String order, int v1, int v2, int v3, int v4) {
        JsonObject status = statusOf(deviceId);
        if (status == null) {
            return null;
        }
        String o = order == null ? "" : order.toLowerCase();
        if (o.equals("on")) {
            status.addProperty("value1", 0);
        } else if (o.equals("off")) {
            status.addProperty("value1", 1);
        } else if (o.equals("toggle")) {
            status.addProperty("value1", status.get("value1").getAsInt() == 0 ? 1 : 0);
        } else if (o.equals("move to level")) {
            status.addProperty("value1", 0);
            status.addProperty("value2", v2);
        } else if (o.equals("color temperature")) {
            status.addProperty("value1", 0);
            status.addProperty("value2", v2);
            status.addProperty("value3", v1);
        } else if (o.equals("color control")) {
            status.addProperty("value1", 0);
            status.addProperty("value2", v2);
            status.addProperty("value3", v3);
            status.addProperty("value4", v4);
        } else if (o.equals("open") || o.equals("close") || o.equals("stop")) {
            status.addProperty("value1", v1);
        } else if (o.equals("lock door")) {
            status.addProperty("value1", 1);
        } else if (o.equals("unlock door")) {
            status.addProperty("value1", 0);
        } else if ((o.equals("ir control") || o.equals("rf control")) && Remotes.control(status, o, v1, v2, v3, v4)) {
            // a remote's key (see Remotes.control)
        } else {
            return status;
        }
        return put("deviceStatus", status);
    }

    JsonObject statusOf(String deviceId) {
        List<JsonObject> list = find("deviceStatus", "deviceId", deviceId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Deletes a device with its status, scene binds, timers and countdowns. */
    void removeDevice(String deviceId) {
        remove("device", deviceId);
        for (String table : new String[]{"deviceStatus", "sceneBind", "timing", "countdown"}) {
            for (JsonObject row : find(table, "deviceId", deviceId)) {
                remove(table, text(row, ID_FIELDS.get(table)));
            }
        }
    }

    /**
     * Binds a Wi-Fi device (a gateway of its own, its MAC its uid) to the user: its device row
     * (of the type: a camera 14, a speaker 57, a Wi-Fi socket 43; its id the same at each bind),
     * its status, its gateway row (the hub's, under its uid, with no home name and the device's
     * model) and the user's bind. Returns the device row.
     */
    JsonObject addWifiDevice(String uid, String userId, String deviceName, int deviceType) {
        JsonObject device = new JsonObject();
        String deviceId = md5(uid).toLowerCase();
        // a device bound before under another uid (a speaker under the hub's) goes with its status
        removeDevice(deviceId);
        String[][] fields = {{"uid", uid}, {"deviceId", deviceId}, {"deviceName", deviceName}, {"roomId", ""}, {"irDeviceId", ""},
                {"extAddr", uid}, {"company", "standin"}, {"model", "standin" + deviceType}};
        for (String[] f : fields) {
            device.addProperty(f[0], f[1]);
        }
        int[] numbers = {deviceType, deviceType, 0, 1, 0};
        String[] names = {"deviceType", "appDeviceId", "profileID", "endpoint", "zoneId"};
        for (int i = 0; i < names.length; i++) {
            device.addProperty(names[i], numbers[i]);
        }
        put("device", device);
        JsonObject status = new JsonObject();
        status.addProperty("uid", uid);
        status.addProperty("statusId", newId());
        status.addProperty("deviceId", deviceId);
        for (String field : new String[]{"value1", "value2", "value3", "value4", "alarmType"}) {
            status.addProperty(field, 0);
        }
        status.addProperty("online", 1);
        put("deviceStatus", status);
        JsonObject gateway = gatewayRow(uid);
        gateway.add("model", device.get("model"));
        put("gateway", gateway);
        JsonObject bind = new JsonObject();
        bind.addProperty("uid", uid);
        bind.addProperty("bindId", newId());
        bind.addProperty("userId", userId);
        bind.addProperty("userType", 0);
        put("userGatewayBind", bind);
        return device;
    }

    /** A gateway row of the uid, not yet put: a copy of the hub's, with no home name. */
    JsonObject gatewayRow(String uid) {
        JsonObject gateway = get("gateway", hubUid).deepCopy();
        gateway.addProperty("uid", uid);
        gateway.addProperty("gatewayId", uid);
        gateway.addProperty("homeName", "");
        return gateway;
    }

    /** The user ids each camera (by uid) is shared with, in the order they accepted its share (cmd 93, 95). */
    final Map<String, List<String>> shares = new LinkedHashMap<String, List<String>>();

    /** A Wi-Fi device's row put anew, with its model also its gateway row's; returns it. */
    JsonObject putWifiDevice(JsonObject device) {
        JsonObject gateway = get("gateway", text(device, "uid"));
        gateway.add("model", device.get("model"));
        put("gateway", gateway);
        return put("device", device);
    }

    /** Unbinds a Wi-Fi device (never the hub) from every user: its binds, gateway row, devices and shares go. */
    void removeWifiDevice(String uid) {
        shares.remove(uid);
        remove("gateway", uid);
        for (JsonObject bind : find("userGatewayBind", "uid", uid)) {
            remove("userGatewayBind", text(bind, "bindId"));
        }
        for (JsonObject device : find("device", "uid", uid)) {
            removeDevice(text(device, "deviceId"));
        }
    }

    /** Deletes a room; its devices and scenes keep existing without a room. */
    void removeRoom(String roomId) {
        remove("room", roomId);
        for (String table : new String[]{"device", "scene"}) {
            for (JsonObject row : find(table, "roomId", roomId)) {
                row.addProperty("roomId", "");
                put(table, row);
            }
        }
    }

    /** Deletes a linkage with its conditions and outputs. */
    void removeLinkage(String linkageId) {
        remove("linkage", linkageId);
        for (String table : new String[]{"linkageCondition", "linkageOutput"}) {
            for (JsonObject row : find(table, "linkageId", linkageId)) {
                remove(table, text(row, ID_FIELDS.get(table)));
            }
        }
    }

    int nextInt(String table, String field) {
        int max = 0;
        for (JsonObject row : tables.get(table).values()) {
            if (row.has(field)) {
                max = Math.max(max, row.get(field).getAsInt());
            }
        }
        return max + 1;
    }

    // ---- the home at start ----

    private void seed() {
        // demo has an e-mail address (the camera platform's accounts need a phone or e-mail)
        JsonObject user = addUser(USER_NAME, md5(PASSWORD), "", "demo@example.com", 0);
        String userId = text(user, "userId");
        // A second account, one that the demo user can invite to the family.
        addUser("guest", md5("guest123"), "", "", 0);

        JsonObject gateway = hubRow("gateway");
        gateway.addProperty("gatewayId", hubUid);
        gateway.addProperty("versionID", 1);
        gateway.addProperty("staticServerPort", 10001);
        gateway.addProperty("domainServerPort", 10001);
        gateway.addProperty("dhcpMode", 1);
        gateway.addProperty("dst", 0);
        gateway.addProperty("channel", 15);
        gateway.addProperty("panID", 4660);
        gateway.addProperty("externalPanID", 1311768467294899695L);
        gateway.addProperty("masterSlaveFlag", 0);
        gateway.addProperty("hardwareVersion", "1.0");
        gateway.addProperty("softwareVersion", "1.6.6.2");
        gateway.addProperty("coordinatorVersion", "1.0");
        gateway.addProperty("systemVersion", "1.0");
        gateway.addProperty("staticServerIP", "127.0.0.1");
        gateway.addProperty("domainName", "localhost");
        gateway.addProperty("localStaticIP", "127.0.0.1");
        gateway.addProperty("localGateway", "127.0.0.1");
        gateway.addProperty("localNetMask", "255.0.0.0");
        gateway.addProperty("model", HUB_MODEL);
        gateway.addProperty("homeName", "Demo home");
        gateway.addProperty("password", "");
        gateway.addProperty("timeZone", "UTC");
        gateway.addProperty("uploadUser", USER_NAME);
        gateway.addProperty("activatedState", 1);
        gateway.addProperty("securityKey", "");
        put("gateway", gateway);

        JsonObject bind = hubRow("userGatewayBind");
        bind.addProperty("bindId", newId());
        bind.addProperty("userId", userId);
        bind.addProperty("userType", 0);
        put("userGatewayBind", bind);

        String floor1 = addFloor(hubUid, "1F");
        String floor2 = addFloor(hubUid, "2F");
        String living = addRoom(hubUid, floor1, "Living room", 0);
        String kitchen = addRoom(hubUid, floor1, "Kitchen", 1);
        String bedroom = addRoom(hubUid, floor2, "Bedroom", 2);

        String light = addDevice(living, "Ceiling light", 0, 257, 1, 200);
        String socket = addDevice(living, "Socket", 2, 81, 1, 0);
        addDevice(kitchen, "Wall switch", 10, 256, 1, 0);
        String curtain = addDevice(bedroom, "Curtain", 34, 514, 0, 0);
        String door = addDevice(living, "Door sensor", 46, 1026, 0, 0);
        // The curtain's four frequently used positions (its settings page sets them, cmd 104).
        int[] positions = {100, 0, 50, 25};
        for (int i = 0; i < positions.length; i++) {
            JsonObject mode = hubRow("frequentlyMode");
            mode.addProperty("frequentlyModeId", newId());
            mode.addProperty("modeId", i + 1);
            mode.addProperty("name", "Mode " + (i + 1));
            mode.addProperty("deviceId", curtain);
            mode.addProperty("order", "move to level");
            mode.addProperty("value1", positions[i]);
            mode.addProperty("value2", 0);
            mode.addProperty("value3", 0);
            mode.addProperty("value4", 0);
            put("frequentlyMode", mode);
        }

        JsonObject scene = hubRow("scene");
        scene.addProperty("sceneNo", newId());
        scene.addProperty("sceneName", "All on");
        scene.addProperty("roomId", "");
        scene.addProperty("onOffFlag", 0);
        scene.addProperty("sceneId", 1);
        scene.addProperty("groupId", 1);
        scene.addProperty("pic", 0);
        put("scene", scene);
        addSceneBind(text(scene, "sceneNo"), light, "on", 0, 1);
        addSceneBind(text(scene, "sceneNo"), socket, "on", 0, 2);

        JsonObject timing = hubRow("timing");
        timing.addProperty("timingId", newId());
        timing.addProperty("deviceId", light);
        timing.addProperty("name", "Wake up");
        timing.addProperty("order", "on");
        timing.addProperty("value1", 0);
        timing.addProperty("value2", 0);
        timing.addProperty("value3", 0);
        timing.addProperty("value4", 0);
        timing.addProperty("isPause", 1);
        timing.addProperty("hour", 7);
        timing.addProperty("minute", 30);
        timing.addProperty("second", 0);
        timing.addProperty("week", 127);
        put("timing", timing);

        // The two security modes the app arms (ModelImp): secType 0 at home, 1 away; isArm 1 disarmed.
        // Each watches the door sensor: its condition (linkageId the securityId) is the door opening.
        String[] securities = {"At home", "Away"};
        for (int i = 0; i < securities.length; i++) {
            JsonObject security = hubRow("security");
            security.addProperty("securityId", newId());
            security.addProperty("name", securities[i]);
            security.addProperty("isArm", 1);
            security.addProperty("type", 0);
            security.addProperty("secType", i);
            security.addProperty("isOccurred", 0);
            put("security", security);
            JsonObject condition = hubRow("linkageCondition");
            condition.addProperty("linkageConditionId", newId());
            condition.add("linkageId", security.get("securityId"));
            condition.addProperty("deviceId", door);
            for (String field : new String[]{"linkageType", "condition", "statusType"}) {
                condition.addProperty(field, 0);
            }
            condition.addProperty("value", 1);
            put("linkageCondition", condition);
        }

        JsonObject family = new JsonObject();
        family.addProperty("familyId", newId());
        family.addProperty("familyName", "Demo family");
        family.addProperty("creator", userId);
        family.addProperty("pic", "");
        family.addProperty("userName", USER_NAME);
        family.addProperty("uid", "");
        put("family", family);
        addFamilyMember(text(family, "familyId"), userId, 0);
        // The cameras the user added (the camera platform's stand-in has them too).
        addWifiDevice("STANDINCAM000001", userId, "Living room camera", 14);
        addWifiDevice("STANDINCAM000002", userId, "Door camera", 14);
    }

    /** Keeps a setting of a device (paramType 0 a boolean, 1 a number) as a deviceSetting row of the hub. */
    void setting(String deviceId, String paramId, int paramType, String paramValue) {
        JsonObject setting = hubRow("deviceSetting");
        setting.addProperty("deviceSettingId", md5(deviceId + "/" + paramId));
        setting.addProperty("deviceId", deviceId);
        setting.addProperty("paramId", paramId);
        setting.addProperty("paramType", paramType);
        setting.addProperty("paramValue", paramValue);
        put("deviceSetting", setting);
    }

    /** An entry of the server log-in's gatewayList: a gateway or Wi-Fi device of the user, and where it is reached. */
    static JsonObject gatewayEntry(String uid, JsonElement model, boolean online, String localIP, int localPort) {
        JsonObject g = new JsonObject();
        g.addProperty("uid", uid);
        g.addProperty("mainUid", uid);
        g.add("model", model);
        g.addProperty("isOnline", online ? "YES" : "NO");
        g.addProperty("isLocal", "NO");
        g.addProperty("localIP", localIP);
        g.addProperty("localPort", localPort);
        return g;
    }

    /** A new row that belongs to the hub. */
    JsonObject hubRow(String table) {
        return row(hubUid);
    }

    /** A new row that belongs to the gateway or Wi-Fi device of the uid (a command's rows: the uid it names). */
    JsonObject row(String uid) {
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        return row;
    }

    String addFloor(String uid, String name) {
        JsonObject floor = row(uid);
        floor.addProperty("floorId", newId());
        floor.addProperty("floorName", name);
        return text(put("floor", floor), "floorId");
    }

    String addRoom(String uid, String floorId, String name, int roomType) {
        JsonObject room = row(uid);
        room.addProperty("roomId", newId());
        room.addProperty("floorId", floorId);
        room.addProperty("roomName", name);
        room.addProperty("roomType", roomType);
        return text(put("room", room), "roomId");
    }

    String addDevice(String roomId, String name, int deviceType, int appDeviceId, int value1, int value2) {
        String deviceId = newId();
        JsonObject device = hubRow("device");
        device.addProperty("deviceId", deviceId);
        device.addProperty("deviceName", name);
        device.addProperty("deviceType", deviceType);
        device.addProperty("appDeviceId", appDeviceId);
        device.addProperty("profileID", 260);
        device.addProperty("endpoint", 1);
        device.addProperty("zoneId", 0);
        device.addProperty("roomId", roomId);
        device.addProperty("irDeviceId", "");
        device.addProperty("extAddr", deviceId.substring(0, 16));
        device.addProperty("company", "standin");
        device.addProperty("model", "standin" + deviceType);
        put("device", device);
        JsonObject status = hubRow("deviceStatus");
        status.addProperty("statusId", newId());
        status.addProperty("deviceId", deviceId);
        status.addProperty("value1", value1);
        status.addProperty("value2", value2);
        status.addProperty("value3", 0);
        status.addProperty("value4", 0);
        status.addProperty("online", 1);
        status.addProperty("alarmType", 0);
        put("deviceStatus", status);
        return deviceId;
    }

    JsonObject addSceneBind(String sceneNo, String deviceId, String order, int value1, int itemId) {
        JsonObject bind = hubRow("sceneBind");
        bind.addProperty("sceneBindId", newId());
        bind.addProperty("sceneNo", sceneNo);
        bind.addProperty("itemId", itemId);
        bind.addProperty("deviceId", deviceId);
        bind.addProperty("order", order);
        bind.addProperty("value1", value1);
        bind.addProperty("value2", 0);
        bind.addProperty("value3", 0);
        bind.addProperty("value4", 0);
        bind.addProperty("delayTime", 0);
        return put("sceneBind", bind);
    }

    JsonObject addFamilyMember(String familyId, String userId, int userType) {
        JsonObject member = new JsonObject();
        member.addProperty("familyUserId", newId());
        member.addProperty("familyId", familyId);
        member.addProperty("userId", userId);
        member.addProperty("userType", userType);
        member.addProperty("uid", "");
        return put("familyMember", member);
    }

    // ---- clothes horse and door lock ----

    /** A clothes horse's state and its function times (minutes), per device id, as cmd 99/100/102 report them. */
    final Map<String, JsonObject> clotheShorse = new LinkedHashMap<String, JsonObject>();

    static final String XROBOT_MODEL = "4aa046da88c94f5c988c5bf20a0661c3";
    /** The robot cleaner's uid: a Wi-Fi device of its own, like the magic cube. */
    static final String XROBOT_UID = "STANDINROBOT0001";

    private void addAppliances() {
        String bedroom = text(find("room", "roomName", "Bedroom").get(0), "roomId");
        String living = text(find("room", "roomName", "Living room").get(0), "roomId");
        String horse = addDevice(bedroom, "Clothes horse", 52, 0, 0, 0);
        JsonObject state = new JsonObject();
        state.addProperty("uid", hubUid);
        state.addProperty("deviceId", horse);
        String now = date(stamp());
        for (String function : new String[]{"motor", "lighting", "sterilizing", "heatDrying", "windDrying", "mainSwitch"}) {
            state.addProperty(function + "State", function.equals("motor") ? "stop" : "off");
            state.addProperty(function + "StateTime", now);
        }
        state.addProperty("motorPosition", 0);
        state.addProperty("motorPositionTime", now);
        state.addProperty("exceptionInfo", "");
        state.addProperty("exceptionInfoTime", now);
        state.addProperty("lightingTime", 120);
        state.addProperty("sterilizingTime", 20);
        state.addProperty("heatDryingTime", 60);
        state.addProperty("windDryingTime", 90);
        clotheShorse.put(horse, state);
        // An air conditioner learned on the IR hub (magic cube): the library's remote 1001.
        JsonObject ac = get("device", addDevice(living, "Air conditioner", 5, 65533, 0, 0));
        ac.addProperty("irDeviceId", "1001");
        put("device", ac);
        // A robot cleaner (XROBOT_I), a Wi-Fi device bound to the user, standing by on its dock.
        JsonObject robot = addWifiDevice(XROBOT_UID, text(findUser(USER_NAME), "userId"), "Robot cleaner", 98);
        robot.addProperty("model", XROBOT_MODEL);
        robot.addProperty("roomId", living);
        putWifiDevice(robot);
        // Its saved reports (templateData by tmpId): 1 fault, 2 work pattern, 3 properties (its
        // totals from its cleaning records), 5 clean records.
        template(1, "{\"cmd\":1,\"errorCode\":0}");
        template(2, "{\"cmd\":2,\"workStatus\":5,\"sleepStatus\":1,\"level\":1}");
        template(3, "{\"cmd\":3,\"batteryValue\":80,\"runningTime\":0,\"totalRunTime\":0,\"totalRunCount\":0,"
                + "\"batteryLife\":90,\"filterLife\":40,\"middleBrushLife\":60,\"sideBrushLife\":70}");
        for (int day = 1; day <= 2; day++) {
            template(5, "{\"cmd\":5,\"startYear\":2026,\"startMonth\":12,\"startDay\":" + day + ",\"startHour\":9,"
                    + "\"startMinute\":0,\"startSecond\":0,\"endYear\":2026,\"endMonth\":12,\"endDay\":" + day
                    + ",\"endHour\":9,\"endMinute\":45,\"endSecond\":0}");
        }
        String lock = addDevice(living, "Door lock", 21, 10, 1, 0);
        String[] members = {"Admin", "Member 2"};
        for (int i = 0; i < members.length; i++) {
            JsonObject member = hubRow("doorUser");
            member.addProperty("doorUserId", newId());
            member.addProperty("deviceId", lock);
            member.addProperty("authorizedId", i + 1);
            member.addProperty("name", members[i]);
            member.addProperty("type", 1);
            put("doorUser", member);
            // Each member opened the lock once.
            lockRecord(lock, i + 1);
        }
        // A five-key scene panel: each key runs the scene bound to it (remoteBind).
        addDevice(bedroom, "Scene panel", 50, 0, 0, 0);
    }

    /**
     * Keeps a record of the lock (a row of its uid): the member of the authorizedId opened it now,
     * with the member's type (1: fingerprint, when the lock has no such member).
     */
    JsonObject lockRecord(String lockId, int authorizedId) {
        JsonObject member = lockMember(lockId, authorizedId);
        JsonObject record = row(text(get("device", lockId), "uid"));
        record.addProperty("doorLockRecordId", newId());
        record.addProperty("deviceId", lockId);
        record.addProperty("authorizedId", authorizedId);
        record.addProperty("type", member == null ? 1 : member.get("type").getAsInt());
        record.addProperty("time", stamp());
        return put("doorLockRecord", record);
    }

    /** The lock's live member (doorUser) of the authorizedId, or null. */
    JsonObject lockMember(String lockId, int authorizedId) {
        for (JsonObject member : find("doorUser", "deviceId", lockId)) {
            if (member.get("authorizedId").getAsInt() == authorizedId) {
                return member;
            }
        }
        return null;
    }

    /** The robot's cleaning timers (taskId, hour, minute, week, enable), as cmd 189 sets them. */
    final List<JsonObject> robotTimers = new ArrayList<JsonObject>();

    /**
     * Saves a robot report as the robot does (templateData row of its uid; data is the report
     * with its templetId); a cleaning record (5) changes the totals of its properties (3).
     */
    JsonObject template(int tmpId, String data) {
        JsonObject row = null;
        for (JsonObject old : find("templateData", "tmpId", String.valueOf(tmpId))) {
            row = tmpId == 5 ? row : old;
        }
        if (row == null) {
            row = new JsonObject();
            row.addProperty("uid", XROBOT_UID);
            row.addProperty("templateDateId", newId());
            row.addProperty("modelId", XROBOT_MODEL);
            row.addProperty("tmpId", tmpId);
            row.addProperty("saveType", tmpId == 5 ? 1 : 0);
        }
        row.addProperty("data", data.replaceFirst("\\{", "{\"templetId\":" + tmpId + ","));
        put("templateData", row);
        List<JsonObject> properties = find("templateData", "tmpId", "3");
        if (tmpId == 5 && !properties.isEmpty()) {
            long minutes = 0;
            List<JsonObject> records = find("templateData", "tmpId", "5");
            for (JsonObject record : records) {
                JsonObject r = new JsonParser().parse(text(record, "data")).getAsJsonObject();
                long[] ends = new long[2];
                for (int i = 0; i < 2; i++) {
                    String p = i == 0 ? "start" : "end";
                    ends[i] = new GregorianCalendar(r.get(p + "Year").getAsInt(), r.get(p + "Month").getAsInt() - 1,
                            r.get(p + "Day").getAsInt(), r.get(p + "Hour").getAsInt(), r.get(p + "Minute").getAsInt(),
                            r.get(p + "Second").getAsInt()).getTimeInMillis();
                }
                minutes += (ends[1] - ends[0]) / 60000;
            }
            JsonObject totals = new JsonParser().parse(text(properties.get(0), "data")).getAsJsonObject();
            totals.addProperty("totalRunTime", minutes);
            totals.addProperty("totalRunCount", records.size());
            properties.get(0).addProperty("data", totals.toString());
            put("templateData", properties.get(0));
        }
        return row;
    }

    // ---- CO detector and distribution box ----

    /** The alarm level (1 to 3) of each detector, by device id, as cmd 149 sets it. */
    final Map<String, Integer> alarmLevels = new LinkedHashMap<String, Integer>();
    /** The detectors' uids: Wi-Fi devices of their own, like the robot cleaner, as the app keeps one reading per uid. */
    static final String CO_UID = "STANDINCO0000001";
    static final String FORMALIN_UID = "STANDINHCHO00001";

    /** A detector bound to the demo user, in the room; returns its device id. */
    private String addDetector(String roomId, String uid, String name, int deviceType) {
        JsonObject detector = addWifiDevice(uid, text(findUser(USER_NAME), "userId"), name, deviceType);
        detector.addProperty("roomId", roomId);
        return text(put("device", detector), "deviceId");
    }

    /**
     * A CO detector (a Wi-Fi device of its own uid), and a distribution box: its main controller
     * (endpoint 1) and two branch controllers (endpoints 2 and 3) on the same extAddr.
     */
    private void addDetectorAndDistributionBox() {
        String living = text(find("room", "roomName", "Living room").get(0), "roomId");
        alarmLevels.put(addDetector(living, CO_UID, "CO detector", 66), 1);
        String box = addDevice(living, "Distribution box", 64, 0, 0, 0);
        String extAddr = text(get("device", box), "extAddr");
        for (int endpoint = 2; endpoint <= 3; endpoint++) {
            JsonObject branch = get("device", addDevice(living, "Branch " + (endpoint - 1), 64, 0, 0, 0));
            branch.addProperty("endpoint", endpoint);
            branch.addProperty("extAddr", extAddr);
            put("device", branch);
        }
    }
}
