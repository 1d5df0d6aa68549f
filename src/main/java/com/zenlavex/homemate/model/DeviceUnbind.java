/*
 * Sends an unbind command for a device uid. A successful reply with command code 72 clears local
 * data for that uid before onUnbindResult is called. Send failures are posted as the same event,
 * so success and failure end in the one handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.DeviceUnbindEvent;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 取消绑定设备
 */
public class DeviceUnbind extends BaseRequest {
    private static final String TAG = "DeviceUnbind";
    private Context mContext;

    /**
     * 取消绑定
     *
     * @param context 上下文
     * @param uid     设备的uid
     */
    public void unBind(Context context, String uid) {
        mContext = context;
        Command command = CmdManage.deviceUnbindCmd(context, uid);
        MyLogger.commLog().d("unBind()-command:" + command);
        doRequestAsync(context, this, command);
    }

    public final void onEventMainThread(DeviceUnbindEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 72) {
            // Both the pending requests and the event registration are dropped before the result
            // is processed, so later unbind events no longer reach this instance.
            stopRequest();
            unregisterEvent(this);

            String uid = event.getUid();
            int result = event.getResult();
            if (result == 0) {
                DeviceDao deviceDao = new DeviceDao();
                // The device id is looked up from the uid. Device rows are removed here only for
                // an ALLONE device, messages are deleted for any non-empty id, and clearGateway
                // runs on every success.
                String deviceId = deviceDao.getDeviceIdByUid(uid);
                Device deviceTemp = deviceDao.selDevice(deviceId);
                if (deviceTemp != null && deviceTemp.getDeviceType() == DeviceType.ALLONE) {
                    deviceDao.delDeviceByUid(deviceTemp.getUid());
                }

                if (!StringUtil.isEmpty(deviceId)) {
                    MessageDao messageDao = new MessageDao();
                    messageDao.delMessagesByDeviceId(deviceId);
                }
                GatewayTool.clearGateway(mContext, uid);
            }
            onUnbindResult(event.getUid(), serial, result);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty hook for subclasses, called for success and failure alike.
     */
    public void onUnbindResult(String uid, int serial, int resultCode) {

    }

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        EventBus.getDefault().post(new DeviceUnbindEvent(uid, 72, serial, errorCode));
    }
}
