package com.velravik.video.sdk.device.extend;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method decodes the bytes with the platform default charset. Parse errors are printed, and
 * the method returns null.
 */
public class DeviceExtendParser {

    public DeviceExtendParser(){

    }
    /**
     * parse result byte[] to base result json bean
     * @param data byte[]
     * @return base result json bean, or null if parsing fails
     */
    public DeviceExtendJsonResult  parseResultToBaseResult(byte[] data){
        Gson gson = new Gson();
        DeviceExtendJsonResult baseResult = null;
        try {
            baseResult = gson.fromJson(new String(data), DeviceExtendJsonResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseResult;
    }
    public <T> T parseResult(byte[] resultData, Class<T> resultClass){
        Gson gson = new Gson();
        T retResultBean = null;
        try{
            retResultBean = gson.fromJson(new String(resultData), resultClass);
        }catch (Exception e){
            e.printStackTrace();
        }
        return retResultBean;
    }
    /**
     *
     * @param requestData request byte[] from device
     * @param requestClass request json bean Class type
     * @return request json bean
     */
    public <T> T parseRequest(byte[] requestData, Class<T> requestClass){
        Gson gson = new Gson();
        T requestBean = null;
        try{
            requestBean = gson.fromJson(new String(requestData), requestClass);
        }catch (Exception e){
            e.printStackTrace();
        }
        return requestBean;
    }
    /**
     * Returns null for non-JSON data and also when "cmd" is missing, because getString throws.
     */
    public String parseRequestCmd(byte[] requestData){
        String cmd = null;
        try {
            String jsonData = new String(requestData);
            JSONObject jsonObj = new JSONObject(jsonData);
            cmd = jsonObj.getString("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  cmd;
    }
}
