/*
 * Routes incoming push messages by their numeric info type to registered UI listeners, to the
 * MessageCache when no listener of the matching kind is registered, to LoadUtil queries that
 * refresh stored messages, and to status-bar notifications. One lazily created instance owns a
 * single shared NotificationCompat.Builder, a running notification id, and a map from user/device
 * or user/type keys to the ids shown under each key, so cancelNotificationByDeviceId can later
 * remove one device's notifications. pushInfo is the entry point, and setLogined replays any
 * messages held in mInfoPushMsgs through it. Notification building runs under a lock on TAG
 * because every path sets the content intent on the shared builder and then builds from it.
 */
package com.zenlavex.homemate.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.InfoPushTimerInfo;
import com.zenlavex.homemate.bo.infopush.OnInfoPushListener;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.message.MessageCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.vihomelib.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.util.ConcurrentHashSet;

public class InfoPushManager implements Handler.Callback {
    private Context mContext;
    private DeviceDao deviceDao;
    private CountdownDao countdownDao;
    private MessageCache mMessageCache;
    private static final String TAG = InfoPushManager.class.getSimpleName();
    private NotificationCompat.Builder mBuilder;
    /**
     * Maps each notification key (userId plus deviceId, or userId plus "_" plus infoType) to every
     * notification id shown under it; written by showNotification and read by
     * cancelNotificationByDeviceId.
     */
    private final Map<String, Set<Integer>> mIdMaps = new HashMap<String, Set<Integer>>();
    /**
     * Last notification id handed to NotificationManager; init resets it to 0 and showNotification
     * increments it before each notify, so the first id is 1.
     */
    private static int mNotifyId;
    /**
     * Single instance created by init and returned by getInstance.
     */
    private static InfoPushManager sInfoPushManager;
    /**
     * Listener sets are concurrent, so register or unregister calls from other threads do not
     * break the iteration in pushInfo; each loop still skips null entries.
     */
    private Set<OnWarningListener> onWarningListeners = new ConcurrentHashSet<OnWarningListener>();
    private Set<OnLoadMessageListener> onLoadMessageListeners = new ConcurrentHashSet<OnLoadMessageListener>();
    private Set<OnPushInviteFamilyListener> onPushInviteFamilyListeners = new ConcurrentHashSet<OnPushInviteFamilyListener>();
    private Set<OnPushInviteFamilyResultListener> onPushInviteFamilyResultListeners = new ConcurrentHashSet<OnPushInviteFamilyResultListener>();
    private Set<OnPushTimingListener> mOnPushTimingListeners = new ConcurrentHashSet<OnPushTimingListener>();
    private Set<OnPushCommonListener> mOnPushCommonListeners = new ConcurrentHashSet<>();
    private Set<OnProgramMessageListener> onProgramMessageListeners = new ConcurrentHashSet<OnProgramMessageListener>();
    /**
     * Decides in pushInfos whether the replay buffer is cleared after being replayed.
     */
    private boolean isLogined = false;
    /**
     * Messages replayed through pushInfo by pushInfos; copy-on-write, so iterating it while it is
     * cleared or appended to does not throw.
     */
    private List<InfoPushMsg> mInfoPushMsgs = new CopyOnWriteArrayList<>();
    private ConcurrentHashSet<OnInfoPushListener> mOnInfoPushListeners = new ConcurrentHashSet<>();
    /**
     * 是否不显示通知栏
     */
    public static boolean notShowNotification = false;
    /**
     * 不显示通知栏的设备id
     */
    public static String notShowNotificationDeviceId = "";

    /**
     * mContext must be assigned before initNotify, which reads resources through it to decode the
     * large icon.
     */
    private InfoPushManager(Context context) {
        mContext = context;
        initNotify();
        deviceDao = new DeviceDao();
        countdownDao = new CountdownDao();
        mMessageCache = MessageCache.getInstance();
    }

    /**
     * 获取InfoPushManager对象
     *
     * @param context
     * @return InfoPushManager
     */
    public static InfoPushManager getInstance(Context context) {
        // The context is used only on the first call, when the instance is created; later calls
        // return the existing instance and ignore their argument.
        if (sInfoPushManager == null) {
            init(context);
        }
        return sInfoPushManager;
    }

