/*
 * Builds a WebView in code with the application context, adds it to the layout's container, and
 * loads the page getFaqUrl picks for the device type and language. Links clicked in the page open
 * in the same WebView. onDestroy detaches the view from its parent and destroys it before the
 * activity's own teardown.
 */
package com.zenlavex.homemate.device.manage;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.UrlManager;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.PhoneUtil;

/**
 * The FAQ page of a sensor (the "device" extra), chosen by its type and the phone's language, in
 * a WebView built in code like the socket FAQ.
 */
public class SensorFAQActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coco_faq);
        RelativeLayout webViewLayout = (RelativeLayout) findViewById(R.id.webViewLayout);
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webViewLayout.addView(mWebView);
        Device device = (Device) getIntent().getSerializableExtra("device");
        // A missing device becomes -1, which matches no case, so no page is loaded and the view
        // stays blank.
        String url = getFaqUrl(device == null ? -1 : device.getDeviceType(), PhoneUtil.isCN(mAppContext));
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * CO alarm 55, gas 25, temperature 22 and humidity 23, smoke 27, water leak 54 and emergency
     * button 56 have a page; other types none.
     */
    static String getFaqUrl(int deviceType, boolean isCN) {
        switch (deviceType) {
            case DeviceType.CO_SENSOR:
                return UrlManager.web(isCN ? UrlManager.HS1CA_URL_CN : UrlManager.HS1CA_URL_EN);
            case DeviceType.FLAMMABLE_GAS:
                return UrlManager.web(isCN ? UrlManager.HS1CG_URL_CN : UrlManager.HS1CG_URL_EN);
            case DeviceType.TEMPERATURE_SENSOR:
            // Temperature falls through to humidity, so both types share one page.
            case DeviceType.HUMIDITY_SENSOR:
                return UrlManager.web(isCN ? UrlManager.HS1HT_URL_CN : UrlManager.HS1HT_URL_EN);
            case DeviceType.SMOKE_SENSOR:
                return UrlManager.web(isCN ? UrlManager.HS1SA_URL_CN : UrlManager.HS1SA_URL_EN);
            case DeviceType.WATER_SENSOR:
                return UrlManager.web(isCN ? UrlManager.HS1WL_URL_CN : UrlManager.HS1WL_URL_EN);
            case DeviceType.SOS_SENSOR:
                return UrlManager.web(isCN ? UrlManager.HS1EB_URL_CN : UrlManager.HS1EB_URL_EN);
            default:
                // null tells onCreate to skip loading.
                return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the view from its parent before destroy keeps the layout from holding a
        // destroyed WebView; nulling the field makes a second call a no-op.
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
