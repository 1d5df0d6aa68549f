// Stand-in of the home server (and LAN gateway) for runs and tests on this machine: the answer to
// each command the app sends (cmd numbers of the app's CmdManage, answers as ProcessPayload reads).
package standin.homeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

/**
 * Answers the commands. Every answer carries the request's cmd and serial, a status (0 success,
 * 1 the generic failure, and the protocol's other codes: 2 not logged in, 9 user not bound,
 * 12 wrong user or password, 13 already registered, 15 wrong code, 17 no session, 26 no such
 * data, 27 device bound to another account, 31/32/33 invitation errors) and the request's uid. Added or changed rows travel in the answer the way
 * the app parses them. Control commands also send a status report (cmd 42) to every connection
 * of a user bound to the gateway. A message that carries a status is the app's acknowledgement
 * of a report and gets no answer.
 */
final class Commands {

    static final int PAGE_SIZE = 20;

    /** Commands that need no log-in. */
    private static final Set<Integer> OPEN = new HashSet<Integer>(Arrays.asList(2, 32, 47, 49, 50, 51, 66, 68, 69, 74));
    /** Commands that act on the gateway named by the request's uid. */
    private static final Set<Integer> ON_HUB = new HashSet<Integer>(Arrays.asList(3, 4, 5, 7, 8, 9, 10, 11, 12, 13,
            14, 15, 18, 19, 20, 21, 22, 23, 24, 52, 55, 57, 58, 59, 60, 61, 62, 85, 109, 110, 111, 112, 117, 118, 119, 130));

    private final HomeServer server;
    private final Home home;
    private final Random random = new Random();
    /** Verification codes sent (to the log) per phone or e-mail. */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** Status changes per device, newest last, for the status records and last messages. */
    private final List<JsonObject> records = new ArrayList<JsonObject>();
    /** The remotes and the brands the RF hub pairs. */
    private final Remotes remotes;

    Commands(HomeServer server, Home home) {
        this.server = server;
        this.home = home;
        this.remotes = new Remotes(home);
    }

    /** One request being answered. */
    private final class Call {
        final HomeServer.Link link;
        final JsonObject req;
        final int cmd;
        final List<JsonObject> replies = new ArrayList<JsonObject>();
        final List<JsonObject> reports = new ArrayList<JsonObject>();

        Call(HomeServer.Link link, JsonObject req) {
            this.link = link;
            this.req = req;
            this.cmd = req.get("cmd").getAsInt();
        }

        HomeServer.Session session() {
            return link.session;
        }

        String str(String field) {
            return Home.text(req, field);
        }

        int num(String field, int otherwise) {
            JsonElement e = req.get(field);
            return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
        }

        /** Adds an answer with the given status and returns it for more fields. */
        JsonObject reply(int status) {
            JsonObject r = new JsonObject();
            r.addProperty("cmd", cmd);
            if (req.has("serial")) {
                r.add("serial", req.get("serial"));
            }
            r.addProperty("status", status);
            if (req.has("uid")) {
                r.add("uid", req.get("uid"));
            }
            replies.add(r);
            return r;
        }

        /** Adds an answer that carries a row's fields. */
        JsonObject reply(JsonObject row) {
            JsonObject r = reply(0);
            copy(row, r);
            return r;
        }
    }

    void handle(HomeServer.Link link, JsonObject req) {
        if (!req.has("cmd") || req.has("status")) {
            return;
        }
        Call call = new Call(link, req);
        if (call.cmd == 0) {
            keyExchange(call);
            return;
        }
        if (call.cmd == 86) {
            link.sendPk(Frame.NO_SESSION, gatewayInfo(req));
            return;
        }
        if (link.session == null) {
            // No key yet: only a public-key answer can be read, and it says "session expired".
            link.sendPk(Frame.NO_SESSION, call.reply(17));
            return;
        }
        if (server.newDevices.answer(link, req)) {
            return;
        }
        synchronized (home) {
            try {
                answer(call);
            } catch (RuntimeException e) {
                server.log("cmd " + call.cmd + " failed: " + e);
                call.replies.clear();
                call.reports.clear();
                call.reply(1);
            }
        }
        for (JsonObject reply : call.replies) {
            link.send(reply);
        }
        for (JsonObject report : call.reports) {
            server.report(report);
        }
    }

    /** Whether the user is bound to the gateway or Wi-Fi device of the uid (the hub when none). */
    boolean isBound(String userId, String uid) {
        synchronized (home) {
            return home.isBound(userId, uid == null || uid.isEmpty() ? home.hubUid : uid);
        }
    }

    /** The gateway's answer to a search (cmd 86), over UDP or TCP. */
    JsonObject gatewayInfo(JsonObject query) {
        JsonObject r = new JsonObject();
        r.addProperty("cmd", 86);
        if (query.has("serial")) {
            r.add("serial", query.get("serial"));
        }
        r.addProperty("status", 0);
        r.addProperty("uid", home.hubUid);
        r.addProperty("model", Home.HUB_MODEL);
        r.addProperty("servicePort", server.getGatewayPort());
        r.addProperty("workType", "hub");
        return r;
    }

    // ---- dispatch ----

    private void answer(Call c) {
        HomeServer.Session session = c.session();
        if (!OPEN.contains(c.cmd) && session.userId == null) {
            c.reply(2);
            return;
        }
        if (c.str("uid") != null && !home.hubUid.equals(c.str("uid")) && (c.cmd == 73 || c.cmd == 18 && c.str("deviceId") == null)) {
            // a Wi-Fi device or camera, a gateway of its own (see cmd 48): it is renamed, or it
            // leaves the account
            if (!home.isBound(session.userId, c.str("uid"))) {
                c.reply(26);
            } else if (c.cmd == 73) {
                modifyDevice(c);
            } else if (home.shares.containsKey(c.str("uid")) && home.shares.get(c.str("uid")).contains(session.userId)) {
                // a camera shared with the user (an invitation they accepted, cmd 95): only their share ends
                unshare(c.str("uid"), session.userId);
                c.reply(0).addProperty("updateTimeSec", home.stamp());
            } else {
                unshareAll(c.str("uid"));
                home.removeWifiDevice(c.str("uid"));
                c.reply(0).addProperty("updateTimeSec", home.stamp());
            }
            return;
        }
        // the deviceBrand table (and the user's messagePush rows) are loaded with no uid
        if (ON_HUB.contains(c.cmd) && !(c.cmd == 4 && ("deviceBrand".equals(c.str("tableName"))
                || "messagePush".equals(c.str("tableName"))))) {
            // they also go to another gateway or a Wi-Fi device (a magic cube, an RF hub, the
            // robot, a socket) that the user has bound
            if (c.str("uid") == null || !home.hubUid.equals(c.str("uid")) && !home.isBound(session.userId, c.str("uid"))) {
                c.reply(1);
                return;
            }
            if (!home.isBound(session.userId, c.str("uid"))) {
                c.reply(9);
                return;
            }
        }
        switch (c.cmd) {
            case 2: login(c); break;
            case 3: statistics(c); break;
            case 4: readTable(c); break;
            case 147: readUserTables(c); break;
            case 148: velravikToken(c); break;
            case 137: platformUserNames(c); break;
            case 5: searchDevices(c); break;
            case 7: case 9: floor(c); break;
            case 8: case 10: room(c); break;
            case 11: homeName(c); break;
            case 12: deleteFloor(c); break;
            case 13: deleteRoom(c); break;
            case 52: addFloorsAndRooms(c); break;
            case 14: case 73: modifyDevice(c); break;
            case 15: control(c); break;
            case 18: deleteDevice(c); break;
            case 19: case 20: scene(c); break;
            case 21: deleteScene(c); break;
            case 22: case 23: case 24: sceneBinds(c); break;
            case 28: case 29: case 30: remoteBinds(c); break;
            case 104: frequentlyMode(c); break;
            case 55: case 59: case 58: timer(c, "timing", "timingId"); break;
            case 109: case 110: case 112: timer(c, "countdown", "countdownId"); break;
            case 57: deleteRow(c, "timing", "timingId"); break;
            case 111: deleteRow(c, "countdown", "countdownId"); break;
            case 60: case 61: linkage(c); break;
            case 62: deleteLinkage(c); break;
            case 85: activateLinkage(c); break;
            case 117: security(c); break;
            case 118: case 119: delayTime(c); break;
            case 131: securityWarning(c); break;
            case 132: callCount(c); break;
            case 130: statusRecords(c); break;
            case 171: lastMessages(c); break;
            case 172: userMessages(c); break;
            case 173: case 174: family(c); break;
            case 175: deleteFamily(c); break;
            case 176: case 93: invite(c); break;
            case 178: case 95: answerInvite(c); break;
            case 179: familyMembers(c); break;
            case 198: shareUsers(c); break;
            case 94: removeMember(c); break;
            case 32: c.reply(0).addProperty("utc", System.currentTimeMillis() / 1000); break;
            case 47: c.reply(0); break;
            case 56: session.userId = null; c.reply(0); break;
            case 49: case 68: sendCode(c); break;
            case 50: case 69: checkCode(c); break;
            case 51: register(c); break;
            case 74: resetPassword(c); break;
            case 36: modifyPassword(c); break;
            case 70: modifyNickname(c); break;
            case 48: bindDevice(c); break;
            // unbinding a device that is not the hub from every account: it then can be bound anew
            case 72: unbindDevice(c); break;
            case 83: c.reply(0); break;
            case 142: c.reply(0).addProperty("upgradeStatus", 1); break;
            case 98: case 100: case 101: clotheShorse(c); break;
            case 107: doorUserName(c); break;
            case 105: case 106: case 108: lockAuthorization(c); break;
            case 103: c.reply(0); break;
            case 115: addSubDevice(c); break;
            case 114: c.reply(remotes.clearLockRecords(c.req, session.userId)); break;
            case 189: dataToRobot(c); break;
            case 149: case 163: case 169: case 154: case 155: case 156: case 159: case 128: case 97: case 87: sensorsAndMeters(c); break;
            case 150: case 151: case 152: sensorsAndMeters(c); break;
            case 25: case 26: irLearning(c); break;
            default: c.reply(1); break;
        }
    }

    /**
     * cmd 48: binds a Wi-Fi device that has joined the home network on its own (its MAC is its
     * uid) to the user: the answer carries its gateway row (it is a gateway of its own), its
     * device row and status (of the request's device type: a camera 14, a speaker 57; none, a
     * Wi-Fi socket 43), and
     * the user's bind. Gateway and device take the device's own model (the one it reached the
     * server with, or a camera's product code, the payload's modelId) and a name for its type.
     * A speaker stands among the hub's devices (see Speakers).
     */
    private void bindDevice(Call c) {
        String uid = c.str("uid");
        if (uid == null || uid.isEmpty() || home.hubUid.equals(uid)) {
            c.reply(1);
            return;
        }
        if (!server.newDevices.canBind(c.str("deviceType"), uid)) {
            // a Wi-Fi device that has not reached the server yet: the app asks again
            c.reply(26);
            return;
        }
        if (!home.find("userGatewayBind", "uid", uid).isEmpty() && !home.isBound(c.session().userId, uid)) {
            // bound to another account: the app unbinds it first (cmd 72)
            c.reply(27);
            return;
        }
        unshareAll(uid);
        home.removeWifiDevice(uid);
        String type = c.str("deviceType") == null || c.str("deviceType").isEmpty() ? "43" : c.str("deviceType");
        JsonElement payload = c.req.get("payload");
        String model = server.newDevices.model(uid) != null ? server.newDevices.model(uid)
                : payload != null && payload.isJsonObject() ? Home.text(payload.getAsJsonObject(), "modelId") : null;
        JsonObject device = home.addWifiDevice(uid, c.session().userId, type.equals("14") ? "Camera" : "Wi-Fi socket", Integer.parseInt(type));
        device.addProperty("model", model == null ? Home.text(device, "model") : model);
        home.putWifiDevice(device);
        if (Speakers.TYPE == Integer.parseInt(type) && home.isBound(c.session().userId)) {
            device = Speakers.place(home, device, c.req.get("payload"));
        }
        JsonObject r = c.reply(0);
        r.add("gateway", home.get("gateway", uid));
        r.add("device", device);
        r.add("deviceStatus", home.statusOf(Home.text(device, "deviceId")));
        r.add("userGatewayBind", home.find("userGatewayBind", "uid", uid).get(0));
    }

    /**
     * cmd 72: unbinds a device that is not the hub from every account, so that it can be bound
     * anew; the app's add screens send it before each bind (cmd 48), also for a new device.
     */
    private void unbindDevice(Call c) {
        if (home.hubUid.equals(c.str("uid"))) {
            c.reply(1);
            return;
        }
        unshareAll(c.str("uid"));
        home.removeWifiDevice(c.str("uid"));
        c.reply(0);
    }

