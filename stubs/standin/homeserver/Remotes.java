// Stand-in of the home server (and LAN gateway) for runs and tests on this machine: the remotes of
// the home (the magic cube and its library remotes, an IR repeater with a ZigBee IR device, the RF
// hub with its sub-devices, the brands it pairs) and the smart lock's record clearing, as the app's
// ProductManage, DeviceUtil and their callers read them.
package standin.homeserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The remotes. The magic cube (type 30) and the RF hub (type 67) are Wi-Fi devices, each of its own
 * uid, bound to the user; their sub-devices are rows of that uid, of the hub's model, with
 * appDeviceId 65533: a remote of the cube has a code set of the IR library in irDeviceId.
 * Callers hold the lock of the home.
 */
final class Remotes {

    static final String ALLONE_MODEL = "ffd65d82eae248a8a8bc08a2cb688a2b";
    static final String RF_MODEL = "32bede904a0f4b7a90f3d034e26fefb3";
    static final String CUBE_UID = "STANDINCUBE00001";
    static final String RF_HUB_UID = "STANDINRFHUB0001";
    static final String LOCK_MODEL = "9fbf0f1fc370403aae30886c2fcc6cf1";
    static final int SUB_DEVICE_APP_ID = 65533;
    /** Commands on one device that also go to the uid of a magic cube or RF hub. */
    private static final List<Integer> SUB_HUB_CMDS = Arrays.asList(14, 15, 18, 25, 26);
    /**
     * The brands the RF hub pairs (deviceBrand): brandId, deviceType (34 curtain, 52 clothes horse,
     * 77 switch with status, 78 switch without), brandType, brandName.
     */
    private static final String[][] BRANDS = {{"1", "34", "1", "Standin curtain"}, {"2", "52", "1", "Standin airer"},
            {"3", "77", "1", "Standin switch"}, {"4", "78", "2", "Standin push switch"}};

    private final Home home;

    Remotes(Home home) {
        this.home = home;
    }

    /**
     * The home's remotes at start: the magic cube with the air conditioner as its remote (the
     * library's remote 1001, off), an IR repeater with a TV (off) behind it (same extAddr), the
     * RF hub, both hubs bound to the user in the living room, the brands it pairs, and the door
     * lock as a smart lock.
     */
    static void seed(Home home) {
        for (int i = 0; i < BRANDS.length; i++) {
            JsonObject brand = new JsonObject();
            brand.addProperty("brandId", BRANDS[i][0]);
            brand.addProperty("deviceType", Integer.parseInt(BRANDS[i][1]));
            brand.addProperty("brandType", Integer.parseInt(BRANDS[i][2]));
            brand.addProperty("brandName", BRANDS[i][3]);
            brand.addProperty("language", "en");
            brand.addProperty("sequence", i);
            home.put("deviceBrand", brand);
        }
        String userId = Home.text(home.findUser(Home.USER_NAME), "userId");
        JsonObject ac = home.find("device", "deviceName", "Air conditioner").get(0);
        String living = Home.text(ac, "roomId");
        JsonObject cube = home.addWifiDevice(CUBE_UID, userId, "Magic cube", 30);
        cube.addProperty("model", ALLONE_MODEL);
        cube.addProperty("roomId", living);
        home.putWifiDevice(cube);
        ac.addProperty("uid", CUBE_UID);
        ac.addProperty("model", ALLONE_MODEL);
        home.put("device", ac);
        JsonObject acStatus = home.statusOf(Home.text(ac, "deviceId"));
        acStatus.addProperty("uid", CUBE_UID);
        acStatus.addProperty("value1", 1);
        home.put("deviceStatus", acStatus);
        JsonObject repeater = home.get("device", home.addDevice(living, "IR repeater", 11, 0, 0, 0));
        JsonObject tv = home.get("device", home.addDevice(living, "TV", 6, 0, 1, 0));
        tv.add("extAddr", repeater.get("extAddr"));
        home.put("device", tv);
        JsonObject rfHub = home.addWifiDevice(RF_HUB_UID, userId, "RF hub", 67);
        rfHub.addProperty("model", RF_MODEL);
        rfHub.addProperty("roomId", living);
        home.putWifiDevice(rfHub);
        JsonObject lock = home.find("device", "deviceName", "Door lock").get(0);
        lock.addProperty("model", LOCK_MODEL);
        home.put("device", lock);
    }

    /** Whether the command acts on one device of the magic cube or RF hub of this uid, which the user has bound. */
    boolean onSubHub(int cmd, String uid, String userId) {
        if (!SUB_HUB_CMDS.contains(cmd) || uid == null || !home.isBound(userId, uid)) {
            return false;
        }
        for (JsonObject device : home.find("device", "uid", uid)) {
            if (device.get("deviceType").getAsInt() == 67 || device.get("deviceType").getAsInt() == 30) {
                return true;
            }
        }
        return false;
    }

