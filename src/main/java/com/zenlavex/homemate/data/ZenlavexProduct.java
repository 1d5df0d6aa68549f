/*
 * Product code strings. ALL is null rather than a code, so ALL.equals(x) throws
 * NullPointerException, and comparisons against ALL need == or a null-safe equals.
 */
package com.zenlavex.homemate.data;

/**
 * Orvibo产品
 */
public class ZenlavexProduct {
    public static final String ALL = null;
    public static final String Hub001 = "Hub001";
    public static final String S20 = "S20";
    public static final String E10 = "E10";
    public static final String Allone = "Allone";
    public static final String KEPLER = "Kepler";//门幕红外
    public static final String VIH001 = "VIH001";//vi中心
    public static final String VIH002 = "VIH002";//vi中心
}
