/*
 * Connects to a native push service and relays its messages to one static listener. start waits
 * until DanaDevSession reports a started state and a configured policy server, sets the heartbeat,
 * then starts native push once. setAppInfo supplies the app identity, and cmdSubscribePush waits
 * for a live connection before sending subscriptions in batches of at most five. nativeReceiveMsg
 * runs under receiverLock; it forwards successful messages, and on a login-limit code it disables
 * autoStart and stops push.
 */
package com.velravik.video.jni;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.TelephonyUtil;

import java.util.ArrayList;
import java.util.List;

public class DanaPush {
    private static final String TAG = "DanaPush";

    /**
     * Result codes from the native message callback; only PUSH_CODE_SUCCESS and PUSH_LOGIN_LIMIT
     * are acted on in nativeReceiveMsg.
     */
    private static final int PUSH_CODE_SUCCESS = 0;
    private static final int PUSH_AUTH_ERR = 1;
    private static final int PUSH_MEM_ERR = 2;

    private static final int PUSH_LOGIN_LIMIT = 1252;

    private static final int PUSH_RECONN_NOTICE = 3;
    //用于判断是否是连接上PushServer了
    private static boolean isStart = false;
    /**
     * Cleared when the service reports PUSH_LOGIN_LIMIT and set again by setAppInfo; exposed
     * through canAutoStart.
     */
    private static boolean autoStart = true;
    private static OnReceiveDanaPushMessageListener listener;

    public static class PushMsgInfo {
        public String pid;
        public String msgId;
        public String topic;
        public long createTime;
        public int msgType;
        public int authType;

        public String cid;
        public DanaMsgBody danaMsgBody;
        public OtherMsgBody otherMsgBody;
    }

    public static class OtherMsgBody {
        public byte[] bytes;
        public int size;
    }

    public static class DanaMsgBody {
        /**
         * 消息id（每条push消息的唯一标识）
         */
        public String pushId;
        /**
         * 设备id
         */
        public String deviceId;
        /**
         * 告警设备id（如果是告警消息，表明告警源是哪个设备）
         */
        public String alarmRawDeviceId;
        /**
         * 告警等级
         */
        public int alarmLevel;
        /**
         * 消息时间
         */
        public long occurrenceTime;
        /**
         * 消息类型
         */
        public int type;
        /**
         * 标题
         */
        public String title;
        /**
         * 消息主体
         */
        public String body;
        /**
         * 附件类型
         */
        public String attType;
        /**
         * 通道号
         */
        public int channel;
        /**
         * 存储位置
         */
        public int saveSite;
        /**
         * 告警时间
         */
        public long startTime;
        /**
         * 告警视频时长
         */
        public long timeLen;
        /**
         * 告警图片路径
         */
        public String savePath;
        /**
         * 附件标识
         */
        public int attFlag;
        /**
         * 附件路径
         */
        public String attPath;
        /**
         * 是否有录像
         */
        public int recordFlag;
    }

    public static class SubInfo {
        public String pid;
        public String cid;
        public String topic;
        public int msgType;
        public boolean cleanSession;

        public int subAction;

        public boolean hasPid;
        public boolean hasCid;
        public boolean hasMsgType;

        public static final String TOPIC_ALERT = "alert";

        /**
         * subAction values for subscribing and cancelling a subscription.
         */
        public static final int ACTION_SUB = 1;
        public static final int ACTION_CANCEL_SUB = 2;
        public SubInfo() {

        }
    }

    public interface OnReceiveDanaPushMessageListener {
        void onReceiveDanaPushMessage(PushMsgInfo pushMsgInfo);
    }

    /**
     * 当需要重新设置心跳频率时，在开始push前可调用setHbInterval随时设置
     * @param hbInterval
     */
    public  synchronized static void setHbInterval(long hbInterval) {
        DanaLog.d("push setHbInterval:" + hbInterval);
        nativeSetHbInterval(hbInterval);
    }

