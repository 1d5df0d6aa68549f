/*
 * Deletes a Zigbee device, a Wi-Fi device or a gateway, and cleans up local data when the matching
 * DeleteDeviceEvent arrives. delete saves the uid, device id, extAddr and type in fields and sets
 * the command's RequestConfig. The handler reads those fields back. With a device id, a successful
 * reply removes that device and its related local data. On a Vicenter300 gateway it also removes
 * the other devices that share its extAddr. Without a device id, the reply removes the gateway or
 * Wi-Fi device through GatewayTool.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.DeleteDeviceEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.GatewayCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 删除设备. 也可以用来删除网关和设备.
 *
 */
public class DeleteDevice extends BaseRequest {

    private static final String TAG = DeleteDevice.class.getSimpleName();
    private Context mContext;
    private String uid;
    private String mDeviceId;
    private int deviceType;//设备的逻辑类型
    private String extAddr;

    public DeleteDevice(Context context) {
        this.mContext = context;
    }

    /**
     * 删除Zigbee设备
     *
     * @param uid      网关id
     * @param userId   用户id
     * @param deviceId 设备id
     */
    public void deleteZigbeeDevice(String uid, String userId, String deviceId, String extAddr, int deviceType) {
        MyLogger.kLog().d("uid:" + uid + ",extAddr:" + extAddr + ",deviceId:" + deviceId + ",deviceType:" + deviceType);
        delete(uid, userId, deviceId, extAddr, deviceType);
    }

    /**
     * 删除Wifi设备或者网关
     *
     * @param uid    网关id
     * @param userId 用户id
     */
    public void deleteWifiDeviceOrGateway(String uid, String userId) {
        MyLogger.kLog().d("uid:" + uid);
        // Starts at -1 and becomes 44 when the gateway model is Vicenter300 or the uid is the
        // current main uid. The handler compares the saved type with VICENTER and MINIHUB when
        // deciding how to treat a failure.
        int deviceType = -1;
        if (ProductManage.getInstance().isVicenter300(uid, GatewayCache.getGatewayModel(uid))
                || (!StringUtil.isEmpty(uid) && uid.equals(UserCache.getCurrentMainUid(mContext)))) {
            deviceType = 44;
        }
        // A null device id and extAddr skip the RequestConfig changes in delete and send a
        // successful reply to the handler's gateway branch.
        delete(uid, userId, null, null, deviceType);
    }

    /**
     * 删除指定id对应的设备或网关
     *
     * @param uid        网关id
     * @param userId     用户id
     * @param deviceId   设备id,由这个标识它是设备还是网关
     * @param extAddr    设备的extAddr
     * @param deviceType 设备类型
     */
    public void delete(String uid, String userId, String deviceId, String extAddr, int deviceType) {
        this.uid = uid;
        this.mDeviceId = deviceId;
        this.deviceType = deviceType;
        this.extAddr = extAddr;
        Command command = CmdManage.deleteDeviceCmd(mContext, uid, userId, deviceId, extAddr);
        // Only device deletes set the request config: state 1 by default, or state 2 with target 1
        // when the stored device is an Allon or RF hub device.
        if (!StringUtil.isEmpty(deviceId) || !StringUtil.isEmpty(extAddr)) {
            DeviceDao deviceDao = new DeviceDao();
            final Device device = deviceDao.selDevice(deviceId);
            RequestConfig requestConfig = command.getRequestConfig();
            requestConfig.state = 1;
            if (device != null && ProductManage.isAllonOrRfHubDevice(device)) {
                requestConfig.state = 2;
                requestConfig.target = 1;
            }
        }
        doRequestAsync(mContext, DeleteDevice.this, command);
    }

    public final void onEventMainThread(DeleteDeviceEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 18) {
            // Unregistering comes before the isUpdateData early return, so it happens even when
            // the rest of the handler is skipped.
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            MyLogger.kLog().d("uid:" + uid + ",extAddr:" + extAddr + ",deviceId:" + mDeviceId);
            String userId = UserCache.getCurrentUserId(ViHomeApplication.getAppContext());
            int result = event.getResult();
            // Results 0 and 26 both count as success, and result becomes 0 before the callback.
            if (result == 0 || result == 26) {
                ArrayList<String> needDelDeviceIds = new ArrayList<>();
                if (!TextUtils.isEmpty(mDeviceId)) {
                    needDelDeviceIds.add(mDeviceId);
                    // This local uid, taken from the event, hides the field for the rest of the
                    // block, so the deletes below use the gateway uid from the reply.
                    final String uid = event.getUid();
                    DeviceDao deviceDao = new DeviceDao();
                    if (ProductManage.getInstance().isVicenter300(uid) && !TextUtils.isEmpty(extAddr)) {
                        final List<Device> devicesByExtAddr = deviceDao.selDevicesByExtAddr(uid, extAddr);
                        final Device device = deviceDao.selDevice(mDeviceId);
                        // Devices sharing the extAddr are added only when the selected device
                        // exists and its appDeviceId is not 65535. The contains check prevents
                        // duplicates: for device A whose extAddr also has A and B, the list
                        // becomes [A, B].
                        if (device != null && device.getAppDeviceId() != 65535) {
                            //同一extAddr下的设备一并删除
                            for (Device tempDevice : devicesByExtAddr) {
                                if (tempDevice != null && !needDelDeviceIds.contains(tempDevice.getDeviceId())) {
                                    needDelDeviceIds.add(tempDevice.getDeviceId());
                                }
                            }
                        }
                    }
                    final MessageDao messageDao = new MessageDao();
                    MyLogger.commLog().e("onEventMainThread()-Need to delete devices " + needDelDeviceIds);
                    // For each id this removes its linkages, its device row, the current user's
                    // messages for it, IR remotes bound to it and frequently used modes.
                    for (String tempDeviceId : needDelDeviceIds) {
                        //联动
                        final LinkageDao linkageDao = new LinkageDao();
                        linkageDao.delLinkageByDeviceId(tempDeviceId);
                        //设备
                        deviceDao.delDeviceById(uid, tempDeviceId);
                        //消息
                        messageDao.delMessagesByUserIdAndDeviceId(userId, tempDeviceId);
                        //红外遥控器
                        KKIrDao.getInstance().delIrByBindDeviceId(tempDeviceId);
                        //常用模式
                        FrequentlyModeDao frequentlyModeDao = new FrequentlyModeDao();
                        frequentlyModeDao.delFrequentlyModesByDeviceId(uid, tempDeviceId);
                    }
                } else {
                    final String tempUid = event.getUid();
                    MyLogger.kLog().d("Delete " + tempUid + " from user " + userId);
                    // With no device id, the gateway or Wi-Fi device named in the event is removed
                    // for the current user.
                    GatewayTool.deleteWifiDeviceOrHub(mContext, userId, tempUid);
                }
                result = 0;
            } else if ((deviceType == DeviceType.VICENTER || deviceType == DeviceType.MINIHUB) && (result == 8 || result == 7 || result == 48)) {
                GatewayTool.deleteWifiDeviceOrHub(mContext, userId, uid);
            }
            // The callback receives the rewritten result, but the listener receives the event
            // itself. For example, a reply of 26 reaches the callback as 0 and the listener with
            // 26.
            onDeleteDeviceResult(event.getUid(), serial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Command code 18 lets the failure event pass the handler's check.
        EventBus.getDefault().post(new DeleteDeviceEvent(uid, 18, serial, result));
    }


    /**
     * Empty by default; subclasses override it to receive the result.
     */
    public void onDeleteDeviceResult(String uid, int serial, int result) {
    }

}
