/*
 * Fetches ad settings for the current user over HTTP and parses the JSON reply with Gson. On a
 * zero error code it hands the result to the listener and caches the raw JSON through ADCache. It
 * then decides, by comparing against the previously cached entry, whether to prefetch the launch
 * image on a pool thread. Static helpers read the cached entry to answer display questions, such
 * as whether to show the store item or the launch ad. Set the listener before calling queryADInfo,
 * or the reply is cached without notifying anyone.
 */
package com.zenlavex.homemate.common.ad;

import com.zenlavex.homemate.core.UrlManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;

import java.lang.reflect.Type;

/**
 * 广告model。
 *
 */
public class ADModel {

    /**
     * 10 秒超时
     */
    private static final int TIMEOUT = 10 * 1000;
    private AsyncHttpClient asyncHttpClient;
    private OnQueryADInfoListener onQueryADInfoListener;
    /**
     * Captured in queryADInfo so that processAdInfo caches under the same user that made the
     * request.
     */
    private String mUserId;
    private Context mContext;

    public ADModel(Context context) {
        mContext = context;
    }

    /**
     * 查询广告信息
     * @param imageSize 图片尺寸
     */
    public void queryADInfo(final int imageSize) {
        mUserId = UserCache.getCurrentUserId(mContext);
        // Without a user id there is nowhere to cache the reply, so no request is sent.
        if (TextUtils.isEmpty(mUserId)) {
            MyLogger.kLog().e("获取不到userId");
            return;
        }
        // A fresh client is made per query, and only this latest one is reachable from stopQuery.
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(TIMEOUT);
        RequestParams params = new RequestParams();
        params.put("userId", mUserId);
        params.put("imageSize", imageSize);
        // This URL is only logged; the request below passes the base URL and params separately.
        String url = AsyncHttpClient.getUrlWithQueryString(true, UrlManager.web("https://ad.example/getAdvInfo"), params);
        MyLogger.kLog().d("params:" + params + ",url:" + url);
        asyncHttpClient.get(mContext, UrlManager.web("https://ad.example/getAdvInfo"), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset. An empty body is ignored and leaves
                // the cache unchanged.
                String response = new String(responseBody);
                MyLogger.kLog().d("response:" + response);
                if (response.length() == 0) {
                    return;
                }
                try {
                    processAdInfo(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                MyLogger.kLog().e("statusCode:" + statusCode);
            }
        });
    }

    /**
     * 处理广告信息
     * @param adInfoJson
     * @throws JSONException
     */
    private void processAdInfo(String adInfoJson) throws JSONException {
        ADInfo newADInfo = parseADInfoJson(adInfoJson);
        if (newADInfo == null) {
            MyLogger.kLog().e("无法解析广告信息");
            return;
        }
        // Any nonzero code is dropped silently: no listener call, no caching, no image check.
        int errorCode = newADInfo.getErrorCode();
        if (errorCode == 0) {
            if (onQueryADInfoListener != null) {
                onQueryADInfoListener.onQueryADInfo(newADInfo);
            }

            //保存信息
            ADInfo oldADInfo = ADCache.getADInfo(mContext, mUserId);
            ADCache.saveADInfo(mContext, mUserId, adInfoJson);
            checkLoadLaunchImg(newADInfo, oldADInfo);
        }
    }


