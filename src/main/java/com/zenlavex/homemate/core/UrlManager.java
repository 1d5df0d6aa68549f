/*
 * Holds the app's server addresses: a base address, fixed help pages per sensor model in Chinese
 * and English, and builders for service URLs. web() lets a system property redirect requests to
 * another host. getObtainServerHostUrl builds the host-lookup query on top of that rebased base.
 */
package com.zenlavex.homemate.core;

import com.velravik.video.sdk.http.VelravikHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用于获取服务器相关的配置
 *
 */
public class UrlManager {

    private static final String BASE = "https://app.vendor.example/";
    public static final String HS1CA_URL_CN = "http://app.vendor.example/co_cn.html";
    public static final String HS1CA_URL_EN = "http://app.vendor.example/co_en.html";
    public static final String HS1CG_URL_CN = "http://app.vendor.example/gas_cn.html";
    public static final String HS1CG_URL_EN = "http://app.vendor.example/gas_en.html";
    public static final String HS1HT_URL_CN = "http://app.vendor.example/temp_hum_cn.html";
    public static final String HS1HT_URL_EN = "http://app.vendor.example/temp_hum_en.html";
    public static final String HS1SA_URL_CN = "http://app.vendor.example/smoke_cn.html";
    public static final String HS1SA_URL_EN = "http://app.vendor.example/smoke_en.html";
    public static final String HS1WL_URL_CN = "http://app.vendor.example/water_cn.html";
    public static final String HS1WL_URL_EN = "http://app.vendor.example/water_en.html";
    public static final String HS1EB_URL_CN = "http://app.vendor.example/button_cn.html";
    public static final String HS1EB_URL_EN = "http://app.vendor.example/button_en.html";

    /**
     * The system property homemate.web.url (e.g. "http://127.0.0.1:18080") replaces the scheme, host
     * and port of the web services' addresses, keeping their paths; unset, url is returned as it is.
     */
    public static String web(String url) {
        return VelravikHttpClient.rebase(url, System.getProperty("homemate.web.url"));
    }

    /**
     * Built from BASE directly rather than through web(), so the homemate.web.url property does
     * not change this address.
     */
    public static final String AD_INFO = BASE + "getAdvInfo";

    /**
     * Null text parameters become empty values rather than the word "null". Country, state, city
     * and userName are URL-encoded, while appId and idc are appended as they are; for example,
     * city "San Jose" gives city=San+Jose.
     */
    public static String getObtainServerHostUrl(String appId, int idc, String country, String state, String city, String userName) {
        if (country == null) {
            country = "";
        }
        if (state == null) {
            state = "";
        }
        if (city == null) {
            city = "";
        }
        if (userName == null) {
            userName = "";
        }
        return web(BASE) + "getHost" + "?source=" + appId + "&idc=" + idc + "&country=" + encode(country) + "&state=" + encode(state) + "&city="
                + encode(city) + "&userName=" + encode(userName);
    }

    /**
     * Every Java platform must support UTF-8, so the checked exception is rethrown as an unchecked
     * one instead of being declared.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
