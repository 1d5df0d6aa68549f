/*
 * Sends a command to add a camera and, on success, stores both the camera info and the device
 * record that the reply carries. Only the uid is kept from the request; everything written to the
 * database comes from the event. Real replies and the failure event posted by onAsyncException use
 * command code 54. Here the eventDataListener is notified before onAddCameraResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 添加摄像头。
 */
public abstract class AddCamera extends BaseRequest {

    private static final String TAG = AddCamera.class.getSimpleName();
    private Context mContext;
    /**
     * Saved so the result callback can report the uid the request was made for.
     */
    private String mUid;

    public AddCamera(Context context) {
        mContext = context;
    }

    /**
     * 添加摄像头。
     *
     * @param uid        用户ID
     * @param deviceId   设备ID（序列号）
     * @param productId  设备品类
     * @param deviceName 设备名称
     */
    public void startAddCamera(String uid, String deviceId, int productId, String deviceName) {
        Command command = CmdManage.addCameraCmd(mContext, uid, deviceId, productId, deviceName);
        mUid = uid;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AddCameraEvent event) {
        int reSerial = event.getSerial();
        // Accepts only command code 54 with a serial that needProcess allows.
        if (needProcess(reSerial) && event.getCmd() == 54) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            // On result 0, two rows are inserted: camera info first, then the device. Both objects
            // come from the reply.
            if (event.getResult() == 0) {
                // insert camera
                CameraInfoDao cameraInfoDao = new CameraInfoDao();
                cameraInfoDao.insCameraInfo(event.getCameraInfo());

                // insert device
                Device device = event.getDevice();
                DeviceDao deviceDao = new DeviceDao();
                deviceDao.insDevice(device);
            }
            // In this class the listener runs before the abstract result callback, which is the
            // reverse of the other request classes.
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            onAddCameraResult(mUid, reSerial, event.getResult(), event.getDevice());
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int esn, int result) {
        if (result == ErrorCode.TIMEOUT) {
            // A timeout is reported as 302. Other codes pass through unchanged.
            result = 302;
        }

        // The failure event has null camera info and a null device, so onAddCameraResult gets a
        // null device on failure.
        EventBus.getDefault().post(new AddCameraEvent(54, esn, result, null, null));
    }

    /**
     * 添加摄像头的结果回调。
     *
     * @param uid    用户ID
     * @param esn    消息序列号
     * @param result 添加结果
     * @param device 摄像头信息
     */
    public abstract void onAddCameraResult(String uid, int esn, int result, Device device);
}
