/*
 * Static helpers for distribution-box devices. They tell a main controller from a branch switch by
 * device type and endpoint, and scale raw integer readings into voltage, current, power and power
 * factor. They also sort settings by value and power history by time, request monthly energy data
 * from the remote side only, join ids with commas, and order device ids by their stored
 * sort_weight setting. getSortDeviceIds builds on getDeviceSettingSort, and the item adapter uses
 * the overload tags and scaling methods for its info line.
 */
package com.zenlavex.homemate.device.distributionbox;

import com.zenlavex.homemate.bo.ControllerPowerData;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DistributionBoxUtil extends BaseUtil {
    public static final int DISTRIBUTION_BOX_POINT_COUNT = 17;              // 智能配电箱数量
    /**
     * Endpoint 1 of a distribution box is its main controller; every other endpoint is a branch
     * switch.
     */
    public static final int DISTRIBUTION_BOX_POINT_MAIN = 1;                // 总控器主机通道号

    public static final int TAG_VOLTAGE = 0x0000;                           // 电压
    public static final int TAG_CURRENT = 0x1041;                           // 电流
    public static final int TAG_POWER = 0x1042;                             // 功率
    public static final int TAG_POWER_FACTOR = 0x1043;                      // 功率因数

    /**
     * The item adapter compares these two tags with a status's value1 and reads the measured value
     * from value2.
     */
    public static final int TAG_CURRENT_OVERLOAD = 0x1052;                  // 电流过载
    public static final int TAG_VOLTAGE_OVERLOAD = 0x1053;                  // 电压过载

    /**
     * Expressed in milliseconds, so 20 seconds.
     */
    public static final int TIME_UPDATE = 20 * 1000;                        // 更新数据周期
    public static final int VOLTAGE_MIN = 0;                                // 电压检查判断最低值

    /**
     * 判断是否配电箱总控器（机）
     */
    public static boolean isMainDistributionBox(Device device) {
        // A null device gives false, and a distribution box gives true only on endpoint 1. Every
        // other device type gives true.
        if (device == null) {
            return false;
        } else if (device.getDeviceType() == DeviceType.DISTRIBUTION_BOX) {
            // 取配电箱的endpoint
            if (device.getEndpoint() == DISTRIBUTION_BOX_POINT_MAIN) {
                // 配电箱的总控器
                return true;
            }
            // 小路开关
            return false;
        } else {
            // 其它设备类型
            return true;
        }
    }

    /**
     * 判断是否配电箱小路开关
     */
    public static boolean isSunDistributionBox(Device device) {
        if (device == null) {
            return false;
        }
        // Device type 64 is compared directly; for that type, any endpoint other than the main one
        // counts as a branch switch, and all other types give false.
        if (64 == device.getDeviceType()) {
            return device.getEndpoint() != DISTRIBUTION_BOX_POINT_MAIN;
        }
        return false;
    }

    /**
     * 功率因数转换
     */
    public static float getFactor(int tag) {
        // Raw value is hundredths, so 95 becomes 0.95 before MathUtil rounding.
        float factor = (float) tag / 100;
        return MathUtil.getRoundDataFloat(factor);
    }

    /**
     * 电压转换
     */
    public static float getVoltage(int tag) {
        // Raw value is tenths, so 2205 becomes 220.5.
        float voltage = (float) tag / 10;
        return MathUtil.getRoundDataFloat(voltage);
    }

    /**
     * 功率转换
     */
    public static float getPower(int tag) {
        float power = (float) tag / 10;
        return MathUtil.getRoundDataFloat(power);
    }

    /**
     * 电流
     */
    public static float getElectricCurrent(int tag) {
        // Raw value is thousandths, so 1500 becomes 1.5.
        float electricCurrent = (float) tag / 1000;
        return MathUtil.getRoundDataFloat(electricCurrent);
    }

    /**
     * Builds a 32-character bit string, most significant bit first, so 5 gives 29 zeros followed
     * by "101", and any negative number starts with "1".
     */
    private static String get32Binary(int num) {
        StringBuilder str = new StringBuilder();
        for (int i = 31; i >= 0; i--) {
            if ((num & (1 << i)) != 0) {
                str.append("1");
            } else {
                str.append("0");
            }
        }
        return str.toString();
    }

    /**
     * 按paramValue从小到大排序
     */
    public static List<DeviceSetting> getDeviceSettingSort(List<DeviceSetting> deviceSettings) {
        // Sorts the given list in place, ascending by paramValue parsed as an int, and returns
        // that same list. A non-numeric value throws NumberFormatException. Collections.sort is
        // stable, so equal values keep their input order.
        Collections.sort(deviceSettings, new Comparator<DeviceSetting>() {
            @Override
            public int compare(DeviceSetting arg0, DeviceSetting arg1) {
                int paramValue0 = Integer.parseInt(arg0.getParamValue());
                int paramValue1 = Integer.parseInt(arg1.getParamValue());
                if (paramValue0 > paramValue1) {
                    return 1;
                } else if (paramValue0 == paramValue1) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return deviceSettings;
    }

    /**
     * 历史电费按时间从早到晚排序
     */
    public static List<ControllerPowerData> getPowerDataSort(List<ControllerPowerData>
                                                                     controllerPowerDatas) {
        // Sorts in place, earliest first, by parsing each time string with the pattern "yyyy-MM-dd
        // HH:mm:ss".
        Collections.sort(controllerPowerDatas, new Comparator<ControllerPowerData>() {
            @Override
            public int compare(ControllerPowerData arg0, ControllerPowerData arg1) {
                String paramValue0 = arg0.getTime();
                String paramValue1 = arg1.getTime();
                long time0 = TimeUtil.date2TimeStamp(paramValue0, "yyyy-MM-dd HH:mm:ss");
                long time1 = TimeUtil.date2TimeStamp(paramValue1, "yyyy-MM-dd HH:mm:ss");
                if (time0 > time1) {
                    return 1;
                } else if (time0 == time1) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return controllerPowerDatas;
    }

    /**
     * Queues a load of the "energyUploadMonth" table for this uid and device, using a config that
     * only goes to the remote side; context is the inherited one.
     */
    public static void loadEnergyMonthData(String uid, String deviceId) {
        LoadParam loadParam = new LoadParam();
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.target = uid;
        loadTarget.uid = uid;
        loadTarget.deviceId = deviceId;
        loadTarget.tableName = "energyUploadMonth";
        loadParam.loadTarget = loadTarget;
        loadParam.requestConfig = RequestConfig.getOnlyRemoteConfig();
        LoadTable.getInstance(context).load(loadParam);
    }


    /**
     * A null list gives null, and an empty list gives "". The flag puts commas only between
     * entries, so ["a","b"] gives "a,b".
     */
    public static String listToString(List<String> deviceIds) {
        if (deviceIds == null) return null;
        StringBuilder stringBuilder = new StringBuilder();
        boolean flag = false;
        for (String deviceId : deviceIds) {
            if (flag) {
                stringBuilder.append(",");
            } else {
                flag = true;
            }
            stringBuilder.append(deviceId);
        }
        return stringBuilder.toString();
    }

    /**
     * 设备排序（配电箱控制器）
     */
    public static List<String> getSortDeviceIds(List<String> deviceIds) {
        // Ids that have a sort_weight setting come first, ascending by weight, followed by the
        // rest in their original order. For example, [A,B,C] with C=1, A=5 and no weight for B
        // gives [C,A,B].
        List<String> list = new ArrayList<>();
        List<DeviceSetting> deviceSettings = new ArrayList<>();
        for (String deviceId : deviceIds) {
            // 设备排序
            DeviceSetting setting = DeviceSettingDao.getInstance().getSingleData(deviceId,
                    "sort_weight");
            if (setting != null) {
                deviceSettings.add(setting);
            }
        }
        if (!deviceSettings.isEmpty()) {
            List<DeviceSetting> sortDeviceSettings = getDeviceSettingSort(deviceSettings);
            for (DeviceSetting deviceSetting : sortDeviceSettings) {
                String deviceId = deviceSetting.getDeviceId();
                // Removes the id from the caller's list so that the addAll below appends only the
                // unweighted ids; the passed list must be modifiable, and it is changed by this
                // call.
                deviceIds.remove(deviceId);
                list.add(deviceId);
            }
        }
        list.addAll(deviceIds);
        return list;
    }
}
