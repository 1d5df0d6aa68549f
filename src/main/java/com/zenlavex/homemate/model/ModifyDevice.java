/*
 * Sends a device edit to the gateway and, on success, applies the changed name, type, room and
 * appliance id to the local device row. modify records the requested values and sends the command.
 * onEventMainThread, matched by serial, updates the row and then copies the room to related
 * devices that share its extended address. A failure comes back through onAsyncException as a
 * command 73 event carrying the failure result, and it takes the same path without a database
 * write.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.ModifyDeviceEvent;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.RoomTool;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 编辑设备
 */
public class ModifyDevice extends BaseRequest {

    private Context mContext;

    private static final String TAG = ModifyDevice.class.getSimpleName();
    private String deviceName;
    private String deviceId;
    private String roomId;
    private int deviceType;
    private String irDeviceId;

    public ModifyDevice(Context context) {
        mContext = context;
    }

    /**
     * 修改设备信息
     *
     * @param deviceName  设备名字
     * @param deviceType  设备类型
     * @param roomId      该设备所对应的房间id
     * @param irDeviceId  该设备所对应的电器id
     * @param deviceId
     * @param remark
     */
    public void modify(String uid, String userId, String deviceName, int deviceType, String roomId, String irDeviceId, String deviceId, String remark) {
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.roomId = roomId;
        this.irDeviceId = irDeviceId;
        this.deviceId = deviceId;
        // A device moved to the default room is stored and sent with an empty room id, so the
        // command and the later local update both use "" rather than that room's id.
        if(RoomTool.isDefaultRoom(uid,roomId)){
            this.roomId = "";
            roomId = "";
        }
        Command command = CmdManage.modifyDeviceCmd(mContext, uid, userId, deviceId, deviceName, deviceType, roomId, irDeviceId,remark);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyDeviceEvent event) {
        int reSerial = event.getSerial();
        String uid = event.getUid();
        // Unlike the other requests, no command number is checked here. Any ModifyDeviceEvent
        // whose serial is pending is accepted.
        if (needProcess(reSerial)) {
            unregisterEvent(this);
            // When isUpdateData returns true, handling stops after unregistering, and the row is
            // not updated and no callback runs.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                DeviceDao deviceDao = new DeviceDao();
                Device device = deviceDao.selDevice(uid, deviceId);
                if (device != null) {
                    // Some values mean "keep what is stored": an empty name, a deviceType of -1,
                    // and a null roomId or irDeviceId. An empty roomId is still applied, which is
                    // how the default room gets written.
                    if (!deviceName.equals("")) {
                        if (!deviceName.equals(device.getDeviceName())) {
                            device.setDeviceName(deviceName);
                        }
                    }
                    if (deviceType != -1) {
                        if (deviceType != device.getDeviceType()) {
                            device.setDeviceType(deviceType);
                        }
                    }
                    if (roomId != null) {
                        if (!roomId.equals(device.getRoomId())) {
                            device.setRoomId(roomId);
                        }
                    }
                    if (irDeviceId != null) {
                        if (!irDeviceId.equals(device.getIrDeviceId())) {
                            device.setIrDeviceId(irDeviceId);
                        }
                    }
                    // Devices of type IR_REPEATER, or with appDeviceId 10, pass their room to
                    // every device that selIRDeviceByExtAddr returns for the same uid and extended
                    // address. Linked types use selDevicesByExtAddr instead, and all other devices
                    // update only their own row. So a rename alone still rewrites each related
                    // device with the unchanged room.
                    if (device.getDeviceType() == DeviceType.IR_REPEATER || device.getAppDeviceId() == 10) {
                        deviceDao.updDevice(device);
                        List<Device> deviceList = deviceDao.selIRDeviceByExtAddr(device.getUid(), device.getExtAddr());
                        for (Device device1 : deviceList) {
                            device1.setRoomId(device.getRoomId());
                            deviceDao.updDevice(device1);
                        }
                    } else {
                        if (DeviceUtil.isLinkedDevice(device.getDeviceType())) {
                            deviceDao.updDevice(device);
                            List<Device> deviceList = deviceDao.selDevicesByExtAddr(device.getUid(), device.getExtAddr());
                            for (Device device1 : deviceList) {
                                device1.setRoomId(device.getRoomId());
                                deviceDao.updDevice(device1);
                            }
                        } else {
                            deviceDao.updDevice(device);
                        }
                    }
                }
            }
            onModifyDeviceResult(uid, reSerial, event.getResult());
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
        EventBus.getDefault().post(new ModifyDeviceEvent(73, serial, result, uid, ""));
    }

    /**
     * Empty hook. Override it to get the gateway uid, serial and result; it is called for failures
     * as well as successes.
     */
    public void onModifyDeviceResult(String uid, int serial, int result) {
    }

}