    /**
     * 检查是否需要下载启动页图片
     * @param newADInfo
     * @param oldADInfo
     */
    private void checkLoadLaunchImg(final ADInfo newADInfo, final ADInfo oldADInfo) {
        MyLogger.kLog().d("newADInfo:" + newADInfo + "\noldADInfo:" + oldADInfo);
        if (shouldLoadLaunchImg(newADInfo, oldADInfo)) {
            // 在线程池中下载启动页图片
            final String imgUrl = newADInfo.getImage();
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    MyLogger.kLog().w("需要下载启动页图片，开始下载:" + imgUrl);
                    // The bitmap is not kept here, and every listener callback only logs the stage
                    // reached.
                    ImageLoader.getInstance().loadImage(imgUrl, ViHomeApplication.getImageOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            MyLogger.kLog().d(imageUri);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            MyLogger.kLog().w(imageUri);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            MyLogger.kLog().i(imageUri);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            MyLogger.kLog().w(imageUri);
                        }
                    });
                }
            });
        } else {
            MyLogger.kLog().i("不需要下载启动页图片");
        }
    }

    /**
     * 解析json格式的广告信息
     * @param adInfoJson
     * @return
     */
    public static ADInfo parseADInfoJson(String adInfoJson) {
        // Null or empty input, and any exception thrown during parsing, all yield null rather than
        // propagating.
        ADInfo adInfo = null;
        if (!TextUtils.isEmpty(adInfoJson)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<ADInfo>() {
                }.getType();
                adInfo = gson.fromJson(adInfoJson, type);
                MyLogger.kLog().d("adInfo:" + adInfo);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return adInfo;
    }

    /**
     * 停止查询广告信息
     */
    public void stopQuery() {
        // Does nothing if queryADInfo never got past the user-id check.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(mContext, true);
        }
    }

    /**
     * 需要显示商城项
     * @param context
     * @return
     */
    public static boolean showStoreItem(Context context) {
        // Both conditions must hold: a CN region check and a cached entry marked as target.
        // Without a cached entry the answer is false.
        if (PhoneUtil.isCN(context)) {
            ADInfo adInfo = ADCache.getADInfo(context, UserCache.getCurrentUserId(context));
            if (adInfo != null) {
                return adInfo.isTarget();
            }
        }
        return false;
    }

    /**
     * 需要显示启动广告
     * @param context
     * @return
     */
    public static boolean showLaunchAD(Context context) {
        if (context != null) {
            // Reads the cache for whoever is the current user now, which need not be the user of
            // an earlier query.
            ADInfo adInfo = ADCache.getADInfo(context, UserCache.getCurrentUserId(context));
            return showLaunchAD(adInfo);
        }
        return false;
    }

    /**
     * 需要显示启动广告
     * @param adInfo
     * @return
     */
    public static boolean showLaunchAD(ADInfo adInfo) {
        if (adInfo != null) {
            // This overload checks the region with the no-argument PhoneUtil.isCN.
            return adInfo.isShowAdv() && PhoneUtil.isCN();
        }
        return false;
    }

    /**
     * 是否可以跳转到广告页
     * @param adInfo
     * @return
     */
    public static boolean canGotoAD(ADInfo adInfo) {
        // Short-circuiting keeps getUrl from running on a null adInfo, because showLaunchAD
        // returns false for null.
        return showLaunchAD(adInfo) && !TextUtils.isEmpty(adInfo.getUrl());
    }

    /**
     * 是否需要下载启动页图片：需要显示广告，且启动广告图片需要更新
     * @param newADInfo
     * @param oldADInfo
     * @return
     */
    private boolean shouldLoadLaunchImg(ADInfo newADInfo, ADInfo oldADInfo) {
        // Trace: showAdv false gives false; showAdv true with no old entry gives true. With old
        // image "a" and new "b" the result is true. If the new image equals the old one or is
        // empty, the result falls to the update-time comparison instead.
        if (newADInfo != null) {
            boolean showAd = newADInfo.isShowAdv();
            if (showAd && oldADInfo == null) {
                return true;
            } else if (showAd && oldADInfo != null) {

                // 判断图片链接是否不同
                String newImage = newADInfo.getImage();
                // An empty new image never counts as a change by itself.
                if (!TextUtils.isEmpty(newImage) && !newImage.equals(oldADInfo.getImage())) {
                    return true;
                } else {

                    // 判断更新时间是否不同
                    if (newADInfo.getUpdateTime() != oldADInfo.getUpdateTime()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The listener is called only for zero-error replies, and before the cache is updated.
     */
    public void setOnQueryADInfoListener(OnQueryADInfoListener onQueryADInfoListener) {
        this.onQueryADInfoListener = onQueryADInfoListener;
    }
}
