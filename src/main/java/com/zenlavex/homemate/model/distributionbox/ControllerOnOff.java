/*
 * Single shared instance that switches every controller's shutdown off or on and, on success,
 * caches the choice locally. onOffController prepares an "enable_shutdown" setting, then sends the
 * command. The code-155 reply in onEventMainThread stores that setting through DeviceSettingDao
 * only on success, then notifies eventDataListener. onAsyncException posts a failure event on the
 * default EventBus, which reaches onEventMainThread of any registered subscriber, this object
 * among them.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.ControllerOnOffEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 功能描述：所有总控的断闸和合闸
 */
public class ControllerOnOff extends BaseRequest {
    private static ControllerOnOff ourInstance = new ControllerOnOff();

    /**
     * Holds the setting from the latest onOffController call until its reply is handled; a newer
     * call replaces it.
     */
    private DeviceSetting deviceSetting;

    public static ControllerOnOff getInstance() {
        return ourInstance;
    }

    private ControllerOnOff() {
    }

    public void onOffController(String uid, String familyId, String smartId, boolean enableOnOff) {
        deviceSetting = new DeviceSetting();
        deviceSetting.setDeviceId(smartId);
        deviceSetting.setParamId("enable_shutdown");
        deviceSetting.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        // String.valueOf gives the text "true" or "false", saved with the BOOL type.
        deviceSetting.setParamValue(String.valueOf(enableOnOff));
        Command cmd = CmdManage.onOffController(mContext, uid, familyId, smartId, enableOnOff);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 总控跳闸和合闸
     *
     * @param event
     */
    public final void onEventMainThread(ControllerOnOffEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 155) {
            // Unregistering happens before the isUpdateData check, so even when that check returns
            // early no more events reach this object.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            if (event.isSuccess()) {
                DeviceSettingDao.getInstance().insertDeviceSetting(deviceSetting);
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
        ControllerOnOffEvent event = new ControllerOnOffEvent(155, serial, uid, result);
        EventBus.getDefault().post(event);
    }
}
