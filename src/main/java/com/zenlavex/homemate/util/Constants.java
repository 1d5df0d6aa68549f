/*
 * Shared string values: three final match fragments, a final identifier and a fallback link, and
 * QR-code and download link strings that are not final, so any code can reassign them at run time
 * and every later reader sees the new value.
 */
package com.zenlavex.homemate.util;

public class Constants {
    public static final String MATCH_RULE1 = "vendor-home.example";
    public static final String MATCH_RULE2 = "html?id=";
    /**
     * This is a suffix of MATCH_RULE2, so any string containing MATCH_RULE2 also contains this
     * one.
     */
    public static final String MATCH_RULE3 = "?id=";

    public static final String BACKGROUND_MUSIC_UID = "HOPE|HOPE-A10|FFFFFFFFF6A898E39276B54E0033C587";
    public static final String QR_ADD_BACKGROUND_MUSIC_ERROR = "http://music.partner-audio.example/MyDeviceAdd.aspx";

    public static String QR_CODE_COCO_URL = "http://www.vendor-home.example/software/download_zhijia365.html?company=vendor&type=wifi&name=coco&model=a119eae9dc2f4ca7bf788250462fe534";
    public static String QR_CODE_COCO_URL_1 = "http://www.vendor-home.example/software/download_zhijia365.html";
    public static String QR_CODE_COCO_URL_ALIYUN = "http://smart.aliyun.com/download.htm?model=ZENLAVEX_LIVING_OUTLET_E10";
    public static String QR_EGG_COMMON_URL = "http://www.vendor-home.example/software/365.html";

    //获取二维码网址
    public static String QR_CODE_COMMON_URL = "http://www.vendor-home.example/software/365.html?id=";

}
