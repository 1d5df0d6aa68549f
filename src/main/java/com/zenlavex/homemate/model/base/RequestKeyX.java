/*
 * Process-wide wrapper around RequestKey that drops duplicate pending key requests and sends each
 * result to every registered IRequestKeyXListener. A concurrent set holds the uid of each pending
 * hub request plus a KEY_SERVER marker for a pending server request. Request methods add entries,
 * and the result callbacks remove them. Starting a request and handling its result both run under
 * LOCK, so the check-and-mark step and the check-and-deliver step never interleave. Cancelling
 * removes the entry, so a later result is logged instead of delivered.
 */
package com.zenlavex.homemate.model.base;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.model.RequestKey;
import com.zenlavex.homemate.util.MyLogger;

import org.apache.mina.util.ConcurrentHashSet;

public class RequestKeyX implements IRequestKey {
    private static final String TAG = RequestKeyX.class.getSimpleName();
    private RequestKey mRequestKey;
    private Object LOCK = new Object();

    private ConcurrentHashSet<IRequestKeyXListener> mRequestKeyListeners;
    private ConcurrentHashSet<String> mDoingRequestKeyUids;
    /**
     * Static and assigned by every getInstance() call, but read only when the singleton is
     * constructed.
     */
    private static Context sContext;
    private static final String KEY_SERVER = "";

    private RequestKeyX() {
        mRequestKeyListeners = new ConcurrentHashSet<>();
        mDoingRequestKeyUids = new ConcurrentHashSet<>();
        initRequestKey();
    }

    /**
     * Holder idiom: the instance is created on first access to sRequestKeyX, which happens inside
     * getInstance() after sContext is assigned.
     */
    private static class RequestKeyXHolder {
        static RequestKeyX sRequestKeyX = new RequestKeyX();
    }


    /**
     * Because sContext is set before the holder is touched, the first caller's context is the one
     * handed to RequestKey; later contexts do not change the RequestKey already built.
     */
    public static RequestKeyX getInstance(Context context) {
        sContext = context;
        return RequestKeyXHolder.sRequestKeyX;
    }

    @Override
    public void requestServerKey(String uid, boolean hasNet) {
        MyLogger.kLog().d(mDoingRequestKeyUids);
        synchronized (LOCK) {
            // A second server request while one is pending is dropped, not queued; the marker is
            // added before forwarding, so a concurrent caller sees it.
            if (isDoingRequestServerKey()) {
                MyLogger.commLog().e("requestServerKey()-" + uid + " is doing request server key.");
                return;
            }
            mDoingRequestKeyUids.add(KEY_SERVER);
            mRequestKey.requestServerKey(hasNet, uid);
        }
    }

    /**
     * 取消RequestKey请求业务.
     */
    public void cancelAllRequestKey() {
        MyLogger.kLog().e("Cancel all request key action.");
        // Unlike the per-key cancels, this also cancels the underlying RequestKey before
        // forgetting every pending entry.
        mRequestKey.cancel();
        mDoingRequestKeyUids.clear();
    }

    public void cancelHubRequestKey(String uid) {
        // Only drops the pending entry; the underlying request is not cancelled, and its result is
        // logged and discarded when it arrives.
        if (!TextUtils.isEmpty(uid)) {
            mDoingRequestKeyUids.remove(uid);
        }
    }

    public void cancelServerRequestKey() {
        mDoingRequestKeyUids.remove(KEY_SERVER);
    }

    @Override
    public void requestHubKey(String uid, boolean hasLan) {
        MyLogger.kLog().d(mDoingRequestKeyUids);
        synchronized (LOCK) {
            if (isDoingRequestHubKey(uid)) {
                MyLogger.commLog().e("requestHubKey()-" + uid + " is doing request key.");
                return;
            }
            // An empty uid is never recorded, so repeated requests for it are not suppressed, and
            // its result fails isDoingRequestHubKey and is only logged.
            if (!TextUtils.isEmpty(uid)) {
                mDoingRequestKeyUids.add(uid);
            }
            mRequestKey.requestGatewayKey(uid);
        }
    }

    @Override
    public void setRequestKeyListener(IRequestKeyXListener listener) {
        // Nulls are ignored, and adding the same listener twice leaves one entry in the set.
        if (listener != null) {
            mRequestKeyListeners.add(listener);
        }
    }

    @Override
    public void removeRequestKeyListener(IRequestKeyXListener listener) {
        if (listener != null) {
            mRequestKeyListeners.remove(listener);
        }
    }

    /**
     * 是否在请求服务器Key
     *
     * @return true:正在请求服务器Key
     */
    @Override
    public boolean isDoingRequestServerKey() {
        return mDoingRequestKeyUids.contains(KEY_SERVER);
    }

    /**
     * 是否正在请求网关key
     *
     * @param uid hubUid
     * @return true 正在请求网关Key
     */
    @Override
    public boolean isDoingRequestHubKey(String uid) {
        // Empty or null uids always report false.
        return !TextUtils.isEmpty(uid) && mDoingRequestKeyUids.contains(uid);
    }

    private void initRequestKey() {
        mRequestKey = new RequestKey(sContext) {
            @Override
            public void onRequestResult(int result, String serverKey) {
                synchronized (LOCK) {
                    // Delivers the result and then clears the marker while holding LOCK, so a new
                    // server request cannot start between the two steps; listeners therefore run
                    // with LOCK held.
                    if (isDoingRequestServerKey()) {
                        callback(true, serverKey, null, result);
                        cancelServerRequestKey();
                    } else {
                        MyLogger.commLog().e("onRequestResult()-User has been cancel request server key.");
                    }
                }
            }

            @Override
            public void onRequestResult(String uid, int result, String hubKey) {
                synchronized (LOCK) {
                    // Same pattern for each hub uid: a result for a uid with no pending entry is
                    // dropped.
                    if (isDoingRequestHubKey(uid)) {
                        callback(false, hubKey, uid, result);
                        cancelHubRequestKey(uid);
                    } else {
                        MyLogger.commLog().e("onRequestResult()-User has been cancel request " + uid + " key.");
                    }
                }
            }
        };
    }

    private void callback(boolean isServerKey, String key, String uid, int result) {
        // Iteration order over the hash set is unspecified; isServerKey chooses which listener
        // method gets the result, and uid is null for server results.
        for (IRequestKeyXListener listener : mRequestKeyListeners) {
            if (listener != null) {
                if (isServerKey) {
                    listener.onRequestKeyServerResult(key, result);
                } else {
                    listener.onRequestKeyHubResult(uid, key, result);
                }
            }
        }
    }
}
