/*
 * Loads the user agreement page into a WebView. It picks the Chinese or English URL resource by
 * phone locale and passes it through UrlManager.web first, then records a custom statistics event
 * whenever the user leaves by back.
 */
package com.zenlavex.homemate.user;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.UrlManager;
import com.zenlavex.homemate.util.PhoneUtil;
import com.tencent.stat.StatService;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        WebView wv = (WebView) findViewById(R.id.userGuide_wv);
        String userGuideUrlCN = mAppContext.getResources().getString(R.string.userAgreementUrlCN);
        String userGuideUrlEN = mAppContext.getResources().getString(R.string.userAgreementUrlEN);
        if (PhoneUtil.isCN(mContext)) {
            wv.loadUrl(UrlManager.web(userGuideUrlCN));
        } else {
            wv.loadUrl(UrlManager.web(userGuideUrlEN));
        }
    }

    @Override
    public void onBarLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        StatService.trackCustomKVEvent(mAppContext, getString(R.string.MTAClick_Register_Phone_Agreement_Back), null);
        super.onBackPressed();
    }
}
