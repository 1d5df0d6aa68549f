// Billing stand-in: replaces the WeChat SDK's BaseReq (com.tencent.mm.sdk), which no registry serves. Nothing is ever sent to WeChat.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to the WeChat app.
 */
public abstract class BaseReq {
}
