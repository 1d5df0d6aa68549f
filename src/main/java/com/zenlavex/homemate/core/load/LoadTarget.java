/*
 * Describes what a load is aimed at and builds the key under which its last update time is stored.
 * The key joins target with the optional deviceId and tableName using
 * LoadConstant.SHAREDPREFERENCE_KEY_SPLIT.
 */
package com.zenlavex.homemate.core.load;

import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;

import java.io.Serializable;

/**
 * 说明： 加载的目标信息属性
 */
public class LoadTarget implements Serializable {
    private static final String TAG = LoadTarget.class.getSimpleName();
    public String target;
    public String uid;
    public String deviceId;
    public String tableName;
    public String modelId;
    public String tmpId;

    public String getUpdateTimeKey() {
        // An empty target gives an empty key rather than a key without its leading part.
        if (TextUtils.isEmpty(target)) {
            MyLogger.commLog().e("getUpdateTimeKey()-target is null.");
            return "";
        }
        if (TextUtils.isEmpty(tableName)) {
            // For example, target "t", deviceId "d" and tableName "x" give "t_d_x". With only
            // tableName the key is "t_x", with only deviceId "t_d", and with neither just "t".
            if (TextUtils.isEmpty(deviceId)) {
                return target;
            }
            return target + LoadConstant.SHAREDPREFERENCE_KEY_SPLIT + deviceId;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return target + LoadConstant.SHAREDPREFERENCE_KEY_SPLIT + tableName;
        }
        return target + LoadConstant.SHAREDPREFERENCE_KEY_SPLIT + deviceId + LoadConstant.SHAREDPREFERENCE_KEY_SPLIT + tableName;
    }

    /**
     * 获取serverUpdateTime对应的key
     */
    public static String getServerUpdateTimeKey(String key) {
        return key;
    }

    @Override
    public String toString() {
        return "LoadTarget{" +
                "target='" + target + '\'' +
                ", uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", tableName='" + tableName + '\'' +
                ", modelId='" + modelId + '\'' +
                ", tmpId='" + tmpId + '\'' +
                '}';
    }
}
