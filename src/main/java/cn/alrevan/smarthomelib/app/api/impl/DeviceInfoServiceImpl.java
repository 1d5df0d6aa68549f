/*
 * Builds the JSON request strings for device commands: listing, adding and deleting devices,
 * reading a host's initial state, and sharing a device with another user, along with listing,
 * accepting or cancelling those shares. Each method creates a new Cmd and Gson, sets an
 * AppCommandType code, fills a HashMap of named fields from its arguments, and returns Gson's
 * serialization of the Cmd. No state is kept between calls.
 */
package cn.alrevan.smarthomelib.app.api.impl;

import cn.alrevan.smarthomelib.app.api.DeviceInfoService;
import cn.alrevan.smarthomelib.app.comm.Cmd;
import cn.alrevan.smarthomelib.app.enity.ShareDevice;
import cn.alrevan.smarthomelib.app.type.AppCommandType;

import com.google.gson.Gson;

import java.util.HashMap;

public class DeviceInfoServiceImpl implements DeviceInfoService {
    /**
     * Only the session token goes into this request.
     */
    @Override
    public String shareDeviceNotice(String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_SHAREDEVICENOTICE);
        HashMap data = new HashMap();
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * The share-user query and cancelShare below both pair one identifier with the token; they
     * differ in the key, DeviceId here and ShareDeviceId there.
     */
    @Override
    public String shareDeviceUsers(String deviceId, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_SHAREDEVICEUSERS);
        HashMap data = new HashMap();
        data.put("DeviceId", deviceId);
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String cancelShare(String shareDeviceId, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_CANCELSHARE);
        HashMap data = new HashMap();
        data.put("ShareDeviceId", shareDeviceId);
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * ID is placed under ShareDeviceId, and accept is copied through as a string, so the caller
     * decides its text.
     */
    @Override
    public String acceptShare(String ID, String accept, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_ACCEPTSHARE);
        HashMap data = new HashMap();
        data.put("ShareDeviceId", ID);
        data.put("Accept", accept);
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * This takes no argument, and ParentId is always the string "0".
     */
    @Override
    public String getDevicesByParentIds() {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_GETDEVICESBYPARENTID);
        HashMap data = new HashMap();
        data.put("ParentId", "0");
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * The id is placed under DeviceId, with no Token field, unlike the share and state requests.
     */
    @Override
    public String getDeleteDeviceCmdDeviceId(String id) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_DELETEDEVICE);
        HashMap data = new HashMap();
        data.put("DeviceId", id);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * The host device id and token are the only fields this request needs.
     */
    @Override
    public String initState(String hostDeviceID, String token) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_INITSTATE);
        HashMap data = new HashMap();
        data.put("DeviceId", hostDeviceID);
        data.put("Token", token);
        cmd.setData(data);
        return json.toJson(cmd);
    }

    /**
     * The paging numbers become strings, so pageIndex 2 and pageSize 20 appear in the JSON as "2"
     * and "20", not as numbers. No range check is done.
     */
    @Override
    public String getDevices(int pageIndex, int pageSize) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_GETDEVICES);
        HashMap data = new HashMap();
        data.put("PageIndex", String.valueOf(pageIndex));
        data.put("PageSize", String.valueOf(pageSize));
        cmd.setData(data);
        return json.toJson(cmd);
    }

    @Override
    public String addDevice(String deviceGuid) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_ADDDEVICE);
        HashMap data = new HashMap();
        data.put("DeviceGuid", deviceGuid);
        cmd.setData(data);
        // The Cmd is serialized twice, once for this console line and once for the return value,
        // and both produce the same text.
        System.out.println("添加设备" + json.toJson(cmd));
        return json.toJson(cmd);
    }

    /**
     * dev must not be null, because every field is read through its getters. The four values go in
     * under MobileNo, Expire, Token and DeviceId.
     */
    @Override
    public String shareDevice(ShareDevice dev) {
        Cmd cmd = new Cmd();
        Gson json = new Gson();
        cmd.setCmd(AppCommandType.APPCOMMAND_TYPE_SHAREDEVICE);
        HashMap data = new HashMap();
        data.put("MobileNo", dev.getMobileNo());
        data.put("Expire", dev.getExpire());
        data.put("Token", dev.getToken());
        data.put("DeviceId", dev.getDeviceId());
        cmd.setData(data);

        return json.toJson(cmd);
    }
}
