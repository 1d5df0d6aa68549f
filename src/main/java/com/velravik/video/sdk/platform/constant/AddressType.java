/*
 * Maps each level of location detail to its integer code, from country (1) up to full address (4).
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 获取位置信息时的详细程度
 */
public enum AddressType {

    COUNTRY(1),  //国家
    PROVINCE(2), //省/州
    CITY(3),     //城市
    DETAIL(4);   //详细地址

    private int num;

    AddressType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
