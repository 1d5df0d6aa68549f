/*
 * Checks whether newer firmware exists, either for all of the current user's Wi-Fi devices of
 * types XROBOT_K and XROBOT_I, or for one given device. Each call resets the shared state, fills
 * needCheckDevices and sends one queryRobot request per device. QueryFirmwareVersion reports each
 * device's result through a listener. The listener counts down needUpgradeCount, merges the
 * results, and calls IQueryFirmwareVersion once when the count reaches zero. A listener set
 * through setIQueryFirmwareVersion before a check is what receives that final result.
 */
package com.zenlavex.homemate.common.main.mcuupdate;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpGrateInfo;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpdate;
import com.zenlavex.homemate.model.firmwareupgrade.QueryFirmwareVersion;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询是否已有新的固件版本
 */

public class MCUVersionStatus {

    private static final int NOT_NEED_UPDATE = 0;
    /**
     * Public aliases of the private values 0 and 1, which are passed as the result argument of
     * onQueryFirmwareVersion.
     */
    public static final int NEEDLESS_UPDATE= NOT_NEED_UPDATE;
    private static final int HAVE_NEW_VERSION = 1;
    public static final int NEED_UPDATE= HAVE_NEW_VERSION;

    private FirmwareUpdate mFirmwareUpdate;
    private DeviceDao deviceDao;

    /**
     * Aggregated result: it becomes HAVE_NEW_VERSION as soon as any device reports 1 and stays so
     * until the next check resets it.
     */
    private int needUpgrade;
    /**
     * Number of device responses still outstanding; the final callback fires only on the response
     * that brings it to zero.
     */
    private int needUpgradeCount = 0;
    private List<Device> needCheckDevices = new ArrayList<>();
    /**
     * This same list instance is handed to the final callback and is cleared at the start of the
     * next check, so a caller that keeps the reference sees it emptied.
     */
    private List<FirmwareUpGrateInfo> needFirmwareUpGrateInfos = new ArrayList<>();

    /**
     * Created lazily and given its listener only once; both overloads reuse it, so whichever
     * overload runs first attaches the listener.
     */
    private QueryFirmwareVersion mQueryFirmwareVersion;

    /**
     * 设置查询固件版本结果的监听
     */
    public void setIQueryFirmwareVersion(IQueryFirmwareVersion mIQueryFirmwareVersion) {
        this.mIQueryFirmwareVersion = mIQueryFirmwareVersion;
    }

    /**
     * 所有设备查询完毕后回调
     */
    public IQueryFirmwareVersion mIQueryFirmwareVersion;

    public interface IQueryFirmwareVersion {
        /**
         * 查询是否有新固件
         *
         * @param result
         * @param needFirmwareUpGrateInfos
         */
        void onQueryFirmwareVersion(int result, List<FirmwareUpGrateInfo> needFirmwareUpGrateInfos);
    }

