package com.zenlavex.homemate.util;

/**
 * 小方空调相关
 */
public class AlloneACUtil {

    /**
     * The name of an air conditioner's key action, from the key's function id (as for other keys
     * without a label of their own).
     */
    public static String getAcActionName(int fid) {
        return AlloneUtil.getNameByFid(fid);
    }
}
