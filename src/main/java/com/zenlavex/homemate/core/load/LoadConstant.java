/*
 * Holds the limits and keys used while syncing data: timeouts in milliseconds, how many tables,
 * pages and devices load at once, how many attempts a request gets, and the keys and message code
 * used to report callback results.
 */
package com.zenlavex.homemate.core.load;

/**
 * description:同步用到的常量
 */
public class LoadConstant {
    /**
     * 设备加载（同步时）超时（单位：毫秒）
     */
    public static final int TIMEOUT_DEVICE_LOAD = 90 * 1000;
    /**
     * 单个表加载超时（单位：毫秒）
     */
    public static final int TIMEOUT_TABLE_LOAD = 30 * 1000;
    /**
     * 同时加载的表个数
     */
    public static final int LOAD_MAX_TABLES = 1;

    /**
     * 设备表也设置为1页
     */

    public static final int LOAD_MAX_TABLE_PAGE = 1;
    /**
     * 同时加载的设备个数
     */
    public static final int LOAD_MAX_DEVICES = 3;
    /**
     * 最多可加载的次数
     */
    public static final int LOAD_MAX_COUNT = 3;
    /**
     * 检测超时和丢包的标志
     */
    public static final int CHECK_DATA_LOSE_FLAG = 1;
    /**
     * 检测丢包的时间间隔
     */
    public static final int CHECK_DATA_LOSE_INTERVAL_TIME = 3 * 1000;

    /**
     * 数据结果字段
     */
    static class MessageKey {
        /**
         * These keys name the fields of a load callback result. The enclosing class has no access
         * modifier, so only this package can read them.
         */
        public static final String RESULT = "result";
        public static final String TABLENAME = "tableName";
        public static final String CALLBACK_TYPE = "callBackType";
        public static final String UID = "uid";
        public static final String NONE_UPDATE = "noneUpdate";

    }

    /**
     * CALLBACK has the same value, 1, as CHECK_DATA_LOSE_FLAG.
     */
    static class WHAT {
        public static final int CALLBACK = 1;

    }

    /**
     * Joins the parts of an update-time key, as in LoadTarget.getUpdateTimeKey. For example,
     * target "u1" and deviceId "d1" give "u1_d1".
     */
    public static final String SHAREDPREFERENCE_KEY_SPLIT = "_";
}
