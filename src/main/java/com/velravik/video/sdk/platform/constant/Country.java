package com.velravik.video.sdk.platform.constant;

/**
 * 购买云服务时所在的国家/地区
 */
public enum Country {

    CN("CN"), //中国大陆
    HK("HK"), //中国香港
    TW("TW"), //中国台湾
    US("US"), //美国
    JP("JP"), //日本
    DE("DE"); //德国

    private String code;

    Country(String code) {
        this.code = code;
    }

    /**
     * @return 国家/地区代码, 如 "CN"
     */
    public String getCode() {
        return code;
    }
}
