/*
 * Debounces taps against one static lastClickTime shared by all callers, so a tap in one place can
 * make the next tap elsewhere count as fast.
 */
package com.zenlavex.homemate.util;

/**
 * 监听是否重复提交多次请求
 */
public class ClickUtil {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long temp = time - lastClickTime;
        // The time is updated either way, so taps 400 ms apart keep returning true; a gap of zero
        // or less returns false.
        if (0 < temp && temp < 500) {
            lastClickTime = time;
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public static boolean isFastDoubleClick(int intervalTime) {
        long time = System.currentTimeMillis();
        long temp = time - lastClickTime;
        // Here the time moves only on an accepted click, so the window is measured from the last
        // false result.
        if (0 < temp && temp < intervalTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 清理点击时间
     */
    public static synchronized void clearTime() {
        lastClickTime = 0;
    }
}
