// Billing stand-in: replaces the WeChat SDK's IWXAPI (com.tencent.mm.sdk), which no registry serves. Nothing is ever sent to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to the WeChat app.
 */
public interface IWXAPI {

	/** @return whether WeChat took the registration */
	boolean registerApp(String appId);

	void unregisterApp();

	/** @return whether the request was handed to WeChat */
	boolean sendReq(BaseReq req);
}
