/*
 * Converts between the mem_type integer and a family member's role, through getValue and getType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 家庭成员类型
 */
public enum MemberType {

    OWNER(1),  //创建者
    MEMBER(2); //普通成员

    private int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 mem_type 值对应的 MemberType
     *
     * @return 无效值返回 null
     */
    public static MemberType getType(int value) {
        for (MemberType memberType : values()) {
            if (memberType.value == value) {
                return memberType;
            }
        }
        // 0 is not a valid code here, so 0, like 3, returns null.
        return null;
    }
}
