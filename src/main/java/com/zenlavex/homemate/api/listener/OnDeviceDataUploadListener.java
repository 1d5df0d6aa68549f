/*
 * Callback that receives a device's uploaded data as a JSONObject, together with its uid, familyId
 * and master values.
 */
package com.zenlavex.homemate.api.listener;

import org.json.JSONObject;

public interface OnDeviceDataUploadListener {
    void onDeviceDataUpload(String uid, String familyId, int master, JSONObject data);
}