    /**
     * 创建InfoPushManager唯一实例
     *
     * @param context
     */
    private static synchronized void init(Context context) {
        // Checked again inside the synchronized method, so two threads that both saw null in
        // getInstance still create only one instance.
        if (sInfoPushManager == null) {
            sInfoPushManager = new InfoPushManager(context);
            mNotifyId = 0;
        }
    }

    /**
     * description:推送界面后，主界面和推送界面处理相应的逻辑
     *
     * @param infoPushMsg 推送对象，{@link InfoPushMsg}
     */
    public void pushInfo(InfoPushMsg infoPushMsg) {
        // An empty userId falls back to the cached current user, so the queries and keys below
        // always use some user id; the pushNotification helpers read getUserId directly and do not
        // apply this fallback.
        String userId = infoPushMsg.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = UserCache.getCurrentUserId(mContext);
        }
        int infoType = infoPushMsg.getInfoType();
        // Each case decides three things independently: which listener set gets the message (or
        // the MessageCache if that set is empty), whether stored messages are re-queried, and
        // whether a notification is shown; most notifications are shown only when the app is in
        // the background.
        switch (infoType) {
            case 0:
            case 1:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 19:
            case 37:
                // Every type in this group first re-queries stored messages of the message's type;
                // types 1, 12 and 13 also reload the latest messages.
                LoadUtil.queryUserMessage(infoPushMsg.getMessageType(), userId);
                if (infoType == 1 || infoType == 12 || infoType == 13) {
                    LoadUtil.queryLatestMessages(userId);
                }
                // For type 37 getDeviceId has no case and returns null; it also returns null when
                // a needed sub-object is missing.
                String deviceId = getDeviceId(infoPushMsg);
                String key;
                // Timer (0) and countdown (11) messages share one key per user and type, for
                // example "u1_11"; the other types key by device, for example "u1dev9", which is
                // the form cancelNotificationByDeviceId looks up.
                if (infoType == 0 || infoType == 11) {
                    key = getKey(userId, infoType);
                } else {
                    key = getKey(userId, deviceId);
                }
                //处理定时响应信息
                if (infoType == 0) {
                    InfoPushTimerInfo pushTimerInfo = infoPushMsg.getPushTimerInfo();
                    // Timer messages without timer info skip listener dispatch but still continue
                    // to the device lookup below.
                    if (pushTimerInfo != null) {
                        //通知UI层
                        if (mOnPushTimingListeners == null || mOnPushTimingListeners.isEmpty()) {
                            MyLogger.kLog().e("正在登录页面或者Launch页面，还没有初始化监听接口，先缓存消息。" + mOnPushTimingListeners);
                            mMessageCache.saveMessage(infoPushMsg);
                        } else {
                            for (OnPushTimingListener onPushTimingListener : mOnPushTimingListeners) {
                                if (onPushTimingListener != null) {
                                    onPushTimingListener.onPushTiming(pushTimerInfo);
                                }
                            }
                        }
                    }
                }
                // No notification or warning is produced for this group unless the device id
                // resolves to a stored Device.
                Device device = deviceDao.selDevice(deviceId);
                if (device != null) {
                    // Types 1 and 19 depend on foreground state; the other types in this group
                    // always post a notification once the device is found.
                    if (infoType == 1 || infoType == 19) {
                        // In the foreground only sensor devices produce an in-app warning, and
                        // other devices produce nothing; in the background every found device gets
                        // a status-bar notification.
                        if (AppTool.isAppOnForeground(mContext)) {// 前台显示
                            if (DeviceUtil.isSensor(device.getDeviceType())) {
                                MyLogger.kLog().e("onWarningListeners:" + onWarningListeners);
                                // With no warning listener registered yet, the message is kept in
                                // the MessageCache instead of being dropped.
                                if (onWarningListeners == null || onWarningListeners.isEmpty()) {
                                    mMessageCache.saveMessage(infoPushMsg);
                                } else {
                                    for (OnWarningListener onWarningListener : onWarningListeners) {
                                        if (onWarningListener != null) {
                                            onWarningListener.onWarning(infoPushMsg);
                                        }
                                    }
                                }
                            }
                        } else {// 后台显示
                            // Security devices open the security message screen when their
                            // notification is tapped; every other device opens the general message
                            // screen.
                            if (DeviceUtil.isSecurityMessage(device)) {
                                push(infoPushMsg, "com.zenlavex.homemate.security.SecurityMessageActivity", device, key);
                            } else {
                                push(infoPushMsg, "com.zenlavex.homemate.message.MessageActivity", device, key);
                            }
                        }
                    } else {
                        if (DeviceUtil.isSecurityMessage(device)) {
                            push(infoPushMsg, "com.zenlavex.homemate.security.SecurityMessageActivity", device, key);
                        } else {
                            push(infoPushMsg, "com.zenlavex.homemate.message.MessageActivity", device, key);
                        }
                    }
                }
                break;
            case 17:
                // Type 17 goes to the common-message listeners, or to the cache when none are
                // registered.
                if (mOnPushCommonListeners == null || mOnPushCommonListeners.isEmpty()) {
                    mMessageCache.saveMessage(infoPushMsg);
                } else {
                    for (OnPushCommonListener onPushTimingListener : mOnPushCommonListeners) {
                        if (onPushTimingListener != null) {
                            onPushTimingListener.onPushCommonMessage(infoPushMsg);
                        }
                    }
                }
                deviceId = getDeviceId(infoPushMsg);
                // The device may be null here; push still runs and puts the null device into the
                // intent extra.
                device = deviceDao.selDevice(deviceId);
                // Within case 17 infoType is never 0 or 11, so the key is always userId plus
                // deviceId.
                key = infoType == 0 || infoType == 11 ? getKey(userId, infoType) : getKey(userId, deviceId);
                if (!AppTool.isAppOnForeground(mContext)) {
                    push(infoPushMsg, "com.zenlavex.homemate.message.MessageActivity", device, key);
                }
                LoadUtil.queryUserMessage(infoPushMsg.getMessageType(), userId);
                break;
            case 18:
                // Program messages are dispatched while holding this instance's monitor, which
                // serialises concurrent pushInfo calls for types 18, 6 and 7.
                if (onProgramMessageListeners == null || onProgramMessageListeners.isEmpty()) {
                    mMessageCache.saveMessage(infoPushMsg);
                } else {
                    synchronized (this) {
                        MyLogger.commLog().d("pushInfo()-onProgramMessageListeners:" + onProgramMessageListeners);
                        for (OnProgramMessageListener onProgramMessageListener : onProgramMessageListeners) {
                            if (onProgramMessageListener != null) {
                                onProgramMessageListener.onProgramMessage(infoPushMsg);
                            }
                        }
                    }
                }
                LoadUtil.queryUserMessage(infoPushMsg.getMessageType(), userId);
                if (!AppTool.isAppOnForeground(mContext)) {
                    pushNotification(infoPushMsg, "com.zenlavex.homemate.common.main.MainActivity");
                }
                break;
            case 6:
                // Family invitation: listener dispatch or caching, plus a background notification
                // that opens the invite dialog activity; stored messages are not re-queried.
                if (onPushInviteFamilyListeners == null || onPushInviteFamilyListeners.isEmpty()) {
                    mMessageCache.saveMessage(infoPushMsg);
                } else {
                    synchronized (this) {
                        MyLogger.commLog().d("pushInfo()-onPushInviteFamilyListeners:" + onPushInviteFamilyListeners);
                        for (OnPushInviteFamilyListener onPushInviteFamilyListener : onPushInviteFamilyListeners) {
                            if (onPushInviteFamilyListener != null) {
                                onPushInviteFamilyListener.onPushInviteFamily(infoPushMsg);
                            }
                        }
                    }
                }
                if (!AppTool.isAppOnForeground(mContext)) {
                    pushNotification(infoPushMsg, "com.zenlavex.homemate.user.family.FamilyInviteDialogActivity");
                }
                break;
            case 7:
                // Server data reload is requested before listeners hear the invite result.
                LoadUtil.noticeLoadServerData(LoadParam.getLoadServerParam(mContext));

                if (onPushInviteFamilyResultListeners == null || onPushInviteFamilyResultListeners.isEmpty()) {
                    mMessageCache.saveMessage(infoPushMsg);
                } else {
                    synchronized (this) {
                        MyLogger.commLog().d("pushInfo()-onPushInviteFamilyResultListeners:" + onPushInviteFamilyResultListeners);
                        for (OnPushInviteFamilyResultListener onPushInviteFamilyResultListener : onPushInviteFamilyResultListeners) {
                            if (onPushInviteFamilyResultListener != null) {
                                onPushInviteFamilyResultListener.onPushInviteFamilyResult(infoPushMsg);
                            }
                        }
                    }
                }
                if (!AppTool.isAppOnForeground(mContext)) {
                    pushNotification(infoPushMsg, "com.zenlavex.homemate.common.main.MainActivity");
                }
                break;
            case 24:
                // The selectMainTab extra travels into the notification's intent; pushNotification
                // adds the component and the message to this same Intent.
                Intent intent = new Intent();
                intent.putExtra("selectMainTab", 2);
                if (!AppTool.isAppOnForeground(mContext)) {
                    pushNotification(infoPushMsg, "com.zenlavex.homemate.common.main.MainActivity", intent);
                }
                break;
            case 22:
                if (!AppTool.isAppOnForeground(mContext)) {
                    pushNotification(infoPushMsg, "com.zenlavex.homemate.device.energysavingremind.EnergySavingRemindActivity");
                }
                LoadUtil.queryUserMessage(infoPushMsg.getMessageType(), userId);
                break;
            case 23:
                //接口回调
                if (mOnPushCommonListeners != null && !mOnPushCommonListeners.isEmpty()) {
                    for (OnPushCommonListener listener : mOnPushCommonListeners) {
                        if (listener != null) {
                            listener.onPushCommonMessage(infoPushMsg);
                        }
                    }
                }
                break;
            case 20:
            case 25:
                // Types 20 and 25 refresh stored messages and notify only in the background, with
                // no listener dispatch.
                LoadUtil.queryUserMessage(infoPushMsg.getMessageType(), userId);
                if (!AppTool.isAppOnForeground(mContext)) {
                    pushNotification(infoPushMsg, "com.zenlavex.homemate.message.MessageActivity");
                }
                break;
            // Any other info type is ignored.
            default:
                break;
        }
    }

    /**
     * description:timer,countdown,property reporting,命令返回反馈 message,
     * sys_info,dev_sys_info,dev_user_rule_exec 消息
     *
     * @return deviceId
     */
    private String getDeviceId(InfoPushMsg infoPushMsg) {
        // Resolves the device a message refers to, by type: timer, property-report, common and
        // program messages carry the id directly, while a countdown message gives a countdown id
        // that is looked up in CountdownDao. Types without a case, a countdown not found in the
        // store, or any exception (for example a missing sub-object) all yield null.
        String deviceId = null;
        try {
            int infoType = infoPushMsg.getInfoType();
            switch (infoType) {
                case 0:
                    deviceId = infoPushMsg.getPushTimerInfo().getDeviceId();
                    break;
                case 11:
                    String countdownId = infoPushMsg.getPushCountdownInfo().getCountdownId();
                    Countdown countdown = countdownDao.selCountdown(countdownId);
                    if (countdown != null) {
                        deviceId = countdown.getDeviceId();
                    }
                    break;
                case 1:
                    deviceId = infoPushMsg.getPushPropertyReportInfo().getDeviceId();
                    break;
                case 12:
                case 13:
                    deviceId = infoPushMsg.getPushPropertyReportInfo().getDeviceId();
                    break;
                case 14:
                case 15:
                    deviceId = infoPushMsg.getCommonInfoPushMsg().getDeviceId();
                    break;
                case 19:
                    deviceId = infoPushMsg.getInfoPushProgram().getDeviceId();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // The exception is only printed, so callers see null and carry on.
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * Stores the login flag and immediately replays buffered messages through pushInfos.
     */
    public void setLogined(boolean isLogined) {
        this.isLogined = isLogined;
        pushInfos();
    }

    /**
     * Each buffered message goes through pushInfo again; messages that still find no listener are
     * saved to the MessageCache by pushInfo itself.
     */
    private void pushInfos() {
        MyLogger.kLog().d(mInfoPushMsgs);
        for (InfoPushMsg infoPushMsg : mInfoPushMsgs) {
            pushInfo(infoPushMsg);
        }
        // The buffer is emptied only when logged in; after setLogined(false) the same messages
        // stay and are dispatched again on the next call.
        if (isLogined) {
            mInfoPushMsgs.clear();
        }
    }

    /**
     * Posts a notification that opens the given activity class with the message attached as the
     * "infoPushMsg" extra; the key is userId plus "_" plus infoType.
     */
    private void pushNotification(InfoPushMsg infoPushMsg, Class<?> classz) {
        synchronized (TAG) {
            String text = infoPushMsg.getText();
            String userId = infoPushMsg.getUserId();
            // Messages without text produce no notification, and the shared builder's content
            // intent is left untouched.
            if (StringUtil.isEmpty(infoPushMsg.getText())) {
                return;
            }
            Intent intent = new Intent(mContext, classz);
            intent.putExtra("infoPushMsg", infoPushMsg);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // This overload always uses request code 0 with FLAG_UPDATE_CURRENT, so notifications
            // posted through it share one PendingIntent whose extras are replaced by the latest
            // call.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            String key = getKey(userId, infoPushMsg.getInfoType());
            showNotification(userId, text, text, System.currentTimeMillis(), key);
        }
    }

    /**
     * Delegates with a fresh Intent, so the notification carries only the component, the message
     * extra and the flags.
     */
    private void pushNotification(InfoPushMsg infoPushMsg, String className) {
        pushNotification(infoPushMsg, className, new Intent());
    }

    /**
     * Same as the Class overload, but the target is named by class string and the caller may
     * pre-fill extras on the intent.
     */
    private void pushNotification(InfoPushMsg infoPushMsg, String className, Intent intent) {
        // A null message or empty class name returns before the lock is taken.
        if (infoPushMsg == null || TextUtils.isEmpty(className)) {
            return;
        }
        synchronized (TAG) {
            String text = infoPushMsg.getText();
            String userId = infoPushMsg.getUserId();
            if (StringUtil.isEmpty(infoPushMsg.getText())) {
                return;
            }
            // setComponent and setFlags overwrite any component or flags the caller set, while the
            // caller's extras are kept.
            intent.setComponent(new ComponentName(mContext, className));
            intent.putExtra("infoPushMsg", infoPushMsg);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            // The request code follows the id this notification will get, so each one keeps the
            // extras it was built with.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, mNotifyId + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);
            String key = getKey(userId, infoPushMsg.getInfoType());
            showNotification(userId, text, text, System.currentTimeMillis(), key);
        }
    }

    /**
     * Posts a device notification that opens the given activity with the Device as its "device"
     * extra, stored under the caller's key so it can later be cancelled by device.
     */
    private void push(InfoPushMsg infoPushMsg, String className, Device device, String key) {
        MyLogger.kLog().i("infoPushMsg:" + infoPushMsg + ",className:" + className
                + ",device:" + device + ",key:" + key);
        if (TextUtils.isEmpty(className) || infoPushMsg == null) {
            return;
        }
        synchronized (TAG) {
            String text = infoPushMsg.getText();
            String userId = infoPushMsg.getUserId();
            // Unlike pushNotification, an empty userId is replaced by the current user before
            // building the notification.
            if (TextUtils.isEmpty(userId)) {
                userId = UserCache.getCurrentUserId(mContext);
            }
            if (StringUtil.isEmpty(infoPushMsg.getText())) {
                return;
            }
            try {
                ComponentName componentName = new ComponentName(mContext, className);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("device", device);
                // NEW_TASK together with RESET_TASK_IF_NEEDED starts or resets the activity's task
                // when the notification is tapped.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The request code follows the id this notification will get, so each one keeps
                // the "device" extra it was built with.
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, mNotifyId + 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(contentIntent);
                showNotification(userId, text, text, System.currentTimeMillis(), key);
            } catch (Exception e) {
                // A failure while building the intent or notification is printed and no
                // notification is recorded.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the notification prepared on the shared builder and records its id under key. It is
     * called only from inside the TAG lock, after the caller has set the content intent, so the
     * intent and the build belong to the same message.
     */
    private void showNotification(String userId, String tickerText, String contentText, long when,
                                  String key) {
        if (mContext == null) {
            return;
        }
        // The static switch suppresses every notification before anything is built or counted.
        if (notShowNotification) {
            return;
        }
        // A notification is skipped when its key equals the key built from
        // notShowNotificationDeviceId, for example key "u1dev9" with that field set to "dev9".
        String notShowKey = getKey(userId, notShowNotificationDeviceId);
        if (notShowKey.equals(key)) {
            return;
        }
        // Every notification reuses the one builder, so title, ticker, text, defaults and time are
        // reset on each call.
        mBuilder.setContentTitle(mContext.getResources().getString(R.string.app_name));
        mBuilder.setTicker(tickerText);
        mBuilder.setContentText(contentText);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setWhen(when);
        Notification notification;
        // On API level 16 and above the priority is set to maximum; on lower levels the default
        // priority is used.
        if (PhoneUtil.getAndroidSdk(mContext) >= 16) {
            mBuilder.setPriority(Notification.PRIORITY_MAX);
            notification = mBuilder.build();
        } else {
            mBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            notification = mBuilder.build();
        }
        // Tapping the notification dismisses it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is incremented before notify, which is why the callers' request code mNotifyId +
        // 1 equals the id this notification receives.
        mNotifyId++;
        nManager.notify(mNotifyId, notification);
        Set<Integer> hashSet;
        // Ids accumulate per key; a new set is created the first time a key is seen.
        if (mIdMaps.containsKey(key)) {
            hashSet = mIdMaps.get(key);
            hashSet.add(mNotifyId);
        } else {
            hashSet = new HashSet<Integer>();
            hashSet.add(mNotifyId);
        }
        mIdMaps.put(key, hashSet);
    }

    /**
     * Configures the icons once on the shared builder; the per-message fields are set later in
     * showNotification.
     */
    private void initNotify() {
        Bitmap largeBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
        mBuilder = new NotificationCompat.Builder(mContext);
        mBuilder.setOngoing(false).setLargeIcon(largeBitmap)
                .setSmallIcon(R.drawable.notification_logo);
    }

    /**
     * Cancels a single notification by the id it was posted with.
     */
    private void cancelNotify(int notifyId) {
        NotificationManager nManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancel(notifyId);
    }

    /**
     * Cancels all of this app's notifications through NotificationManager.cancelAll; userId is not
     * used.
     */
    public void cancelAllNotification(String userId) {
        NotificationManager nManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.cancelAll();
    }

    /**
     * Cancels only the ids stored under userId plus deviceId, which covers notifications posted
     * through push with a device key; the ids stay in mIdMaps afterwards.
     */
    public void cancelNotificationByDeviceId(String userId, String deviceId) {
        String key = getKey(userId, deviceId);
        Set<Integer> mIds = mIdMaps.get(key);
        if (mIds != null) {
            for (Integer integer : mIds) {
                cancelNotify(integer);
            }
        }
    }

    /**
     * Empties the load-message, invite, invite-result and program-message sets; warning, timing,
     * common and info-push listeners remain registered.
     */
    public void unregisters() {
        clearListener(onLoadMessageListeners);
        clearListener(onPushInviteFamilyListeners);
        clearListener(onPushInviteFamilyResultListeners);
        clearListener(onProgramMessageListeners);
    }

    private void clearListener(Set<?> set) {
        if (set != null) {
            set.clear();
        }
    }

    /**
     * Type key: userId "u1" and infoType 11 give "u1_11".
     */
    private String getKey(String userId, int infoType) {
        return getKey(userId, "_" + infoType);
    }

    /**
     * Device key by plain concatenation: "u1" and "dev9" give "u1dev9".
     */
    private String getKey(String userId, String deviceId) {
        return userId + deviceId;
    }

    public interface OnWarningListener {
        void onWarning(InfoPushMsg infoPushMsg);
    }

    /**
     * Adds without a null check; pushInfo skips null entries when dispatching.
     */
    public void registerWarningListener(OnWarningListener onWarningListener) {
        onWarningListeners.add(onWarningListener);
    }

    public void unregisterWarningListener(OnWarningListener onWarningListener) {
        if (onWarningListener != null) {
            onWarningListeners.remove(onWarningListener);
        }
    }

    public interface OnLoadMessageListener {
        void onLoadMessage(String userId, int msgType);
    }

    public void registerLoadMessageListener(OnLoadMessageListener onLoadMessageListener) {
        onLoadMessageListeners.add(onLoadMessageListener);
    }

    public void unregisterLoadMessageListener(OnLoadMessageListener onLoadMessageListener) {
        if (onLoadMessageListener != null) {
            onLoadMessageListeners.remove(onLoadMessageListener);
        }
    }

    public interface OnPushInviteFamilyListener {
        void onPushInviteFamily(InfoPushMsg infoPushMsg);
    }

    /**
     * A null listener is logged and not added.
     */
    public void registerPushInviteFamilyListener(OnPushInviteFamilyListener onPushInviteFamilyListener) {
        if (onPushInviteFamilyListener != null) {
            onPushInviteFamilyListeners.add(onPushInviteFamilyListener);
        } else {
            MyLogger.kLog().e("onPushInviteFamilyListener is null");
        }
    }

    public void unregisterPushInviteFamilyListener(OnPushInviteFamilyListener onPushInviteFamilyListener) {
        if (onPushInviteFamilyListener != null) {
            onPushInviteFamilyListeners.remove(onPushInviteFamilyListener);
        }
    }

    public interface OnPushInviteFamilyResultListener {
        void onPushInviteFamilyResult(InfoPushMsg infoPushMsg);
    }

    /**
     * Adds without a null check; pushInfo skips null entries when dispatching.
     */
    public void registerPushInviteFamilyResultListener(OnPushInviteFamilyResultListener onPushInviteFamilyResultListener) {
        onPushInviteFamilyResultListeners.add(onPushInviteFamilyResultListener);
    }

    public void unregisterPushInviteFamilyResultListener(OnPushInviteFamilyResultListener onPushInviteFamilyResultListener) {
        if (onPushInviteFamilyResultListener != null) {
            onPushInviteFamilyResultListeners.remove(onPushInviteFamilyResultListener);
        }
    }

    public interface OnPushTimingListener {
        void onPushTiming(InfoPushTimerInfo infoTimer);
    }

    /**
     * Null listeners are ignored.
     */
    public void registerOnPushTimingListener(OnPushTimingListener onPushTimingListener) {
        if (onPushTimingListener != null) {
            mOnPushTimingListeners.add(onPushTimingListener);
        }
    }

    public void unregisterOnPushTimingListener(OnPushTimingListener onPushTimingListener) {
        if (onPushTimingListener != null) {
            mOnPushTimingListeners.remove(onPushTimingListener);
        }
    }

    /**
     * 监听普通消息
     */
    public interface OnPushCommonListener {
        void onPushCommonMessage(InfoPushMsg infoPushMsg);
    }

    /**
     * Null listeners are ignored.
     */
    public void registerOnPushCommonListener(OnPushCommonListener onPushCommonListener) {
        if (onPushCommonListener != null) {
            mOnPushCommonListeners.add(onPushCommonListener);
        }
    }

    /**
     * Overload that removes from the common-message set, not the timing set.
     */
    public void unregisterOnPushTimingListener(OnPushCommonListener onPushCommonListener) {
        if (onPushCommonListener != null) {
            mOnPushCommonListeners.remove(onPushCommonListener);
        }
    }
    /**
     * Null listeners are ignored.
     */
    public void registerOnInfoPushListener(OnInfoPushListener onInfoPushListener) {
        if (onInfoPushListener != null) {
            mOnInfoPushListeners.add(onInfoPushListener);
        }
    }

    public void unregisterOnInfoPushListener(OnInfoPushListener onInfoPushListener) {
        if (onInfoPushListener != null) {
            mOnInfoPushListeners.remove(onInfoPushListener);
        }
    }

    /**
     * 监听程序消息
     */
    public interface OnProgramMessageListener {
        void onProgramMessage(InfoPushMsg infoPushMsg);
    }

    /**
     * Adds without a null check; pushInfo skips null entries when dispatching.
     */
    public void registerProgramMessageListener(OnProgramMessageListener onProgramMessageListener) {
        onProgramMessageListeners.add(onProgramMessageListener);
    }

    public void unregisterProgramMessageListener(OnProgramMessageListener onProgramMessageListener) {
        if (onProgramMessageListener != null) {
            onProgramMessageListeners.remove(onProgramMessageListener);
        }
    }

    /**
     * Marks every Handler message as handled without acting on it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }
}
