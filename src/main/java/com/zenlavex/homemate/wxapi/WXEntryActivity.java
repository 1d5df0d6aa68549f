package com.zenlavex.homemate.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;

/**
 * The screen WeChat answers to after a sign-in or a payment. WeChat can't be reached here, so
 * this stands in for it: a sign-in is never granted, and a payment is answered as not paid (the
 * same answer as when the user cancels in WeChat), so whoever waits for the answer goes back to
 * the unpaid order.
 */
public class WXEntryActivity extends Activity {

    /**
     * Broadcast that tells the order screen how a WeChat payment ended.
     */
    public static final String ACTION_PAY_RESP = "WXPayonRespAction";
    public static final String EXTRA_PAY_RESP_ERR_CODE = "WXPayonRespErrCode";

    /**
     * WeChat's answer code for a request the user cancelled.
     */
    public static final int ERR_USER_CANCEL = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        answer();
    }

    private void answer() {
        MyLogger.kLog().w("WeChat is not available: sign-in refused, payment not paid");
        Intent payResp = new Intent(ACTION_PAY_RESP);
        payResp.putExtra(EXTRA_PAY_RESP_ERR_CODE, ERR_USER_CANCEL);
        sendBroadcast(payResp);
        ToastUtil.showToast(R.string.wechat_not_available);
        finish();
    }
}
