/*
 * Uploads a new account icon to the web API as a multipart form POST and reports the outcome
 * through onModifyAccountIconResult, which subclasses implement. The form carries source,
 * userName, sessionId, picType, the image file as data, and its md5. The callback gets errorCode 1
 * with empty strings if the file cannot be opened or the reply body is empty or not valid JSON. It
 * gets the parsed file, errorCode and errorMessage otherwise, and 360 if the HTTP request fails.
 */
package com.zenlavex.homemate.model.user;

import com.zenlavex.homemate.core.UrlManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.util.MyLogger;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModifyAccountIcon {
    private static final String TAG = ModifyAccountIcon.class.getSimpleName();

    /**
     * 更新头像
     *
     * @param source
     * @param userName
     * @param sessionId
     * @param picType   图片类型
     */
    public void startModifyAccountIcon(String source, String userName, String sessionId, String picType, File file, String md5) {
        MyLogger.commLog().d("startModifyAccountIcon-source:" + source + " userName:"
                + userName + " md5:" + md5);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Timeout of 60 seconds in milliseconds, longer than the 20 seconds GetAccountIcon uses.
        asyncHttpClient.setTimeout(60 * 1000);
        RequestParams requestParams = new RequestParams();
        requestParams.put("Content-Type", "multipart/form-data");
        requestParams.put("source", source);
        requestParams.put("userName", userName);
        requestParams.put("sessionId", sessionId);
        requestParams.put("picType", picType);
        try {
            // Adding a File throws FileNotFoundException when it cannot be found; the listener
            // then gets errorCode 1 right away, and no request is sent.
            requestParams.put("data", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onModifyAccountIconResult("", 1, "");
            return;
        }
        requestParams.put("md5", md5);
        asyncHttpClient.post(UrlManager.web("http://api.example/modifyAccountIcon"), requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String response = new String(responseBody);
                        MyLogger.commLog().i(response);
                        if (response.length() == 0) {
                            onModifyAccountIconResult("", 1, "");
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If the JSON has errorCode but no errorMessage, the parsed code and file
                        // are still passed on with an empty message. If errorCode is missing or
                        // not an int, 1 is reported and nothing else is read.
                        int errorCode = 1;
                        String strfile = "";
                        String recvMessage = "";

                        if (jsonObject != null) {
                            try {
                                errorCode = jsonObject.getInt("errorCode");
                                // file falls back to an empty string without throwing.
                                strfile = jsonObject.optString("file", "");
                                recvMessage = jsonObject.getString("errorMessage");
                                MyLogger.commLog().i(recvMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        onModifyAccountIconResult(strfile, errorCode, recvMessage);

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        MyLogger.commLog().i("接口访问失败，statusCode为：" + statusCode);
                        onModifyAccountIconResult("", 360, "");
                    }
                }
        );
    }

    public abstract void onModifyAccountIconResult(String file, int errorCode, String recvMessage);
}
