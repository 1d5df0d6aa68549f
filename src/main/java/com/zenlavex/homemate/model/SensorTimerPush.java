/*
 * Sends a sensor push-notification setting to the gateway and keeps the local MessagePush table in
 * step with the reply. Every public start method funnels into startTimerPush, which records the
 * type, fills uid from UserCache when none was given, builds the command through CmdManage and
 * sends it asynchronously. The reply arrives as a SensorTimerPushEvent on the main thread. On
 * success the returned MessagePush is saved and related rows are updated by its type, before one
 * of the two abstract callbacks runs. Failures are routed by the stored type instead.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.event.SensorTimerPushEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class SensorTimerPush extends BaseRequest {

    /**
     * Passed as authorizedId by every convenience method; only a direct startTimerPush call can
     * send another value.
     */
    public static final int DEFAUT_AUTHORIZEDID = -1;
    private Context mContext;
    /**
     * Type of the last request sent; the failure branch of onEventMainThread uses it to pick a
     * callback because failure events need not carry a MessagePush.
     */
    private int type;
    /**
     * Set by the uid overloads or lazily from UserCache in startTimerPush; once non-empty it is
     * reused by later calls on this instance and stored as the uid of newly created type 9 rows.
     */
    private String uid;

    public SensorTimerPush(Context context) {
        mContext = context;
    }

    /**
     * 开启紧急通知。对所有安防设备都进行打开或关闭,对对应的数据库也进行打开或关闭
     *
     * @param isPush 0：关闭0x00, 1：开启0x01
     */
    public void startSetAllDeviceTimerPush(int isPush) {
        type = MessagePushType.ALL_SENSOR_TYPE;
        // Sends an empty taskId, start and end "00:00:00" and week 0xFF; on success the handler
        // copies isPush to every single-sensor row of the current user.
        startTimerPush(MessagePushType.ALL_SENSOR_TYPE, "", DEFAUT_AUTHORIZEDID, isPush, "00:00:00", "00:00:00", 0xFF);
    }

    /**
     * 开启单个设备的紧急通知。对单个安防设备都进行打开或关闭，如果是打开则要开启定时紧急通知
     *
     * @param taskId 设备ID或情景ID
     * @param isPush 0：关闭0x00, 1：开启0x01
     * @param timer  指定时间
     * @param type   typeValue
     */
    public void startSetDeviceTimerPush(String taskId, int isPush, String timer, int type) {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to "00:00:00"; a given
        // timer becomes the start time while the end time stays "00:00:00".
        if (TextUtils.isEmpty(timer)) {//没有时间就使用默认时间
            startTimerPush(type, taskId, DEFAUT_AUTHORIZEDID, isPush, "00:00:00", "00:00:00", 0xFF);
        } else {
            startTimerPush(type, taskId, DEFAUT_AUTHORIZEDID, isPush, timer, "00:00:00", 0xFF);
        }
    }

    /**
     * 打开或关闭单个安防设备定时通知
     *
     * @param uid    米赛的UID
     * @param taskId 设备ID或情景ID
     * @param isPush 0：关闭0x00, 1：开启0x01
     * @param type   typeValue
     */
    public void startSetDeviceTimerPush(String uid, String taskId, int isPush, int type) {
        this.uid = uid;
        startTimerPush(type, taskId, DEFAUT_AUTHORIZEDID, isPush, "00:00:00", "00:00:00", 0xFF);
    }

    /**
     * 开启或关闭单个设备的紧急通知。对单个安防设备都进行打开或关闭，如果是打开则要开启定时紧急通知
     *
     * @param uid         米赛的UID
     * @param messagePush MessagePush
     */
    public void startSetDeviceTimerPush(String uid, MessagePush messagePush) {
        this.uid = uid;
        // Forwards the MessagePush's start time, end time and week as stored instead of the
        // defaults the other overloads send.
        startTimerPush(messagePush.getType(), messagePush.getTaskId(),
                DEFAUT_AUTHORIZEDID, messagePush.getIsPush(),
                messagePush.getStartTime(), messagePush.getEndTime(), messagePush.getWeek());
    }

    /**
     * 开启或关闭单个设备的紧急通知。对单个安防设备都进行打开或关闭，如果是已打开则要开启定时紧急通知
     *
     * @param taskId    设备ID或情景ID
     * @param isPush    0：关闭0x00, 1：开启0x01
     * @param startTime 定时开始时间
     * @param endTime   定时暂停结束时间
     * @param week      星期（week）
     */
    public void startSetDeviceTimerPush(String taskId, int isPush, String startTime, String endTime, int week) {
        type = MessagePushType.SINGLE_SENSOR_TYPE;
        // Fixes the type to the single-sensor value and uses the caller's own time window and
        // week.
        startTimerPush(MessagePushType.SINGLE_SENSOR_TYPE, taskId, DEFAUT_AUTHORIZEDID, isPush, startTime, endTime, week);
    }

    /**
     * 开启指定时间段紧急通知
     *
     * @param type         typeValue,2:安防设备总开关,3:定时紧急通知
     * @param taskId       设备ID或情景ID
     * @param authorizedId 授权ID
     * @param isPush       0：关闭0x00, 1：开启0x01
     * @param startTime    指定时间开启推送消息的时间
     * @param endTime      指定时间暂停推送消息的时间
     * @param week         星期（week）
     */
    public void startTimerPush(int type, String taskId, int authorizedId, int isPush, String startTime, String endTime, int week) {
        // Recorded first so a failure reply can be routed by type even though the failure event
        // carries no push data.
        this.type = type;
        // Only fills uid when empty, so an uid set earlier, by argument or a previous call, wins
        // over the current main uid.
        if (TextUtils.isEmpty(uid)) {
            uid = UserCache.getCurrentMainUid(mContext);
        }
        Command command = CmdManage.sensorTimerPush(mContext, uid, type, taskId, authorizedId, isPush, startTime, endTime, week);
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(SensorTimerPushEvent event) {
        // needProcess and cmd 97, the same value onAsyncException posts, keep replies to other
        // requests out; only the matching serial is stopped.
        final int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 97) {
            stopRequest(reSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            // The returned MessagePush is written first, then its own type and isPush decide which
            // related rows change.
            if (event.getResult() == 0) {
                MessagePushDao messagePushDao = new MessagePushDao();
                messagePushDao.insMessagePush(event.getMessagePush());
                int type = event.getMessagePush().getType();
                int isPush = event.getMessagePush().getIsPush();
                // Switching all sensors copies isPush into every single-sensor row of the current
                // user; with no rows the update receives an empty list.
                if (type == MessagePushType.ALL_SENSOR_TYPE) {
                    //对所有安防设备都进行打开或关闭 type 数据库
                    MessagePushDao messagePushDaos = new MessagePushDao();
                    List<MessagePush> messagePushs = messagePushDaos.selMessagePushesByType(UserCache.getCurrentUserId(mContext), MessagePushType.SINGLE_SENSOR_TYPE);
                    for (MessagePush tMessagePush : messagePushs) {
                        tMessagePush.setIsPush(isPush);
                    }
                    messagePushDaos.updateMessagePush(messagePushs);
                    onAllSensorSetTimerPushResult(event.getResult());
                } else {
                    //单个设备进行打开或关闭 type 数据库
                    if (type == MessagePushType.SINGLE_SENSOR_TYPE) {
                        // Turning one sensor off also clears the stored all-sensor switch if that
                        // row exists; turning one on leaves the switch untouched.
                        if (isPush == 0) {
                            //关闭一个设备的紧急通知
                            MessagePushDao messagePushDaos = new MessagePushDao();
                            MessagePush messagePush2 = messagePushDaos.selAllSetMessagePushByType(UserCache.getCurrentUserId(mContext), MessagePushType.ALL_SENSOR_TYPE);
                            if (messagePush2 != null) {
                                messagePush2.setIsPush(isPush);
                                messagePushDaos.insMessagePush(messagePush2);
                            }
                        }
                        onSensorTimerPushResult(event.getResult(), type);
                    } else if (type == 9) {
                        // Type 9 rows are looked up by taskId; a missing row is created with times
                        // "00:00:00" and week 255, while an existing row keeps its schedule and
                        // only takes the new isPush.
                        String taskId = event.getMessagePush().getTaskId();
                        MessagePushDao messagePushDaos = new MessagePushDao();
                        MessagePush messagePush = messagePushDaos
                                .getMessagePushByType(taskId, 9);
                        if (messagePush == null) {//如果从本地数据里面找不到推送信息，就新建一条
                            messagePush = new MessagePush();
                            messagePush.setUserId(UserCache.getCurrentUserId(mContext));
                            messagePush.setIsPush(isPush);
                            messagePush.setUid(uid);
                            messagePush.setTaskId(taskId);
                            messagePush.setType(9);
                            messagePush.setStartTime("00:00:00");
                            messagePush.setEndTime("00:00:00");
                            messagePush.setWeek(255);
                            messagePushDaos.insMessagePush(messagePush);
                        } else {//如果能从本地数据库中找到，更新相应的状态
                            messagePush.setIsPush(isPush);
                            messagePushDaos.insMessagePush(messagePush);
                        }
                        onSensorTimerPushResult(event.getResult(), type);
                    } else if (type == 15) {
                        String userId = UserCache.getCurrentUserId(mContext);
                        // Without a current userId no row is read or written, but the result
                        // callback below still fires.
                        if (userId != null) {//userId为空时不进行数据的更新
                            MessagePushDao messagePushDaos = new MessagePushDao();
                            MessagePush messagePush = messagePushDaos.selAllSetMessagePushByType(userId,
                                    15);
                            if (messagePush != null) {//如果能从本地数据库中找到，更新相应的状态
                                messagePush.setIsPush(isPush);
                                messagePushDaos.insMessagePush(messagePush);
                            } else {//找不到推送信息，就新建一条
                                messagePush = new MessagePush();
                                messagePush.setUserId(userId);
                                messagePush.setIsPush(isPush);
                                messagePush.setType(15);
                                messagePushDaos.insMessagePush(messagePush);
                            }
                        }
                        onSensorTimerPushResult(event.getResult(), type);
                    } else {
                        onSensorTimerPushResult(event.getResult(), type);
                    }
                }
            } else {
                // Non-zero results skip all database writes and route by this.type, since
                // onAsyncException posts its event with a null MessagePush.
                if (this.type == MessagePushType.ALL_SENSOR_TYPE) {
                    onAllSensorSetTimerPushResult(event.getResult());//全局关闭或开启
                } else {
                    onSensorTimerPushResult(event.getResult(), this.type);//单个打开或关闭，定时紧急通知
                }
            }
        } else {
            // Reached for other serials or cmd values; such events are only logged.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Turns a send failure into the event the handler receives, with cmd 97, the given result
        // and no MessagePush, so failures flow through onEventMainThread.
        EventBus.getDefault().post(new SensorTimerPushEvent(97, serial, result, -1, null));
    }

    public abstract void onAllSensorSetTimerPushResult(int result);

    /**
     * 请求定时推送请求返回
     *
     * @param result
     * @param typeValue 定时推送类型
     */
    public abstract void onSensorTimerPushResult(int result, int typeValue);
}
