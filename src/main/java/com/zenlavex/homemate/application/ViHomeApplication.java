/*
 * An Application subclass that stores itself in a static field on creation. Only in the process
 * whose name equals the package name does it also store the application context, create two report
 * singletons and configure Universal Image Loader. Static helpers build DisplayImageOptions
 * variants that all cache in memory and on disk and apply EXIF orientation: plain, rounded-corner
 * and circular. A Volley request queue is created lazily from the static context, and requests are
 * tagged so callers can cancel them as a group. For that reason getRequestQueue relies on onCreate
 * having already run in the main process.
 */
package com.zenlavex.homemate.application;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.logcat.LogcatHelper;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;

import java.io.File;

/**
 * @see android.app.Application
 */
public class ViHomeApplication extends ViHomeProApp {
    private static final String TAG = "ViHomeApplication";
    /**
     * Assigned in onCreate and read by getInstance.
     */
    private static ViHomeApplication sVihomeApplication;
    private RequestQueue mRequestQueue;
    /**
     * Assigned only in onCreate in the main process, so getContext and getAppContext return it
     * unchanged and it stays unset in any other process.
     */
    public static Context context;
    private boolean isManage = false;

    private boolean isActive = false;

    public static ViHomeApplication getInstance() {
        // Before onCreate has assigned sVihomeApplication, each call builds a fresh instance that
        // is not stored, so two early calls return two different objects.
        return sVihomeApplication == null ? new ViHomeApplication() : sVihomeApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the process check, so getInstance returns this object in every process
        // of the app.
        sVihomeApplication = this;
        MyLogger.kLog().e("Start HomeMate");
        // Secondary processes have a name that differs from the package name, so they skip the
        // context, report and image loader setup.
        if (isHomeMateProcess()) {
            // The start time is used only to log how long the setup below took.
            long start = System.currentTimeMillis();
            context = getApplicationContext();
            OOReport.getInstance(context).ressetContext(context);
            PropertyReport.getInstance(context);
            ViHomeApplication.setImageCacheConfig(this);
            MyLogger.kLog().i("Cost " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static Context getContext() {
        return context;
    }

    protected boolean isHomeMateProcess() {
        String processName = AppTool.getProcessName();
        // An empty or null process name counts as not the main process, so the setup in onCreate
        // is skipped.
        if (!TextUtils.isEmpty(processName) && processName.equals(getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置图片缓存的配置
     *
     * @param context
     */
    public static void setImageCacheConfig(Context context) {
        // Images are cached in a "cache" subfolder of the directory that LogcatHelper reports, so
        // both share one root.
        File cacheDir = new File(LogcatHelper.getInstance(context).getDir(context) + File.separator + "cache");
        // Decoded images are capped at 720x1280 in memory, and only one size of each image is kept
        // there. Three download threads run with tasks handled first in, first out, disk file
        // names are MD5 hashes of the URI, and the downloader uses a 5 s connect timeout and a 30
        // s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                        .memoryCacheExtraOptions(720, 1280)
                        .threadPoolSize(3)
                        .threadPriority(3)
                        .denyCacheImageMultipleSizesInMemory()
                        .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                        .memoryCacheSize(8 * 1024 * 1024)
                        .diskCacheSize(50 * 1024 * 1024)
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.FIFO)
                        .diskCacheFileCount(100)
                        .diskCache(new UnlimitedDiskCache(cacheDir))
                        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                        .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                        .build();
        // ImageLoader is a process-wide singleton, so this must run before any image is displayed.
        // The library ignores a second init, with a warning, until destroy is called.
        ImageLoader.getInstance().init(config);
    }


    /**
     * 通用 默认
     *
     * @return
     */
    public static DisplayImageOptions getImageOptions() {
        // Each call builds a new options object, so callers can hold or share it freely.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .considerExifParams(true)
                        .build();
        return options;
    }

    /**
     * 通用 带圆角版本
     *
     * @return
     */
    public static DisplayImageOptions getImageOptionsHasRoundAngle(int resIdDefault, int RoundNum) {
        // resIdDefault is shown both for an empty URI and on load failure, and RoundNum is passed
        // to RoundedBitmapDisplayer as the corner radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .showImageForEmptyUri(resIdDefault)
                        .showImageOnFail(resIdDefault)
                        .displayer(new RoundedBitmapDisplayer(RoundNum)).
                                        considerExifParams(true).build();
        return options;
    }

    /**
     * 通用圆形版本
     *
     * @return
     */
    public static DisplayImageOptions getCircleImageOptions(int resIdDefault) {
        // EXACTLY scaling decodes the bitmap to the target view size before CircleBitmapDisplayer
        // crops it to a circle. resIdDefault again covers empty URIs and failures.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .showImageForEmptyUri(resIdDefault)
                        .showImageOnFail(resIdDefault)
                        .displayer(new CircleBitmapDisplayer())
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .considerExifParams(true).build();
        return options;
    }

    /**
     * Only reports the flag last passed to setIsActive; it starts as false.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public static Context getAppContext() {
        return context;
    }

    public RequestQueue getRequestQueue() {
        // Created on the first call and reused afterwards; it is built from the static context, so
        // it depends on onCreate having set that context.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Always tagged with TAG, so these requests are cancelled together with untagged ones from
        // the other overload.
        req.setTag(TAG);
        if (getRequestQueue() == null) {
            MyLogger.jLog().d("RequestQueue null");
        } else {
            getRequestQueue().add(req);
        }
    }

    public void cancelPendingRequests(Object tag) {
        // With no queue created yet nothing can be pending, and checking the field instead of
        // calling getRequestQueue avoids building a queue just to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

}
