package com.zenlavex.homemate.ap;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Measuring with a CO or formaldehyde detector that is still in AP mode.
 */
public abstract class ApMeasure extends ApRequest {

    /**
     * Starts (type 0) or stops (type 1) measuring on the device with this MAC. The device answers
     * with {@link #onRequestMeasure(int)}, and on a start with the time left in
     * {@link #onRemainTime(int)}; readings then come to
     * {@link #onReceiveMeasureData(EntityMeasureData)}.
     */
    public void requestMeasure(String mac, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("mac", mac);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCmd(ApConstant.CMD_MEASURE, json);
    }

    public void cancelMeasure() {
        cancelRequest();
    }

    @Override
    protected void onReceiveCmd(String cmd, JSONObject json) {
        if (ApConstant.CMD_MEASURE.equals(cmd)) {
            int result = json.optInt("result", -1);
            onRequestMeasure(result);
            if (result == 0 && json.has("remainTime")) {
                onRemainTime(json.optInt("remainTime"));
            }
        } else if (ApConstant.CMD_MEASURE_DATA.equals(cmd)) {
            onReceiveMeasureData(new Gson().fromJson(json.toString(), EntityMeasureData.class));
        }
    }

    protected abstract void onReceiveMeasureData(EntityMeasureData entityMeasureData);

    protected abstract void onRemainTime(int remainTime);

    protected abstract void onRequestMeasure(int result);
}
