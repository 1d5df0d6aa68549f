package com.zenlavex.homemate.model.velravik;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.velravik.VelravikSearchUserNameEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 查询Danale用户名列表Model
 */
public class VelravikSearcheUserNameModel extends BaseRequest {

    private static VelravikSearcheUserNameModel instance;

    public static VelravikSearcheUserNameModel getInstance() {
        if (instance == null) {
            instance = new VelravikSearcheUserNameModel();
        }
        return instance;
    }

    private VelravikSearcheUserNameModel() {
    }

    /**
     * 根据cid列表查询用户名
     *
     * @param cidlist cid列表
     */
    public void searchUserNameByVelravikAccessToken(List<String> cidlist) {
        Command command = CmdManage.queryVelravikUserName(mContext, cidlist);
        doRequestAsync(mContext, this, command);
    }


    /**
     * 处理查询用户名的返回结果
     *
     * @param event event
     */
    public final void onEventMainThread(VelravikSearchUserNameEvent event) {
        int serial = event.getSerial();

        // Acts only on serials this model sent and only on cmd 137. It stops the request, and
        // unregisters once no request is left, before calling the listener, so each request
        // yields one callback.
        if (needProcess(serial)) {
            if (event.getCmd() == 137) {
                stopRequestAndUnregisterWhenIdle(serial);
                if (event.isSuccess()) {
                    MyLogger.jLog().d(event.getUserNameList());
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // On failure the same event type is posted with cmd 137 and no data. That cmd must stay
        // equal to the one checked above for the failure to reach the listener.
        EventBus.getDefault().post(new VelravikSearchUserNameEvent(137, serial, result, null));
    }
}
