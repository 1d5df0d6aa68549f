/*
 * Holds fixed tuning values for loading tables: millisecond waits for reading pages and for
 * re-reading lost pages, the number of lost-page checks, the number of pages counted per read, an
 * overall read timeout, and a message code for a load timeout. Of these, only READ_LOSE_PAGE_COUNT
 * is read by LoadDataHelper.
 */
package com.zenlavex.homemate.core.load.loadtable;

public class LoadConf {
    /**
     * 检查丢包总次数
     */
    public static final int CHECK_LOSE_TOTAL_COUNT = 4;
    /**
     * 读取一次需要的时间毫秒:50ms
     */
    public static final int TIME_READ_PAGE = 50;
    /**
     * 读取1包丢包数量
     */
    public static final int READ_LOSE_PAGE_COUNT = 5;
    /**
     * 首次读取丢包数据时间
     */
    public static final int TIME_FIRST_CHECK_READ = 12000;
    /**
     * 第2、3次读取丢包数据至少需要时间
     */
    public static final int TIME_CHECK_READ = 6000;
    /**
     * 重读一包时设住网关读取时间(读取一包数据网关的超时时间)
     */
    public static final int RELOAD_PAGE_SERVER_TIME = 4000;
    /**
     * 重读全包数据至少需要时间
     */
    public static final int RELOAD_ALL_PAGES_SERVER_TIME = 6000;
    /**
     * 读取数据超时
     */
    public static final int LOAD_SERVER_TIMEOUT = 30000;
    /**
     * 加载表时间出现超时。
     */
    public static final int WHAT_LOAD_TABLE_TIMEOUT = 2;

    /**
     * Twice LOAD_SERVER_TIMEOUT (60000 against 30000); this class states no unit for it.
     */
    public static final int TIMEOUT_LOAD_TABLE_DATA = 60000;
}
