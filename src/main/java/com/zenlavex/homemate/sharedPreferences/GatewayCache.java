/*
 * Persists per-gateway model strings and firmware version ids in the private "HomeMate_Gateway"
 * preferences file. It always reaches that file through the application context rather than a
 * caller-supplied one. Each value sits under a key built by a prefix helper from the gateway id,
 * so a gateway's model and version entries never share a key. Writes use commit() and so are
 * synchronous. Reading a model falls back to ModelCache when nothing non-empty is stored here.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.ModelCache;

/**
 * Desc  网关缓存
 */
public class GatewayCache {
    private static final String TAG = GatewayCache.class.getSimpleName();
    /**
     * Preferences file name used by every method in this class; no other shown class reads or
     * writes it.
     */
    private static final String NAME = "HomeMate_Gateway";


    /**
     * 存储网关型号
     *
     * @param gatewayUid 网关ID
     * @param model      网关型号
     */
    public static void saveGatewayModel(String gatewayUid, String model) {
        Context context = ViHomeApplication.getAppContext();
        // An empty id or model is ignored, so an empty model can never overwrite a stored one;
        // removeGatewayModel is the only way to drop an entry.
        if (StringUtil.isEmpty(gatewayUid) || StringUtil.isEmpty(model)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        String key = getModelKey(gatewayUid);
        editor.putString(key, model);
        editor.commit();
    }

    /**
     * 删除存储的网关型号
     *
     * @param gatewayUid 网关ID
     */
    public static void removeGatewayModel(String gatewayUid) {
        Context context = ViHomeApplication.getAppContext();
        if (StringUtil.isEmpty(gatewayUid)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        String key = getModelKey(gatewayUid);
        editor.remove(key);
        editor.commit();
    }

    /**
     * 从SharedPreferences获取网关的型号
     *
     * @param gatewayUid 网关ID
     * @return 返回网关型号
     */
    public static String getGatewayModel(String gatewayUid) {
        Context context = ViHomeApplication.getAppContext();
        // A null context or empty id returns null without consulting ModelCache.
        if (context == null || StringUtil.isEmpty(gatewayUid)) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String key = getModelKey(gatewayUid);
        String model = preferences.getString(key, null);
        // An absent or empty local entry hands the lookup to ModelCache, and its result is
        // returned unchanged, possibly null.
        if (StringUtil.isEmpty(model)) {
            model = ModelCache.getGatewayModel(context, gatewayUid);
        }
        return model;
    }

    private static String getModelKey(String gatewayUid) {
        // For id "gw1" the key is "gatewayCache_model_gw1".
        return "gatewayCache_model_" + gatewayUid;
    }

    public static void saveGatewayVersionId(String gatewayId, int gatewayVersionId) {
        Context context = ViHomeApplication.getAppContext();
        // Negative ids are dropped, which keeps -1 free to mean "not stored" in
        // getGatewayVersionId.
        if (TextUtils.isEmpty(gatewayId) || gatewayVersionId < 0) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        String key = getGatewayVersionKey(gatewayId);
        editor.putInt(key, gatewayVersionId);
        editor.commit();
    }

    /**
     * 获取网关固件版本id，默认-1
     *
     * @param gatewayId 网关id
     * @return 返回
     */
    public static int getGatewayVersionId(String gatewayId) {
        Context context = ViHomeApplication.getAppContext();
        if (TextUtils.isEmpty(gatewayId)) {
            return -1;
        }
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String key = getGatewayVersionKey(gatewayId);
        // Returns -1 when no version was ever saved for this id.
        return preferences.getInt(key, -1);
    }

    private static String getGatewayVersionKey(String gatewayId) {
        return "gatewayCache_version_" + gatewayId;
    }
}
