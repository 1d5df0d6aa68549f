/*
 * Asks a web service to delete a user's template data over HTTP and reports the returned error
 * code and message through an abstract callback. startDeleteTempleteData builds a URL with token
 * and uid query parameters and starts a new thread. That thread only builds a Volley request and
 * adds it to the application's queue. Volley's response or error listener later calls
 * onDeleteTempleteDataResult. No command, serial or EventBus is involved.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.core.UrlManager;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DeleteTempleteData {

    private static final String TAG = DeleteTempleteData.class.getSimpleName();

    public void startDeleteTempleteData(String token, String uid) {
        // Token and uid are appended as given, with no encoding other than the space replacement
        // done later.
        StringBuffer strUrl = new StringBuffer();
        strUrl.append(UrlManager.web("https://homemate.example/deleteTemplateData"));
        strUrl.append("?token=").append(token);
        strUrl.append("&uid=").append(uid);

        final String url = strUrl.toString();

        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteTempleteData(url);
            }
        }).start();
    }

    public void deleteTempleteData(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only spaces are percent-encoded; for example, a uid of "a b" becomes "a%20b".
            url = url.replaceAll(" ", "%20");
        }
        // With a null request body, Volley's JsonObjectRequest sends a GET.
        JsonObjectRequest mJsonObjectRequest = new JsonObjectRequest(url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null response gives no callback. errorCode starts at 1, so a body missing
                // errorCode still reports failure; if errorCode parses but errorMessage is
                // missing, the real code is reported with a null message.
                if (response != null) {
                    int errorCode = 1;
                    String errorMessage = null;
                    try {
                        errorCode = response.getInt("errorCode");
                        errorMessage = response.getString("errorMessage");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    onDeleteTempleteDataResult(errorCode, errorMessage);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error is reported as code 1 with an empty message.
                MyLogger.commLog().e("onFailure()-清除服务器数据失败");
                onDeleteTempleteDataResult(1, "");
            }
        }
        );

        // Sets a 20000 ms timeout with 0 retries and a backoff multiplier of 1.0, so a timed-out
        // request fails once without being resent.
        mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000, 0,
                1.0F));
        ViHomeApplication.getInstance().addToRequestQueue(mJsonObjectRequest);
    }

    public abstract void onDeleteTempleteDataResult(int error, String errorMessage);
}
