package com.velravik.video.sdk.platform.constant.v4;

/**
 * 成员加入家庭的方式
 */
public enum JoinType {

    CREATE(0), //创建者
    INVITE(1), //被邀请
    APPLY(2);  //申请加入

    private int value;

    JoinType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取 join_type 值对应的 JoinType
     *
     * @return 无效值返回 null
     */
    public static JoinType getType(int value) {
        for (JoinType joinType : values()) {
            if (joinType.value == value) {
                return joinType;
            }
        }
        return null;
    }
}