    public static boolean start(OnReceiveDanaPushMessageListener listener, long hbInterval) {

        // Blocks the calling thread, polling every 100 ms, until VIDEO_POLICY_SERVER differs from
        // this literal host and the device session state is started. There is no timeout, so this
        // must run on a thread that can wait.
        while ("video-policy.ictun.com".equals(DanaDevSession.VIDEO_POLICY_SERVER)
                || DanaDevSession.getInitState() != DanaDevSession.State.started){
            SystemClock.sleep(100);
        }
        setHbInterval(hbInterval);

        // Native start is attempted only if push is not already started; a nonzero result leaves
        // isStart false, so the next call retries.
        synchronized (DanaPush.class) {
            if (!isStart) {
                int result = nativeStart();
                DanaLog.d("push start:" + result);
                isStart = result == 0 ? true : false;
            }
            // The listener is replaced only when push is running; on failure the previous listener
            // is kept.
            if (isStart) DanaPush.listener = listener;
            return isStart;
        }
    }

    public static synchronized boolean isStart() {
        return isStart;
    }

    public static synchronized boolean canAutoStart() {
        return autoStart;
    }

    /**
     * Returns false without asking native code when push was never started; otherwise it returns
     * true only for native status 0.
     */
    public static synchronized boolean checkStatus() {
        boolean is = false;
        if (isStart) {
            int result = nativeCheckStatus();
            DanaLog.d(TAG, "push checkStatus:" + result);
            is = result == 0 ? true : false;
        }
        return is;
    }


