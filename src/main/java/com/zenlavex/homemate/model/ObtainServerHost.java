/*
 * Resolves the server address for a user in two stages. The first is an HTTP lookup keyed by the
 * stored account's idc and location. If that fails, returns a nonzero errorCode or runs past
 * TIMEOUT_OBTAIN_HOST, a DNS lookup of Constant.SERVER_DOMAIN follows. Two delayed messages on a
 * main-thread handler bound the work, one ending the HTTP stage and one ending the whole attempt
 * after TIMEOUT_TOTAL; each reply first checks that its deadline is still pending and is otherwise
 * ignored. A found address is saved through HostManager and handed with the outcome to the
 * abstract onServerHost, which a subclass implements.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.core.TimeoutManager;
import com.zenlavex.homemate.core.UrlManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.socket.ZenlavexDNS;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务器的ip地址.
 */
public abstract class ObtainServerHost implements ZenlavexDNS.OnDNSListener {
    private static final String TAG = "ObtainServerHost";
    /**
     * This and WHAT_TIMEOUT are message codes for the two deadlines; they must differ because
     * hasMessages and removeMessages pick messages by this value.
     */
    private static final int WHAT_TIMEOUT_OBTAIN_SERVER_HOST = 2;
    /**
     * 获取服务器ip超时.
     */
    private static final int TIMEOUT_OBTAIN_HOST = 5000;
    /**
     * 请求ip超时.
     */
    private static final int TIMEOUT_DNS = 5000;
    /**
     * 总过程http和dns超时.
     */
    private static final int TIMEOUT_TOTAL = 10000;
    private static final int WHAT_TIMEOUT = 1;
    private String mUserName;
    private Context mContext;
    /**
     * Created once on the main looper and reused across obtain calls, so both deadline messages
     * are handled on the main thread.
     */
    private Handler mHandler;
    private int idc;
    private String country;
    private String state;
    private String city;
    private JsonObjectRequest req;

    public void obtain(Context context, String userName) {
        // An unknown user or an empty name falls back to idc 0 with no country, state or city.
        if (!TextUtils.isEmpty(userName)) {
            AccountDao accountDao = new AccountDao();
            Account account = accountDao.selMainAccountdByUserName(userName);
            MyLogger.commLog().d("obtain()-account:" + account + ",userName:" + userName);
            if (account == null) {
                obtain(context, userName, 0, null, null, null);
            } else {
                obtain(context, userName, account.getIdc(), account.getCountry(), account.getState(), account.getCity());
            }
        } else {// 用户名为空，调用默认接口
            obtain(context, userName, 0, null, null, null);
        }
    }

