/*
 * Declares the device commands: share notices, the users a device is shared with, cancelling,
 * accepting and making shares, listing devices by parent or by page, adding and deleting, and a
 * host device's initial state.
 */
package cn.alrevan.smarthomelib.app.api;

import cn.alrevan.smarthomelib.app.enity.ShareDevice;

/**
 * 设备相关命令，每个方法返回要发往服务器的JSON命令。
 */
public interface DeviceInfoService {

    String shareDeviceNotice(String token);

    String shareDeviceUsers(String deviceId, String token);

    String cancelShare(String shareDeviceId, String token);

    String acceptShare(String ID, String accept, String token);

    String getDevicesByParentIds();

    String getDeleteDeviceCmdDeviceId(String id);

    String initState(String hostDeviceID, String token);

    String getDevices(int pageIndex, int pageSize);

    String addDevice(String deviceGuid);

    String shareDevice(ShareDevice dev);
}
