/*
 * Small input helpers: hiding the soft keyboard, a prefix check on phone numbers, and a 500 ms
 * click debounce that keeps its last accepted time in a static field.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 输入法工具类
 *
 */
public class InputUtil {

    private static long lastClickTime;

    /**
     * 关闭输入法
     *
     * @param context
     */
    public static void closeInput(Context context) {
        if (context == null) {
            return;
        }
        // The context must be an Activity for this cast. peekDecorView returns null when the
        // window has no decor yet, and then nothing is hidden.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 判断正确的手机号
     *
     * @param phone 手机号
     * @return false: 非正确的手机号
     */
    public static boolean isCorrectPhone(String phone) {
        if (StringUtil.isEmpty(phone) || phone.length() < 2) {
            return false;
        } else {
            // Only the first two characters are checked, not the length or the remaining
            // characters. For example, "15x" passes and "16" followed by more digits fails.
            String prefix = phone.substring(0, 2);
            if (prefix.equals("13") || prefix.equals("14") || prefix.equals("15") || prefix.equals("17") || prefix.equals("18")) {
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one returns true without updating the time,
        // so rapid taps keep measuring from the first accepted click.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
