package com.zenlavex.homemate.data;

/**
 * 定时器类型
 */
public class TimingType {
    /**
     * 定时器
     */
    public static final int NORMAL = 0;
    /**
     * 模式定时器
     */
    public static final int MODE = 1;
    /**
     * 预约定时器
     */
    public static final int SUBSCRIBE = 2;
}
