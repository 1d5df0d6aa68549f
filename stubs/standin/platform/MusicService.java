// Stand-in of the partner music-speaker service for runs and tests on this machine: it answers the
// command JSON that cn.alrevan.smarthomelib and the app's MusicApi post to "/api" ({"Cmd", "Data"},
// the names of AppCommandType and HopeCommandType), with {"Cmd", "Result", "Data"}.
package standin.platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static standin.platform.Json.str;

/**
 * One speaker is on offer (bindable by its Id); a user logs in with VerifyUser (account and MD5 of
 * the password) or VerifyExternalUser (a partner app's key and the signature made with its secret)
 * and gets a token. As the library sends no token with the device-list commands, those act for the
 * last user who logged in. Play states: State "1" paused, "2" playing; Mode 0 in order, 1 repeat one,
 * 2 shuffle. A failure answers Result "Failed" with Data {"Code", "Message"} (and "SelfAdd" for
 * AddDevice); Code "6" (the app's ERROR_CODE[5]) means the account has no devices.
 */
final class MusicService {

    /** The speaker the stand-in offers: its Id is the speaker's MAC as the app's QR code gives it. */
    static final String SPEAKER_ID = "FFFFFFFFF6A898E39276B54E0033C587";

    private static final String[][] SONGS = {
            {"1", "Morning Light", "Stand-in Band", "180", "First Album"},
            {"2", "Quiet Room", "Stand-in Band", "215", "First Album"},
            {"3", "City Rain", "Loopback Trio", "242", "Local Host"},
            {"4", "Evening Walk", "Loopback Trio", "198", "Local Host"},
            {"5", "Last Song", "Port 18080", "305", "Sockets"}};

    private static final class MusicUser {
        String mobile;
        String passwordMd5;
        String token;
        final List<String> devices = new ArrayList<String>();
    }

    private static final class Speaker {
        String id;
        String owner;
        int index = 1;
        String state = "1";
        int mode;
        int maxVol = 40;
        int vol = 13;
        int source;
        int effect;
        int progress;
        final Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
    }

    private final Map<String, MusicUser> users = new LinkedHashMap<String, MusicUser>();
    private final Map<String, Speaker> speakers = new LinkedHashMap<String, Speaker>();
    private final Map<String, String> appSecrets = new LinkedHashMap<String, String>();
    private MusicUser current;

    MusicService(String appKey, String appSecret) {
        appSecrets.put(appKey, appSecret);
        Speaker s = new Speaker();
        s.id = SPEAKER_ID;
        List<String> fav = new ArrayList<String>();
        fav.add("1");
        fav.add("3");
        s.lists.put("Favourites", fav);
        speakers.put(s.id, s);
    }

