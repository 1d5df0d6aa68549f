/*
 * Works out security-related facts about a host and its devices by reading the local data access
 * objects. judgeOldHost looks up the gateway by uid and compares its software version with a
 * per-model threshold, using isOldVersion for the segment-by-segment comparison.
 * isMustShowRedPoint runs three checks in order, and each later check runs only if no earlier one
 * has already decided to show the dot. The last check also yields the longest remaining SOS
 * countdown. getSecurityDeviceTypeName maps a device type to a localized label.
 */
package com.zenlavex.homemate.security;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class SecurityUtils {

    /**
     * 判断是否老框架
     *
     * @param uid
     * @return 返回true说明是老框架，false是新框架
     */
    public static boolean judgeOldHost(String uid) {
        // An empty uid, an unknown gateway, a null model or software version, or a model that is
        // neither hub type all fall through and count as the new framework.
        if(!StringUtil.isEmpty(uid)){
            Gateway gateway = new GatewayDao().selGatewayByUid(uid);
            if (gateway != null) {
                String model = gateway.getModel();
                if (model != null && gateway.getSoftwareVersion() != null) {
                    final String softwareVersion = gateway.getSoftwareVersion();
                    if (ProductManage.getInstance().isVicenter300Hub(uid, model)) {
                        return isOldVersion(softwareVersion, "1.6.4.6");
                    } else if (ProductManage.getInstance().isHub(uid, model)) {
                        return isOldVersion(softwareVersion, "1.3.8.6");
                    }
                }
            }
        }
        return false;
    }

    /**
     * 逐段比较版本号，前面各段都相同时也视为老版本
     */
    private static boolean isOldVersion(String softwareVersion, String newVersion) {
        String[] softwareVersions = softwareVersion.split("\\.");
        String[] newVersions = newVersion.split("\\.");
        boolean isOldVersion = true;
        // Each branch loops only over the shorter of the two arrays, so no index goes past either
        // array.
        if (softwareVersions.length >= newVersions.length) {
            for (int i = 0; i < newVersions.length; i++) {
                // Integer.parseInt throws NumberFormatException on a non-numeric segment, and
                // nothing here catches it.
                if (Integer.parseInt(softwareVersions[i]) > Integer.parseInt(newVersions[i])) {
                    isOldVersion = false;
                    break;
                } else if (Integer.parseInt(softwareVersions[i]) < Integer.parseInt(newVersions[i])) {
                    isOldVersion = true;
                    break;
                }
            }
        } else {
            for (int i = 0; i < softwareVersions.length; i++) {
                if (Integer.parseInt(softwareVersions[i]) > Integer.parseInt(newVersions[i])) {
                    isOldVersion = false;
                    break;
                } else if (Integer.parseInt(softwareVersions[i]) < Integer.parseInt(newVersions[i])) {
                    isOldVersion = true;
                    break;
                }
            }
        }
        return isOldVersion;
    }

    /**
     * 判断显示红点 拆分为两部分
     * 1、看是否有发生未读警报的安防设备。有的话显示红点
     * 2、看是否有被撤防安防设备误触发的红外 。有的话显示红点。
     * @param context
     * @param uid
     * @return map对象 包含两个字段 isMustShow 和 countDownMax
     */
    public static HashMap<String, Object> isMustShowRedPoint(Context context, String uid) {
        boolean isMustShowRedPoint = false;
        // Stage one is true when the security record for this uid with arm type 0 has isOccurred
        // set to 1. A missing record counts as not occurred.
        Security security = SecurityDao.getInstance().selSecurityByArmType(uid, 0);
        if (security != null) {
            if (security.getIsOccurred() == 1) {
                isMustShowRedPoint = true;
            }
        }
        if (!isMustShowRedPoint) {
            // Stage two runs only when stage one found nothing. It loads the statuses of the
            // devices selected by this type filter, and the first online device whose value1 is 1
            // sets the dot.
            List<Device> sensorDevices = new DeviceDao().selDevicesByDeviceTypes(uid, DeviceUtil.getTypeSQL(12), null);
            List<DeviceStatus> devicesStatuses = new DeviceStatusDao().selDevicesStatuses(uid, sensorDevices);
            if (devicesStatuses != null) {
                for (DeviceStatus devicesStatus : devicesStatuses) {
                    if (devicesStatus.getOnline() == 1) {
                        int position = devicesStatus.getValue1();
                        //判断是否被撤防时移动了
                        if (position == 1) {
                            isMustShowRedPoint = true;
                            break;
                        }
                    }
                }
            }
        }

        // Stays 0 unless the SOS stage below sets the dot, so countDownMax is 0 whenever stage one
        // or two already decided.
        long countdownTime = 0;
        //判断是否有SOS设备要显示，有的话取得最大的倒计时时间
        if (!isMustShowRedPoint) {
            // Stage three covers only SOS sensors and again only when neither earlier stage
            // matched.
            List<Device> sensorDevices = new DeviceDao().selDevicesByDeviceType(uid, DeviceType.SOS_SENSOR);
            List<DeviceStatus> devicesStatuses = new DeviceStatusDao().selDevicesStatuses(uid, sensorDevices);
            if (devicesStatuses != null) {
                for (DeviceStatus devicesStatus : devicesStatuses) {
                    // The current time is read again for each status, so a slow loop makes later
                    // remaining times slightly shorter.
                    long cdTime = System.currentTimeMillis();
                    if (devicesStatus.getOnline() == 1) {
                        int position = devicesStatus.getValue1();
                        if (position == 1) {
                            // 触发后3分钟内的剩余倒计时
                            long diffTime = devicesStatus.getUpdateTime() + 180000L - cdTime;
                            // A trigger with 1000 ms or less remaining is ignored. For example, a
                            // trigger 179500 ms ago leaves 500 ms and shows no dot.
                            if (diffTime > 1000) {
                                isMustShowRedPoint = true;
                                // Keeps the largest remaining time across all triggered SOS
                                // sensors. For example, remaining times of 30000 and 120000 give
                                // countDownMax = 120000.
                                if (diffTime > countdownTime) {
                                    countdownTime = diffTime;
                                }
                            }

                        }
                    }
                }
            }
        }
        // Callers read "isMustShow" as a Boolean and "countDownMax" as a Long, because both values
        // are autoboxed into the Object map.
        HashMap<String, Object> map = new HashMap<>();
        map.put("isMustShow", isMustShowRedPoint);
        map.put("countDownMax", countdownTime);
        return map;
    }

    /**
     * Returns a localized device-type label. The four magnetic variants share one label.
     */
    public static String getSecurityDeviceTypeName(Context context, int deviceType) {
        // Any type not listed below returns this empty string.
        String deviceTypeName = "";
        if (deviceType == DeviceType.INFRARED_SENSOR) {
            deviceTypeName = context.getResources().getString(R.string.device_add_human_body_sensor);
        } else if (deviceType == DeviceType.MAGNETIC ||
                deviceType == DeviceType.MAGNETIC_WINDOW ||
                deviceType == DeviceType.MAGNETIC_DRAWER ||
                deviceType == DeviceType.MAGNETIC_OTHER) {
            deviceTypeName = context.getResources().getString(R.string.device_add_magnetometer);
        } else if (deviceType == DeviceType.SMOKE_SENSOR) {
            deviceTypeName = context.getResources().getString(R.string.device_add_smoke_sensor);
        } else if (deviceType == DeviceType.FLAMMABLE_GAS) {
            deviceTypeName = context.getResources().getString(R.string.device_add_flammable_gas_sensor);
        } else if (deviceType == DeviceType.CO_SENSOR) {
            deviceTypeName = context.getResources().getString(R.string.device_add_co_sensor);
        } else if (deviceType == DeviceType.WATER_SENSOR) {
            deviceTypeName = context.getResources().getString(R.string.device_add_flooding_detector);
        } else if (deviceType == DeviceType.SOS_SENSOR) {
            deviceTypeName = context.getResources().getString(R.string.device_add_emergency_button);
        } else if (deviceType == DeviceType.LOCK) {
            deviceTypeName = context.getResources().getString(R.string.device_type_LOCK_21);
        } else if (deviceType == DeviceType.CAMERA) {
            deviceTypeName = context.getResources().getString(R.string.device_add_camera);
        }
        return deviceTypeName;
    }
}
