// Stand-in of the home server (and LAN gateway) for runs and tests on this machine: what is on
// the network but bound to no account yet, and the commands that find and bind it.
package standin.homeserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <ul>
 * <li>Wi-Fi devices that joined the home network after their AP set-up (standin.ap.ApDevice):
 * cmd 66 lists those bound to no one (uid and model, all kinds or the model asked); a plain bind
 * (cmd 48 with no device type) takes only a device that has reached the server.</li>
 * <li>A second gateway, HomeServer.NEW_HUB_UID, that no one has bound: it answers the LAN search
 * beside the hub; its log-in (cmd 2 with its uid) answers 6 until a user binds it (cmd 1, as
 * GatewayBinding sends), then 0 for that user and 9 for the others, who get 5 if they bind it too;
 * its bound user loads its rows (cmd 3 and 4) and finds it in the server log-in's list.</li>
 * </ul>
 */
final class NewDevices {

    private static final String NEW_HUB_UID = HomeServer.NEW_HUB_UID;

    private final Home home;
    /** The Wi-Fi devices that have reached the server: uid to model. */
    private final Map<String, String> joined = new LinkedHashMap<String, String>();

    NewDevices(Home home) {
        this.home = home;
    }

    void joined(String uid, String model) {
        synchronized (home) {
            joined.put(uid, model);
        }
    }

    /** The model a Wi-Fi device reached the server with, or null. */
    String model(String uid) {
        return joined.get(uid);
    }

    /** Whether cmd 48 may bind the uid: a camera or speaker (a device type), or a device that joined. */
    boolean canBind(String deviceType, String uid) {
        return deviceType != null && !deviceType.isEmpty() || joined.containsKey(uid);
    }

    /** The answers to a LAN search (cmd 86): the hub's, and the new gateway's with its uid. */
    List<JsonObject> searchAnswers(JsonObject query, JsonObject hubAnswer) {
        JsonObject newHub = hubAnswer.deepCopy();
        newHub.addProperty("uid", NEW_HUB_UID);
        String uid = Home.text(query, "uid");
        List<JsonObject> answers = new ArrayList<JsonObject>();
        for (JsonObject answer : new JsonObject[]{hubAnswer, newHub}) {
            if (uid == null || uid.isEmpty() || uid.equals(Home.text(answer, "uid"))) {
                answers.add(answer);
            }
        }
        return answers;
    }

    /** The new gateway in the server log-in's list (cmd 2) of the user bound to it. */
    void addGateway(String userId, JsonArray gateways, int port) {
        if (home.isBound(userId, NEW_HUB_UID)) {
            JsonObject g = Home.gatewayEntry(NEW_HUB_UID, new JsonPrimitive(Home.HUB_MODEL), true, "127.0.0.1", port);
            g.addProperty("versionID", home.get("gateway", NEW_HUB_UID).get("versionID").getAsInt());
            gateways.add(g);
        }
    }

    /** Answers cmd 66 and the new gateway's log-in, bind and loads; false for any other command. */
    boolean answer(HomeServer.Link link, JsonObject req) {
        int cmd = req.get("cmd").getAsInt();
        if (cmd != 66 && !(NEW_HUB_UID.equals(Home.text(req, "uid")) && cmd >= 1 && cmd <= 4)) {
            return false;
        }
        JsonObject r = new JsonObject();
        r.addProperty("cmd", cmd);
        r.add("serial", req.get("serial"));
        if (req.has("uid")) {
            r.add("uid", req.get("uid"));
        }
        synchronized (home) {
            r.addProperty("status", cmd == 66 ? unbound(req, r) : cmd == 1 ? bind(req, r)
                    : cmd == 2 ? login(link.session, req, r) : load(link.session, req, r));
        }
        link.send(r);
        return true;
    }

    private int unbound(JsonObject req, JsonObject r) {
        String model = Home.text(req, "deviceType");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, String> device : joined.entrySet()) {
            if (home.find("userGatewayBind", "uid", device.getKey()).isEmpty()
                    && (model == null || model.isEmpty() || model.equals(device.getValue()))) {
                JsonObject d = new JsonObject();
                d.addProperty("uid", device.getKey());
                d.addProperty("model", device.getValue());
                list.add(d);
            }
        }
        r.add("deviceList", list);
        return 0;
    }

    private int bind(JsonObject req, JsonObject r) {
        JsonObject account = home.get("account", Home.text(req, "userId"));
        if (account == null || !Home.text(account, "password").equalsIgnoreCase(Home.text(req, "password"))) {
            return 12;
        }
        if (!home.find("userGatewayBind", "uid", NEW_HUB_UID).isEmpty()) {
            return 5;
        }
        JsonObject gateway = home.gatewayRow(NEW_HUB_UID);
        gateway.addProperty("uploadUser", Home.text(account, "userName"));
        home.put("gateway", gateway);
        JsonObject bind = new JsonObject();
        bind.addProperty("uid", NEW_HUB_UID);
        bind.addProperty("bindId", Home.newId());
        bind.addProperty("userId", Home.text(account, "userId"));
        bind.addProperty("userType", 0);
        home.put("userGatewayBind", bind);
        r.add("account", account);
        return 0;
    }

    private int login(HomeServer.Session session, JsonObject req, JsonObject r) {
        JsonObject user = home.findUser(Home.text(req, "userName"));
        if (user == null || !Home.text(user, "password").equalsIgnoreCase(Home.text(req, "password"))) {
            return 12;
        }
        List<JsonObject> binds = home.find("userGatewayBind", "uid", NEW_HUB_UID);
        if (binds.isEmpty()) {
            return 6;
        }
        String userId = Home.text(user, "userId");
        if (!home.isBound(userId, NEW_HUB_UID)) {
            return 9;
        }
        session.userId = userId;
        r.addProperty("userId", userId);
        r.addProperty("userType", 0);
        r.addProperty("versionID", home.get("gateway", NEW_HUB_UID).get("versionID").getAsInt());
        return 0;
    }

    /** cmd 3: the count of each table's rows; cmd 4: one table's rows, on one page. */
    private int load(HomeServer.Session session, JsonObject req, JsonObject r) {
        if (session.userId == null || !home.isBound(session.userId, NEW_HUB_UID)) {
            return session.userId == null ? 2 : 9;
        }
        JsonElement e = req.get("lastUpdateTime");
        long since = e == null || e.isJsonNull() ? 0 : e.getAsLong();
        since = since > 100000000000L ? since / 1000 : since;
        String wanted = Home.text(req, "tableName");
        if (req.get("cmd").getAsInt() == 4 && !Home.HUB_TABLES.contains(wanted)) {
            return 26;
        }
        for (String table : Home.HUB_TABLES) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : home.changedSince(table, since)) {
                if (NEW_HUB_UID.equals(Home.text(row, "uid"))) {
                    rows.add(row);
                }
            }
            if (wanted == null && rows.size() > 0) {
                JsonObject s = new JsonObject();
                s.addProperty("allNum", rows.size());
                s.addProperty("allPageNum", 1);
                r.add(table, s);
            } else if (table.equals(wanted)) {
                r.addProperty("tableName", table);
                r.addProperty("dataType", "all");
                r.addProperty("pageIndex", 1);
                r.addProperty("tPage", rows.size() == 0 ? 0 : 1);
                r.add("allList", rows);
            }
        }
        return 0;
    }
}
