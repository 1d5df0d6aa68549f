/*
 * Downloads the greeting list for a language and version and, on success, replaces every stored
 * greeting with the downloaded ones. startQueryGreetings builds the URL, and queryGreetings sends
 * one Volley request and reports the outcome to the subclass through onQueryGreetingsResult. The
 * code is 0 only when the server answered 0 and no JSONException occurred. A network error gives 1
 * with an empty message, and a null body gives no callback at all.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.core.UrlManager;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Greeting;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.dao.GreetingDao;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载问候语
 */
public abstract class QueryGreetings {
    private static final String TAG = "QueryGreetings";

    private GreetingDao greetingDao = new GreetingDao();

    /**
     * 开始查询问候语
     */
    public void startQueryGreetings(String language,int greetingVersion) {
        // Language en and version 3 give the query language=en&greetingVersion=3, which is then
        // passed through UrlManager.web.
        String query_greetings = UrlManager.web("http://api.example/getGreeting?language="+language+"&greetingVersion="+greetingVersion);
        MyLogger.commLog()
                .d("startUploadLoaction() - language="+language+" greetingVersion="+greetingVersion);
        queryGreetings(query_greetings);
    }


    public void queryGreetings(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only spaces are encoded: zh CN becomes zh%20CN, while other characters are left as
            // they are.
            url = url.replaceAll(" ", "%20");
        }
        JsonObjectRequest request = new JsonObjectRequest(url,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // Starts at 1 so a reply without errorCode is reported as failure.
                    int errorCode = 1;
                    String errorMessage = null;
                    List<Greeting> greetingList = null;
                    try {
                        errorCode = jsonObject.getInt("errorCode");
                        // A missing key throws JSONException and skips storage.
                        // onQueryGreetingsResult still runs with whatever values were read before
                        // the throw, except that a success code is reported as failure.
                        errorMessage = jsonObject.getString("errorMessage");
                        int greetingVersion = jsonObject.getInt("greetingVersion");
                        if (!jsonObject.isNull("greetingList")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("greetingList");
                            greetingList = ParseTableData.parseGreetingList(greetingVersion,jsonArray);
                        }
                        if (errorCode == 0) {
                            List<Greeting> greetings = greetingList;
                            // has is also true for an explicit JSON null, where getJSONArray
                            // throws and the success turns into failure; when the key is absent,
                            // greetings stays null and is passed to insGreetings.
                            if (jsonObject.has("greetingList")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("greetingList");
                                greetings = ParseTableData.parseGreetingList(greetingVersion,jsonArray);
                            }
                            //清空greeting
                            greetingDao.clearGreetings();
                            greetingDao.insGreetings(greetings);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (errorCode == 0) {
                            errorCode = 1;
                        }
                    }
                    onQueryGreetingsResult(errorCode, errorMessage);

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                onQueryGreetingsResult(1, "");
            }
        });
        // 20000 ms timeout and no retries, so one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000, 0, 1.0f));
        ViHomeApplication.getInstance().addToRequestQueue(request);
    }


    public abstract void onQueryGreetingsResult(int errorCode, String errorMessage);
}
