/*
 * Gathers static helpers that the app calls from anywhere. They read package and device facts from
 * PackageManager and Build, check processes and the foreground through ActivityManager, compare
 * versions with the one stored in AppCache, draw request serials checked against SerialManage, and
 * start and stop services. Login and progress requests reach the main page only as MainEvent posts
 * on the default EventBus, and heartbeat changes go out as a broadcast, so callers need no
 * reference to the page or service. The two foreground timers share the background start time kept
 * by TimeCache, in seconds. The methods keep no state of their own beyond the class lock used by
 * getSerial.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.core.serial.SerialManage;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.MainActionType;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.service.InfoPushService;
import com.zenlavex.homemate.service.MoonService;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.sharedPreferences.AppCache;
import com.zenlavex.homemate.sharedPreferences.KeyCache;
import com.zenlavex.homemate.sharedPreferences.TimeCache;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * 配置应用基本信息，设置应用信息等。
 */
public class AppTool {

    private static final String TAG = AppTool.class.getSimpleName();

    /**
     * 获取UUID
     */
    public static String getUUID() {
        // Strips the hyphens from a random UUID, so the usual 36-character form becomes 32 hex
        // characters with no separators.
        String uuIdStr = UUID.randomUUID().toString();
        String[] spt = uuIdStr.split("-");
        StringBuffer sb = new StringBuffer();
        for (String s : spt) {
            sb.append(s);
        }
        return sb.toString();
    }

    public static String getSource(Context context) {
        // Returns Constant.SOURCE for any context passed.
        return Constant.SOURCE;
    }

