package com.zenlavex.homemate.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 遥控器码库的查询参数, kept as JSON text in the device's company field.
 */
public class AlloneSaveData implements Serializable {

    private int brandId;
    private int spId;
    private int areaId;
    private String countryCode;

    /**
     * Reads brandId, spId, areaId and countryCode from the JSON text. Unreadable text
     * leaves the values unset.
     */
    public void setData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            brandId = jsonObject.optInt("brandId");
            spId = jsonObject.optInt("spId");
            areaId = jsonObject.optInt("areaId");
            countryCode = jsonObject.optString("countryCode", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getBrandId() {
        return brandId;
    }

    public int getSpId() {
        return spId;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
