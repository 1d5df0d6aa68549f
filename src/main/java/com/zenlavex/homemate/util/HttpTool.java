/*
 * Fetches text with blocking GET calls and parses the JSON replies for an access token, a
 * registration code and localized tips. request handles the transport and returns an empty string
 * on an IO failure. The other methods build a query URL on UrlManager.web, read fields from the
 * nested JSON and return null when parsing fails.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.core.UrlManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:http工具类
 * 
 */
public class HttpTool {

    public static String VELRAVIK_API_URL = "https://auth-openapi.ictun.com/";

    public static String ZENLAVEX_API_URL = "https://api.smarthome.example/";

    /**
     * 发送请求
     * 
     * @param url
     * @return
     */
    public static String request(String url) {
        // Lines are appended without separators, so the body's newlines do not appear in the
        // result. If the call throws IOException, an empty string comes back.
        String result = "";
        HttpGet request = new HttpGet(url);
        HttpClient client = new DefaultHttpClient();

        try {
            HttpResponse response = client.execute(request);
            InputStream is = response.getEntity().getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                result += line;
            }
            br.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The connection manager is shut down on every path, so each call builds and discards
            // its own client.
            client.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * 获取访问令牌
     * 
     * @param phone 手机号
     * @return
     */
    public static String getAccessToken(String phone) {
        try {
            String url = UrlManager.web(ZENLAVEX_API_URL) + "getToken?phone=" + phone;
            String result = request(url);
            MyLogger.jLog().d("result length:" + result.length());
            // An empty body from a failed request makes the JSONObject constructor throw, and the
            // method then returns null. The token is read from result.data.accessToken.
            JSONObject resultJson = new JSONObject(result);
            JSONObject responseJson = resultJson.getJSONObject("result");
            JSONObject dataJson = responseJson.getJSONObject("data");
            String token = dataJson.getString("accessToken");

            return token;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 注册用户
     * 
     * @return
     */
    public static String register(String phone) {
        try {
            String url = UrlManager.web(ZENLAVEX_API_URL) + "regist?phone=" + phone;
            String result = request(url);
            JSONObject resultJson = new JSONObject(result);
            JSONObject responseJson = resultJson.getJSONObject("result");

            // Returns the code field nested under result, read as a string.
            return responseJson.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取Tips
     * 
     * @param language
     * @param tipsVersion
     * @return tips
     */
    public static JSONObject getTips(String language, int tipsVersion) {
        try {
            String url = UrlManager.web(ZENLAVEX_API_URL) + "getTips?language=" + language + "&tipsVersion=" + tipsVersion;
            String result = request(url);
            JSONObject resultJson = new JSONObject(result);
            int errorCode = resultJson.getInt("errorCode");
            // Only errorCode 0 returns the whole response object; any other code, or a parse
            // error, yields null.
            if (errorCode == 0) {
                return resultJson;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
