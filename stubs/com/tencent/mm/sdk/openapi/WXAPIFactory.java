// Billing stand-in: replaces the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk), which no registry serves.
// The link it makes answers unpaid: WeChat is never reached, no registration is taken and no pay request is sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public void unregisterApp() {
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