    synchronized JsonObject handle(JsonObject req) {
        String cmd = str(req, "Cmd", "");
        JsonObject data = req != null && req.has("Data") && req.get("Data").isJsonObject()
                ? req.getAsJsonObject("Data") : new JsonObject();
        switch (cmd) {
            case "GetServerTime": {
                JsonObject d = new JsonObject();
                d.addProperty("Time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()));
                return success(cmd, d);
            }
            case "HeartTick":
                return token(data) == null && current == null ? failed(cmd, "2", "Not logged in") : success(cmd, null);
            case "Register": {
                String mobile = str(data, "MobileNo", "");
                if (mobile.isEmpty() || users.containsKey(mobile)) {
                    return failed(cmd, "3", mobile.isEmpty() ? "No account" : "Account exists");
                }
                MusicUser u = user(mobile);
                u.passwordMd5 = str(data, "Password", "");
                return success(cmd, message("Registered"));
            }
            case "VerifyUser": {
                MusicUser u = users.get(str(data, "MobileNo", ""));
                String time = str(data, "Time", "");
                String pwd = str(data, "Password", "");
                String sign = md5(str(data, "MobileNo", "") + "user|" + pwd + "PWD#" + time + "Time");
                if (u == null || !pwd.equalsIgnoreCase(u.passwordMd5) || !sign.equalsIgnoreCase(str(data, "Sign", ""))) {
                    return failed(cmd, "1", "Wrong account or password");
                }
                return loggedIn(cmd, u);
            }
            case "VerifyExternalUser": {
                String mobile = str(data, "MobileNo", "");
                String secret = appSecrets.get(str(data, "AppKey", ""));
                String sign = secret == null ? null : md5(mobile + "user|" + secret + "Secret#" + str(data, "Time", "") + "Time");
                if (mobile.isEmpty() || sign == null || !sign.equalsIgnoreCase(str(data, "Sign", ""))) {
                    return failed(cmd, "1", "Unknown app or bad signature");
                }
                return loggedIn(cmd, user(mobile));
            }
            case "VerifyCode":
            case "ResetPassword":
            case "ChangePassword": {
                MusicUser u = users.get(str(data, "MobileNo", current == null ? "" : current.mobile));
                if (u == null) {
                    return failed(cmd, "4", "No such account");
                }
                if ("ChangePassword".equals(cmd)) {
                    u.passwordMd5 = str(data, "NewPwd", u.passwordMd5);
                }
                return success(cmd, message("Done"));
            }
            default:
                break;
        }
        MusicUser u = token(data);
        if (u == null) {
            u = current;
        }
        if (u == null) {
            return failed(cmd, "2", "Not logged in");
        }
        switch (cmd) {
            case "GetDevices":
            case "GetDevicesByParentId": {
                if (u.devices.isEmpty()) {
                    return failed(cmd, "6", "没有相应数据");
                }
                JsonArray list = new JsonArray();
                for (String id : u.devices) {
                    list.add(deviceEntry(speakers.get(id), u));
                }
                JsonObject d = new JsonObject();
                d.add("DeviceList", list);
                d.addProperty("Total", list.size());
                return success(cmd, d);
            }
            case "AddDevice": {
                String id = str(data, "DeviceGuid", "");
                Speaker s = speakers.get(id);
                if (s == null) {
                    return failed(cmd, "5", "No such device");
                }
                if (s.owner != null) {
                    JsonObject d = message(s.owner.equals(u.mobile) ? "Already bound" : "Bound by another user");
                    d.addProperty("SelfAdd", s.owner.equals(u.mobile));
                    d.addProperty("DeviceId", s.id);
                    return answer(cmd, "Failed", d);
                }
                s.owner = u.mobile;
                u.devices.add(s.id);
                JsonObject d = new JsonObject();
                d.addProperty("DeviceId", s.id);
                return success(cmd, d);
            }
            case "DeleteDevice": {
                Speaker s = speakers.get(str(data, "DeviceId", ""));
                if (s == null || !u.mobile.equals(s.owner)) {
                    return failed(cmd, "5", "无权操作");
                }
                s.owner = null;
                u.devices.remove(s.id);
                return success(cmd, message("Deleted"));
            }
            case "ShareDevice":
            case "ShareDeviceNotice":
            case "ShareDeviceUsers":
            case "CancelShare":
            case "AcceptShare":
                return success(cmd, new JsonObject());
            default:
                break;
        }
        Speaker s = speakers.get(str(data, "DeviceId", ""));
        if (s == null || !u.mobile.equals(s.owner)) {
            return failed(cmd, "5", "无权操作");
        }
        switch (cmd) {
            case "InitState":
            case "MusicPlay":
                if ("MusicPlay".equals(cmd)) {
                    s.state = "2";
                }
                return success(cmd, state(s));
            case "MusicPause":
                s.state = "1";
                return success(cmd, state(s));
            case "MusicPrev":
            case "MusicNext":
                s.index = (s.index - 1 + ("MusicNext".equals(cmd) ? 1 : SONGS.length - 1)) % SONGS.length + 1;
                s.progress = 0;
                s.state = "2";
                return success(cmd, state(s));
            case "MusicPlayEx": {
                int index = parse(str(data, "Index", "1"), 1);
                if (index < 1 || index > SONGS.length) {
                    return failed(cmd, "3", "No such song");
                }
                s.index = index;
                s.progress = 0;
                s.state = "2";
                return success(cmd, state(s));
            }
            case "MusicRandomPlay":
                s.mode = 2;
                s.state = "2";
                return success(cmd, state(s));
            case "MusicVolumeInc":
            case "MusicVolumeDec":
                s.vol = Math.max(0, Math.min(s.maxVol, s.vol + ("MusicVolumeInc".equals(cmd) ? 1 : -1)));
                return success(cmd, state(s));
            case "MusicVolumeSet":
                s.vol = Math.max(0, Math.min(s.maxVol, parse(str(data, "Volume", ""), s.vol)));
                return success(cmd, state(s));
            case "MusicChangedSource":
                s.source = parse(str(data, "SourceType", ""), s.source);
                return success(cmd, state(s));
            case "MusicChangeMode":
                s.mode = parse(str(data, "Mode", ""), s.mode);
                return success(cmd, state(s));
            case "MusicSoundEffect":
                s.effect = parse(str(data, "Effect", ""), s.effect);
                return success(cmd, state(s));
            case "SeekPosition":
                s.progress = Math.max(0, Math.min(parse(SONGS[s.index - 1][3], 0), parse(str(data, "TimePos", ""), 0)));
                return success(cmd, state(s));
            case "QueryMusicLists": {
                JsonArray names = new JsonArray();
                for (String name : s.lists.keySet()) {
                    names.add(name);
                }
                JsonObject d = new JsonObject();
                d.addProperty("DeviceId", s.id);
                d.add("MusicList", names);
                return success(cmd, d);
            }
            case "QuerySongsInList": {
                List<String> ids = s.lists.get(str(data, "ListName", ""));
                if (ids == null) {
                    return failed(cmd, "4", "No such list");
                }
                JsonObject d = new JsonObject();
                d.addProperty("DeviceId", s.id);
                d.addProperty("ListName", str(data, "ListName", ""));
                d.add("SongList", songs(ids));
                return success(cmd, d);
            }
            case "CreateMusicList": {
                String name = str(data, "ListName", "");
                if (name.isEmpty() || s.lists.containsKey(name)) {
                    return failed(cmd, "3", name.isEmpty() ? "No list name" : "List exists");
                }
                s.lists.put(name, new ArrayList<String>());
                return success(cmd, message("Created"));
            }
            case "DeleteMusicList":
                return s.lists.remove(str(data, "ListName", "")) == null ? failed(cmd, "4", "No such list")
                        : success(cmd, message("Deleted"));
            case "AddMusic": {
                List<String> ids = s.lists.get(str(data, "ListName", ""));
                if (ids == null) {
                    return failed(cmd, "4", "No such list");
                }
                for (JsonElement e : Json.arr(data, "Songs")) {
                    String id = e.isJsonObject() ? str(e.getAsJsonObject(), "Id", "") : e.getAsString();
                    if (song(id) != null && !ids.contains(id)) {
                        ids.add(id);
                    }
                }
                return success(cmd, message("Added"));
            }
            case "DeleteMusic": {
                List<String> ids = s.lists.get(str(data, "ListName", ""));
                if (ids == null || !ids.remove(str(data, "Song", ""))) {
                    return failed(cmd, "4", "No such song in the list");
                }
                return success(cmd, message("Deleted"));
            }
            case "GetDeviceSongInfos": {
                int pageIndex = Math.max(1, parse(str(data, "PageIndex", "1"), 1));
                int pageSize = Math.max(1, parse(str(data, "PageSize", "20"), 20));
                List<String> all = new ArrayList<String>();
                for (String[] song : SONGS) {
                    if (contains(song[1], str(data, "SongName", "")) && contains(song[2], str(data, "ArtistName", ""))
                            && contains(song[4], str(data, "AlbumName", ""))) {
                        all.add(song[0]);
                    }
                }
                List<String> page = all.subList(Math.min(all.size(), (pageIndex - 1) * pageSize),
                        Math.min(all.size(), pageIndex * pageSize));
                JsonObject d = new JsonObject();
                d.addProperty("DeviceId", s.id);
                d.addProperty("PageIndex", pageIndex);
                d.addProperty("PageSize", pageSize);
                d.addProperty("Total", all.size());
                d.add("SongList", songs(page));
                return success(cmd, d);
            }
            default:
                return failed(cmd, "9", "Unknown command");
        }
    }

    private MusicUser user(String mobile) {
        MusicUser u = users.get(mobile);
        if (u == null) {
            u = new MusicUser();
            u.mobile = mobile;
            users.put(mobile, u);
        }
        return u;
    }

    private MusicUser token(JsonObject data) {
        String token = str(data, "Token");
        if (token == null) {
            return null;
        }
        for (MusicUser u : users.values()) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject loggedIn(String cmd, MusicUser u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        current = u;
        JsonObject d = message("Logged in");
        d.addProperty("Token", u.token);
        return success(cmd, d);
    }

    private static JsonObject deviceEntry(Speaker s, MusicUser u) {
        JsonObject d = new JsonObject();
        d.addProperty("Id", s.id);
        d.addProperty("Name", "Background music speaker");
        d.addProperty("DeviceType", "HOPE-A10");
        d.addProperty("Room", "");
        d.addProperty("Owner", s.owner);
        d.addProperty("ShareCount", "0");
        d.addProperty("ParentId", "0");
        d.addProperty("IsOwner", u.mobile.equals(s.owner) ? "1" : "0");
        d.addProperty("IsOnline", "1");
        JsonObject st = new JsonObject();
        st.addProperty("State", s.state);
        st.addProperty("CurrentVol", String.valueOf(s.vol));
        d.add("DeviceState", st);
        return d;
    }

    private static JsonObject state(Speaker s) {
        String[] song = SONGS[s.index - 1];
        JsonObject d = new JsonObject();
        d.addProperty("DeviceId", s.id);
        d.addProperty("Index", String.valueOf(s.index));
        d.addProperty("State", s.state);
        d.addProperty("Mode", String.valueOf(s.mode));
        d.addProperty("MaxVol", String.valueOf(s.maxVol));
        d.addProperty("CurrentVol", String.valueOf(s.vol));
        d.addProperty("Source", String.valueOf(s.source));
        d.addProperty("Effect", String.valueOf(s.effect));
        d.addProperty("Progress", s.progress);
        d.addProperty("Duration", parse(song[3], 0));
        d.addProperty("title", song[1]);
        d.addProperty("album", song[4]);
        d.addProperty("artist", song[2]);
        return d;
    }

    private static JsonArray songs(List<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            String[] song = song(id);
            if (song != null) {
                JsonObject m = new JsonObject();
                m.addProperty("Id", song[0]);
                m.addProperty("Name", song[1]);
                m.addProperty("Singer", song[2]);
                m.addProperty("TotalTime", parse(song[3], 0));
                m.addProperty("Album", song[4]);
                list.add(m);
            }
        }
        return list;
    }

    private static String[] song(String id) {
        for (String[] s : SONGS) {
            if (s[0].equals(id)) {
                return s;
            }
        }
        return null;
    }

    private static boolean contains(String text, String part) {
        return part == null || part.isEmpty() || text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static JsonObject message(String text) {
        JsonObject d = new JsonObject();
        d.addProperty("Message", text);
        return d;
    }

    private static JsonObject success(String cmd, JsonObject data) {
        return answer(cmd, "Success", data);
    }

    private static JsonObject failed(String cmd, String code, String text) {
        JsonObject d = message(text);
        d.addProperty("Code", code);
        if ("AddDevice".equals(cmd)) {
            // MusicApi reads SelfAdd from every failed AddDevice.
            d.addProperty("SelfAdd", false);
        }
        return answer(cmd, "Failed", d);
    }

    private static JsonObject answer(String cmd, String result, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("Cmd", cmd);
        o.addProperty("Result", result);
        if (data != null) {
            o.add("Data", data);
        }
        return o;
    }

    /** Upper-case MD5 of the UTF-8 text, as the library signs. */
    private static String md5(String text) {
        return PlatformApi.md5(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT);
    }
}
