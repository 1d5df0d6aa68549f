package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备产品类型. 平台用 class_code 下发设备的产品类型代码(逗号分隔), 设备配置 json 也以该代码为键.
 */
public enum ProductType {

    IPC("10101"),                    //网络摄像机
    DOOR_BELL("10201"),              //门铃
    HUB("20101"),                    //网关
    SMART_LIGHT("60101"),            //智能灯
    FLOOR_LIGHT("60102"),            //落地灯(带摄像机的灯)
    SMART_SWITCH("60301"),           //智能开关
    SMART_CURTAIN("60401"),          //智能窗帘
    SMART_SOCKET("60609"),           //智能插座
    TEMPERATURE_CONTROLLER("60701"), //温控器
    TEMPERATURE_SENSOR("70101"),     //温度传感器
    HUMIDITY_SENSOR("70102"),        //湿度传感器
    AIR_QUALITY_DETECTOR("70201"),   //空气质量检测仪
    SYLPH("70301");                  //空气质量检测仪(独立设备)

    private String type;

    ProductType(String type) {
        this.type = type;
    }

    /**
     * @return 产品类型代码
     */
    public String getType() {
        return type;
    }

    /**
     * 获取产品类型代码对应的 ProductType
     *
     * @return 无效值返回 null
     */
    public static ProductType getProductType(String type) {
        for (ProductType productType : values()) {
            if (productType.type.equals(type)) {
                return productType;
            }
        }
        return null;
    }
}
