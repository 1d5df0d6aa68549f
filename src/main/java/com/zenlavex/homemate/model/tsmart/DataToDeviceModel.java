/*
 * Sends a command with a JSON payload to a sub-device through the gateway or sub-gateway given by
 * pdmId and pdmKey, and relays the reply to the result listener. One shared instance is reached
 * through getInstance. The reply comes back as a DataToDeviceEvent with cmd 189. When the async
 * request fails, onAsyncException posts such an event itself on the default EventBus, so the
 * failure goes through the same onEventMainThread path.
 */
package com.zenlavex.homemate.model.tsmart;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.tsmart.DataToDeviceEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 指令数据下发给子设备
 */
public class DataToDeviceModel extends BaseRequest {
    private static DataToDeviceModel ourInstance = new DataToDeviceModel();

    public static DataToDeviceModel getInstance() {
        return ourInstance;
    }

    private static final String TAG = DataToDeviceModel.class.getSimpleName();

    /**
     * 指令数据下发给子设备
     *
     * @param uid    用户id
     * @param pdmId  网关或子网关id
     * @param pdmKey 网关或子网关key
     * @param cmd    指令
     * @param data   数据
     */
    public void startDataToDevice(String uid, String pdmId, String pdmKey, int cmd,
                                  JSONObject data) {
        Command command = CmdManage.startDataToDevice(mContext, uid, pdmId, pdmKey,
                cmd, data);
        doRequestAsync(mContext, this, command);
    }

    public void stopDataToDevice() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(DataToDeviceEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 189) {
            // When isUpdateData returns true, handling ends here, before the serial is stopped or
            // the listener is called.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            // QueryPower unregisters as soon as a reply matches; this model instead stops the
            // serial through stopRequestAndUnregisterWhenIdle.
            stopRequestAndUnregisterWhenIdle(serial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new DataToDeviceEvent(189, serial, uid, result));
    }

}
