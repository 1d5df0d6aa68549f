/*
 * Sends an off-delay setting to one device and, when the reply succeeds, stores the delay and its
 * enable flag as two device settings. startOffDelayTime prepares both records before sending the
 * command asynchronously, and onEventMainThread consumes the reply with command 119. A gateway or
 * server failure is posted as the same event type, so it takes the same path. The pending records
 * live in fields of the single instance, so a second start before the first reply replaces them.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.OffDelayTimeEvent;

import de.greenrobot.event.EventBus;

/**
 * 开关关闭自动延时.
 */

public class OffDelayTime extends BaseRequest {

    private static OffDelayTime ourInstance = new OffDelayTime();
    private DeviceSetting deviceSettingTime;
    private DeviceSetting deviceSettingEnable;
    private int offDelayTime;

    public static OffDelayTime getInstance() {
        return ourInstance;
    }

    private OffDelayTime() {
    }

    public void startOffDelayTime(String userName, String uid, String deviceId, int time, boolean enable) {
        deviceSettingTime = new DeviceSetting();
        deviceSettingTime.setDeviceId(deviceId);
        deviceSettingTime.setParamId("off_delay_time");
        deviceSettingTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        // Values are stored as text: time 30 gives "30" and enable true gives "true".
        deviceSettingTime.setParamValue(String.valueOf(time));

        deviceSettingEnable = new DeviceSetting();
        deviceSettingEnable.setDeviceId(deviceId);
        deviceSettingEnable.setParamId("off_delay_enable");
        deviceSettingEnable.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        deviceSettingEnable.setParamValue(String.valueOf(enable));

        Command command = CmdManage.offDelayTime(mContext, uid, userName, deviceId, time, enable);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(OffDelayTimeEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial)) {
            if (event.getCmd() == 119) {
                // Unsubscribes on the first matching reply, even when isUpdateData then returns
                // early.
                unregisterEvent(this);
                if (isUpdateData(serial, event.getResult())) {
                    return;
                }
                stopRequest(serial);
                // On failure nothing is stored, but the listener is still told the result.
                if (event.getResult() == 0) {
                    DeviceSettingDao.getInstance().insertDeviceSetting(deviceSettingTime);
                    DeviceSettingDao.getInstance().insertDeviceSetting(deviceSettingEnable);
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * 请求在服务器或网关异常时，会抛出此异常.
     *
     * @param uid    请求的网关标识
     * @param result 请求的错误码
     * @param serial 请求流水号
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Command 119 is set so the posted event passes the check in onEventMainThread.
        EventBus.getDefault().post(new OffDelayTimeEvent(119,serial,uid, result));
    }


}