    /**
     * cmd 115: a new sub-device. With appDeviceId, an RF sub-device of the RF hub of the uid (the
     * hub's appDeviceId, or its sub-devices' when the pairing page pairs again from the
     * sub-device it paired before); without, a remote of the magic cube (deviceId) of the uid,
     * with the library's code set (irDeviceId) and the query it came from (company). Added with no
     * room, it stands in its hub's room. Returns the new row, or null when the uid has no such hub.
     */
    JsonObject addSubDevice(JsonObject req) {
        String uid = Home.text(req, "uid");
        String model = null;
        String hubRoom = "";
        for (JsonObject hub : uid == null ? new ArrayList<JsonObject>() : home.find("device", "uid", uid)) {
            int type = hub.get("deviceType").getAsInt();
            int appDeviceId = req.has("appDeviceId") ? req.get("appDeviceId").getAsInt() : -1;
            if (req.has("appDeviceId") ? type == 67 && (hub.get("appDeviceId").getAsInt() == appDeviceId || appDeviceId == SUB_DEVICE_APP_ID)
                    : type == 30 && Home.text(hub, "deviceId").equals(Home.text(req, "deviceId"))) {
                model = Home.text(hub, "model");
                hubRoom = Home.text(hub, "roomId");
            }
        }
        if (model == null) {
            return null;
        }
        String name = Home.text(req, "deviceName");
        String roomId = Home.text(req, "roomId");
        JsonObject device = home.get("device", home.addDevice(roomId == null || roomId.isEmpty() ? hubRoom : roomId, name == null ? "Remote" : name,
                req.get("deviceType").getAsInt(), SUB_DEVICE_APP_ID, 1, 0));
        device.addProperty("uid", uid);
        device.addProperty("model", model);
        for (String field : new String[]{"irDeviceId", "company"}) {
            device.addProperty(field, Home.text(req, field) == null ? "" : Home.text(req, field));
        }
        JsonObject status = home.statusOf(Home.text(device, "deviceId"));
        status.addProperty("uid", uid);
        home.put("deviceStatus", status);
        return home.put("device", device);
    }

    /**
     * "ir control" to device "1" of a uid with a magic cube: the cube sends a code of a remote
     * being tried (not yet a device of the home).
     */
    boolean cubeSendsCode(JsonObject req) {
        if (!"ir control".equals(Home.text(req, "order")) || !"1".equals(Home.text(req, "deviceId"))
                || Home.text(req, "pluseData") == null || Home.text(req, "uid") == null) {
            return false;
        }
        for (JsonObject device : home.find("device", "uid", Home.text(req, "uid"))) {
            if (device.get("deviceType").getAsInt() == 30) {
                return true;
            }
        }
        return false;
    }

    /**
     * The state an "ir control" order carries: a code of the library's air conditioners (KKACManagerV2's
     * frame: address, its inverse, state byte, temperature above 16, sum) goes into value1 to
     * value4 (power 0 on 1 off, temperature, mode, wind speed); other codes carry none. Returns
     * the values, or null.
     */
    static int[] acState(String pulseData) {
        if (pulseData == null) {
            return null;
        }
        String[] pulses = pulseData.split(",");
        if (pulses.length != 2 + 5 * 16 + 1) {
            return null;
        }
        int[] bytes = new int[5];
        for (int i = 0; i < 5 * 8; i++) {
            int space = Integer.parseInt(pulses[3 + 2 * i].trim());
            bytes[i / 8] |= (space > 1000 ? 1 : 0) << (i % 8);
        }
        if ((bytes[0] ^ bytes[1]) != 0xFF || ((bytes[0] + bytes[2] + bytes[3]) & 0xFF) != bytes[4]) {
            return null;
        }
        return new int[]{(bytes[2] & 1) == 1 ? 0 : 1, bytes[3] + 16, bytes[2] >> 1 & 0x07, bytes[2] >> 5 & 0x03};
    }

    /**
     * Applies an "ir control" (values from acState) or "rf control" order (value1 the key: 0 on,
     * 1 off, 2 toggle, 380000 open, 380001 close, 380002 stop) to a status row. Returns false
     * when the order changes nothing.
     */
    static boolean control(JsonObject status, String order, int v1, int v2, int v3, int v4) {
        if (order.equals("ir control")) {
            int[] values = {v1, v2, v3, v4};
            for (int i = 0; i < values.length; i++) {
                status.addProperty("value" + (i + 1), values[i]);
            }
            return true;
        }
        int value1;
        if (v1 == 0 || v1 == 1) {
            value1 = v1;
        } else if (v1 == 2) {
            value1 = status.get("value1").getAsInt() == 0 ? 1 : 0;
        } else if (v1 == 380000 || v1 == 380001) {
            value1 = v1 == 380000 ? 100 : 0;
        } else {
            return false;
        }
        status.addProperty("value1", value1);
        return true;
    }

    /**
     * cmd 114: clears the door lock's opening records of the request's type (the records' type,
     * 1 fingerprint ...), as the user of the session, named by the request's userName, bound to
     * the lock's gateway (the request's uid); the status of the answer: 26 no such lock, 1 another
     * gateway or user, 9 a user not bound to it.
     */
    int clearLockRecords(JsonObject req, String userId) {
        String lockId = Home.text(req, "deviceId");
        JsonObject lock = home.get("device", lockId);
        JsonObject user = home.findUser(Home.text(req, "userName"));
        if (lock == null || lock.get("deviceType").getAsInt() != 21) {
            return 26;
        }
        if (!Home.text(lock, "uid").equals(Home.text(req, "uid")) || user == null || !userId.equals(Home.text(user, "userId"))) {
            return 1;
        }
        if (!home.isBound(userId, Home.text(req, "uid"))) {
            return 9;
        }
        for (JsonObject record : home.find("doorLockRecord", "deviceId", lockId)) {
            if (record.get("type").getAsInt() == req.get("type").getAsInt()) {
                home.remove("doorLockRecord", Home.text(record, "doorLockRecordId"));
            }
        }
        return 0;
    }
}
