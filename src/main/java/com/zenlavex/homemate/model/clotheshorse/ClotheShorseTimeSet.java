/*
 * Sends clothes-horse timer set or delete commands through one eagerly created shared instance,
 * and routes each cmd-101 reply or send failure to eventDataListener. clotheShorseTimeSet builds
 * the command with the inherited mContext and sends it asynchronously. onEventMainThread accepts
 * only cmd-101 events whose serial needProcess accepts. onAsyncException posts a cmd-101 event so
 * that failures follow the same path.
 */
package com.zenlavex.homemate.model.clotheshorse;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.clotheshorse.ClotheshorseTimeSetEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description: 智能晾衣架->设置定时控制命令
 */

public class ClotheShorseTimeSet extends BaseRequest {

    private static final String TAG = ClotheShorseTimeSet.class.getSimpleName();

    /**
     * Created when the class loads, without a context. This class never assigns the inherited
     * mContext, so commands use whatever context the base class holds at send time.
     */
    private static ClotheShorseTimeSet ourInstance = new ClotheShorseTimeSet();

    public static ClotheShorseTimeSet getInstance() {
        return ourInstance;
    }

    private ClotheShorseTimeSet() {
    }

    /**
     * 设置定时
     *
     * @param uid         用户id
     * @param deviceId    晾衣架设备id
     * @param deviceName  晾衣架设备名称
     * @param timerType   定时类型
     * @param cmd         设置or删除
     * @param startHour   时
     * @param startMinute 分
     */
    public void clotheShorseTimeSet(String uid, String deviceId, String deviceName, int timerType, int cmd,
                            int startHour, int startMinute) {
        // The cmd argument chooses set or delete and is passed through unchanged with the time
        // fields.
        Command command = CmdManage.clotheShorseTimeSetCmd(mContext, uid, deviceId, deviceName, timerType, cmd,
                startHour, startMinute);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ClotheshorseTimeSetEvent clotheShorseControlEvent) {
        int serial = clotheShorseControlEvent.getSerial();
        if (needProcess(serial)
                && clotheShorseControlEvent.getCmd() == 101) {//对应指令
            // Unlike the other requests in this package, which unregister at once, this ends only
            // the matched serial through stopRequestAndUnregisterWhenIdle.
            stopRequestAndUnregisterWhenIdle(serial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(clotheShorseControlEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal" + ".reSerial:" + serial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int errorId) {
        // Uses cmd 101, the value onEventMainThread matches, so errors reach the listener like
        // replies.
        EventBus.getDefault().post(new ClotheshorseTimeSetEvent(uid, 101, serial, errorId));
    }
}
