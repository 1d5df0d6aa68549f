/*
 * Updates a scene-parameter record on the gateway and, on success, in the local FrequentlyModeDao.
 * setFrequentlyMode stores the fields it will later persist and sends the command asynchronously;
 * the SetFrequentlyModeEvent handler writes them with the reply's update time before notifying.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.event.SetFrequentlyModeEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 设置情景参数的类
 */
public class SetFrequentlyMode extends BaseRequest {
    private static final String TAG = "SetFrequentlyMode";
    private FrequentlyModeDao frequentlyModeDao;
    private String uid;
    private String frequentlyModeId;
    private String name;
    private String order;
    /**
     * value2 to value4 are sent but not kept, so only value1 reaches the local update.
     */
    private int value1;

    public SetFrequentlyMode() {
        frequentlyModeDao = new FrequentlyModeDao();
    }

    /**
     * 设置情景参数
     */
    public void setFrequentlyMode(String uid, String userName, String frequentlyModeId, String name,
                                  String order, int value1, int value2, int value3, int value4) {
        // Saved before sending because the reply event carries only the update time, not the
        // values to store.
        this.uid = uid;
        this.frequentlyModeId = frequentlyModeId;
        this.name = name;
        this.order = order;
        this.value1 = value1;

        Command command = CmdManage.setFrequentlyMode(mContext, userName, uid, frequentlyModeId,
                name, order, value1, value2, value3, value4);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 要处理的数据，接收到{@link SetFrequentlyModeEvent}事件后执行。
     *
     * @param event SetFrequentlyModeEvent
     */
    public final void onEventMainThread(SetFrequentlyModeEvent event) {
        final int reSerial = event.getSerial();
        // Only replies with an expected serial and cmd 104, the value onAsyncException posts, are
        // handled; others are logged below.
        if (needProcess(reSerial) && event.getCmd() == 104) {
            stopRequest();
            unregisterEvent(this);
            // A non-zero result leaves the local record unchanged, but the result callback and
            // listener still fire.
            if (event.getResult() == 0) {
                frequentlyModeDao.updateFrequentlyMode(frequentlyModeId, name, order, value1, event.getUpdateTime());
            }
            onSetFrequentlyModeResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 设置情景参数的结果。
     *
     * @param uid    米可的uid
     * @param result 将该命令发送给网关后，网关返回的结果。0代表成功
     */
    public void onSetFrequentlyModeResult(String uid, int serial, int result) {

    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // Posts cmd 104 so the handler accepts it; the update time is 0L because no gateway reply
        // exists.
        EventBus.getDefault().post(new SetFrequentlyModeEvent(uid, 104,
                serial, result, 0L));
    }
}
