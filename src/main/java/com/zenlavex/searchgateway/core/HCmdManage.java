package com.zenlavex.searchgateway.core;

import android.content.Context;

import com.zenlavex.searchgateway.util.HAppTool;
import com.zenlavex.searchgateway.util.HLogUtil;
import com.zenlavex.searchgateway.util.HStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索网关的命令。The frame is the one the gateway speaks: a 42-byte head ("hd", 2-byte length,
 * 2-byte key type, 4-byte CRC of the encrypted body, 32-byte session id) followed by the JSON body
 * encrypted with the public key.
 */
public class HCmdManage {
    private static final String TAG = HCmdManage.class.getSimpleName();

    public static final int HEAD_LENGTH = 42;
    private static final String HEAD = "hd";
    /**
     * 搜索网关命令
     */
    public static final int CMD_QUERY_GATEWAY = 86;

    /**
     * 产生一个流水号，范围1到Integer.MAX_VALUE。
     */
    public static int getSerial() {
        return (int) (Math.random() * Integer.MAX_VALUE + 1);
    }

    /**
     * 搜索网关的命令，使用公钥(pk)加密，没有sessionId。
     *
     * @param uid    要搜索的网关，为null时搜索所有网关
     * @param serial 流水号
     * @return 完整的数据包，加密失败时返回null
     */
    public static byte[] queryGatewayCmd(Context context, String uid, int serial) {
        if (uid == null) {
            uid = "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", uid);
            jsonObject.put("cmd", CMD_QUERY_GATEWAY);
            jsonObject.put("serial", serial);
            String json = jsonObject.toString();
            byte[] jsonBytes = HAESCoder.encrypt(json.getBytes(), null, true);
            if (jsonBytes == null) {
                HLogUtil.e(TAG, "queryGatewayCmd()-JsonBytes is empty after encrypt.");
                return null;
            }
            String crc = HAppTool.getCrc32(jsonBytes);
            int len = HEAD_LENGTH + jsonBytes.length;
            byte[] cmdData = new byte[len];
            System.arraycopy(getHead(len, "pk", crc, null), 0, cmdData, 0, HEAD_LENGTH);
            System.arraycopy(jsonBytes, 0, cmdData, HEAD_LENGTH, jsonBytes.length);
            HLogUtil.d(TAG, "queryGatewayCmd()-len:" + len + ",crc:" + crc + ",json:" + json);
            return cmdData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bytes 0-1 "hd", 2-3 the frame length, 4-5 the key type, 6-9 the CRC, 10-41 the session id
     * (32 spaces when there is none).
     */
    private static byte[] getHead(int length, String key, String crc, String sessionId) {
        byte[] head = new byte[HEAD_LENGTH];
        head[0] = (byte) HEAD.charAt(0);
        head[1] = (byte) HEAD.charAt(1);
        HStringUtil.intTobyte(head, length, 2);
        head[4] = (byte) key.charAt(0);
        head[5] = (byte) key.charAt(1);
        byte[] crcByte = HStringUtil.hexStringToBytes(crc);
        System.arraycopy(crcByte, 0, head, 6, 4);
        if (sessionId == null) {
            sessionId = "";
            for (int i = 0; i < 32; i++) {
                sessionId += " ";
            }
        }
        System.arraycopy(sessionId.getBytes(), 0, head, 10, 32);
        return head;
    }
}
