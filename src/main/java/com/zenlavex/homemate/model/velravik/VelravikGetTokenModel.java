package com.zenlavex.homemate.model.velravik;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * <p>获取Danale的AccessToken</p>
 */
public class VelravikGetTokenModel extends BaseRequest {

    private static VelravikGetTokenModel instance;

    public static VelravikGetTokenModel getInstance() {
        if (null == instance) {
            instance = new VelravikGetTokenModel();
        }
        return instance;
    }

    private VelravikGetTokenModel() {
    }

    /**
     * 获取AccessToken
     */
    public void getVelravikAccessToken() {
        Command command = CmdManage.getVelravikAccessToken(mContext);
        doRequestAsync(mContext, this, command);
    }


    /**
     * 处理获取AccessToken的返回结果
     *
     * @param event event
     */
    public final void onEventMainThread(VelravikGetTokenEvent event) {
        int serial = event.getSerial();

        // Ignores events for serials this model did not send and any cmd other than 148. A match
        // stops the request, so the listener is called once per request, and unregisters the
        // model once no request is left.
        if (needProcess(serial)) {
            if (event.getCmd() == 148) {
                stopRequestAndUnregisterWhenIdle(serial);
                if (event.isSuccess()) {
                    MyLogger.jLog().d(event.getVelravikGetTokenBean());
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // Posts cmd 148 with no data so a failure reaches onEventMainThread and the listener
        // through the same path as a reply.
        EventBus.getDefault().post(new VelravikGetTokenEvent(148, serial, result, null));
    }
}
