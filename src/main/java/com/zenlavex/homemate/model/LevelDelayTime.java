/*
 * Sets a device's level delay time and enable flag through the gateway, and saves both as local
 * device settings once the gateway accepts them. A single eagerly created instance holds the
 * pending settings. startLevelDelayTime prepares two DeviceSetting records and sends the command,
 * and onEventMainThread inserts them only when the command 118 reply has result 0. Because the
 * instance is shared, a second start call before the reply arrives replaces the records that the
 * first reply would save.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.LevelDelayTimeEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 设置门锁闭锁延迟时间
 */
public class LevelDelayTime extends BaseRequest {


    /**
     * Kept so that the callback reports the delay that was requested, not a value read from the
     * reply.
     */
    private int levelDalayTime;
    private DeviceSetting deviceSettingTime;

    private DeviceSetting deviceSettingEnable;

    private int isEnable;
    private static final String TAG = LevelDelayTime.class.getSimpleName();

    public static LevelDelayTime getInstance() {
        return ourInstance;
    }

    private static LevelDelayTime ourInstance = new LevelDelayTime();

    private LevelDelayTime() {
    }

    /**
     * 设置延迟时间
     *
     * @param deviceId  设备id
     * @param levelTime 延迟时间
     * @param isEnable  是否开启延迟
     */
    public void startLevelDelayTime(String uid, String userId, String deviceId, int levelTime, boolean isEnable) {

        // Both records are built before sending, so a successful reply only has to insert them.
        // The enable flag is stored as the text of the boolean, "true" or "false".
        deviceSettingTime = new DeviceSetting();
        deviceSettingTime.setDeviceId(deviceId);
        deviceSettingTime.setParamId("level_delay_time");
        deviceSettingTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingTime.setParamValue(String.valueOf(levelTime));

        deviceSettingEnable = new DeviceSetting();
        deviceSettingEnable.setDeviceId(deviceId);
        deviceSettingEnable.setParamId("level_delay_enable");
        deviceSettingEnable.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        deviceSettingEnable.setParamValue(String.valueOf(isEnable));

        levelDalayTime = levelTime;
        Command command = CmdManage.levelDelayTime(mContext, userId, uid, deviceId, levelTime, isEnable);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(LevelDelayTimeEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 118) {
            unregisterEvent(this);
            // When isUpdateData returns true, handling ends here after unregistering, and
            // stopRequest, the settings insert and the callback are all skipped.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);

            if (event.getResult() == 0) {
                DeviceSettingDao.getInstance().insertDeviceSetting(deviceSettingTime);
                DeviceSettingDao.getInstance().insertDeviceSetting(deviceSettingEnable);
            }
            onLevelDelayTimeResult(event.getUid(), event.getResult(), levelDalayTime);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // A failure is posted as a command 118 event so that it follows the same handler path,
        // where a nonzero result inserts nothing.
        EventBus.getDefault().post(new LevelDelayTimeEvent(118, serial, uid, result));
    }

    /**
     * Empty hook. Override it to receive the gateway uid, the result code and the delay passed to
     * startLevelDelayTime.
     */
    public void onLevelDelayTimeResult(String uid, int result, int
            lvDelayTime) {
    }
}
