/*
 * Sends a single device parameter to the gateway and mirrors the accepted value into the local
 * DeviceSetting store. Each named setter builds a DeviceSetting with a fixed paramId and BOOL or
 * INT type, remembers it in its own field and passes it to setDeviceParam, which builds the
 * command through CmdManage and sends it asynchronously. The reply comes back as a
 * SetDeviceParamEvent on the main thread; on success the returned setting is inserted, and a bind
 * or unbind also marks the opposite group record deleted, before onSetDeviceParamResult and any
 * eventDataListener are told.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.SetDeviceParamEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 报警器/感应器等有参数的设备设置参数的接口
 */
public abstract class SetDeviceParam extends BaseRequest {
    private static final String TAG = "SetDeviceParam";
    /**
     * Each holds the last setting built by its setter; the bind and unbind fields are also
     * overwritten in the handler with the opposite record read from DeviceSettingDao.
     */
    private DeviceSetting deviceSettingAutoOnOff, deviceSettingAutoBrightness, deviceSettingBrightnessThreshold,
            deviceSettingKeepOnTime, deviceSettingMaxBrightness, deviceSettingBindGroupNo, deviceSettingUnBindGroupNo;
    private Context mContext;

    public SetDeviceParam(Context context) {
        mContext = context;
    }

    /**
     * 报警器设置自动开关
     */
    public void setDeviceAutoOnOff(String uid, String userName, String deviceId, String value) {
        deviceSettingAutoOnOff = new DeviceSetting();
        deviceSettingAutoOnOff.setUid(uid);
        deviceSettingAutoOnOff.setUserName(userName);
        deviceSettingAutoOnOff.setDeviceId(deviceId);
        deviceSettingAutoOnOff.setParamId("auto_onoff");
        // Auto on/off and auto brightness go out as BOOL; threshold, keep-on time, max brightness
        // and both group settings go out as INT, each sent as the enum ordinal.
        deviceSettingAutoOnOff.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        // String.valueOf returns a String argument unchanged, except that null becomes the text
        // "null".
        deviceSettingAutoOnOff.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingAutoOnOff);
    }

    /**
     * 设置自动亮度
     */
    public void setDeviceAutoBrightness(String uid, String userName, String deviceId, String value) {
        deviceSettingAutoBrightness = new DeviceSetting();
        deviceSettingAutoBrightness.setUid(uid);
        deviceSettingAutoBrightness.setUserName(userName);
        deviceSettingAutoBrightness.setDeviceId(deviceId);
        deviceSettingAutoBrightness.setParamId("auto_brightness");
        deviceSettingAutoBrightness.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        deviceSettingAutoBrightness.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingAutoBrightness);
    }

    /**
     * 亮度阈值
     */
    public void setDeviceBrightnessThreshold(String uid, String userName, String deviceId, String value) {
        deviceSettingBrightnessThreshold = new DeviceSetting();
        deviceSettingBrightnessThreshold.setUid(uid);
        deviceSettingBrightnessThreshold.setUserName(userName);
        deviceSettingBrightnessThreshold.setDeviceId(deviceId);
        deviceSettingBrightnessThreshold.setParamId("brightness_threshold");
        deviceSettingBrightnessThreshold.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingBrightnessThreshold.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingBrightnessThreshold);
    }

    /**
     * 开灯保持时间
     */
    public void setDeviceKeepOnTime(String uid, String userName, String deviceId, String value) {
        deviceSettingKeepOnTime = new DeviceSetting();
        deviceSettingKeepOnTime.setUid(uid);
        deviceSettingKeepOnTime.setUserName(userName);
        deviceSettingKeepOnTime.setDeviceId(deviceId);
        deviceSettingKeepOnTime.setParamId("keep_on_time");
        deviceSettingKeepOnTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingKeepOnTime.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingKeepOnTime);
    }


    /**
     * 最大亮度
     */
    public void setDeviceMaxBrightness(String uid, String userName, String deviceId, String value) {
        deviceSettingMaxBrightness = new DeviceSetting();
        deviceSettingMaxBrightness.setUid(uid);
        deviceSettingMaxBrightness.setUserName(userName);
        deviceSettingMaxBrightness.setDeviceId(deviceId);
        deviceSettingMaxBrightness.setParamId("max_brightness");
        deviceSettingMaxBrightness.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingMaxBrightness.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingMaxBrightness);
    }


    /**
     * 绑定设备组id
     */
    public void setDeviceBindGroupNo(String uid, String userName, String deviceId, String value) {
        deviceSettingBindGroupNo = new DeviceSetting();
        deviceSettingBindGroupNo.setUid(uid);
        deviceSettingBindGroupNo.setUserName(userName);
        deviceSettingBindGroupNo.setDeviceId(deviceId);
        deviceSettingBindGroupNo.setParamId("bind_group_no");
        deviceSettingBindGroupNo.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingBindGroupNo.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingBindGroupNo);
    }

    /**
     * 解除绑定设备组id
     */
    public void setDeviceUnBindGroupNo(String uid, String userName, String deviceId, String value) {
        deviceSettingUnBindGroupNo = new DeviceSetting();
        deviceSettingUnBindGroupNo.setUid(uid);
        deviceSettingUnBindGroupNo.setUserName(userName);
        deviceSettingUnBindGroupNo.setDeviceId(deviceId);
        // Unbind uses its own paramId, which is what lets the handler tell its reply apart from a
        // bind.
        deviceSettingUnBindGroupNo.setParamId("unbind_group_no");
        deviceSettingUnBindGroupNo.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingUnBindGroupNo.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingUnBindGroupNo);
    }


    /**
     * 设置报警器参数（自动开关、自动亮度…）
     */
    public void setDeviceParam(String uid, String userName, String deviceId,
                               String paramId, int paramType, String paramValue) {
        // Lower-level entry point: any paramId and paramType can be sent here directly, without
        // filling one of the remembered fields.
        Command command = CmdManage.setDeviceParamCmd(mContext, uid, userName, deviceId,
                paramId, paramType, paramValue);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 按DeviceSetting设置参数
     */
    public void setDeviceParam(DeviceSetting deviceSetting) {
        // Unpacks the setting field by field; the handler works from the setting carried by the
        // reply event, not from this object.
        setDeviceParam(deviceSetting.getUid(), deviceSetting.getUserName(), deviceSetting.getDeviceId(), deviceSetting.getParamId(),
                deviceSetting.getParamType(), deviceSetting.getParamValue());
    }

    public final void onEventMainThread(SetDeviceParamEvent event) {
        final int reSerial = event.getSerial();
        // Only replies with a serial this request expects and cmd 185, the value onAsyncException
        // also posts, are handled.
        if (needProcess(reSerial) && event.getCmd() == 185) {
            // Called before the isUpdateData check, so the early-return path runs it too.
            unregisterEvent(this);
            // When isUpdateData returns true for this serial and result, the handler exits before
            // stopRequest and without calling the result callback or listener.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);

            DeviceSetting deviceSetting = event.getDeviceSetting();
            // Nothing is written on a non-zero result; the callback still receives the event's
            // setting, which is null for failures posted by onAsyncException.
            if (event.getResult() == 0) {
                // 解绑成功时将该设备的bind_group_no记录标记为删除，
                // 绑定成功时将该设备的unbind_group_no记录标记为删除。
                if (deviceSetting.getParamId().equals("unbind_group_no")) {
                    // After a successful unbind, the device's stored bind_group_no row, if any,
                    // gets delFlag 1 and is written back; the bind branch below does the same to
                    // unbind_group_no.
                    deviceSettingUnBindGroupNo = DeviceSettingDao.getInstance().getSingleData(event.getDeviceSetting().getDeviceId(), "bind_group_no");
                    if (deviceSettingUnBindGroupNo != null) {
                        deviceSettingUnBindGroupNo.setDelFlag(1);
                        DeviceSettingDao.getInstance().insertDeviceSetting(deviceSettingUnBindGroupNo);
                    }
                }
                if (deviceSetting.getParamId().equals("bind_group_no")) {
                    deviceSettingBindGroupNo = DeviceSettingDao.getInstance().getSingleData(event.getDeviceSetting().getDeviceId(), "unbind_group_no");
                    if (deviceSettingBindGroupNo != null) {
                        deviceSettingBindGroupNo.setDelFlag(1);
                        DeviceSettingDao.getInstance().insertDeviceSetting(deviceSettingBindGroupNo);
                    }
                }

                // Written after the pair cleanup, so the new bind or unbind row is stored whether
                // or not an opposite row existed.
                DeviceSettingDao.getInstance().insertDeviceSetting(deviceSetting);
            }
            // The subclass callback runs before the generic eventDataListener, for success and
            // failure alike.
            onSetDeviceParamResult(event.getUid(), deviceSetting, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.llog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * @param result 将该命令发送给网关后，网关返回的结果。0代表成功
     */
    public abstract void onSetDeviceParamResult(String uid, DeviceSetting deviceSetting, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Posts a failure event with no DeviceSetting, cmd 185 and the given result so the same
        // handler delivers it.
        EventBus.getDefault().post(new SetDeviceParamEvent(uid, null, 185, serial, result));
    }

}
