/*
 * Shows a shop in a WebView, loading the URL supplied by an ADInfo extra when it has one and the
 * default store address otherwise. The chrome client drives the navigation bar's progress bar and
 * title. The view client intercepts link loads only while the activity is in the foreground: web
 * URLs are reloaded through showUrl, taobao: and tmall: links open the matching app when it is
 * installed, and a taobao: link falls back to http: when it isn't. The back key and the left bar
 * button walk the web history first and leave the activity only when there is nothing left to go
 * back to.
 */
package com.zenlavex.homemate.user.store;

import com.zenlavex.homemate.core.UrlManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ad.ADInfo;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.UrlUtils;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * (商城webview的界面)
 *
 */
public class StoreActivity extends Activity {

    /**
     * Passed through UrlManager.web before loading, and used only when the intent carries no ad
     * URL.
     */
    public final static String URL_STORE = "http://shop.example/zjyp";
    private WebView wv_store;

    private NavigationBar navigationBar;

    private ADInfo adInfo;

    private final static String SCHEME_TAOBAO = "taobao:";
    private final static String SCHEME_TMALL = "tmall:";
    private final static String PACKAGE_TAOBAO = "com.taobao.taobao";
    private final static String PACKAGE_TMALL = "com.tmall.wireless";

    /**
     * Set true in onResume and false in onPause; while it is false, shouldOverrideUrlLoading
     * returns false at once, so the WebView loads every URL itself and no external app is
     * launched.
     */
    private boolean isForeGround = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        navigationBar.setCloseImageViewVisibility(View.VISIBLE);

        wv_store = (WebView) findViewById(R.id.wv_store);

        WebSettings settings = wv_store.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_store.setWebChromeClient(webChromeClient);
        wv_store.setWebViewClient(webViewClient);
        
        
        // Null when the activity is started without an "adInfo" extra; showH5 then falls back to
        // the default store.
        adInfo = (ADInfo) getIntent().getSerializableExtra("adInfo");

        // Runs after both clients are attached, so the first page load already reports its
        // progress and title to them.
        showH5();
    }

    /**
     * Closes the page outright, unlike onBarLeftClick, which steps back through the web history
     * first.
     */
    public void onBarCloseClick(View v) {
        finish();
    }

    /**
     * 设置加载的进度条停止
     */
    private void stopProgressBar() {
        // Progress callbacks can still arrive while the activity is finishing, and the bar is left
        // alone then.
        if (isFinishing()) {
            return;
        }
        if (navigationBar != null) {
            navigationBar.cancelLoadProgressBar(true);
        }
    }

    /**
     * 动态设置标题栏
     */
    private void setTitle(String title) {
        // Null or empty titles are ignored, so the previous title stays on screen until the page
        // reports a real one.
        if (!TextUtils.isEmpty(title)) {
            navigationBar.setCenterTitleText(title);
        }
    }


    /**
     * 展示H5界面，有指定地址则显示指定H5,否则默认.
     */
    private void showH5() {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getUrl())) {//广告下发的h5地址
            MyLogger.kLog().i("显示H5.adInfo:" + adInfo);
            showUrl(adInfo.getUrl());
        } else {
            showUrl(UrlManager.web(URL_STORE));//默认h5地址
        }
    }

    /**
     * 根据路径显示h5界面.
     *
     * @param url h5界面的链接地址
     */
    private void showUrl(String url) {
        MyLogger.kLog().d("url:" + url);
        wv_store.loadUrl(url);
    }

    public void onBarLeftClick(View v) {
        // Goes back one page when the history allows it and finishes the activity only when it
        // does not.
        if (!webviewGoBack()) {// 不能返回上一页面
            finish();
        }
    }

    /**
     * 拦截手机返回键功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed only when the WebView actually went back; otherwise default
            // handling runs, which normally finishes the activity.
            boolean webviewGoBack = webviewGoBack();
            if (webviewGoBack) {
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * webveiw页面返回.
     */
    private boolean webviewGoBack() {
        if (wv_store != null && wv_store.canGoBack()) {
            wv_store.goBack();
            return true;
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wv_store != null) {
            wv_store.destroy();
        }
        // The store runs in a process of its own (":store" in the manifest), so only that
        // process ends here.
        System.exit(0);
    }


    /**
     * 启动第三方的界面.
     *
     * @param url 第三方的链接地址
     */
    private void startThirdActivity(String url) {
        // An empty URL is logged and ignored, and no activity is launched.
        if (TextUtils.isEmpty(url)) {
            MyLogger.hlog().d("the url must not be null");
            return;
        }
        MyLogger.hlog().v(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);//从右侧进入动画
        // Once the external app is started, the WebView is rewound to its first page, so the user
        // sees the start page on return.
        webviewGoBackHome();

    }

    private void webviewGoBackHome() {
        if (wv_store != null) {
            wv_store.stopLoading();
            // Steps back to the first page of the history in a single call.
            int steps = wv_store.copyBackForwardList().getCurrentIndex();
            if (steps > 0) {
                MyLogger.hlog().e(">>>>>>>>>>>>>>>>>>>");
                wv_store.goBackOrForward(-steps);
            }
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            MyLogger.kLog().d("newProgress:" + newProgress);
            // Progress 1 to 99 shows the bar, while 0 and 100 hide it; a finished page reports
            // 100, so the bar disappears.
            if (newProgress > 0 && newProgress < 100) {
                navigationBar.showLoadProgressBar();
            } else {
                stopProgressBar();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            MyLogger.kLog().d("title:" + title);
            setTitle(title);
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            MyLogger.kLog().d("url:" + url);
            if (!isForeGround) {//不在前台则继续加载,特殊对待taobao,tmall
                return false;
            }
            if (TextUtils.isEmpty(url)) {
                MyLogger.hlog().e("the override url must not be null");
                return false;
            }
            // Valid web URLs are loaded explicitly through showUrl, and returning true stops the
            // WebView from loading the same URL a second time.
            if (UrlUtils.isValidUrl(url)) {
                showUrl(url);
                return true;
            } else if (url.startsWith(SCHEME_TAOBAO)) {
                if (AppTool.isAppInstalled(getApplicationContext(), PACKAGE_TAOBAO)) {
                    startThirdActivity(url);
                    return true;
                } else {
                    String newUrl = url.replace(SCHEME_TAOBAO, "http:");
                    showUrl(newUrl);
                    return true;
                }
            } else if (url.startsWith(SCHEME_TMALL)) {
                // With no Tmall app installed, the code falls through to false and the WebView
                // handles the tmall: URL itself.
                if (AppTool.isAppInstalled(getApplicationContext(), PACKAGE_TMALL)) {
                    startThirdActivity(url);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // The title is read at both page start and page finish, because at page start it can
            // still belong to the previous page or be empty.
            String title = view.getTitle();
            MyLogger.kLog().d("url:" + url + ",title:" + title);
            setTitle(title);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            String title = view.getTitle();
            MyLogger.kLog().d("url:" + url + ",title:" + title);
            setTitle(title);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            MyLogger.kLog().w("errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
            // Hides the bar on a failed load as well, instead of relying only on onProgressChanged
            // to hide it.
            stopProgressBar();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The base WebViewClient implementation cancels the load, so the bar is stopped here
            // because the page will not finish.
            super.onReceivedSslError(view, handler, error);
            MyLogger.kLog().w("error:" + error);
            stopProgressBar();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        isForeGround = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeGround = false;
    }
}
