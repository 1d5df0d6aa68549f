package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云服务类型
 */
public enum ServiceType {

    ALL(0), //所有服务
    PERSONAL_CLOUD_STORAGE(1), //个人云空间存储
    PUSH(2), //消息推送
    IPCAM(3), //摄像机点赞推送
    DOORBELL(4); //门铃告警

    private int num;

    ServiceType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 service_type 值对应的 ServiceType
     *
     * @return 无效值返回 null
     */
    public static ServiceType getType(int num) {
        for (ServiceType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
