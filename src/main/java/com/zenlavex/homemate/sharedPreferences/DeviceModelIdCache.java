/*
 * Maps each deviceId to a model id string in the "device_model_id_spf_name" preferences file,
 * under deviceId + "DeviceModelId". Reads return "" when nothing is stored or when the context is
 * null.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceModelIdCache{
    private static final String TAG = "DeviceModelIdCache";
    private static final String SPF_NAME = "device_model_id_spf_name";
    private static final String DEVICEMODELID = "DeviceModelId";

    public static String getDeviceModelId(Context context, String deviceId){
        if(context==null) return "";
        String deviceModelId="";
        SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        // Absent keys read as "", so callers cannot tell "never saved" apart from an empty stored
        // model id.
        deviceModelId=sp.getString(getKey(deviceId), "");
        return deviceModelId;
    }

    public static void saveDeviceModelId(Context context, String deviceId, String modelId) {
        if(context==null) return;
        SharedPreferences sp = context.getSharedPreferences(SPF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String deviceModelId=getKey(deviceId);
        // A later save for the same deviceId overwrites the earlier model id.
        editor.putString(deviceModelId, modelId);
        editor.commit();
    }

    private static String getKey(String deviceId){
        // String concatenation turns a null deviceId into the text "null", so no exception is
        // thrown here.
        return deviceId+DEVICEMODELID;
    }
}
