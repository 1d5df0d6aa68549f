package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 购买云服务时所在的国家/地区
 */
public enum Country {

    CHINA("China", "CN"),         //中国大陆
    HONG_KONG("Hong Kong", "HK"), //中国香港
    TAIWAN("Taiwan", "TW"),       //中国台湾
    USA("United States", "US"),   //美国
    JAPAN("Japan", "JP"),         //日本
    GERMANY("Germany", "DE");     //德国

    private String fullName;
    private String abbr;

    Country(String fullName, String abbr) {
        this.fullName = fullName;
        this.abbr = abbr;
    }

    /**
     * @return 国家/地区代码, 如 "CN"; 请求中以它发送
     */
    public String getAbbr() {
        return abbr;
    }

    /**
     * 获取国家/地区名称或代码 (不分大小写) 对应的 Country
     *
     * @return 无效值返回 null
     */
    public static Country getCountry(String country) {
        for (Country value : values()) {
            if (value.abbr.equalsIgnoreCase(country) || value.fullName.equalsIgnoreCase(country)) {
                return value;
            }
        }
        return null;
    }
}
