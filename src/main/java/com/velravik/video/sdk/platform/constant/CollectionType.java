/*
 * Maps a device's favorite flag to the codes 0 and 1 and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 设备收藏状态
 */
public enum CollectionType {

    UNCOLLECTED(0), //未收藏
    COLLECTED(1);   //已收藏

    private int num;

    CollectionType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 is_like 值对应的 CollectionType
     *
     * @return 无效值返回 null
     */
    public static CollectionType getCollectionType(int num) {
        // Linear scan of values(). Any number but 0 or 1, for example 2, falls through to null, so
        // callers must check the result.
        for (CollectionType collectionType : values()) {
            if (collectionType.num == num) {
                return collectionType;
            }
        }
        return null;
    }
}
