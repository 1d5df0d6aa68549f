/*
 * Accepts a web address only if java.net.URL parses it, its parts rebuild into a URI, and the raw
 * text starts with an allowed scheme prefix.
 */
package com.zenlavex.homemate.util;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Web 页地址校验工具类
 */
public class UrlUtils {
    /**
     * Prefixes include the colon and are matched case-sensitively, so "HTTP:" fails.
     */
    private static final String acceptableSchemes[] = {"http:", "https:","file:"};

    private static boolean urlHasAcceptableScheme(String url) {
        if (url == null) {
            return false;
        }
        for(int i = 0; i < acceptableSchemes.length; i++) {
            if (url.startsWith(acceptableSchemes[i])) {
                return true;
            }
        }
        return false;
    }
    /**
     * 校验url是否合法
     * @param url
     * @return 合法则返回ture 否则 false
     */
    public static boolean isValidUrl(String url) {
        try {
            URL u = new URL(url);
            // The URI is built only so that invalid parts raise URISyntaxException; the object is
            // discarded.
            new URI(u.getProtocol(), u.getHost(), u.getPath(), u.getQuery(), null);
            return urlHasAcceptableScheme(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }
}
