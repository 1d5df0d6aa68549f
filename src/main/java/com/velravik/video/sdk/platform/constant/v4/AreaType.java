/*
 * Converts between the is_default integer and whether an area is the default one, through getValue
 * and getType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 区域类型
 */
public enum AreaType {

    NORMAL(0),  //普通区域
    DEFAULT(1); //默认区域

    private int value;

    AreaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 is_default 值对应的 AreaType
     *
     * @return 无效值返回 null
     */
    public static AreaType getType(int value) {
        for (AreaType areaType : values()) {
            if (areaType.value == value) {
                return areaType;
            }
        }
        // Codes other than 0 and 1, such as 2, end here as null.
        return null;
    }
}
