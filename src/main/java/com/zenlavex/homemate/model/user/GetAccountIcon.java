/*
 * Fetches a user's account icon from the web API with an asynchronous form POST and reports the
 * outcome through onGetAccountIconResult, which subclasses implement. On a reply, the callback
 * receives the file, errorCode and errorMessage read from the JSON. It receives errorCode 1 with
 * empty strings when the body is empty or not valid JSON, and 360 when the request itself fails.
 */
package com.zenlavex.homemate.model.user;

import com.zenlavex.homemate.core.UrlManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.util.MyLogger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetAccountIcon {
    private static final String TAG = GetAccountIcon.class.getSimpleName();

    /**
     * 获取头像
     *
     * @param source
     * @param userName
     * @param sessionId
     */
    public void startGetAccountIcon(String source, String userName, String sessionId) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Timeout of 20 seconds, given in milliseconds.
        asyncHttpClient.setTimeout(20 * 1000);
        RequestParams requestParams = new RequestParams();
        requestParams.put("source", source);
        requestParams.put("userName", userName);
        requestParams.put("sessionId", sessionId);
        MyLogger.commLog().d("params:source=" + source + "&userName=" + userName);
        asyncHttpClient.post(UrlManager.web("http://api.example/getAccountIcon"), requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                MyLogger.commLog().i(response);
                if (response.length() == 0) {
                    onGetAccountIconResult("", 1, "");
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Defaults cover the fields that are not read. If getInt throws, nothing after it
                // is read and 1 is reported. If only errorMessage is missing, the parsed errorCode
                // and file are still reported with an empty message.
                int errorCode = 1;
                String strfile = "";
                String recvMessage = "";
                if (jsonObject != null) {
                    try {
                        errorCode = jsonObject.getInt("errorCode");
                        // optString yields an empty string when file is absent, without throwing,
                        // unlike the getInt and getString calls around it.
                        strfile = jsonObject.optString("file", "");
                        recvMessage = jsonObject.getString("errorMessage");
                        MyLogger.commLog().i(recvMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                onGetAccountIconResult(strfile, errorCode, recvMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.commLog().i("接口访问失败，statusCode为：" + statusCode);
                onGetAccountIconResult("", 360, "");
            }
        });
    }

    public abstract void onGetAccountIconResult(String file, int errorCode, String recvMessage);
}
