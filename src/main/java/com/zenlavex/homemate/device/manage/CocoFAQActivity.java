/*
 * Shows an FAQ web page in a WebView that is built in code rather than declared in the layout.
 * onCreate first creates the WebView and adds it to webViewLayout, then configures its settings;
 * initWebView only works after createWebView because it does nothing while mWebView is null.
 * onResume chooses the Chinese or English page and loads it, so the page reloads each time the
 * activity returns to the foreground. onDestroy blanks, detaches and destroys the WebView before
 * the base class is torn down.
 */
package com.zenlavex.homemate.device.manage;

import com.zenlavex.homemate.core.UrlManager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.PhoneUtil;

public class CocoFAQActivity extends BaseActivity{
    /**
     * Reassigned on every onResume, so it always holds the URL for the current locale check.
     */
    String url;

    private WebView mWebView;

    private RelativeLayout webViewLayout;
    /**
     * Appended to the app's private files directory; initWebView uses the result as both the
     * database path and the app cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coco_faq);
        webViewLayout = (RelativeLayout) findViewById(R.id.webViewLayout);

        createWebView();
        initWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is checked on each resume rather than once at creation, so a language change
        // is picked up on the next return to this screen.
        if(PhoneUtil.isCN(mAppContext)){
            url = UrlManager.web("http://www.vendor.example/software/COCOFAQ_CN.html");
        }else {
            url=UrlManager.web("http://www.vendor.example/software/COCOFAQ_EN.html");
        }
        // Guards against a resume with no WebView; it is only null after onDestroy has run.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @SuppressWarnings("deprecation")
    private void createWebView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The WebView is built with the application context, so it keeps no reference to this
        // activity.
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        // The WebView must be attached here, because onDestroy casts its parent to ViewGroup to
        // remove it.
        webViewLayout.addView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Loading the link in the same view and returning true keeps every navigation inside
            // this WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Confirming at once and returning true means no alert dialog is shown and the
                // page continues as if the user pressed OK.
                result.confirm();
                return true;
            }

            // Confirm and prompt dialogs keep the WebChromeClient default handling.
            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue,
                                      JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue,
                        result);
            }

        });
    }

    private void initWebView() {
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The cache mode is decided once, when the screen is created: online it always fetches
            // fresh content; offline it falls back to any cached copy, even a stale one. It is not
            // re-evaluated on later resumes.
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else {
                mWebView.getSettings().setCacheMode(
                        WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setDatabaseEnabled(true);
            // The database and the app cache share one directory.
            final String cacheDirPath = this.getFilesDir().getAbsolutePath()
                    + APP_CACAHE_DIRNAME;
            mWebView.getSettings().setDatabasePath(cacheDirPath);
            mWebView.getSettings().setAppCachePath(cacheDirPath);
            mWebView.getSettings().setAppCacheEnabled(true);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is cleared first by loading an empty page and dropping its history, then
            // removed from its parent and destroyed. The field is nulled so the null checks
            // elsewhere skip it, and super.onDestroy runs last.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
