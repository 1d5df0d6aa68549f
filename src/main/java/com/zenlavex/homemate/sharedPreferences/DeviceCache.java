/*
 * Stores timestamps for device status reports and for gateway status in the separate
 * "HOMEMATE_DEVICE_SPF_NAME" file. It uses the application context from ViHomeApplication, so
 * callers pass only ids. Keys join a fixed prefix, the uid or uuid, and the deviceId, made by the
 * three private key builders. Every read returns 0 when nothing was saved or the input is invalid.
 * clear() wipes the whole file at once.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 保存设备状态信息(上报,网关状态)的时间.
 */
public class DeviceCache {
    private static final String TAG = "DeviceCache";

    /**
     * A separate file, so clear() does not touch entries kept in "ViHome_SPF".
     */
    private static final String SPF_NAME = "HOMEMATE_DEVICE_SPF_NAME";
    /**
     * 设备状态上报时间的 key 前缀,后接 uid + deviceId
     */
    private static final String DEVICE_STATUS_REPORT = "DEVICESTATUS_REPORT";

    /**
     * 手机设备状态上报时间的 key 前缀,后接 uuid + deviceId
     */
    private static final String DEVICE_STATUS_REPORT_PHONE = "DEVICESTATUS_REPORT_PHONE";

    /**
     * 网关状态时间的 key 前缀,后接 uid
     */

    private static final String DEVICE_STATUS_GATEWAY = "DEVICESTATUS_GATEWAY";


    /**
     * 设备状态上报的时间
     *
     * @param uid
     * @param deviceId
     * @return
     */
    public static long getDeviceStatusReportTime(String uid, String deviceId) {
        // A missing context or empty id returns 0 without logging, unlike the phone and gateway
        // variants.
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId))
            return 0;
        SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(getDeviceStatusReportKey(uid, deviceId), 0);
    }

    /**
     * 保存时间
     *
     * @param uid
     * @param deviceId
     * @param time
     */
    public static void saveDeviceStatusReportTime(String uid, String deviceId, long time) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(uid) || StringUtil.isEmpty(deviceId))
            return;
        // Failures while writing are caught and printed, so a write error is never thrown to the
        // caller.
        try {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String statusKey = getDeviceStatusReportKey(uid, deviceId);
            editor.putLong(statusKey, time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getDeviceStatusReportTime, but under the phone prefix and keyed by uuid. Bad input
     * is logged before 0 is returned.
     */
    public static long getDeviceStatusReportPhoneTime(String uuid, String deviceId) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(uuid) || StringUtil.isEmpty(deviceId)) {
            MyLogger.kLog().e(context + ",uid:" + uuid
                    + ",deviceId:" + deviceId);
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(getDeviceStatusReportPhoneKey(uuid, deviceId), 0);
    }

    /**
     * 保存时间
     *
     * @param uuid
     * @param deviceId
     * @param time
     */
    public static void saveDeviceStatusReportPhoneTime(String uuid, String deviceId, long time) {
        // The time is stored exactly as passed; the gateway method below uses the clock instead.
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(uuid) || StringUtil.isEmpty(deviceId)) {
            MyLogger.kLog().e(context + ",uid:" + uuid
                    + ",deviceId:" + deviceId);
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String stateKey = getDeviceStatusReportPhoneKey(uuid, deviceId);
            editor.putLong(stateKey, time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 网关状态保存的时间
     *
     * @param uid
     * @return
     */
    public static long getDeviceStatusGatewayTime(String uid) {
        // Returns 0 when nothing was saved for the uid.
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(uid)) {
            MyLogger.kLog().e(context + ",uid:" + uid);
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        return sp.getLong(getDeviceStatusGatewaytKey(uid), 0);
    }

    /**
     * save time
     *
     * @param uid
     */
    public static void saveDeviceStatusGatewayTime(String uid) {
        // Takes no time argument; it stores the current time in milliseconds.
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(uid)) {
            MyLogger.kLog().e(context + ",uid:" + uid);
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            long currTime = System.currentTimeMillis();
            // The saved value is 10 ms past now: a clock reading of 1000 stores 1010.
            long saveTime = currTime + 10;
            String statusKey = getDeviceStatusGatewaytKey(uid);
            editor.putLong(statusKey, saveTime);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空保存的状态信息
     */
    public static void clear() {
        // Removes every key in this file: report, phone and gateway times for all users.
        Context context = ViHomeApplication.getAppContext();
        if (context == null) return;
        try {
            SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            // apply writes to disk asynchronously, while the other methods here use commit, which
            // writes synchronously.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain concatenation with no separator, as "DEVICESTATUS_REPORT" + uid + deviceId.
     */
    private static String getDeviceStatusReportKey(String uid, String deviceId) {
        return DEVICE_STATUS_REPORT + uid + deviceId;
    }

    private static String getDeviceStatusReportPhoneKey(String uuid, String deviceId) {
        return DEVICE_STATUS_REPORT_PHONE + uuid + deviceId;
    }

    private static String getDeviceStatusGatewaytKey(String uid) {
        return DEVICE_STATUS_GATEWAY + uid;
    }

}
