/*
 * Maps a family member's status, normal (1) or disabled (2), to its code and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 家庭成员状态
 */
public enum FamilyMemberStatus {

    NORMAL(1),   //正常
    DISABLED(2); //禁用

    private int num;

    FamilyMemberStatus(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 status 值对应的 FamilyMemberStatus
     *
     * @return 无效值返回 null
     */
    public static FamilyMemberStatus getFamilyMemberStatus(int num) {
        // A status of 0 or any value above 2 matches nothing and returns null.
        for (FamilyMemberStatus familyMemberStatus : values()) {
            if (familyMemberStatus.num == num) {
                return familyMemberStatus;
            }
        }
        return null;
    }
}
