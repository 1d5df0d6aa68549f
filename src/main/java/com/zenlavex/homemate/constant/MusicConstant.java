package com.zenlavex.homemate.constant;

/**
 * 音乐服务的常量
 */
public class MusicConstant {
    /**
     * The "Code" values the music service answers with a "Failed" result. ERROR_CODE[5] is the
     * answer of a device list query for an account that has no device list.
     */
    public static final String[] ERROR_CODE = {"1", "2", "3", "4", "5", "6"};
}
