/*
 * Single shared instance that sets a controller's power-protection parameters and caches them
 * locally on success. protectController prepares three DeviceSetting rows for one device, then
 * sends one command carrying all three values. The code-156 reply in onEventMainThread writes all
 * three rows through DeviceSettingDao only when the event reports success, then calls
 * eventDataListener. onAsyncException posts a code-156 failure event on the default EventBus.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.ControllerProtectEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 功能描述：设置总控电量保护参数
 */
public class ControllerProtect extends BaseRequest {

    private static ControllerProtect ourInstance = new ControllerProtect();
    /**
     * The three fields keep the values of the latest protectController call; a second call before
     * the reply replaces all three.
     */
    private DeviceSetting enableProtect;
    private DeviceSetting valueSetting;
    private DeviceSetting timeSetting;

    public static ControllerProtect getInstance() {
        return ourInstance;
    }

    private ControllerProtect() {
    }

    /**
     * Example: smartId "s1", enable true, electricValue 30, electricTime 5 prepares enable_protect
     * "true" of type BOOL, electric_value "30" of type INT and eletric_time "5" of type INT, all
     * for device "s1".
     */
    public void protectController(String uid, String familyId, String smartId, boolean enable, int
            electricValue, int electricTime) {
        enableProtect = new DeviceSetting();
        enableProtect.setDeviceId(smartId);
        enableProtect.setParamId("enable_protect");
        enableProtect.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        enableProtect.setParamValue(String.valueOf(enable));

        valueSetting = new DeviceSetting();
        valueSetting.setDeviceId(smartId);
        valueSetting.setParamId("electric_value");
        valueSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        valueSetting.setParamValue(String.valueOf(electricValue));

        timeSetting = new DeviceSetting();
        timeSetting.setDeviceId(smartId);
        timeSetting.setParamId("eletric_time");
        timeSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        timeSetting.setParamValue(String.valueOf(electricTime));
        Command cmd = CmdManage.protectController(mContext, uid, familyId, smartId, enable,
                electricValue, electricTime);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 设置总控电量保护
     *
     * @param event
     */
    public final void onEventMainThread(ControllerProtectEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 156) {
            // The handler unregisters as soon as a matching reply arrives, before isUpdateData can
            // return early.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            // The three rows are written only on success, so a rejected change leaves the local
            // copy unchanged.
            if (event.isSuccess()) {
                DeviceSettingDao.getInstance().insertDeviceSetting(enableProtect);
                DeviceSettingDao.getInstance().insertDeviceSetting(valueSetting);
                DeviceSettingDao.getInstance().insertDeviceSetting(timeSetting);
            }
            stopRequest(reSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    /**
     * 处理失败
     */
    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // Carries no parameter values, only the code, serial, uid and result.
        ControllerProtectEvent event = new ControllerProtectEvent(156, serial, uid, result);
        EventBus.getDefault().post(event);
    }
}