    public void obtain(Context context, final String userName, int idc, String country, String state, String city) {
        MyLogger.commLog().d("obtain()-Start to obtain " + userName + " idc ip." + "idc:" + idc + ",country:" + country +
                ",state:" + state + ",city:" + city);
        this.mContext = context;
        // Must run before checkObtainServerIpTimeout and checkTimeout, which use mHandler without
        // a null check.
        initHandler();
        this.mUserName = userName;
        this.idc = idc;
        this.country = country;
        this.state = state;
        this.city = city;

        final String destUrl = UrlManager.getObtainServerHostUrl(AppTool.getSource(context), idc, country, state, city, userName);
        String url = destUrl;
        if (!TextUtils.isEmpty(destUrl)) {
            // UrlManager already encodes the location parts and the user name ("New York" becomes
            // "New+York"), so only a space in the source is replaced here.
            url = destUrl.replaceAll(" ", "%20");
        }
        MyLogger.commLog().d("obtain()-Start to obtain server ip from url:" + url + ",timeout:");

        // Both deadlines are armed before the request is queued, so even an immediate reply finds
        // its message pending; calling obtain again restarts both.
        checkObtainServerIpTimeout();
        checkTimeout();
        try {
            req = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // isInTimeout is true while the deadline is still queued, so false
                            // means the 5 s HTTP stage already ended and DNS has taken over.
                            if (!isInTimeout(WHAT_TIMEOUT_OBTAIN_SERVER_HOST)) {
                                MyLogger.commLog().e("onSuccess()-Has been timout.");
                                return;
                            }
                            cancelCheckObtainServerIpTimeout();
                            if (jsonObject != null) {
                                try {
                                    MyLogger.commLog().i("onSuccess()-jsObject:" + jsonObject);
                                    // A missing errorCode or ip key throws and falls back to DNS,
                                    // just like a nonzero errorCode.
                                    int errorCode = jsonObject.getInt("errorCode");
                                    if (errorCode == 0) {
                                        // The total deadline is cancelled only on success here; on
                                        // every fallback it keeps running and bounds the DNS
                                        // stage.
                                        cancelCheckTimeout();
                                        String host = jsonObject.getString("ip");
                                        saveServerIp(host);
                                        onServerHost(userName, host, 0);
                                    } else {
                                        getIpv4ByDNS(Constant.SERVER_DOMAIN);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getIpv4ByDNS(Constant.SERVER_DOMAIN);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    getIpv4ByDNS(Constant.SERVER_DOMAIN);
                                }
                            } else {
                                getIpv4ByDNS(Constant.SERVER_DOMAIN);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    MyLogger.commLog().e("onFailure()-errorCode:" + arg0);
                    if (!isInTimeout(WHAT_TIMEOUT_OBTAIN_SERVER_HOST)) {
                        MyLogger.commLog().e("onFailure()-Has been timout.");
                        return;
                    }
                    cancelCheckObtainServerIpTimeout();
                    getIpv4ByDNS(Constant.SERVER_DOMAIN);
                }

            });
            int timeout = TimeoutManager.getTimeout(context, TIMEOUT_OBTAIN_HOST);
            // Zero retries, so Volley makes a single attempt within the timeout from
            // TimeoutManager.
            req.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1f));
            ViHomeApplication.getInstance().addToRequestQueue(req);
        } catch (Exception e) {
            // Anything thrown while building or queuing the request skips HTTP and goes straight
            // to DNS, still under the total deadline.
            e.printStackTrace();
            cancelCheckObtainServerIpTimeout();
            getIpv4ByDNS(Constant.SERVER_DOMAIN);
        }
    }

    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == WHAT_TIMEOUT_OBTAIN_SERVER_HOST) {
                        MyLogger.commLog().e("handleMessaage()-Obtain server host timeout,try dns.");
                        // The HTTP request is cancelled so its reply cannot arrive after DNS has
                        // started; the DNS listener is dropped here and added back when
                        // getIpv4ByDNS finds a network.
                        ViHomeApplication.getInstance().cancelPendingRequests(req);
                        ZenlavexDNS.getInstance().removeOnDNSListeners(ObtainServerHost.this);
                        // 通过DNS获取服务器ip地址
                        getIpv4ByDNS(Constant.SERVER_DOMAIN);
                    } else if (msg.what == WHAT_TIMEOUT) {
                        MyLogger.commLog().e("handleMessaage()-Obtain server ip timeout.");
                        ZenlavexDNS.getInstance().removeOnDNSListeners(ObtainServerHost.this);
                        // After TIMEOUT_TOTAL the caller gets ErrorCode.TIMEOUT with a null ip,
                        // and a later DNS answer is ignored because its deadline is gone.
                        onServerHost(mUserName, null, ErrorCode.TIMEOUT);
                    }
                }
            };
        }
    }

    private void getIpv4ByDNS(String host) {
        if (NetUtil.isNetworkEnable(mContext)) {
            /*
             * DNS解析域名
             */
            ZenlavexDNS.getInstance().addOnDNSListeners(this);
            ZenlavexDNS.getInstance().dnsDomain(host, TIMEOUT_DNS);
        } else {
            // Both deadlines are cleared so neither fires after this failure has been reported;
            // with no network the result is 1, the same as an empty DNS answer.
            cancelCheckTimeout();
            cancelCheckObtainServerIpTimeout();
            onServerHost(mUserName, null, 1);
        }
    }

    @Override
    public void onDNSAddressess(String[] addresses) {
        if (!isInTimeout(WHAT_TIMEOUT)) {
            MyLogger.commLog().e("onDNSAddressess()-Has been timout.");
            return;
        }
        cancelCheckTimeout();
        ZenlavexDNS.getInstance().removeOnDNSListeners(this);
        if (addresses != null && addresses.length > 0) {
            String host = addresses[0];
            MyLogger.kLog().i("Obtain server ip[" + host + "] by DNS");
            // DNS解析域名成功，保存服务器的ip地址
            saveServerIp(host);
            onServerHost(mUserName, addresses[0], 0);
        } else {
            onServerHost(mUserName, null, 1);
        }
    }

    /**
     * Called with result 0 and an ip, with 1 and null when there is no network or no DNS address,
     * or with ErrorCode.TIMEOUT and null after the total deadline.
     */
    public abstract void onServerHost(String userName, String ip, int result);

    /**
     * 保存服务器ip地址
     *
     * @param serverIp 服务器ip地址
     */
    private void saveServerIp(String serverIp) {
        // An empty ip is neither saved per user nor set as the current host.
        if (!TextUtils.isEmpty(serverIp)) {
            HostManager.saveHost(mContext, mUserName, serverIp);// 保存服务器IP地址
            HostManager.saveCurrentServerHost(serverIp);// 保存当前服务器IP地址
        }
    }

    private boolean isInTimeout(int what) {
        // True while the deadline message is still pending, meaning that stage has not yet timed
        // out.
        return mHandler != null && mHandler.hasMessages(what);
    }

    private void cancelCheckTimeout() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_TIMEOUT);
        }
    }

    private void cancelCheckObtainServerIpTimeout() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_TIMEOUT_OBTAIN_SERVER_HOST);
        }
    }

    private void checkObtainServerIpTimeout() {
        // Cancelling first keeps at most one message of each code pending, so a new attempt
        // replaces the old deadline.
        cancelCheckObtainServerIpTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT_OBTAIN_SERVER_HOST, TIMEOUT_OBTAIN_HOST);
    }

    private void checkTimeout() {
        cancelCheckTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_TOTAL);
    }
}
