/*
 * Int codes for which set of data to load or refresh after login, from 0 for nothing loaded up to
 * 8.
 */
package com.zenlavex.homemate.data;

/**
 * LOAD_SERVER_DATAT has the same value 3 as LOAD_GATEWAY_IMPORTANT_DATA, so a comparison against
 * either constant also matches the other.
 */
public class LoadDataType {

    //登录完成后加载数据的类型
    /**
     * 加载全部用户数据
     */
    public static final int LOAD_ALL = 1;
    /**
     * 加载本地全部设备列表
     */
    public static final int LOAD_DEVICE_ALL_DATA = 2;
    /**
     * 加载网关即时性得数据(联动、执行单个设备)
     */
    public static final int LOAD_GATEWAY_IMPORTANT_DATA = 3;
    /**
     * 加载主要数据(房间列表、情景、群控、情景组)
     */
    public static final int LOAD_ALL_IMPORTANT_DATA = 4;

    /**
     * 加载那个表的数据
     */
    public static final int LOAD_TABLE_DATA = 5;

    /**
     * 仅仅刷新最新信息
     */
    public static final int REFRESH_LATEST_MESSAGE = 6;

    /**
     * 刷新安防暨关注
     */
    public static final int REFRESH_MESSAGE_SECURITY = 7;

    /**
     * 刷新安防红点
     */
    public static final int REFRESH_SECURITY_TAB_RED = 8;

    /**
     * 未加载数据
     */
	public static final int LOAD_DATA_NOT_EXIST = 0;
	
	/**
	 * 加载网关即时性得数据(联动、执行单个设备)
	 */
	public static final int LOAD_SERVER_DATAT = 3;
	
}
