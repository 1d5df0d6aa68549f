package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 服务记录的类型 (service_state)
 */
public enum ServiceRecordType {

    PAID(0), //购买的服务
    FREE(1); //赠送的免费服务

    private int num;

    ServiceRecordType(int num) {
        this.num = num;
    }

    /**
     * 获取 service_state 值对应的 ServiceRecordType
     *
     * @return 无效值返回 null
     */
    public static ServiceRecordType getType(int num) {
        for (ServiceRecordType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
