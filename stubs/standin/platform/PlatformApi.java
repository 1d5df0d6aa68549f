// Stand-in of the camera platform for runs and tests on this machine: the answers to the platform
// commands of the SDK's Session (accounts, cameras and their settings, messages, shares, families,
// homes, scenes, the platform smart devices), Auth and the feedback path. Cloud and pay commands
// are answered by CloudApi.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static standin.platform.Json.answer;
import static standin.platform.Json.fail;
import static standin.platform.Json.lng;
import static standin.platform.Json.num;
import static standin.platform.Json.ok;
import static standin.platform.Json.page;
import static standin.platform.Json.str;
import static standin.platform.Json.strs;

/**
 * Each command is answered by its "cmd". Each log-in opens a session of its own under a new token,
 * handed back in the cookie {@link #COOKIE}; a request acts for the session its cookie names, and
 * a log-out ends that session only. A request whose token is unknown or ended is answered
 * {@link #ERR_TOKEN}, one without any session {@link #ERR_SESSION}.
 * <p>
 * Codes: 0 done; 1001 not logged in (the SDK ends its session on it); 1002 wrong account, password
 * or token; 1003 bad parameter; 1005 the session's token is unknown or ended (the SDK ends its
 * session on it, the app logs in again); 1006 no such item; 1008 already exists or added by someone else;
 * 1010 wrong verification code; 1011 not allowed (not the owner); 2001 the paid service is not
 * opened or has expired; 2002 the order is not paid; 9999 unknown command. Lists take "start"
 * counted from 1, as the SDK sends it.
 */
final class PlatformApi {

    static final int ERR_SESSION = 1001;
    static final int ERR_AUTH = 1002;
    static final int ERR_TOKEN = 1005;
    static final int ERR_PARAM = 1003;
    static final int ERR_NOT_FOUND = 1006;
    static final int ERR_EXISTS = 1008;
    static final int ERR_CODE = 1010;
    static final int ERR_NOT_ALLOWED = 1011;
    static final int ERR_NOT_OPENED = 2001;
    static final int ERR_UNPAID = 2002;
    static final int ERR_UNKNOWN_CMD = 9999;

    /** the cookie that names the session of a request */
    static final String COOKIE = "platform_session";

    private final Store store;
    private final CloudApi cloud;
    private final String verifyCode;
    /** "http://host:port" of the request being answered, for links in the answers */
    private String base = "";
    /** the session token of the request being answered (null: none), and its answer's headers */
    private String token;
    private Map<String, String> reply;

    PlatformApi(Store store, CloudApi cloud, String verifyCode) {
        this.store = store;
        this.cloud = cloud;
        this.verifyCode = verifyCode;
    }

    /** The answer to one request body that came in on path; reply takes the answer's headers. */
    JsonObject handle(String path, JsonObject req, Map<String, String> headers, Map<String, String> reply, String base) {
        if (req == null) {
            return fail(ERR_PARAM);
        }
        String cmd = str(req, "cmd", "");
        synchronized (store) {
            this.base = base;
            this.reply = reply;
            token = cookie(headers.get("cookie"));
            store.current = token == null ? null : store.sessions.get(token);
            if (cloud.handles(cmd)) {
                return store.current == null ? fail(noSession()) : cloud.handle(cmd, req, base);
            }
            if ("getAuthUserInfoList".equals(cmd)) {
                return authUserInfoList(req, headers);
            }
            boolean v4 = path.startsWith("/v4/");
            JsonObject a = account(cmd, req, v4);
            if (a != null) {
                return a;
            }
            if (store.current == null) {
                return known(cmd) ? fail(noSession()) : fail(ERR_UNKNOWN_CMD);
            }
            JsonObject r = devices(cmd, req, v4);
            if (r == null) {
                r = messages(cmd, req, v4);
            }
            if (r == null) {
                r = social(cmd, req);
            }
            if (r == null) {
                r = homes(cmd, req);
            }
            if (r == null) {
                r = smart(cmd, req);
            }
            return r == null ? fail(ERR_UNKNOWN_CMD) : r;
        }
    }

    private static boolean known(String cmd) {
        return !cmd.isEmpty() && KNOWN.contains("," + cmd + ",");
    }

    /** The code for a request without a live session: its token unknown or ended, or no token. */
    private int noSession() {
        return token == null ? ERR_SESSION : ERR_TOKEN;
    }

