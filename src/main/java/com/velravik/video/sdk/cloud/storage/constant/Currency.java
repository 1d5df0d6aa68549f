package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云服务价格的币种
 */
public enum Currency {

    CNY("CNY"), //人民币
    HKD("HKD"), //港币
    TWD("TWD"), //新台币
    USD("USD"), //美元
    JPY("JPY"), //日元
    EUR("EUR"); //欧元

    private String code;

    Currency(String code) {
        this.code = code;
    }

    /**
     * @return 币种代码, 如 "CNY"; 请求中以它发送
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取币种代码 (不分大小写) 对应的 Currency
     *
     * @return 无效值返回 null
     */
    public static Currency getCurrency(String code) {
        for (Currency currency : values()) {
            if (currency.code.equalsIgnoreCase(code)) {
                return currency;
            }
        }
        return null;
    }
}
