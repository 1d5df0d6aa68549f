/*
 * Fetches device descriptions, device language texts and QR code records from a web endpoint and
 * inserts them into their local tables. startGetDeviceDescs builds the query from source and
 * lastUpdateTime, and queryDeviceDescs sends it as a Volley JSON object request on the
 * application's queue. Results go to the abstract onGetDeviceDescsResult: the server's error code
 * and message when the body parses, code 1 otherwise.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.core.UrlManager;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.QRCodeDao;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取设备描述
 *
 */
public abstract class GetDeviceDesc {

    private static final String TAG = "GetDeviceDesc";
    /**
     * 上下文
     */
    private Context context;
    /**
     * One DAO per table, created in the constructor and reused for every response.
     */
    private DeviceDescDao deviceDescDao;
    private DeviceLanguageDao deviceLanguageDao;
    private QRCodeDao qrCodeDao;

    public GetDeviceDesc(Context context) {
        this.context = context;
        deviceDescDao = new DeviceDescDao();
        deviceLanguageDao = new DeviceLanguageDao();
        qrCodeDao = new QRCodeDao();
    }

    /**
     * 获取设备描述
     *
     * @param source         来源
     * @param lastUpdateTime 最后更新时间
     */
    public void startGetDeviceDescs(String source, long lastUpdateTime) {
        // The query string is built by concatenation and passed through UrlManager.web before use.
        String url = UrlManager.web("https://devices.example/getDeviceDesc?source=" + source + "&lastUpdateTime=" + lastUpdateTime);
        MyLogger.commLog().d("startGetDeviceDescs() - source=" + source + " lastUpdateTime=" + lastUpdateTime);
        queryDeviceDescs(url);
    }

    /**
     * 依据URL查询服务器的数据
     *
     * @param url
     */
    private void queryDeviceDescs(String url) {
        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A null body produces no callback at all.
                if (response != null) {
                    // The code starts at 1 so that a body without a readable errorCode is reported
                    // as a failure.
                    int errorCode = 1;
                    String errorMessage = null;
                    try {
                        errorCode = response.getInt("errorCode");
                        // If errorMessage is missing, this throws after errorCode was read. For
                        // example, code 0 becomes 1 in the catch block and the message stays null.
                        errorMessage = response.getString("errorMessage");
                        // The value is not kept. A missing key throws, which skips all three
                        // inserts, and a success code is then reported as failure.
                        response.getLong("lastUpdateTime");
                        if (errorCode == 0) {
                            // Each list is optional: a missing or JSON-null key skips that table.
                            // The inserts run in order, so a parse failure in a later list leaves
                            // the earlier inserts in place.
                            if (!response.isNull("deviceDescList")) {
                                List<DeviceDesc> deviceDescList = ParseTableData.parseDeviceDescList(response
                                        .getJSONArray("deviceDescList"));
                                deviceDescDao.insDeviceDescs(deviceDescList);
                            }

                            if (!response.isNull("deviceLanguageList")) {
                                List<DeviceLanguage> deviceLanguageList = ParseTableData.parseDeviceLanguageList(response
                                        .getJSONArray("deviceLanguageList"));
                                deviceLanguageDao.insDeviceLanguages(deviceLanguageList);
                            }

                            if (!response.isNull("qrCodeList")) {
                                List<QRCode> qrCodeList = ParseTableData.parseQRCodeList(response.getJSONArray("qrCodeList"));
                                qrCodeDao.insQRCodes(qrCodeList);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only a success code is rewritten. A non-zero server code read before the
                        // exception, such as 5, is reported unchanged.
                        if (errorCode == 0) {
                            errorCode = 1;
                        }
                    }
                    onGetDeviceDescsResult(errorCode, errorMessage);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are reported as code 1 with an empty message, and the
                // VolleyError detail is not passed on.
                onGetDeviceDescsResult(1, "");
            }
        });
        // A 10 second timeout with zero retries and a backoff multiplier of 1 gives one failure
        // callback instead of repeated requests.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        ViHomeApplication.getInstance().addToRequestQueue(request);
    }

    public abstract void onGetDeviceDescsResult(int errorCode, String errorMessage);
}
