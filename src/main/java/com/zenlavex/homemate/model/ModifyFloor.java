/*
 * Sends a request to rename a floor on a gateway and handles its reply on the main thread.
 * startModifyFloor keeps the gateway uid and hands the built command to doRequestAsync. The reply
 * arrives as a ModifyFloorEvent with command 9. On result 0 the floor it carries is written
 * through FloorDao, and then the subclass callback and the optional eventDataListener run. Async
 * failures are posted as the same event type with command 9, so the same handler checks them, and
 * stopModifyFloor cancels the request and stops listening.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.event.ModifyFloorEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description 修改楼层名称
 */

public abstract class ModifyFloor extends BaseRequest {
    private static final String TAG = "ModifyFloor";
    private Context mContext;
    private String uid;

    public ModifyFloor(Context context) {
        mContext = context;
    }

    /**
     * 修改楼层名称
     *
     * @param userName  用户名
     * @param uid       网关uid
     * @param floorId   楼层需要修改的ID
     * @param floorName 修改后的楼层名
     */
    public void startModifyFloor(String userName, String uid, String floorId, String floorName) {
        // Kept so the result callback can report which gateway the reply belongs to; a second call
        // before the reply arrives overwrites it.
        this.uid = uid;
        Command command = CmdManage.modifyFloorCmd(mContext, uid, userName, floorId, floorName);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止修改楼层名称的请求并注销事件监听.
     */
    public void stopModifyFloor() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * {@link ModifyFloorEvent}
     */
    public final void onEventMainThread(ModifyFloorEvent event) {
        int reSerial = event.getSerial();
        // Only events whose serial needProcess accepts and whose command is 9 are handled;
        // anything else is logged together with the pending serials.
        if (needProcess(reSerial) && event.getCmd() == 9) {
            // Unregistering comes before the isUpdateData check, so even the early return below
            // stops further events.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                FloorDao floorDao = new FloorDao();
                // The floor stored is the one in the event, not the values passed to
                // startModifyFloor.
                floorDao.updFloor(event.getFloor());
            }
            onModifyFloorResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            MyLogger.kLog().w(event);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new ModifyFloorEvent(9, serial, result, null));
    }

    /**
     * 修改楼层名称的回调
     *
     * @param uid    设备uid
     * @param result 错误码
     */
    public abstract void onModifyFloorResult(String uid, int serial, int result);


}
