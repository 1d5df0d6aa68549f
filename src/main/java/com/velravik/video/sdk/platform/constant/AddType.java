package com.velravik.video.sdk.platform.constant;

/**
 * 设备添加状态: 未被添加, 被自己添加, 被他人添加
 */
public enum AddType {

    NO_ADDED(0),       //未被添加
    ADDED_BY_ME(1),    //被自己添加
    ADDED_BY_OTHER(2); //被他人添加

    private int num;

    AddType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 is_added 值对应的 AddType
     *
     * @return 无效值返回 null
     */
    public static AddType getAddType(int num) {
        for (AddType addType : values()) {
            if (addType.num == num) {
                return addType;
            }
        }
        return null;
    }
}
