/*
 * Receives learned infrared data that comes back after learning starts, saves it locally and
 * reports the outcome once. acceptEvent must be called first to register. The handler unregisters
 * itself at the end, so each acceptEvent covers one event. No serial is matched: any
 * StartLearningResultEvent that arrives while registered is handled.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.event.StartLearningResultEvent;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.MyLogger;

public abstract class StartLearningResult extends BaseAppToGatewayOrServer {
    private static final String TAG = "StartLearningResult";

    private DeviceIrDao mDeviceIrDao;

    public StartLearningResult(Context context) {
        // A null context is rejected even though the stored context is taken from the application.
        if (context == null) {
            throw new NullPointerException("Context is null.Please call getInstance(Context context) first.");
        }
        mContext = ViHomeApplication.getAppContext();
        mDeviceIrDao = new DeviceIrDao();
    }

    /**
     * 接受红外学习数据返回数据
     */
    public void acceptEvent() {
        registerEvent(this);
    }

    public void stop() {
        unregisterEvent(this);
    }

    /**
     * 接收红外学习返回的数据
     *
     * @param startLearningResultEvent
     */
    public final void onEventMainThread(StartLearningResultEvent startLearningResultEvent) {
        MyLogger.commLog().d("onStartLearningResult() - event = " + startLearningResultEvent);
        String uid = startLearningResultEvent.getUid();
        int serial = startLearningResultEvent.getSerial();
        int result = startLearningResultEvent.getResult();
        if (result == 0) {
            // 保存学习数据到本地
            DeviceIr deviceIr = startLearningResultEvent.getDeviceIr();
            mDeviceIrDao.updateDeviceIr(deviceIr);

            if (deviceIr != null){
                long updateTime = deviceIr.getUpdateTime();
                // The cached sync time for each uid only moves forward. With 1000 cached, an
                // updateTime of 1200 is saved, while 900 leaves 1000 in place.
                if (updateTime > UpdateTimeCache.getUpdateTime(mContext, uid)) {
                    // 更新同步时间
                    UpdateTimeCache.saveUpdateTime(mContext, uid, updateTime);
                }
            }
        }
        // Passes 0 as the last argument whatever the learning result was.
        returnResult(uid, startLearningResultEvent.getCmd(), serial, 0);

        if (eventDataListener != null) {
            eventDataListener.onResultReturn(startLearningResultEvent);
        }
        // The subclass hook runs after eventDataListener, and registration ends only after both.
        onStartLearningResult(result);
        unregisterEvent(this);
    }

    public abstract void onStartLearningResult(int result);

}
