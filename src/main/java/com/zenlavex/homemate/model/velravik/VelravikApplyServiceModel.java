package com.zenlavex.homemate.model.velravik;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.velravik.VelravikApplyServiceEven;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * <p>远程云服务相关Model</p>
 * <p>包括应用服务以及绑定服务</p>
 */
public class VelravikApplyServiceModel extends BaseRequest {
    private static VelravikApplyServiceModel instance;

    public static VelravikApplyServiceModel getInstance() {
        if (instance == null) {
            instance = new VelravikApplyServiceModel();
        }
        return instance;
    }

    private VelravikApplyServiceModel() {
    }

    /**
     * 应用、绑定Danale云服务
     */
    public void applyServiceAndBind(int servicePay, String servicePayInner, int serialNo, String
            packageBuyEmail, int isEnable) {
        Command command = CmdManage.payVelravikCloudServer(mContext, servicePay, servicePayInner, serialNo,
                packageBuyEmail, isEnable);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 处理应用、绑定云服务的返回结果
     *
     * @param event
     */
    public final void onEventMainThread(VelravikApplyServiceEven event) {
        int serial = event.getSerial();

        // Only events carrying a serial this model sent, and only cmd 168, are handled. The
        // request is stopped, so the listener gets one result per request, and the model
        // unregisters once no request is left.
        if (needProcess(serial)) {
            if (event.getCmd() == 168) {
                stopRequestAndUnregisterWhenIdle(serial);
                if (event.isSuccess()) {
                    MyLogger.jLog().d(event.getVelravikApplyServiceResponeBean());
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // Failures post the same event type with cmd 168 and no data. This routes them through
        // onEventMainThread, so the listener sees them like a normal reply.
        EventBus.getDefault().post(new VelravikApplyServiceEven(168, serial, result, null));
    }
}
