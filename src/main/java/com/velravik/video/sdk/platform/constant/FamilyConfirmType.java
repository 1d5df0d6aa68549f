/*
 * Maps a family's confirmation state to the codes 0 (unconfirmed) and 1 (confirmed) and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 家庭的确认状态
 */
public enum FamilyConfirmType {

    UNCONFIRMED(0), //未确认
    CONFIRMED(1);   //已确认

    private int num;

    FamilyConfirmType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 is_confirm 值对应的 FamilyConfirmType
     *
     * @return 无效值返回 null
     */
    public static FamilyConfirmType getFamilyConfirmType(int num) {
        // Only 0 and 1 are known. Anything else, for example 5, yields null rather than a default
        // state.
        for (FamilyConfirmType familyConfirmType : values()) {
            if (familyConfirmType.num == num) {
                return familyConfirmType;
            }
        }
        return null;
    }
}