    /**
     * 先从本地获取appDid 如果没有 则使用TelephonyUtil.getDeviceId(context)
     */
    public static synchronized boolean setAppInfo(int appType) {
        // Looks up app_did in the Velravik preferences; if it is absent or empty, or there is no
        // context, falls back to TelephonyUtil.getDeviceId.
        Context context = Velravik.getContext();
        String appDid = null;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("Velravik", Context.MODE_PRIVATE);
            appDid = pref.getString("app_did", null);
        }
        if (TextUtils.isEmpty(appDid)){
            appDid = TelephonyUtil.getDeviceId(context);
        }
        // Re-enables automatic start even after a login-limit stop.
        autoStart = true;
        int result = nativeSetAppInfo(appType, Velravik.getApiType().getNum(), appDid);
        DanaLog.d(TAG, "set App info:ret = " + result + "; app type = " + appType + "; api type = " + Velravik.getApiType().getNum() + "; appDid = " + appDid);
        return result == 0;
    }

    static boolean subMsg(List<SubInfo> list) {
        // More than five entries are rejected outright, matching the batch size used by
        // cmdSubscribePush.
        if (list.size() > 5){
            return false;
        }

        int ret = nativeSubMsg(list.size(), list);
        if(ret==0) {
            return true;
        }
        else {
            return false;
        }
    }

    public static void cmdSubscribePush(List<SubInfo> list){
        DanaDevSession.setDebugInfo("cmdSubPush:" + list.size() + " num==============");
        new AsyncTask<List<SubInfo>, Void, Void>() {
            @Override
            protected Void doInBackground(List<SubInfo>... params) {
                // Waits with no limit, checking every 200 ms, until push is started and native
                // status reports 0.
                while (!checkStatus()){
                    SystemClock.sleep(200);
                }

                int listNum;
                int pageSize = 5;
                List<SubInfo> subJList = params[0];
                int fromIndex = 0;
                int toIndex;
                // Example with 12 entries: the loop sends [0,5) and [5,10), leaving listNum at 2,
                // and the tail sends [10,12). With exactly 10, the loop sends [0,5), stops at
                // listNum 5, and the tail sends [5,10). An empty list still sends one empty batch.
                listNum = subJList.size();
                // 按每5个一组分批订阅
                while (listNum > pageSize) {
                    List<SubInfo> subInfoList = new ArrayList<SubInfo>();
                    toIndex = fromIndex + pageSize;
                    // Copies the slice into a new list so each background task owns its batch
                    // rather than a view of the caller's list.
                    subInfoList.addAll(subJList.subList(fromIndex, toIndex));
                    // Each batch is sent from its own task, and nativeSubMsg results are not
                    // checked.
                    new AsyncTask<List<SubInfo>, Void, Void>() {
                        protected Void doInBackground(List<SubInfo>... params) {
                            List<SubInfo> list = params[0];
                            nativeSubMsg(list.size(), list);
                            return null;
                        }
                    }.execute(subInfoList);
                    fromIndex = toIndex;
                    listNum -= pageSize;
                }

                List<SubInfo> subInfoList = new ArrayList<SubInfo>();
                toIndex = subJList.size();
                subInfoList.addAll(subJList.subList(fromIndex, toIndex));
                new AsyncTask<List<SubInfo>, Void, Void>() {
                    @Override
                    protected Void doInBackground(List<SubInfo>... params) {
                        List<SubInfo> list = params[0];
                        nativeSubMsg(list.size(), list);
                        return null;
                    }
                }.execute(subInfoList);
                return null;
            }
        }.execute(list);
    }

    public synchronized static void stop() {
        listener = null;
        // nativeStop is called only if start had succeeded; the listener and flag are cleared in
        // every case.
        if (isStart) {
            nativeStop();
            DanaLog.d("push stop");
        }
        isStart = false;
    }

    public static List<DanaPush.SubInfo> getSubInfoList(){
        List<SubInfo> infoList = nativeGetSubList();
        if (infoList!=null) {
            for (SubInfo subInfo : infoList) {
                DanaLog.d("push", "info pid = "+subInfo.pid);
            }
        }
        return nativeGetSubList();
    }

    private native static int nativeStart();

    private native static void nativeStop();

    private native static int nativeLogout();

    private native static int nativeSetHbInterval(long hbInterval);

    //获取sub列表
    private native static List<SubInfo> nativeGetSubList();

    //设置APP类型
    private native static int nativeSetAppInfo(int appType, int apiType, String appDid);

    //检查push的连接状态
    private native static int nativeCheckStatus();

    //开始监听订阅的设备推送消息
    private native static int nativeSubMsg(int listSize, List<SubInfo> list);

    /**
     * 回调消息号,必须与jni层的函数签名一致
     * @param result 请求消息号
     */
    private static void nativeReceiveMsg(final int result, PushMsgInfo pushMsgInfo) {
        // The listener runs while receiverLock is held, so a slow listener delays the next
        // message.
        synchronized (receiverLock) {
            if (result == PUSH_CODE_SUCCESS) {
                if (pushMsgInfo != null) {
                    // Types 2 and 3 carry raw bytes in otherMsgBody; other types carry a parsed
                    // danaMsgBody.
                    if (pushMsgInfo.msgType != 2 && pushMsgInfo.msgType != 3) {
                        DanaLog.d(TAG, "push ReceiveMsg---deviceid:" + pushMsgInfo.pid);
                        DanaLog.d(TAG, "push ReceiveMsg---pushId:" + pushMsgInfo.danaMsgBody.pushId);
                    } else {
                        DanaLog.d(TAG, "push ReceiveMsg---deviceid:" + pushMsgInfo.pid);
                        DanaLog.d(TAG, "push ReceiveMsg---pushId:" + pushMsgInfo.otherMsgBody.bytes);
                    }
                }
                // Called on success even when pushMsgInfo is null.
                if (listener != null) {
                    listener.onReceiveDanaPushMessage(pushMsgInfo);
                }
            } else if (result == PUSH_LOGIN_LIMIT) {
                // A login-limit result turns off autoStart and stops push; stop takes the class
                // lock while receiverLock is still held.
                autoStart = false;
                stop();
            }
        }
    }

    //加锁处理多个消息回调的并发，防止出现消息混淆的情况
    private static Object receiverLock = new Object();
}
