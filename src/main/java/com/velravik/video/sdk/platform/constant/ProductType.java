package com.velravik.video.sdk.platform.constant;

/**
 * 设备产品类型
 */
public enum ProductType {

    IPC(1),       //网络摄像机
    DOOR_BELL(2), //门铃
    DVR(3),       //DVR
    NVR(4),       //NVR
    HUB(5),       //网关
    SENSOR(6);    //传感器

    private int num;

    ProductType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 class_code 值对应的 ProductType
     *
     * @return 无效值返回 null
     */
    public static ProductType getProductType(int num) {
        for (ProductType productType : values()) {
            if (productType.num == num) {
                return productType;
            }
        }
        return null;
    }
}
