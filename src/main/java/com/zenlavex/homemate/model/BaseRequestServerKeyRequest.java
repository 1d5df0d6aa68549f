/*
 * Lets a request ask the server for a key at most once before giving up. requestKey counts
 * attempts. Once the count reaches REQUEST_KEY_MAX_COUNT, the next call resets the count and
 * reports 265 through onRequestKeyResult instead of sending. A reply from RequestKey is forwarded
 * to the same callback.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

public abstract class BaseRequestServerKeyRequest extends BaseRequest {

    protected Context mContext;
    private static final int REQUEST_KEY_MAX_COUNT = 1;
    /**
     * Read and written only through the synchronized accessors below.
     */
    private volatile int mRequestedCount = 0;
    private RequestKey mRequestKey;

    public BaseRequestServerKeyRequest(Context context) {
        mContext = ViHomeApplication.getAppContext();
        mRequestKey = new RequestKey(mContext) {
            @Override
            public void onRequestResult(int result, String key) {
                // Here this is the anonymous RequestKey, so the helper leaves EventBus, not the
                // outer request.
                unregisterEvent(this);
                BaseRequestServerKeyRequest.this.onRequestKeyResult(result);
            }

            @Override
            public void onRequestResult(String uid, int result, String key) {

            }
        };
    }

    protected void resetReqeustCount() {
        resetCount();
    }

    protected void requestKey() {
        if (getCount() >= REQUEST_KEY_MAX_COUNT) {
            resetCount();
            onRequestKeyResult(265);
        } else {
            addCount();
            mRequestKey.requestServerKey();
        }
    }

    protected void requestKey(String uid) {
        if (getCount() >= REQUEST_KEY_MAX_COUNT) {
            resetCount();
            onRequestKeyResult(265);
        } else {
            addCount();
            mRequestKey.requestServerKey(false, uid);
        }
    }

    /**
     * True until one key request has been made since the last reset.
     */
    protected final boolean isNeedRequestKey() {
        return getCount() < REQUEST_KEY_MAX_COUNT;
    }

    private synchronized void resetCount() {
        mRequestedCount = 0;
    }

    private synchronized void addCount() {
        mRequestedCount++;
    }

    private synchronized int getCount() {
        return mRequestedCount;
    }

    protected abstract void onRequestKeyResult(int resultType);
}
