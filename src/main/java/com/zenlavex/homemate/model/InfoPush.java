/*
 * Handles messages that the gateway or server pushes on its own: it acknowledges each one and
 * updates local tables to match. One shared instance is created on the first getInstance call.
 * registerInfoPush subscribes that instance to the event bus and stores the single listener. Every
 * InfoPushEvent then goes through onEventMainThread under a lock on the instance. It sends an
 * acknowledgement through returnResult, branches on the info type to update timings, push
 * settings, device online state or countdowns through the DAOs it holds, and finally hands the
 * message to the listener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.infopush.OnInfoPushListener;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.InfoPushMsg;
import com.zenlavex.homemate.bo.InfoPushSensorSetInfo;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.event.InfoPushEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 用于接收网关主动上传过来的信息，网关信息有变化就会上传过来
 */
public class InfoPush extends BaseAppToGatewayOrServer {
    /**
     * Only one listener is kept, and each registerInfoPush call replaces the previous one. It is
     * called at the end of every handled event except the early return for type 0.
     */
    private OnInfoPushListener mOnInfoPushListener;
    private MessageDao mMessageDao;
    /**
     * Some type 4 and type 8 branches replace this with a fresh instance, and later events then
     * use that new DAO.
     */
    private MessagePushDao messagePushDao;

    private DeviceStatusDao mDeviceStatusDao;
    private TimingDao mTimingDao;

    private CountdownDao mCountdownDao;

    private static final String TAG = InfoPush.class.getSimpleName();
    /**
     * Volatile so that the double-checked creation in getObj and initInfoPush publishes a fully
     * built instance to other threads.
     */
    private static volatile InfoPush infoPush;

    public static InfoPush getInstance(Context context) {
        return getObj(context);
    }

    /**
     * The unsynchronized null check avoids locking once the instance exists. The context argument
     * matters only on the first call; later calls return the existing instance whatever context
     * they pass.
     */
    private static InfoPush getObj(Context mContext) {
        if (infoPush == null) {
            initInfoPush(mContext);
        }
        return infoPush;
    }

    /**
     * Checks again under the class lock so that two threads racing past the first check still
     * build only one instance.
     */
    private synchronized static void initInfoPush(Context mContext) {
        if (infoPush == null) {
            infoPush = new InfoPush(mContext);
        }
    }


    private InfoPush(Context mContext) {
        // this.mContext is the inherited field. Construction fails only when neither the argument
        // nor that field holds a context.
        if (mContext == null && this.mContext == null) {
            throw new NullPointerException(
                    "Context is null." + "Please call resetContext(Context context) first.");
        }
        if (mContext != null) {
            this.mContext = mContext;
        }
        // The DAOs are built once here and reused for every event, except messagePushDao, which
        // some branches replace.
        mMessageDao = new MessageDao();
        messagePushDao = new MessagePushDao();
        mDeviceStatusDao = new DeviceStatusDao();
        mTimingDao = new TimingDao();
        mCountdownDao = new CountdownDao();
    }

    /**
     * Subscribes this instance to the event bus, which is what lets onEventMainThread receive
     * InfoPushEvent posts at all.
     */
    public void registerInfoPush(OnInfoPushListener listener) {
        MyLogger.commLog().d("registerInfoPush()-listener:" + listener);
        registerEvent(this);
        mOnInfoPushListener = listener;
    }


