/*
 * Single shared instance that sends a new order for a family's controllers and caches it locally.
 * sortController turns the list order into a "sort_weight" setting per device, then sends the
 * command. The code-154 reply updates those rows through DeviceSettingDao only on success, then
 * calls eventDataListener. onAsyncException posts a code-154 failure event on the default
 * EventBus.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：总控排序
 */
public class ControllerSort extends BaseRequest {

    private static ControllerSort ourInstance = new ControllerSort();
    private List<DeviceSetting> deviceSettings;

    private ControllerSort() {
        // Created once for the singleton; each sortController call refills this list.
        deviceSettings = new ArrayList<>();
    }

    public static ControllerSort getInstance() {
        return ourInstance;
    }

    /**
     * Weights start at 1 and follow list order: ["a", "b", "c"] gives a weight of 1, 2 and 3 in
     * turn. An empty list leaves the cached list empty, so a success writes nothing.
     */
    public void sortController(String uid, String familyId, List<String> smartIds) {
        Command cmd = CmdManage.sortController(mContext, uid, familyId, smartIds);
        // Clearing first keeps settings from an earlier call out of this request.
        deviceSettings.clear();
        for (int i=0;i<smartIds.size();i++) {
            DeviceSetting deviceSetting = new DeviceSetting();
            deviceSetting.setDeviceId(smartIds.get(i));
            deviceSetting.setParamId("sort_weight");
            deviceSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
            deviceSetting.setParamValue(String.valueOf(i+1));
            deviceSettings.add(deviceSetting);
        }
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 对所有总控排序
     *
     * @param event
     */
    public final void onEventMainThread(ControllerSortEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 154) {
            // Unregisters before the isUpdateData check, so no later event reaches this object
            // once a matching reply arrives.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            if (event.isSuccess()) {
                // Existing rows are updated here, unlike the insert calls in ControllerOnOff and
                // ControllerProtect.
                DeviceSettingDao.getInstance().updateDeviceSetting(deviceSettings);
            }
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
        ControllerSortEvent event = new ControllerSortEvent(154, serial, uid, result);
        EventBus.getDefault().post(event);
    }
}
