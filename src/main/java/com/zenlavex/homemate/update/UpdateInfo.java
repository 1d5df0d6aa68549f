package com.zenlavex.homemate.update;

/**
 * app升级信息
 */
public class UpdateInfo {
    /**更新包名字段*/
    public static final String PACKAGENAME="packagename";
    /**更新app名字*/
    public static final String NAME = "name";
    /**升级包地址字段*/
    public static final String URL = "url";
    /**版本号*/
    public static final String VERSION = "version";
    /**升级信息*/
    public static final String MESSAGE = "message";
    /**升级英文信息*/
    public static final String MESSAGE_EN = "message_en";
    /**升级时间*/
    public static final String DAY = "day";
    /**原版本号*/
    public static final String OLD_VERSION="oldVersion";
    /**包大小 bytes*/
    public static final String SIZE="size";
}