    /**
     * Synchronized on the instance so that concurrent deliveries update the DAOs one message at a
     * time.
     */
    public final void onEventMainThread(InfoPushEvent event) {
        synchronized (this) {
            InfoPushMsg infoPushMsg = event.getInfoPushMsg();
            MyLogger.commLog().d("onEventMainThread() - infoPushMsg = " + infoPushMsg);
            String msgId = infoPushMsg.getMessageId();
            // The acknowledgement is sent before the duplicate check, so a message that is already
            // stored is still acknowledged. A message without an id is not acknowledged.
            if (!StringUtil.isEmpty(msgId)) {
                returnResult(82, infoPushMsg.getMessageId(), (int) infoPushMsg.getSerial(), 0);
            }
            // messageExist stops a repeated message from reapplying its change in types 0, 1, 3,
            // 10 and 11. Types 4, 8 and 5 apply their change even for a known message.
            boolean messageExist = mMessageDao.isMessageExist(msgId);
            if (infoPushMsg.getInfoType() == 0) {// 情景执行之后生成的pushMsg
                if (messageExist == false) {
                    infoPushMsg.getText();
                    //本地接收到下发的以代码执行的本地情景如“001111”这样的消息就不做定时更新了
                    //本地接收到远程下发后执行的情景就继续按照以往模式做定时进行更新
                    if (StringUtil.isEmpty(infoPushMsg.getPushTimerInfo().getOrder())) {
                        // Returning here also skips the listener callback at the end of the
                        // method.
                        return;
                    }
                    String timingId = infoPushMsg.getPushTimerInfo().getTimingId();
                    Timing timingObj = mTimingDao.selTiming(timingId);
                    if (timingObj != null) {
                        // Only a timing whose week value is 0 has isPause reset to 0. Timings with
                        // any other week value are left unchanged.
                        if (timingObj.getWeek() == 0x00) {
                            timingObj.setIsPause(0);
                            mTimingDao.updTiming(timingObj);
                        }
                    }
                }
            } else if (infoPushMsg.getInfoType() == 1 || infoPushMsg.getInfoType() == 12 || infoPushMsg.getInfoType() == 13) {// 远程操作之后生成的pushMsg
                // Types 1, 12 and 13 change no local table here; they only reach the listener.
                if (messageExist == false) {
                    StringUtil.isEmpty(infoPushMsg.getText());
                }

            } else if (infoPushMsg.getInfoType() == 3) {// 执行执行定时情景之后(正常停用和正常启用)生成的pushMsg
                if (messageExist == false) {
                    String timingId = infoPushMsg.getPushTimerInfo().getTimingId();
                    // The pushed status is copied straight into isPause, so the local timing
                    // follows whatever state the push reports.
                    int isPause = infoPushMsg.getPushTimerInfo().getStatus();
                    Timing timingObj = mTimingDao.selTiming(timingId);
                    if (timingObj != null) {
                        timingObj.setIsPause(isPause);
                        new TimingDao().updTiming(timingObj);
                    }
                }

            } else if (infoPushMsg.getInfoType() == 4) {// 针对(情景定时消息,防区触发消息)接收信息做状态修改
                // For this type, the deviceId field of the timer set info carries the task id. An
                // empty id addresses the all-timer setting rather than a single timing.
                String taskId = infoPushMsg.getPushTimerSetInfo().getDeviceId();
                int isPush = infoPushMsg.getPushTimerSetInfo().getStatus();
                String userId = UserCache.getCurrentUserId(mContext);
                MessagePush messagePush = null;
                if (StringUtil.isEmpty(taskId)) {//表示所有情景定时消息
                    messagePush = messagePushDao.selAllSetMessagePushByType(userId, MessagePushType.All_TIMER_TYPE);
                    if (messagePush == null) {
                        messagePush = new MessagePush();
                    }
                    messagePush.setType(MessagePushType.All_TIMER_TYPE);
                } else {//某条情景
                    messagePush = messagePushDao.selMessagePushByDeviceId(userId, taskId);
                    if (messagePush == null) {
                        messagePush = new MessagePush();
                    }
                    messagePush.setType(MessagePushType.SINGLE_TIMER_TYPE);
                }
                messagePush.setUserId(userId);
                messagePush.setTaskId(taskId);
                messagePush.setIsPush(isPush);
                messagePush.setDelFlag(0);
                // The record is passed to insMessagePush whether it was found or newly created,
                // with delFlag set back to 0.
                messagePushDao.insMessagePush(messagePush);

                // Keeps the two levels in step. A global change is copied onto every single-timer
                // record, and turning one timer off also turns the global record off. Turning one
                // timer on leaves the global record as it is.
                if (StringUtil.isEmpty(taskId)) {//表示情景类型类型
                    messagePushDao = new MessagePushDao();
                    List<MessagePush> timerPushList = messagePushDao.selMessagePushesByType(UserCache.getCurrentUserId(mContext), MessagePushType.SINGLE_TIMER_TYPE);
                    for (MessagePush timerPush : timerPushList) {
                        timerPush.setIsPush(isPush);
                    }
                    messagePushDao.updateMessagePush(timerPushList);
                } else {
                    if (isPush == 0) {//开关状态为关闭时，同时关闭全局设置
                        messagePushDao = new MessagePushDao();
                        MessagePush messagePush2 = messagePushDao.selAllSetMessagePushByType(UserCache.getCurrentUserId(mContext), MessagePushType.All_TIMER_TYPE);
                        if (messagePush2 != null) {
                            messagePush2.setIsPush(isPush);
                            messagePushDao.insMessagePush(messagePush2);
                        }
                    }
                }
            } else if (infoPushMsg.getInfoType() == 8) {// 针对(防区消息)接收信息做状态修改
                InfoPushSensorSetInfo infoPushSensorSetInfo = infoPushMsg.getPushSensorSetInfo();
                String deviceId = infoPushSensorSetInfo.getDeviceId();
                int status = infoPushSensorSetInfo.getStatus();
                String start = infoPushSensorSetInfo.getStartTime();
                String end = infoPushSensorSetInfo.getEndTime();
                int week = infoPushSensorSetInfo.getWeek();
                // A week of 0 is stored as 255, so the saved record never holds 0.
                if (week == 0) {
                    week = 255;
                }
                MessagePush messagePush = null;
                // Unlike type 4, no existing record is looked up. A new MessagePush is built each
                // time, with type 2 when deviceId is empty and type 3 otherwise.
                messagePush = new MessagePush();
                messagePush.setUserId(UserCache.getCurrentUserId(mContext));
                if (StringUtil.isEmpty(deviceId)) {
                    messagePush.setType(2);
                } else {
                    messagePush.setType(3);
                }
                messagePush.setTaskId(deviceId);
                messagePush.setIsPush(status);
                messagePush.setStartTime(start);
                messagePush.setEndTime(end);
                messagePush.setWeek(week);
                messagePush.setDelFlag(0);
                messagePushDao.insMessagePush(messagePush);
                // Same two-level rule as type 4: type 3 records take a global status, and a single
                // device turned off sets the type 2 record's isPush to 0.
                if (StringUtil.isEmpty(deviceId)) {//表示情景类型类型
                    messagePushDao = new MessagePushDao();
                    List<MessagePush> list = messagePushDao.selMessagePushesByType(UserCache.getCurrentUserId(mContext), 3);
                    for (MessagePush push : list) {
                        push.setIsPush(status);
                    }
                    messagePushDao.updateMessagePush(list);
                } else {
                    if (status == 0) {
                        messagePushDao = new MessagePushDao();
                        MessagePush messagePush2 = messagePushDao.selAllSetMessagePushByType(UserCache.getCurrentUserId(mContext), 2);
                        if (messagePush2 != null) {
                            messagePush2.setIsPush(status);
                            messagePushDao.insMessagePush(messagePush2);
                        }
                    }
                }

            } else if (infoPushMsg.getInfoType() == 5) {//针对设备在线不在线状态做数据更新
                String deviceId = infoPushMsg.getPushDeviceOnlineInfo().getDeviceId();
                int isOnline = infoPushMsg.getPushDeviceOnlineInfo().getOnline();
                // An empty device id skips the update, so no row is touched.
                if (!StringUtil.isEmpty(deviceId)) {
                    mDeviceStatusDao.updDeviceOnlineByDeviceId(deviceId, isOnline);
                }

            } else if (infoPushMsg.getInfoType() == 11 && messageExist == false) {//倒计时结束
                if (!StringUtil.isEmpty(infoPushMsg.getText())) {//文字不为空，才更新倒计时状态
                    String countdownId = infoPushMsg.getPushCountdownInfo().getCountdownId();
                    Countdown countdown = mCountdownDao.selCountdown(countdownId);
                    if (countdown != null) {//删除的倒计时不容许修改
                        countdown.setIsPause(0);//倒计时状态由1变成0
                        mCountdownDao.updCountdown(countdown);
                    }
                }
            } else if (infoPushMsg.getInfoType() == 10 && messageExist == false) {//倒计时脉冲
                String countdownId = infoPushMsg.getPushCountdownInfo().getCountdownId();
                Countdown countdown = mCountdownDao.selCountdown(countdownId);
                if (countdown != null) {//删除的倒计时不容许修改
                    int pauseType = infoPushMsg.getPushCountdownInfo().getStatus();//1为启用状态
                    int startTime =  infoPushMsg.getPushCountdownInfo().getStartTime();
                    // The remaining minutes come from the gap between the two pushed values,
                    // truncated by integer division. For example, time 1800 and startTime 600 give
                    // (1800 - 600) / 60 = 20, and time 1830 also gives 20.
                    int time = (infoPushMsg.getPushCountdownInfo().getTime() -
                            infoPushMsg.getPushCountdownInfo().getStartTime()) / 60;//时间以分钟为单位
                    countdown.setIsPause(pauseType);
                    countdown.setStartTime(startTime);
                    countdown.setTime(time);
                    mCountdownDao.updCountdown(countdown);
                }
            }
            // Reached for every info type, including types with no branch, after the local tables
            // have been updated.
            if (mOnInfoPushListener != null) {
                mOnInfoPushListener.onInfoPush(infoPushMsg);
            }
        }
    }

    /**
     * 上传push消息结果给网关,主要是针对数据库，界面刷新不容痛，界面刷新在执行页中集成
     *
     * @param cmd    指令
     * @param msgId  消息id
     * @param serial 客户端的序列号
     * @param result 处理结果
     */
    protected void returnResult(int cmd, String msgId, int serial, int result) {
        // The acknowledgement is sent asynchronously with its request config type set to 1, and
        // its outcome is not checked in this method.
        Command commandMessage = CmdManage.returnInfoPushResultToServer(mContext,
                cmd, msgId, serial, result);
        commandMessage.getRequestConfig().type = 1;
        doRequestAsync(commandMessage);
    }

}
