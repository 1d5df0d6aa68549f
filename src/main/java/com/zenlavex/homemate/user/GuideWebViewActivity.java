/*
 * Shows one of three product guide pages in a WebView, chosen by the GUIDE_TYPE int extra whose
 * values are the constants in ProductGuideActivity. The WebView is set up for JavaScript, zoom,
 * wide-viewport fitting, app cache and DOM storage before any URL loads. The navigation bar title
 * is set to match the chosen page. Each address passes through UrlManager.web before loading, and
 * PhoneUtil.isCN picks between two regional addresses. An extra that matches none of the three
 * constants leaves the WebView empty and the title unchanged.
 */
package com.zenlavex.homemate.user;

import com.zenlavex.homemate.core.UrlManager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * 产品指南网页界面
 */
public class GuideWebViewActivity extends BaseActivity {
    private NavigationBar nbTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_webview);

        WebView mWebView = (WebView) findViewById(R.id.userGuide_wv);
        // Lets page scripts open windows without a user gesture; this takes effect once JavaScript
        // is enabled below.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //能够和js交互
        mWebView.getSettings().setJavaScriptEnabled(true);
        //支持缩放
        mWebView.getSettings().setSupportZoom(true);
        //使用内置缩放控件
        mWebView.getSettings().setBuiltInZoomControls(true);


        //设置此属性，可任意比例缩放。大视图模式
        mWebView.getSettings().setUseWideViewPort(true);
        //和setUseWideViewPort(true)一起解决网页自适应问题
        mWebView.getSettings().setLoadWithOverviewMode(true);

        //缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        //开启DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);


        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app. onPageStarted only calls through to the default.
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 开始加载网页时要做的工作
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        nbTitle = (NavigationBar) findViewById(R.id.nbTitle);
        // Defaults to 0 when the extra is absent.
        int guideType = getIntent().getIntExtra(ProductGuideActivity.GUIDE_TYPE,0);
        if(guideType==ProductGuideActivity.INTRODUCE_TYPE){
            nbTitle.setCenterTitleText(mContext.getResources().getString(R.string.xrobot_introduce));
            // PhoneUtil.isCN chooses which of the two introduction addresses loads.
            if (PhoneUtil.isCN()) {
                mWebView.loadUrl(UrlManager.web("http://d.xiumi.us/board/v5/2Vs96/50223688"));
            } else {
                mWebView.loadUrl(UrlManager.web("http://v.xiumi.us/board/v5/2Vs96/50433770"));
            }
        }else if(guideType==ProductGuideActivity.DAILYMAINTENANCE_TYPE){
            nbTitle.setCenterTitleText(mContext.getResources().getString(R.string.xrobot_daily_maintenance));
            if (PhoneUtil.isCN()) {
                mWebView.loadUrl(UrlManager.web("http://download.vendor.example/app_oem_h5/partner/zcby/index.html"));
            } else {
                mWebView.loadUrl(UrlManager.web("http://download.vendor.example/app_oem_h5/partner/zcby/index.html"));
            }
        }else if(guideType==ProductGuideActivity.TROUBLESHOOTING_TYPE){
            nbTitle.setCenterTitleText(mContext.getResources().getString(R.string.xrobot_troubleshooting));
            if (PhoneUtil.isCN()) {
                mWebView.loadUrl(UrlManager.web("http://download.vendor.example/app_oem_h5/partner/help/index.html"));
            } else {
                mWebView.loadUrl(UrlManager.web("http://download.vendor.example/app_oem_h5/partner/help/index.html"));
            }
        }
    }

    /**
     * The bar's back button behaves like the system back key.
     */
    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
