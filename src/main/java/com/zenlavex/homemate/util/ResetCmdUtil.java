/*
 * Checks, before an infrared device is added, whether that many devices of its kind already exist
 * under the same gateway address. It reads the device type and ID from the command's JSON and
 * looks up the stored device to get its extended address. It then counts existing devices of the
 * matching type for that user and address, and returns an error code rather than changing the
 * command.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 用于业务层修改、重设一些特定命令
 */
public class ResetCmdUtil {

    /**
     * 添加红外万能遥控器，需校验下数量是否已添加
     * 同一设备下设备类型6、32、5、33各最多5个，超出返回363
     *
     * @param command
     * @param uid
     * @return
     */
    public static int reSetAddIrDeviceCmd(Command command, String uid) {
        int errCode = 0;
        int deviceType;
        String deviceId;
        JSONObject jsonObject = command.getJsonObject();
        try {
            deviceType = jsonObject.getInt("deviceType");
            deviceId = jsonObject.getString("deviceId");
            DeviceDao deviceDao = new DeviceDao();
            // If no stored device has this ID, no count is made and 0 is returned.
            Device device = deviceDao.selDevice(deviceId);
            if (device != null) {
                String extAddr = device.getExtAddr();
                if (deviceType == DeviceType.TV) {
                    // TV is counted as type 6 here, STB as 32, AC as 5 and self-defined IR as 33;
                    // any other device type skips the check and returns 0.
                    int count = deviceDao.selDeviceCountByExtAddrAndDeviceType(uid, extAddr, 6);
                    // Five or more existing entries reject the add, e.g. a count of 5 returns 363,
                    // while 4 lets it through with 0.
                    if (count >= 5) {
                        return 363;
                    }
                } else if (deviceType == DeviceType.STB) {
                    int count = deviceDao.selDeviceCountByExtAddrAndDeviceType(uid, extAddr, 32);
                    if (count >= 5) {
                        return 363;
                    }
                } else if (deviceType == DeviceType.AC) {
                    int count = deviceDao.selDeviceCountByExtAddrAndDeviceType(uid, extAddr, 5);
                    if (count >= 5) {
                        return 363;
                    }
                } else if (deviceType == DeviceType.SELF_DEFINE_IR) {
                    int count = deviceDao.selDeviceCountByExtAddrAndDeviceType(uid, extAddr, 33);
                    if (count >= 5) {
                        return 363;
                    }
                }
            }
        } catch (JSONException e) {
            // A missing or mistyped deviceType or deviceId key ends up here, and the method
            // returns 0.
            e.printStackTrace();
        }
        return errCode;
    }
}
