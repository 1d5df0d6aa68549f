/*
 * Asks a web API to send a verification code for a phone number and passes the outcome to a
 * subclass. startGetPhicommCode builds a GET URL from the phone number and type, and
 * queryPhicommCode queues it as a Volley JSON request on the application's shared request queue.
 * The success listener and the error listener both end in the abstract onGetPhicommCodeResult, and
 * the subclass implements that callback.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.core.UrlManager;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.QRCodeDao;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetPhicommCode {
    private static final String TAG = GetPhicommCode.class.getSimpleName();
    private Context context;
    private DeviceDescDao deviceDescDao;
    private DeviceLanguageDao deviceLanguageDao;
    private QRCodeDao qrCodeDao;

    public GetPhicommCode(Context context) {
        this.context = context;
        this.deviceDescDao = new DeviceDescDao();
        this.deviceLanguageDao = new DeviceLanguageDao();
        this.qrCodeDao = new QRCodeDao();
    }

    public void startGetPhicommCode(String phonenumber,int verificationtype) {
        // Uri.encode percent-escapes the phone number so a '+' or a space cannot break the query
        // string; verificationtype is an int and is appended as is, e.g. "+86 138" becomes
        // "%2B86%20138".
        String url = UrlManager.web("http://api.example/getPhicommCode") + "?phonenumber="+Uri.encode(phonenumber)+"&verificationtype="+verificationtype;
        MyLogger.commLog().d("startGetPhicommCode() - phonenumber=" + phonenumber +" verificationtype="+verificationtype);
        queryPhicommCode(url);
    }

    private void queryPhicommCode(String url) {
        // A null request body with this constructor makes Volley send a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response produces no callback at all, so the subclass hears
                        // nothing in that case.
                        if(response != null) {
                            // errorCode starts at 1 so a missing or non-integer "error" still
                            // reports a non-zero result; if "error" parses but "reason" is absent,
                            // the parsed code is kept with a null reason, e.g. {"error":0} gives
                            // (0, null).
                            int errorCode = 1;
                            String reason = null;
                            try {
                                errorCode = response.getInt("error");
                                reason = response.getString("reason");
                                MyLogger.commLog().d("onResponse() - errorCode=" + errorCode + " reason=" + reason);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            onGetPhicommCodeResult(errorCode,reason);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, network failures and HTTP errors all report 1 with an empty reason,
                // unlike a parse failure, which leaves reason null.
                onGetPhicommCodeResult(1,"");
            }
        });
        // With a 10 s timeout and zero retries, a slow server fails once after about ten seconds
        // and the request is not resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ViHomeApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * result is the server's "error" value, or 1 when the reply cannot be read or the request
     * fails.
     */
    public abstract void onGetPhicommCodeResult(int result, String reason);
}