    /** The session token in a Cookie header; null without one. */
    private static String cookie(String header) {
        for (String c : header == null ? new String[0] : header.split(";")) {
            if (c.trim().startsWith(COOKIE + "=")) {
                return c.trim().substring(COOKIE.length() + 1);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ accounts

    /** Commands that need no session; null for the others. */
    private JsonObject account(String cmd, JsonObject req, boolean v4) {
        switch (cmd) {
            case "userAuth":
            case "userAuthWithDevManage": {
                Store.User u = store.users.get(str(req, "user_name", ""));
                if (u == null || !u.password.equals(str(req, "password"))) {
                    return fail(ERR_AUTH);
                }
                return login(u);
            }
            case "setAccessToken": {
                for (Store.User u : store.users.values()) {
                    if (u.accessToken != null && u.accessToken.equals(str(req, "user_name"))
                            && u.tokenSecret != null && u.tokenSecret.equals(str(req, "password"))) {
                        return login(u);
                    }
                }
                String accessToken = str(req, "user_name", "");
                String secret = str(req, "password", "");
                // a token the home server handed out: "ACCOUNT:...", its secret the MD5 of the token
                // and the stand-in's token secret; its first log-in opens the account
                if (!accessToken.isEmpty() && secret.equals(md5((accessToken + store.tokenKey).getBytes(StandardCharsets.UTF_8)))) {
                    String name = accessToken.split(":", 2)[0];
                    Store.User u = store.users.get(name);
                    if (u == null) {
                        u = store.addUser(name, secret);
                        u.accessToken = accessToken;
                        u.tokenSecret = secret;
                    }
                    return login(u);
                }
                return fail(ERR_AUTH);
            }
            case "userReg":
                return register(str(req, "user_name", ""), req);
            case "userRegV2":
            case "requestVerifyCodeForLogin":
            case "userForgetPwd": {
                String name = str(req, "user_name", "");
                if (name.isEmpty()) {
                    return fail(ERR_PARAM);
                }
                boolean exists = store.users.containsKey(name);
                if ("userRegV2".equals(cmd) ? exists : !exists) {
                    return fail("userRegV2".equals(cmd) ? ERR_EXISTS : ERR_NOT_FOUND);
                }
                sendCode(name);
                if ("userForgetPwd".equals(cmd) && !str(req, "new_password", "").isEmpty()) {
                    store.codes.put("pwd:" + name, str(req, "new_password"));
                }
                return ok();
            }
            case "userRegCheck": {
                if (v4) {
                    String phone = str(req, "phone", "");
                    if (!checkCode(str(req, "user_name_session_id", phone), str(req, "verify_code"))) {
                        return fail(ERR_CODE);
                    }
                    return store.users.containsKey(phone) ? fail(ERR_EXISTS) : ok();
                }
                String name = str(req, "user_name", "");
                if (store.users.containsKey(name)) {
                    return fail(ERR_EXISTS);
                }
                if (str(req, "password", "").isEmpty()) {
                    return fail(ERR_PARAM);
                }
                store.addUser(name, str(req, "password"));
                return ok();
            }
            case "userRegCheckV2": {
                String name = str(req, "user_name", "");
                if (!checkCode(name, str(req, "verification_key"))) {
                    return fail(ERR_CODE);
                }
                if (store.users.containsKey(name)) {
                    return fail(ERR_EXISTS);
                }
                store.addUser(name, str(req, "password", ""));
                return ok();
            }
            case "userRegist":
                return register(str(req, "phone", ""), req);
            case "verifyUserName": {
                if (v4) {
                    String name = str(req, "user_name", "");
                    if (!checkCode(str(req, "user_name_session_id", name), str(req, "verify_code"))
                            && !checkCode(name, str(req, "verify_code"))) {
                        return fail(ERR_CODE);
                    }
                    return ok();
                }
                return resetByToken(str(req, "reset_token"), str(req, "verification_code"), str(req, "new_password"));
            }
            case "checkVerifyCodeForLogin": {
                String token = str(req, "reset_token", "");
                Store.User u = store.users.get(token);
                if (u == null || !checkCode(token, str(req, "verification_code"))) {
                    return fail(u == null ? ERR_NOT_FOUND : ERR_CODE);
                }
                return login(u);
            }
            case "userForgetPwdCheck": {
                String name = str(req, "user_name", "");
                Store.User u = store.users.get(name);
                if (u == null) {
                    return fail(ERR_NOT_FOUND);
                }
                if (!checkCode(name, str(req, "verification_code"))) {
                    return fail(ERR_CODE);
                }
                String pwd = str(req, "new_password", "");
                if (pwd.isEmpty()) {
                    pwd = store.codes.remove("pwd:" + name);
                }
                if (pwd != null && !pwd.isEmpty()) {
                    u.password = pwd;
                }
                return ok();
            }
            case "getCountryCodes": {
                JsonArray list = new JsonArray();
                list.add(country("CN", "86", "中国"));
                list.add(country("US", "1", "United States"));
                list.add(country("GB", "44", "United Kingdom"));
                return ok(list);
            }
            case "getCurrentCountryCodes": {
                JsonArray list = new JsonArray();
                JsonObject c = country("CN", "86", "中国");
                c.remove("is_check");
                list.add(c);
                return ok(list);
            }
            case "appVerCheck": {
                JsonArray list = new JsonArray();
                JsonObject v = new JsonObject();
                v.addProperty("soft_ver", str(req, "app_version", "1.0.0"));
                v.addProperty("downurl", "");
                v.addProperty("file_md5", "");
                v.addProperty("update_log", "");
                v.addProperty("update_time", 0);
                list.add(v);
                return ok(list);
            }
            case "appUpdateCheck":
                return ok(new JsonArray());
            case "getAppManualUrl": {
                JsonArray list = new JsonArray();
                JsonObject v = new JsonObject();
                v.addProperty("url", base + "/standin/manual.html");
                list.add(v);
                return ok(list);
            }
            case "getPosInfo": {
                JsonArray list = new JsonArray();
                for (String ip : strs(req, "ipaddrs")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("location", "116.40,39.90");
                    p.addProperty("ipaddr", ip);
                    p.addProperty("address", "Loopback");
                    list.add(p);
                }
                return ok(list);
            }
            case "servicetypeList": {
                JsonArray list = new JsonArray();
                String[] types = {"Camera", "App", "Cloud service", "Other"};
                for (int i = 0; i < types.length; i++) {
                    JsonObject t = new JsonObject();
                    t.addProperty("type_id", i + 1);
                    t.addProperty("type_desc", types[i]);
                    list.add(t);
                }
                return ok(list);
            }
            case "issueAdd": {
                JsonArray list = new JsonArray();
                JsonObject i = new JsonObject();
                i.addProperty("issue_id", store.ids.incrementAndGet());
                list.add(i);
                return ok(list);
            }
            case "issueAddAtt":
                return str(req, "content", "").isEmpty() ? fail(ERR_PARAM) : ok();
            case "userLogout":
                if (store.current == null) {
                    return fail(noSession());
                }
                store.sessions.remove(token);
                store.current = null;
                return ok();
            default:
                return null;
        }
    }

    /** A new account of the given name with the request's password. */
    private JsonObject register(String name, JsonObject req) {
        if (name.isEmpty() || str(req, "password", "").isEmpty()) {
            return fail(ERR_PARAM);
        }
        if (store.users.containsKey(name)) {
            return fail(ERR_EXISTS);
        }
        store.addUser(name, str(req, "password"));
        return ok();
    }

    private JsonObject login(Store.User u) {
        token = UUID.randomUUID().toString();
        store.sessions.put(token, u);
        reply.put("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        store.current = u;
        JsonObject body = new JsonObject();
        body.addProperty("user_id", u.id);
        body.addProperty("country_code", u.country);
        return ok(body);
    }

    private void sendCode(String account) {
        store.codes.put(account, verifyCode);
        System.out.println("[platform stand-in] verification code for " + account + ": " + verifyCode);
    }

    private boolean checkCode(String account, String code) {
        String sent = store.codes.get(account);
        return sent != null && sent.equals(code);
    }

    private JsonObject resetByToken(String token, String code, String newPassword) {
        Store.User u = store.users.get(token == null ? "" : token);
        if (u == null) {
            u = store.current;
        }
        if (u == null) {
            return fail(ERR_NOT_FOUND);
        }
        if (!checkCode(u.name, code)) {
            return fail(ERR_CODE);
        }
        if (newPassword != null && !newPassword.isEmpty()) {
            u.password = newPassword;
        }
        return ok();
    }

    private static JsonObject country(String code, String phone, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("country_code", code);
        c.addProperty("phone_code", phone);
        c.addProperty("phone_code_lan", name);
        c.addProperty("is_check", 1);
        return c;
    }

    // ------------------------------------------------------------------ cameras

    private JsonObject devices(String cmd, JsonObject req, boolean v4) {
        Store.User me = store.current;
        switch (cmd) {
            case "userHb":
            case "setLocation":
                return ok();
            case "userInfo": {
                Store.User u = store.users.get(str(req, "user_name", me.name));
                if (u == null) {
                    return fail(ERR_NOT_FOUND);
                }
                return ok(userInfo(u, false));
            }
            case "userInfos": {
                JsonArray list = new JsonArray();
                for (String guid : strs(req, "user_guids")) {
                    Store.User u = store.userById(guid);
                    if (u != null) {
                        list.add(userInfo(u, true));
                    }
                }
                for (String name : strs(req, "user_names")) {
                    Store.User u = store.users.get(name);
                    if (u != null) {
                        list.add(userInfo(u, true));
                    }
                }
                return ok(list);
            }
            case "userEdit": {
                String pwd = str(req, "password", "");
                if (pwd.isEmpty()) {
                    return fail(ERR_PARAM);
                }
                me.password = pwd;
                return ok();
            }
            case "userSetLikeName":
                me.likeName = str(req, "like_name", "");
                return ok();
            case "userSetSign":
                me.sign = str(req, "sign_text", "");
                return ok();
            case "userSetPhoto":
                me.photoId = str(req, "photo_id", "");
                return ok();
            case "securityGet": {
                JsonArray list = new JsonArray();
                JsonObject s = new JsonObject();
                s.addProperty("security_type", me.securityType);
                s.addProperty("security_body", me.securityBody);
                list.add(s);
                return ok(list);
            }
            case "securitySet":
                me.securityType = num(req, "security_type", 0);
                me.securityBody = str(req, "security_body", "");
                return ok();
            case "userDeviceList": {
                int type = num(req, "get_type", 1);
                List<Store.Camera> list;
                if (type == 1) {
                    list = store.camerasOf(me, true, false);
                } else if (type == 2) {
                    list = store.camerasOf(me, false, true);
                } else if (type == 3) {
                    list = new ArrayList<Store.Camera>();
                    for (Store.Camera c : store.camerasOf(me, true, false)) {
                        if (!c.sharedWith.isEmpty()) {
                            list.add(c);
                        }
                    }
                } else if (type == 4) {
                    list = new ArrayList<Store.Camera>();
                    for (Store.Camera c : store.cameras.values()) {
                        if (c.shareType == 2) {
                            list.add(c);
                        }
                    }
                } else {
                    list = store.camerasOf(me, true, true);
                }
                JsonArray all = new JsonArray();
                for (Store.Camera c : list) {
                    all.add(cameraEntry(c, me, type));
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "myDeviceList": {
                JsonArray all = new JsonArray();
                for (Store.Camera c : store.camerasOf(me, true, true)) {
                    all.add(v4Entry(c, me));
                }
                Store.SmartDevice hub = store.smartDevices.get(Store.HUB);
                if (hub != null) {
                    all.add(v4SmartEntry(hub, me));
                }
                return page(all, num(req, "page", 1), num(req, "per_page", 20));
            }
            case "housesDeviceList":
            case "myUnionHomeDeviceList": {
                String home = str(req, "housesDeviceList".equals(cmd) ? "house_guid" : "home_id", "");
                String area = str(req, "area_guid", "");
                Store.Home h = findHome(home);
                JsonArray all = new JsonArray();
                for (Store.Camera c : store.camerasOf(me, true, true)) {
                    if (h != null && h.guid.equals(c.homeGuid) && (area.isEmpty() || area.equals(c.areaGuid))) {
                        JsonObject e = v4Entry(c, me);
                        e.addProperty("housesDeviceList".equals(cmd) ? "house_guid" : "home_guid", c.homeGuid);
                        e.addProperty("area_guid", c.areaGuid);
                        e.addProperty("hub_id", c.hubId);
                        all.add(e);
                    }
                }
                return answer(0, all.size(), Json.slice(all, num(req, "start", 1) - 1, num(req, "size", 20)));
            }
            case "familyDeviceList": {
                Store.Family f = store.families.get(num(req, "family_id", -1));
                if (f == null || !isMember(f, me)) {
                    return fail(ERR_NOT_FOUND);
                }
                JsonArray all = new JsonArray();
                for (Store.Member m : f.members.values()) {
                    Store.User u = store.users.get(m.userName);
                    if (u != null && m.confirmed == 1) {
                        for (Store.Camera c : store.camerasOf(u, true, false)) {
                            JsonObject e = cameraEntry(c, me, u == me ? 1 : 2);
                            e.remove("is_confirm");
                            all.add(e);
                        }
                    }
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "userDeviceDetailInfo": {
                Store.Camera c = store.cameras.get(str(req, "device_id", ""));
                if (!store.canSee(me, c)) {
                    return fail(ERR_NOT_FOUND);
                }
                if (v4) {
                    JsonObject e = v4Entry(c, me);
                    for (String k : new String[]{"get_type", "device_cmd", "device_feature", "share_type", "is_like"}) {
                        e.remove(k);
                    }
                    return ok(e);
                }
                JsonObject e = cameraEntry(c, me, 1);
                for (String k : new String[]{"get_type", "is_like", "share_type", "is_confirm", "device_feature"}) {
                    e.remove(k);
                }
                return ok(e);
            }
            case "userDeviceAdd": {
                String id = str(req, "device_id", "");
                if (id.isEmpty()) {
                    return fail(ERR_PARAM);
                }
                Store.Camera c = store.cameras.get(id);
                if (c != null && c.ownerId != null && !c.ownerId.isEmpty()) {
                    return c.ownerId.equals(me.id) ? ok() : fail(ERR_EXISTS);
                }
                String name = str(req, "like_name", str(req, "security_code", ""));
                if (c == null) {
                    c = store.addCamera(id, me.id, name.isEmpty() ? id : name);
                } else {
                    c.ownerId = me.id;
                }
                String location = str(req, "location");
                if (location != null) {
                    c.location = location;
                }
                return ok();
            }
            case "userDeviceEdit": {
                Store.Camera c = owned(str(req, "device_id", ""));
                if (c == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                c.likeName = str(req, "like_name", c.likeName);
                return ok();
            }
            case "userDeviceDel": {
                String id = str(req, "device_id", "");
                Store.Camera c = store.cameras.get(id);
                if (!store.canSee(me, c)) {
                    return fail(ERR_NOT_FOUND);
                }
                if (me.id.equals(c.ownerId)) {
                    c.ownerId = "";
                    c.sharedWith.clear();
                    c.homeGuid = "";
                    c.areaGuid = "";
                } else {
                    c.sharedWith.remove(me.name);
                }
                return ok();
            }
            case "deviceCheckIsAdded": {
                JsonArray all = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    Store.Camera c = store.cameras.get(id);
                    Store.User owner = c == null ? null : store.userById(c.ownerId);
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", id);
                    e.addProperty("is_added", owner == null ? 0 : owner == me ? 1 : 2);
                    e.addProperty("owner_name", owner == null ? "" : owner.name);
                    e.addProperty("owner_like_name", owner == null ? "" : owner.likeName);
                    e.addProperty("online", c == null ? 1 : c.online);
                    if (v4) {
                        e.addProperty("is_exist", 1);
                        e.addProperty("class_code", c == null ? Store.CLASS_IPC : c.classCode);
                    } else {
                        e.add("sup_netset", Json.ints(c == null ? new int[]{1, 3} : c.supNetset));
                    }
                    all.add(e);
                }
                if (v4) {
                    return answer(0, all.size(), Json.slice(all, num(req, "start", 1) - 1, num(req, "size", 0)));
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 0));
            }
            case "deviceInfo": {
                JsonArray all = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    Store.Camera c = store.cameras.get(id);
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", id);
                    e.addProperty(v4 ? "product_mode" : "product_code", "STANDIN-IPC-01");
                    e.addProperty("is_media", 1);
                    e.addProperty("photo_path", base + "/standin/img/camera.png");
                    e.addProperty("fac_name", "Stand-in camera maker");
                    e.addProperty("fac_phone", "000-0000");
                    e.addProperty("fac_website", base + "/standin/maker.html");
                    e.addProperty("fac_mallsite", base + "/standin/shop.html");
                    e.addProperty("fac_logopath", base + "/standin/img/logo.png");
                    if (v4) {
                        e.addProperty("class_code", c == null ? Store.CLASS_IPC : c.classCode);
                        e.addProperty("sup_netset", Json.join(c == null ? new int[]{1, 3} : c.supNetset));
                    }
                    all.add(e);
                }
                if (v4) {
                    return answer(0, all.size(), Json.slice(all, num(req, "start", 1) - 1, num(req, "size", 0)));
                }
                return ok(all);
            }
            case "deviceRomCheck": {
                List<String> ids = strs(req, "device_ids");
                JsonArray all = new JsonArray();
                for (String id : ids) {
                    Store.Camera c = store.cameras.get(id);
                    if (!store.canSee(me, c)) {
                        continue;
                    }
                    boolean update = !c.newRomVersion.equals(c.romVersion);
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", id);
                    e.addProperty("rom_status", update ? 1 : 0);
                    e.addProperty("rom_ver", c.newRomVersion);
                    e.addProperty("rom_cur_ver", c.romVersion);
                    e.addProperty("create_time", System.currentTimeMillis() / 1000L - 86400L);
                    e.addProperty("change_log", update ? "Stand-in firmware " + c.newRomVersion : "");
                    if (v4) {
                        e.addProperty("wifi_device_id", id);
                        e.addProperty("wifi_rom_status", 0);
                        e.addProperty("wifi_rom_ver", c.wifiRomVersion);
                        e.addProperty("wifi_rom_cur_ver", c.wifiRomVersion);
                        e.addProperty("wifi_create_time", 0);
                        e.addProperty("wifi_change_log", "");
                    } else {
                        byte[] rom = romImage(id, c.newRomVersion);
                        e.addProperty("down_url", base + "/standin/rom/" + id + "-" + c.newRomVersion + ".bin");
                        e.addProperty("rom_md5", md5(rom));
                    }
                    all.add(e);
                }
                return v4 ? ok(all) : page(all, num(req, "page_no", 1), num(req, "page_size", 0));
            }
            case "romUpdate": {
                Store.Camera c = owned(str(req, "device_id", ""));
                if (c == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                JsonObject e = new JsonObject();
                e.addProperty("device_id", c.id);
                e.addProperty("update_wifi_result", 0);
                boolean rom = num(req, "is_update_rom", 0) == 1;
                if (rom && !c.newRomVersion.equals(c.romVersion)) {
                    c.romVersion = c.newRomVersion;
                }
                e.addProperty("update_rom_result", 0);
                return ok(e);
            }
            case "getDeviceFeature": {
                JsonArray all = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    Store.Camera c = store.cameras.get(id);
                    if (c != null) {
                        JsonObject e = new JsonObject();
                        e.addProperty("device_id", id);
                        e.addProperty("device_feature", c.features);
                        all.add(e);
                    }
                }
                return ok(all);
            }
            case "queryDeviceState": {
                JsonArray all = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    Store.Camera c = store.cameras.get(id);
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", id);
                    e.addProperty("state", c == null ? 0 : c.online);
                    all.add(e);
                }
                return ok(all);
            }
            case "userSetLike": {
                String id = str(req, "device_id", "");
                if (!store.canSee(me, store.cameras.get(id))) {
                    return fail(ERR_NOT_FOUND);
                }
                int like = num(req, v4 ? "action" : "is_like", 0);
                if (like == 1) {
                    me.likes.add(id);
                } else {
                    me.likes.remove(id);
                }
                return ok();
            }
            case "userGetLike": {
                JsonArray all = new JsonArray();
                for (String id : me.likes) {
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", id);
                    all.add(e);
                }
                if (v4) {
                    return answer(0, all.size(), Json.slice(all, num(req, "start", 1) - 1, num(req, "size", 0)));
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 0));
            }
            case "setSuspendLevel": {
                Store.Camera c = owned(str(req, "device_guid", ""));
                if (c == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                c.suspendLevel = num(req, "suspend_level", 0);
                return ok();
            }
            case "setSuspend": {
                Store.Camera c = owned(str(req, "device_id", ""));
                if (c == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                c.suspended = num(req, "action", 0);
                return ok();
            }
            case "recordGet": {
                Store.Camera c = store.cameras.get(str(req, "device_id", ""));
                if (!store.canSee(me, c)) {
                    return fail(ERR_NOT_FOUND);
                }
                JsonArray list = new JsonArray();
                JsonObject e = new JsonObject();
                e.addProperty("total_days", cloud.cameraCloudOpen(c) ? c.recordDays : 0);
                list.add(e);
                return ok(list);
            }
            case "recordSet": {
                Store.Camera c = owned(str(req, "device_id", ""));
                if (c == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                int days = num(req, "total_days", 0);
                if (days != 0 && !cloud.cameraCloudOpen(c)) {
                    return fail(ERR_NOT_OPENED);
                }
                c.recordDays = days;
                return ok();
            }
            case "userDeviceServicesGet": {
                Store.Camera c = store.cameras.get(str(req, "device_id", ""));
                if (!store.canSee(me, c)) {
                    return fail(ERR_NOT_FOUND);
                }
                JsonArray list = new JsonArray();
                for (int type = 1; type <= 2; type++) {
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", c.id);
                    boolean open = type == 1 ? cloud.cameraCloudOpen(c) : c.services.containsKey(type) && c.services.get(type) == 1;
                    e.addProperty("expire_time", type == 1 && open ? cloud.cameraCloudExpire(c) / 1000L : 0);
                    e.addProperty("service_arg", "");
                    e.addProperty("service_value", open ? 1 : 0);
                    e.addProperty("service_type", type);
                    list.add(e);
                }
                return ok(list);
            }
            case "userDeviceServicesApply": {
                Store.Camera c = owned(str(req, "device_id", ""));
                if (c == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                int type = num(req, "service_type", 0);
                int value = num(req, "service_value", 0);
                if (type == 1 && value == 1 && !cloud.cameraCloudOpen(c)) {
                    return fail(ERR_NOT_OPENED);
                }
                c.services.put(type, value);
                return ok();
            }
            case "recordList":
            case "userRecordList":
                if (!store.canSee(me, store.cameras.get(str(req, "device_id", "")))) {
                    return fail(ERR_NOT_FOUND);
                }
                return ok(new JsonArray());
            case "userDeviceGetRecordInfo":
                return cloud.handle(cmd, req, base);
            case "getDeviceConfig":
            case "getPrivateDeviceConfig": {
                boolean priv = "getPrivateDeviceConfig".equals(cmd);
                JsonArray all = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    String config = null;
                    Store.Camera c = store.cameras.get(id);
                    Store.SmartDevice d = store.smartDevices.get(id);
                    if (store.canSee(me, c)) {
                        config = priv ? c.privateConfig : c.deviceConfig;
                    } else if (d != null) {
                        config = priv ? d.privateConfig : d.deviceConfig;
                    }
                    if (config != null) {
                        JsonObject e = new JsonObject();
                        e.addProperty("device_id", id);
                        e.addProperty("device_config", config);
                        all.add(e);
                    }
                }
                return ok(all);
            }
            case "setDeviceConfig":
            case "setPrivateDeviceConfig": {
                boolean priv = "setPrivateDeviceConfig".equals(cmd);
                String id = str(req, "device_id", "");
                String config = str(req, "device_config", "{}");
                Store.Camera c = store.cameras.get(id);
                Store.SmartDevice d = store.smartDevices.get(id);
                if (store.canSee(me, c)) {
                    if (!priv && !me.id.equals(c.ownerId)) {
                        return fail(ERR_NOT_ALLOWED);
                    }
                    if (priv) {
                        c.privateConfig = config;
                    } else {
                        c.deviceConfig = config;
                    }
                } else if (d != null) {
                    if (priv) {
                        d.privateConfig = config;
                    } else {
                        d.deviceConfig = config;
                    }
                } else {
                    return fail(ERR_NOT_FOUND);
                }
                return ok();
            }
            case "getStatisticalInfo": {
                JsonArray all = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", id);
                    e.addProperty("center_device_id", "");
                    e.addProperty("abnormal_msg", "");
                    e.addProperty("locking_num", 0);
                    e.addProperty("unlocking_num", 0);
                    e.addProperty("refuse_num", 0);
                    all.add(e);
                }
                return ok(all);
            }
            case "homeLifeDeviceState":
            case "sensorDeviceList":
                return ok(new JsonArray());
            case "sensorCheckIsAdded": {
                JsonArray all = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", id);
                    e.addProperty("is_added", 0);
                    e.addProperty("center_device_id", "");
                    e.addProperty("owner_name", "");
                    e.addProperty("state", 0);
                    all.add(e);
                }
                return ok(all);
            }
            default:
                return null;
        }
    }

    private Store.Camera owned(String id) {
        Store.Camera c = store.cameras.get(id);
        return c != null && store.current.id.equals(c.ownerId) ? c : null;
    }

    private JsonObject userInfo(Store.User u, boolean withGuid) {
        JsonObject o = new JsonObject();
        o.addProperty("user_name", u.name);
        o.addProperty("like_name", u.likeName);
        o.addProperty("sign_text", u.sign);
        o.addProperty("photo_url", u.photoId.isEmpty() ? "" : base + "/standin/img/" + u.photoId + ".png");
        if (withGuid) {
            o.addProperty("user_guid", u.id);
        }
        return o;
    }

    /** One camera as the v3 device lists send it. */
    private JsonObject cameraEntry(Store.Camera c, Store.User me, int getType) {
        Store.User owner = store.userById(c.ownerId);
        boolean mine = me.id.equals(c.ownerId);
        JsonObject e = new JsonObject();
        e.addProperty("device_id", c.id);
        e.addProperty("like_name", c.likeName);
        e.addProperty("sn", c.sn);
        e.addProperty("device_type", c.deviceType);
        e.addProperty("channel_num", c.channelNum);
        e.addProperty("location", c.location);
        e.addProperty("ipaddr", c.ip);
        e.addProperty("owner_name", owner == null ? "" : owner.name);
        e.addProperty("owner_like_name", owner == null ? "" : owner.likeName);
        e.addProperty("get_type", mine ? (getType == 3 ? 3 : 1) : (getType == 4 ? 4 : 2));
        e.addProperty("online", c.online);
        e.addProperty("is_like", me.likes.contains(c.id) ? 1 : 0);
        e.addProperty("share_type", c.shareType != 0 ? c.shareType : c.sharedWith.isEmpty() ? 0 : 1);
        e.addProperty("class_code", c.productType);
        e.addProperty("is_confirm", 1);
        e.add("sup_netset", Json.ints(c.supNetset));
        e.addProperty("device_feature", c.features);
        return e;
    }

    /** One camera as the v4 device lists send it. */
    private JsonObject v4Entry(Store.Camera c, Store.User me) {
        Store.User owner = store.userById(c.ownerId);
        JsonObject e = new JsonObject();
        e.addProperty("class_code", c.classCode);
        e.addProperty("device_id", c.id);
        e.addProperty("like_name", c.likeName);
        e.addProperty("location", c.location);
        e.addProperty("get_type", me.id.equals(c.ownerId) ? 1 : 2);
        e.addProperty("online", c.online);
        e.addProperty("channel_num", c.channelNum);
        e.addProperty("ipaddr", c.ip);
        e.addProperty("owner_name", owner == null ? "" : owner.name);
        e.addProperty("owner_like_name", owner == null ? "" : owner.likeName);
        e.addProperty("device_cmd", c.deviceCmd);
        e.addProperty("sup_netset", Json.join(c.supNetset));
        e.addProperty("device_feature", c.features);
        e.addProperty("share_type", c.sharedWith.isEmpty() ? 0 : 1);
        e.addProperty("is_like", me.likes.contains(c.id) ? 1 : 0);
        e.addProperty("sn", c.sn);
        return e;
    }

    private JsonObject v4SmartEntry(Store.SmartDevice d, Store.User me) {
        JsonObject e = new JsonObject();
        e.addProperty("class_code", d.classCode);
        e.addProperty("device_id", d.id);
        e.addProperty("like_name", d.likeName);
        e.addProperty("location", ",");
        e.addProperty("get_type", 1);
        e.addProperty("online", 1);
        e.addProperty("channel_num", 1);
        e.addProperty("ipaddr", "127.0.0.1");
        e.addProperty("owner_name", me.name);
        e.addProperty("owner_like_name", me.likeName);
        e.addProperty("device_cmd", d.deviceCmd);
        e.addProperty("sup_netset", "1,3");
        e.addProperty("device_feature", "");
        e.addProperty("share_type", 0);
        e.addProperty("is_like", 0);
        e.addProperty("sn", "SN" + d.id.substring(d.id.length() - 6));
        return e;
    }

    /** The bytes of the firmware image the platform offers for download (served by WebServices). */
    static byte[] romImage(String deviceId, String version) {
        return ("STANDIN-ROM " + deviceId + " " + version + "\n").getBytes(StandardCharsets.UTF_8);
    }

    static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ messages

    private JsonObject messages(String cmd, JsonObject req, boolean v4) {
        Store.User me = store.current;
        switch (cmd) {
            case "getDevMsgList": {
                String id = str(req, "device_id", "");
                if (!store.canSee(me, store.cameras.get(id))) {
                    return fail(ERR_NOT_FOUND);
                }
                int type = num(req, "msg_type", 0);
                long begin = lng(req, "begin_time", 0);
                long end = lng(req, "end_time", Long.MAX_VALUE);
                int max = num(req, "max_number", 20);
                JsonArray list = new JsonArray();
                for (Store.Message m : newestFirst()) {
                    if (m.deviceId.equals(id) && (type == 0 || m.type == type) && m.createTime >= begin
                            && m.createTime <= end && (max <= 0 || list.size() < max)) {
                        list.add(msgEntry(m, 3));
                    }
                }
                return ok(list);
            }
            case "getDevMsgAbstract": {
                int type = num(req, "msg_type", 0);
                JsonArray list = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    Store.Camera c = store.cameras.get(id);
                    if (!store.canSee(me, c)) {
                        continue;
                    }
                    Store.Message last = null;
                    int unread = 0;
                    for (Store.Message m : newestFirst()) {
                        if (m.deviceId.equals(id) && (type == 0 || m.type == type)) {
                            if (last == null) {
                                last = m;
                            }
                            if (m.isRead == 0 && m.createTime > c.readTime) {
                                unread++;
                            }
                        }
                    }
                    JsonObject e = last == null ? new JsonObject() : msgEntry(last, 3);
                    e.addProperty("device_id", id);
                    e.addProperty("read_time", c.readTime);
                    e.addProperty("unread_count", unread);
                    list.add(e);
                }
                return ok(list);
            }
            case "setDevMsgReadTime": {
                Store.Camera c = store.cameras.get(str(req, "device_id", ""));
                if (!store.canSee(me, c)) {
                    return fail(ERR_NOT_FOUND);
                }
                c.readTime = lng(req, "read_time", System.currentTimeMillis());
                return ok();
            }
            case "getPushList": {
                String id = str(req, "device_id", "");
                List<Store.Message> mine = visibleMessages(id);
                JsonArray all = new JsonArray();
                if (v4) {
                    long from = lng(req, "start_time", 0);
                    long to = lng(req, "end_time", Long.MAX_VALUE);
                    long lo = Math.min(from, to);
                    long hi = Math.max(from, to);
                    for (Store.Message m : mine) {
                        if (m.createTime >= lo && m.createTime <= hi) {
                            all.add(msgEntry(m, 4));
                        }
                    }
                    return answer(0, all.size(), Json.slice(all, 0, num(req, "length", 20)));
                }
                for (Store.Message m : mine) {
                    all.add(msgEntry(m, 1));
                }
                return answer(0, all.size(), Json.slice(all, num(req, "start_index", 0), num(req, "size", 20)));
            }
            case "getPushListV2": {
                String id = str(req, "device_id", "");
                long from = lng(req, "start_time", 0);
                long to = lng(req, "end_time", Long.MAX_VALUE);
                JsonArray all = new JsonArray();
                for (Store.Message m : visibleMessages(id)) {
                    long t = m.createTime / 1000L;
                    if (t >= Math.min(from, to) && t <= Math.max(from, to)) {
                        all.add(msgEntry(m, 2));
                    }
                }
                return answer(0, all.size(), Json.slice(all, 0, num(req, "size", 20)));
            }
            case "getDevicePushList": {
                JsonArray list = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    for (Store.Message m : visibleMessages(id)) {
                        JsonObject e = new JsonObject();
                        e.addProperty("create_time", m.createTime);
                        e.addProperty("is_read", m.isRead);
                        e.addProperty("msg_type", m.type);
                        e.addProperty("device_id", m.deviceId);
                        list.add(e);
                        break;
                    }
                }
                return ok(list);
            }
            case "pushSetRead": {
                String pushId = str(req, "push_id", "");
                for (Store.Message m : store.messages) {
                    if (m.pushId.equals(pushId) || String.valueOf(m.msgId).equals(pushId)) {
                        m.isRead = 1;
                        return ok();
                    }
                }
                return fail(ERR_NOT_FOUND);
            }
            case "pushMsgAdvList":
            case "getDoorBellStateList":
                return answer(0, 0, new JsonArray());
            case "reportDoorBellState":
                return store.cameras.containsKey(str(req, "device_id", "")) ? ok() : fail(ERR_NOT_FOUND);
            case "getSysPushList": {
                JsonArray all = new JsonArray();
                int n = 0;
                for (Store.SysMessage s : store.sysMessages) {
                    n++;
                    JsonObject e = new JsonObject();
                    e.addProperty("id", n);
                    e.addProperty("device_id", s.deviceId);
                    e.addProperty("msg_type", s.type);
                    e.addProperty("create_time", s.createTime / 1000L);
                    e.addProperty("is_read", s.isRead);
                    e.addProperty("msg_body", s.body);
                    all.add(e);
                }
                if (v4) {
                    return answer(0, all.size(), Json.slice(all, num(req, "start", 1) - 1, num(req, "length", 20)));
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "sysPushSetRead": {
                int id = num(req, "id", 0);
                if (id < 1 || id > store.sysMessages.size()) {
                    return fail(ERR_NOT_FOUND);
                }
                store.sysMessages.get(id - 1).isRead = 1;
                return ok();
            }
            case "getSysMsgListV2": {
                long last = lng(req, "last_time", 0);
                JsonArray list = new JsonArray();
                for (Store.SysMessage s : store.sysMessages) {
                    if (last <= 0 || s.createTime / 1000L < last) {
                        list.add(sysEntry(s));
                    }
                }
                return answer(0, list.size(), Json.slice(list, 0, num(req, "page_size", 20)));
            }
            case "getSysMsgAbstractV2": {
                JsonObject body = new JsonObject();
                int unread = 0;
                Store.SysMessage last = null;
                for (Store.SysMessage s : store.sysMessages) {
                    unread += s.isRead == 0 ? 1 : 0;
                    if (last == null || s.createTime > last.createTime) {
                        last = s;
                    }
                }
                body.addProperty("unread_count", unread);
                if (last != null) {
                    body.add("last_msg", sysEntry(last));
                }
                return ok(body);
            }
            case "setSysMsgReadV2": {
                List<String> ids = strs(req, "msg_ids");
                for (Store.SysMessage s : store.sysMessages) {
                    if (ids.contains(s.id)) {
                        s.isRead = 1;
                    }
                }
                return ok();
            }
            case "deleteSystemMsg": {
                String id = str(req, "msg_id", "");
                int total = 0;
                for (Iterator<Store.SysMessage> it = store.sysMessages.iterator(); it.hasNext(); ) {
                    Store.SysMessage s = it.next();
                    if (id.isEmpty() || s.id.equals(id)) {
                        it.remove();
                        total++;
                    }
                }
                JsonObject body = new JsonObject();
                body.addProperty("total", total);
                return ok(body);
            }
            case "getMsgPushStatus": {
                JsonObject body = new JsonObject();
                body.addProperty("status", me.pushStatus);
                return ok(body);
            }
            case "setMsgPushStatus":
                me.pushStatus = num(req, "status", 1);
                return ok();
            default:
                return null;
        }
    }

    private List<Store.Message> newestFirst() {
        List<Store.Message> list = new ArrayList<Store.Message>(store.messages);
        Collections.sort(list, new Comparator<Store.Message>() {
            @Override
            public int compare(Store.Message a, Store.Message b) {
                return Long.compare(b.createTime, a.createTime);
            }
        });
        return list;
    }

    /** The messages of the camera (or of all the user's cameras when id is empty), newest first. */
    private List<Store.Message> visibleMessages(String id) {
        List<Store.Message> list = new ArrayList<Store.Message>();
        for (Store.Message m : newestFirst()) {
            Store.Camera c = store.cameras.get(m.deviceId);
            if ((id == null || id.isEmpty() || id.equals(m.deviceId)) && store.canSee(store.current, c)) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * A message as the lists send it. Kind 1: getPushList (v3), 2: getPushListV2, 3: getDevMsgList,
     * 4: getPushList (v4). create_time is in milliseconds, start and alarm times in seconds.
     */
    private static JsonObject msgEntry(Store.Message m, int kind) {
        JsonObject e = new JsonObject();
        e.addProperty("device_id", m.deviceId);
        if (kind != 1) {
            e.addProperty("push_id", m.pushId);
        }
        e.addProperty("msg_id", m.msgId);
        e.addProperty("msg_type", m.type);
        e.addProperty("msg_title", m.title);
        e.addProperty("msg_body", m.body);
        e.addProperty("att_flag", 0);
        e.addProperty("att_type", 0);
        e.addProperty("att_path", "");
        e.addProperty("record_flag", m.recordFlag);
        e.addProperty("start_time", m.createTime / 1000L);
        e.addProperty("time_len", 0);
        e.addProperty("save_site", 0);
        e.addProperty("save_path", "");
        e.addProperty("create_time", m.createTime);
        e.addProperty("alarm_time", m.createTime / 1000L);
        e.addProperty("alarm_level", m.alarmLevel);
        e.addProperty(kind == 2 ? "alarm_rawdevice" : "alarm_raw_deviceid", m.deviceId);
        e.addProperty("is_read", m.isRead);
        if (kind != 1) {
            e.addProperty("reporter_name", "");
            e.addProperty("reporter_like_name", "");
            e.addProperty("reporter_remark", "");
            e.addProperty("state", m.state);
        }
        return e;
    }

    private static JsonObject sysEntry(Store.SysMessage s) {
        JsonObject e = new JsonObject();
        e.addProperty("msg_id", s.id);
        e.addProperty("msg_type", s.type);
        e.addProperty("msg_body", s.body);
        e.addProperty("create_time", s.createTime / 1000L);
        e.addProperty("is_read", s.isRead);
        e.addProperty("status", 0);
        return e;
    }

    // ------------------------------------------------------------------ shares, families, scenes

    private JsonObject social(String cmd, JsonObject req) {
        Store.User me = store.current;
        switch (cmd) {
            case "userDeviceShare": {
                Store.Camera c = owned(str(req, "device_id", ""));
                String to = str(req, "share_user", "");
                if (c == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                if (!store.users.containsKey(to) || to.equals(me.name)) {
                    return fail(ERR_NOT_FOUND);
                }
                if (num(req, "action", 1) == 1) {
                    c.sharedWith.add(to);
                } else {
                    c.sharedWith.remove(to);
                }
                return ok();
            }
            case "userDevicesShareList": {
                List<String> ids = strs(req, "device_ids");
                JsonArray all = new JsonArray();
                for (Store.Camera c : store.camerasOf(me, true, false)) {
                    if ((ids.isEmpty() || ids.contains(c.id)) && !c.sharedWith.isEmpty()) {
                        JsonObject e = new JsonObject();
                        e.addProperty("device_id", c.id);
                        JsonArray users = new JsonArray();
                        for (String u : c.sharedWith) {
                            users.add(u);
                        }
                        e.add("share_users", users);
                        all.add(e);
                    }
                }
                return answer(0, all.size(), Json.slice(all, num(req, "start_index", 0), num(req, "page_size", 20)));
            }
            case "userDeviceShareDel": {
                String to = str(req, "user_name", "");
                for (Store.Camera c : store.camerasOf(me, true, false)) {
                    c.sharedWith.remove(to);
                }
                return ok();
            }
            case "handleUserDeviceShare":
                return fail(ERR_NOT_FOUND);
            case "getUnHandledShares":
                return answer(0, 0, new JsonArray());
            case "familyAdd": {
                String name = str(req, "name", "");
                if (name.isEmpty()) {
                    return fail(ERR_PARAM);
                }
                Store.Family f = new Store.Family();
                f.id = store.ids.incrementAndGet();
                f.name = name;
                f.creatorId = me.id;
                f.createTime = System.currentTimeMillis();
                Store.Member m = member(me.name, me.id, 1, 0);
                m.memberType = 1;
                f.members.put(me.name, m);
                store.families.put(f.id, f);
                JsonObject body = new JsonObject();
                body.addProperty("family_id", f.id);
                return ok(body);
            }
            case "familyEdit": {
                Store.Family f = ownFamily(req);
                if (f == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                f.name = str(req, "name", f.name);
                return ok();
            }
            case "deleteFamily": {
                Store.Family f = ownFamily(req);
                if (f == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                store.families.remove(f.id);
                return ok();
            }
            case "quiteFamily": {
                Store.Family f = store.families.get(num(req, "family_id", -1));
                if (f == null || !isMember(f, me)) {
                    return fail(ERR_NOT_FOUND);
                }
                if (me.id.equals(f.creatorId)) {
                    return fail(ERR_NOT_ALLOWED);
                }
                f.members.remove(me.name);
                return ok();
            }
            case "familyList":
            case "searchFamily": {
                boolean search = "searchFamily".equals(cmd);
                JsonArray all = new JsonArray();
                for (Store.Family f : store.families.values()) {
                    Store.Member m = f.members.get(me.name);
                    if (!search && m == null || search && m != null && m.confirmed == 1) {
                        continue;
                    }
                    Store.User creator = store.userById(f.creatorId);
                    JsonObject e = new JsonObject();
                    e.addProperty("family_id", f.id);
                    e.addProperty("name", f.name);
                    if (!search) {
                        e.addProperty("is_confirm", m.confirmed);
                    }
                    e.addProperty("creater_uid", f.creatorId);
                    e.addProperty("creater_user_name", creator == null ? "" : creator.name);
                    e.addProperty("creater_phone_code", creator == null ? "" : creator.phoneCode);
                    e.addProperty("creater_like_name", creator == null ? "" : creator.likeName);
                    e.addProperty("create_time", f.createTime / 1000L);
                    all.add(e);
                }
                return search ? page(all, num(req, "page_no", 1), 20) : ok(all);
            }
            case "familyListMember": {
                Store.Family f = store.families.get(num(req, "family_id", -1));
                if (f == null || !isMember(f, me)) {
                    return fail(ERR_NOT_FOUND);
                }
                JsonArray all = new JsonArray();
                for (Store.Member m : f.members.values()) {
                    Store.User u = store.users.get(m.userName);
                    JsonObject e = new JsonObject();
                    e.addProperty("uid", m.userId);
                    e.addProperty("remark", m.remark);
                    e.addProperty("is_confirm", m.confirmed);
                    e.addProperty("src_req", m.joinType);
                    e.addProperty("create_time", m.createTime / 1000L);
                    e.addProperty("user_name", m.userName);
                    e.addProperty("like_name", u == null ? "" : u.likeName);
                    e.addProperty("phone_code", u == null ? "" : u.phoneCode);
                    e.addProperty("status", m.status);
                    all.add(e);
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "familyAddMember": {
                Store.Family f = ownFamily(req);
                String name = str(req, "user_name", "");
                Store.User u = store.users.get(name);
                if (f == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                if (u == null) {
                    return fail(ERR_NOT_FOUND);
                }
                if (f.members.containsKey(name)) {
                    return fail(ERR_EXISTS);
                }
                Store.Member m = member(name, u.id, 0, 1);
                m.remark = str(req, "remark", "");
                f.members.put(name, m);
                return ok();
            }
            case "familyDelMember": {
                Store.Family f = ownFamily(req);
                if (f == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                return f.members.remove(str(req, "user_name", "")) == null ? fail(ERR_NOT_FOUND) : ok();
            }
            case "familyConfirmMember": {
                Store.Family f = store.families.get(num(req, "family_id", -1));
                if (f == null) {
                    return fail(ERR_NOT_FOUND);
                }
                String name = str(req, "user_name", me.name);
                Store.Member m = f.members.get(name);
                boolean mayConfirm = name.equals(me.name) || me.id.equals(f.creatorId);
                if (m == null || !mayConfirm) {
                    return fail(m == null ? ERR_NOT_FOUND : ERR_NOT_ALLOWED);
                }
                if (num(req, "confirm_type", 1) == 1) {
                    m.confirmed = 1;
                } else {
                    f.members.remove(name);
                }
                return ok();
            }
            case "setMemRemarks": {
                Store.Family f = store.families.get(num(req, "family_id", -1));
                if (f == null || !isMember(f, me)) {
                    return fail(ERR_NOT_FOUND);
                }
                for (Store.Member m : f.members.values()) {
                    if (m.userId.equals(str(req, "uid"))) {
                        m.remark = str(req, "remark", "");
                        return ok();
                    }
                }
                return fail(ERR_NOT_FOUND);
            }
            case "setMemStatus": {
                Store.Family f = ownFamily(req);
                Store.Member m = f == null ? null : f.members.get(str(req, "user_name", ""));
                if (m == null) {
                    return fail(f == null ? ERR_NOT_ALLOWED : ERR_NOT_FOUND);
                }
                m.status = num(req, "status", 1);
                return ok();
            }
            case "getSceneList": {
                JsonArray list = new JsonArray();
                String[] names = {"Home", "Away", "Sleep"};
                for (int i = 0; i < names.length; i++) {
                    JsonObject e = new JsonObject();
                    e.addProperty("scene_id", i + 1);
                    e.addProperty("scene_name", names[i]);
                    e.addProperty("type", i + 1);
                    e.addProperty("checked", sceneChecked == i + 1 ? 1 : 0);
                    list.add(e);
                }
                return ok(list);
            }
            case "setScene": {
                int id = num(req, "scene_id", 0);
                if (id < 1 || id > 3) {
                    return fail(ERR_NOT_FOUND);
                }
                sceneChecked = id;
                return ok();
            }
            case "getSceneDeviceState": {
                int scene = num(req, "scene_id", 0);
                JsonArray all = new JsonArray();
                for (Store.Camera c : store.camerasOf(me, true, false)) {
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", c.id);
                    Integer s = sceneStates.get(scene + "/" + c.id);
                    e.addProperty("device_state", s == null ? (scene == 2 ? 1 : 0) : s);
                    all.add(e);
                }
                return page(all, num(req, "page_no", 1), num(req, "page_size", 20));
            }
            case "setSceneDeviceState": {
                int scene = num(req, "scene_id", 0);
                JsonArray states = Json.arr(req, "device_states");
                if (states.size() == 0 && str(req, "device_id") != null) {
                    JsonObject one = new JsonObject();
                    one.addProperty("device_id", str(req, "device_id"));
                    one.addProperty("device_state", num(req, "device_state", 0));
                    states.add(one);
                }
                for (JsonElement e : states) {
                    JsonObject o = e.getAsJsonObject();
                    sceneStates.put(scene + "/" + str(o, "device_id"), num(o, "device_state", 0));
                }
                return ok();
            }
            default:
                return null;
        }
    }

    private int sceneChecked = 1;
    private final Map<String, Integer> sceneStates = new LinkedHashMap<String, Integer>();

    private Store.Family ownFamily(JsonObject req) {
        Store.Family f = store.families.get(num(req, "family_id", -1));
        return f != null && store.current.id.equals(f.creatorId) ? f : null;
    }

    private static boolean isMember(Store.Family f, Store.User u) {
        return f.members.containsKey(u.name);
    }

    private static Store.Member member(String name, String id, int confirmed, int joinType) {
        Store.Member m = new Store.Member();
        m.userName = name;
        m.userId = id;
        m.confirmed = confirmed;
        m.joinType = joinType;
        m.createTime = System.currentTimeMillis();
        return m;
    }

    // ------------------------------------------------------------------ homes (v4)

    private JsonObject homes(String cmd, JsonObject req) {
        Store.User me = store.current;
        switch (cmd) {
            case "createHome": {
                String name = str(req, "home_name", "");
                if (name.isEmpty()) {
                    return fail(ERR_PARAM);
                }
                Store.Home h = new Store.Home();
                h.guid = store.newId("home-");
                h.id = String.valueOf(store.ids.incrementAndGet());
                h.name = name;
                h.location = str(req, "home_location", ",");
                h.creatorId = me.id;
                h.createTime = System.currentTimeMillis();
                h.defaultArea = store.newId("area-");
                h.areas.put(h.defaultArea, "Default");
                Store.Member m = member(me.name, me.id, 1, 0);
                m.memberType = 1;
                h.members.put(me.id, m);
                store.homes.put(h.guid, h);
                JsonObject body = new JsonObject();
                body.addProperty("home_guid", h.guid);
                body.addProperty("home_id", h.id);
                return ok(body);
            }
            case "setHome": {
                Store.Home h = ownHome(req);
                if (h == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                h.name = str(req, "home_name", h.name);
                h.location = str(req, "home_location", h.location);
                return ok();
            }
            case "removeHome": {
                Store.Home h = ownHome(req);
                if (h == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                store.homes.remove(h.guid);
                for (Store.Camera c : store.cameras.values()) {
                    if (h.guid.equals(c.homeGuid)) {
                        c.homeGuid = "";
                        c.areaGuid = "";
                    }
                }
                return ok();
            }
            case "listHome": {
                JsonArray list = new JsonArray();
                for (Store.Home h : store.homes.values()) {
                    Store.Member m = h.members.get(me.id);
                    if (m != null) {
                        JsonObject e = homeEntry(h);
                        e.addProperty("mem_status", m.confirmed);
                        e.addProperty("is_default", list.size() == 0 ? 1 : 0);
                        e.addProperty("home_location", h.location);
                        list.add(e);
                    }
                }
                return ok(list);
            }
            case "searchHome": {
                String name = str(req, "home_name", "");
                JsonArray list = new JsonArray();
                for (Store.Home h : store.homes.values()) {
                    if (h.name.contains(name)) {
                        JsonObject e = homeEntry(h);
                        e.addProperty("home_id", Long.parseLong(h.id));
                        list.add(e);
                    }
                }
                return ok(list);
            }
            case "quiteHome": {
                Store.Home h = store.homes.get(str(req, "home_guid", ""));
                if (h == null || !h.members.containsKey(me.id)) {
                    return fail(ERR_NOT_FOUND);
                }
                if (me.id.equals(h.creatorId)) {
                    return fail(ERR_NOT_ALLOWED);
                }
                h.members.remove(me.id);
                return ok();
            }
            case "createHomeArea": {
                Store.Home h = ownHome(req);
                if (h == null) {
                    return fail(ERR_NOT_ALLOWED);
                }
                String guid = store.newId("area-");
                h.areas.put(guid, str(req, "area_name", "Area"));
                JsonObject body = new JsonObject();
                body.addProperty("area_guid", guid);
                return ok(body);
            }
            case "setHomeArea": {
                Store.Home h = ownHome(req);
                String area = str(req, "area_guid", "");
                if (h == null || !h.areas.containsKey(area)) {
                    return fail(h == null ? ERR_NOT_ALLOWED : ERR_NOT_FOUND);
                }
                h.areas.put(area, str(req, "area_name", h.areas.get(area)));
                return ok();
            }
            case "removeHomeArea": {
                Store.Home h = ownHome(req);
                String area = str(req, "area_guid", "");
                if (h == null || !h.areas.containsKey(area) || area.equals(h.defaultArea)) {
                    return fail(h == null ? ERR_NOT_ALLOWED : ERR_NOT_FOUND);
                }
                h.areas.remove(area);
                for (Store.Camera c : store.cameras.values()) {
                    if (area.equals(c.areaGuid)) {
                        c.areaGuid = h.defaultArea;
                    }
                }
                return ok();
            }
            case "listHomeArea": {
                Store.Home h = store.homes.get(str(req, "home_guid", ""));
                if (h == null || !h.members.containsKey(me.id)) {
                    return fail(ERR_NOT_FOUND);
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> a : h.areas.entrySet()) {
                    JsonObject e = new JsonObject();
                    e.addProperty("area_guid", a.getKey());
                    e.addProperty("area_name", a.getValue());
                    e.addProperty("is_default", a.getKey().equals(h.defaultArea) ? 1 : 0);
                    e.addProperty("home_guid", h.guid);
                    list.add(e);
                }
                return ok(list);
            }
            case "addHomeDevice":
            case "setHomeDevice": {
                Store.Home h = store.homes.get(str(req, "home_guid", ""));
                Store.Camera c = owned(str(req, "device_id", ""));
                String area = str(req, "area_guid", "");
                if (h == null || !h.members.containsKey(me.id) || c == null) {
                    return fail(c == null ? ERR_NOT_ALLOWED : ERR_NOT_FOUND);
                }
                if (!area.isEmpty() && !h.areas.containsKey(area)) {
                    return fail(ERR_NOT_FOUND);
                }
                c.homeGuid = h.guid;
                c.areaGuid = area.isEmpty() ? h.defaultArea : area;
                return ok();
            }
            case "removeHomeDevice": {
                Store.Camera c = owned(str(req, "device_id", ""));
                if (c == null || !str(req, "home_guid", "").equals(c.homeGuid)) {
                    return fail(ERR_NOT_FOUND);
                }
                c.homeGuid = "";
                c.areaGuid = "";
                return ok();
            }
            case "inviteHomeMember": {
                Store.Home h = ownHome(req);
                Store.User u = store.users.get(str(req, "user_name", ""));
                if (h == null || u == null) {
                    return fail(h == null ? ERR_NOT_ALLOWED : ERR_NOT_FOUND);
                }
                if (h.members.containsKey(u.id)) {
                    return fail(ERR_EXISTS);
                }
                h.members.put(u.id, member(u.name, u.id, 0, 1));
                return ok();
            }
            case "applyHomeMember": {
                Store.Home h = store.homes.get(str(req, "home_guid", ""));
                if (h == null) {
                    return fail(ERR_NOT_FOUND);
                }
                if (h.members.containsKey(me.id)) {
                    return fail(ERR_EXISTS);
                }
                h.members.put(me.id, member(me.name, me.id, 0, 2));
                return ok();
            }
            case "handleHomeInvitation": {
                Store.Home h = store.homes.get(str(req, "home_guid", ""));
                Store.Member m = h == null ? null : h.members.get(me.id);
                if (m == null || m.joinType != 1) {
                    return fail(ERR_NOT_FOUND);
                }
                if (num(req, "action", 1) == 1) {
                    m.confirmed = 1;
                } else {
                    h.members.remove(me.id);
                }
                return ok();
            }
            case "handleHomeApplycation": {
                Store.Home h = ownHome(req);
                Store.User u = store.users.get(str(req, "user_name", ""));
                Store.Member m = h == null || u == null ? null : h.members.get(u.id);
                if (m == null || m.joinType != 2) {
                    return fail(h == null ? ERR_NOT_ALLOWED : ERR_NOT_FOUND);
                }
                if (num(req, "action", 1) == 1) {
                    m.confirmed = 1;
                } else {
                    h.members.remove(u.id);
                }
                return ok();
            }
            case "listHomeMember": {
                Store.Home h = store.homes.get(str(req, "home_guid", ""));
                if (h == null || !h.members.containsKey(me.id)) {
                    return fail(ERR_NOT_FOUND);
                }
                JsonArray list = new JsonArray();
                for (Store.Member m : h.members.values()) {
                    JsonObject e = new JsonObject();
                    e.addProperty("home_guid", h.guid);
                    e.addProperty("join_type", m.joinType);
                    e.addProperty("is_confirm", m.confirmed);
                    e.addProperty("mem_type", m.memberType);
                    e.addProperty("remark", m.remark);
                    e.addProperty("user_guid", m.userId);
                    list.add(e);
                }
                return ok(list);
            }
            case "delHomeMember": {
                Store.Home h = ownHome(req);
                String guid = str(req, "user_guid", "");
                if (h == null || guid.equals(h.creatorId)) {
                    return fail(ERR_NOT_ALLOWED);
                }
                return h.members.remove(guid) == null ? fail(ERR_NOT_FOUND) : ok();
            }
            case "setMemRemark": {
                Store.Home h = store.homes.get(str(req, "home_guid", ""));
                Store.Member m = h == null ? null : h.members.get(str(req, "user_guid", ""));
                if (m == null || !h.members.containsKey(me.id)) {
                    return fail(ERR_NOT_FOUND);
                }
                m.remark = str(req, "remark", "");
                return ok();
            }
            default:
                return null;
        }
    }

    private Store.Home ownHome(JsonObject req) {
        Store.Home h = store.homes.get(str(req, "home_guid", ""));
        return h != null && store.current.id.equals(h.creatorId) ? h : null;
    }

    private Store.Home findHome(String guidOrId) {
        for (Store.Home h : store.homes.values()) {
            if (h.guid.equals(guidOrId) || h.id.equals(guidOrId)) {
                return h;
            }
        }
        return null;
    }

    private static JsonObject homeEntry(Store.Home h) {
        JsonObject e = new JsonObject();
        e.addProperty("home_id", h.id);
        e.addProperty("creater_guid", h.creatorId);
        e.addProperty("create_time", h.createTime / 1000L);
        e.addProperty("home_guid", h.guid);
        e.addProperty("home_name", h.name);
        return e;
    }

    // ------------------------------------------------------------------ platform smart devices

    /** Control command -> the read command that reports what it set. */
    private static final Map<String, String> READ_OF = new LinkedHashMap<String, String>();

    static {
        String[][] pairs = {{"1_11", "1_10"}, {"1_13", "1_12"}, {"1_15", "1_14"}, {"2_2", "2_1"}, {"2_5", "2_4"},
                {"3_4", "3_3"}, {"5_3", "5_2"}, {"7_8", "7_7"}, {"7_10", "7_9"}, {"7_12", "7_11"}, {"7_14", "7_13"},
                {"7_23", "7_24"}, {"7_26", "7_25"}};
        for (String[] p : pairs) {
            READ_OF.put(p[0], p[1]);
        }
    }

    /** The commands each kind of platform smart device takes (by class code). */
    private static final Map<String, String[]> CMDS_OF = new LinkedHashMap<String, String[]>();

    static {
        CMDS_OF.put(Store.CLASS_HUB, new String[]{"2_1", "2_2", "2_3", "2_4", "2_5"});
        CMDS_OF.put("60609", new String[]{"3_1", "3_2"});
        CMDS_OF.put("60301", new String[]{"3_3", "3_4"});
        CMDS_OF.put("60101", new String[]{"4_1", "4_2:0,100", "4_3"});
        CMDS_OF.put("60401", new String[]{"5_1", "5_2", "5_3:0,100"});
        CMDS_OF.put("60701", new String[]{"7_1", "7_2", "7_3", "7_4", "7_5", "7_6", "7_7", "7_8", "7_9", "7_10:5,35",
                "7_11", "7_12", "7_13", "7_14", "7_15", "7_16", "7_17", "7_18", "7_19", "7_20", "7_21", "7_22", "7_23",
                "7_24", "7_25", "7_26", "7_27"});
        CMDS_OF.put("70101", new String[]{"6_1"});
        CMDS_OF.put("70102", new String[]{"6_2"});
        CMDS_OF.put("70201", new String[]{"6_3"});
    }

    private JsonObject smart(String cmd, JsonObject req) {
        switch (cmd) {
            case "getSubDeviceList": {
                String hub = str(req, "hub_id", "");
                if (!store.smartDevices.containsKey(hub)) {
                    return fail(ERR_NOT_FOUND);
                }
                JsonArray all = new JsonArray();
                for (Store.SmartDevice d : store.smartDevices.values()) {
                    if (hub.equals(d.hubId)) {
                        JsonObject e = v4SmartEntry(d, store.current);
                        e.remove("get_type");
                        e.addProperty("home_guid", "");
                        e.addProperty("area_guid", "");
                        e.addProperty("hub_id", hub);
                        all.add(e);
                    }
                }
                return answer(0, all.size(), Json.slice(all, num(req, "start", 1) - 1, num(req, "size", 20)));
            }
            case "getDeviceCmd": {
                JsonArray list = new JsonArray();
                for (String id : strs(req, "device_ids")) {
                    Store.SmartDevice d = store.smartDevices.get(id);
                    if (d == null) {
                        continue;
                    }
                    JsonObject e = new JsonObject();
                    e.addProperty("device_id", id);
                    e.addProperty("class_code", d.classCode);
                    e.addProperty("product_config", d.productConfig);
                    e.addProperty("device_config", d.deviceConfig);
                    JsonArray cmds = new JsonArray();
                    for (String code : d.classCode.split(",")) {
                        String[] known = CMDS_OF.get(code.trim());
                        for (String c : known == null ? new String[0] : known) {
                            String[] parts = c.split(":");
                            String[] ids = parts[0].split("_");
                            JsonObject o = new JsonObject();
                            o.addProperty("cmd_type", Integer.parseInt(ids[0]));
                            o.addProperty("cmd_id", Integer.parseInt(ids[1]));
                            o.addProperty("class_code", code.trim());
                            o.addProperty("arg_type", 1);
                            o.addProperty("arg_value", "");
                            o.addProperty("arg_value_restrict", parts.length > 1 ? parts[1] : "");
                            cmds.add(o);
                        }
                    }
                    e.add("device_cmds", cmds);
                    list.add(e);
                }
                return ok(list);
            }
            case "iotRunCmd": {
                // iot_device_id is the device that carries the command out (a sub-device's hub),
                // device_id the one it acts on. Both keep the new state: the SDK reads a light or
                // curtain by its own id, a socket or switch by its hub's.
                Store.SmartDevice d = smartDevice(str(req, "device_id", str(req, "iot_device_id", "")));
                Store.SmartDevice hub = smartDevice(str(req, "iot_device_id", ""));
                String type = str(req, "device_cmd", "");
                if (d == null || type.isEmpty()) {
                    return fail(d == null ? ERR_NOT_FOUND : ERR_PARAM);
                }
                JsonObject r = run(d, hub == d ? null : hub, type, req);
                JsonArray list = new JsonArray();
                list.add(r);
                return ok(list);
            }
            case "getDeviceReportData": {
                Store.SmartDevice d = smartDevice(str(req, "device_id", ""));
                String type = str(req, "data_type", "");
                if (d == null || type.isEmpty()) {
                    return fail(d == null ? ERR_NOT_FOUND : ERR_PARAM);
                }
                Map<String, List<Object>> data = read(d, type);
                JsonObject dd = new JsonObject();
                dd.add("data_int32", toArray(data.get("int32")));
                dd.add("data_double", toArray(data.get("double")));
                dd.add("data_string", toArray(data.get("string")));
                dd.add("data_byte", toArray(data.get("byte")));
                JsonArray devData = new JsonArray();
                devData.add(dd);
                JsonObject e = new JsonObject();
                e.add("device_data", devData);
                JsonArray list = new JsonArray();
                list.add(e);
                return ok(list);
            }
            case "getDataArchive": {
                int days = Math.max(1, num(req, "days", 1));
                int hours = num(req, "hours", 0);
                long end = lng(req, "archive_time", System.currentTimeMillis() / 1000L);
                int points = hours > 0 ? hours : days;
                long step = hours > 0 ? 3600L : 86400L;
                JsonArray metrics = new JsonArray();
                for (int i = points - 1; i >= 0; i--) {
                    JsonObject m = new JsonObject();
                    m.addProperty("archive_time", end - i * step);
                    m.addProperty("metric", 20 + (i % 5));
                    metrics.add(m);
                }
                JsonObject body = new JsonObject();
                body.add("metric_data", metrics);
                return ok(body);
            }
            default:
                return null;
        }
    }

    private Store.SmartDevice smartDevice(String id) {
        Store.SmartDevice d = store.smartDevices.get(id);
        if (d == null && store.canSee(store.current, store.cameras.get(id))) {
            d = store.addSmartDevice(id, "", Store.CLASS_IPC, id);
        }
        return d;
    }

    /**
     * Runs one command: a read command answers what the device holds; any other stores its
     * arguments (also as the state its read command reports) on the device and on its hub (null
     * for none) and answers them. The on/off commands of the socket ("3_1") and of the switch
     * ("3_4", read as "3_3") keep bits: bit 0 the main switch, bit n socket or switch n; their
     * arguments are the new state and the number (0 for all).
     */
    private JsonObject run(Store.SmartDevice d, Store.SmartDevice hub, String type, JsonObject req) {
        Map<String, List<Object>> args = new LinkedHashMap<String, List<Object>>();
        args.put("int32", list(Json.arr(req, "arg_int32"), "int32"));
        args.put("double", list(Json.arr(req, "arg_double"), "double"));
        args.put("string", list(Json.arr(req, "arg_string"), "string"));
        args.put("byte", list(Json.arr(req, "arg_byte"), "string"));
        boolean hasArgs = false;
        for (List<Object> l : args.values()) {
            hasArgs |= !l.isEmpty();
        }
        Map<String, List<Object>> out;
        String readCmd = READ_OF.get(type);
        if (("3_1".equals(type) || "3_4".equals(type)) && args.get("int32").size() >= 2) {
            String kept = readCmd == null ? type : readCmd;
            int on = ((Number) args.get("int32").get(0)).intValue();
            int socket = ((Number) args.get("int32").get(1)).intValue();
            int bits = bitsOf(d, kept);
            if (socket == 0) {
                bits = on == 1 ? 0x7fffffff : 0;
            } else {
                bits = on == 1 ? bits | (1 << socket) : bits & ~(1 << socket);
                bits = (bits & ~1) == 0 ? bits & ~1 : bits | 1;
            }
            out = numbers(bits);
            keep(d, hub, kept, out);
        } else if (!hasArgs || "1_16".equals(type)) {
            out = read(d, type);
        } else {
            out = args;
            keep(d, hub, type, args);
            if (readCmd != null) {
                keep(d, hub, readCmd, args);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("cmd_result", 0);
        r.add("arg_int32", toArray(out.get("int32")));
        r.add("arg_double", toArray(out.get("double")));
        r.add("arg_string", toArray(out.get("string")));
        r.add("arg_byte", toArray(out.get("byte")));
        return r;
    }

    private static void keep(Store.SmartDevice d, Store.SmartDevice hub, String type, Map<String, List<Object>> data) {
        d.data.put(type, data);
        if (hub != null) {
            hub.data.put(type, data);
        }
    }

    private static int bitsOf(Store.SmartDevice d, String type) {
        Map<String, List<Object>> data = d.data.get(type);
        if (data == null || data.get("int32").isEmpty()) {
            return 0;
        }
        return ((Number) data.get("int32").get(0)).intValue();
    }

    /** What the device reports for a read command: the last value set, else its initial reading. */
    private static Map<String, List<Object>> read(Store.SmartDevice d, String type) {
        Map<String, List<Object>> data = d.data.get(type);
        if (data != null) {
            return data;
        }
        switch (type) {
            case "6_1":
                return ints(235, -10);
            case "6_2":
                return ints(450, -10);
            case "6_3":
                return ints(-1, 1, 4500, 235, 450, 80, 120, 150, 2, 1, 1, 1);
            case "1_1":
                return numbers(1);
            case "1_2":
                return numbers(80);
            case "1_3":
                return numbers(600);
            case "1_4":
                return numbers(1200);
            case "1_5":
                return numbers(-45);
            case "1_16": {
                Map<String, List<Object>> m = numbers(0);
                m.get("string").add("SN" + d.id);
                return m;
            }
            case "7_1":
                return numbers(24.5);
            case "7_2":
                return numbers(18);
            case "7_3":
                return numbers(45);
            case "7_4":
                return numbers(1);
            case "7_9":
                return numbers(24);
            case "7_25":
                return numbers(26);
            default:
                return numbers(0);
        }
    }

    /** The value both as one int32 and as one double, which ever the reader takes. */
    private static Map<String, List<Object>> numbers(double v) {
        Map<String, List<Object>> m = empty();
        m.get("int32").add((int) Math.round(v));
        m.get("double").add(v);
        return m;
    }

    private static Map<String, List<Object>> ints(int... values) {
        Map<String, List<Object>> m = empty();
        for (int v : values) {
            m.get("int32").add(v);
        }
        return m;
    }

    private static Map<String, List<Object>> empty() {
        Map<String, List<Object>> m = new LinkedHashMap<String, List<Object>>();
        m.put("int32", new ArrayList<Object>());
        m.put("double", new ArrayList<Object>());
        m.put("string", new ArrayList<Object>());
        m.put("byte", new ArrayList<Object>());
        return m;
    }

    private static List<Object> list(JsonArray a, String kind) {
        List<Object> l = new ArrayList<Object>();
        for (JsonElement e : a) {
            if ("int32".equals(kind)) {
                l.add(e.getAsInt());
            } else if ("double".equals(kind)) {
                l.add(e.getAsDouble());
            } else {
                l.add(e.getAsString());
            }
        }
        return l;
    }

    private static JsonArray toArray(List<Object> l) {
        JsonArray a = new JsonArray();
        if (l != null) {
            for (Object o : l) {
                if (o instanceof Number) {
                    a.add((Number) o);
                } else {
                    a.add(String.valueOf(o));
                }
            }
        }
        return a;
    }

    // ------------------------------------------------------------------ Auth

    /**
     * Auth.getAuthUserInfoList: the AccessToken header must be a user's token and Signature the MD5
     * of DanaTime, that user's token secret and the body. The answer is {code, body} with the users
     * found by name and by uid.
     */
    JsonObject authUserInfoList(JsonObject req, Map<String, String> headers) {
        Store.User caller = null;
        for (Store.User u : store.users.values()) {
            if (u.accessToken != null && u.accessToken.equals(headers.get("accesstoken"))) {
                caller = u;
            }
        }
        String expected = caller == null ? null
                : md5((headers.get("danatime") + caller.tokenSecret + headers.get("body")).getBytes(StandardCharsets.UTF_8));
        if (caller == null || !expected.equalsIgnoreCase(String.valueOf(headers.get("signature")))) {
            JsonObject o = new JsonObject();
            o.addProperty("code", ERR_AUTH);
            return o;
        }
        JsonArray byName = new JsonArray();
        for (String name : strs(req, "d_unamelist")) {
            Store.User u = store.users.get(name);
            if (u != null) {
                JsonObject e = authEntry(u);
                e.addProperty("d_username", u.name);
                byName.add(e);
            }
        }
        JsonArray byUid = new JsonArray();
        for (String uid : strs(req, "velravik_uidlist")) {
            Store.User u = store.userById(uid);
            if (u != null) {
                JsonObject e = authEntry(u);
                e.addProperty("velravik_uid", u.id);
                byUid.add(e);
            }
        }
        JsonObject body = new JsonObject();
        body.add("d_unamelist", byName);
        body.add("velravik_uidlist", byUid);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("body", body);
        return o;
    }

    private static JsonObject authEntry(Store.User u) {
        JsonObject e = new JsonObject();
        e.addProperty("client_uid", u.id);
        e.addProperty("nick_name", u.likeName);
        e.addProperty("user_email", "");
        e.addProperty("user_phone", u.name);
        return e;
    }

    /** Every command this class or CloudApi answers, for telling "not logged in" from "unknown". */
    private static final String KNOWN = ","
            + "userHb,setLocation,userInfo,userInfos,userEdit,userSetLikeName,userSetSign,userSetPhoto,securityGet,"
            + "securitySet,userDeviceList,myDeviceList,housesDeviceList,myUnionHomeDeviceList,familyDeviceList,"
            + "userDeviceDetailInfo,userDeviceAdd,userDeviceEdit,userDeviceDel,deviceCheckIsAdded,deviceInfo,"
            + "deviceRomCheck,romUpdate,getDeviceFeature,queryDeviceState,userSetLike,userGetLike,setSuspendLevel,"
            + "setSuspend,recordGet,recordSet,userDeviceServicesGet,userDeviceServicesApply,recordList,userRecordList,"
            + "userDeviceGetRecordInfo,getDeviceConfig,getPrivateDeviceConfig,setDeviceConfig,setPrivateDeviceConfig,"
            + "getStatisticalInfo,homeLifeDeviceState,sensorDeviceList,sensorCheckIsAdded,getDevMsgList,"
            + "getDevMsgAbstract,setDevMsgReadTime,getPushList,getPushListV2,getDevicePushList,pushSetRead,"
            + "pushMsgAdvList,getDoorBellStateList,reportDoorBellState,getSysPushList,sysPushSetRead,getSysMsgListV2,"
            + "getSysMsgAbstractV2,setSysMsgReadV2,deleteSystemMsg,getMsgPushStatus,setMsgPushStatus,userDeviceShare,"
            + "userDevicesShareList,userDeviceShareDel,handleUserDeviceShare,getUnHandledShares,familyAdd,familyEdit,"
            + "deleteFamily,quiteFamily,familyList,searchFamily,familyListMember,familyAddMember,familyDelMember,"
            + "familyConfirmMember,setMemRemarks,setMemStatus,getSceneList,setScene,getSceneDeviceState,"
            + "setSceneDeviceState,createHome,setHome,removeHome,listHome,searchHome,quiteHome,createHomeArea,"
            + "setHomeArea,removeHomeArea,listHomeArea,addHomeDevice,setHomeDevice,removeHomeDevice,inviteHomeMember,"
            + "applyHomeMember,handleHomeInvitation,handleHomeApplycation,listHomeMember,delHomeMember,setMemRemark,"
            + "getSubDeviceList,getDeviceCmd,iotRunCmd,getDeviceReportData,getDataArchive,";
}
