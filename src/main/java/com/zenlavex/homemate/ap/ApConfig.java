package com.zenlavex.homemate.ap;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives a connected AP-mode device the home Wi-Fi: lists the networks the device sees and sends
 * it the chosen one's name and password.
 */
public abstract class ApConfig extends ApRequest {

    /**
     * Asks the device for the networks it sees; each comes to {@link #onScanWifi(EntityWifi)}.
     */
    public void scanWifi() {
        sendCmd(ApConstant.CMD_SCAN_WIFI, new JSONObject());
    }

    /**
     * Sends the device the network to join; the answer comes to
     * {@link #onSetWifi(EntitySetWifiResult)}.
     */
    public void setWifi(String ssid, String password) {
        JSONObject json = new JSONObject();
        try {
            json.put("ssid", ssid);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCmd(ApConstant.CMD_SET_WIFI, json);
    }

    public void cancelConfig() {
        cancelRequest();
    }

    @Override
    protected void onReceiveCmd(String cmd, JSONObject json) {
        Gson gson = new Gson();
        if (ApConstant.CMD_SCAN_WIFI.equals(cmd)) {
            JSONArray wifiList = json.optJSONArray("wifiList");
            if (wifiList != null) {
                for (int i = 0; i < wifiList.length(); i++) {
                    JSONObject wifi = wifiList.optJSONObject(i);
                    if (wifi != null) {
                        onScanWifi(gson.fromJson(wifi.toString(), EntityWifi.class));
                    }
                }
            }
        } else if (ApConstant.CMD_SET_WIFI.equals(cmd)) {
            onSetWifi(gson.fromJson(json.toString(), EntitySetWifiResult.class));
        }
    }

    protected abstract void onScanWifi(EntityWifi wifi);

    protected abstract void onSetWifi(EntitySetWifiResult result);
}
