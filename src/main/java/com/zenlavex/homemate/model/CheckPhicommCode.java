/*
 * Checks a phone number and verification code against a web endpoint with Volley and, on success,
 * stores the returned account and logs in with it. The reply's "error" field is the reported
 * result. When it is 0 and an "account" object parses, the local account row is replaced, a LoginX
 * login starts with this object as listener, and UserCache marks that user as current.
 * onCheckPhicommCodeResult fires after that bookkeeping, and onLoginFinish later folds the two
 * login results into onLoginResult. A Volley error reports 1.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.core.UrlManager;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.api.listener.OnLogin365Listener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.core.ParseTableData;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关联Phicomm账号
 */
public abstract class CheckPhicommCode implements OnLogin365Listener {

    private static final String TAG = CheckPhicommCode.class.getSimpleName();

    private Context context;
    private AccountDao accountDao;

    public CheckPhicommCode(Context context) {
        this.context = context;
        accountDao = new AccountDao();
    }


    /**
     * 关联远程的账号
     */
    public void startCheckPhicommCode(String phonenumber, String verificationcode) {
        // Both values are URL-encoded so characters such as & or + cannot break the query. A null
        // value gives the text "null" in the URL, since encode returns null and concatenation
        // prints it.
        String url = UrlManager.web("https://api.example/checkPhicommCode") + "?phonenumber=" + encode(phonenumber) + "&verificationcode=" + encode(verificationcode);
        MyLogger.commLog().d("startCheckPhicommCode() - phonenumber=" + phonenumber);
        queryPhicommCode(url);
    }

    /**
     * 对URL参数进行编码，null保持不变
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // For example "a b&c" becomes "a+b%26c". Every Java platform supports UTF-8, so the
            // fallback that returns the raw value is not reached in practice.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void queryPhicommCode(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    // Starts at 1 so that a reply whose "error" is missing or not a number makes
                    // getInt throw and is reported as 1.
                    int error = 1;
                    try {
                        error = response.getInt("error");
                        if (error == 0) {
                            if (!response.isNull("account")) {
                                JSONObject accountJson = response.getJSONObject("account");
                                Account account = ParseTableData.parseAccount(context, null, accountJson);
                                if (account != null) {
                                    String userName = account.getUserId();
                                    String password = account.getPassword();
                                    account.getFamilyId();
                                    // Delete then insert replaces any stored row for this user.
                                    accountDao.delAccount(userName);
                                    accountDao.insAccount(account);
                                    // The login starts before the UserCache entries below are
                                    // written.
                                    doLoadUserInfo(userName, password);

                                    UserCache.saveUserId(context, userName, userName);
                                    UserCache.setCurrentUserId(context, userName);
                                    UserCache.setLoginStatus(context, userName, 0);
                                    UserCache.saveUser(context, userName, password, false);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Called for every non-null reply, including one with no account; a null reply
                    // produces no callback.
                    onCheckPhicommCodeResult(error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCheckPhicommCodeResult(1);
            }
        });

        // A 10 second timeout with zero retries and backoff 1.0 means the request is sent once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0, 1.0F));
        ViHomeApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void doLoadUserInfo(String userName, String password) {
        // The listener is set before login so that onLoginFinish reaches this object.
        LoginX.getInstance(context).setOnLogin365Listener(this);
        // 不保存最后登录的用户名
        LoginX.getInstance(context).setNeedSaveLastLoginUserName(false);
        LoginX.getInstance(context).login(userName, password);
    }

    @Override
    public final void onLoginFinish(List<String> failFamilyIds, List<String> failRoomIds, int quiryUserInfoResult, int loginUdpResult) {
        int result;
        // Either login part succeeding counts as success. Otherwise 12 from the UDP login wins,
        // else the user-info result is used. Example: user info 5 and UDP 12 give 12; user info 5
        // and UDP 3 give 5.
        if (quiryUserInfoResult == 0 || loginUdpResult == 0) {
            result = 0;
        } else {
            //密码错误
            if (loginUdpResult == 12) {
                result = 12;
            } else {
                result = quiryUserInfoResult;
            }
        }

        onLoginResult(result);
        // Restored after reporting so later logins save the last user name again. The listener is
        // removed so this object gets no further login results.
        LoginX.getInstance(context).setNeedSaveLastLoginUserName(true);
        LoginX.getInstance(context).removeListener(this);
    }

    /**
     * 校验结果
     *
     * @param result errorCode.ERROR等
     */
    public abstract void onCheckPhicommCodeResult(int result);

    /**
     * 登录的结果
     *
     * @param result errorCode.ERROR等
     */
    public abstract void onLoginResult(int result);
}
