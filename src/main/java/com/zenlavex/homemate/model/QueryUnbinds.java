/*
 * Queries the server for Wi-Fi devices that are no longer bound, of one type or of all types, and
 * reports through onQueryResult and eventDataListener. Both query methods reset the shared fields,
 * then, off the calling thread, either request a key first or send the query at once.
 * onRequestKeyResult continues after the key step. cancel sets configAp so that a late reply skips
 * onQueryResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.data.ZenlavexProduct;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 查询取消绑定的wifi设备列表
 */
public class QueryUnbinds extends BaseRequestServerKeyRequest {

    private static final String TAG = QueryUnbinds.class.getSimpleName();

    public QueryUnbinds(Context context) {
        super(context);
    }

    private boolean configAp;

    private Context context;

    /**
     * Number of sends allowed per query; query decrements count before each send.
     */
    private static int QUERY_COUNT = 1;

    private int count;

    private String deviceType;

    /**
     * Uses a new thread, while queryAllWifiDevices uses the shared thread pool; both then take the
     * same path.
     */
    public void queryCOCOs(Context context, final boolean needRequestKey) {
        configAp = false;
        MyLogger.commLog().d("QueryUnbinds.queryWifiSockets");
        count = QUERY_COUNT;
        this.context = context;
        this.deviceType = "E10";

        new Thread() {
            public void run() {
                if (needRequestKey) {
                    requestKey();
                } else {
                    query();
                }
            }
        }.start();
    }

    public void queryAllWifiDevices(Context context, final boolean needRequestKey) {
        configAp = false;
        MyLogger.commLog().d("QueryUnbinds.queryWifiSockets");
        count = QUERY_COUNT;
        this.context = context;
        this.deviceType = ZenlavexProduct.ALL;
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            public void run() {
                if (needRequestKey) {
                    requestKey();
                } else {
                    query();
                }
            }
        });
    }

    private void query() {
        Command cmd = CmdManage.queryUnbindCmd(context, deviceType);
        // With QUERY_COUNT at 1, count goes from 1 to 0 on the first send. A reply that is not a
        // non-empty success then ends in onQueryResult, not another send.
        --count;
        doRequestAsync(context, this, cmd);
    }

    public final void onEventMainThread(DeviceQueryUnbindEvent event) {
        MyLogger.commLog().d("QueryUnbinds.onEventMainThread event.getDeviceUnbindList() = " + event.getDeviceUnbindList());
        MyLogger.commLog().d("QueryUnbinds onEventMainThread configAp:" + configAp);
        int resSerial = event.getSerial();
        if (!needProcess(resSerial) || event.getCmd() != 66) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + resSerial + ",serial:" + mSerials);
            return;
        }
        stopRequest();
        unregisterEvent(this);
        if (!configAp) {
            int result = event.getResult();
            ArrayList<DeviceQueryUnbind> deviceList = event.getDeviceUnbindList();
            // A successful non-empty list ends the query at once. A failed or empty reply is
            // reported only when no sends remain; otherwise query sends again.
            if (result == 0 && deviceList != null && deviceList.size() != 0) {
                onQueryResult(deviceList, resSerial, result);
            } else if (count == 0) {
                onQueryResult(event.getDeviceUnbindList(), resSerial, result);
            } else {
                query();
            }
        }

        // The listener is called for every accepted reply, even when configAp skipped
        // onQueryResult or a retry was just sent.
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        EventBus.getDefault().post(new DeviceQueryUnbindEvent(null, 66, serial, errorCode));
    }

    public void cancel() {
        configAp = true;
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 停止查询取消绑定的设备
     */
    public void stopQueryUnbindDevice() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected void onRequestKeyResult(int result) {
        if (result == 0) {
            query();
        } else {
            // No query was sent, so a null list and serial 0 are reported with the key-request
            // result code.
            onQueryResult(null, 0, result);
        }
    }

    public void onQueryResult(ArrayList<DeviceQueryUnbind> deviceUnbindList, int serial, int result) {
    }
}
