/*
 * Reads device and locale facts through Android APIs: the language code and a Chinese-or-other
 * decision, screen size and dp/px conversions, the OS version, a device identifier, a contact's
 * name for a phone number, the current time as text, and a short vibration. The methods are static
 * and keep no state of their own. isCN() with no arguments reads the context captured when the
 * class loads. getContactName and vibrator reach the application context through ViHomeApplication
 * themselves, so those three work without a caller-supplied context.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlavex.homemate.application.ViHomeApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: the util for phone info (e.g. getPhoneLanguage ,getScreenPixels)
 */
public class PhoneUtil {
    /**
     * Captured once at class initialisation, so it holds whatever ViHomeApplication.getContext()
     * returns at that moment; if that is null, isCN() keeps returning false.
     */
    private static Context context = ViHomeApplication.getContext();

    /**
     * 获取手机语言
     *
     * @param context
     * @return
     */
    public static String getPhoneLanguage(Context context) {
        // A null context yields "zh" rather than an exception.
        if (context != null) {
            Locale locale = context.getResources().getConfiguration().locale;
            return locale.getLanguage();
        }
        return "zh";
    }

    public static boolean isCN(Context context) {
        if (context != null) {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            // Only the language code is checked, by substring, so any Chinese locale matches
            // through "zh"; the region is not consulted.
            if (language.toLowerCase().contains("zh") || language.toLowerCase().contains("cn")) {
                return true;
            } else {
                return false;
            }

        }
        // A null context gives false, so callers treat an unknown context as non-Chinese.
        return false;
    }

    /**
     * Same check as isCN(Context), but against the static context field.
     */
    public static boolean isCN() {
        if (context != null) {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (language.toLowerCase().contains("zh") || language.toLowerCase().contains("cn")) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    public static float pixelToDp(Context context, float pixel) {
        // Multiplies by the display density with no rounding, e.g. 10 at density 2.0 returns 20.0.
        return pixel * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 获取屏幕宽高
     *
     * @return
     */
    public static int[] getScreenPixels(Activity activtiy) {
        // Index 0 of the result holds the width and index 1 the height, in pixels, read from the
        // activity's default display.
        DisplayMetrics metrics = new DisplayMetrics();
        activtiy.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public static String getPhoneSystemVersion() {
        // For example, release "9" with SDK level 28 yields "Android9_28", with no separator
        // between the prefix and the release.
        return "Android" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT;
    }

    /**
     * 语言去掉地区信息
     *
     * @param context
     * @return
     */
    public static String getLocalLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Any code not ending in zh, en, de or fr falls through to "en", so "ja" returns "en".
        if (language.endsWith("zh")) {
            return "zh";
        } else if (language.endsWith("en")) {
            return "en";
        } else if (language.endsWith("de")) {
            return "de";
        } else if (language.endsWith("fr")) {
            return "fr";
        }
        return "en";
    }

    /**
     * 获取当前手机系统语言。
     *
     * @return 中文系统返回“chinese”，其他返回“english”
     */
    public static String getLanguage(Context context) {
        // Relies on isCN, so a null context also yields "english".
        if (!isCN(context)) {
            return "english";
        }
        return "chinese";
    }

    /**
     * 获取设备Android的SDK版本号
     *
     * @param context 上下文对象
     * @return
     */
    public static int getAndroidSdk(Context context) {
        // The context argument is unused; the value comes from the build constants.
        return Build.VERSION.SDK_INT;
    }

    /**
     * 得到手机ID号(imei)，依次回退到SIM序列号、android_id、Build.SERIAL
     *
     * @param context 上下文对象
     * @return 不为空时在ID后拼接包名
     */
    public static String getDeviceID(Context context) {
        String deviceID = "";
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Fallback order is telephony device ID, then SIM serial, then the android_id setting,
        // then Build.SERIAL; each step runs only while the result is still empty.
        if (telephonyManager != null) {
            deviceID = telephonyManager.getDeviceId();
            if (StringUtil.isEmpty(deviceID)) {
                deviceID = telephonyManager.getSimSerialNumber();
            }
        }

        if (StringUtil.isEmpty(deviceID)) {
            deviceID = Settings.System.getString(context.getContentResolver(),
                    "android_id");
            if (StringUtil.isEmpty(deviceID)) {
                deviceID = Build.SERIAL;
                if (StringUtil.isEmpty(deviceID)) {
                    // The empty value is only logged; it is still returned below without the
                    // package suffix.
                    MyLogger.sLog().e("deviceID is empty");
                }
            }
        }
        // Appends the package name, so ID "abc" in package "p.q" becomes "abcp.q"; an empty result
        // is returned unchanged.
        if (!TextUtils.isEmpty(deviceID)) {
            deviceID += context.getPackageName();
        }
        return deviceID;
    }

    /**
     * Convert a dp value to a px value.
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest integer, e.g. 10.3
        // dp at density 2.0 gives 20.6 + 0.5 = 21.1, returned as 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Convert a px value to a dp value.
     *
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse, e.g. 25 px at density 1.5 gives 16.67 + 0.5 = 17.17, returned
        // as 17.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 通过电话号码查找对应联系人名字。
     *
     * @param phoneNum 电话号码。
     * @return 返回联系人名字的字符窜, 如果不存在返回空字符窜。
     */
    public static String getContactName(String phoneNum) {
        // Empty input returns null, while a number with no matching contact returns the empty
        // string.
        if (TextUtils.isEmpty(phoneNum))
            return null;
        Cursor cursor = null;
        String contactName = "";
        ContentResolver resolver = ViHomeApplication.context.getContentResolver();
        String[] projection = new String[]{"_id", "display_name"};
        try {
            // The PhoneLookup filter URI is tried first; only if that query throws is the legacy
            // Contacts.Phones filter URL tried, with the same projection.
            cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNum)), projection, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                cursor = resolver.query(
                        Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(phoneNum)),
                        projection, null, null, null);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // Column 1 is display_name per the projection, and only the first matching row is
                // used.
                contactName = cursor.getString(1);
            }

        }
        // The cursor is closed here whether or not a row was read.
        if (cursor != null) {
            cursor.close();
        }
        return contactName;
    }

    public static String getPhoneTime() {
        // A new formatter is built on each call with the default locale, so no formatter instance
        // is shared between threads.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sDateFormat.format(new Date());
    }

    /**
     * 手机震动
     */
    public static void vibrator() {
        Vibrator vibrator = (Vibrator) ViHomeApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 50 milliseconds; the app needs the VIBRATE permission for this call.
        vibrator.vibrate(50);
    }

    public static String getDefaultLanguage() {
        // Returns "zh" regardless of the device locale.
        return "zh";
    }
}
