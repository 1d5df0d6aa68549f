/*
 * Builds each request the app sends to a gateway or to the server as an encrypted, framed Command.
 * Each public builder puts its fields into a JSONObject, picks a fixed command code and calls
 * getCommand. getCommand chooses the serial, decides between the local gateway and the server, and
 * reads the matching session id and key from the shared caches. It then stamps cmd, serial and
 * sometimes a sync time into the body, encrypts it with AESCoder and puts the 42-byte header from
 * getHead in front. The RequestConfig stored on each Command records the chosen route, so a resend
 * built with that config keeps the same target.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CmdTool;
import com.zenlavex.homemate.util.LinkageTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so there is no per-instance state; what persists between calls lives in
 * the caches the helpers read and write, such as SessionIdCache, KeyCache, SocketModeCache and
 * UpdateTimeCache.
 */
public class CmdManage {

    private static final String TAG = CmdManage.class.getSimpleName();

    /**
     * Fixed header size in front of every encrypted body: 2 marker bytes, 2 length bytes, 2
     * key-type bytes, 4 CRC bytes and 32 session id bytes, so 2 + 2 + 2 + 4 + 32 = 42. The frame
     * length written into the header counts these 42 bytes as well as the body.
     */
    public static final int HEAD_LENGTH = 42;
    /**
     * Marker written into the first two header bytes of every frame built by getHead.
     */
    private static final String HEAD = "hd";
    public static final String UID = "uid";
    public static final String STATUS = "status";
    public static final String LASTUPDATETIME = "lastUpdateTime";
    public static final String SERIAL = "serial";
    public static final String CRC = "CRC";
    public static final String SESSIONID = "SessionId";
    public static final String CMD = "cmd";
    /**
     * Sentinel that builders of new requests pass as the serial. getCommand replaces it with a
     * fresh AppTool.getSerial() value, while reply builders pass the serial they received so the
     * answer keeps that number.
     */
    private static int NULL_SERIAL = -1;
    /**
     * Application context taken once when the class loads. The family builders, which take no
     * Context argument, hand this one to getCommand for every cache lookup.
     */
    private static Context context = ViHomeApplication.getContext();

    /**
     * Lays out the 42-byte frame header: marker, total frame length, key type, CRC and session id.
     * The key must have at least two characters and only its first two are written. The CRC
     * arrives as a hex string and is turned into bytes. Only getCommand calls this, after
     * encryption, because both the length and the CRC describe the encrypted body rather than the
     * plain JSON.
     */
    private static byte[] getHead(int length, String key, String crc, String sessionId) {
        byte[] data = new byte[HEAD_LENGTH];
        char[] hd = HEAD.toCharArray();
        // Each char is cast to a byte, which keeps its low 8 bits; the marker and key strings are
        // plain ASCII letters, so they pass through unchanged.
        data[0] = (byte) hd[0];
        data[1] = (byte) hd[1];
        // The full frame length, header included, goes in at offset 2. The key type starts at byte
        // 4, so the length has bytes 2 and 3. Example: a 100-byte encrypted body gives 142 here.
        StringUtil.intTobyte(data, length, 2);
        char[] dk = key.toCharArray();
        data[4] = (byte) dk[0];
        data[5] = (byte) dk[1];
        // The CRC bytes start at byte 6. Only the first ten bytes of data are copied into head
        // below, so an 8-digit hex string, four bytes, fills exactly bytes 6 to 9. Any byte past 9
        // is written into data but never reaches the header.
        byte[] crcByte = StringUtil.hexStringToBytes(crc);
        int len = crcByte.length;
        for (int i = 6; i < 6 + len; i++) {
            data[i] = crcByte[i - 6];
        }
        // Public-key frames carry no session, and getCommand passes null for them. Replacing null
        // with 32 spaces keeps the session field filled with a fixed pattern, and it takes the
        // copy branch below instead of the empty-warning branch.
        if (sessionId == null) {
            sessionId = "";
            for (int i = 0; i < 32; i++) {
                sessionId += " ";
            }
        }
        // A second buffer is filled from scratch, so only bytes 0 to 9 of data carry over. Bytes
        // 10 to 41 stay zero until the session id is copied in.
        byte[] head = new byte[HEAD_LENGTH];
        System.arraycopy(data, 0, head, 0, 10);// 把不含sessionId的数据复制到头部
        // An empty session id leaves bytes 10 to 41 as zeros and only logs a warning. Otherwise
        // exactly 32 bytes are copied from the default-charset encoding, so the session id must
        // encode to at least 32 bytes; a longer one is cut after 32.
        if (!StringUtil.isEmpty(sessionId)) {
            System.arraycopy(sessionId.getBytes(), 0, head, 10, 32);// sessionId复制到头部
        } else {
            MyLogger.commLog().w("getHead()-sessionId is empty");
        }
        return head;
    }

