/*
 * Classifies protocol command codes. getRequestState maps a command and its JSON data to one of
 * the states 0, 1 or 2. It looks first at the uid in the data, then at fixed command lists, then
 * at per-command field checks. operateType supplies the state for scene and linkage commands
 * through SceneLinkageOperateTool. The other helpers test membership in fixed code sets, and
 * canLoadCmd is built on hasLastUpdateTimeCmd, so editing that set also changes which commands can
 * be loaded.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:协议命令工具类
 */
public class CmdTool {
    private static final String TAG = CmdTool.class.getSimpleName();

    /**
     * 是否可以支持加载指定命令
     * @param cmd
     * @return true:loadCmd
     */
    public static boolean canLoadCmd(int cmd) {
        // True only for codes in the hasLastUpdateTimeCmd set other than 3 and 4, which that set
        // contains; for example 5 gives true, while 3 and 4 give false.
        return hasLastUpdateTimeCmd(cmd) && cmd != 3 && cmd != 4;
    }

    /**
     * 根据命令获取请求状态.
     * @param cmd  命令.
     * @param data 应用层协议包中的data中的json格式的数据.
     * @return 返回请求状态.
     */
    public static int getRequestState(int cmd, JSONObject data) {
        // This uid check runs before any command list and overrides them all. For example, cmd 1,
        // which the second list maps to 1, still gives 2 when the data carries uid "server", or a
        // uid whose cached gateway model is non-empty and for which isVicenter300 is false.
        if (data != null) {
            try {
                if (!data.isNull("uid")) {
                    String uid = data.getString("uid");
                    if (!StringUtil.isEmpty(uid)) {
                        if ("server".equals(uid) || "".equals(uid) ) {
                            return 2;
                        }
                        // 网关的uid不为空,则根据网关型号判断
                        String model = GatewayCache.getGatewayModel(uid);
                        if (!StringUtil.isEmpty(model) && !ProductManage.getInstance().isVicenter300(uid, model)) {
                            MyLogger.commLog().d("getRequestState()-" + uid + "'s model is "  + model);
                            return 2;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int result = 2;
        // Codes in this list give 2 whatever the data, even when it is null.
        if (cmd == 48 || cmd == 72 || cmd == 36 || cmd == 74 || cmd == 93 || cmd == 94 || cmd == 95 ||
                cmd == 82 || cmd == 87 || cmd == 66 || cmd == 97 || cmd == 83 || cmd == 69 || cmd == 68 ||
                cmd == 51 || cmd == 50 || cmd == 49 || cmd == 109 || cmd == 110 || cmd == 111 || cmd == 102 ||
                cmd == 101 || cmd == 100 || cmd == 99 || cmd == 98 || cmd == 112 || cmd == 108 || cmd == 121 ||
                cmd == 122 || cmd == 123 || cmd == 126 || cmd == 116 || cmd == 130 || cmd == 137 || cmd == 198 ||
                cmd == 131 || cmd == 132 || cmd == 148 || cmd == 168 || cmd == 128 || cmd == 133 || cmd == 134 ||
                cmd == 136 || cmd == 135 || cmd == 139 || cmd == 140 || cmd == 147 || cmd == 142 || cmd == 159 ||
                cmd == 150 || cmd == 149 || cmd == 151 || cmd == 152 || cmd == 169 || cmd == 171 || cmd == 173 ||
                cmd == 174 || cmd == 175 || cmd == 176 || cmd == 178 || cmd == 179 || cmd == 70 || cmd == 67 ||
                cmd == 188 || cmd == 189
        ) {
            result = 2;
        } else if (cmd == 1 || cmd == 5 || cmd == 7 || cmd == 8 || cmd == 9 || cmd == 10 || cmd == 12 ||
                cmd == 13 || cmd == 16 || cmd == 17 || cmd == 27 || cmd == 28 || cmd == 29 || cmd == 30 ||
                cmd == 31 || cmd == 33 || cmd == 37 || cmd == 38 || cmd == 39 || cmd == 40 || cmd == 41 ||
                cmd == 44 || cmd == 45 || cmd == 46 || cmd == 52 || cmd == 54 || cmd == 14 || cmd == 104 ||
                cmd == 86 || cmd == 180 || cmd == 181 || cmd == 182 || cmd == 183 || cmd == 184 || cmd == 185
                ) {
            result = 1;
        } else if (data != null) {
            try {
                // For cmd 2 the state is 1 only when "type" is 1; any other type, or none, gives
                // 0. Cmd 56 below uses the same rule.
                if (cmd == 2) {
                    if (!data.isNull("type")) {
                        int type = data.getInt("type");
                        result = type == 1 ? 1 : 0;
                    } else {
                        result = 0;
                    }
                } else if (cmd == 15) {
                    // getString throws when "uid" is missing, and the catch below turns that into
                    // 0. For a uid accepted by isWifiDeviceByUid, or when "pluseData" is present,
                    // the state stays at its initial 2; otherwise it becomes 0.
                    String uid = data.getString("uid");
                    if (!ProductManage.getInstance().isWifiDeviceByUid(uid)) {
                        // 控制plusData存在时，认为是控制数据推送控制，不进行保存
                        if (data.isNull("pluseData")) {
                            if (!data.isNull("order")) {
                                String order = data.getString("order");
                                if (!StringUtil.isEmpty(order)) {
                                    order.equals("identify");
                                }
                            }
                            result = 0;
                        }
                    }
                    return result;
                } else if (cmd == 4) {
                    // Only the listed table names give 2; any other name, or no "tableName", gives
                    // 0.
                    if (!data.isNull("tableName")) {
                        String tableName = data.getString("tableName");
                        if ("rStatus".equals(tableName)
                                || "dStatus".equals(tableName)
                                || "mStatus".equals(tableName)
                                || "messagePush".equals(tableName)
                                || "message".equals(tableName)
                                || "messageCommon".equals(tableName)
                                || "kkDevice".equals(tableName)
                                || "kkIr".equals(tableName)) {
                            result = 2;
                        } else {
                            result = 0;
                        }
                    } else {
                        result = 0;
                    }
                } else if (cmd == 60
                        || cmd == 61
                        || cmd == 62
                        || cmd == 85) {
                    // Uids accepted by isWifiDeviceByUid give 2; other uids go to operateType,
                    // which gives 0 when linkage can be controlled remotely and 1 when it cannot.
                    String uid = data.getString("uid");
                    if (ProductManage.getInstance().isWifiDeviceByUid(uid)) {
                        result = 2;
                    } else {
                        result = operateType(uid, "linkage");
                    }
                } else if (cmd == 19
                        || cmd == 20
                        || cmd == 21
                        || cmd == 22
                        || cmd == 23
                        || cmd == 24) {
                    // Scene commands go straight to operateType with "scene", with no
                    // isWifiDeviceByUid check first.
                    String uid = data.getString("uid");
                    result = operateType(uid, "scene");
                } else if (cmd == 18) {
                    String uid = data.getString("uid");
                    // Only a uid for which isVicenter300 is true changes the state: 1 when
                    // "deviceId" or "extAddr" is present, else 2. Any other uid keeps the initial
                    // 2.
                    if (ProductManage.getInstance().isVicenter300(uid)) {
                        result = !data.isNull("deviceId")
                                || !data.isNull("extAddr") ?
                                1 : 2;
                    }
                } else if (cmd == 25) {
                    // Gives 1 only when both "fKey" and "fName" are missing; if either is present
                    // the state is 2.
                    result = data.isNull("fKey") && data.isNull("fName") ? 1
                            : 2;
                } else if (cmd == 105) {
                    // 过滤未推送服务器权限的密码锁开锁数据
                    if (!data.isNull("deviceId")) {
                        // The device is looked up by id through DeviceDao, and
                        // isServerAuthorizedUnlock on it decides the state: 2 when true, 1 when
                        // false. Without "deviceId" the state is 0.
                        String deviceId = data.getString("deviceId");
                        DeviceDao deviceDao = new DeviceDao();
                        result = ProductManage.isServerAuthorizedUnlock(deviceDao.selDevice(deviceId))
                                ? 2 : 1;
                    } else {
                        result = 0;
                    }

                } else if (cmd == 63) {
                    if (!data.isNull("rid")) {
                        // A missing "rid" or rid 0 gives 1; any other rid, such as 5, gives 2.
                        int rid = data.getInt("rid");
                        if (rid == 0) {
                            result = 1;
                        } else {
                            result = 2;
                        }
                    } else {
                        result = 1;
                    }
                } else if (cmd == 56) {
                    if (!data.isNull("type")) {
                        int type = data.getInt("type");
                        result = type == 1 ? 1 : 0;
                    } else {
                        result = 0;
                    }
                } else if (cmd == 32) {
                    // Reached only when the uid did not trigger the early return of 2 at the top.
                    // So a present "uid" here gives 1 and a missing one gives 2.
                    if (!data.isNull("uid")) {
                        result = 1;
                    } else {
                        result = 2;
                    }
                } else {
                    // Any command not named in the lists or branches above gives 0.
                    result = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = 0;
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 根据是否支持远程控制获取操作类型
     * @param uid
     * @param type
     * @return
     */
    private static int operateType(String uid, String type) {
        // Returns 0 when SceneLinkageOperateTool.canRemoteControl accepts the uid and type, and 1
        // when only local operation is possible; both outcomes are logged.
        if (SceneLinkageOperateTool.canRemoteControl(uid, type)) {
            MyLogger.kLog().d("支持远程控制" + type);
            return 0;
        } else {
            MyLogger.kLog().w("不支持远程控制" + type + "，只能本地操作");
            return 1;
        }
    }

    /**
     * 是否需要处理数据不存在的问题
     * @param cmd
     * @return
     */
    public static boolean dealDataNotExist(int cmd) {
        // Membership test over a fixed set; for example 12 gives true and 11 gives false.
        return cmd == 12 || cmd == 13 || cmd == 18 || cmd == 21 || cmd == 24 || cmd == 30 || cmd == 57
                || cmd == 62 || cmd == 65 || cmd == 94 || cmd == 111 || cmd == 135 || cmd == 182;
    }

    /**
     * 判断code是否为命令,需要lastUpdateTime来判断数据是否是最新的
     *
     * @param cmd
     * @return
     */
    public static boolean hasLastUpdateTimeCmd(int cmd) {
        // Membership test over a fixed set. It includes 3 and 4, which canLoadCmd then excludes.
        return cmd == 3 || cmd == 4 || cmd == 5 || cmd == 11 || cmd == 7 || cmd == 9 || cmd == 12
                || cmd == 8 || cmd == 10 || cmd == 13 || cmd == 14 || cmd == 16 || cmd == 17 || cmd == 18
                || cmd == 19 || cmd == 20 || cmd == 21 || cmd == 22 || cmd == 23 || cmd == 24 || cmd == 25
                || cmd == 27 || cmd == 28 || cmd == 29 || cmd == 30 || cmd == 33 || cmd == 34 || cmd == 35
                || cmd == 52 || cmd == 55 || cmd == 57 || cmd == 58 || cmd == 59 || cmd == 60 || cmd == 61
                || cmd == 62 || cmd == 63 || cmd == 64 || cmd == 65 || cmd == 85 || cmd == 105 || cmd == 106
                || cmd == 107 || cmd == 109 || cmd == 110 || cmd == 111 || cmd == 112 || cmd == 139
                || cmd == 140 || cmd == 180 || cmd == 181 || cmd == 182 || cmd == 185 || cmd == 183
                || cmd == 184;
    }

    /**
     * 是否可以重新请求服务器Key
     *
     * @param cmd
     * @return
     */
    public static boolean isCanRerequestServerKey(int cmd) {
        // True only for 49, 50, 51, 68 and 69. Each of these also sits in the first list of
        // getRequestState, so its request state is 2.
        return cmd == 68 || cmd == 69
                || cmd == 49 || cmd == 50
                || cmd == 51;
    }

}
