package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云空间的存储站点
 */
public enum SaveSite {

    NONE(0), //无
    OSS(1); //对象存储

    private int num;

    SaveSite(int num) {
        this.num = num;
    }

    /**
     * 获取 save_site 值对应的 SaveSite
     *
     * @return 无效值返回 null
     */
    public static SaveSite getType(int num) {
        for (SaveSite value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
