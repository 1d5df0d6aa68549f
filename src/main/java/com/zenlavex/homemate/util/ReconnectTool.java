/*
 * Classifies integer error codes against fixed lists. canReconnect allows a reconnect for every
 * code except those it lists. canReconnectRequestKey allows a key re-request only for the codes it
 * lists.
 */
package com.zenlavex.homemate.util;

/**
 * @Description: 判断是否需要重连网关网络。如果不在白名单内，需要重连，否则不需要
 */
public class ReconnectTool {

    /**
     * 设置重连错误码。
     *
     * @param errorCode
     * @return
     */
    public static boolean canReconnect(int errorCode) {
        boolean bReconnect = true;
        switch (errorCode) {
            case 0:
            case 2:
            case 22:
            case 31:
            case 42:
            case 53:
            case 56:
            case 68:
            case 69:
            case 83:
            case 82:
            case 183:
                // Any listed code makes the result false; every other code, including negatives,
                // keeps true.
                bReconnect = false;
        }
        return bReconnect;
    }

    /**
     * 错误码是否需要重新获取key并重连
     *
     * @param errorCode
     * @return
     */
    public static boolean canReconnectRequestKey(int errorCode) {
        boolean bReconnect = false;
        switch (errorCode) {
            case 1:
            case 49:
            case 50:
            case 51:
            case 66:
            // Codes 68 and 69 also appear in canReconnect's list, so they return false there but
            // true here.
            case 68:
            case 69:
            case 123:
                bReconnect = true;
                break;
            default:
                bReconnect = false;
                break;
        }
        return bReconnect;
    }
}
