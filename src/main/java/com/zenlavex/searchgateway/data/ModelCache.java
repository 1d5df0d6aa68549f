/*
 * Keeps the model string last reported by each gateway in a private shared preferences file keyed
 * by gateway id. saveGatewayModel writes it and getGatewayModel reads it back, with null meaning
 * nothing is known.
 */
package com.zenlavex.searchgateway.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 网关型号缓存
 */
public class ModelCache {

    private static final String TAG = ModelCache.class.getSimpleName();
    /**
     * 缓存名称
     */
    private static final String NAME = "HomeMate_Gateway_Model";


    /**
     * 保存网关型号
     */
    public static void saveGatewayModel(Context context, String gatewayId,String model) {
        // An empty or null model is not written, so a model saved earlier for the same id stays in
        // place rather than being cleared. commit() blocks until the write finishes.
        if (context != null && !TextUtils.isEmpty(gatewayId) && !TextUtils.isEmpty(model)) {
            SharedPreferences preferences = context.getSharedPreferences(
                    NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getModelKey(gatewayId), model);
            editor.commit();
        }
    }

    /**
     * 获得网关型号
     *
     * @return 网关型号
     */
    public static String getGatewayModel(Context context, String gatewayId) {
        String ip = null;
        if (context != null && !TextUtils.isEmpty(gatewayId)) {
            SharedPreferences preferences = context.getSharedPreferences(
                    NAME, Context.MODE_PRIVATE);
            // Null for a null context, an empty id, or an id with no saved model.
            ip = preferences.getString(getModelKey(gatewayId), null);
        }
        return ip;
    }

    /**
     * 网关型号的key
     */
    private static String getModelKey(String gatewayId) {
        // Id "A1" maps to "gatewayCache_model_A1".
        return "gatewayCache_model_" + gatewayId;
    }
}
