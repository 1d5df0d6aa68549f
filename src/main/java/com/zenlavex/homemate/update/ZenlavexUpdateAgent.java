package com.zenlavex.homemate.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.sharedPreferences.AppDownloadCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * App升级: asks the update server (UpdateConstant) for the newest version, downloads the package
 * in UpdataService and starts its installation.
 * <p>
 * The server answers a JSON object with the keys of UpdateInfo; an update is there when its
 * "version" is above this app's version code. A package is saved as "version_packagename.apk" in
 * the app's download folder.
 */
public class ZenlavexUpdateAgent {
    private static final int TIMEOUT_MS = 15000;
    private static final String SP_NAME = "zenlavex_update";
    private static final String KEY_VERSION_CODE = "installedVersionCode";

    private static ZenlavexUpdateAgent sInstance;
    private static ZenlavexDownloadListener sDownloadListener;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Set<ZenlavexCheckUpdateListener> mListeners = new CopyOnWriteArraySet<ZenlavexCheckUpdateListener>();

    /**
     * 检查更新的结果, on the main thread. updateInfos: the server's answer, null when the check
     * failed.
     */
    public interface ZenlavexCheckUpdateListener {
        void onUpdateReturned(boolean isCanUpdate, HashMap<String, String> updateInfos);
    }

    private ZenlavexUpdateAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ZenlavexUpdateAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ZenlavexUpdateAgent(context);
        }
        return sInstance;
    }

    public void addZenlavexCheckUpdateListener(ZenlavexCheckUpdateListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeZenlavexCheckUpdateListener(ZenlavexCheckUpdateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The listener of the package download (see UpdataService).
     */
    public static void setNoHttpDownloadRequestDownloadListener(ZenlavexDownloadListener listener) {
        sDownloadListener = listener;
    }

    static ZenlavexDownloadListener getDownloadListener() {
        return sDownloadListener;
    }

    /**
     * 检查更新 at url, on a thread of its own; the listeners hear the result.
     */
    public void update(final String url) {
        if (url == null || url.length() == 0) {
            MyLogger.commLog().w("update()-no update url");
            callback(false, null);
            return;
        }
        new Thread("ZenlavexUpdateAgent") {
            @Override
            public void run() {
                HashMap<String, String> infos = null;
                try {
                    infos = request(url);
                } catch (Exception e) {
                    MyLogger.commLog().e("update()-url:" + url + "," + e);
                }
                callback(infos != null && isNewer(infos), infos);
            }
        }.start();
    }

    private static HashMap<String, String> request(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != 200) {
                MyLogger.commLog().e("request()-HTTP " + connection.getResponseCode() + " for " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            HashMap<String, String> infos = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                infos.put(key, json.isNull(key) ? null : json.get(key).toString());
            }
            return infos;
        } finally {
            connection.disconnect();
        }
    }

    private boolean isNewer(HashMap<String, String> infos) {
        try {
            int version = Integer.parseInt(infos.get(UpdateInfo.VERSION));
            return version > AppTool.getAppVersionCode(mContext);
        } catch (NumberFormatException e) {
            MyLogger.commLog().e("isNewer()-version:" + infos.get(UpdateInfo.VERSION));
            return false;
        }
    }

    private void callback(final boolean isCanUpdate, final HashMap<String, String> infos) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZenlavexCheckUpdateListener listener : mListeners) {
                    listener.onUpdateReturned(isCanUpdate, infos);
                }
            }
        });
    }

    private static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
    }

    private String getFileName(HashMap<String, String> infos) {
        String packageName = infos.get(UpdateInfo.PACKAGENAME);
        if (packageName == null || packageName.length() == 0) {
            packageName = mContext.getPackageName();
        }
        return infos.get(UpdateInfo.VERSION) + "_" + packageName + ".apk";
    }

    /**
     * The file the package of this update is (or will be) downloaded to; it need not exist.
     */
    public File downloadedFile(HashMap<String, String> infos) {
        return new File(getDownloadDir(mContext), getFileName(infos));
    }

    /**
     * Downloads the package of this update in UpdataService; while a download runs, the download
     * listener only hears onDownloading.
     */
    public void startDownload(Context context, HashMap<String, String> infos) {
        String url = infos.get(UpdateInfo.URL);
        if (url == null || url.length() == 0) {
            MyLogger.commLog().e("startDownload()-no url in " + infos);
            return;
        }
        if (UpdataService.isRunning()) {
            if (sDownloadListener != null) {
                sDownloadListener.onDownloading();
            }
            return;
        }
        Intent intent = new Intent(context, UpdataService.class);
        intent.putExtra(UpdataService.EXTRA_URL, url);
        intent.putExtra(UpdataService.EXTRA_FOLDER, getDownloadDir(mContext).getAbsolutePath());
        intent.putExtra(UpdataService.EXTRA_FILE_NAME, getFileName(infos));
        context.startService(intent);
    }

    /**
     * Opens the system installer on a downloaded package.
     */
    public void startInstall(Context context, File file) {
        AppTool.installApk(context, file);
    }

    /**
     * 判断是否为新安装应用: true on the first start of an installed or upgraded version; the
     * packages downloaded for earlier versions are then deleted and the download state is reset.
     */
    public static boolean isInstalled(Context context, int versionCode) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getInt(KEY_VERSION_CODE, -1) == versionCode) {
            return false;
        }
        File[] files = getDownloadDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".apk") && !file.delete()) {
                    MyLogger.commLog().w("isInstalled()-can't delete " + file);
                }
            }
        }
        AppDownloadCache.saveFinish(context, false);
        AppDownloadCache.setIsDownloading(context, false);
        sp.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
        return true;
    }
}
