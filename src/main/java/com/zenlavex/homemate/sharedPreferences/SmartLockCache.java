/*
 * Holds smart-lock data through BaseCache's helpers. It keeps a per-uid map of phone entries
 * stored as one JSON object, plus gesture-password state (the password, a lockout timestamp and an
 * error count) and per-uid SMS codes. The phone-map methods are instance methods on a single
 * eagerly created instance. limitData trims a map so that adding one new entry keeps it within
 * DATA_LENGTH entries. The password methods are static and use the inherited UID value instead of
 * a parameter, and setting or clearing the password resets the error count to 0.
 */
package com.zenlavex.homemate.sharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能锁相关缓存，存储的手机号码最多保留3条。
 */
public class SmartLockCache extends BaseCache {

    public static final int DATA_LENGTH = 3;
    private static final String SUFFIX = "_smart_lock_phone";


    /**
     * Created when the class loads. Because the constructor is private, this is the only instance.
     */
    private static SmartLockCache ourInstance = new SmartLockCache();

    public static SmartLockCache getInstance() {
        return ourInstance;
    }

    private SmartLockCache() {
    }

    public void savePhoneInfo(String uid, Map<String, String> map) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            // The whole map is written as one JSON string under the uid's key, replacing any map
            // saved earlier.
            putString(getKey(uid, SUFFIX), jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Map<String, String> getPhoneInfo(String uid) {
        Map<String, String> phoneInfoMap = new LinkedHashMap<>();
        String jsonString = getString(getKey(uid, SUFFIX));
        // A null string skips parsing and returns an empty map.
        if (jsonString != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> iterator = jsonObject.keys();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next().toString();
                    phoneInfoMap.put(key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return phoneInfoMap;
    }

    /**
     * Mutates and returns the same map. It first removes one entry whose key equals newMac
     * ignoring case, then, if exactly DATA_LENGTH entries remain, drops the first one in iteration
     * order. With keys A, B, C and newMac "b", B is removed, leaving A and C with nothing more
     * dropped. With newMac "d", the size is still 3, so A is dropped, leaving B and C.
     */
    public Map<String, String> limitData(Map<String, String> oldMap, String newMac) {
        for (Map.Entry<String, String> item : oldMap.entrySet()) {
            if (item.getKey().equalsIgnoreCase(newMac)) {
                oldMap.remove(item.getKey());
                // The break is required. Continuing the for-each loop after a remove would make
                // the iterator throw ConcurrentModificationException.
                break;
            }
        }
        // 达到3条之后，删除第一条数据
        if (oldMap.size() == DATA_LENGTH) {
            Map.Entry<String, String> entry = oldMap.entrySet().iterator().next();
            oldMap.remove(entry.getKey());
        }
        return oldMap;
    }

    private static final String LOCK_PASSWORD = "lock_password";
    private static final String LOCK_PASSWORD_TIME = "lock_password_time";//手势密码错误次数达到上限时，1分钟可重试一次的有效期
    private static final String LOCK_SMS_CODE = "lock_sms_code";//手机短信验证码
    private static final String LOCK_PASS_ERROR_COUNT = "lock_pass_error_count";//密码错误次数

    public static String getPwd() {
        MyLogger.jLog().d("uid=" + UID);
        return getString(getKey(UID, LOCK_PASSWORD));
    }

    public static void setPwd(String pwd) {
        putString(getKey(UID, LOCK_PASSWORD), pwd);
        setLockPassErrorCount(0);
    }

    public static void clearPwd() {
        putString(getKey(UID, LOCK_PASSWORD), null);
        setLockPassErrorCount(0);
    }

    public static boolean hasGesture() {
        // True only when a stored password exists and has at least 4 characters. getPwd is called
        // twice, and each call logs the uid.
        return getPwd() != null && getPwd().length() >= 4;
    }

    public static void setGestureTime(long time) {
        // The key is built from the suffix alone, unlike the uid-keyed entries in this class.
        putLong(getKey(LOCK_PASSWORD_TIME), time);
    }

    public static boolean isTimeOut() {
        // 当前时间小于上次手势错误时间时重置
        if (getLong(getKey(LOCK_PASSWORD_TIME)) > System.currentTimeMillis()) {
            setGestureTime(0);
        }
        // Elapsed time is in milliseconds from the stored timestamp, and more than 60,000 means
        // the retry window has passed. For a stored 1,000,000, a current time of 1,070,000 gives
        // 70,000 and returns true, while 1,050,000 gives 50,000 and returns false. After the reset
        // above, the stored 0 makes any current time count as timed out.
        if (System.currentTimeMillis() - getLong(getKey(LOCK_PASSWORD_TIME)) > 60 * 1000L) {
            return true;
        }
        return false;
    }
    public static String getSmsCode(String uid) {
        return getString(getKey(uid, LOCK_SMS_CODE), null);
    }

    public static void setSmsCode(String uid, String smsCode) {
        putString(getKey(uid, LOCK_SMS_CODE), smsCode);
    }

    public static int getLockPassErrorCount() {
        // Starts at 0, and both setPwd and clearPwd reset it to 0.
        return getInt(getKey(LOCK_PASS_ERROR_COUNT), 0);
    }

    public static void setLockPassErrorCount(int errorCount) {
        putInt(getKey(LOCK_PASS_ERROR_COUNT), errorCount);
    }
}
