// Billing stand-in: replaces the WeChat SDK's PayReq (com.tencent.mm.sdk), which no registry serves. Nothing is ever sent to WeChat.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * A WeChat Pay request, filled from the order server's answer.
 */
public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
