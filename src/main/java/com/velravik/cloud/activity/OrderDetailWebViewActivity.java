/*
 * Shows a cloud-storage order page inside a WebView and connects its payment steps to native
 * WeChat Pay and PayPal. onCreate reads the order type from the intent, serializes a matching JSON
 * order entity into mPostData, and asks the platform for pay web servers; onSuccess builds WEB_URI
 * from the first server and POSTs mPostData to it. The page then signals the app by navigating to
 * URLs that contain ACTION_INFO, and shouldOverrideUrlLoading reads a pay method, trade status and
 * action from them. WeChat results arrive through a broadcast receiver or onResume, and PayPal
 * results arrive through onActivityResult; either way the outcome is posted to an orderQuery path
 * on the same host, and a cancellation re-posts mPostData to reload the order page. Order fields
 * such as mOrderId, mPayMethod and price are stored when the payment URL is parsed and read back
 * when the query body is built.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.domain.OrderCloudInfo;
import com.velravik.cloud.pay.paypal.AESUtils;
import com.velravik.cloud.pay.paypal.PayPalManager;
import com.velravik.cloud.pay.paypal.PayPalOrder;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.ProgressBarDeterminate;
import com.velravik.cloud.utils.AppCheck;
import com.velravik.cloud.utils.ErrorCode;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.cloud.utils.WebAction;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.PayWebServer;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetPayWebServersResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.MD5Util;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

/**
 * Activity that listens to the title bar and handles the platform request for pay web servers;
 * results come back through onSuccess, onCommandExecFailure or onOtherFailure and are matched by
 * command and request id.
 */
public class OrderDetailWebViewActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener, PlatformResultHandler {

    /**
     * Order type values stored under EXTRA_ORDER_TYPE. initDatas uses this value to choose which
     * extras to read and which post builder to call; types 2 and 1 go to MainActivity when the
     * flow ends, while 3 and 4 only finish.
     */
    public static final int ORDER_TYPE_ADD_SERVICE = 2;
    public static final int ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO = 1;
    public static final int ORDER_TYPE_UPDATE_SERVICE_BY_USER_CLOUD_INFO = 4;
    public static final String EXTRA_DEVICE_NAME = "DEVICE_NAME";
    public static final String EXTRA_DEVICE_ID = "DEVICE_ID";
    /**
     * Key of the order type extra; initDatas defaults to ORDER_TYPE_ADD_SERVICE when it is absent.
     */
    public static final String EXTRA_ORDER_TYPE = "ORDER_TYPE";
    /**
     * Path appended to the first pay web server to form WEB_URI, the page that receives mPostData.
     */
    private static final String PATH = "/Danacloud/Cloudorder/view_V5_2_1_2";
    /**
     * Prefix of the in-page URLs the page uses to signal the app. Any navigation that contains it
     * is intercepted instead of loaded, and the text after it, up to the next &, names the
     * WebAction.
     */
    private static String ACTION_INFO = "http://velravik_pay_wap/?action_status=";
    /**
     * Set in onSuccess once servers are known. Every later repost and orderQuery address is
     * derived from it, so the payment callbacks need the server request to have succeeded first.
     * Being static, it outlives this instance.
     */
    private static String WEB_URI;
    /**
     * Request code passed to the PayPal call and matched in onActivityResult.
     */
    private static final int PAYPAL_REQUEST_CODE = 0;
    /**
     * Request id for GetPayWebServers; the three platform callbacks act only when a result carries
     * this id.
     */
    public static final int REQUEST_ID_GET_PAY_WEB = 1;
    public final static int ORDER_TYPE_ADD_SERVICE_CONVENIENT = 3;
    /**
     * Order details copied from the payment URL by buildPayReq or handlePayPal and sent back in
     * the orderQuery body.
     */
    private String service_name, time_len, price;
    private WebView mOrderWebView;
    private ProgressBarDeterminate mProgress;
    private VelravikCloudTitleBar mTitleBar;
    private int mOrderType = ORDER_TYPE_ADD_SERVICE;
    private ServiceType mServiceType;
    private String mDeviceName;
    private CloudBindInfo mBindInfo;
    private UserCloudInfo mUserCloudInfo;
    private OrderCloudInfo mOrderInfo;
    private String mDeviceId;
    /**
     * mOrderId, mTradeStatus, mPayMethod and device_name come from the payment URL, and
     * encryptPpsdk holds the encrypted PayPal parameters. mPostData is the JSON body built once in
     * initDatas and re-posted to WEB_URI whenever the order page has to be reloaded.
     */
    private String mOrderId, mTradeStatus, mPayMethod, device_name, encryptPpsdk, mPostData;
    /**
     * Set when the page sends MODIFY_BACK_BUTTON_TO_BACK_APP; after that, back leaves the screen
     * instead of walking the web history.
     */
    private boolean mIsPaymentOver = false;
    private String[] mClassCodes;
    /**
     * Gson strategy shared by the post builders; it decides whether wxpay_appid is serialized.
     */
    private ExclusionStrategy mExclusionStrategy = new WeiXinExclusionStrategy();
    /**
     * True from sending a WeChat pay request until its result broadcast arrives; while it is true,
     * onResume queries the order status.
     */
    private boolean mGotoWeiXin = false;
    /**
     * Last WeChat result code taken from the broadcast. -100 is the default when the extra is
     * missing, and -2 makes the receiver reload the order page instead of querying.
     */
    private int mWXErrorCode = -100;