    /**
     * 查询当前用户wifi设备的固件版本
     */
    public void checkFirmwareVersion(Context context) {
        if (needCheckDevices != null && needCheckDevices.size()>0 ){
            needCheckDevices.clear();
        }

        this.needUpgrade = NOT_NEED_UPDATE;
        needFirmwareUpGrateInfos.clear();
        String userId = UserCache.getCurrentUserId(context);
        deviceDao = new DeviceDao();
        List<Device> xrobotKDevices = deviceDao.selWifiDevices(userId, DeviceType.XROBOT_K);
        List<Device> xrobotIDevices = deviceDao.selWifiDevices(userId, DeviceType.XROBOT_I);
        needCheckDevices.addAll(xrobotKDevices);
        needCheckDevices.addAll(xrobotIDevices);
        // With no matching devices, the callback fires at once with NOT_NEED_UPDATE and an empty
        // list, and no query is sent.
        if (needCheckDevices != null && needCheckDevices.size() > 0) {
            needUpgradeCount = needCheckDevices.size();
        } else {
            needUpgradeCount = 0;
            if (mIQueryFirmwareVersion != null) {
                mIQueryFirmwareVersion.onQueryFirmwareVersion(needUpgrade, needFirmwareUpGrateInfos);
            }
        }
        if (mQueryFirmwareVersion == null) {
            mQueryFirmwareVersion = new QueryFirmwareVersion();
            mQueryFirmwareVersion.setOnQueryFirwareVersionListener(new QueryFirmwareVersion.OnQueryFirwareVersionListener() {
                @Override
                public void onQueryFirmwareVersion(BaseEvent baseEvent, boolean isManual, int result, List<FirmwareUpGrateInfo> needFirmwareUpGrateInfos) {
                    // Decremented for every response whatever its result. Example: with two
                    // devices where the first reports 1 and the second 0, needUpgrade ends at 1
                    // and the callback runs on the second response.
                    --needUpgradeCount;
                    if (result == HAVE_NEW_VERSION) {
                        needUpgrade = HAVE_NEW_VERSION;
                    }
                    // Only responses reporting a new version with a non-empty list add entries, so
                    // the final list holds the upgrade info of every device that has one.
                    if (result == HAVE_NEW_VERSION && needFirmwareUpGrateInfos != null && needFirmwareUpGrateInfos.size()>0) {
                        MCUVersionStatus.this.needFirmwareUpGrateInfos.addAll(needFirmwareUpGrateInfos);
                    }
                    // If no listener is set when the count reaches zero, the result is not
                    // delivered later.
                    if (mIQueryFirmwareVersion != null) {
                        if (needUpgradeCount == 0) {
                            mIQueryFirmwareVersion.onQueryFirmwareVersion(needUpgrade, MCUVersionStatus.this.needFirmwareUpGrateInfos);
                        }
                    }
                }
            });
        }
        for (Device device : needCheckDevices) {
            // One request per device, each tagged with the phone's local language.
            mQueryFirmwareVersion.queryRobot(device.getDeviceId(),PhoneUtil.getLocalLanguage(context));
        }
    }

    public interface IFirmwareUpdate {
        /**
         * 固件更新
         */
        void onFirmwareUpdate(int isUpdateSuccess, List<FirmwareUpGrateInfo> needFirmwareUpGrateInfos);
    }

    /**
     * 查询指定设备的固件版本
     */
    public void checkFirmwareVersion(Context context, Device device) {
        // Same flow as the user-wide check, but the device list always ends up with exactly one
        // element, so needUpgradeCount is 1 and there is no immediate empty-case callback.
        if (needCheckDevices != null && needCheckDevices.size()>0 ){
            needCheckDevices.clear();
        }

        this.needUpgrade = NOT_NEED_UPDATE;
        needFirmwareUpGrateInfos.clear();
        UserCache.getCurrentUserId(context);
        deviceDao = new DeviceDao();
        // The device is used as given; a null device would fail at getDeviceId in the loop below.
        needCheckDevices.add(device);
        if (needCheckDevices != null && needCheckDevices.size() > 0) {
            needUpgradeCount = needCheckDevices.size();
        }
        if (mQueryFirmwareVersion == null) {
            mQueryFirmwareVersion = new QueryFirmwareVersion();
            mQueryFirmwareVersion.setOnQueryFirwareVersionListener(new QueryFirmwareVersion.OnQueryFirwareVersionListener() {
                @Override
                public void onQueryFirmwareVersion(BaseEvent baseEvent, boolean isManual, int result, List<FirmwareUpGrateInfo> needFirmwareUpGrateInfos) {
                    --needUpgradeCount;
                    if (result == HAVE_NEW_VERSION) {
                        needUpgrade = HAVE_NEW_VERSION;
                    }
                    if (result == HAVE_NEW_VERSION && needFirmwareUpGrateInfos != null && needFirmwareUpGrateInfos.size()>0) {
                        MCUVersionStatus.this.needFirmwareUpGrateInfos.addAll(needFirmwareUpGrateInfos);
                    }
                    if (mIQueryFirmwareVersion != null) {
                        if (needUpgradeCount == 0) {
                            mIQueryFirmwareVersion.onQueryFirmwareVersion(needUpgrade, MCUVersionStatus.this.needFirmwareUpGrateInfos);
                        }
                    }
                }
            });
        }
        for (Device device1 : needCheckDevices) {
            mQueryFirmwareVersion.queryRobot(device1.getDeviceId(),PhoneUtil.getLocalLanguage(context));
        }
    }
}