    /**
     * cmd 5: opens or closes the join window of the gateway of the uid. A door sensor waiting to
     * join (its button pressed) joins a second after the window opens: it is added to that
     * gateway's devices and its bound users get the new-device report (cmd 37).
     */
    private void searchDevices(Call c) {
        c.reply(0);
        if (!"open".equals(c.str("type"))) {
            return;
        }
        final String uid = c.str("uid");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                JsonObject report = new JsonObject();
                synchronized (home) {
                    String deviceId = home.addDevice("", "New sensor", 46, 1026, 0, 0);
                    JsonObject device = home.get("device", deviceId);
                    device.addProperty("uid", uid);
                    home.put("device", device);
                    JsonObject status = home.statusOf(deviceId);
                    status.addProperty("uid", uid);
                    home.put("deviceStatus", status);
                    JsonObject join = home.hubRow("deviceJoinIn");
                    join.addProperty("uid", uid);
                    join.addProperty("joinInId", Home.newId());
                    join.add("extAddr", device.get("extAddr"));
                    join.addProperty("capabilities", 142);
                    join.addProperty("activeType", 0);
                    join.addProperty("endpointNum", 1);
                    join.addProperty("actualNum", 1);
                    join.add("updateTime", device.get("updateTime"));
                    join.addProperty("delFlag", 0);
                    report.addProperty("cmd", 37);
                    report.addProperty("serial", server.newSerial());
                    report.addProperty("uid", uid);
                    String[] tables = {"deviceJoinIn", "device", "deviceStatus"};
                    JsonObject[] rows = {join, device, status};
                    for (int i = 0; i < tables.length; i++) {
                        JsonArray array = new JsonArray();
                        array.add(rows[i]);
                        report.add(tables[i], array);
                    }
                }
                server.report(report);
            }
        }).start();
    }

    // ---- key exchange and log-in ----

    /** cmd 0: a new session; its id goes in the answer's head and its key in the body. */
    private void keyExchange(Call c) {
        HomeServer.Session session = server.newSession();
        c.link.session = session;
        JsonObject r = c.reply(0);
        r.addProperty("key", session.key);
        c.link.sendPk(session.id, r);
    }

    /**
     * cmd 2: with a uid the log-in to the gateway (answer with the user's type there), without
     * one the log-in to the server (answer with the user id and the uids bound to the user). The
     * password is the MD5 hex the app sends.
     */
    private void login(Call c) {
        JsonObject user = home.findUser(c.str("userName"));
        String password = c.str("password");
        if (user == null || password == null || !password.equalsIgnoreCase(Home.text(user, "password"))) {
            c.reply(12);
            return;
        }
        String userId = Home.text(user, "userId");
        String uid = c.str("uid");
        if (uid != null) {
            if (!home.hubUid.equals(uid)) {
                c.reply(1);
                return;
            }
            if (!home.isBound(userId)) {
                c.reply(9);
                return;
            }
            c.session().userId = userId;
            JsonObject r = c.reply(0);
            r.addProperty("userId", userId);
            r.addProperty("userType", home.find("userGatewayBind", "userId", userId).get(0).get("userType").getAsInt());
            r.addProperty("versionID", home.get("gateway", home.hubUid).get("versionID").getAsInt());
            return;
        }
        c.session().userId = userId;
        JsonArray gateways = new JsonArray();
        if (home.isBound(userId)) {
            JsonObject g = Home.gatewayEntry(home.hubUid, new JsonPrimitive(Home.HUB_MODEL), true, "127.0.0.1", server.getGatewayPort());
            g.addProperty("versionID", home.get("gateway", home.hubUid).get("versionID").getAsInt());
            gateways.add(g);
        }
        server.newDevices.addGateway(userId, gateways, server.getGatewayPort());
        // and the user's Wi-Fi devices and cameras, each a gateway of its own (cmd 48): the app
        // deletes every bound uid that the list lacks, and reads each one's model and online state
        for (JsonObject bind : home.find("userGatewayBind", "userId", userId)) {
            String bound = Home.text(bind, "uid");
            if (bound.equals(home.hubUid) || bound.equals(HomeServer.NEW_HUB_UID)) {
                continue;
            }
            List<JsonObject> devices = home.find("device", "uid", bound);
            JsonObject status = devices.isEmpty() ? null : home.statusOf(Home.text(devices.get(0), "deviceId"));
            gateways.add(Home.gatewayEntry(bound, devices.isEmpty() ? null : devices.get(0).get("model"),
                    status == null || status.get("online").getAsInt() == 1, "", 0));
        }
        JsonObject r = c.reply(0);
        r.addProperty("userId", userId);
        r.add("gatewayList", gateways);
        // Invitations not yet answered (to a family or to share a camera) reach the invitee at
        // log-in as info pushes (infoType 6).
        for (JsonObject i : home.find("familyInvite", "receiveUserId", userId)) {
            if (i.get("status").getAsInt() == 0) {
                JsonObject data = new JsonObject();
                data.add("inviteId", i.get("familyInviteId"));
                String camera = Home.text(i, "uid");
                c.replies.add(infoPush(6, Home.text(home.get("account", Home.text(i, "sendUserId")), "userName")
                        + (camera.isEmpty() ? " invites you to the family" : " shares the camera "
                        + Home.text(home.find("device", "uid", camera).get(0), "deviceName") + " with you"), data));
            }
        }
    }

    /** An info push (cmd 82) of the type, its text and data. */
    private JsonObject infoPush(int infoType, String text, JsonObject data) {
        JsonObject push = new JsonObject();
        push.addProperty("cmd", 82);
        push.addProperty("serial", server.newSerial());
        push.addProperty("messageId", Home.newId());
        push.addProperty("infoType", infoType);
        push.addProperty("action", 0);
        push.addProperty("pageId", 0);
        push.addProperty("url", "");
        push.addProperty("text", text);
        push.addProperty("messageType", 0);
        push.add("data", data);
        return push;
    }

    /** A data update (cmd 113) of a changed row: its uid's users load what changed up to its stamp. */
    private JsonObject dataUpdate(JsonObject row) {
        JsonObject update = new JsonObject();
        update.addProperty("cmd", 113);
        update.addProperty("serial", server.newSerial());
        update.add("uid", row.get("uid"));
        update.add("lastUpdateTime", row.get("updateTimeSec"));
        return update;
    }

    // ---- loading tables ----

    /** The app sends its last update time in seconds or in milliseconds. */
    private static long since(Call c) {
        JsonElement e = c.req.get("lastUpdateTime");
        long t = e == null || e.isJsonNull() ? 0 : e.getAsLong();
        return t > 100000000000L ? t / 1000 : t;
    }

    /**
     * cmd 3: how many rows and pages each gateway table has to send (first ending the lock
     * authorisations that have run out).
     */
    private void statistics(Call c) {
        endAuthorizations();
        JsonObject r = c.reply(0);
        long since = since(c);
        for (String table : Home.HUB_TABLES) {
            int n = home.hubChangedSince(table, since).size();
            if (n > 0) {
                JsonObject s = new JsonObject();
                s.addProperty("allNum", n);
                s.addProperty("allPageNum", (n + PAGE_SIZE - 1) / PAGE_SIZE);
                r.add(table, s);
            }
        }
    }

    /**
     * cmd 4: one page of a gateway table, or with page 0 every page (pages count from 1); the
     * user's messagePush rows, which a bind asks for with no gateway (DeviceBind). The lock
     * authorisations that have run out end first.
     */
    private void readTable(Call c) {
        String table = c.str("tableName");
        if (table == null || !Home.HUB_TABLES.contains(table) && !Home.DEVICE_TABLES.contains(table)
                && !Meters.SENSOR_TABLES.contains(table) && !table.equals("deviceBrand")
                && !table.equals("messagePush")) {
            c.reply(26);
            return;
        }
        endAuthorizations();
        if (!c.req.has("uid")) {
            // a table of the server (deviceBrand): its answer names no gateway
            c.req.addProperty("uid", "");
        }
        List<JsonObject> rows = table.equals("deviceBrand") ? home.changedSince("deviceBrand", since(c))
                : table.equals("messagePush") ? home.changedSince(table, since(c), "userId", c.session().userId)
                : Meters.SENSOR_TABLES.contains(table)
                ? home.meters.rows(table, c.str("deviceId"), c.session().userId, since(c))
                : table.startsWith("energyUpload") ? home.meters.energyRows(table, c.str("deviceId"), since(c))
                : home.changedSince(table, since(c), c.str("uid"));
        if (table.equals("templateData") && c.str("tmpId") != null) {
            List<String> tmpIds = Arrays.asList(c.str("tmpId").split(","));
            for (JsonObject row : new ArrayList<JsonObject>(rows)) {
                if (!tmpIds.contains(Home.text(row, "tmpId"))) {
                    rows.remove(row);
                }
            }
        }
        List<List<JsonObject>> pages = pages(rows);
        int wanted = c.num("pageIndex", 0);
        for (int i = 1; i <= pages.size(); i++) {
            if (wanted == 0 || wanted == i) {
                JsonObject r = c.reply(0);
                r.addProperty("tableName", table);
                r.addProperty("dataType", "all");
                r.addProperty("pageIndex", i);
                r.addProperty("tPage", pages.size());
                r.add("allList", array(pages.get(i - 1)));
            }
        }
        if (c.replies.isEmpty()) {
            JsonObject r = c.reply(0);
            r.addProperty("tableName", table);
            r.addProperty("pageIndex", wanted);
            r.addProperty("tPage", pages.size());
            r.add("allList", new JsonArray());
        }
    }

    /** cmd 147: the user's own tables from the server, page by page (page 0: every page). */
    private void readUserTables(Call c) {
        String userId = c.session().userId;
        long since = since(c);
        List<String> names = new ArrayList<String>();
        List<JsonObject> rows = new ArrayList<JsonObject>();
        Set<String> families = new HashSet<String>();
        // the accounts of the members of the user's families, which the app's family list reads,
        // also when only their membership or hers is new: the newest of the two times of each member
        Map<String, Long> members = new HashMap<String, Long>();
        for (JsonObject own : home.find("familyMember", "userId", userId)) {
            families.add(Home.text(own, "familyId"));
            for (JsonObject m : home.find("familyMember", "familyId", Home.text(own, "familyId"))) {
                Long time = members.get(Home.text(m, "userId"));
                members.put(Home.text(m, "userId"), Math.max(time == null ? 0 : time,
                        Math.max(m.get("updateTimeSec").getAsLong(), own.get("updateTimeSec").getAsLong())));
            }
        }
        // the members of a family that the user left since her last load (removed by its creator,
        // or the family deleted), and those who left one of her families since then, with whom she
        // shares no other: their accounts with delFlag 1, which drop them from her family list
        Map<String, JsonObject> gone = new HashMap<String, JsonObject>();
        for (JsonObject ended : home.changedSince("familyMember", since)) {
            if (ended.get("delFlag").getAsInt() == 0) {
                continue;
            }
            List<JsonObject> memberships = new ArrayList<JsonObject>();
            if (userId.equals(Home.text(ended, "userId"))) {
                memberships.addAll(home.find("familyMember", "familyId", Home.text(ended, "familyId")));
                memberships.addAll(home.changedSince("familyMember", since, "familyId", Home.text(ended, "familyId")));
            } else if (families.contains(Home.text(ended, "familyId"))) {
                memberships.add(ended);
            }
            for (JsonObject m : memberships) {
                if (!userId.equals(Home.text(m, "userId")) && !members.containsKey(Home.text(m, "userId"))) {
                    JsonObject row = home.get("account", Home.text(m, "userId")).deepCopy();
                    row.addProperty("delFlag", 1);
                    row.add("updateTimeSec", ended.get("updateTimeSec"));
                    row.add("updateTime", ended.get("updateTime"));
                    gone.put(Home.text(m, "userId"), row);
                }
            }
        }
        for (String table : Home.USER_TABLES) {
            for (JsonObject row : home.changedSince(table, table.equals("account") ? 0 : since)) {
                boolean mine;
                if (table.equals("account")) {
                    Long joined = members.get(Home.text(row, "userId"));
                    mine = (userId.equals(Home.text(row, "userId")) || joined != null) && (since <= 0
                            || row.get("updateTimeSec").getAsLong() > since || joined != null && joined > since);
                } else if (table.equals("family")) {
                    mine = families.contains(Home.text(row, "familyId")) || userId.equals(Home.text(row, "creator"));
                } else if (table.equals("familyMember")) {
                    mine = families.contains(Home.text(row, "familyId")) || userId.equals(Home.text(row, "userId"));
                } else if (table.equals("warningMember")) {
                    // the members to call of the user's alarm settings
                    JsonObject warning = home.get("securityWarning", Home.text(row, "secWarningId"));
                    mine = warning != null && userId.equals(Home.text(warning, "userId"));
                } else if (table.equals("familyInvite")) {
                    mine = userId.equals(Home.text(row, "receiveUserId")) || userId.equals(Home.text(row, "sendUserId"));
                } else if (table.equals("device") || table.equals("deviceStatus") || table.equals("timing") || table.equals("countdown")
                        || table.equals("deviceIr") || table.equals("gateway")) {
                    // the user's Wi-Fi devices, their gateway rows, timers and learned keys (the hub's load from the hub)
                    mine = !home.hubUid.equals(Home.text(row, "uid")) && home.isBound(userId, Home.text(row, "uid"));
                } else {
                    mine = userId.equals(Home.text(row, "userId"));
                }
                if (mine) {
                    names.add(table);
                    rows.add(row);
                }
            }
        }
        for (JsonObject row : gone.values()) {
            names.add("account");
            rows.add(row);
        }
        int total = (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int wanted = c.num("pageIndex", 0);
        for (int page = 1; page <= total; page++) {
            if (wanted != 0 && wanted != page) {
                continue;
            }
            JsonObject r = c.reply(0);
            r.addProperty("userId", userId);
            r.addProperty("pageIndex", page);
            r.addProperty("tPage", total);
            JsonArray tableNames = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
                String table = names.get(i);
                if (!r.has(table)) {
                    r.add(table, new JsonArray());
                    tableNames.add(table);
                }
                r.getAsJsonArray(table).add(rows.get(i));
            }
            r.add("tableNameList", tableNames);
        }
        if (c.replies.isEmpty()) {
            JsonObject r = c.reply(0);
            r.addProperty("userId", userId);
            r.addProperty("pageIndex", wanted);
            r.addProperty("tPage", total);
        }
    }

    private static List<List<JsonObject>> pages(List<JsonObject> rows) {
        List<List<JsonObject>> pages = new ArrayList<List<JsonObject>>();
        for (int i = 0; i < rows.size(); i += PAGE_SIZE) {
            pages.add(rows.subList(i, Math.min(rows.size(), i + PAGE_SIZE)));
        }
        return pages;
    }

    // ---- floors and rooms ----

    /** cmd 7 adds a floor, cmd 9 renames one. */
    private void floor(Call c) {
        JsonObject floor;
        if (c.cmd == 7) {
            floor = home.get("floor", home.addFloor(c.str("uid"), c.str("floorName")));
        } else {
            floor = home.get("floor", c.str("floorId"));
            if (floor == null) {
                c.reply(26);
                return;
            }
            floor.addProperty("floorName", c.str("floorName"));
            home.put("floor", floor);
        }
        c.reply(floor);
    }

    /** cmd 8 adds a room to a floor, cmd 10 changes one. */
    private void room(Call c) {
        if (home.get("floor", c.str("floorId")) == null) {
            c.reply(26);
            return;
        }
        JsonObject room;
        if (c.cmd == 8) {
            room = home.get("room", home.addRoom(c.str("uid"), c.str("floorId"), c.str("roomName"), c.num("roomType", -1)));
        } else {
            room = home.get("room", c.str("roomId"));
            if (room == null) {
                c.reply(26);
                return;
            }
            room.addProperty("roomName", c.str("roomName"));
            room.addProperty("floorId", c.str("floorId"));
            room.addProperty("roomType", c.num("roomType", room.get("roomType").getAsInt()));
            home.put("room", room);
        }
        c.reply(room);
    }

    private void homeName(Call c) {
        JsonObject gateway = home.get("gateway", home.hubUid);
        gateway.addProperty("homeName", c.str("homeName"));
        stamped(c.reply(0), home.put("gateway", gateway));
    }

    /** cmd 12: a floor goes with its rooms. */
    private void deleteFloor(Call c) {
        String floorId = c.str("floorId");
        if (home.get("floor", floorId) == null) {
            c.reply(26);
            return;
        }
        for (JsonObject room : home.find("room", "floorId", floorId)) {
            home.removeRoom(Home.text(room, "roomId"));
        }
        stamped(c.reply(0), home.remove("floor", floorId)).addProperty("floorId", floorId);
    }

    private void deleteRoom(Call c) {
        String roomId = c.str("roomId");
        if (home.get("room", roomId) == null) {
            c.reply(26);
            return;
        }
        JsonObject room = home.get("room", roomId);
        home.removeRoom(roomId);
        stamped(c.reply(0), room).addProperty("roomId", roomId);
    }

    /** cmd 52: floors with their rooms at once; the answer lists them as floorList/roomList. */
    private void addFloorsAndRooms(Call c) {
        JsonArray floorList = new JsonArray();
        for (JsonElement e : c.req.getAsJsonArray("floorList")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject floor = home.get("floor", home.addFloor(c.str("uid"), Home.text(in, "floorName")));
            JsonObject out = floor.deepCopy();
            JsonArray roomList = new JsonArray();
            if (in.has("roomNameList")) {
                for (JsonElement re : in.getAsJsonArray("roomNameList")) {
                    JsonObject r = re.getAsJsonObject();
                    int type = r.has("roomType") ? r.get("roomType").getAsInt() : -1;
                    roomList.add(home.get("room", home.addRoom(c.str("uid"), Home.text(floor, "floorId"), Home.text(r, "roomName"), type)));
                }
            }
            out.add("roomList", roomList);
            floorList.add(out);
        }
        c.reply(0).add("floorList", floorList);
    }

    // ---- devices ----

    /** cmd 14/73: name, type, room or IR device of a device (found by deviceId or extAddr). */
    private void modifyDevice(Call c) {
        List<JsonObject> devices = devicesOf(c);
        if (devices.isEmpty()) {
            c.reply(26);
            return;
        }
        JsonObject last = null;
        for (JsonObject device : devices) {
            for (String field : new String[]{"deviceName", "roomId", "irDeviceId"}) {
                if (c.req.has(field)) {
                    device.addProperty(field, c.str(field));
                }
            }
            if (c.req.has("deviceType")) {
                device.addProperty("deviceType", c.num("deviceType", 0));
            }
            last = home.put("device", device);
        }
        JsonObject r = stamped(c.reply(0), last);
        r.addProperty("deviceId", Home.text(last, "deviceId"));
    }

    private void deleteDevice(Call c) {
        List<JsonObject> devices = devicesOf(c);
        if (devices.isEmpty()) {
            c.reply(26);
            return;
        }
        for (JsonObject device : devices) {
            home.removeDevice(Home.text(device, "deviceId"));
        }
        JsonObject r = c.reply(0);
        r.addProperty("updateTimeSec", home.stamp());
        if (c.req.has("deviceId")) {
            r.addProperty("deviceId", c.str("deviceId"));
        }
    }

    private List<JsonObject> devicesOf(Call c) {
        if (!home.hubUid.equals(c.str("uid")) && home.get("device", c.str("deviceId")) == null) {
            // a Wi-Fi device or camera: its uid names it
            return home.find("device", "uid", c.str("uid"));
        }
        if (c.str("deviceId") != null) {
            JsonObject device = home.get("device", c.str("deviceId"));
            List<JsonObject> list = new ArrayList<JsonObject>();
            if (device != null) {
                list.add(device);
            }
            return list;
        }
        return c.str("extAddr") == null ? new ArrayList<JsonObject>() : home.find("device", "extAddr", c.str("extAddr"));
    }

    /**
     * cmd 15: the device takes the order; the answer is followed by a status report (cmd 42).
     * "scene control" runs the scene whose sceneId is value1: each of its binds is an order.
     */
    private void control(Call c) {
        String order = c.str("order");
        if ("scene control".equalsIgnoreCase(order)) {
            List<JsonObject> binds = sceneBinds(c.num("value1", -1));
            if (binds == null) {
                c.reply(26);
                return;
            }
            c.reply(0).addProperty("deviceId", c.str("deviceId") == null ? "" : c.str("deviceId"));
            for (JsonObject bind : binds) {
                changeStatus(c, Home.text(bind, "deviceId"), Home.text(bind, "order"), bind.get("value1").getAsInt(),
                        bind.get("value2").getAsInt(), bind.get("value3").getAsInt(), bind.get("value4").getAsInt());
            }
            return;
        }
        String deviceId = c.str("deviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            // Orders to the whole home (all alarm / all disalarm): taken, nothing to report.
            c.reply(0);
            return;
        }
        if (home.get("device", deviceId) == null) {
            c.reply(remotes.cubeSendsCode(c.req) ? 0 : 26);
            return;
        }
        c.reply(0).addProperty("deviceId", deviceId);
        JsonObject device = home.get("device", deviceId);
        if (learnedCodes.containsKey(deviceId + "/" + order)) {
            // a key learned for the remote sends its code, the original remote's power key
            changeStatus(c, deviceId, "toggle", 0, 0, 0, 0);
            return;
        }
        if (device.get("deviceType").getAsInt() != 11 && irRepeaterOf(device)) {
            // a device behind an IR repeater takes nothing else
            return;
        }
        if ("ir control".equalsIgnoreCase(order)) {
            // only a code of the library's air conditioners says what it changes
            int[] ir = Remotes.acState(c.str("pluseData"));
            if (ir != null) {
                changeStatus(c, deviceId, order, ir[0], ir[1], ir[2], ir[3]);
            }
            return;
        }
        changeStatus(c, deviceId, order, c.num("value1", 0), c.num("value2", 0), c.num("value3", 0), c.num("value4", 0));
    }

    /** Whether an IR repeater (type 11) shares the device's extAddr. */
    private boolean irRepeaterOf(JsonObject device) {
        for (JsonObject other : home.find("device", "extAddr", Home.text(device, "extAddr"))) {
            if (other != device && other.get("deviceType").getAsInt() == 11) {
                return true;
            }
        }
        return false;
    }

    /** The binds of the scene whose sceneId is the value, each an order; null for no such scene. */
    private List<JsonObject> sceneBinds(int sceneId) {
        for (JsonObject scene : home.find("scene", null, null)) {
            if (scene.get("sceneId").getAsInt() == sceneId) {
                return home.find("sceneBind", "sceneNo", Home.text(scene, "sceneNo"));
            }
        }
        return null;
    }

    private void changeStatus(Call c, String deviceId, String order, int v1, int v2, int v3, int v4) {
        JsonObject report = takeOrder(deviceId, order, v1, v2, v3, v4);
        if (report != null) {
            c.reports.add(report);
        }
    }

    /** takeOrder of a row that names a device, an order and its values (a countdown, a timer, a scene bind). */
    private JsonObject takeOrder(JsonObject row) {
        return takeOrder(Home.text(row, "deviceId"), Home.text(row, "order"), row.get("value1").getAsInt(),
                row.get("value2").getAsInt(), row.get("value3").getAsInt(), row.get("value4").getAsInt());
    }

    /** The device takes the order, with a status record; returns its status report (cmd 42), or null for no such device. */
    private JsonObject takeOrder(String deviceId, String order, int v1, int v2, int v3, int v4) {
        JsonObject status = home.control(deviceId, order, v1, v2, v3, v4);
        if (status == null) {
            return null;
        }
        home.meters.changed();
        JsonObject report = new JsonObject();
        statusReport(report, deviceId, status);
        record(deviceId, order, status);
        return report;
    }

    /** Fills the status report (cmd 42) of a device from its status row. */
    private void statusReport(JsonObject report, String deviceId, JsonObject status) {
        report.addProperty("cmd", 42);
        report.addProperty("serial", server.newSerial());
        report.add("uid", status.get("uid"));
        report.addProperty("deviceId", deviceId);
        report.addProperty("statusType", 0);
        for (String field : new String[]{"value1", "value2", "value3", "value4", "alarmType", "online", "updateTimeSec"}) {
            report.add(field, status.get(field));
        }
    }

    // ---- scenes ----

    /** cmd 19 adds a scene, cmd 20 renames it or changes its picture. */
    private void scene(Call c) {
        JsonObject scene;
        if (c.cmd == 19) {
            int sceneId = home.nextInt("scene", "sceneId");
            scene = home.row(c.str("uid"));
            scene.addProperty("sceneNo", Home.newId());
            scene.addProperty("sceneId", sceneId);
            scene.addProperty("groupId", sceneId);
            // 0 and 1 are the gateway's own all-off and all-on scenes; the user's scenes are 2.
            scene.addProperty("onOffFlag", 2);
            scene.addProperty("roomId", "");
            scene.addProperty("sceneName", c.str("sceneName"));
            scene.addProperty("pic", c.num("pic", 0));
        } else {
            scene = home.get("scene", c.str("sceneNo"));
            if (scene == null) {
                c.reply(26);
                return;
            }
            if (c.req.has("sceneName")) {
                scene.addProperty("sceneName", c.str("sceneName"));
            }
            if (c.req.has("pic")) {
                scene.addProperty("pic", c.num("pic", 0));
            }
        }
        c.reply(home.put("scene", scene));
    }

    /** cmd 21: a scene goes with its binds and with the key binds that run it. */
    private void deleteScene(Call c) {
        String sceneNo = c.str("sceneNo");
        if (home.get("scene", sceneNo) == null) {
            c.reply(26);
            return;
        }
        for (JsonObject bind : home.find("sceneBind", "sceneNo", sceneNo)) {
            home.remove("sceneBind", Home.text(bind, "sceneBindId"));
        }
        // the keys (of a scene panel) bound to the scene lose their binds
        for (JsonObject bind : home.find("remoteBind", "bindedDeviceId", sceneNo)) {
            home.remove("remoteBind", Home.text(bind, "remoteBindId"));
        }
        stamped(c.reply(0), home.remove("scene", sceneNo)).addProperty("sceneNo", sceneNo);
    }

    /**
     * cmd 22/23/24: add, change or delete a scene's binds. The answer takes the request; the
     * result follows as a report to the requester (cmd 39 added, 40 changed, 41 deleted) with
     * successList and failList.
     */
    private void sceneBinds(Call c) {
        JsonArray success = new JsonArray();
        JsonArray fail = new JsonArray();
        for (JsonElement e : c.req.getAsJsonArray("sceneBindList")) {
            JsonObject in = e.getAsJsonObject();
            if (c.cmd == 22) {
                String sceneNo = Home.text(in, "sceneNo");
                if (home.get("scene", sceneNo) == null || home.get("device", Home.text(in, "deviceId")) == null) {
                    fail.add(bindFail(in, 26));
                    continue;
                }
                JsonObject bind = home.addSceneBind(sceneNo, Home.text(in, "deviceId"), Home.text(in, "order"),
                        in.get("value1").getAsInt(), in.has("itemId") ? in.get("itemId").getAsInt() : -1);
                bind.add("uid", c.req.get("uid"));
                copyValues(in, bind);
                success.add(home.put("sceneBind", bind));
            } else {
                JsonObject bind = home.get("sceneBind", Home.text(in, "sceneBindId"));
                if (bind == null) {
                    fail.add(bindFail(in, 26));
                } else if (c.cmd == 23) {
                    if (in.has("deviceId")) {
                        bind.add("deviceId", in.get("deviceId"));
                    }
                    if (in.has("order")) {
                        bind.add("order", in.get("order"));
                    }
                    copyValues(in, bind);
                    success.add(home.put("sceneBind", bind));
                } else {
                    home.remove("sceneBind", Home.text(bind, "sceneBindId"));
                    JsonObject gone = new JsonObject();
                    gone.add("sceneBindId", bind.get("sceneBindId"));
                    success.add(gone);
                }
            }
        }
        bindsReport(c, c.cmd == 22 ? 39 : c.cmd == 23 ? 40 : 41, success, fail);
    }

    /** cmd 104: changes one of a device's frequently used modes (its name, order and values). */
    private void frequentlyMode(Call c) {
        JsonObject mode = home.get("frequentlyMode", c.str("frequentlyModeId"));
        if (!home.hubUid.equals(c.str("uid")) || mode == null) {
            c.reply(mode == null ? 26 : 1);
            return;
        }
        copyFields(c.req, mode, new String[]{"name", "order", "value1", "value2", "value3", "value4"});
        stamped(c.reply(0), home.put("frequentlyMode", mode));
    }

    /**
     * cmd 28 adds key binds of a remote or scene panel (a key runs a scene or controls a device),
     * 29 changes them, 30 deletes them; a report (44, 45, 46) carries the binds done and failed.
     */
    private void remoteBinds(Call c) {
        if (!home.hubUid.equals(c.str("uid"))) {
            c.reply(1);
            return;
        }
        JsonArray success = new JsonArray();
        JsonArray fail = new JsonArray();
        for (JsonElement e : c.req.getAsJsonArray("remoteBindList")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject bind = c.cmd == 28 ? null : home.get("remoteBind", Home.text(in, "remoteBindId"));
            if (c.cmd == 28 ? home.get("device", Home.text(in, "deviceId")) == null : bind == null) {
                JsonObject f = bindFail(in, 26);
                if (in.has("remoteBindId")) {
                    f.add("remoteBindId", in.get("remoteBindId"));
                }
                fail.add(f);
            } else if (c.cmd == 30) {
                home.remove("remoteBind", Home.text(bind, "remoteBindId"));
                JsonObject gone = new JsonObject();
                gone.add("remoteBindId", bind.get("remoteBindId"));
                success.add(gone);
            } else {
                if (bind == null) {
                    bind = home.row(c.str("uid"));
                    bind.addProperty("remoteBindId", Home.newId());
                }
                copyFields(in, bind, new String[]{"deviceId", "keyNo", "keyAction", "bindedDeviceId", "deviceIdType",
                        "order", "value1", "value2", "value3", "value4", "itemId"});
                success.add(home.put("remoteBind", bind));
            }
        }
        bindsReport(c, c.cmd + 16, success, fail);
    }

    /** Answers a change of binds and follows it with the report (cmd) of the binds done and failed. */
    private void bindsReport(Call c, int cmd, JsonArray success, JsonArray fail) {
        c.reply(0).addProperty("updateTimeSec", home.stamp());
        JsonObject report = new JsonObject();
        report.addProperty("cmd", cmd);
        report.addProperty("serial", server.newSerial());
        report.addProperty("status", 0);
        report.add("uid", c.req.get("uid"));
        report.add("successList", success);
        report.add("failList", fail);
        c.replies.add(report);
    }

    private static JsonObject bindFail(JsonObject in, int errorCode) {
        JsonObject f = new JsonObject();
        if (in.has("itemId")) {
            f.add("itemId", in.get("itemId"));
        }
        if (in.has("sceneBindId")) {
            f.add("sceneBindId", in.get("sceneBindId"));
        }
        f.addProperty("errorCode", errorCode);
        return f;
    }

    private static void copyValues(JsonObject from, JsonObject to) {
        for (String field : new String[]{"value1", "value2", "value3", "value4", "delayTime"}) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
    }

    // ---- timers and countdowns ----

    private static final String[] TIMER_FIELDS = {"deviceId", "name", "order", "value1", "value2", "value3", "value4",
            "hour", "minute", "second", "week", "freq", "pluseNum", "pluseData", "timingType", "resourceId", "typeId",
            "isHD", "time", "startTime", "isPause"};

    /**
     * cmd 55/59/58 (timers) and 109/110/112 (countdowns): add, change, or switch on/off (isPause)
     * a timer (a new one of the uid's hub or Wi-Fi device). The answer carries the whole row.
     */
    private void timer(Call c, String table, String idField) {
        JsonObject row;
        boolean add = c.cmd == 55 || c.cmd == 109;
        if (add) {
            // a scene's timer names the scene's sceneNo as its deviceId
            if (home.get("device", c.str("deviceId")) == null && (c.cmd != 55 || home.get("scene", c.str("deviceId")) == null)) {
                c.reply(26);
                return;
            }
            row = home.row(c.str("uid"));
            row.addProperty(idField, Home.newId());
            row.addProperty("isPause", 1);
            for (String field : new String[]{"value1", "value2", "value3", "value4", "hour", "minute", "second",
                    "week", "time", "startTime"}) {
                row.addProperty(field, 0);
            }
            row.addProperty("name", "");
            row.addProperty("order", "");
        } else {
            row = home.get(table, c.str(idField));
            if (row == null) {
                c.reply(26);
                return;
            }
        }
        if (c.cmd != 58 && table.equals("timing") && sameTime(c, row)) {
            c.reply(38);
            return;
        }
        for (String field : TIMER_FIELDS) {
            if (c.req.has(field) && !c.req.get(field).isJsonNull()) {
                row.add(field, c.req.get(field));
            }
        }
        c.reply(home.put(table, row));
        if (table.equals("countdown") && row.get("isPause").getAsInt() == 1) {
            endOnTime(row);
        }
    }

    /** The second a countdown ends: its minutes (time) after its startTime. */
    private static long end(JsonObject countdown) {
        return countdown.get("startTime").getAsLong() + countdown.get("time").getAsLong() * 60;
    }

    /**
     * A running countdown (isPause 1) ends at its end (see end): the device takes its order, with
     * the status report (cmd 42) as from cmd 15; the countdown stops (isPause 0), stamped so that
     * the loads carry it; and the users bound to its uid get the push that it has ended (cmd 82,
     * infoType 11, with a text, which the app needs to stop its row). A countdown changed, stopped
     * or deleted before then is left as it is.
     */
    private void endOnTime(JsonObject countdown) {
        final String countdownId = Home.text(countdown, "countdownId");
        final long end = end(countdown);
        HomeServer.thread("homeserver-countdown", new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(Math.max(0, end * 1000 - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    return;
                }
                JsonObject report;
                JsonObject push;
                synchronized (home) {
                    JsonObject row = home.get("countdown", countdownId);
                    if (row == null || row.get("isPause").getAsInt() != 1 || end(row) != end) {
                        return;
                    }
                    String deviceId = Home.text(row, "deviceId");
                    String order = Home.text(row, "order");
                    report = takeOrder(row);
                    row.addProperty("isPause", 0);
                    home.put("countdown", row);
                    JsonObject data = new JsonObject();
                    for (String field : new String[]{"countdownId", "deviceId", "startTime", "time"}) {
                        data.add(field, row.get(field));
                    }
                    data.addProperty("status", 0);
                    JsonObject device = home.get("device", deviceId);
                    push = infoPush(11, (device == null ? deviceId : Home.text(device, "deviceName"))
                            + ": the countdown has ended (" + order + ")", data);
                    push.add("uid", row.get("uid"));
                }
                if (report != null) {
                    server.report(report);
                }
                server.report(push);
            }
        });
    }

    /**
     * The active timers (isPause 1) of the minute go off, once (week 0) or on their days (week bit
     * 0 Sunday, bit 1 Monday ... bit 6 Saturday): the device takes its order (a scene's timer runs
     * the scene), with the status report (cmd 42) as from cmd 15; a one-off timer stops (isPause
     * 0), stamped so that the loads carry it; and the users bound to its uid get the push that it
     * has run (cmd 82, infoType 0, with its order, which the app needs to stop a one-off timer's row).
     */
    void timersGoOff(Calendar now) {
        List<JsonObject> messages = new ArrayList<JsonObject>();
        synchronized (home) {
            for (JsonObject row : home.find("timing", null, null)) {
                int week = row.get("week").getAsInt();
                if (row.get("isPause").getAsInt() != 1 || row.get("hour").getAsInt() != now.get(Calendar.HOUR_OF_DAY)
                        || row.get("minute").getAsInt() != now.get(Calendar.MINUTE)
                        || week != 0 && (week & 1 << now.get(Calendar.DAY_OF_WEEK) - 1) == 0) {
                    continue;
                }
                String deviceId = Home.text(row, "deviceId");
                String order = Home.text(row, "order");
                // a scene's timer (deviceId its sceneNo) runs the scene, as cmd 15 does
                List<JsonObject> orders = "scene control".equalsIgnoreCase(order)
                        ? sceneBinds(row.get("value1").getAsInt()) : Collections.singletonList(row);
                for (JsonObject o : orders == null ? Collections.<JsonObject>emptyList() : orders) {
                    JsonObject report = takeOrder(o);
                    if (report != null) {
                        messages.add(report);
                    }
                }
                if (week == 0) {
                    row.addProperty("isPause", 0);
                    home.put("timing", row);
                }
                JsonObject data = new JsonObject();
                for (String field : new String[]{"timingId", "deviceId", "order", "value1", "value2", "value3", "value4"}) {
                    data.add(field, row.get(field));
                }
                data.add("status", row.get("isPause"));
                data.addProperty("time", now.getTimeInMillis() / 1000);
                JsonObject device = home.get("device", deviceId);
                JsonObject push = infoPush(0, (device == null ? deviceId : Home.text(device, "deviceName"))
                        + ": the timer has run (" + order + ")", data);
                push.add("uid", row.get("uid"));
                messages.add(push);
            }
        }
        for (JsonObject message : messages) {
            server.report(message);
        }
    }

    /**
     * Whether another timer of the same device (or scene) goes off at the time the request gives
     * (hour and minute, the row's where the request has none) on one of the same days of the week.
     */
    private boolean sameTime(Call c, JsonObject row) {
        String deviceId = c.req.has("deviceId") ? c.str("deviceId") : Home.text(row, "deviceId");
        int hour = c.num("hour", row.get("hour").getAsInt());
        int minute = c.num("minute", row.get("minute").getAsInt());
        int week = c.num("week", row.get("week").getAsInt());
        for (JsonObject other : home.find("timing", "deviceId", deviceId)) {
            if (other != row && other.get("hour").getAsInt() == hour && other.get("minute").getAsInt() == minute
                    && (week == 0 || other.get("week").getAsInt() == 0 || (other.get("week").getAsInt() & week) != 0)) {
                return true;
            }
        }
        return false;
    }

    /** cmd 57 (timer) and 111 (countdown). */
    private void deleteRow(Call c, String table, String idField) {
        String id = c.str(idField);
        JsonObject row = home.remove(table, id);
        if (row == null) {
            c.reply(26);
            return;
        }
        stamped(c.reply(0), row).addProperty(idField, id);
    }

    // ---- linkages ----

    private static final String[] CONDITION_FIELDS = {"linkageType", "condition", "deviceId", "statusType", "value",
            "keyNo", "keyAction", "authorizedId"};
    private static final String[] OUTPUT_FIELDS = {"deviceId", "order", "value1", "value2", "value3", "value4",
            "delayTime", "outputType", "freq", "pluseNum", "pluseData", "actionName"};

    /**
     * cmd 60 adds a linkage with its conditions and outputs; cmd 61 renames it and adds, changes
     * or deletes conditions and outputs. The answers list the rows as the app parses them.
     */
    private void linkage(Call c) {
        JsonObject linkage;
        // a security mode (cmd 61 with its securityId) keeps its sensors as conditions of its id
        JsonObject security = c.cmd == 61 ? home.get("security", c.str("linkageId")) : null;
        if (c.cmd == 60) {
            linkage = home.row(c.str("uid"));
            linkage.addProperty("linkageId", Home.newId());
            linkage.addProperty("isPause", 1);
        } else {
            linkage = security != null ? security : home.get("linkage", c.str("linkageId"));
            if (linkage == null) {
                c.reply(26);
                return;
            }
        }
        if (c.req.has("linkageName") && security == null) {
            linkage.addProperty("linkageName", c.str("linkageName"));
        }
        if (security == null) {
            home.put("linkage", linkage);
        }
        String linkageId = c.cmd == 60 ? Home.text(linkage, "linkageId") : c.str("linkageId");
        if (c.cmd == 60) {
            JsonObject r = c.reply(linkage);
            r.add("linkageConditionList", addParts(c, "linkageConditionList", "linkageCondition", "linkageConditionId", CONDITION_FIELDS, linkageId));
            r.add("linkageOutputList", addParts(c, "linkageOutputList", "linkageOutput", "linkageOutputId", OUTPUT_FIELDS, linkageId));
            return;
        }
        JsonObject r = c.reply(0);
        r.addProperty("linkageId", linkageId);
        r.addProperty("linkageName", Home.text(linkage, security == null ? "linkageName" : "name"));
        r.addProperty("type", c.num("type", 0));
        r.add("linkageConditionAddList", addParts(c, "linkageConditionAddList", "linkageCondition", "linkageConditionId", CONDITION_FIELDS, linkageId));
        r.add("linkageOutputAddList", addParts(c, "linkageOutputAddList", "linkageOutput", "linkageOutputId", OUTPUT_FIELDS, linkageId));
        r.add("linkageConditionModifyList", changeParts(c, "linkageConditionModifyList", "linkageCondition", "linkageConditionId", CONDITION_FIELDS));
        r.add("linkageOutputModifyList", changeParts(c, "linkageOutputModifyList", "linkageOutput", "linkageOutputId", OUTPUT_FIELDS));
        r.add("linkageConditionDeleteList", deleteParts(c, "linkageConditionDeleteList", "linkageCondition", "linkageConditionId"));
        r.add("linkageOutputDeleteList", deleteParts(c, "linkageOutputDeleteList", "linkageOutput", "linkageOutputId"));
        stamped(r, linkage);
    }

    private JsonArray addParts(Call c, String list, String table, String idField, String[] fields, String linkageId) {
        JsonArray added = new JsonArray();
        if (c.req.has(list)) {
            for (JsonElement e : c.req.getAsJsonArray(list)) {
                JsonObject row = home.row(c.str("uid"));
                row.addProperty(idField, Home.newId());
                row.addProperty("linkageId", linkageId);
                copyFields(e.getAsJsonObject(), row, fields);
                defaults(row, table);
                added.add(home.put(table, row));
            }
        }
        return added;
    }

    private JsonArray changeParts(Call c, String list, String table, String idField, String[] fields) {
        JsonArray changed = new JsonArray();
        if (c.req.has(list)) {
            for (JsonElement e : c.req.getAsJsonArray(list)) {
                JsonObject row = home.get(table, Home.text(e.getAsJsonObject(), idField));
                if (row != null) {
                    copyFields(e.getAsJsonObject(), row, fields);
                    changed.add(home.put(table, row));
                }
            }
        }
        return changed;
    }

    private JsonArray deleteParts(Call c, String list, String table, String idField) {
        JsonArray deleted = new JsonArray();
        if (c.req.has(list)) {
            for (JsonElement e : c.req.getAsJsonArray(list)) {
                String id = Home.text(e.getAsJsonObject(), idField);
                if (home.remove(table, id) != null) {
                    JsonObject gone = new JsonObject();
                    gone.addProperty(idField, id);
                    deleted.add(gone);
                }
            }
        }
        return deleted;
    }

    /** The fields that the app's parsers require of conditions and outputs it did not send. */
    private static void defaults(JsonObject row, String table) {
        String[] fields = table.equals("linkageCondition")
                ? new String[]{"linkageType", "condition", "statusType", "value"}
                : new String[]{"value1", "value2", "value3", "value4", "delayTime", "outputType"};
        for (String field : fields) {
            if (!row.has(field)) {
                row.addProperty(field, 0);
            }
        }
        if (!row.has("deviceId")) {
            row.addProperty("deviceId", "");
        }
        if (table.equals("linkageOutput") && !row.has("order")) {
            row.addProperty("order", "");
        }
    }

    private void deleteLinkage(Call c) {
        String linkageId = c.str("linkageId");
        if (home.get("linkage", linkageId) == null) {
            c.reply(26);
            return;
        }
        home.removeLinkage(linkageId);
        JsonObject r = c.reply(0);
        r.addProperty("linkageId", linkageId);
        r.addProperty("updateTimeSec", home.stamp());
    }

    private void activateLinkage(Call c) {
        setField(c, "linkage", "linkageId", "isPause", 0);
    }

    /** Sets one number of a row (found by the id in the request) to the request's value and answers the row. */
    private void setField(Call c, String table, String idField, String field, int fallback) {
        JsonObject row = home.get(table, c.str(idField));
        if (row == null) {
            c.reply(26);
            return;
        }
        row.addProperty(field, c.num(field, fallback));
        c.reply(home.put(table, row));
    }

    // ---- security ----

    /** When each armed security mode starts to watch (s): the arming's delay (cmd 117) after it was armed. */
    private final Map<String, Long> watchingFrom = new HashMap<String, Long>();

    /**
     * cmd 117: arm (isArm 0) or disarm (1) a security mode; one mode is armed at a time. An armed
     * mode watches its sensors once the delay sent with it (seconds; the away mode's time to
     * leave) has passed. A disarm clears every mode's mark of having gone off (isOccurred 0), as
     * the app's SecurityRequest does.
     */
    private void security(Call c) {
        JsonObject security = home.get("security", c.str("securityId"));
        for (JsonObject other : home.find("security", null, null)) {
            if (security != null && c.num("isArm", 1) == 1 && other.get("isOccurred").getAsInt() == 1) {
                other.addProperty("isOccurred", 0);
                home.put("security", other);
            }
            if (security != null && other != security && other.get("isArm").getAsInt() == 0) {
                other.addProperty("isArm", 1);
                home.put("security", other);
            }
        }
        setField(c, "security", "securityId", "isArm", 1);
        watchingFrom.put(c.str("securityId"), System.currentTimeMillis() / 1000 + c.num("delay", 0));
    }

    /**
     * The security mode that is armed and watching which a device's report of value1 sets off
     * (one of its conditions, linkageId the securityId, is that device at that value), or null.
     */
    private JsonObject setsOffSecurity(String deviceId, int value1) {
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject security : home.find("security", "isArm", "0")) {
            String securityId = Home.text(security, "securityId");
            if (!watchingFrom.containsKey(securityId) || watchingFrom.get(securityId) > now) {
                continue;
            }
            for (JsonObject condition : home.find("linkageCondition", "linkageId", securityId)) {
                if (deviceId.equals(Home.text(condition, "deviceId")) && condition.get("value").getAsInt() == value1) {
                    return security;
                }
            }
        }
        return null;
    }

    /** cmd 118/119: leave and arrive delays of a sensor; kept on the sensor's device row. */
    private void delayTime(Call c) {
        JsonObject device = home.get("device", c.str("deviceId"));
        if (device == null) {
            c.reply(26);
            return;
        }
        device.addProperty(c.cmd == 118 ? "leaveDelayTime" : "arriveDelayTime",
                c.req.has("isEnable") && c.req.get("isEnable").getAsBoolean() ? c.num("delayTime", 0) : 0);
        home.put("device", device);
        c.reply(0);
    }

    /**
     * cmd 131: the user's warning type of a security mode, or of a CO detector (its device id as
     * securityId), kept as a securityWarning row of the user, and its members to call as
     * warningMember rows (a deleted one stays with delFlag 1); the user's load (cmd 147) serves both.
     */
    private void securityWarning(Call c) {
        String securityId = c.str("securityId");
        if (home.get("security", securityId) == null && home.get("device", securityId) == null) {
            c.reply(26);
            return;
        }
        JsonObject warning = null;
        for (JsonObject w : home.find("securityWarning", "userId", c.str("userId"))) {
            if (securityId.equals(Home.text(w, "securityId"))) {
                warning = w;
            }
        }
        if (warning == null) {
            warning = new JsonObject();
            warning.addProperty("secWarningId", Home.newId());
            warning.addProperty("userId", c.str("userId"));
            warning.addProperty("securityId", securityId);
        }
        warning.addProperty("warningType", c.num("warningType", 0));
        home.put("securityWarning", warning);
        String secWarningId = Home.text(warning, "secWarningId");
        JsonObject r = c.reply(0);
        // the id under the name that ProcessPayload reads
        r.addProperty("secWarnindId", secWarningId);
        r.add("warningType", warning.get("warningType"));
        r.add("updateTime", warning.get("updateTime"));
        for (String list : new String[]{"warningMemberAddList", "warningMemberModifyList", "warningMemberDeleteList"}) {
            if (!c.req.has(list)) {
                continue;
            }
            JsonArray members = new JsonArray();
            for (JsonElement e : c.req.getAsJsonArray(list)) {
                JsonObject asked = e.getAsJsonObject();
                JsonObject member;
                if (list.contains("Add")) {
                    member = asked.deepCopy();
                    if (!member.has("warningMemberId") || Home.text(member, "warningMemberId").isEmpty()) {
                        member.addProperty("warningMemberId", Home.newId());
                    }
                    member.addProperty("secWarningId", secWarningId);
                    home.put("warningMember", member);
                } else {
                    member = home.get("warningMember", Home.text(asked, "warningMemberId"));
                    if (member == null || !secWarningId.equals(Home.text(member, "secWarningId"))) {
                        continue;
                    }
                    if (list.contains("Delete")) {
                        home.remove("warningMember", Home.text(member, "warningMemberId"));
                    } else {
                        for (String field : new String[]{"memberSortNum", "memberName", "memberPhone"}) {
                            member.add(field, asked.get(field));
                        }
                        home.put("warningMember", member);
                    }
                }
                members.add(member);
            }
            r.add(list, members);
        }
    }

    /** cmd 132: the security calls the user has left. */
    private void callCount(Call c) {
        JsonObject r = c.reply(0);
        String now = Home.date(System.currentTimeMillis() / 1000);
        r.addProperty("secLeftCallCountId", c.session().userId);
        r.addProperty("userId", c.session().userId);
        r.addProperty("leftCount", 10);
        r.addProperty("createTime", now);
        r.addProperty("updateTime", now);
        r.addProperty("delFlag", 0);
    }

    // ---- status records and messages ----

    /** The messageIds of the records that set off the armed security (messageSecurity). */
    private final Set<String> securityRecords = new HashSet<String>();

    private JsonObject record(String deviceId, String order, JsonObject status) {
        JsonObject device = home.get("device", deviceId);
        JsonObject rec = new JsonObject();
        rec.addProperty("messageId", Home.newId());
        rec.addProperty("uid", home.hubUid);
        rec.addProperty("deviceId", deviceId);
        rec.addProperty("deviceType", device == null ? 0 : device.get("deviceType").getAsInt());
        rec.addProperty("sequence", records.size() + 1);
        rec.addProperty("userId", "");
        rec.addProperty("text", (device == null ? deviceId : Home.text(device, "deviceName")) + ": " + order);
        rec.add("time", status.get("updateTimeSec"));
        rec.addProperty("readType", 0);
        for (String field : new String[]{"value1", "value2", "value3", "value4", "updateTime"}) {
            rec.add(field, status.get(field));
        }
        rec.add("createTime", status.get("updateTime"));
        rec.addProperty("delFlag", 0);
        records.add(rec);
        return rec;
    }

    /** cmd 130: a device's status changes, newest first, between minSequence and maxSequence. */
    private void statusRecords(Call c) {
        String deviceId = c.str("deviceId");
        int max = c.num("maxSequence", 0);
        int min = c.num("minSequence", 0);
        int count = c.num("readCount", 0);
        JsonArray list = new JsonArray();
        for (int i = records.size() - 1; i >= 0 && (count <= 0 || list.size() < count); i--) {
            JsonObject rec = records.get(i);
            int sequence = rec.get("sequence").getAsInt();
            if (deviceId.equals(Home.text(rec, "deviceId")) && sequence > min && (max <= 0 || sequence < max)) {
                JsonObject mine = rec.deepCopy();
                mine.addProperty("userId", c.session().userId);
                list.add(mine);
            }
        }
        JsonObject r = c.reply(0);
        r.addProperty("deviceId", deviceId);
        r.add("statusRecordList", list);
    }

    /** cmd 171: the newest status change of each device of the user's gateways since the given time. */
    private void lastMessages(Call c) {
        long since = since(c);
        Map<String, JsonObject> last = new HashMap<String, JsonObject>();
        for (JsonObject rec : records) {
            if (rec.get("time").getAsLong() > since && bound(c, rec)) {
                last.put(Home.text(rec, "deviceId"), rec);
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject rec : last.values()) {
            JsonObject m = rec.deepCopy();
            m.add("messageLastId", rec.get("messageId"));
            m.addProperty("userId", c.session().userId);
            data.add(m);
        }
        c.reply(0).add("data", data);
    }

    /** Whether the record's device stands under a uid the user is bound to, as its reports go. */
    private boolean bound(Call c, JsonObject rec) {
        JsonObject device = home.get("device", Home.text(rec, "deviceId"));
        return device != null && home.isBound(c.session().userId, Home.text(device, "uid"));
    }

    /** Security sensors (flammable gas, motion, smoke, the magnetic ones, SOS): their reports are alarms. */
    private static final Set<Integer> SECURITY_SENSORS = new HashSet<Integer>(Arrays.asList(25, 26, 27, 46, 47, 48, 49, 56));

    /**
     * cmd 172: the user's messages of a table (of the devices of the user's gateways), newest first, between minSequence and maxSequence:
     * messageCommon holds every status change, messageSecurity those that set off the armed security.
     */
    private void userMessages(Call c) {
        String table = c.str("tableName");
        boolean security = "messageSecurity".equals(table);
        int max = c.num("maxSequence", 0);
        int min = c.num("minSequence", 0);
        int count = c.num("readCount", 0);
        JsonArray data = new JsonArray();
        for (int i = records.size() - 1; i >= 0 && (count <= 0 || data.size() < count); i--) {
            JsonObject rec = records.get(i);
            int sequence = rec.get("sequence").getAsInt();
            if ((!security || securityRecords.contains(Home.text(rec, "messageId"))) && sequence > min
                    && (max <= 0 || sequence < max) && bound(c, rec)) {
                JsonObject m = rec.deepCopy();
                m.add(security ? "messageSecurityId" : "messageCommonId", rec.get("messageId"));
                m.addProperty("userId", c.session().userId);
                m.addProperty("params", "");
                m.addProperty("isPush", 0);
                data.add(m);
            }
        }
        JsonObject r = c.reply(0);
        r.addProperty("tableName", table);
        r.add("data", data);
    }

    // ---- family ----

    /** cmd 173 creates a family, cmd 174 renames one; the answer carries it under "family". */
    private void family(Call c) {
        String userId = c.session().userId;
        JsonObject family;
        if (c.cmd == 173) {
            family = new JsonObject();
            family.addProperty("familyId", Home.newId());
            family.addProperty("creator", userId);
            family.addProperty("pic", "");
            family.addProperty("uid", "");
            family.addProperty("userName", Home.text(home.get("account", userId), "userName"));
        } else {
            family = home.get("family", c.str("familyId"));
            if (family == null) {
                c.reply(26);
                return;
            }
        }
        family.addProperty("familyName", c.str("familyName"));
        home.put("family", family);
        if (c.cmd == 173) {
            home.addFamilyMember(Home.text(family, "familyId"), userId, 0);
        }
        stamped(c.reply(0), family).add("family", family);
    }

    /** cmd 175: only the creator deletes a family; its members and invitations go with it. */
    private void deleteFamily(Call c) {
        String familyId = c.str("familyId");
        JsonObject family = home.get("family", familyId);
        if (family == null) {
            c.reply(26);
            return;
        }
        if (!c.session().userId.equals(Home.text(family, "creator"))) {
            c.reply(1);
            return;
        }
        for (String table : new String[]{"familyMember", "familyInvite"}) {
            for (JsonObject row : home.find(table, "familyId", familyId)) {
                home.remove(table, Home.text(row, table.equals("familyMember") ? "familyUserId" : "familyInviteId"));
            }
        }
        stamped(c.reply(0), home.remove("family", familyId)).addProperty("familyId", familyId);
    }

    /**
     * cmd 176 (family id and invitee's user name) and cmd 93 (invitee's account in userName): an
     * invitation to the user's family; cmd 93 with the uid of a camera the user has bound invites
     * the invitee to share the camera (a familyInvite row of that uid, answered with cmd 95). 31:
     * the invitee has no account, 32: oneself, 33: already a member, shared with or invited.
     */
    private void invite(Call c) {
        String userId = c.session().userId;
        String camera = c.cmd == 93 ? c.str("uid") : null;
        JsonObject family = c.cmd == 176 ? home.get("family", c.str("familyId")) : ownFamily(userId);
        if (camera == null ? family == null : !home.isBound(userId, camera)) {
            c.reply(26);
            return;
        }
        JsonObject invitee = home.findUser(c.str("userName"));
        if (invitee == null) {
            c.reply(31);
            return;
        }
        String inviteeId = Home.text(invitee, "userId");
        if (inviteeId.equals(userId)) {
            c.reply(32);
            return;
        }
        String familyId = camera == null ? Home.text(family, "familyId") : "";
        String uid = camera == null ? "" : camera;
        boolean member = home.shares.containsKey(uid) && home.shares.get(uid).contains(inviteeId);
        for (JsonObject m : home.find("familyMember", "familyId", familyId)) {
            member |= inviteeId.equals(Home.text(m, "userId"));
        }
        for (JsonObject i : home.find("familyInvite", "familyId", familyId)) {
            member |= inviteeId.equals(Home.text(i, "receiveUserId")) && uid.equals(Home.text(i, "uid"))
                    && i.get("status").getAsInt() == 0;
        }
        if (member) {
            c.reply(33);
            return;
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("familyInviteId", Home.newId());
        invitation.addProperty("familyId", familyId);
        invitation.addProperty("sendUserId", userId);
        invitation.addProperty("receiveUserId", inviteeId);
        invitation.addProperty("status", 0);
        invitation.addProperty("uid", uid);
        invitation.addProperty("inviteType", c.num("inviteType", 0));
        home.put("familyInvite", invitation);
        JsonObject r = stamped(c.reply(0), invitation);
        r.add("familyInvite", invitation);
        r.add("inviteId", invitation.get("familyInviteId"));
        r.add("invitedToken", invitee.get("userId"));
    }

    /**
     * cmd 178 (family id) and cmd 95 (inviteId, type 0 accept): the invitee answers an
     * invitation; accepting makes them a member, or, for a camera (the invitation's uid), binds
     * the camera to them as a share (userType 2) and shares it on the camera platform with their
     * platform account. The sharer gets the answer as a push (infoType 7), and the users bound to
     * the camera a data update (cmd 113), on which the invitee's app loads it.
     */
    private void answerInvite(Call c) {
        String userId = c.session().userId;
        JsonObject invitation = null;
        for (JsonObject i : home.find("familyInvite", "receiveUserId", userId)) {
            boolean match = c.cmd == 178 ? Home.text(i, "familyId").equals(c.str("familyId"))
                    : Home.text(i, "familyInviteId").equals(c.str("inviteId"));
            if (match && i.get("status").getAsInt() == 0) {
                invitation = i;
            }
        }
        if (invitation == null) {
            c.reply(26);
            return;
        }
        boolean accept = c.cmd == 178 || c.num("type", 0) == 0;
        invitation.addProperty("status", accept ? 1 : 2);
        home.put("familyInvite", invitation);
        String camera = Home.text(invitation, "uid");
        if (accept && camera.isEmpty()) {
            home.addFamilyMember(Home.text(invitation, "familyId"), userId, 1);
        } else if (accept) {
            share(c, camera, userId);
        }
        stamped(c.reply(0), invitation).add("familyId", invitation.get("familyId"));
        if (!camera.isEmpty()) {
            JsonObject data = new JsonObject();
            data.addProperty("dealType", accept ? 0 : 1);
            data.add("inviteType", invitation.get("inviteType"));
            data.addProperty("userToken", userId);
            data.addProperty("uid", camera);
            server.send(Home.text(invitation, "sendUserId"), infoPush(7, Home.text(home.get("account", userId), "userName")
                    + (accept ? " accepted" : " refused") + " the camera share", data));
        }
    }

    /**
     * Shares the camera with the user who accepted its invitation: their bind (userType 2, which
     * the app reads as a shared device), the camera's rows stamped anew for their next load, the
     * camera platform's share with their platform account, and a data update to the users bound to it.
     */
    private void share(Call c, String camera, String userId) {
        JsonObject bind = new JsonObject();
        bind.addProperty("uid", camera);
        bind.addProperty("bindId", Home.newId());
        bind.addProperty("userId", userId);
        bind.addProperty("userType", 2);
        home.put("userGatewayBind", bind);
        if (!home.shares.containsKey(camera)) {
            home.shares.put(camera, new ArrayList<String>());
        }
        home.shares.get(camera).add(userId);
        for (JsonObject device : home.find("device", "uid", camera)) {
            home.put("device", device);
            home.put("deviceStatus", home.statusOf(Home.text(device, "deviceId")));
        }
        String owner = owner(camera);
        if (owner != null && !CameraPlatform.share(platformToken(owner), platformToken(userId), platformAccount(userId), camera, true)) {
            server.log("the camera platform did not share " + camera + " with " + platformAccount(userId));
        }
        c.reports.add(dataUpdate(bind));
    }

    /** The user who bound the camera (not through a share), or null. */
    private String owner(String camera) {
        for (JsonObject bind : home.find("userGatewayBind", "uid", camera)) {
            if (bind.get("userType").getAsInt() != 2) {
                return Home.text(bind, "userId");
            }
        }
        return null;
    }

    /**
     * Ends the camera's share with the user: their bind and the camera platform's share (cmd 94,
     * or they unbind it themselves).
     */
    private void unshare(String camera, String userId) {
        home.shares.get(camera).remove(userId);
        for (JsonObject bind : home.find("userGatewayBind", "uid", camera)) {
            if (userId.equals(Home.text(bind, "userId"))) {
                home.remove("userGatewayBind", Home.text(bind, "bindId"));
            }
        }
        String owner = owner(camera);
        if (owner != null) {
            CameraPlatform.share(platformToken(owner), null, platformAccount(userId), camera, false);
        }
    }

    /**
     * Before a Wi-Fi device or camera leaves every account (Home.removeWifiDevice): its shares end,
     * on the camera platform too, and its invitations not yet answered go.
     */
    private void unshareAll(String uid) {
        for (String userId : home.shares.containsKey(uid) ? new ArrayList<String>(home.shares.get(uid)) : new ArrayList<String>()) {
            unshare(uid, userId);
        }
        for (JsonObject i : home.find("familyInvite", "uid", uid)) {
            if (i.get("status").getAsInt() == 0) {
                home.remove("familyInvite", Home.text(i, "familyInviteId"));
            }
        }
    }

    /** cmd 198: the accounts that accepted a share of the camera of the uid (cmd 93, 95), for a user bound to it. */
    private void shareUsers(Call c) {
        if (c.str("uid") == null || !home.isBound(c.session().userId, c.str("uid"))) {
            c.reply(26);
            return;
        }
        JsonArray users = new JsonArray();
        List<String> shared = home.shares.get(c.str("uid"));
        for (String userId : shared == null ? new ArrayList<String>() : shared) {
            JsonObject account = home.get("account", userId);
            JsonObject user = new JsonObject();
            for (String field : new String[]{"userId", "userName", "phone", "email"}) {
                user.add(field, account.get(field));
            }
            users.add(user);
        }
        c.reply(0).add("userList", users);
    }

    /** cmd 179: the members of the user's families. */
    private void familyMembers(Call c) {
        JsonArray members = new JsonArray();
        for (JsonObject m : home.find("familyMember", "userId", c.session().userId)) {
            for (JsonObject member : home.find("familyMember", "familyId", Home.text(m, "familyId"))) {
                members.add(member);
            }
        }
        c.reply(0).add("familyMember", members);
    }

    /** cmd 94: the creator removes a member from their family; with a shared camera's uid, its user ends that share (see unshare). */
    private void removeMember(Call c) {
        JsonObject family = ownFamily(c.session().userId);
        String memberId = c.str("userId");
        List<String> shared = c.str("uid") == null ? null : home.shares.get(c.str("uid"));
        if (shared != null && home.isBound(c.session().userId, c.str("uid"))) {
            if (shared.contains(memberId)) {
                unshare(c.str("uid"), memberId);
                c.reply(0).addProperty("userToken", memberId);
            } else {
                c.reply(26);
            }
            return;
        }
        if (memberId == null && c.str("uid") != null) {
            JsonObject user = home.findUser(c.str("uid"));
            memberId = user == null ? null : Home.text(user, "userId");
        }
        if (family == null || memberId == null) {
            c.reply(26);
            return;
        }
        for (JsonObject m : home.find("familyMember", "familyId", Home.text(family, "familyId"))) {
            if (memberId.equals(Home.text(m, "userId")) && !memberId.equals(c.session().userId)) {
                home.remove("familyMember", Home.text(m, "familyUserId"));
                c.reply(0).addProperty("userToken", memberId);
                return;
            }
        }
        c.reply(26);
    }

    private JsonObject ownFamily(String userId) {
        List<JsonObject> own = home.find("family", "creator", userId);
        return own.isEmpty() ? null : own.get(0);
    }

    // ---- account ----

    /** cmd 49 (phone) / 68 (e-mail): a verification code, "sent" to this server's log. */
    private void sendCode(Call c) {
        String contact = c.cmd == 49 ? c.str("phone") : c.str("email");
        if (contact == null || contact.isEmpty()) {
            c.reply(1);
            return;
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(contact.toLowerCase(), code);
        server.log("verification code for " + contact + ": " + code);
        c.reply(0);
    }

    /** The code last sent to the phone or e-mail, or null. */
    String sentCode(String contact) {
        synchronized (home) {
            return codes.get(contact.toLowerCase());
        }
    }

    /** cmd 50 / 69: checks the code; the session then may register or reset that account. */
    private void checkCode(Call c) {
        String contact = c.cmd == 50 ? c.str("phone") : c.str("email");
        String code = contact == null ? null : sentCode(contact);
        if (code == null || !code.equals(c.str("code"))) {
            c.reply(15);
            return;
        }
        c.session().verifiedContact = contact;
        c.reply(0);
    }

    /** cmd 51: a new account for the checked phone or e-mail; its user name is that contact. */
    private void register(Call c) {
        String phone = c.str("phone");
        String email = c.str("email");
        String contact = phone != null && !phone.isEmpty() ? phone : email;
        if (contact == null || !contact.equalsIgnoreCase(c.session().verifiedContact)) {
            c.reply(15);
            return;
        }
        if (home.findUser(contact) != null) {
            c.reply(13);
            return;
        }
        JsonObject account = home.addUser(contact, c.str("password"), phone, email, contact.equals(phone) ? 0 : 1);
        c.reply(0).add("userId", account.get("userId"));
    }

    /** cmd 74: a new password for the account whose code was checked in this session. */
    private void resetPassword(Call c) {
        JsonObject account = home.findUser(c.session().verifiedContact);
        if (account == null) {
            c.reply(c.session().verifiedContact == null ? 15 : 16);
            return;
        }
        account.addProperty("password", c.str("password").toUpperCase());
        home.put("account", account);
        c.reply(0);
    }

    private void modifyPassword(Call c) {
        JsonObject account = home.get("account", c.session().userId);
        if (!Home.text(account, "password").equalsIgnoreCase(c.str("oldPassword"))) {
            c.reply(12);
            return;
        }
        account.addProperty("password", c.str("newPassword").toUpperCase());
        home.put("account", account);
        c.reply(0);
    }

    private void modifyNickname(Call c) {
        JsonObject account = home.get("account", c.session().userId);
        // the app reads the nickname as the account's userName (its log-in name stays loginName)
        account.addProperty("userName", c.str("nickname"));
        home.put("account", account);
        c.reply(0);
    }

    // ---- a device's own reports ----

    /**
     * A device changes on its own (a door opens, a sensor measures): its status takes the values,
     * the change is kept for the status records in words of its values (a lock's value1 0 is
     * opened, by the member whose authorizedId is value2, 1 closed; the opening is also a lock
     * record, the report's payload, and counts in the unlockNum of that member's authorisation in
     * force), and every connection of a bound user gets the status report
     * (cmd 42); when it sets off the armed security, a security
     * message and a warning (cmd 82, infoType 1, messageType 1), and the mode is marked as gone
     * off (isOccurred 1) with a data update of the hub (cmd 113), on which the app loads it.
     * Returns false when the home has no device of that name.
     */
    boolean deviceEvent(String deviceName, int value1, int value2, int value3, int value4) {
        JsonObject report = new JsonObject();
        JsonObject push = null;
        JsonObject update = null;
        synchronized (home) {
            List<JsonObject> devices = home.find("device", "deviceName", deviceName);
            JsonObject status = devices.isEmpty() ? null : home.statusOf(Home.text(devices.get(0), "deviceId"));
            if (status == null) {
                return false;
            }
            JsonObject device = devices.get(0);
            String deviceId = Home.text(device, "deviceId");
            status.addProperty("value1", value1);
            status.addProperty("value2", value2);
            status.addProperty("value3", value3);
            status.addProperty("value4", value4);
            home.put("deviceStatus", status);
            home.meters.changed();
            int type = device.get("deviceType").getAsInt();
            JsonObject rec = record(deviceId, type >= 46 && type <= 49 ? (value1 == 1 ? "opened" : "closed")
                    : SECURITY_SENSORS.contains(type) ? (value1 == 1 ? "alarm" : "alarm over")
                    : type == 21 ? (value1 == 0 ? "opened by " + lockMember(deviceId, value2) : "closed")
                    : value1 == 0 || value1 == 1 ? (value1 == 0 ? "on" : "off") : "value " + value1, status);
            statusReport(report, deviceId, status);
            if (type == 21 && value1 == 0) {
                countOpening(deviceId, value2);
                // the opening is kept as a record of the lock, which the report carries as its payload
                report.add("payload", home.lockRecord(deviceId, value2).deepCopy());
            }
            JsonObject security = setsOffSecurity(deviceId, value1);
            if (security != null) {
                security.addProperty("isOccurred", 1);
                home.put("security", security);
                update = dataUpdate(security);
                securityRecords.add(Home.text(rec, "messageId"));
                push = new JsonObject();
                JsonObject data = new JsonObject();
                data.addProperty("deviceId", deviceId);
                data.add("time", status.get("updateTimeSec"));
                data.add("deviceType", device.get("deviceType"));
                push.addProperty("cmd", 82);
                push.addProperty("serial", server.newSerial());
                push.addProperty("uid", home.hubUid);
                push.addProperty("messageId", Home.newId());
                push.addProperty("infoType", 1);
                push.addProperty("action", 0);
                push.addProperty("pageId", 0);
                push.addProperty("url", "");
                push.add("text", rec.get("text"));
                push.addProperty("messageType", 1);
                push.add("data", data);
            }
        }
        server.report(report);
        if (push != null) {
            server.report(update);
            server.report(push);
        }
        return true;
    }

    /** The name of the lock's member (doorUser) of the authorizedId, or "user" and the id, as the app names one it lacks. */
    private String lockMember(String lockId, int authorizedId) {
        JsonObject member = home.lockMember(lockId, authorizedId);
        return member == null ? "user " + authorizedId : Home.text(member, "name");
    }

    /** See HomeServer.sensorReading; the reading is kept in Meters. */
    boolean sensorReading(String deviceName, int co, int hcho, int temperature, int humidity) {
        JsonObject report;
        synchronized (home) {
            List<JsonObject> devices = home.find("device", "deviceName", deviceName);
            report = devices.isEmpty() ? null
                    : home.meters.measure(Home.text(devices.get(0), "deviceId"), co, hcho, temperature, humidity);
            if (report == null) {
                return false;
            }
            report.addProperty("cmd", 143);
            report.addProperty("serial", server.newSerial());
        }
        server.report(report);
        return true;
    }

    // ---- sensors, distribution box and energy ----

    /**
     * cmd 149 sets a detector's alarm level (1 to 3); cmd 150, 151 and 152 set its light, clear its
     * alarm and switch its alarm sound, and it reports its events (cmd 144); cmd 163 answers a sensor's hourly values of
     * the last 24 hours; cmd 169 a reading of a distribution box controller; cmd 154
     * keeps the order of the box's controllers (sort_weight rows); cmd 155 keeps a controller's enable_shutdown
     * setting, cmd 156 its protection (deviceSetting rows of the hub, which a log-in loads); cmd 159 answers a controller's energy in each of the
     * last 24 hours; cmd 128 a device's power reading (all from Meters); cmd 97 and 87 keep a push setting
     * (energy reminders, timer messages and the rest) as a messagePush row of the user, which a log-in
     * loads (cmd 147), and answer it as the stored row.
     */
    private void sensorsAndMeters(Call c) {
        // cmd 87 (timer messages): type 0 sets every device's (uid and deviceId ""), type 1 one device's;
        // the others act on a device of the hub or of a Wi-Fi device the user has bound (a detector).
        if ((c.cmd != 87 || c.num("type", 0) != 0) && !home.hubUid.equals(c.str("uid"))
                && (c.str("uid") == null || !home.isBound(c.session().userId, c.str("uid")))) {
            c.reply(1);
            return;
        }
        String deviceId = c.str("deviceId");
        if (c.cmd != 154 && c.cmd != 97 && !(c.cmd == 87 && c.num("type", 0) == 0) && (deviceId == null || home.get("device", deviceId) == null)) {
            c.reply(26);
            return;
        }
        JsonArray data = new JsonArray();
        JsonObject r;
        switch (c.cmd) {
            case 149:
                int level = c.num("alarmLevel", 0);
                if (level < 1 || level > 3) {
                    c.reply(1);
                    return;
                }
                home.alarmLevels.put(deviceId, level);
                c.reply(0).addProperty("deviceId", deviceId);
                break;
            case 150: case 151: case 152:
                // The detector takes its light's brightness, its alarm's sound or the clearing of
                // its alarm, and reports its events (cmd 144) with the new values.
                String field = c.cmd == 150 ? "brightness" : c.cmd == 152 ? "muteStatus" : "deviceStatus";
                JsonObject event = home.meters.setEvent(deviceId, field, c.num(field, 0));
                c.reply(0).addProperty("deviceId", deviceId);
                JsonObject eventReport = event.deepCopy();
                eventReport.addProperty("cmd", 144);
                eventReport.addProperty("serial", server.newSerial());
                eventReport.add("uid", home.get("device", deviceId).get("uid"));
                eventReport.addProperty("deviceId", deviceId);
                c.reports.add(eventReport);
                break;
            case 163:
                data = array(home.meters.hourly(deviceId, c.num("dataType", 0)));
                r = c.reply(0);
                r.addProperty("deviceId", deviceId);
                r.addProperty("dataType", c.num("dataType", 0));
                r.add("data", data);
                break;
            case 169:
                Integer value = home.meters.boxReading(deviceId, c.num("attributeId", -1));
                if (value == null) {
                    c.reply(26);
                    return;
                }
                r = c.reply(0);
                r.addProperty("deviceId", deviceId);
                r.addProperty("attributeId", c.num("attributeId", -1));
                r.addProperty("attrValue", value);
                break;
            case 154:
                JsonElement ids = c.req.get("deviceIdList");
                for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                    if (home.get("device", id.getAsString()) == null) {
                        c.reply(26);
                        return;
                    }
                }
                // each controller's 1-based place, as the app keeps it (sort_weight)
                int place = 0;
                for (JsonElement id : ids == null ? new JsonArray() : ids.getAsJsonArray()) {
                    home.setting(id.getAsString(), "sort_weight", 1, String.valueOf(++place));
                }
                c.reply(0);
                break;
            case 155:
                // the controller's enable_shutdown setting, kept as the app keeps it; it switches nothing
                home.setting(deviceId, "enable_shutdown", 0, String.valueOf(c.req.get("isEnable").getAsBoolean()));
                c.reply(0).addProperty("deviceId", deviceId);
                break;
            case 156:
                home.setting(deviceId, "enable_protect", 0, String.valueOf(c.req.get("isEnable").getAsBoolean()));
                home.setting(deviceId, "electric_value", 1, String.valueOf(c.num("protectVal", 0)));
                home.setting(deviceId, "eletric_time", 1, String.valueOf(c.num("protectTime", 0)));
                c.reply(0).addProperty("deviceId", deviceId);
                break;
            case 159:
                data = array(home.meters.hourlyEnergy(deviceId));
                r = c.reply(0);
                r.addProperty("deviceId", deviceId);
                r.add("data", data);
                break;
            case 128:
                r = c.reply(0);
                r.addProperty("deviceId", deviceId);
                home.meters.powerReading(r, deviceId);
                break;
            default:
                String userId = c.session().userId;
                JsonObject push = null;
                for (JsonObject row : home.find("messagePush", "userId", userId)) {
                    if (row.get("type").getAsInt() == c.num("type", 0)
                            && Objects.equals(deviceId, Home.text(row, "taskId"))) {
                        push = row;
                    }
                }
                if (push == null) {
                    push = new JsonObject();
                    push.addProperty("pushId", Home.newId());
                    push.addProperty("userId", userId);
                    push.addProperty("type", c.num("type", 0));
                    push.addProperty("uid", home.hubUid);
                    push.addProperty("taskId", deviceId);
                }
                copyFields(c.req, push, new String[]{"authorizedId", "isPush", "startTime", "endTime", "week"});
                if (c.cmd == 87 && c.num("type", 0) == 1 && c.num("isPush", 1) == 0) {
                    // a device's timer messages on turn the user's "all" switch (type 0) on, as the app does (TimerPush)
                    for (JsonObject all : home.find("messagePush", "userId", userId)) {
                        if (all.get("type").getAsInt() == 0 && all.get("isPush").getAsInt() != 0) {
                            all.addProperty("isPush", 0);
                            home.put("messagePush", all);
                        }
                    }
                }
                r = c.reply(0);
                r.addProperty("type", c.num("type", 0));
                r.add("messagePush", home.put("messagePush", push).deepCopy());
                break;
        }
    }

    // ---- helpers ----

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!to.has(e.getKey()) || e.getKey().equals("uid")) {
                to.add(e.getKey(), e.getValue());
            }
        }
    }

    private static void copyFields(JsonObject from, JsonObject to, String[] fields) {
        for (String field : fields) {
            if (from.has(field) && !from.get(field).isJsonNull()) {
                to.add(field, from.get(field));
            }
        }
    }

    /** Puts the changed row's time in the answer, so that the app keeps its load point. */
    private static JsonObject stamped(JsonObject reply, JsonObject row) {
        if (row != null) {
            reply.add("updateTimeSec", row.get("updateTimeSec"));
            reply.add("updateTime", row.get("updateTime"));
        }
        return reply;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(row);
        }
        return a;
    }

    // ---- IR learning ----

    /** The codes learned for each remote's key: deviceId/order to the code. */
    private final Map<String, String> learnedCodes = new HashMap<String, String>();

    /**
     * cmd 25 puts the IR remote (deviceId) into learning: the answer takes it, and the code the
     * user then sends from the original remote, its power key (a code of its own at each press,
     * as the remote's toggle bit changes), is reported (cmd 43) as the remote's new key (order
     * and keyName as asked) and kept for that order. cmd 26 ends the learning.
     */
    private void irLearning(Call c) {
        String deviceId = c.str("deviceId");
        boolean hub = home.hubUid.equals(c.str("uid")) || remotes.onSubHub(c.cmd, c.str("uid"), c.session().userId);
        if (!hub || deviceId == null || home.get("device", deviceId) == null) {
            c.reply(deviceId == null || home.get("device", deviceId) == null ? 26 : 1);
            return;
        }
        c.reply(0).addProperty("deviceId", deviceId);
        if (c.cmd == 26) {
            return;
        }
        JsonObject learned = new JsonObject();
        learned.addProperty("uid", c.str("uid"));
        learned.addProperty("deviceIrId", Home.newId());
        learned.addProperty("deviceId", deviceId);
        learned.addProperty("order", c.str("order"));
        learned.addProperty("keyName", c.str("fName"));
        String code = Home.newId().substring(0, 8);
        learnedCodes.put(deviceId + "/" + c.str("order"), code);
        learned.addProperty("ir", code);
        learned.addProperty("length", code.length() / 2);
        learned.addProperty("deviceAddress", "");
        // kept as a deviceIr row of the uid, which a later load of its tables carries
        learned = home.put("deviceIr", learned).deepCopy();
        learned.addProperty("cmd", 43);
        learned.addProperty("serial", server.newSerial());
        learned.addProperty("status", 0);
        c.reports.add(learned);
    }

    // ---- clothes horse ----

    private static final String[] CLOTHE_SHORSE_FUNCTIONS = {"motor", "lighting", "sterilizing", "heatDrying",
            "windDrying", "mainSwitch"};
    private static final String[] CLOTHE_SHORSE_TIMES = {"lightingTime", "sterilizingTime", "heatDryingTime",
            "windDryingTime"};

    /**
     * cmd 100 answers the state and times of the listed clothes horses (statusList). cmd 98 takes
     * the non-empty controls (xxxCtrl; mainSwitchCtrl "off" turns every function off) and reports
     * the new state (cmd 99); cmd 101 sets the given function times (minutes) and reports them
     * (cmd 102).
     */
    private void clotheShorse(Call c) {
        if (c.cmd == 100) {
            JsonArray list = new JsonArray();
            JsonElement devices = c.req.get("deviceList");
            for (JsonElement e : devices == null ? new JsonArray() : devices.getAsJsonArray()) {
                JsonObject state = home.clotheShorse.get(Home.text(e.getAsJsonObject(), "deviceId"));
                if (state != null) {
                    list.add(state.deepCopy());
                }
            }
            c.reply(0).add("statusList", list);
            return;
        }
        String deviceId = c.str("deviceId");
        JsonObject state = home.clotheShorse.get(deviceId);
        if (!home.hubUid.equals(c.str("uid")) || state == null) {
            c.reply(state == null ? 26 : 1);
            return;
        }
        JsonObject report = new JsonObject();
        report.addProperty("serial", server.newSerial());
        report.addProperty("uid", home.hubUid);
        report.addProperty("deviceId", deviceId);
        if (c.cmd == 98) {
            String now = Home.date(home.stamp());
            for (String function : CLOTHE_SHORSE_FUNCTIONS) {
                String value = c.str(function + "Ctrl");
                if ("off".equals(c.str("mainSwitchCtrl")) && !function.equals("mainSwitch")) {
                    value = function.equals("motor") ? "stop" : "off";
                }
                if (value != null && !value.isEmpty()) {
                    state.addProperty(function + "State", value);
                    state.addProperty(function + "StateTime", now);
                }
            }
            report.addProperty("cmd", 99);
            copy(state, report);
        } else {
            for (String time : CLOTHE_SHORSE_TIMES) {
                if (c.req.has(time)) {
                    state.add(time, c.req.get(time));
                }
            }
            report.addProperty("cmd", 102);
            copyFields(state, report, CLOTHE_SHORSE_TIMES);
        }
        c.reply(0).addProperty("deviceId", deviceId);
        c.reports.add(report);
    }

    // ---- door lock members ----

    /** cmd 107: names a lock member (the doorUser row and the other rows of its authorizedId). */
    private void doorUserName(Call c) {
        JsonObject member = home.get("doorUser", c.str("doorUserId"));
        if (!home.hubUid.equals(c.str("uid")) || member == null) {
            c.reply(member == null ? 26 : 1);
            return;
        }
        for (JsonObject row : home.find("doorUser", "deviceId", Home.text(member, "deviceId"))) {
            if (row.get("authorizedId").getAsInt() == member.get("authorizedId").getAsInt()) {
                row.addProperty("name", c.str("name"));
                home.put("doorUser", row);
            }
        }
        c.reply(0);
    }

    /**
     * cmd 105 lets a phone open the lock for some minutes and openings: the answer carries the
     * authorisation (an authorizedUnlock row of the hub, which a log-in loads), the code sent to the
     * phone and the phone's lock member (authorizedId 1000, a temporary phone user, type 4), new for
     * each authorisation (the lock's previous one ends, delFlag 1, and still names its openings). cmd 108
     * sends the code of the phone's authorisation in force again, cmd 106 cancels.
     */
    private void lockAuthorization(Call c) {
        if (!home.hubUid.equals(c.str("uid"))) {
            c.reply(1);
            return;
        }
        if (c.cmd == 106) {
            c.reply(home.remove("authorizedUnlock", c.str("authorizedUnlockId")) == null ? 26 : 0);
            return;
        }
        JsonObject lock = home.get("device", c.str("deviceId"));
        if (lock == null || lock.get("deviceType").getAsInt() != 21) {
            c.reply(26);
            return;
        }
        String phone = c.str("phone");
        if (c.cmd == 108) {
            for (JsonObject a : home.find("authorizedUnlock", "deviceId", Home.text(lock, "deviceId"))) {
                if (Home.text(a, "phone").equals(phone) && a.get("authorizeStatus").getAsInt() == 0) {
                    a.addProperty("isSmsResend", 1);
                    home.put("authorizedUnlock", a);
                    server.log("code " + codes.get(Home.text(a, "authorizedUnlockId")) + " sent again to " + phone);
                    c.reply(0);
                    return;
                }
            }
            c.reply(26);
            return;
        }
        if (phone == null || phone.isEmpty() || c.num("time", 0) <= 0 || c.num("number", 0) <= 0) {
            c.reply(1);
            return;
        }
        for (JsonObject m : home.find("doorUser", "deviceId", Home.text(lock, "deviceId"))) {
            if (m.get("authorizedId").getAsInt() == 1000) {
                home.remove("doorUser", Home.text(m, "doorUserId"));
            }
        }
        JsonObject member = home.row(c.str("uid"));
        member.addProperty("doorUserId", Home.newId());
        member.add("deviceId", lock.get("deviceId"));
        member.addProperty("authorizedId", 1000);
        member.addProperty("type", 4);
        member.addProperty("name", phone);
        home.put("doorUser", member);
        // the phone counts the time limit from startTime on its own clock (not the stamp of a change)
        long now = System.currentTimeMillis() / 1000;
        JsonObject auth = new JsonObject();
        auth.addProperty("authorizedUnlockId", Home.newId());
        auth.addProperty("uid", home.hubUid);
        auth.add("deviceId", lock.get("deviceId"));
        auth.addProperty("authorizedId", 1000);
        auth.addProperty("phone", phone);
        auth.addProperty("time", c.num("time", 0));
        auth.addProperty("number", c.num("number", 0));
        auth.addProperty("startTime", now);
        auth.addProperty("unlockNum", 0);
        auth.addProperty("authorizeStatus", 0);
        auth.addProperty("isSmsResend", 0);
        home.put("authorizedUnlock", auth);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(Home.text(auth, "authorizedUnlockId"), code);
        server.log("code " + code + " sent to " + phone);
        JsonObject r = c.reply(0);
        r.add("authorizedUnlock", auth.deepCopy());
        r.add("doorUser", member.deepCopy());
        r.addProperty("code", code);
    }

    /** An opening of the lock by the member of an authorisation in force counts as one of its openings (unlockNum). */
    private void countOpening(String lockId, int authorizedId) {
        for (JsonObject a : home.find("authorizedUnlock", "deviceId", lockId)) {
            if (a.get("authorizedId").getAsInt() == authorizedId && a.get("authorizeStatus").getAsInt() == 0) {
                a.addProperty("unlockNum", a.get("unlockNum").getAsInt() + 1);
                home.put("authorizedUnlock", a);
            }
        }
    }

    /**
     * Before a load: an authorisation whose minutes have passed since its startTime (as the app's
     * AuthUnlockDao.isAvailableData counts them) or whose openings are used up ends, authorizeStatus
     * 1 (the app's lists take only 0), stamped so that the load carries it.
     */
    private void endAuthorizations() {
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject a : home.find("authorizedUnlock", null, null)) {
            if (a.get("authorizeStatus").getAsInt() == 0 && (now - a.get("startTime").getAsLong() >= a.get("time").getAsInt() * 60L
                    || a.get("unlockNum").getAsInt() >= a.get("number").getAsInt())) {
                a.addProperty("authorizeStatus", 1);
                home.put("authorizedUnlock", a);
            }
        }
    }

    // ---- RF hub and magic cube sub-devices ----

    /**
     * cmd 115: pairs a sub-device to the RF hub or adds a remote to the magic cube; the answer
     * carries the new device row, and a data update (cmd 113) of its uid has the app load its
     * status.
     */
    private void addSubDevice(Call c) {
        JsonObject device = remotes.addSubDevice(c.req);
        if (device == null) {
            c.reply(1);
            return;
        }
        c.reply(device);
        c.reports.add(dataUpdate(device));
    }

    // ---- robot cleaner ----

    /** Work status a robot reports after each control (templet 6): 9 recharge, 10 clean, 11 spot, 3 pause. */
    private static final int[][] ROBOT_WORK_STATUS = {{9, 2}, {10, 6}, {11, 8}, {3, 5}};

    /**
     * cmd 189: data for a robot cleaner. The answer takes it; a control (payload cmd 1) makes the
     * robot report its new work pattern (cmd 188, payload cmd 2, templet 2) and save it; a query
     * (2) or consumable reset (4) goes to robotData, a cleaning timer (3) to robotTimer.
     */
    private void dataToRobot(Call c) {
        JsonObject robot = home.get("device", c.str("deviceId"));
        if (robot == null || !Home.XROBOT_MODEL.equals(Home.text(robot, "model")) || !Home.text(robot, "uid").equals(c.str("uid"))
                || !home.isBound(c.session().userId, c.str("uid"))) {
            c.reply(robot == null ? 26 : 1);
            return;
        }
        JsonElement payload = c.req.get("payload");
        int order = payload == null || !payload.isJsonObject() ? 0 : payload.getAsJsonObject().get("cmd").getAsInt();
        if (order == 3) {
            robotTimer(c, payload.getAsJsonObject());
            return;
        }
        c.reply(0);
        if (order == 2 || order == 4) {
            robotData(c, robot, payload.getAsJsonObject());
        }
        if (order != 1) {
            return;
        }
        int control = payload.getAsJsonObject().get("control").getAsInt();
        for (int[] pair : ROBOT_WORK_STATUS) {
            if (pair[0] == control) {
                JsonObject pattern = new JsonObject();
                pattern.addProperty("templetId", 2);
                pattern.addProperty("cmd", 2);
                pattern.addProperty("workStatus", pair[1]);
                pattern.addProperty("sleepStatus", 1);
                pattern.add("level", payload.getAsJsonObject().get("level"));
                robotReport(c, robot, pattern);
                home.template(2, "{\"cmd\":2,\"workStatus\":" + pair[1] + ",\"sleepStatus\":1,\"level\":"
                        + pattern.get("level") + "}");
            }
        }
    }

    /** A robot's report (cmd 188) of the given payload. */
    private void robotReport(Call c, JsonObject robot, JsonObject payload) {
        JsonObject report = new JsonObject();
        report.addProperty("cmd", 188);
        report.addProperty("serial", server.newSerial());
        report.add("uid", robot.get("uid"));
        report.addProperty("deviceId", Home.text(robot, "deviceId"));
        report.add("payload", payload);
        c.reports.add(report);
    }

    /** The robot's saved report of a tmpId (templateData), as a payload. */
    private JsonObject robotSaved(int tmpId) {
        List<JsonObject> rows = home.find("templateData", "tmpId", String.valueOf(tmpId));
        return new com.google.gson.JsonParser().parse(Home.text(rows.get(0), "data")).getAsJsonObject();
    }

    /**
     * Payload cmd 2 (query) and 4 (reset a consumable: 1 battery, 2 filter, 3 middle brush, 4 side
     * brush, back to 100 %). A query of 3 reports the cleaning timers (templet 4, one report each
     * with their count), 4 the fault state (templet 1), anything else the properties (templet 3),
     * as does a reset.
     */
    private void robotData(Call c, JsonObject robot, JsonObject payload) {
        int query = payload.has("query") ? payload.get("query").getAsInt() : -1;
        if (payload.get("cmd").getAsInt() == 4) {
            String[] lives = {"batteryLife", "filterLife", "middleBrushLife", "sideBrushLife"};
            int control = payload.get("control").getAsInt();
            if (control < 1 || control > 4) {
                return;
            }
            JsonObject properties = robotSaved(3);
            properties.addProperty(lives[control - 1], 100);
            properties.remove("templetId");
            home.template(3, properties.toString());
        } else if (query == 3) {
            List<JsonObject> timers = home.robotTimers;
            for (int i = 0; i < Math.max(1, timers.size()); i++) {
                JsonObject timer = new JsonObject();
                timer.addProperty("templetId", 4);
                timer.addProperty("cmd", 4);
                timer.addProperty("taskCount", timers.size());
                for (String field : new String[]{"taskId", "hour", "minute", "week", "enable"}) {
                    timer.addProperty(field, timers.isEmpty() ? 0 : timers.get(i).get(field).getAsInt());
                }
                robotReport(c, robot, timer);
            }
            return;
        } else if (query == 4) {
            robotReport(c, robot, robotSaved(1));
            return;
        }
        robotReport(c, robot, robotSaved(3));
    }

    /**
     * Payload cmd 3: a cleaning timer. Control 0 adds one (the robot numbers it), 2 changes the one
     * of its taskId, 1 deletes it; 38 when another timer has the same time, 26 for an unknown taskId.
     */
    private void robotTimer(Call c, JsonObject payload) {
        int control = payload.get("control").getAsInt();
        int taskId = payload.get("taskId").getAsInt();
        JsonObject timer = null;
        int last = 0;
        for (JsonObject t : home.robotTimers) {
            boolean self = control != 0 && t.get("taskId").getAsInt() == taskId;
            if (self) {
                timer = t;
            } else if (control != 1 && t.get("hour").getAsInt() == payload.get("hour").getAsInt()
                    && t.get("minute").getAsInt() == payload.get("minute").getAsInt()) {
                c.reply(38);
                return;
            }
            last = Math.max(last, t.get("taskId").getAsInt());
        }
        if (control != 0 && timer == null) {
            c.reply(26);
            return;
        }
        if (control == 1) {
            home.robotTimers.remove(timer);
        } else {
            if (timer == null) {
                timer = new JsonObject();
                timer.addProperty("taskId", last + 1);
                home.robotTimers.add(timer);
            }
            for (String field : new String[]{"hour", "minute", "week", "enable"}) {
                timer.add(field, payload.get(field));
            }
        }
        c.reply(0);
    }

    /**
     * cmd 148: the camera platform's account and token of the logged-in user: demo's are the
     * platform stand-in's first account (standin.platform.user, .accessToken, .tokenSecret),
     * every other user's their own: the account their e-mail, phone or log-in name, the token
     * "ACCOUNT:userId" and, as the secret, the MD5 of the token and standin.platform.tokenSecret,
     * which the platform stand-in takes, opening the account at its first log-in.
     */
    private void velravikToken(Call c) {
        String userId = c.session().userId;
        String[] token = platformToken(userId);
        JsonObject r = c.reply(0);
        r.addProperty("danaUserName", platformAccount(userId));
        r.addProperty("danaUID", userId);
        r.addProperty("accessToken", token[0]);
        r.addProperty("tokenSecret", token[1]);
    }

    /** The camera platform token and its secret that cmd 148 gives the user. */
    private String[] platformToken(String userId) {
        boolean demo = userId.equals(Home.text(home.findUser(Home.USER_NAME), "userId"));
        String token = platformAccount(userId) + ":" + userId;
        String key = System.getProperty("standin.platform.tokenSecret", "standin-token-secret");
        return new String[]{demo ? System.getProperty("standin.platform.accessToken", "standin-access-token") : token,
                demo ? key : Home.md5(token + key).toLowerCase(Locale.ROOT)};
    }

    /** The camera platform account that cmd 148 gives the user. */
    private String platformAccount(String userId) {
        JsonObject account = home.get("account", userId);
        if (userId.equals(Home.text(home.findUser(Home.USER_NAME), "userId"))) {
            return System.getProperty("standin.platform.user", "13800000000");
        }
        return !Home.text(account, "email").isEmpty() ? Home.text(account, "email")
                : !Home.text(account, "phone").isEmpty() ? Home.text(account, "phone") : Home.text(account, "loginName");
    }

    /**
     * cmd 137: for each camera platform account of accessTokenList (the owner that a camera's add
     * state names), the home user that cmd 148 gave it, as userName; an account no user has is left out.
     */
    private void platformUserNames(Call c) {
        JsonArray names = new JsonArray();
        JsonElement accounts = c.req.get("accessTokenList");
        for (JsonElement platform : accounts != null && accounts.isJsonArray() ? accounts.getAsJsonArray() : new JsonArray()) {
            for (JsonObject account : home.find("account", null, null)) {
                if (platform.getAsString().equals(platformAccount(Home.text(account, "userId")))) {
                    JsonObject name = new JsonObject();
                    name.add("accessToken", platform);
                    name.add("userName", account.get("userName"));
                    names.add(name);
                }
            }
        }
        c.reply(0).add("userNameList", names);
    }
}