    /**
     * Rebuilds a request for a reconnect with the caller's serial kept, so the reply carries the
     * same serial as the earlier attempt. The config is null, so getCommand decides the route
     * again as for a new operation. Any exception, not only JSONException, is caught and turns
     * into a null result.
     */
    public static Command getReconnectCommand(Context context, JSONObject jsonObject, int cmd, int serial) {
        Command command = null;
        try {
            command = getCommand(context, jsonObject, cmd, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 根据显示数据的Json数据生成Command
     *
     * @param json
     * @param serial
     * @return
     */
    public static Command getCommandAfterLoadData(Context context, JSONObject json, int serial) {
        // Rebuilds a Command from a body that already carries its own cmd code, keeping the given
        // serial. A body without an integer "cmd" throws JSONException and gives null. The same
        // body object is passed on, so getCommand rewrites its cmd, serial and possibly
        // lastUpdateTime in place, and the caller's object sees those changes.
        Command command = null;
        try {
            int cmd = json.getInt("cmd");
            command = getCommand(context, json, cmd, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return command;
    }

    /**
     * 用户登录之前需要发送的命令
     *
     * @param softwareVersion 软件版本
     * @param sysVersion      系统版本
     * @param hardwareVersion 硬件版本
     * @param language        语言种类
     * @return
     */
    public static Command rkCmd(Context context, String softwareVersion, String sysVersion, String hardwareVersion, String language) {
        // Sends command code 0 with no uid. getCommand treats code 0 like a public-key command: no
        // session id is used, the route is marked not local, and the header gets the 32-space
        // session field. The source value comes from AppTool.getSource rather than a parameter.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", AppTool.getSource(context));
            jsonObject.put("softwareVersion", softwareVersion);
            jsonObject.put("sysVersion", sysVersion);
            jsonObject.put("hardwareVersion", hardwareVersion);
            jsonObject.put("language", language);
            return getCommand(context, jsonObject, 0, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 网关绑定命令
     *
     * @param uid
     * @param userId
     * @param userName
     * @param password
     * @param phone
     * @param email
     * @param userType
     * @return
     */
    public static Command gatewayBindingCmd(Context context, String uid, String userId, String userName, String password, String phone, String email,
                                            int userType, int isAppoint, long utc, int zoneOffset, int dstOffset) {
        // Code 1 with uid present, so getCommand routes it through the state and socket-mode
        // decision. The password is sent in upper case; a null password throws
        // NullPointerException, which the JSONException handler does not catch. The isAppoint
        // argument goes out under registerType, and the language comes from PhoneUtil instead of a
        // parameter.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("password", password.toUpperCase());
            jsonObject.put("phone", phone);
            jsonObject.put("email", email);
            jsonObject.put("userType", userType);
            jsonObject.put("registerType", isAppoint);
            jsonObject.put("language", PhoneUtil.getLanguage(context));
            jsonObject.put("utcTime", utc);
            jsonObject.put("zoneOffset", zoneOffset);
            jsonObject.put("dstOffset", dstOffset);
            return getCommand(context, jsonObject, 1, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 集中式管理CL命令
     *
     * @param uid
     * @param userName
     * @param password
     * @param type     登录设备列表
     * @return
     */
    public static Command clCmd(Context context, String uid, String userName, String password, int type) {
        // Code 2 with uid present. The password is sent exactly as given, unlike
        // clientLoginServerCmd and clientLoginGatewayCmd, which use the same code but upper-case
        // it first.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("password", password);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 2, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Unlike most builders this one forwards the caller's RequestConfig. Null starts a new
     * operation, while a config taken from an earlier Command makes getCommand reuse its state and
     * target. The lastUpdateTime put here is replaced inside getCommand when CmdTool.canLoadCmd
     * accepts code 3 and uid is non-empty.
     */
    public static Command queryStatisticsCmd(Context context, String uid, String userName, long lastUpdateTime, RequestConfig config) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put(LASTUPDATETIME, lastUpdateTime);
            return getCommand(context, jsonObject, 3, NULL_SERIAL, config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据同步标记同步数据
     *
     * @param userName
     * @param lastUpdateTime
     * @param pageIndex
     * @param dataType
     * @return
     */
    public static Command queryDataCmd(Context context, LoadTarget target, String userName, long lastUpdateTime, int pageIndex, String dataType,
                                       RequestConfig config) {
        // Reads one page of the table named by target.tableName, using code 4 and the caller's
        // RequestConfig, so later pages and retries can keep the route chosen for the first page.
        // deviceId is sent only when non-empty. A null target or tableName throws
        // NullPointerException, which the JSONException handler does not catch.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, target.uid);
            if (!TextUtils.isEmpty(target.deviceId)) {
                jsonObject.put("deviceId", target.deviceId);
            }
            jsonObject.put("userName", userName);
            jsonObject.put(LASTUPDATETIME, lastUpdateTime);
            jsonObject.put("tableName", target.tableName);
            // The templateData table needs the model and template ids as extra keys; any other
            // table name sends neither.
            if (target.tableName.equals("templateData")) {
                jsonObject.put("modelId", target.modelId);
                jsonObject.put("tmpId", target.tmpId);
            }
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("dataType", dataType);
            return getCommand(context, jsonObject, 4, NULL_SERIAL, config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 搜索设备
     */
    public static Command deviceSearchCmd(Context context, String uid, String userName, String type) {
        // Code 5. The type string is sent unchanged, and a null type leaves its key out, because
        // JSONObject.put removes a key whose value is null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 5, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 时钟同步
     */
    public static Command clockSynchronizationCmd(Context context, String uid, String userName, String timezone, int dst, long time) {
        // Code 47. The caller's timezone string, dst flag and time value are sent unchanged; no
        // conversion or clock reading happens here.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("timezone", timezone);
            jsonObject.put("dst", dst);
            jsonObject.put("time", time);
            return getCommand(context, jsonObject, 47, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改家庭名称
     */
    public static Command modifyHomeNameCmd(Context context, String uid, String userName, String homeName) {
        // Code 11. A null homeName drops its key, leaving only uid and userName in the body.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("homeName", homeName);
            return getCommand(context, jsonObject, 11, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加楼层
     */
    public static Command addFloorCmd(Context context, String uid, String userName, String floorName) {
        // Code 7. The body has no floorId, in contrast to modifyFloorCmd and deleteFloorCmd, which
        // name the floor by id.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("floorName", floorName);
            return getCommand(context, jsonObject, 7, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 批量添加楼层和房间
     */
    public static Command addFloorAndRoomCmd(Context context, String uid, String userName,
                                             ArrayList<HashMap<Floor, List<Room>>> floorRoomList) {
        // Flattens the list into floorList, one entry per map, in list order. Each map is read
        // through toArray()[0] on its keys and values, so one floor and its room list per map are
        // used. An empty map throws ArrayIndexOutOfBoundsException and a null room list throws
        // NullPointerException; neither is caught here. Example: one map with floor A and rooms R1
        // and R2 gives floorList [{floorName A, roomNameList [R1 entry, R2 entry]}].
        try {
            JSONArray floorArray = new JSONArray();
            for (HashMap<Floor, List<Room>> map : floorRoomList) {
                JSONObject floorObject = new JSONObject();
                Floor floor = (Floor) map.keySet().toArray()[0];
                // The cast is unchecked. A HashMap iterates its keys and its values in the same
                // entry order, so index 0 of each belongs to the same entry.
                List<Room> rooms = (List<Room>) map.values().toArray()[0];
                JSONArray roomArray = new JSONArray();
                for (Room room : rooms) {
                    JSONObject roomObject = new JSONObject();
                    roomObject.put("roomName", room.getRoomName());
                    roomObject.put("roomType", room.getRoomType());
                    roomArray.put(roomObject);
                }
                floorObject.put("floorName", floor.getFloorName());
                floorObject.put("roomNameList", roomArray);
                floorArray.put(floorObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("floorList", floorArray);
            return getCommand(context, jsonObject, 52, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改楼层
     */
    public static Command modifyFloorCmd(Context context, String uid, String userName, String floorId, String floorName) {
        // Code 9. floorId names the floor to change and floorName is its new name; a null name
        // drops the key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("floorId", floorId);
            jsonObject.put("floorName", floorName);
            return getCommand(context, jsonObject, 9, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除楼层
     */
    public static Command deleteFloorCmd(Context context, String uid, String userName, String floorId) {
        // Code 12. The floor is named only by floorId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("floorId", floorId);
            return getCommand(context, jsonObject, 12, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加房间
     */
    public static Command addRoomCmd(Context context, String uid, String userName, String roomName, String floorId, int roomType) {
        // Code 8. roomType is an int and always sent, while a null roomName or floorId leaves its
        // key out.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("roomName", roomName);
            jsonObject.put("floorId", floorId);
            jsonObject.put("roomType", roomType);
            return getCommand(context, jsonObject, 8, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改房间
     */
    public static Command modifyRoomCmd(Context context, String uid, String userName, String roomId, String roomName, String floorId, int roomType) {
        // Code 10. Nothing here is optional beyond the general rule that a null string drops its
        // key; an empty roomName or floorId is still sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("roomId", roomId);
            jsonObject.put("roomName", roomName);
            jsonObject.put("floorId", floorId);
            jsonObject.put("roomType", roomType);
            return getCommand(context, jsonObject, 10, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除房间
     */
    public static Command deleteRoomCmd(Context context, String uid, String userName, String roomId) {
        // Code 13. The room is named only by roomId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("roomId", roomId);
            return getCommand(context, jsonObject, 13, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加摄像机，使用默认的摄像机账号
     */
    public static Command addCameraCmd(Context context, String uid, String userName, int type, String cameraUid) {
        // Code 54. The camera account fields are fixed values set here rather than parameters, so
        // every camera added through this builder gets the same account.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("type", type);
            jsonObject.put("cameraUid", cameraUid);
            jsonObject.put("user", "admin");
            jsonObject.put("password", "123456");
            return getCommand(context, jsonObject, 54, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建Command对象
     *
     * @param context
     * @param jsonObject
     * @param cmd
     * @param config     如果为空，uid不为空，使用缓存中socketMode为0进行本局域网操作
     * @return
     * @throws JSONException
     */
    private static Command getCommand(Context context, JSONObject jsonObject, int cmd, int serial, RequestConfig config) throws JSONException {
        // Central builder behind every public method. Steps: choose the serial; decide route and
        // session id; stamp cmd, serial and possibly lastUpdateTime into jsonObject; record the
        // route in the RequestConfig; encrypt; frame with getHead. jsonObject is changed in place.
        // If no key is found or encryption fails, the Command still comes back, but with no
        // message bytes.
        Command command = new Command();
        // -1 means a new exchange and takes the next serial from AppTool; any other value is kept.
        // Example: a reply to a message with serial 523 passes 523, and both the Command and the
        // body carry 523.
        serial = serial == NULL_SERIAL ? AppTool.getSerial() : serial;
        command.setSerial(serial);
        command.setJsonObject(jsonObject);
        // A null body gives a Command with only the serial and the null body set. It has no uid,
        // cmd, config or message, so the caller can spot the failure only by the missing message.
        if (jsonObject == null) {
            MyLogger.commLog().e("getCommand()-jsonObject is empty.");
            return command;
        }
        String uid = null;
        boolean isLocal;
        String sessionId;
        int socketMode = 1;
        // uid drives routing. A body without it, or with an empty value, takes the last branch
        // below and goes to the server with the server session id.
        if (jsonObject.has(UID)) {
            uid = jsonObject.getString(UID);
        }
        // A null config marks a first attempt. The route is then decided from the request state,
        // and if the state is neither 1 nor 2, from the cached socket mode. A non-null config from
        // an earlier Command makes a resend follow that Command's recorded target.
        boolean isNewOperation = config == null;// config为空表示新操作
        if (isNewOperation) {
            // CmdTool derives the request state from this cmd and body. Type 0 is the default;
            // logoutCmd later changes it to 1 on the returned Command.
            int state = CmdTool.getRequestState(cmd, jsonObject);
            config = new RequestConfig();
            config.state = state;
            config.type = 0;
        }
        int state = config.state;
        boolean isPk = AppTool.isPkByCmd(cmd);
        // Public-key commands and code 0 carry no session id, so the header later gets 32 spaces.
        // They are marked not local whatever the uid or state.
        if (isPk || cmd == 0) {// 公钥命令不需要sessionId
            isLocal = false;
            sessionId = null;
        } else if (!StringUtil.isEmpty(uid)) {
            // State 1 forces the local route, with the gateway session id for this uid and socket
            // mode 0. State 2 forces the server route with the server session id. Both apply
            // whether the config is new or reused.
            if (state == 1) {
                isLocal = true;
                sessionId = SessionIdCache.getGatewaySessionId(context, uid);
                socketMode = 0;
            } else if (state == 2) {
                isLocal = false;
                sessionId = SessionIdCache.getServerSessionId(context);
            } else if (isNewOperation) {
                socketMode = SocketModeCache.getSocketMode(context, uid);
                int net = NetUtil.judgeNetConnect(context);
                if (net == 2) {
                    if (socketMode == 0) {
                        SocketModeCache.saveSocketMode(context, uid, 1);
                    }
                    socketMode = 1;
                    isLocal = false;
                } else {
                    // Without network type 2 the cached mode decides: 0 means local, any other
                    // value means server.
                    isLocal = socketMode == 0;
                }

                if (isLocal) {
                    sessionId = SessionIdCache.getGatewaySessionId(context, uid);
                } else {
                    sessionId = SessionIdCache.getServerSessionId(context);
                }
            } else {
                // A resend with an existing config reuses the target an earlier getCommand call
                // recorded on it: 0 means local, anything else means server.
                isLocal = config.target == 0;
                if (isLocal) {
                    sessionId = SessionIdCache.getGatewaySessionId(context, uid);
                } else {
                    sessionId = SessionIdCache.getServerSessionId(context);
                }
            }
        } else {
            // Requests with no uid, such as the account, registration and family commands, go to
            // the server.
            isLocal = false;
            sessionId = SessionIdCache.getServerSessionId(context);
        }
        // The uid is stored on the Command even when routing ignores it, as it does for public-key
        // commands.
        command.setUid(uid);
        // cmd and serial are written after routing so that they travel inside the encrypted
        // payload. Any value a caller put under these keys, such as the serial in the reply
        // builders, is replaced with these.
        jsonObject.put(CMD, cmd);
        jsonObject.put(SERIAL, serial);
        // For commands that CmdTool marks as loading data, the stored sync time replaces any
        // lastUpdateTime the caller supplied. A uid equal to the current main uid, or one for
        // which ProductManage.isVicenter300 returns true, uses the time saved under that uid.
        if (CmdTool.canLoadCmd(cmd) && !StringUtil.isEmpty(uid)) {
            if (uid.equals(UserCache.getCurrentMainUid(context)) || ProductManage.getInstance().isVicenter300(uid)) {// 如果是单设备
                jsonObject.put(LASTUPDATETIME, UpdateTimeCache.getUpdateTime(context, uid));
            } else {// 如果是APP，同步标志的记录Key为userId
                // Any other uid uses the time saved under the server key for the current user id,
                // so all such gateways share one sync time per user.
                jsonObject.put(LASTUPDATETIME, UpdateTimeCache.getUpdateTime(context, LoadTarget.getServerUpdateTimeKey(UserCache.getCurrentUserId(context))));
            }
        }
        // Records the decision so that a later resend passing this config takes the target branch
        // above and keeps the same route.
        config.target = isLocal ? 0 : 1;
        command.setRequestConfig(config);
        // The body is turned into bytes with the platform default charset before encryption; the
        // log below prints the plain text with its byte count.
        String jsonBodyData = jsonObject.toString();
        byte[] jsonData = jsonBodyData.getBytes();
        String secretKey = null;
        byte[] jsonBytes;
        try {
            // Public-key commands skip the key lookup, so secretKey stays null for them. Every
            // other command needs the secret key cached for the chosen session id.
            if (!isPk) {
                secretKey = KeyCache.getSecretKey(context, sessionId);
            }
            // cmd is set before the key check, so a Command returned without a key still carries
            // its code.
            command.setCmd(cmd);
            // Without a key nothing can be encrypted, so the Command returns with no message. The
            // log line records uid, socket mode, local flag and session id, which together show
            // which session had no key.
            if (!isPk && StringUtil.isEmpty(secretKey)) {
                MyLogger.commLog().e(
                        "getCommand()--Can't obtain dk.uid:" + uid + ",socketMode:" + socketMode + ",cmd:" + cmd + ",isLocal:" + isLocal + ",sessionId:"
                                + sessionId + ",context:" + context + ",command:" + command);
                return command;
            }
            // The isPk flag is passed so AESCoder can handle public-key commands, for which
            // secretKey is null here.
            jsonBytes = AESCoder.encrypt(jsonData, secretKey, isPk);
            if (jsonBytes == null) {
                MyLogger.commLog().e("getCommand()-JsonBytes is empty after encrypt.");
                return command;
            }
        } catch (Exception e) {
            // Any failure in key lookup or encryption is printed and gives a Command without
            // message bytes instead of passing the exception on.
            e.printStackTrace();
            return command;
        }
        // The CRC covers only the encrypted body, not the header, and is passed to getHead as a
        // hex string.
        String crc = AppTool.getCrc32(jsonBytes);
        // The frame length counts header plus body. Example: a 96-byte encrypted body gives 42 +
        // 96 = 138, which sizes cmdData and is written into bytes 2 and 3 of the header.
        int len = HEAD_LENGTH + jsonBytes.length;
        // The key-type field is "pk" for public-key commands and "dk" for all others, matching the
        // choice made when encrypting.
        byte[] temp = getHead(len, isPk ? "pk" : "dk", crc, sessionId);
        byte[] cmdData = new byte[len];
        // The header fills bytes 0 to 41 and the encrypted body follows right after.
        System.arraycopy(temp, 0, cmdData, 0, HEAD_LENGTH);
        System.arraycopy(jsonBytes, 0, cmdData, HEAD_LENGTH, jsonBytes.length);
        String msg = "getCommand()-cmd:" + cmd + ",len:" + len + ",crc:" + crc + ",sessionId:" + sessionId + ",uid:" + uid
                + ",socketModel:" + (isLocal ? "LOCAL" : "SERVER") + ",serial:" + serial + "\nrequestConfig:" + config + "\njson(before encrypt):" + jsonBodyData
                + "(" + jsonBodyData.getBytes().length + ")";
        MyLogger.commLog().d(msg);
        // Only this path sets the message bytes; every early return above leaves them unset.
        command.setMessage(cmdData);
        command.setCmd(cmd);
        command.setCrc(crc);
        return command;
    }

    /**
     * 集中清除AuthVerify命令
     *
     * @param context
     * @param userName
     * @param uid
     * @param type
     * @param deviceId
     * @return
     */
    public static Command authClearRecord(Context context, String userName, String uid, int type, String deviceId) {
        // Code 114. type and deviceId select the records to clear, and a null deviceId drops its
        // key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("type", type);
            jsonObject.put("deviceId", deviceId);
            return getCommand(context, jsonObject, 114, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加设备命令
     *
     * @param deviceName
     * @param deviceType
     * @param roomId
     * @param irDeviceId
     * @param deviceId
     * @return
     */
    public static Command addDeviceCmd(Context context, String uid, String userName, String deviceName, int deviceType, String roomId, String irDeviceId, String deviceId, String company) {
        // Code 17. deviceName and company are sent only when non-empty. roomId is sent only when
        // deviceType is not -1, and in that case the body still carries deviceType -1 itself.
        // irDeviceId is always put, and a null value leaves it out.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceName)) {
                jsonObject.put("deviceName", deviceName);
            }
            jsonObject.put("deviceType", deviceType);
            if (deviceType != -1) {
                jsonObject.put("roomId", roomId);
            }
            if (!TextUtils.isEmpty(company)) {
                jsonObject.put("company", company);
            }
            jsonObject.put("irDeviceId", irDeviceId);
            return getCommand(context, jsonObject, 17, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加allone设备命令
     *
     * @return
     */
    public static Command addAlloneDeviceCmd(Context context, String uid, String userName, String deviceName, int deviceType, String roomId, String irDeviceId, String deviceId, String company) {
        // Same body rules as addDeviceCmd, but with code 115.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceName)) {
                jsonObject.put("deviceName", deviceName);
            }
            jsonObject.put("deviceType", deviceType);
            if (deviceType != -1) {
                jsonObject.put("roomId", roomId);
            }
            if (!TextUtils.isEmpty(company)) {
                jsonObject.put("company", company);
            }
            jsonObject.put("irDeviceId", irDeviceId);
            return getCommand(context, jsonObject, 115, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加Rf子设备命令
     *
     * @return
     */
    public static Command addRfSonDeviceCmd(Context context, String uid, String userName, int appDeviceId, String deviceName, int deviceType, String roomId, String irDeviceId, String deviceId, String company) {
        // Same as addAlloneDeviceCmd, also code 115, plus appDeviceId, which is an int and always
        // sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("appDeviceId", appDeviceId);
            jsonObject.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceName)) {
                jsonObject.put("deviceName", deviceName);
            }
            jsonObject.put("deviceType", deviceType);
            if (deviceType != -1) {
                jsonObject.put("roomId", roomId);
            }
            if (!TextUtils.isEmpty(company)) {
                jsonObject.put("company", company);
            }
            jsonObject.put("irDeviceId", irDeviceId);
            return getCommand(context, jsonObject, 115, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改设备命令
     *
     * @param deviceId
     * @param extAddr
     * @param deviceName 可为空
     * @param deviceType -1时不向服务器传输
     * @param roomId
     * @param irDeviceId
     * @return
     */
    public static Command modifyDeviceCmd(Context context, String uid, String userName, String deviceId,
                                          String deviceName, int deviceType, String roomId, String irDeviceId, String extAddr) {
        // Partial update. deviceName, deviceId, extAddr and irDeviceId are sent only when
        // non-empty, and deviceType only when not -1. roomId is sent whenever it is non-null, so
        // an empty roomId still goes out as an empty string.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            if (!StringUtil.isEmpty(deviceName)) {
                jsonObject.put("deviceName", deviceName);
            }

            if (!StringUtil.isEmpty(deviceId)) {
                jsonObject.put("deviceId", deviceId);
            }
            if (!StringUtil.isEmpty(extAddr)) {
                jsonObject.put("extAddr", extAddr);
            }
            if (deviceType != -1) {
                jsonObject.put("deviceType", deviceType);
            }
            if (roomId != null) {
                jsonObject.put("roomId", roomId);
            }
            if (!StringUtil.isEmpty(irDeviceId)) {
                jsonObject.put("irDeviceId", irDeviceId);
            }
            // Gateways for which ProductManage.isVicenter300 returns true take code 14; all other
            // uids take code 73, with the same body.
            int cmd = ProductManage.getInstance().isVicenter300(uid) ? 14 : 73;
            return getCommand(context, jsonObject, cmd, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除设备命令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param extAddr
     * @return
     */
    public static Command deleteDeviceCmd(Context context, String uid, String userName, String deviceId,
                                          String extAddr) {
        // Code 18. The device can be named by deviceId, extAddr or both, and each is sent only
        // when non-empty; with both empty the body holds just uid and userName.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            if (!StringUtil.isEmpty(deviceId)) {
                jsonObject.put("deviceId", deviceId);
            }
            if (!StringUtil.isEmpty(extAddr)) {
                jsonObject.put("extAddr", extAddr);
            }
            return getCommand(context, jsonObject, 18, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改红外摄像机
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param deviceName ...只有要修改的项才传值，不需要修改的项不传即可(为null)
     * @param roomId
     * @param user
     * @param password
     * @return
     */
    public static Command modifyCameraRoomCmd(Context context, String uid, String userName, String deviceId,
                                              String deviceName, String roomId, String user, String password) {
        // Code 16. deviceId is always sent. Name, room, user and password are each added only when
        // non-empty, so an empty string is treated the same as null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            if (!StringUtil.isEmpty(deviceName)) {
                jsonObject.put("deviceName", deviceName);
            }
            if (!StringUtil.isEmpty(roomId)) {
                jsonObject.put("roomId", roomId);
            }
            if (!StringUtil.isEmpty(user)) {
                jsonObject.put("user", user);
            }
            if (!StringUtil.isEmpty(password)) {
                jsonObject.put("password", password);
            }
            return getCommand(context, jsonObject, 16, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新增场景命令
     *
     * @param sceneName
     * @param pic
     * @return
     */
    public static Command addSceneCmd(Context context, String uid, String userName, String sceneName, int pic) {
        // Code 19. pic is an int and always sent, and a null sceneName drops its key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("sceneName", sceneName);
            jsonObject.put("pic", pic);
            return getCommand(context, jsonObject, 19, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改场景命令，sceneName为空或pic为-1时不修改该项
     *
     * @return
     */
    public static Command modifySceneCmd(Context context, String uid, String userName, String sceneNo, String sceneName, int pic) {
        // Code 20. sceneNo is always sent, and the empty-name and -1 rules let one builder change
        // only the name or only the picture. Example: sceneName "" and pic 3 sends sceneNo and pic
        // only.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("sceneNo", sceneNo);
            if (!StringUtil.isEmpty(sceneName)) {
                jsonObject.put("sceneName", sceneName);
            }
            if (pic != -1) {
                jsonObject.put("pic", pic);
            }
            return getCommand(context, jsonObject, 20, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除场景命令
     *
     * @param sceneNo
     * @return
     */
    public static Command deleteSceneCmd(Context context, String uid, String userName, String sceneNo) {
        // Code 21. Only sceneNo names the scene.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("sceneNo", sceneNo);
            return getCommand(context, jsonObject, 21, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新增场景图标的设置
     *
     * @param context
     * @param uid
     * @param userName
     * @param sceneBindList
     * @return
     */

    public static Command addSceneBindCmd(Context context, String uid, String userName, List<SceneBind> sceneBindList) {
        // Code 22. LinkageTool builds the array, with true selecting the add form of each entry.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("sceneBindList", LinkageTool.getSceneBindJsonArray(sceneBindList, true));
            return getCommand(context, jsonObject, 22, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改场景图标的设置
     *
     * @param context
     * @param uid
     * @param userName
     * @param sceneBindList
     * @return
     */
    public static Command modifySceneBindCmd(Context context, String uid, String userName, List<SceneBind> sceneBindList) {
        // Code 23. The same LinkageTool helper builds the array with false, selecting its other
        // form.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("sceneBindList", LinkageTool.getSceneBindJsonArray(sceneBindList, false));
            return getCommand(context, jsonObject, 23, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除场景图标的设置
     *
     * @param context
     * @param uid
     * @param userName
     * @param sceneBindIds
     * @return
     */
    public static Command deleteSceneBindCmd(Context context, String uid, String userName, List<String> sceneBindIds) {
        // Code 24. The id-only overload of getSceneBindJsonArray builds the list from bind ids.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("sceneBindList", LinkageTool.getSceneBindJsonArray(sceneBindIds));
            return getCommand(context, jsonObject, 24, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 学习红外码命令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param order
     * @param fid
     * @param fKey
     * @param fName
     * @return
     */
    public static Command startLearningCmd(Context context, String uid, String userName, String deviceId, String order, int fid, String fKey, String fName) {
        // Code 25. fid is always sent, while a null order, fKey or fName leaves its key out.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("order", order);
            jsonObject.put("fid", fid);
            jsonObject.put("fKey", fKey);
            jsonObject.put("fName", fName);
            return getCommand(context, jsonObject, 25, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 红外停止学习命令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @return
     */
    public static Command stopLearningCmd(Context context, String uid, String userName, String deviceId) {
        // Code 26. Only deviceId names the device.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            return getCommand(context, jsonObject, 26, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除红外码命令
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceIrId
     * @param deviceId
     * @return
     */
    public static Command deleteIrCmd(Context context, String uid, String userName, String deviceIrId, String deviceId) {
        // Code 27. deviceIrId and deviceId are each sent only when non-empty; with both empty the
        // body holds only uid and userName.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            if (!StringUtil.isEmpty(deviceIrId)) {
                jsonObject.put("deviceIrId", deviceIrId);
            }
            if (!StringUtil.isEmpty(deviceId)) {
                jsonObject.put("deviceId", deviceId);
            }
            return getCommand(context, jsonObject, 27, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新增遥控按键命令
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBinds
     * @return
     */
    public static Command addRemoteBindCmd(Context context, String uid, String userName, List<RemoteBind> remoteBinds) {
        // Code 28. Entries use the add form, which carries itemId and no remoteBindId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            JSONArray jsonArray = getRemoteBindJsonArray(remoteBinds, true);
            jsonObject.put("remoteBindList", jsonArray);
            return getCommand(context, jsonObject, 28, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改遥控按键命令
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBinds
     * @return
     */
    public static Command modifyRemoteBindCmd(Context context, String uid, String userName, List<RemoteBind> remoteBinds) {
        // Code 29. Entries use the modify form, which carries remoteBindId and no itemId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            JSONArray jsonArray = getRemoteBindJsonArray(remoteBinds, false);
            jsonObject.put("remoteBindList", jsonArray);
            return getCommand(context, jsonObject, 29, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除遥控器按键命令
     *
     * @param context
     * @param uid
     * @param userName
     * @param remoteBindIds
     * @return
     */
    public static Command deleteRemoteBindCmd(Context context, String uid, String userName, List<String> remoteBindIds) {
        // Code 30. Each entry holds only a remoteBindId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            JSONArray jsonArray = getRemoteBindJsonArray(remoteBindIds);
            jsonObject.put("remoteBindList", jsonArray);
            return getCommand(context, jsonObject, 30, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析获取remoteBind的JSONArray
     *
     * @param remoteBinds
     * @param isAdd
     * @return
     * @throws org.json.JSONException
     */
    private static JSONArray getRemoteBindJsonArray(List<RemoteBind> remoteBinds, boolean isAdd) throws JSONException {
        // Converts each RemoteBind in list order; a null list throws NullPointerException, which
        // escapes the caller's JSONException handler. An empty list gives an empty array, which is
        // still sent under remoteBindList.
        JSONArray jsonArray = new JSONArray();
        int size = remoteBinds.size();
        for (int i = 0; i < size; i++) {
            RemoteBind remoteBind = remoteBinds.get(i);
            JSONObject remoteObject = getRemoteJsonObject(remoteBind, isAdd);
            // itemId is added here and not in getRemoteJsonObject, so only the add form carries
            // it.
            if (isAdd) {
                remoteObject.put("itemId", remoteBind.getItemId());
            }
            jsonArray.put(remoteObject);
        }
        return jsonArray;
    }

    /**
     * 解析遥控器RemoteBind的Json数据
     *
     * @param remoteBind
     * @param isAdd      是否为添加遥控器关系
     * @return
     * @throws org.json.JSONException
     */
    private static JSONObject getRemoteJsonObject(RemoteBind remoteBind, boolean isAdd) throws JSONException {
        // Shared field set for the add and modify forms; the two differ only in remoteBindId,
        // which only the modify form carries. The bound command text goes out under the key
        // "order", read through getCommand on RemoteBind.
        JSONObject jsonObject = new JSONObject();
        if (!isAdd) {
            jsonObject.put("remoteBindId", remoteBind.getRemoteBindId());
        }
        jsonObject.put("deviceId", remoteBind.getDeviceId());
        jsonObject.put("keyNo", remoteBind.getKeyNo());
        jsonObject.put("keyAction", remoteBind.getKeyAction());
        jsonObject.put("bindedDeviceId", remoteBind.getBindedDeviceId());
        jsonObject.put("deviceIdType", remoteBind.getDeviceIdType());
        jsonObject.put("order", remoteBind.getCommand());
        jsonObject.put("value1", remoteBind.getValue1());
        jsonObject.put("value2", remoteBind.getValue2());
        jsonObject.put("value3", remoteBind.getValue3());
        jsonObject.put("value4", remoteBind.getValue4());
        return jsonObject;
    }

    /**
     * 解析获取remoteBind的JSONArray
     *
     * @param remoteBindIds
     * @return
     * @throws org.json.JSONException
     */
    private static JSONArray getRemoteBindJsonArray(List<String> remoteBindIds) throws JSONException {
        // Delete form: one object per id, in list order, each holding only remoteBindId. A null
        // list throws NullPointerException.
        JSONArray jsonArray = new JSONArray();
        int size = remoteBindIds.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("remoteBindId", remoteBindIds.get(i));
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 网关重置
     *
     * @param context
     * @param uid
     * @param userName
     * @param type
     * @return
     */
    public static Command resetCmd(Context context, String uid, String userName, int type) {
        // Code 31. type is sent unchanged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 31, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 网关心跳包
     *
     * @param context
     * @param uid
     * @param userName
     * @return
     */
    public static Command heartbeatGatewayCmd(Context context, String uid, String userName) {
        // Code 32 with uid, so this heartbeat follows the gateway routing rules in getCommand.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            return getCommand(context, jsonObject, 32, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 服务器心跳包
     *
     * @return
     */
    public static Command heartbeatServerCmd(Context context) {
        // Also code 32, but the empty body has no uid, so getCommand routes it to the server with
        // the server session id. Both heartbeats share the code; only the presence of uid tells
        // them apart.
        try {
            JSONObject jsonObject = new JSONObject();
            return getCommand(context, jsonObject, 32, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用户从user转为root的转换命令
     *
     * @param context
     * @param uid
     * @param sendUserName
     * @param userName
     * @param password
     * @param phone
     * @param email
     * @param userType
     * @return
     */
    public static Command rootTransferCmd(Context context, String uid, String sendUserName, String userName, String password, String phone, String email, int userType, int registerType) {
        // Code 33. The password is sent as given, not upper-cased, and both the sending user and
        // the target userName are included.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("sendUserName", sendUserName);
            jsonObject.put("userName", userName);
            jsonObject.put("password", password);
            jsonObject.put("phone", phone);
            jsonObject.put("email", email);
            jsonObject.put("userType", userType);
            jsonObject.put("registerType", registerType);
            return getCommand(context, jsonObject, 33, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建用户
     *
     * @param context
     * @param uid
     * @param userName
     * @param toUserName
     * @param phone
     * @param email
     * @param userType
     * @return
     */
    public static Command createUserCmd(Context context, String uid, String userName, String toUserName, String password, String phone,
                                        String email, int userType, int registerType) {
        // Code 34. The target user goes under the key "ToUserName" with a capital T, and the
        // password is sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("ToUserName", toUserName);
            jsonObject.put("password", password);
            jsonObject.put("phone", phone);
            jsonObject.put("email", email);
            jsonObject.put("userType", userType);
            jsonObject.put("registerType", registerType);
            return getCommand(context, jsonObject, 34, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除用户
     *
     * @param context
     * @param uid
     * @param userName
     * @param userId
     * @return
     */
    public static Command deleteUserCmd(Context context, String uid, String userName, String userId) {
        // Code 35. The user to remove is named by userId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("userId", userId);
            return getCommand(context, jsonObject, 35, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改昵称
     *
     * @param context
     * @param nickname
     * @return
     */
    public static Command modifyNicknameCmd(Context context, String nickname) {
        // Code 70. There is no uid, so the request goes to the server.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nickname", nickname);
            return getCommand(context, jsonObject, 70, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改密码
     *
     * @param context
     * @param oldPassword
     * @param newPassword
     * @return
     */
    public static Command modifyPasswordCmd(Context context, String oldPassword, String newPassword) {
        // Code 36. Both passwords are upper-cased, and a null one throws NullPointerException,
        // which escapes the JSONException handler.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oldPassword", oldPassword.toUpperCase());
            jsonObject.put("newPassword", newPassword.toUpperCase());
            return getCommand(context, jsonObject, 36, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 重置密码
     *
     * @param context
     * @param password
     * @return
     */
    public static Command resetPasswordCmd(Context context, String password) {
        // Code 74. The password is upper-cased, and with no uid the server route is used.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", password.toUpperCase());
            return getCommand(context, jsonObject, 74, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新设备接入到网关，网关反馈结果给app
     *
     * @param uid
     * @param status
     * @return
     */
    public static Command newDeviceResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 37. The received serial is used both in the body and as the Command
        // serial, and getCommand writes the same value into the body again, so the two always
        // agree. status carries the result.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 37, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 红外码下发结果至网关
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */

    public static Command irDownloadedResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 38, using the same serial-reuse pattern as newDeviceResultCmd.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 38, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加场景与智能单品的关联信息
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command addSceneBindResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 39, same serial pattern.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 39, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改场景与智能单品的关联信息
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command modifySceneBindResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 40, same serial pattern.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 40, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * app接受服务器或网关上报属性的通知
     *
     * @return
     */
    public static Command propertyReportResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 42, same serial pattern.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 42, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Generic reply for any code. The caller supplies cmd and the serial being answered, and the
     * body holds uid and status.
     */
    public static Command appToGatewayOrServer(Context context, String uid, int cmd, int serial, int status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, cmd, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 类定时器到期通知上报,并将结果返回给服务器
     *
     * @return
     */
    public static Command returnInfoPushResultToServer(Context context, int cmd, String messageId, int serial, int status) {
        // Reply without uid, so it goes to the server. It reuses the received serial, and
        // messageId is put next to status.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            jsonObject.put("messageId", messageId);
            return getCommand(context, jsonObject, cmd, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 开始学习结果上报
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command startLearningResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 43, same serial pattern.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 43, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加遥控器与可控设备的关系结果上报
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command addRemoteBindResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 44, same serial pattern.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 44, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改遥控器与可控设备的关系结果上报
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command modifyRemoteBindResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 45, same serial pattern.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 45, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除遥控器与可控设备的关系结果上报
     *
     * @param context
     * @param uid
     * @param serial
     * @param status
     * @return
     */
    public static Command deleteRemoteBindResultCmd(Context context, String uid, int serial, int status) {
        // Reply with code 46, same serial pattern.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(SERIAL, serial);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, 46, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设备绑定
     *
     * @param context    上下文
     * @param addr       网关uid
     * @param deviceType 消息类型
     * @param payload    json对象
     * @return
     */
    public static Command deviceBindCmd(Context context, String addr, String deviceType, JSONObject payload) {
        // Code 48. The addr argument is sent as uid and drives routing, and payload is nested as a
        // JSON object, not as a string.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", addr);
            jsonObject.put("deviceType", deviceType);
            jsonObject.put("payload", payload);
            return getCommand(context, jsonObject, 48, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设备解绑
     *
     * @param uid
     * @return
     */
    public static Command deviceUnbindCmd(Context context, String uid) {
        // Code 72. uid is set on the Command again after building, a value getCommand already
        // stored from the body.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            Command command = getCommand(context, jsonObject, 72, NULL_SERIAL, null);
            command.setUid(uid);
            return command;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询是否有绑定设备
     *
     * @return
     */
    public static Command queryUnbindCmd(Context context, String deviceType) {
        // Code 66. There is no uid, so the query goes to the server.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceType", deviceType);
            return getCommand(context, jsonObject, 66, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询智能晾衣机状态
     *
     * @return
     */
    public static Command queryClotheShorseStatusCmd(Context context, List<String> deviceIdList) {
        // Code 100. Each id becomes an object with a single deviceId key, in list order, and with
        // no uid the request goes to the server. A null list throws NullPointerException, which is
        // not caught.
        try {
            JSONArray jsonArray = new JSONArray();
            int size = deviceIdList.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("deviceId", deviceIdList.get(i));
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceList", jsonArray);
            return getCommand(context, jsonObject, 100, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取短信验证码
     *
     * @param context
     * @param phone
     * @param type
     * @return
     */
    public static Command getSmsCodeCmd(Context context, String phone, int type) {
        // Code 49. phone and type are sent unchanged with no uid.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 49, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查短信验证码
     *
     * @param context
     * @param phone
     * @param code
     * @return
     */
    public static Command checkSmsCodeCmd(Context context, String phone, String code) {
        // Code 50. code and phone are sent with no uid.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("phone", phone);
            return getCommand(context, jsonObject, 50, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注册
     *
     * @param context
     * @param phone
     * @param email
     * @param password
     * @return
     */
    public static Command registerCmd(Context context, String phone, String email, String password, String country, String state, String city) {
        // Code 51. The password is upper-cased. Null country, state or city become empty strings,
        // so those keys are always present, while a null phone or email just drops its key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("email", email);
            jsonObject.put("password", password.toUpperCase());
            jsonObject.put("country", country == null ? "" : country);
            jsonObject.put("state", state == null ? "" : state);
            jsonObject.put("city", city == null ? "" : city);
            return getCommand(context, jsonObject, 51, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Code 121. Same location defaulting as registerCmd but with no password; a null file or token
     * drops its key.
     */
    public static Command thirdRegisterCmd(Context context, String thirdUserName, String thirdId, String token, int registerType, String file, String country, String state, String city) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("thirdUserName", thirdUserName);
            jsonObject.put("thirdId", thirdId);
            jsonObject.put("token", token);
            jsonObject.put("registerType", registerType);
            jsonObject.put("file", file);
            jsonObject.put("country", country == null ? "" : country);
            jsonObject.put("state", state == null ? "" : state);
            jsonObject.put("city", city == null ? "" : city);
            return getCommand(context, jsonObject, 121, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 第三方账号绑定
     *
     * @param context
     */
    public static Command thirdBindCmd(Context context, String userId, String thirdUserName, String thirdId, String token, int registerType, String file) {
        // Code 122. The third-party fields match thirdRegisterCmd, and userId names the account
        // they are bound to.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("thirdUserName", thirdUserName);
            jsonObject.put("thirdId", thirdId);
            jsonObject.put("token", token);
            jsonObject.put("registerType", registerType);
            jsonObject.put("file", file);
            Command command = getCommand(context, jsonObject, 122,
                    NULL_SERIAL, null);
            return command;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询某账号是否与第三方绑定账号
     *
     * @param context
     * @param thirdId 第三方账号标识
     * @param type    查询类型
     * @return
     */
    public static Command thirdVerifyCmd(Context context, String thirdId, int type) {
        // Code 123. The type argument goes out under the key registerType.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("thirdId", thirdId);
            jsonObject.put("registerType", type);
            return getCommand(context, jsonObject, 123, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解除第三方绑定
     *
     * @param context
     * @param thirdAccountId
     * @return
     */
    public static Command thirdUnbindCmd(Context context, String thirdAccountId) {
        // Code 126. Only thirdAccountId is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("thirdAccountId", thirdAccountId);
            return getCommand(context, jsonObject, 126, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用户账号绑定
     *
     * @param context
     * @param type
     * @param phone
     * @param email
     * @return
     */
    public static Command userBindCmd(Context context, int type, String phone, String email) {
        // Code 67. The phone argument goes out under the key "mobile".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("mobile", phone);
            jsonObject.put("email", email);
            return getCommand(context, jsonObject, 67, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取邮箱验证码
     *
     * @param context
     * @param email
     * @param type
     * @return
     */
    public static Command getEmailCodeCmd(Context context, String email, int type) {
        // Code 68. email and type go out unchanged, with no uid.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", email);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 68, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查邮箱验证码
     *
     * @param context
     * @param email
     * @param code
     * @return
     */
    public static Command checkEmailCodeCmd(Context context, String email, String code) {
        // Code 69. code and email go out unchanged, with no uid.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("email", email);
            return getCommand(context, jsonObject, 69, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上报手机token
     *
     * @param context
     * @param os
     * @param phoneToken
     * @return
     */
    public static Command tokenReport(Context context, String language, String os, String phoneToken) {
        // Code 83. There is no uid, so the token report goes to the server.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("language", language);
            jsonObject.put("os", os);
            jsonObject.put("phoneToken", phoneToken);
            return getCommand(context, jsonObject, 83, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 类定时器上报
     *
     * @param context
     * @param type
     * @param deviceId
     * @return
     */
    public static Command timerPush(Context context, String uid, int type, String deviceId, int isPush) {
        // Code 87. isPush and type are ints sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("type", type);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("isPush", isPush);
            return getCommand(context, jsonObject, 87, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 传感器安防定时设置
     */
    public static Command sensorTimerPush(Context context, String uid, int type, String deviceId, int authorizedId, int isPush, String startTime, String endTime, int week) {
        // Code 97. Start and end times are strings passed unchanged, and week is an int sent as
        // given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("type", type);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("authorizedId", authorizedId);
            jsonObject.put("isPush", isPush);
            jsonObject.put("startTime", startTime);
            jsonObject.put("endTime", endTime);
            jsonObject.put("week", week);
            return getCommand(context, jsonObject, 97, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 傻瓜app账号登录
     *
     * @param userName
     * @param password
     * @param type     登录设备列表
     * @return
     */
    public static Command clientLoginServerCmd(Context context, String userName, String
            password, int type) {
        // Code 2 without uid, so this login goes to the server; the password is upper-cased, and a
        // null one throws NullPointerException.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            jsonObject.put("password", password.toUpperCase());
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 2, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 傻瓜app账号在网关登录
     *
     * @param uid
     * @param userName
     * @param password
     * @param type
     * @return
     */
    public static Command clientLoginGatewayCmd(Context context, String uid, String userName, String password, int type) {
        // Code 2 with uid, so this login follows the gateway routing rules; the password is
        // upper-cased.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("password", password.toUpperCase());
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 2, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * app账号退出
     *
     * @param context
     * @param userName
     * @param uid
     * @param type
     * @return
     */
    public static Command logoutCmd(Context context, String userName, String uid, int type) {
        // Code 56. uid is added only when non-empty, so a logout without one goes to the server.
        try {
            JSONObject jsonObject = new JSONObject();
            if (!StringUtil.isEmpty(uid)) {
                jsonObject.put(UID, uid);
            }
            jsonObject.put("userName", userName);
            jsonObject.put("type", type);
            Command command = getCommand(context, jsonObject, 56, NULL_SERIAL, null);
            if (command != null) {
                // Set after getCommand because getCommand gives every new operation type 0; the
                // returned Command carries type 1 instead.
                command.getRequestConfig().type = 1;
            }
            return command;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 傻瓜app账号退出
     *
     * @param context
     * @param userName
     * @param type
     * @return
     */
    public static Command clientLogoutCmd(Context context, String userName, int type) {
        // Code 56 with no uid, and the config type is left at 0, unlike logoutCmd.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 56, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 控制设备
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param addrMode         1：群组控制
     * @param groupId
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param value4
     * @param delayTime
     * @param qualityOfService
     * @param defaultResponse
     * @param forWholeDevice   为true时使用设备设置中的延时时间
     * @return
     */
    public static Command controlDeviceCmd(Context context, String uid, String userName, String
            deviceId, int addrMode, int groupId, String order, int value1, int value2, int value3, int value4, int
                                                   delayTime, int qualityOfService, int defaultResponse, boolean forWholeDevice) {
        // Code 15. With addrMode 1, groupId is always added, but addrMode itself only for a
        // non-empty order other than "add group" or "delete group", compared ignoring case.
        // Example: addrMode 1 with order "on" sends addrMode 1 and groupId, and with "Add Group"
        // it sends only groupId. Any other addrMode sends neither key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);

            if (addrMode == 1) {
                if (!TextUtils.isEmpty(order) && !order.equalsIgnoreCase("add group") && !order.equalsIgnoreCase("delete group")) {
                    jsonObject.put("addrMode", addrMode);
                }
                jsonObject.put("groupId", groupId);
            }

            jsonObject.put("order", order);
            jsonObject.put("value1", value1);
            jsonObject.put("value2", value2);
            jsonObject.put("value3", value3);
            jsonObject.put("value4", value4);
            if (forWholeDevice) {
                // DeviceSettingDao supplies the stored delay, which replaces the delayTime
                // argument. When forWholeDevice is false the flag is left out and the caller's
                // delay is sent.
                delayTime = DeviceSettingDao.getInstance().getLightDelayTime(deviceId);
                jsonObject.put("forWholeDevice", forWholeDevice);
            }
            jsonObject.put("delayTime", delayTime);
            jsonObject.put("qualityOfService", qualityOfService);
            jsonObject.put("defaultResponse", defaultResponse);
            return getCommand(context, jsonObject, 15, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 控制设备2
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param order
     * @param value1
     * @param value2
     * @param value3
     * @param value4
     * @param delayTime
     * @param qualityOfService
     * @param defaultResponse
     * @param frequency        Ir设备频率
     * @return
     */
    public static Command controlDeviceCmd(Context context, String uid, String userName, String
            deviceId, String order, int value1, int value2, int value3, int value4, int delayTime, int qualityOfService, int defaultResponse, int
                                                   frequency, int pluseNum, String pulseData) {
        // Code 15 as well, but with no group addressing and no stored-delay lookup. The infrared
        // fields are always added after the common ones, and a null pulseData drops its key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("order", order);
            jsonObject.put("value1", value1);
            jsonObject.put("value2", value2);
            jsonObject.put("value3", value3);
            jsonObject.put("value4", value4);
            jsonObject.put("delayTime", delayTime);
            jsonObject.put("qualityOfService", qualityOfService);
            jsonObject.put("defaultResponse", defaultResponse);
            // freq：Ir设备频率
            jsonObject.put("freq", frequency);
            // pluseNum：Ir设备发送次数
            jsonObject.put("pluseNum", pluseNum);
            // pluseData：Ir设备码
            jsonObject.put("pluseData", pulseData);
            return getCommand(context, jsonObject, 15, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 晾衣机控制
     */
    public static Command clotheShorseControlCmd(Context context, String uid, String userName, String deviceId, String motorCtrl, String lightingCtrl,
                                                 String sterilizingCtrl, String heatdryingCtrl, String winddryingCtrl, String controlCtrl, String queryState) {
        // Code 98. Each control argument is a string put under a renamed key: heatdryingCtrl as
        // heatDryingCtrl, winddryingCtrl as windDryingCtrl, controlCtrl as mainSwitchCtrl. A null
        // argument drops its key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("motorCtrl", motorCtrl);
            jsonObject.put("lightingCtrl", lightingCtrl);
            jsonObject.put("sterilizingCtrl", sterilizingCtrl);
            jsonObject.put("heatDryingCtrl", heatdryingCtrl);
            jsonObject.put("windDryingCtrl", winddryingCtrl);
            jsonObject.put("mainSwitchCtrl", controlCtrl);
            jsonObject.put("queryState", queryState);
            return getCommand(context, jsonObject, 98, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新增设备常用模式
     */
    public static Command setFrequentlyMode(Context context, String userName, String uid, String frequentlyModeId, String name,
                                            String order, int value1, int value2, int value3, int value4) {
        // Code 104. name and order are sent only when non-empty; the four values are always sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("frequentlyModeId", frequentlyModeId);
            if (!StringUtil.isEmpty(name)) {
                jsonObject.put("name", name);
            }
            if (!StringUtil.isEmpty(order)) {
                jsonObject.put("order", order);
            }
            jsonObject.put("value1", value1);
            jsonObject.put("value2", value2);
            jsonObject.put("value3", value3);
            jsonObject.put("value4", value4);
            return getCommand(context, jsonObject, 104, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 晾衣机定时设置
     *
     * @param context
     * @param lightingTime    ...哪个不需要，就传-1，好让服务器不做修改
     * @param sterilizingTime
     * @param heatdryingTime
     * @param winddryingTime
     * @return
     */
    public static Command clotheShorseTimeSetCmd(Context context, String userName, String uid, String deviceId, int lightingTime, int sterilizingTime,
                                                 int heatdryingTime, int winddryingTime) {
        // Code 101. Each time is left out when it is -1, and the drying keys are camel-cased here.
        // Example: lightingTime 30 with the others at -1 sends deviceId and lightingTime only.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            if (lightingTime != -1) {
                jsonObject.put("lightingTime", lightingTime);
            }
            if (sterilizingTime != -1) {
                jsonObject.put("sterilizingTime", sterilizingTime);
            }
            if (heatdryingTime != -1) {
                jsonObject.put("heatDryingTime", heatdryingTime);
            }
            if (winddryingTime != -1) {
                jsonObject.put("windDryingTime", winddryingTime);
            }
            return getCommand(context, jsonObject, 101, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 安防授权开锁接口
     *
     * @param context
     * @param uid
     * @param deviceId
     * @param phone
     * @param time
     * @param number
     * @return
     */
    public static Command authUnlock(Context context, String userName, String uid, String deviceId, String phone, int time, int number) {
        // Code 105. time and number are ints sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("phone", phone);
            jsonObject.put("time", time);
            jsonObject.put("number", number);
            return getCommand(context, jsonObject, 105, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 安防授权，取消授权开锁
     *
     * @param context
     * @param uid
     * @param authorizedUnlockId
     * @return
     */
    public static Command authCancelUnlock(Context context, String userName, String uid, String authorizedUnlockId) {
        // Code 106. authorizedUnlockId names the grant.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("authorizedUnlockId", authorizedUnlockId);
            jsonObject.put("userName", userName);
            return getCommand(context, jsonObject, 106, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 安防授权重发授权开锁数据接口
     *
     * @param context
     * @param uid
     * @param deviceId
     * @param phone
     * @return
     */
    public static Command authResendUnlock(Context context, String userName, String uid, String deviceId, String phone) {
        // Code 108. deviceId and phone go out unchanged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("phone", phone);
            return getCommand(context, jsonObject, 108, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 设置开锁者名字
     */
    public static Command authSetName(Context context, String userName, String uid, String doorUserId, String name) {
        // Code 107. doorUserId and the new name go out unchanged.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("doorUserId", doorUserId);
            jsonObject.put("name", name);
            jsonObject.put("userName", userName);
            return getCommand(context, jsonObject, 107, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加家庭
     */
    public static Command addFamily(String userId, String familyName) {
        // The family builders take no Context and use the class context, and none sends a uid, so
        // all go to the server. Code 173.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("familyName", familyName);
            return getCommand(context, jsonObject, 173, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改家庭
     */
    public static Command modifyFamily(String userId, String familyId, String familyName) {
        // Code 174. familyId names the family and familyName is the new name.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("familyId", familyId);
            jsonObject.put("familyName", familyName);
            return getCommand(context, jsonObject, 174, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除家庭
     */
    public static Command deleteFamily(String userId, String familyId) {
        // Code 175.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("familyId", familyId);
            return getCommand(context, jsonObject, 175, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 邀请家庭成员
     */
    public static Command inviteFamily(String userId, String userName, String familyId) {
        // Code 176. userName and familyId go out with userId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("familyId", familyId);
            return getCommand(context, jsonObject, 176, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 响应家庭邀请
     */
    public static Command responseFamilyInvite(String userId, String familyId) {
        // Code 178.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("familyId", familyId);
            return getCommand(context, jsonObject, 178, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询家庭成员
     */
    public static Command queryFamilyUsers(String inviteId, int type) {
        // Code 179. type is sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inviteId", inviteId);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 179, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 控制器排序
     */
    public static Command sortController(Context context, String userName, String uid, List<String> deviceIdList) {
        // Code 154. The id list becomes a JSON array of strings in list order, and that order is
        // what is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceIdList", new JSONArray(deviceIdList));
            return getCommand(context, jsonObject, 154, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 控制器启用/禁用
     */
    public static Command onOffController(Context context, String userName, String uid, String deviceId, boolean isEnable) {
        // Code 155. isEnable goes out as a JSON boolean, not as 0 or 1.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("isEnable", isEnable);
            return getCommand(context, jsonObject, 155, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询控制器功率
     */
    public static Command queryControllerPower(Context context, String uid, String deviceId) {
        // Code 159. Only uid and deviceId are sent, with no userName.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("deviceId", deviceId);
            return getCommand(context, jsonObject, 159, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 控制器保护设置
     */
    public static Command protectController(Context context, String userName, String uid, String deviceId, boolean isEnable, int protectVal, int protectTime) {
        // Code 156. isEnable goes out as a boolean, with the protection value and time as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("isEnable", isEnable);
            jsonObject.put("protectVal", protectVal);
            jsonObject.put("protectTime", protectTime);
            return getCommand(context, jsonObject, 156, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询配电箱数据
     */
    public static Command queryDistributionBoxData(Context context, String uid, String deviceId, int attributeId) {
        // Code 169. attributeId is an int sent with deviceId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("attributeId", attributeId);
            return getCommand(context, jsonObject, 169, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加定时
     */
    public static Command addTimerCmd(Context context, String uid, String userName, String deviceId, String order, int value1, int value2,
                                      int value3, int value4, int hour, int minute, int second, int week, String name, int freq, int pluseNum,
                                      String pluseData) {
        // Code 55. All schedule fields are sent, and a null string such as name or pluseData drops
        // its key.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("name", name);
            jsonObject.put("order", order);
            jsonObject.put("value1", value1);
            jsonObject.put("value2", value2);
            jsonObject.put("value3", value3);
            jsonObject.put("value4", value4);
            jsonObject.put("hour", hour);
            jsonObject.put("minute", minute);
            jsonObject.put("second", second);
            jsonObject.put("week", week);
            jsonObject.put("freq", freq);
            jsonObject.put("pluseNum", pluseNum);
            jsonObject.put("pluseData", pluseData);
            return getCommand(context, jsonObject, 55, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加定时
     */
    public static Command addTimerCmd(Context context, String uid, String userName, Timing timing) {
        // Code 55 from a Timing object. Besides the fields of the other overload it sends
        // timingType, resourceId, typeId and isHD, and the command text goes under "order".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", timing.getDeviceId());
            jsonObject.put("name", timing.getName());
            jsonObject.put("order", timing.getCommand());
            jsonObject.put("value1", timing.getValue1());
            jsonObject.put("value2", timing.getValue2());
            jsonObject.put("value3", timing.getValue3());
            jsonObject.put("value4", timing.getValue4());
            jsonObject.put("hour", timing.getHour());
            jsonObject.put("minute", timing.getMinute());
            jsonObject.put("second", timing.getSecond());
            jsonObject.put("week", timing.getWeek());
            jsonObject.put("freq", timing.getFreq());
            jsonObject.put("pluseNum", timing.getPluseNum());
            jsonObject.put("pluseData", timing.getPluseData());
            jsonObject.put("timingType", timing.getTimingType());
            jsonObject.put("resourceId", timing.getResourceId());
            jsonObject.put("typeId", timing.getTypeId());
            jsonObject.put("isHD", timing.getIsHD());
            return getCommand(context, jsonObject, 55, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加红外按键
     */
    public static Command addIrKey(Context context, String uid, String userName, String deviceId, String keyName, int keyType,
                                   String bindDeviceId, int rid, int fid) {
        // Code 63. rid, fid and keyType are ints and always sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("keyName", keyName);
            jsonObject.put("keyType", keyType);
            jsonObject.put("bindDeviceId", bindDeviceId);
            jsonObject.put("rid", rid);
            jsonObject.put("fid", fid);
            return getCommand(context, jsonObject, 63, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改红外按键
     */
    public static Command modifyIrKey(Context context, String uid, String userName, String deviceIrId, String kkIrId, String keyName) {
        // Code 64. Each id is sent only when non-empty, and keyName always.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            if (!TextUtils.isEmpty(deviceIrId)) {
                jsonObject.put("deviceIrId", deviceIrId);
            }
            if (!TextUtils.isEmpty(kkIrId)) {
                jsonObject.put("kkIrId", kkIrId);
            }
            jsonObject.put("keyName", keyName);
            return getCommand(context, jsonObject, 64, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除红外按键
     */
    public static Command deleteIrKey(Context context, String uid, String userName, String deviceIrId, String kkIrId, int type) {
        // Code 65. Both ids are put unconditionally, so only a null id is left out and an empty
        // one is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceIrId", deviceIrId);
            jsonObject.put("kkIrId", kkIrId);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 65, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回处理结果
     */
    public static Command returnResult(Context context, String uid, int serial, int cmd, int status) {
        // Generic result reply. The caller chooses cmd and passes the serial being answered; the
        // serial is not put here because getCommand adds it to the body.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put(STATUS, status);
            return getCommand(context, jsonObject, cmd, serial, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改定时
     */
    public static Command modifyTimerCmd(Context context, String uid, String userName, String deviceId, String timingId, String order,
                                         int value1, int value2, int value3, int value4, int hour, int minute, int second, int week,
                                         String name, int freq, int pluseNum, String pluseData) {
        // Code 59. Same fields as the first addTimerCmd, plus timingId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("timingId", timingId);
            jsonObject.put("name", name);
            jsonObject.put("order", order);
            jsonObject.put("value1", value1);
            jsonObject.put("value2", value2);
            jsonObject.put("value3", value3);
            jsonObject.put("value4", value4);
            jsonObject.put("hour", hour);
            jsonObject.put("minute", minute);
            jsonObject.put("second", second);
            jsonObject.put("week", week);
            jsonObject.put("freq", freq);
            jsonObject.put("pluseNum", pluseNum);
            jsonObject.put("pluseData", pluseData);
            return getCommand(context, jsonObject, 59, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改定时
     */
    public static Command modifyTimerCmd(Context context, String uid, String userName, Timing timing) {
        // Code 59 from a Timing. Unlike the Timing overload of addTimerCmd, it sends no
        // timingType, resourceId, typeId or isHD.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", timing.getDeviceId());
            jsonObject.put("timingId", timing.getTimingId());
            jsonObject.put("name", timing.getName());
            jsonObject.put("order", timing.getCommand());
            jsonObject.put("value1", timing.getValue1());
            jsonObject.put("value2", timing.getValue2());
            jsonObject.put("value3", timing.getValue3());
            jsonObject.put("value4", timing.getValue4());
            jsonObject.put("hour", timing.getHour());
            jsonObject.put("minute", timing.getMinute());
            jsonObject.put("second", timing.getSecond());
            jsonObject.put("week", timing.getWeek());
            jsonObject.put("freq", timing.getFreq());
            jsonObject.put("pluseNum", timing.getPluseNum());
            jsonObject.put("pluseData", timing.getPluseData());
            return getCommand(context, jsonObject, 59, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除定时
     */
    public static Command deleteTimerCmd(Context context, String uid, String userName, String timingId) {
        // Code 57. timingId names the timer.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("timingId", timingId);
            return getCommand(context, jsonObject, 57, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 激活/暂停定时
     */
    public static Command activateTimerCmd(Context context, String uid, String userName, String timingId, int isPause) {
        // Code 58. isPause is an int sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("timingId", timingId);
            jsonObject.put("isPause", isPause);
            return getCommand(context, jsonObject, 58, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加倒计时
     */
    public static Command addCountdownCmd(Context context, String uid, String userName, String deviceId, String order, int value1,
                                          int value2, int value3, int value4, int time, int startTime, String name, int freq,
                                          int pluseNum, String pluseData) {
        // Code 109. time and startTime are ints sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("name", name);
            jsonObject.put("order", order);
            jsonObject.put("value1", value1);
            jsonObject.put("value2", value2);
            jsonObject.put("value3", value3);
            jsonObject.put("value4", value4);
            jsonObject.put("time", time);
            jsonObject.put("startTime", startTime);
            jsonObject.put("freq", freq);
            jsonObject.put("pluseNum", pluseNum);
            jsonObject.put("pluseData", pluseData);
            return getCommand(context, jsonObject, 109, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改倒计时
     */
    public static Command modifyCountdownCmd(Context context, String uid, String userName, String countdownId, String order, int value1,
                                             int value2, int value3, int value4, int time, int startTime, String name, int freq,
                                             int pluseNum, String pluseData) {
        // Code 110. countdownId names the countdown, and the body has no deviceId.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("countdownId", countdownId);
            jsonObject.put("name", name);
            jsonObject.put("order", order);
            jsonObject.put("value1", value1);
            jsonObject.put("value2", value2);
            jsonObject.put("value3", value3);
            jsonObject.put("value4", value4);
            jsonObject.put("time", time);
            jsonObject.put("startTime", startTime);
            jsonObject.put("freq", freq);
            jsonObject.put("pluseNum", pluseNum);
            jsonObject.put("pluseData", pluseData);
            return getCommand(context, jsonObject, 110, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除倒计时
     */
    public static Command deleteCountdownCmd(Context context, String uid, String userName, String countdownId) {
        // Code 111.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("countdownId", countdownId);
            return getCommand(context, jsonObject, 111, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 激活/暂停倒计时
     */
    public static Command activateCountdownCmd(Context context, String uid, String userName, String countdownId, int isPause, int startTime) {
        // Code 112. startTime is sent together with the pause flag.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("countdownId", countdownId);
            jsonObject.put("isPause", isPause);
            jsonObject.put("startTime", startTime);
            return getCommand(context, jsonObject, 112, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加联动
     */
    public static Command addLinkageCmd(Context context, String uid, String userName, String linkageName,
                                        List<LinkageCondition> linkageConditions, List<LinkageOutput> linkageOutputs) {
        // Code 60. Each list is added only when non-null and non-empty, so an empty list leaves
        // its key out rather than sending an empty array.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("linkageName", linkageName);
            if (linkageConditions != null && linkageConditions.size() > 0) {
                jsonObject.put("linkageConditionList",
                        LinkageTool.getLinkageConditionJsonArray(linkageConditions, LinkageTool.ADD_LINKAGE));
            }
            if (linkageOutputs != null && linkageOutputs.size() > 0) {
                jsonObject.put("linkageOutputList", LinkageTool.getLinkageOutputJsonArray(linkageOutputs, LinkageTool.ADD_LINKAGE));
            }
            return getCommand(context, jsonObject, 60, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改联动，条件和输出分别按新增、修改、删除列表传入
     */
    public static Command setLinkageCmd(Context context, String uid, String userName, int type, String linkageId, String linkageName,
                                        List<LinkageCondition> conditionAddList, List<LinkageOutput> outputAddList,
                                        List<LinkageCondition> conditionModifyList, List<LinkageOutput> outputModifyList,
                                        List<LinkageCondition> conditionDeleteList, List<LinkageOutput> outputDeleteList) {
        // Code 61. Six optional lists, each added only when non-null and non-empty, with
        // LinkageTool told whether the entries are additions, modifications or deletions.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("linkageId", linkageId);
            jsonObject.put("linkageName", linkageName);
            jsonObject.put("type", type);
            if (conditionAddList != null && conditionAddList.size() > 0) {
                jsonObject.put("linkageConditionAddList",
                        LinkageTool.getLinkageConditionJsonArray(conditionAddList, LinkageTool.ADD_LINKAGE));
            }
            if (conditionModifyList != null && conditionModifyList.size() > 0) {
                jsonObject.put("linkageConditionModifyList",
                        LinkageTool.getLinkageConditionJsonArray(conditionModifyList, LinkageTool.MODIFY_LINKAGE));
                // Only the first modified condition is checked. When its linkageType is 3, its uid
                // replaces the one passed in; this happens before getCommand, so routing, session
                // id and sync time follow that uid.
                LinkageCondition condition = conditionModifyList.get(0);
                // linkageType为3时使用条件中的uid
                if (condition.getLinkageType() == 3) {
                    jsonObject.put(UID, condition.getUid());
                }
            }
            if (conditionDeleteList != null && conditionDeleteList.size() > 0) {
                jsonObject.put("linkageConditionDeleteList",
                        LinkageTool.getLinkageConditionJsonArray(conditionDeleteList, LinkageTool.DELETE_LINKAGE));
            }
            if (outputAddList != null && outputAddList.size() > 0) {
                jsonObject.put("linkageOutputAddList",
                        LinkageTool.getLinkageOutputJsonArray(outputAddList, LinkageTool.ADD_LINKAGE));
            }
            if (outputModifyList != null && outputModifyList.size() > 0) {
                jsonObject.put("linkageOutputModifyList",
                        LinkageTool.getLinkageOutputJsonArray(outputModifyList, LinkageTool.MODIFY_LINKAGE));
            }
            if (outputDeleteList != null && outputDeleteList.size() > 0) {
                jsonObject.put("linkageOutputDeleteList",
                        LinkageTool.getLinkageOutputJsonArray(outputDeleteList, LinkageTool.DELETE_LINKAGE));
            }
            return getCommand(context, jsonObject, 61, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除联动
     */
    public static Command deleteLinkageCmd(Context context, String uid, String userName, String linkageId) {
        // Code 62.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("linkageId", linkageId);
            return getCommand(context, jsonObject, 62, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 激活/暂停联动
     */
    public static Command activateLinkageCmd(Context context, String uid, String userName, String linkageId, int isPause) {
        // Code 85. isPause is sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("linkageId", linkageId);
            jsonObject.put("isPause", isPause);
            return getCommand(context, jsonObject, 85, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 布防/撤防
     */
    public static Command securityCmd(Context context, String uid, String userName, String securityId, int isArm, int delay) {
        // Code 117. isArm and delay are ints sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("securityId", securityId);
            jsonObject.put("isArm", isArm);
            jsonObject.put("delay", delay);
            return getCommand(context, jsonObject, 117, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 亮度控制
     */
    public static Command brightnessControlCmd(Context context, String uid, String userName, String deviceId, int brightness, int delayTime) {
        // Code 150. brightness and delayTime are ints sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("brightness", brightness);
            jsonObject.put("delayTime", delayTime);
            return getCommand(context, jsonObject, 150, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询网关版本号和设备版本号
     */
    public static Command queryGatewayCmd(Context context, String uid) {
        // A null uid becomes an empty string, so the uid key is present. getCommand treats the
        // empty uid like a missing one and routes to the server. Code 86.
        if (uid == null) {
            uid = "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            return getCommand(context, jsonObject, 86, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加家庭成员
     */
    public static Command inviteFamilyMemberCmd(Context context, String userName, int targetType, String target) {
        // Code 93. targetType 0 is left out, and a non-empty target is sent as uid, which makes
        // getCommand route by that uid instead of straight to the server.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            if (targetType != 0) {
                jsonObject.put("inviteType", targetType);
            }
            if (!TextUtils.isEmpty(target)) {
                jsonObject.put(UID, target);
            }
            return getCommand(context, jsonObject, 93, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除家庭成员
     */
    public static Command deleteFamilyMemberCmd(Context context, String userName, int targetType, String userId, String target) {
        // Code 94. Same rules as inviteFamilyMemberCmd, plus userId only when non-empty.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            if (targetType != 0) {
                jsonObject.put("inviteType", targetType);
            }
            if (!TextUtils.isEmpty(userId)) {
                jsonObject.put("userId", userId);
            }
            if (!TextUtils.isEmpty(target)) {
                jsonObject.put(UID, target);
            }
            return getCommand(context, jsonObject, 94, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 接受或拒绝加入好友
     */
    public static Command familyMemberResponseCmd(Context context, String inviteId, int type) {
        // Code 95. The type argument is sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("inviteId", inviteId);
            jsonObject.put("type", type);
            return getCommand(context, jsonObject, 95, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Code 103, with no uid. JSONObject.put rejects NaN or infinite doubles with JSONException, so
     * such a coordinate makes this return null.
     */
    public static Command queryWeatherCmd(Context context, String userName, double longitude, double latitude) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);
            return getCommand(context, jsonObject, 103, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 漏电延时
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param delayTime
     * @param open      true 延时状态 false 无延时状态
     * @return
     */
    public static Command levelDelayTime(Context context, String uid, String userName, String deviceId, int delayTime, boolean open) {
        // Code 118. The open flag goes out as a boolean under isEnable.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("delayTime", delayTime);
            jsonObject.put("isEnable", open);
            return getCommand(context, jsonObject, 118, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询当前功率
     *
     * @param context
     * @param uid
     * @param deviceId
     * @return
     */
    public static Command queryPower(Context context, String uid, String deviceId) {
        // Code 128. Only uid and deviceId are sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("deviceId", deviceId);
            return getCommand(context, jsonObject, 128, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 关闭延时
     *
     * @param context
     * @param uid
     * @param userName
     * @param deviceId
     * @param delayTime
     * @param open
     * @return
     */
    public static Command offDelayTime(Context context, String uid, String userName, String deviceId, int delayTime, boolean open) {
        // Code 119. Same body as levelDelayTime, with a different code.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("delayTime", delayTime);
            jsonObject.put("isEnable", open);
            return getCommand(context, jsonObject, 119, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加组定时
     */
    public static Command addTimingGroupCmd(Context context, TimingGroup timingGroup, List<Timing> timingList) {
        // Code 133. Gson serializes the group and the timings, and the list is parsed back into a
        // JSONArray so each timing's "command" field can be copied to "order". The original key is
        // kept as well. A parse failure gives null through the JSONException handler.
        try {
            JSONObject jsonObject = new JSONObject();
            Gson gson = new Gson();
            String timingGroupDate = gson.toJson(timingGroup);
            // The whole list is serialized at once, so each timing becomes an object named by
            // Gson's field names, in list order.
            String timingListDate = gson.toJson(timingList);
            JSONArray jsonArray = new JSONArray(timingListDate);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                // Gson leaves out null fields by default, and isNull is true both for a missing
                // key and a JSON null, so timings without a command get no order.
                if (!jb.isNull("command")) {
                    jb.put("order", jb.getString("command"));
                }
            }
            // The group string is parsed back into a JSONObject so it nests as an object; putting
            // the Gson string directly would send text.
            jsonObject.put("timingGroup", new JSONObject(timingGroupDate));
            jsonObject.put("timingList", jsonArray);
            return getCommand(context, jsonObject, 133, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改组定时
     */
    public static Command modifyTimingGroupCmd(Context context, TimingGroup timingGroup, List<Timing> timingList) {
        // Code 134. Same conversion as addTimingGroupCmd.
        try {
            JSONObject jsonObject = new JSONObject();
            Gson gson = new Gson();
            String timingGroupDate = gson.toJson(timingGroup);
            String timingListDate = gson.toJson(timingList);
            JSONArray jsonArray = new JSONArray(timingListDate);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jb = jsonArray.getJSONObject(i);
                if (!jb.isNull("command")) {
                    jb.put("order", jb.getString("command"));
                }
            }
            jsonObject.put("timingGroup", new JSONObject(timingGroupDate));
            jsonObject.put("timingList", jsonArray);
            return getCommand(context, jsonObject, 134, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除组定时
     */
    public static Command deleteTimingGroupCmd(Context context, String timingGroupId) {
        // Code 135.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timingGroupId", timingGroupId);
            return getCommand(context, jsonObject, 135, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 激活/非激活组定时
     */
    public static Command activateTimingGroupCmd(Context context, String timingGroupId, int isPause) {
        // Code 136. isPause is sent as given.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timingGroupId", timingGroupId);
            jsonObject.put("isPause", isPause);
            return getCommand(context, jsonObject, 136, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 收藏频道
     *
     * @param collection
     * @return
     */
    public static Command collectChannel(Context context, ChannelCollection collection) {
        // Code 139. The collection's update time is sent as lastUpdateTime, and its uid decides
        // the route.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, collection.getUid());
            jsonObject.put("deviceId", collection.getDeviceId());
            jsonObject.put("channelId", collection.getChannelId());
            jsonObject.put("isHd", collection.getIsHd());
            jsonObject.put("countryId", collection.getCountryId());
            jsonObject.put(LASTUPDATETIME, collection.getUpdateTime());
            return getCommand(context, jsonObject, 139, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 取消收藏频道
     *
     * @param channelCollectionId
     * @return
     */
    public static Command cancelCollectChannel(Context context, String channelCollectionId) {
        // Code 140. With no uid the request goes to the server.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelCollectionId", channelCollectionId);
            return getCommand(context, jsonObject, 140, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询wifi设备数据
     */
    public static Command queryWifiDeviceData(Context context, String userName, String userId, long lastUpdateTime, int currPageIndex, String dataType) {
        // Code 147. Paged like queryDataCmd, but keyed by user id and with no uid, so it goes to
        // the server.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            jsonObject.put("userId", userId);
            jsonObject.put("pageIndex", currPageIndex);
            jsonObject.put("dataType", dataType);
            jsonObject.put(LASTUPDATETIME, lastUpdateTime);
            return getCommand(context, jsonObject, 147, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Code 141. Only userName is sent.
     */
    public static Command inviteUserCmd(Context context, String userName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", userName);
            return getCommand(context, jsonObject, 141, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取设备状态记录
     */
    public static Command statusRecordCmd(Context context, String uid, String userName, String deviceId, int maxData, int minData, int count) {
        // Code 130. maxData, minData and count go out as maxSequence, minSequence and readCount.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("maxSequence", maxData);
            jsonObject.put("minSequence", minData);
            jsonObject.put("readCount", count);
            return getCommand(context, jsonObject, 130, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取消息
     *
     * @param context
     * @param userId
     * @param tableName
     * @param maxSequence
     * @param minSequence
     * @param readCount
     * @return
     */
    public static Command queryUserMessageCmd(Context context, String userId, String tableName, int maxSequence, int minSequence, int readCount) {
        // Code 172. With no uid the request goes to the server.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("tableName", tableName);
            jsonObject.put("maxSequence", maxSequence);
            jsonObject.put("minSequence", minSequence);
            jsonObject.put("readCount", readCount);
            return getCommand(context, jsonObject, 172, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取消息2
     *
     * @param context
     * @param familyId
     * @param userId
     * @param tableName
     * @param maxSequence
     * @param minSequence
     * @param readCount
     * @param ver
     * @return
     */
    public static Command queryUserMessageCmd(Context context, String familyId, String userId, String tableName, int maxSequence, int minSequence, int readCount, String ver) {
        // Same code 172. familyId and ver are added to the fields of the other overload.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("familyId", familyId);
            jsonObject.put("ver", ver);
            jsonObject.put("tableName", tableName);
            jsonObject.put("maxSequence", maxSequence);
            jsonObject.put("minSequence", minSequence);
            jsonObject.put("readCount", readCount);
            return getCommand(context, jsonObject, 172, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询多个device_access_token对应的username
     *
     * @param context
     * @param accessTokenList
     * @return
     */
    public static Command queryVelravikUserName(Context context, List<String> accessTokenList) {
        // Code 137. A null list leaves accessTokenList out, and an empty list sends an empty
        // array.
        try {
            JSONObject jsonObject = new JSONObject();
            if (accessTokenList != null) {
                JSONArray array = new JSONArray();
                for (String s : accessTokenList) {
                    array.put(s);
                }
                jsonObject.put("accessTokenList", array);
            }
            return getCommand(context, jsonObject, 137, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询摄像头分享用户，uid为空时不传uid
     *
     * @param context
     * @param uid     摄像头uid
     * @return
     */
    public static Command queryShareUsers(Context context, String uid) {
        // Code 198. A null uid is left out, while an empty one is put and still routes to the
        // server.
        try {
            JSONObject jsonObject = new JSONObject();
            if (uid != null) {
                jsonObject.put(UID, uid);
            }
            return getCommand(context, jsonObject, 198, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计费接口
     *
     * @param context
     * @param velravikId
     * @param timeLen
     * @param deviceId
     * @param chanNo
     * @return
     */
    public static Command payVelravikCloudServer(Context context, int requestId, String velravikId, int timeLen, String deviceId, int chanNo) {
        // Code 168. The inner request object, with its own string cmd and a fixed service_id of
        // 10, ends up as one string value of the outer body. getCommand's numeric cmd is added
        // only to the outer object.
        try {
            JSONObject jb = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("cmd", "ApplyServiceAndBind");
            request.put("request_id", requestId);
            JSONObject body = new JSONObject();
            body.put("velravik_uid", velravikId);
            body.put("service_id", 10);
            body.put("time_len", timeLen);
            body.put("device_id", deviceId);
            body.put("chan_no", chanNo);
            request.put("body", body);
            // toString turns the nested request into text, so the receiver gets a JSON string
            // here, not an object.
            jb.put("request", request.toString());
            return getCommand(context, jb, 168, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取(查询)sdk的返回access token
     *
     * @param context
     * @return
     */
    public static Command getVelravikAccessToken(Context context) {
        try {
            // Code 148 with an empty body, so the server route is used.
            return getCommand(context, new JSONObject(), 148, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置报警
     *
     * @param context
     * @param userId
     * @param securityId
     * @param warningType
     * @param addList
     * @param modifyList
     * @param deleteList
     * @return
     */
    public static Command setSecurityWarning(Context context, String userId, String securityId, int warningType,
                                             List<WarningMember> addList, List<WarningMember> modifyList, List<WarningMember> deleteList) {
        // Code 131. Each member list is added only when non-null, so an empty list sends an empty
        // array while null leaves its key out.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", userId);
            jsonObject.put("securityId", securityId);
            jsonObject.put("warningType", warningType);
            if (addList != null) {
                JSONArray jsonArray = new JSONArray();
                for (WarningMember member : addList) {
                    // ParseTableData builds each member object, and the same helper serves the
                    // add, modify and delete lists.
                    JSONObject memberObject = ParseTableData.getWarningMemberJSONObject(member);
                    jsonArray.put(memberObject);
                }
                jsonObject.put("warningMemberAddList", jsonArray);
            }
            if (modifyList != null) {
                JSONArray jsonArray = new JSONArray();
                for (WarningMember member : modifyList) {
                    JSONObject memberObject = ParseTableData.getWarningMemberJSONObject(member);
                    jsonArray.put(memberObject);
                }
                jsonObject.put("warningMemberModifyList", jsonArray);
            }
            if (deleteList != null) {
                JSONArray jsonArray = new JSONArray();
                for (WarningMember member : deleteList) {
                    JSONObject memberObject = ParseTableData.getWarningMemberJSONObject(member);
                    jsonArray.put(memberObject);
                }
                jsonObject.put("warningMemberDeleteList", jsonArray);
            }
            // One LoadTarget is reused, with its tableName changed between the two lookups, so
            // each getUpdateTimeKey call has to run before the next change.
            LoadTarget loadTarget = new LoadTarget();
            loadTarget.target = userId;
            loadTarget.uid = "";
            loadTarget.tableName = "securityWarning";
            long latestUpdateTime1 = LoadTableCache.getTableLatestUpdateTime(context, loadTarget.getUpdateTimeKey());// securityWarning
            loadTarget.tableName = "warningMember";
            long latestUpdateTime2 = LoadTableCache.getTableLatestUpdateTime(context, loadTarget.getUpdateTimeKey());// warningMember
            // The later of the two table times is sent. Example: 1000 for securityWarning and 1500
            // for warningMember sends 1500.
            jsonObject.put(LASTUPDATETIME, Math.max(latestUpdateTime1, latestUpdateTime2));
            Command command = getCommand(context, jsonObject, 131, NULL_SERIAL, null);
            return command;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询安防呼叫次数
     */
    public static Command getSecurityCallCount(Context context) {
        // Code 132 with an empty body, so the server route is used.
        try {
            JSONObject jsonObject = new JSONObject();
            return getCommand(context, jsonObject, 132, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 检查网关的升级状态
     *
     * @param context
     * @return
     */
    public static Command getCheckUpgradeStatus(Context context, String uid) {
        // Code 142. uid is put even when null, which leaves the key out and routes to the server.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            return getCommand(context, jsonObject, 142, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加分组
     */
    public static Command addGroupCmd(Context context, String uid, String userName, String groupName, int pic) {
        // Code 180. pic is always sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("groupName", groupName);
            jsonObject.put("pic", pic);
            return getCommand(context, jsonObject, 180, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改分组
     */
    public static Command modifyGroupCmd(Context context, String uid, String userName, String groupId, String groupName, int pic) {
        // Code 181. Same empty-name and -1 rules as modifySceneCmd.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("groupId", groupId);
            if (!StringUtil.isEmpty(groupName)) {
                jsonObject.put("groupName", groupName);
            }
            if (pic != -1) {
                jsonObject.put("pic", pic);
            }
            return getCommand(context, jsonObject, 181, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除分组
     */
    public static Command deleteGroupCmd(Context context, String uid, String userName, String groupId) {
        // Code 182.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("groupId", groupId);
            return getCommand(context, jsonObject, 182, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 红外设置参数 json: {"uid":"123456789", "userName":"123456789", "deviceId":"123456789",
     * "paramId":"temperature", "paramType":1, "paramValue":"24"}
     */
    public static Command setDeviceParamCmd(Context context, String uid, String userName, String deviceId,
                                            String paramId, int paramType, String paramValue) {
        // Code 185. paramValue is sent as a string whatever paramType says.
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("paramId", paramId);
            json.put("paramType", paramType);
            json.put("paramValue", paramValue);
            return getCommand(context, json, 185, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 批量修改分组成员，包括新增和删除
     *
     * @param context
     * @param uid
     * @param userName
     * @param groupId
     * @param addList
     * @param deleteList
     * @return
     */
    public static Command setGroupMemberCmd(Context context, String uid, String userName, String groupId,
                                            List<GroupMember> addList, List<GroupMember> deleteList) {
        // Code 183. Both lists must be non-null, since getGroupMemberJsonArray calls size(); an
        // empty list sends an empty array.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(UID, uid);
            jsonObject.put("userName", userName);
            jsonObject.put("groupId", groupId);
            JSONArray addJsonArray = getGroupMemberJsonArray(addList);
            jsonObject.put("addList", addJsonArray);
            JSONArray deleteJsonArray = getGroupMemberJsonArray(deleteList);
            jsonObject.put("deleteList", deleteJsonArray);
            return getCommand(context, jsonObject, 183, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析获取groupMembers的JSONArray
     *
     * @param groupMembers
     * @return
     * @throws org.json.JSONException
     */
    private static JSONArray getGroupMemberJsonArray(List<GroupMember> groupMembers) throws JSONException {
        // One object per member, in list order, built by getGroupMemberJsonObject.
        JSONArray jsonArray = new JSONArray();
        int size = groupMembers.size();
        for (int i = 0; i < size; i++) {
            GroupMember groupMember = groupMembers.get(i);
            JSONObject remoteObject = getGroupMemberJsonObject(groupMember);
            jsonArray.put(remoteObject);
        }
        return jsonArray;
    }

    /**
     * Each member is sent as itemId and deviceId only.
     */
    private static JSONObject getGroupMemberJsonObject(GroupMember groupMember) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("itemId", groupMember.getItemId());
        jsonObject.put("deviceId", groupMember.getDeviceId());
        return jsonObject;
    }

    /**
     * 查询最后数据消息
     *
     * @param context
     * @param lastQueryMessageTime
     * @return
     */
    public static Command queryLastMessage(Context context, long lastQueryMessageTime) {
        // Code 171. A config from RequestConfig.getOnlyRemoteConfig is passed instead of null, so
        // getCommand skips CmdTool.getRequestState and the cached socket mode and routes by that
        // config's state or target.
        try {
            JSONObject json = new JSONObject();
            json.put(LASTUPDATETIME, lastQueryMessageTime);
            return getCommand(context, json, 171, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置火警灵敏度
     *
     * @param context
     * @param uid
     * @param deviceId
     * @param alarmLevel
     * @param delayTime
     * @return
     */
    public static Command setAlarmLevel(Context context, String userName, String uid, String deviceId,
                                        int alarmLevel, int delayTime) {
        // Code 149, with the same preset config as queryLastMessage.
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("alarmLevel", alarmLevel);
            json.put("delayTime", delayTime);
            return getCommand(context, json, 149, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 网关向设备发送静音指令，启动/停止
     * "muteStatus" : 0：停止静音 1：启动静音, "delayTime" : 设定延时
     */
    public static Command setAlarmMute(Context context, String userName, String uid, String deviceId,
                                       int muteStatus, int delayTime) {
        // Code 152, with the preset config.
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put("deviceId", deviceId);
            json.put("muteStatus", muteStatus);
            json.put("delayTime", delayTime);
            return getCommand(context, json, 152, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询传感器 平均温度，平均湿度
     *
     * @param context
     * @param uid
     * @param deviceId
     * @param dataType
     * @return
     */
    public static Command querySensorAverage(Context context, String uid, String deviceId, int dataType) {
        // Code 163, with the preset config.
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("deviceId", deviceId);
            json.put("dataType", dataType);
            return getCommand(context, json, 163, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 清除撤防，delayTime：撤防后多少秒报警
     */
    public static Command clearArm(Context context, String uid, String deviceId, int delayTime) {
        // Code 151, with the preset config.
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("deviceId", deviceId);
            json.put("delayTime", delayTime);
            return getCommand(context, json, 151, NULL_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 特定协议透传通知云端通道（如Homekit）
     *
     * @param userName
     * @param uid
     * @param deviceId
     * @param ackRequire
     * @param payload
     * @return
     */
    public static Command startDataToDevice(Context context, String userName, String uid, String deviceId, int ackRequire, JSONObject payload) {
        // Code 189. payload is nested as a JSON object and ackRequire as an int.
        try {
            JSONObject json = new JSONObject();
            json.put(UID, uid);
            json.put("userName", userName);
            json.put(UID, uid);
            json.put("deviceId", deviceId);//gatewayId
            json.put("ackRequire", ackRequire);
            json.put("payload", payload);
            return getCommand(context, json, 189, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /*************************
     * 系统升级相关命令
     *************************************/
    /**
     * 查询固件版本
     *
     * @param context
     * @param uid
     * @param deviceId
     * @param language
     * @param bizTypeList
     * @return
     */
    public static Command queryFirmwareVersion(Context context, String uid, String deviceId, String language, List<String>
            bizTypeList) {
        // Code 255. uid and deviceId are sent only when non-empty, so a request without uid goes
        // to the server. bizTypeList must be non-null and becomes typeArr in list order.
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(uid)) {
                json.put(UID, uid);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                json.put("deviceId", deviceId);
            }
            JSONArray stringJSONArray = new JSONArray();
            for (String s : bizTypeList) {
                stringJSONArray.put(s);
            }
            json.put("typeArr", stringJSONArray);
            json.put("language", language);
            return getCommand(context, json, 255, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 固件升级
     *
     * @param context
     * @param deviceId
     * @return
     */
    public static Command firmwareUpdate(Context context, String deviceId, String uid, int type, String url, String md5,
                                         int size, String payload, String clientSessionId) {
        // Code 76. uid and deviceId are sent only when non-empty. clientSessionId is a body field,
        // separate from the session id in the header.
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(uid)) {
                json.put(UID, uid);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                json.put("deviceId", deviceId);
            }
            json.put("type", type);
            json.put("url", url);
            json.put("md5", md5);
            json.put("size", size);
            json.put("payload", payload);
            json.put("clientSessionId", clientSessionId);
            return getCommand(context, json, 76, NULL_SERIAL, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
