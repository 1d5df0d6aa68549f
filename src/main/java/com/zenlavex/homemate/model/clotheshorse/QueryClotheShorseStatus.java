/*
 * Queries the status of a list of clothes-horse devices, saves a successful non-empty result to
 * the local status and countdown tables, and hands the cmd-100 ClotheShorseAllStatusEvent to
 * eventDataListener. queryClotheShorseStatus builds the command, then either sends it or, for a
 * null or empty list, posts error 354 without sending. onEventMainThread ends the request when a
 * matching reply arrives; cancel ends it without notifying anyone.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseAllStatusEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能晾衣架查询全部晾衣架状态
 */

public class QueryClotheShorseStatus extends BaseRequest {

    private static final String TAG = QueryClotheShorseStatus.class.getSimpleName();
    private Context mContext;

    public QueryClotheShorseStatus(Context context) {
        mContext = context;
    }

    /**
     * 智能晾衣架查询全部设备状态
     * @param deviceLists 总设备
     */
    public void queryClotheShorseStatus(List<String> deviceLists) {
        MyLogger.commLog().d("QueryClotheShorseStatus.queryClotheShorseStatus deviceLists = " + deviceLists);
        query(deviceLists);
    }


    /**
     * 查询晾衣架状态，设备集合为空时直接返回异常
     * @param deviceLists 所有设备集合
     */
    private void query(List<String> deviceLists) {
        // Built before the empty check so that the error path also has a serial to report under.
        Command command = CmdManage.queryClotheShorseStatusCmd(mContext, deviceLists);
        // Example: an empty list registers this object, adds the serial to mSerials and posts
        // error 354 through onAsyncException, so the listener still receives a cmd-100 event for
        // that serial.
        if (deviceLists == null || deviceLists.size() == 0) {
            registerEvent(this);
            mSerials.add(command.getSerial());
            onAsyncException(null, command.getSerial(), 354);
            return;
        }
        doRequestAsync(mContext, this, command);
    }

    /**
     * 查询晾衣架结果返回
     * @param clotheShorseStatusEvent 晾衣架状态事件
     */
    public final void onEventMainThread(ClotheShorseAllStatusEvent clotheShorseStatusEvent) {
        MyLogger.commLog().d("QueryClotheShorseStatus.onEventMainThread event" +
                ".getClotheShorseStatusList() = " + clotheShorseStatusEvent.getClotheShorseAllStatusList());

        int serial = clotheShorseStatusEvent.getSerial();
        if (needProcess(serial)//事件是对着本次发出的请求的数据
                && clotheShorseStatusEvent.getCmd() == 100) {
            // Uses the no-argument stopRequest and then unregisters, so no further replies reach
            // this instance until it registers again.
            stopRequest();
            unregisterEvent(this);
            int result = clotheShorseStatusEvent.getResult();
            //甩回数据
            ArrayList<ClotheShorseAllStatus> clotheShorseAllStatusList = clotheShorseStatusEvent.getClotheShorseAllStatusList();
            // Both tables are written only for result 0 with at least one entry. A failed or empty
            // result leaves stored data untouched but is still forwarded.
            if (result == 0 && clotheShorseAllStatusList != null && clotheShorseAllStatusList.size() != 0) {
                ClotheShorseStatusDao clotheShorseStatusDao = new ClotheShorseStatusDao();
                clotheShorseStatusDao.insClotheShorseStatuses(clotheShorseAllStatusList);
                ClotheShorseCountdownDao clotheShorseCountdownDao = new ClotheShorseCountdownDao();
                clotheShorseCountdownDao.insClotheShorseCountdown(clotheShorseAllStatusList);
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(clotheShorseStatusEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal" + ".reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 异常返回
     * @param uid     uid
     * @param serial  序列号
     * @param errorId 错误码
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int errorId) {
        // The posted event always has a null uid, whatever uid is passed in.
        EventBus.getDefault().post(new ClotheShorseAllStatusEvent(null,
                100, serial, errorId));
    }

    /**
     * 对外结果回调
     * @param result 结果
     * @param errorId 错误码
     */
    public void onQueryResult(ArrayList<ClotheShorseAllStatus> clotheShorseAllStatusList,
                              int result, int errorId) {
    }

    /**
     * Stops listening and stops the request without notifying eventDataListener.
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

}
