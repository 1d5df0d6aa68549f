/*
 * Converts between the is_like integer and a device's favourite state, through getValue and
 * getCollectionType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备收藏状态
 */
public enum CollectionType {

    UNCOLLECTED(0), //未收藏
    COLLECTED(1);   //已收藏

    private int value;

    CollectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 is_like 值对应的 CollectionType
     *
     * @return 无效值返回 null
     */
    public static CollectionType getCollectionType(int value) {
        for (CollectionType collectionType : values()) {
            if (collectionType.value == value) {
                return collectionType;
            }
        }
        // Only 0 and 1 match; any other code, for example 5, returns null.
        return null;
    }
}
