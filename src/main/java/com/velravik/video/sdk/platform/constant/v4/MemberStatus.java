package com.velravik.video.sdk.platform.constant.v4;

/**
 * 用户在家庭中的状态
 */
public enum MemberStatus {

    INVITED(0),  //被邀请, 未处理
    APPLYING(1), //申请中
    JOINED(2);   //已加入

    private int value;

    MemberStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 mem_status 值对应的 MemberStatus
     *
     * @return 无效值返回 null
     */
    public static MemberStatus getType(int value) {
        for (MemberStatus memberStatus : values()) {
            if (memberStatus.value == value) {
                return memberStatus;
            }
        }
        return null;
    }
}
