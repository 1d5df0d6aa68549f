package com.zenlavex.homemate.model.velravik;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.velravik.VelravikQueryShareUsersEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 按照shareCid查询被分享的用户
 */
public class VelravikQueryShareUsersModel extends BaseRequest{
    private static VelravikQueryShareUsersModel instance;
    public static VelravikQueryShareUsersModel getInstance(){
        if(instance==null){
            instance=new VelravikQueryShareUsersModel();
        }
        return instance;
    }

    /**
     * 根据shareCid获取分享的用户列表
     *
     * @param shareCid 分享的cid
     */
    public void queryShareUsersList(String shareCid) {
        Command command = CmdManage.queryShareUsers(mContext, shareCid);
        doRequestAsync(mContext, this, command);
    }

    private VelravikQueryShareUsersModel() {

    }

    /**
     * 处理查询分享用户的返回结果
     *
     * @param event event
     */
    public final void onEventMainThread(VelravikQueryShareUsersEvent event) {
        int serial = event.getSerial();

        // Handles only serials this model is waiting on, and only cmd 198. After a match, the
        // request is stopped, and the model unregisters once no request is left, before the
        // listener is told.
        if (needProcess(serial)) {
            if (event.getCmd() == 198) {
                stopRequestAndUnregisterWhenIdle(serial);
                if (event.isSuccess()) {
                    MyLogger.jLog().d(event.getDeviceShareBean());
                }
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, int serial, int result) {
        // A failure is posted as the same event with cmd 198 and no data. It must keep matching
        // the cmd check above, or the listener never hears of it.
        EventBus.getDefault().post(new VelravikQueryShareUsersEvent(198, serial, result, null));
    }

}
