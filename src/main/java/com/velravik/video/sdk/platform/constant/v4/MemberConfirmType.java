/*
 * Converts between the is_confirm integer and whether a family member has confirmed, through
 * getValue and getType.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 家庭成员的确认状态
 */
public enum MemberConfirmType {

    UNCONFIRMED(0), //未确认
    CONFIRMED(1);   //已确认

    private int value;

    MemberConfirmType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 is_confirm 值对应的 MemberConfirmType
     *
     * @return 无效值返回 null
     */
    public static MemberConfirmType getType(int value) {
        for (MemberConfirmType memberConfirmType : values()) {
            if (memberConfirmType.value == value) {
                return memberConfirmType;
            }
        }
        // Codes other than 0 and 1, such as 2, come back as null.
        return null;
    }
}