    private WXPayRespReceiver mWXPayRespReceiver;

    /**
     * WeChat SDK handle; it is created in onCreate, used by handleWXPay and unregistered in
     * onDestroy.
     */
    private IWXAPI api;

    /**
     * Opens the screen to buy a new service with no device bound. The class codes array goes into
     * the post body unchanged, and the device name is added only when it is not null.
     */
    public static void startActivityForAddService(Activity activity, ServiceType type, String deviceName, String[] classCodes) {
        Intent intent = new Intent(activity, OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_ADD_SERVICE);
        intent.putExtra(Constants.EXTRA_SERVICE_TYPE, type);
        if (deviceName != null) intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, classCodes);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen to renew a binding described by a CloudBindInfo; its id, order id, expiry,
     * service type and device are sent in the post body.
     */
    public static void startActivityForUpdateService(Activity activity, CloudBindInfo info, String deviceName, String[] classCodes) {
        Intent intent = new Intent(activity, OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO);
        intent.putExtra(Constants.EXTRA_CLOUD_BIND_INFO, info);
        if (deviceName != null) intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, classCodes);
        activity.startActivity(intent);
    }

    /**
     * Add-service variant that also carries a device id. It is tagged
     * ORDER_TYPE_ADD_SERVICE_CONVENIENT so that initDatas reads EXTRA_DEVICE_ID.
     */
    public static void startActivityForAddService(Activity activity, String deviceId, ServiceType type, String deviceName, String[] classCodes) {
        Intent intent = new Intent(activity, OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_ADD_SERVICE_CONVENIENT);
        intent.putExtra(Constants.EXTRA_SERVICE_TYPE, type);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        if (deviceName != null) intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, classCodes);
        activity.startActivity(intent);
    }

    /**
     * Renewal variant driven by a UserCloudInfo. After payment this type only finishes instead of
     * opening MainActivity.
     */
    public static void startActivityForUpdateService(Activity activity, UserCloudInfo info, String deviceName, String[] classCodes) {
        Intent intent = new Intent(activity, OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_UPDATE_SERVICE_BY_USER_CLOUD_INFO);
        intent.putExtra(Constants.EXTRA_USER_CLOUD_INFO, info);
        if (deviceName != null) intent.putExtra(Constants.EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(Constants.EXTRA_DEVICE_CLASS_CODE, classCodes);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_activity_order_detail_webview);
        initViews();
        // initDatas must run before the server request, because onSuccess posts mPostData as soon
        // as the server list arrives.
        initDatas();
        initWebviewSettings();
        // Asynchronous. The page loads later in onSuccess, or the screen closes on failure or when
        // the server list is empty.
        requestPayWebServer();


        // The WeChat API must exist before the page can reach handleWXPay, which calls
        // api.sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The receiver registered here is removed in onDestroy through unRegisterWXReceiver.
        registerWXReceiver();

        // The PayPal configuration and service set up here are what handlePayPal's callPayPal
        // uses; the service is stopped in onDestroy.
        PayPalManager.getInstance().initPayPalConfig("live", "YOUR_PAYPAL_CLIENT_ID");
        PayPalManager.getInstance().startPayPalService(this);
    }

    private void initViews() {
        mOrderWebView = (WebView) findViewById(R.id.velravik_cloud_order_detail_webview);
        mProgress = (ProgressBarDeterminate) findViewById(R.id.velravik_cloud_loading_progress);
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_transport_main_titlebar);
        // The title bar's left image is routed to onBackPressed through onTitleBarClick.
        mTitleBar.setOnTitleViewClickListener(this);
    }

    /**
     * Reads the order type and shared extras, then serializes the matching post entity into
     * mPostData. A type outside the four constants leaves mPostData null and the service fields
     * unset.
     */
    private void initDatas() {
        mOrderType = getIntent().getIntExtra(
                OrderDetailWebViewActivity.EXTRA_ORDER_TYPE,
                ORDER_TYPE_ADD_SERVICE);
        mDeviceName = getIntent().getStringExtra(Constants.EXTRA_DEVICE_NAME);
        mClassCodes = getIntent().getStringArrayExtra(Constants.EXTRA_DEVICE_CLASS_CODE);

        if (mOrderType == ORDER_TYPE_ADD_SERVICE) {
            mServiceType = (ServiceType) getIntent().getSerializableExtra(
                    Constants.EXTRA_SERVICE_TYPE);
            mPostData = builderPostEntityByAddType(mServiceType, mClassCodes);

        } else if (mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO) {
            mBindInfo = (CloudBindInfo) getIntent().getSerializableExtra(
                    Constants.EXTRA_CLOUD_BIND_INFO);
            mPostData = builderPostEntityByUpdateType(mBindInfo, mClassCodes);

        } else if (mOrderType == ORDER_TYPE_ADD_SERVICE_CONVENIENT) {
            mDeviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
            mServiceType = (ServiceType) getIntent().getSerializableExtra(
                    Constants.EXTRA_SERVICE_TYPE);
            mPostData = builderPostEntityByAddType(mDeviceId, mServiceType, mClassCodes);
        } else if (mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_USER_CLOUD_INFO) {
            mUserCloudInfo = (UserCloudInfo) getIntent().getSerializableExtra(Constants.EXTRA_USER_CLOUD_INFO);
            mPostData = builderPostEntityByUpdateType(mUserCloudInfo, mClassCodes);
        }
    }

    /**
     * Shows a waiting dialog, which each of the three platform callbacks dismisses when the result
     * matches REQUEST_ID_GET_PAY_WEB.
     */
    private void requestPayWebServer() {
        showProgDialog(getString(R.string.velravik_cloud_waiting));
        VelravikCloud.getVelravikCloud().GetPayWebServers(REQUEST_ID_GET_PAY_WEB, this);
    }

    /**
     * Builds the renewal body from a CloudBindInfo. The password is sent as its MD5 hash, os is 0
     * (OS_TYPE_ANDROID), and expireTime is divided by 1000, so 90000 becomes "90".
     */
    private String builderPostEntityByUpdateType(CloudBindInfo info, String[] classCodes) {

        OrderInfoPostEntity postEntity = new OrderInfoPostEntity();
        postEntity.setUserName(VelravikCloud.getVelravikCloud().getUserName());
        postEntity.setUserPass(MD5Util.MD5Hash(VelravikCloud.getVelravikCloud().getPassWord()));
        postEntity.setAppCore(VelravikCloudModule.getInstance().getApiType().getNum());
        postEntity.setAppDid(VelravikCloud.getVelravikCloud().getAppDid());
        postEntity.setCloudInfoId(info.id);
        postEntity.setPOrderId(info.orderId);
        postEntity.setCountry(VelravikCloud.getVelravikCloud().getCountry());
        postEntity.setLanguage(getSystemLanguage());
        postEntity.setCoreCode(VelravikCloudModule.getInstance().getCoreCode());
        postEntity.setServiceType(info.serviceType.getNum());
        postEntity.setExpireTime(String.valueOf(info.expireTime / 1000L));
        postEntity.setDeviceId(info.deviceId);
        postEntity.setOsId(0);
        postEntity.setClassCode(classCodes);
        if (mDeviceName != null) postEntity.setDeviceName(mDeviceName);

        PackageInfo pinfo;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Version is the app label, version name and version code joined by underscores; for
            // example, label App, name 2.1 and code 21 give App_2.1_21. If the lookup fails, the
            // field stays null and Gson leaves it out of the JSON.
            postEntity.setVersion(getApplicationInfo().loadLabel(getPackageManager()) + "_" + pinfo.versionName + "_" + pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        GsonBuilder gsonBuilder = new GsonBuilder();
        // The exclusion strategy controls whether wxpay_appid appears. HTML escaping is disabled
        // so that characters such as =, & and < stay literal in the JSON instead of becoming
        // unicode escapes.
        gsonBuilder.setExclusionStrategies(mExclusionStrategy);
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();

        return gson.toJson(postEntity);
    }


    /**
     * Same body as the CloudBindInfo version, with the cloud info fields read through
     * UserCloudInfo getters.
     */
    private String builderPostEntityByUpdateType(UserCloudInfo info, String[] classCodes) {
        OrderInfoPostEntity postEntity = new OrderInfoPostEntity();
        postEntity.setUserName(VelravikCloud.getVelravikCloud().getUserName());
        postEntity.setUserPass(MD5Util.MD5Hash(VelravikCloud.getVelravikCloud().getPassWord()));
        postEntity.setAppCore(VelravikCloudModule.getInstance().getApiType().getNum());
        postEntity.setAppDid(VelravikCloud.getVelravikCloud().getAppDid());
        postEntity.setCloudInfoId(info.getId());
        postEntity.setPOrderId(info.getOrderId());
        postEntity.setCountry(VelravikCloud.getVelravikCloud().getCountry());
        postEntity.setLanguage(getSystemLanguage());
        postEntity.setCoreCode(VelravikCloudModule.getInstance().getCoreCode());
        postEntity.setServiceType(info.getServiceType().getNum());
        postEntity.setExpireTime(String.valueOf(info.getExpireTime() / 1000L));
        postEntity.setOsId(0);
        postEntity.setDeviceId(info.getDeviceId());
        postEntity.setClassCode(classCodes);
        if (mDeviceName != null) postEntity.setDeviceName(mDeviceName);

        PackageInfo pinfo;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            postEntity.setVersion(getApplicationInfo().loadLabel(getPackageManager()) + "_" + pinfo.versionName + "_" + pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setExclusionStrategies(mExclusionStrategy);
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();

        return gson.toJson(postEntity);
    }

    /**
     * New-service body for a known device. It has no cloud info id or parent order id, and
     * expire_time is sent as "-1".
     */
    private String builderPostEntityByAddType(String deviceId, ServiceType type, String[] classCodes) {

        OrderInfoPostEntity postEntity = new OrderInfoPostEntity();
        postEntity.setUserName(VelravikCloud.getVelravikCloud().getUserName());
        postEntity.setUserPass(MD5Util.MD5Hash(VelravikCloud.getVelravikCloud().getPassWord()));
        postEntity.setAppCore(VelravikCloudModule.getInstance().getApiType().getNum());
        postEntity.setAppDid(VelravikCloud.getVelravikCloud().getAppDid());
        postEntity.setCloudInfoId("");
        postEntity.setPOrderId("");
        postEntity.setCountry(VelravikCloud.getVelravikCloud().getCountry());
        postEntity.setLanguage(getSystemLanguage());
        postEntity.setCoreCode(VelravikCloudModule.getInstance().getCoreCode());
        postEntity.setServiceType(type.getNum());
        postEntity.setExpireTime(String.valueOf(-1));
        postEntity.setDeviceId(deviceId);
        postEntity.setOsId(0);
        postEntity.setClassCode(classCodes);
        if (mDeviceName != null) postEntity.setDeviceName(mDeviceName);

        PackageInfo pinfo;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            postEntity.setVersion(getApplicationInfo().loadLabel(getPackageManager()) + "_" + pinfo.versionName + "_" + pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setExclusionStrategies(mExclusionStrategy);
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();

        return gson.toJson(postEntity);
    }

    /**
     * New-service body with no device: device_id is an empty string, cloud info and parent order
     * ids are empty, and expire_time is "-1".
     */
    private String builderPostEntityByAddType(ServiceType type, String[] classCodes) {

        OrderInfoPostEntity postEntity = new OrderInfoPostEntity();
        postEntity.setUserName(VelravikCloud.getVelravikCloud().getUserName());
        postEntity.setUserPass(MD5Util.MD5Hash(VelravikCloud.getVelravikCloud().getPassWord()));
        postEntity.setAppCore(VelravikCloudModule.getInstance().getApiType().getNum());
        postEntity.setAppDid(VelravikCloud.getVelravikCloud().getAppDid());
        postEntity.setCloudInfoId("");
        postEntity.setPOrderId("");
        postEntity.setCountry(VelravikCloud.getVelravikCloud().getCountry());
        postEntity.setLanguage(getSystemLanguage());
        postEntity.setCoreCode(VelravikCloudModule.getInstance().getCoreCode());
        postEntity.setServiceType(type.getNum());
        postEntity.setExpireTime(String.valueOf(-1));
        postEntity.setDeviceId("");
        postEntity.setOsId(0);
        postEntity.setClassCode(classCodes);
        if (mDeviceName != null) postEntity.setDeviceName(mDeviceName);

        PackageInfo pinfo;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            postEntity.setVersion(getApplicationInfo().loadLabel(getPackageManager()) + "_" + pinfo.versionName + "_" + pinfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setExclusionStrategies(mExclusionStrategy);
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();

        return gson.toJson(postEntity);
    }

    /**
     * Maps the locale language to the page's two codes. A language ending in zh gives CN, and
     * anything else gives EN.
     */
    public String getSystemLanguage() {
        if (getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            return "CN";
        } else {
            return "EN";
        }
    }

    /**
     * JavaScript is enabled for the order page, and the cache is bypassed so that each load shows
     * the current order state.
     */
    private void initWebviewSettings() {
        WebSettings webSettings = mOrderWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mOrderWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(ACTION_INFO)) {
                    // trade_status=3 together with a pay method starts the native payment. The
                    // same URL is then still parsed for its action below.
                    if (url.contains("pay_method=wxpay") && url.contains("trade_status=3")) {
                        handleWXPay(url);
                    } else if (url.contains("pay_method=paypal") && url.contains("trade_status=3")) {
                        handlePayPal(url);
                    }

                    WebAction action = parseWebAction(url);
                    if (action == WebAction.NO_ACTION) {
                        doNothing();
                    } else if (action == WebAction.RETURN_APP_IMMEDIATELY) {
                        // RETURN_APP_IMMEDIATELY is ignored on payment URLs, because the native
                        // payment result decides what happens next.
                        if (url.contains("pay_method=wxpay") || url.contains("pay_method=paypal")) {
                            doNothing();
                        } else {
                            // Add and bind-info renewal orders return to MainActivity; the other
                            // types only close this screen.
                            if (mOrderType == ORDER_TYPE_ADD_SERVICE
                                    || mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO) {
                                goToMainActivity();
                            } else {
                                finish();
                            }
                        }

                    } else if (action == WebAction.MODIFY_BACK_BUTTON_TO_BACK_APP) {
                        mIsPaymentOver = true;
                    }
                } else {
                    // Non-command URLs are loaded as a GET in the same view, since returning true
                    // suppresses the WebView's own handling.
                    mOrderWebView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar is shown when a page starts, hidden when it finishes, and
                // updated in between by the chrome client.
                if (mProgress.getVisibility() == View.GONE) {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any TLS certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }
        });

        mOrderWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
            }
        });
    }

    /**
     * If WeChat is not installed, shows a toast and re-posts the order body so the page goes back
     * to its order state. Otherwise it sends a pay request built from the URL; a null request,
     * when trade_status is not 3, sends nothing.
     */
    private void handleWXPay(String url) {
        if (!AppCheck.isInstalled(getApplicationContext(), "com.tencent.mm")) {
            Toast.makeText(this, R.string.not_install_this_app, Toast.LENGTH_SHORT).show();
            mOrderWebView.postUrl(WEB_URI, EncodingUtils.getBytes(mPostData, HTTP.UTF_8));
        } else {
            PayReq req = buildPayReq(url);

            if (req != null) {
                // Set before sending, so that onResume queries the order when the user comes back
                // from WeChat.
                mGotoWeiXin = true;
                api.sendReq(req);

            }
        }
    }

    /**
     * Splits the whole URL on & and then each piece on =, so the first key includes everything
     * before the first &. For example, "...&trade_status=3&price=9.9" yields trade_status 3 and
     * price 9.9. A piece with no = or with more than one = is stored with an empty value. The
     * method returns a request only when trade_status is 3, and null otherwise.
     */
    private PayReq buildPayReq(String url) {
        Map<String, String> params = new HashMap<String, String>();

        String[] array = url.split("&");
        for (String str : array) {
            String[] array2 = str.split("=");
            if (2 == array2.length) {
                params.put(array2[0], urlDecode(array2[1]));
            } else {
                params.put(array2[0], "");
            }
        }
        // mTradeStatus is updated even when no request is built.
        mTradeStatus = (String) params.get("trade_status");
        if ("3".equals(mTradeStatus)) {
            PayReq req = new PayReq();
            req.appId = (String) params.get("appid");
            req.nonceStr = (String) params.get("noncestr");
            req.packageValue = (String) params.get("package");
            req.partnerId = (String) params.get("partnerid");
            req.prepayId = (String) params.get("prepayid");
            req.timeStamp = (String) params.get("timestamp");
            // The order id, pay method and display fields are kept in fields for the later
            // orderQuery body.
            mOrderId = (String) params.get("order_id");
            mPayMethod = (String) params.get("pay_method");
            req.sign = (String) params.get("sign");
            device_name = (String) params.get("device_name");
            service_name = (String) params.get("service_name");
            time_len = (String) params.get("time_len");
            price = (String) params.get("price");
            return req;
        }
        return null;
    }

    /**
     * Decodes percent escapes and + as UTF-8. If UnsupportedEncodingException is thrown, it
     * returns null, and null becomes the stored map value.
     */
    private String urlDecode(String decode) {
        String str = null;
        try {
            return URLDecoder.decode(decode, HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Parses the URL the same way as buildPayReq. When trade_status is 3, it decrypts the ppsdk
     * value into JSON, turns that into a PayPalOrder and opens PayPal with PAYPAL_REQUEST_CODE, so
     * the result comes back to onActivityResult.
     */
    private void handlePayPal(String url) {
        Map<String, String> params = new HashMap<String, String>();

        String[] array = url.split("&");
        for (String str : array) {
            String[] array2 = str.split("=");
            if (2 == array2.length) {
                params.put(array2[0], urlDecode(array2[1]));
            } else {
                params.put(array2[0], "");
            }
        }
        mTradeStatus = (String) params.get("trade_status");
        if ("3".equals(mTradeStatus)) {
            encryptPpsdk = (String) params.get("ppsdk");
            device_name = (String) params.get("device_name");
            service_name = (String) params.get("service_name");
            time_len = (String) params.get("time_len");
            price = (String) params.get("price");
            mOrderId = (String) params.get("order_id");
            mPayMethod = (String) params.get("pay_method");
            String paypal = AESUtils.decrypt(encryptPpsdk, "YOUR_AES_KEY", "YOUR_AES_IV");

            PayPalOrder order = PayPalManager.parseJson(paypal);

            PayPalManager.getInstance().callPayPal(order, PAYPAL_REQUEST_CODE);
        }
    }

    /**
     * Three cases. Before the payment is over, back walks the web history. After
     * MODIFY_BACK_BUTTON_TO_BACK_APP, it leaves the screen the same way RETURN_APP_IMMEDIATELY
     * does. With no history, the default behaviour finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (mOrderWebView.canGoBack() && !mIsPaymentOver) {
            mOrderWebView.goBack();
        } else if (mIsPaymentOver) {
            if (mOrderType == ORDER_TYPE_ADD_SERVICE
                    || mOrderType == ORDER_TYPE_UPDATE_SERVICE_BY_BIND_INFO) {
                goToMainActivity();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
        // Only the left image acts; it behaves exactly like the system back key.
        if (view == VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW) {
            onBackPressed();
        }
    }

    /**
     * A platform error on the server request shows its message and closes, since the page cannot
     * load without WEB_URI.
     */
    @Override
    public void onCommandExecFailure(PlatformResult platformResult,
                                     int errorCode) {
        PlatformCmd cmd = platformResult.getRequestCommand();
        int requestID = platformResult.getRequestId();
        switch (cmd) {
            case getPayWebServers:
                if (requestID == REQUEST_ID_GET_PAY_WEB) {
                    dismissProgDialog();
                    ToastUtil.showToast(ErrorCode.getPlatformErrorString(errorCode));
                    finish();
                }
                break;
        }

    }

    /**
     * Transport failures on the server request close the screen without a toast.
     */
    @Override
    public void onOtherFailure(PlatformResult platformResult,
                               HttpException httpException) {
        PlatformCmd cmd = platformResult.getRequestCommand();
        int requestID = platformResult.getRequestId();
        switch (cmd) {
            case getPayWebServers:
                if (requestID == REQUEST_ID_GET_PAY_WEB) {
                    dismissProgDialog();
                    finish();
                }
                break;
        }
    }

    /**
     * Uses only the first server in the list; a null or empty list closes the screen.
     */
    @Override
    public void onSuccess(PlatformResult platformResult) {
        PlatformCmd cmd = platformResult.getRequestCommand();
        int requestID = platformResult.getRequestId();

        switch (cmd) {
            case getPayWebServers:
                if (requestID == REQUEST_ID_GET_PAY_WEB) {
                    dismissProgDialog();
                    GetPayWebServersResult result = (GetPayWebServersResult) platformResult;
                    List<PayWebServer> webServerList = result.getPayWebServersList();
                    if (null != webServerList && webServerList.size() > 0) {
                        PayWebServer webServer = webServerList.get(0);
                        WEB_URI = webServer.getUrlStringWithPath(PATH);
                        // The order page is requested by POST with mPostData as UTF-8 bytes, not
                        // by GET.
                        mOrderWebView.postUrl(WEB_URI, EncodingUtils.getBytes(mPostData, HTTP.UTF_8));
                    } else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Opens MainActivity with the ORDER_SELL extra, then finishes this screen.
     */
    public void goToMainActivity() {
        Intent intent = new Intent(OrderDetailWebViewActivity.this, MainActivity.class);
        intent.putExtra("ORDER_SELL", "ORDER_SELL");
        startActivity(intent);
        finish();

    }


    /**
     * Returns the text between ACTION_INFO and the next &, passed to WebAction.getWebAction. For
     * example, ACTION_INFO followed by "2&pay_method=wxpay" gives "2". A null URL or one without
     * the prefix gives NO_ACTION.
     */
    private WebAction parseWebAction(String url) {
        if (url == null) return WebAction.NO_ACTION;
        if (url.contains(ACTION_INFO)) {
            int index = url.indexOf(ACTION_INFO);
            if (index > -1) {
                String actionInfo = url.substring(index + ACTION_INFO.length());
                String action = null;
                int indexFlag = actionInfo.indexOf("&");
                if (indexFlag > -1) {
                    action = actionInfo.substring(0, indexFlag);
                } else {
                    action = actionInfo;
                }
                return WebAction.getWebAction(action);
            }
        }
        return WebAction.NO_ACTION;
    }

    private void doNothing() {
    }

    private void removeCookie(Context context) {
    }

    /**
     * Gson serializes its instance fields by name, so the field names are the JSON keys the server
     * receives; static constants are skipped. model and sdkVersion are filled from Build when the
     * entity is created.
     */
    class OrderInfoPostEntity {
        public static final int OS_TYPE_ANDROID = 0;
        public static final int OS_TYPE_IOS = 1;
        public String app_did;
        public String cloud_info_id;
        public String p_order_id;
        public String country;
        public String language;
        public String core_code;
        public String user_name;
        public String user_pass;
        public String device_id;
        public String expire_time;
        public String order_id, payment_id, pay_method, time_len, service_name, price, device_name;
        public int app_core;
        public int os;
        public int service_type;

        public String getPaymentID() {
            return payment_id;
        }

        public void setPaymentID(String paymentID) {
            payment_id = paymentID;
        }

        public void setOrderID(String orderID) {
            order_id = orderID;
        }

        public String getOrderID() {
            return order_id;
        }

        public void setPayMethod(String payMethod) {
            pay_method = payMethod;
        }

        public String getPayMethod() {
            return pay_method;
        }

        /**
         * Non-null from creation, so it appears in the JSON unless the exclusion strategy skips
         * it.
         */
        public String wxpay_appid = "YOUR_WECHAT_APP_ID";

        public void setWxAppID(String wxAppID) {
            wxpay_appid = wxAppID;
        }

        public String getWxAppID() {
            return wxpay_appid;
        }

        public String model = Build.MODEL;

        public int sdkVersion = Build.VERSION.SDK_INT;

        public void setUserName(String userName) {
            user_name = userName;
        }

        public void setUserPass(String userPass) {
            user_pass = userPass;
        }

        public void setAppCore(int appCore) {
            app_core = appCore;
        }

        public void setAppDid(String appDid) {
            app_did = appDid;
        }

        public void setCoreCode(String coreCode) {
            core_code = coreCode;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setServiceType(int serviceType) {
            service_type = serviceType;
        }

        public void setCloudInfoId(String cloudInfoId) {
            cloud_info_id = cloudInfoId;
        }

        public void setPOrderId(String pOrderId) {
            p_order_id = pOrderId;
        }

        public void setExpireTime(String expireTime) {
            expire_time = expireTime;
        }

        public void setDeviceId(String deviceId) {
            device_id = deviceId;
        }

        public void setOsId(int osId) {
            os = osId;
        }

        public String version;

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }

        public String[] class_code;

        public void setClassCode(String[] class_code) {
            this.class_code = class_code;
        }

        public String[] getClassCode() {
            return class_code;
        }

        public void setDeviceName(String device_name) {
            this.device_name = device_name;
        }

        public String getDeviceName() {
            return device_name;
        }


        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTime_len() {
            return time_len;
        }

        public void setTime_len(String time_len) {
            this.time_len = time_len;
        }

        public String getService_name() {
            return service_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        /**
         * Builds a query string from the same fields in a fixed order without URL encoding. Values
         * are inserted as they stand, and null fields appear as the text null.
         */
        public String getUriParamsString() {
            return "?"
                    + "user_name="
                    + user_name
                    + "&user_pass="
                    + user_pass
                    + "&app_core="
                    + app_core
                    + "&app_did="
                    + app_did
                    + "&core_code="
                    + core_code
                    + "&country="
                    + country
                    + "&language="
                    + language
                    + "&service_type="
                    + service_type
                    + "&cloud_info_id="
                    + cloud_info_id
                    + "&p_order_id="
                    + p_order_id
                    + "&expire_time="
                    + expire_time
                    + "&device_id="
                    + device_id
                    + "&os="
                    + os
                    + "&model="
                    + model
                    + "&sdk_version="
                    + sdkVersion;
        }

    }

    /**
     * Handles WXPayonRespAction broadcasts that carry the WeChat result code. Clearing mGotoWeiXin
     * first stops onResume from sending another query. Code -2 reloads the order page; any other
     * code, including the -100 default, posts the order query.
     */
    class WXPayRespReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            mGotoWeiXin = false;
            mWXErrorCode = intent.getIntExtra("WXPayonRespErrCode", -100);

            if (mWXErrorCode == -2) {
                mOrderWebView.postUrl(WEB_URI, EncodingUtils.getBytes(mPostData, HTTP.UTF_8));
            } else {
                // Keeps the scheme and host of WEB_URI by cutting at the first / found from index
                // 10 onward, which is past the // of an http or https scheme, then appends the
                // order query path.
                String address = WEB_URI.substring(0,
                        WEB_URI.indexOf("/", 10)) + "/Danacloud/Cloudorder/orderQuery";
                mOrderWebView.postUrl(address,
                        EncodingUtils.getBytes(buildWXPostData(), HTTP.UTF_8));
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume does not clear the flag, so every resume before the broadcast arrives posts
        // another query.
        if (mGotoWeiXin) {
            String address = WEB_URI.substring(0,
                    WEB_URI.indexOf("/", 10)) + "/Danacloud/Cloudorder/orderQuery";
            mOrderWebView.postUrl(address,
                    EncodingUtils.getBytes(buildWXPostData(), HTTP.UTF_8));
        }
    }

    /**
     * Registered at runtime for the WXPayonRespAction action, so it lives only while this activity
     * does.
     */
    private void registerWXReceiver() {
        mWXPayRespReceiver = new WXPayRespReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("WXPayonRespAction");
        registerReceiver(mWXPayRespReceiver, filter);
    }

    /**
     * The null check and reset make a second call a no-op.
     */
    private void unRegisterWXReceiver() {
        if (mWXPayRespReceiver != null) {
            unregisterReceiver(mWXPayRespReceiver);
            mWXPayRespReceiver = null;
        }
    }

    /**
     * Releases what onCreate set up: the receiver, the WeChat API registration and the PayPal
     * service.
     */
    @Override
    protected void onDestroy() {
        removeCookie(this);
        super.onDestroy();
        unRegisterWXReceiver();
        api.unregisterApp();
        PayPalManager.getInstance().stopPayPalService();
    }

    /**
     * Body for the order query after WeChat pay: account fields plus the order details saved from
     * the payment URL. The service type comes from mServiceType for add orders, otherwise from
     * mUserCloudInfo, otherwise 0; bind-info renewals set neither and send 0. No exclusion
     * strategy is set here, so wxpay_appid is always included.
     */
    private String buildWXPostData() {
        OrderInfoPostEntity pe = new OrderInfoPostEntity();
        pe.setUserName(VelravikCloud.getVelravikCloud().getUserName());
        pe.setUserPass(MD5Util.MD5Hash(VelravikCloud.getVelravikCloud().getPassWord()));
        pe.setAppCore(VelravikCloudModule.getInstance().getApiType().getNum());
        pe.setAppDid(VelravikCloud.getVelravikCloud().getAppDid());
        pe.setCountry(VelravikCloud.getVelravikCloud().getCountry());
        pe.setLanguage(getSystemLanguage());
        int service_type = 0;

        if (mServiceType != null) service_type = mServiceType.getNum();
        else {
            if (mUserCloudInfo == null) service_type = 0;
            else service_type = mUserCloudInfo.getServiceType().getNum();
        }

        pe.setServiceType(service_type);
        pe.setOsId(0);
        pe.setOrderID(mOrderId);
        pe.setPayMethod(mPayMethod);
        pe.setDeviceName(device_name);
        pe.setService_name(service_name);
        pe.setTime_len(time_len);
        pe.setPrice(price);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        String postData = gson.toJson(pe);
        return postData;
    }

    /**
     * Same body as buildWXPostData plus payment_id from the PayPal confirmation, with the
     * exclusion strategy applied.
     */
    private String buildPayPalPostData(String paymentId) {
        OrderInfoPostEntity pe = new OrderInfoPostEntity();
        pe.setUserName(VelravikCloud.getVelravikCloud().getUserName());
        pe.setUserPass(MD5Util.MD5Hash(VelravikCloud.getVelravikCloud().getPassWord()));
        pe.setAppCore(VelravikCloudModule.getInstance().getApiType().getNum());
        pe.setAppDid(VelravikCloud.getVelravikCloud().getAppDid());
        pe.setCountry(VelravikCloud.getVelravikCloud().getCountry());
        pe.setLanguage(getSystemLanguage());
        int service_type = 0;
        if (mServiceType != null) service_type = mServiceType.getNum();
        else {
            if (mUserCloudInfo == null) service_type = 0;
            else service_type = mUserCloudInfo.getServiceType().getNum();
        }

        pe.setServiceType(service_type);
        pe.setOsId(0);
        pe.setOrderID(mOrderId);
        pe.setPayMethod(mPayMethod);
        pe.setPaymentID(paymentId);
        pe.setDeviceName(device_name);
        pe.setService_name(service_name);
        pe.setTime_len(time_len);
        pe.setPrice(price);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setExclusionStrategies(mExclusionStrategy);
        gsonBuilder.disableHtmlEscaping();
        Gson gson = gsonBuilder.create();
        String postData = gson.toJson(pe);
        return postData;
    }

    /**
     * RESULT_OK with a confirmation posts the query with its payment id. Cancel or result code 2
     * reloads the order page. RESULT_OK without a confirmation and any other code leave the page
     * as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the PayPal payment screen
        if (requestCode == PAYPAL_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    String paymentId = confirm.getProofOfPayment().getPaymentId();
                    // The host is derived from WEB_URI the same way as in the WeChat receiver,
                    // then the order query path is appended.
                    String address = WEB_URI.substring(0,
                            WEB_URI.indexOf("/", 10)) + "/Danacloud/Cloudorder/orderQuery";

                    mOrderWebView.postUrl(address,
                            EncodingUtils.getBytes(buildPayPalPostData(paymentId), HTTP.UTF_8));
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtil.d("PayPalResult", "The user canceled.");
                mOrderWebView.postUrl(WEB_URI, EncodingUtils.getBytes(mPostData, HTTP.UTF_8));
            } else if (resultCode == 2) {
                LogUtil.d("PayPalResult", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                mOrderWebView.postUrl(WEB_URI, EncodingUtils.getBytes(mPostData, HTTP.UTF_8));
            }
        }
    }

    /**
     * Skips the wxpay_appid field, matched by name ignoring case, whenever the running package
     * name differs from the one fixed here; in that package every field is kept. No whole class is
     * ever skipped.
     */
    private class WeiXinExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            if (!OrderDetailWebViewActivity.this.getPackageName().equals("com.velravik.video")) {
                if (f.getName().equalsIgnoreCase("wxpay_appid")) {
                    return true;
                }
            }
            return false;
        }

    }

}