    public static String getApplicationName(Context context) {
        String appName = "";
        // Any failure falls back to Constant.SOURCE, not only a missing package. That includes a
        // label that is not a plain String, since the cast then throws.
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            appName = Constant.SOURCE;
        }
        return appName;
    }

    /**
     * 通知Main页面跳转到登录页面。
     */
    public static void notifyMainToGoToLoginActivity() {
        // This is only an event post, so it works from any class without a reference to the main
        // page; what follows is up to MainEvent subscribers.
        EventBus.getDefault().post(new MainEvent(true));
    }

    /**
     * 根据app从后台切换到前台的时间，判断app是否需要发送登录指令来获取最新的MAC，SerialId等信息
     */
    public static boolean isLoginWhenAppToForeground() {
        // The current time is taken in whole seconds, so the stored background time must be in
        // seconds too; 0 or less is treated as no background period and gives false. Example:
        // bgTime 1000 and now 2900 give 1900 s, above the 1800 s limit, so a new login is wanted.
        long bgTime = TimeCache.getStartBackgroundTime(ViHomeApplication.getAppContext());
        if (bgTime > 0) {
            long nowTime = System.currentTimeMillis() / 1000;
            long dTime = nowTime - bgTime;
            MyLogger.commLog().d("isLoginWhenAppToForeground()-dTime:" + dTime + "s,bgTime:" + bgTime + "s");
            return dTime > 30 * 60;//大于30分钟则重新登录
        }
        return false;
    }

    /**
     * Same rule as isLoginWhenAppToForeground with a 180-second limit, so any gap long enough to
     * need a login also needs a heartbeat.
     */
    public static boolean isHeartbeatWhenAppToForeground() {
        long bgTime = TimeCache.getStartBackgroundTime(ViHomeApplication.getAppContext());
        if (bgTime > 0) {
            long nowTime = System.currentTimeMillis() / 1000;
            long dTime = nowTime - bgTime;
            MyLogger.commLog().d("isHeartbeatWhenAppToForeground()-dTime:" + dTime + "s,bgTime:" + bgTime + "s");
            return dTime > 180;
        }
        return false;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isAppOnForeground(Context context) {
        // A process counts only when its name equals the package name and its importance is
        // FOREGROUND or VISIBLE, so other processes of the app are ignored. A null process list
        // yields false.
        android.app.ActivityManager am = (android.app.ActivityManager) context
                .getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && (appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取正在运行程序的进程名称
     */
    public static String getProcessName() {
        String processName = null;
        try {
            // Reads the first line of /proc/<pid>/cmdline, and trim also removes the trailing NUL
            // characters after the name. Application.getProcessName is asked only when the file is
            // missing on API 28 or later. Any read failure, including an empty file whose readLine
            // returns null, yields null.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            if (!file.exists() && Build.VERSION.SDK_INT >= 28) {
                return android.app.Application.getProcessName();
            }
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            processName = null;
        }
        return processName;
    }

    /**
     * 根据当前context，判断当前指定类名(clzName)是否位于前台
     *
     * @param context
     * @param clzName 类名
     * @return clzName是否位于前台
     */
    public static boolean isForeground(Context context, String clzName) {
        if (context == null || TextUtils.isEmpty(clzName)) return false;
        // Only the top activity of the most recent task is compared, by fully qualified class
        // name, so clzName must be the full name and not the simple one.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
        if (rti != null && rti.size() > 0) {
            ComponentName cn = rti.get(0).topActivity;
            MyLogger.commLog().d("isForeground() - 顶层类名：" + cn.getClassName() + " 当前类名：" + clzName);
            if (clzName.equals(cn.getClassName())) return true;
        }
        return false;
    }

    public static boolean isFirstLaunchApp(Context context) {
        boolean isFirstLaunch = false;
        // Only a stored version of -1 reads as never launched; any other stored value, even an old
        // one, is not a first launch.
        int appVersion = AppCache.getAppVersion(context);
        if (appVersion == -1) {
            isFirstLaunch = true;
        }
        return isFirstLaunch;
    }

    /**
     * 判断应用是否已升级
     *
     * @return true 表示更新或安装  false 未更新
     */
    public static boolean isUpdatedApp(Context context) {
        // True when the stored version is below the installed versionCode, so a first install with
        // a stored -1 also counts as updated. If the installed code cannot be read it is -1, and a
        // stored -1 then gives false.
        int appOldVersionCode = AppCache.getAppVersion(context);
        int curVersion = getAppVersionCode(context);
        boolean isUpdated = false;
        if (appOldVersionCode < curVersion) {
            isUpdated = true;
        }
        return isUpdated;
    }

    /**
     * @param bytes 用于crc校验的数据
     * @return 计算返回8位长度crc校验码。
     */
    public static String getCrc32(byte[] bytes) {
        if (bytes == null) return null;
        // The CRC is an unsigned 32-bit value held in a long, so its hex form has at most 8
        // digits. It is uppercased and left-padded with zeros: 0x1A2B becomes 00001A2B. An empty
        // array gives 00000000, and null returns null.
        CRC32 crc = new CRC32();
        crc.update(bytes);
        long val = crc.getValue();
        String crcT = Long.toHexString(val).toUpperCase();
        StringBuffer startSb = new StringBuffer();
        int length = 8 - crcT.length();
        for (int j = 0; j < length; j++) {
            startSb.append("0");
        }
        startSb.append(crcT);
        return startSb.toString();
    }

    /**
     * 获取手机的厂家信息
     */
    public static String getPhoneCompany() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机的型号
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static void setHeartbeart(Context context, boolean heatbeat) {
        // Broadcasts action viCenter_action with the boolean extra hb through BroadcastUtil, so
        // whatever listens for that action receives the on/off flag.
        Intent intent = new Intent();
        intent.setAction("viCenter_action");
        intent.putExtra("hb", heatbeat);
        BroadcastUtil.sendBroadcast(context, intent);
    }

    /**
     * 获取1-Integer.MAX_VALUE范围内的数
     *
     * @return 产生的随机数
     */
    public static int getSerial() {
        // Locking the class makes concurrent callers draw and check serials one at a time. Each of
        // up to five tries waits 1 ms, then draws a value in 1..Integer.MAX_VALUE (Math.random
        // stays below 1, so the cast cannot overflow). It stops at the first value SerialManage
        // does not contain; if all five are taken, the fifth is returned anyway.
        synchronized (AppTool.class) {
            int serialId = 0;
            boolean isContain = false;
            SerialManage serialManage = SerialManage.getInstance();
            int count = 5;//产生随机数次数(若产生使用过的随机数)
            for (int i = 0; i < count; i++) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
                serialId = (int) (Math.random() * Integer.MAX_VALUE + 1);
                isContain = serialManage.isContain(serialId);
                if (!isContain) {
                    break;
                } else {
                    MyLogger.commLog().e("getSerial()-3min内使用过serial:" + serialId);
                }
            }
            return serialId;
        }
    }

    /**
     * 获取version code值
     */
    public static int getAppVersionCode(Context context) {
        // Yields -1 when the package info cannot be read, and isUpdatedApp compares against that
        // value.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static void initApp(Context context) {
        // Passes the application context on, not an activity. KeyCache is cleared before
        // BaseDao.initDB runs.
        context = context.getApplicationContext();
        KeyCache.clear(context);
        BaseDao.initDB(context);
    }

    /**
     * 该函数的作用是检测指定的服务是否正在运行状态
     *
     * @param serviceClassName 需要检测的服务名
     * @return true 表示运行，false表示未运行
     */
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        // A null context or empty class name is logged and reported as not running.
        if (context == null || TextUtils.isEmpty(serviceClassName)) {
            MyLogger.commLog().e("isServiceRunning()-context:" + context + ",serviceName:" + serviceClassName);
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares fully qualified class names against every running service reported. An error
        // during the scan keeps whatever answer was reached so far, and the list is cleared after
        // the scan.
        final List<RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        final int size = services.size();
        boolean isRunning = false;
        try {
            for (int i = 0; i < size; i++) {
                String className = services.get(i).service.getClassName()
                        .toString();
                if (className.equals(serviceClassName)) {
                    isRunning = true;
                    break;
                }
            }
            services.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    public static void stopService(Context context) {
        if (context == null) return;
        // Stops ViCenterService, InfoPushService and MoonService in that order; a null context
        // does nothing.
        context.stopService(new Intent(context, ViCenterService.class));
        context.stopService(new Intent(context, InfoPushService.class));
        context.stopService(new Intent(context, MoonService.class));
    }

    /**
     * @return 用户未登录时返回true，表示需要停止服务
     */
    public static boolean isStopService(Context context) {
        // A null context counts as logged out, so callers stop services.
        if (context == null) return true;
        return !UserManage.getInstance(context).isLogined();
    }

    public static void exitApp(Context context) {
        // Exiting only stops the three services and does not finish any activity.
        stopService(context);
    }

    /**
     * 返回当前程序版本名
     */
    public static String getAppVersionName(Context context) {
        // Falls back to an empty string when the PackageManager is null or the package info cannot
        // be read.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        if (pm != null) {
            try {
                pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (pi != null) {
            versionName = pi.versionName;
        }
        return versionName;
    }

    /**
     * 判断uid是否为pk
     */
    public static boolean isPk(String uid) {
        // Only the exact lowercase string pk matches; null gives false.
        return "pk".equals(uid) ? true : false;
    }

    /**
     * 是否是pk模式发送的虚拟指令
     */
    public static boolean isPkByCmd(int cmd) {
        // Command codes 0 and 0x56 both count as pk mode.
        return cmd == 0 || 0x56 == cmd ? true : false;
    }

    /**
     * 获取屏幕的分辨率
     */
    public static int[] getScreenPixels(Activity activity) {
        // Returns {width, height} in pixels of the default display, as the activity's window
        // manager reports it.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static boolean isAuthCodeOk(String authCode) {
        // Logs only the length, never the code itself; a code is valid when it is non-empty and
        // exactly 4 characters long.
        MyLogger.commLog().d("isAuthCodeOk authCode length:" + (authCode == null ? 0 : authCode.length()));
        return !StringUtil.isEmpty(authCode) && authCode.length() == 4;
    }

    public static void installApk(Context context, File file) {
        //判断文件是否存在
        if (!file.exists()) {
            return;
        }

        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context. The file goes as a
        // file URI with the package-archive MIME type so the system installer opens it. A missing
        // file is ignored without notice.
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 微信是否已安装
     */
    public static boolean isWechatInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 新浪是否已安装
     */
    public static boolean isSinaInstalled(Context context) {
        return isAppInstalled(context, "com.sina.weibo");
    }

    /**
     * QQ是否已安装
     */
    public static boolean isQQInstalled(Context context) {
        return isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Only NameNotFoundException is caught, and it counts as not installed; the three
            // wrappers above pass fixed package names.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断当前内存是否为低内存
     *
     * @param context
     * @return true 为低内存
     */
    public static boolean isLowMemory(Context context) {
        boolean isLowMemory = false;
        try {
            // Reports the system low-memory flag from ActivityManager.MemoryInfo; any failure
            // answers false.
            ActivityManager am = ((ActivityManager) context.
                    getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            isLowMemory = info.lowMemory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLowMemory;
    }

    /**
     * 重新启动Service
     *
     * @param context
     */
    public static void reStartVicenterService(Context context) {
        try {
            // MoonService, not ViCenterService, is the one started, with the boolean extra
            // startVicenterService set true. Start failures are printed and swallowed.
            Intent intent = new Intent(context, MoonService.class);
            intent.putExtra("startVicenterService", true);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void goDesktop(Context context) {
        try {
            // Opens the home screen through ACTION_MAIN with CATEGORY_HOME; failures are printed
            // and ignored.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示home页面的进度条并锁住屏幕
     */
    public static void showHomeProgressView() {
        // Like the login request, this is only a MainEvent post; the page reacts through its own
        // subscription.
        EventBus.getDefault().post(new MainEvent(MainActionType.SHOW_HOME_PROGRESS_VIEW));
    }

    /**
     * 隐藏home页面的进度条并去掉锁住的屏幕
     */
    public static void hideHomeProgresView() {
        EventBus.getDefault().post(new MainEvent(MainActionType.HIDE_HOME_PROGRESS_VIEW));
    }

    public static boolean isScreenOff(Context context) {
        // Uses the keyguard's restricted input mode as the test, so it reports true while the lock
        // screen is up. A missing KeyguardManager gives false.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null)
            return keyguardManager.inKeyguardRestrictedInputMode();
        return false;
    }

    public static void clearAllData() {
    }
}
