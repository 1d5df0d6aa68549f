/*
 * Maps how a member joined a family, invited (1) or applied (2), to its code and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 家庭成员的加入来源
 */
public enum FamilyMemberSource {

    INVITED(1), //被邀请
    APPLIED(2); //主动申请

    private int num;

    FamilyMemberSource(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 src_req 值对应的 FamilyMemberSource
     *
     * @return 无效值返回 null
     */
    public static FamilyMemberSource getFamilyMemberSource(int num) {
        // There is no constant for 0, so an is_confirm-style zero value here returns null.
        for (FamilyMemberSource familyMemberSource : values()) {
            if (familyMemberSource.num == num) {
                return familyMemberSource;
            }
        }
        return null;
    }
}
