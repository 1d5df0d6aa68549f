/*
 * Converts a map into a JSON-like string and parses a JSON object with numeric keys into an
 * integer-keyed map.
 */
package com.zenlavex.homemate.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:json转换工具类
 * 
 */
public class JsonUtil {
    /**
     * Builds the text by hand with single-quoted keys and values, calling toString on each. For
     * example, {a=1} becomes {'a':'1'}. The last comma is cut before the closing brace is added,
     * and a null or empty map gives null.
     */
    public static String hashMapToJson(HashMap hashMap) {
        if (hashMap != null && hashMap.size() > 0) {
            String json = "{";
            Set set = hashMap.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                json += "'" + entry.getKey() + "':";
                json += "'" + entry.getValue() + "',";
            }
            json = json.substring(0, json.lastIndexOf(",")) + "}";
            return json;
        }
        return null;
    }

    /**
     * 将JSON对象中的key和value转为Map中的key和value
     * 
     * @param jsonStr
     * @return
     */
    public static HashMap<Integer,String> parseJSON2Map(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        HashMap<Integer,String> map = new HashMap<Integer,String>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                // Keys must be numeric strings and values must be strings. For example, {"1":"a"}
                // maps 1 to "a". Malformed JSON returns null.
                int key = Integer.parseInt(keys.next());
                String value = (String) jsonObject.get(String.valueOf(key));
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }
}
