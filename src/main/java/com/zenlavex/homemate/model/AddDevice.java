/*
 * Sends a command that adds a device and inserts the device record from the reply into the local
 * device table. There are three entry points: a plain add that uses command 17, and two adds that
 * use command 115 and pass a master device id. The int field cmd remembers which command was sent,
 * so that a failure posted by onAsyncException carries a code the handler accepts. On success,
 * devices that ProductManage classes as allone or RF hub children get the current user name before
 * they are inserted. The callback then receives the device type, or -1 when there is no device.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * <p>添加设备。</p>
 */
public abstract class AddDevice extends BaseRequest {
    private static final String TAG = AddDevice.class.getSimpleName();
    private Context mContext;
    /**
     * 用户ID
     **/
    private String mUid;
    /**
     * Holds 17 after startAddDevice and 115 after either of the other two start methods.
     * onAsyncException posts its failure event under this code.
     */
    private int cmd;

    public AddDevice(Context context) {
        mContext = context;
    }

    /**
     * 添加设备
     *
     * @param uid            用户ID
     * @param deviceId       设备ID（序列号）
     * @param devicePassword 设备入网密码
     * @param productId      产品ID
     * @param deviceName     设备名称
     * @param userName       用户账户
     * @param pic            图标
     */
    public void startAddDevice(String uid, String deviceId, String devicePassword, int productId,
                               String deviceName, String userName, String pic) {
        mUid = uid;
        // The local Command declared next is also named cmd and shadows this int field. The field
        // keeps 17 for onAsyncException.
        cmd = 17;
        Command cmd = CmdManage
                .addDeviceCmd(mContext, uid, deviceId, devicePassword, productId, deviceName, userName, pic, "zenlavex");
        doRequestAsync(mContext, this, cmd);
    }

    public void startAddAlloneDevice(String uid, String deviceId, String devicePassword,
                                     int productId, String deviceName, String userName, String pic,
                                     String masterDeviceId) {
        mUid = uid;
        // Allone adds share command code 115 with RF sub-device adds. The handler treats both the
        // same way.
        cmd = 115;
        Command cmd = CmdManage
                .addAlloneDeviceCmd(mContext, uid, deviceId, devicePassword, productId, deviceName, userName, pic, masterDeviceId);
        doRequestAsync(mContext, this, cmd);
    }


    public void startAddRfSonDevice(String uid, String deviceId, int nameUnit, String devicePassword,
                                    int productId, String deviceName, String userName, String pic,
                                    String masterDeviceId) {
        mUid = uid;
        cmd = 115;
        Command cmd = CmdManage
                .addRfSonDeviceCmd(mContext, uid, deviceId, nameUnit, devicePassword, productId, deviceName, userName, pic, masterDeviceId);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(AddDeviceEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial)
                && (event.getCmd() == 17 || event.getCmd() == 115)) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);// 处理成功就直接关闭请求
            Device device = event.getDevice();
            if (event.getResult() == 0) {
                //如果是一拖多,就把用户名用起来,否则按旧方式插入数据库
                if (ProductManage.isAlloneOrRfHubSunDevice(device)) {
                    device.setUserName(UserCache.getCurrentUserName(mContext));
                }
                DeviceDao deviceDao = new DeviceDao();
                deviceDao.insDevice(device);
            }
            // Reports -1 as the type when the event has no device. That is the case for the
            // failure event posted by onAsyncException.
            onAddDeviceResult(mUid, reSerial, event.getResult(), device == null ? -1 : device.getDeviceType());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int esn, int result) {
        if (result == ErrorCode.TIMEOUT) {
            // A timeout is reported as 274. Other codes pass through unchanged.
            result = 274;
        }
        EventBus.getDefault().post(new AddDeviceEvent(cmd, esn, result, null));
    }

    /**
     * 添加设备的结果回调。
     *
     * @param uid    用户ID
     * @param esn    消息序列号
     * @param result 添加的结果
     * @param type   设备类型
     */
    public abstract void onAddDeviceResult(String uid, int esn, int result, int type);

}
