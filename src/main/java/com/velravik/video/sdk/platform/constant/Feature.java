package com.velravik.video.sdk.platform.constant;

/**
 * 设备功能特征
 */
public enum Feature {

    PTZ(1),           //云台
    TALKBACK(2),      //对讲
    SDCARD(3),        //SD卡录像
    MOTION_DETECT(4), //移动侦测
    CLOUD_STORAGE(5), //云存储
    NVR_CHANNEL(6);   //多通道

    private int num;

    Feature(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 功能特征值对应的 Feature
     *
     * @return 无效值返回 null
     */
    public static Feature getFeature(int num) {
        for (Feature feature : values()) {
            if (feature.num == num) {
                return feature;
            }
        }
        return null;
    }
}
