/*
 * Decides from a server-supplied key/value map whether an app upgrade tip is due, and shows a
 * two-button dialog that installs or downloads the update. checkUpgrade compares the map's
 * "oldVersion", "day" and "version" values with the installed version code, the stored server
 * version and the time a tip was last shown, then returns an UpgradeBo or null.
 * showZenlavexUpdateTipsDialogNow skips the time and force checks and goes straight to showDialog.
 * Both entry points lazily create the shared update agent and keep a non-empty map in updateInfos,
 * which the dialog's right-button listener reads later.
 */
package com.zenlavex.homemate.update;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.sharedPreferences.AppDownloadCache;
import com.zenlavex.homemate.sharedPreferences.ServerVersion;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import java.io.File;
import java.util.HashMap;

public class ZenlavexUpdateTipsDialogUtils {
    /**
     * Created on first use by either entry point; the right-button handler calls it without a null
     * check, so it must be set before the dialog is clicked.
     */
    private static ZenlavexUpdateAgent mZenlavexUpdateAgent;
    /**
     * Holds the last non-empty map passed in; a null or empty map leaves the previous one in
     * place.
     */
    private static HashMap<String, String> updateInfos = new HashMap<String, String>();


    //服务器请求，更新内容语言判断
    public static String getMessage(Context context, HashMap<String, String> checkInfo) {
        // Stays null for a null or empty map; outside CN an empty or missing "message_en" falls
        // back to "message".
        String message = null;
        if (checkInfo != null && !checkInfo.isEmpty()) {
            if (PhoneUtil.isCN(context)) {
                message = checkInfo.get("message");
            } else {
                message = checkInfo.get("message_en");
                if (message == null || message.length() == 0) {
                    message = checkInfo.get("message");
                }
            }
        }
        return message;
    }

    //服务器请求，检查是否需要升级
    public static UpgradeBo checkUpgrade(Context context, HashMap<String, String> checkInfo) {
        if (mZenlavexUpdateAgent == null) {
            mZenlavexUpdateAgent = ZenlavexUpdateAgent.getInstance(context);
        }

        if (checkInfo != null && checkInfo.size() > 0) {
            updateInfos = checkInfo;
        }
        String message = getMessage(context, checkInfo);

        boolean forceUpgrade = false;
        // Installed code 12 with oldVersion "12" forces the upgrade; a code of -1 never does. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        if (checkInfo.containsKey("oldVersion") && checkInfo.get("oldVersion") != null) {
            int oldVersion = Integer.valueOf(checkInfo.get("oldVersion"));
            int appCode = AppTool.getAppVersionCode(context);
            if (appCode != -1 && appCode <= oldVersion) {
                forceUpgrade = true;
            } else {
                forceUpgrade = false;
            }
        }

        int day = 0;

        // Without "day" the window is 0 days, so only a stored time later than now can suppress
        // the tip; values outside 0 to 30, such as "45", become 7.
        if (checkInfo.containsKey("day") && checkInfo.get("day") != null) {
            day = Integer.valueOf(checkInfo.get("day"));
            if (day > 30 || day < 0) {
                day = 7;
            }
        }
        if (checkInfo.containsKey("version") && checkInfo.get("version") != null) {
            int version = Integer.valueOf(checkInfo.get("version"));
            // A version newer than the stored one is recorded and the tip is returned without the
            // time check.
            if (ServerVersion.getServerVersion(context) < version) {
                ServerVersion.setServerVersion(context, version);
            } else {
                // Skip the tip if it was shown within the last "day" days, unless the upgrade is forced
                long preShownTime = TimeCache.getVersionTime(context);
                long curTime = System.currentTimeMillis() / 1000;
                // Seconds are compared, so the stored time must be in seconds too. With day 7
                // (604800 s) and a tip shown 3 days ago (259200 s), 259200 - 604800 < 0 and null
                // is returned unless forced.
                if ((curTime - preShownTime - day * 24 * 60 * 60 < 0) && !forceUpgrade) {
                    return null;
                }
            }
        }

        UpgradeBo upb = new UpgradeBo();
        upb.forceUpgrade = forceUpgrade;
        upb.updContent = message;
        upb.upgradeAllInfos = checkInfo;
        return upb;
    }

    private static void showDialog(final Activity activity, final boolean forceUpgrade, String message) {
        DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
        // The fixed, non-cancelable forced layout is used only on Wi-Fi; otherwise the server
        // message and a not-now button are shown. The left button does nothing here.
        if (forceUpgrade && NetUtil.isWifi(activity)) {
            dialogFragmentTwoButton.setContent(activity.getString(R.string.about_update_force_content));
            dialogFragmentTwoButton.setCancelable(false);
        } else {
            dialogFragmentTwoButton.setTitle(activity.getString(R.string.about_update_tip));
            dialogFragmentTwoButton.setContent(message);
            dialogFragmentTwoButton.setLeftButtonText(activity.getString(R.string.about_update_not_now));
        }

        dialogFragmentTwoButton.setRightButtonText(activity.getString(R.string.about_update_now));
        dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {
            }

            @Override
            public void onRightButtonClick(View view) {
                if (updateInfos != null && updateInfos.size() > 0) {

                    File file = mZenlavexUpdateAgent.downloadedFile(updateInfos);
                    long fileLen = file != null ? file.length() : 0;
                    MyLogger.kLog().d("Start to download apk to " + file
                            + ",fileLen:" + fileLen);
                    // The saved file is reused only if it exists, its name starts with the version
                    // plus "_" (version "25" matches "25_x"), and the finished flag is set;
                    // otherwise a new download starts.
                    if (file != null && file.exists()
                            && file.getName().startsWith(updateInfos.get("version") + "_") &&
                            AppDownloadCache.getFinish(activity)) {
                        MyLogger.kLog().i("Has downloaded finish apk,start to install apk"
                                + file);
                        mZenlavexUpdateAgent.startInstall(activity, file);
                    } else {
                        mZenlavexUpdateAgent.startDownload(activity, updateInfos);
                    }
                }
            }

        });

        try {
            // The time is saved before show, so checkUpgrade's day window starts even if show
            // throws; such exceptions are printed and swallowed.
            TimeCache.saveVersionTime(activity);
            dialogFragmentTwoButton.show(activity.getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //立即加载弹窗
    public static void showZenlavexUpdateTipsDialogNow(Activity activity, HashMap<String, String> checkInfo){
        if (mZenlavexUpdateAgent == null) {
            mZenlavexUpdateAgent = ZenlavexUpdateAgent.getInstance(activity);
        }

        if (checkInfo != null && checkInfo.size() > 0) {
            updateInfos = checkInfo;
        }
        String message = null;
        if (PhoneUtil.isCN(activity)) {
            message = checkInfo.get("message");
        } else {
            message = checkInfo.get("message_en");
            if (message == null || message.length() == 0) {
                message = checkInfo.get("message");
            }
        }
        // Only records a newer version; the dialog is always shown as not forced.
        if (checkInfo.containsKey("version") && checkInfo.get("version") != null) {
            int version = Integer.valueOf(checkInfo.get("version"));
            if (ServerVersion.getServerVersion(activity) < version) {
                ServerVersion.setServerVersion(activity, version);
            }
        }

        showDialog(activity, false, message);
    }
}
