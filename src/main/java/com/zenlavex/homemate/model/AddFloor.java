/*
 * Sends a command to add a floor and, on success, inserts the returned floor with a sequence one
 * past the current highest sequence for that floor's uid. The floor object comes from the reply.
 * Replies and the failure event posted by onAsyncException use command code 7, and
 * onAddFloorResult gets the floor, or null, together with the result. stopAddFloor abandons a
 * pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.event.AddFloorEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * add a new floor.
 */
public abstract class AddFloor extends BaseRequest {

    private static final String TAG = AddFloor.class.getSimpleName();
    private Context mContext;
    private String mUid;
    private String mFloorName;

    public AddFloor(Context context) {
        mContext = context;
    }

    /**
     * add a floor of one user.
     *
     * @param userName  user account.
     * @param uid       uid
     * @param floorName floor name.
     */
    public void startAddFloor(String userName, String uid, String floorName) {
        mUid = uid;
        mFloorName = floorName;
        Command cmd = CmdManage.addFloorCmd(mContext, uid, userName, mFloorName);
        cmd.getSerial();
        doRequestAsync(mContext, this, cmd);
    }

    public void stopAddFloor() {
        // Stops the request before unregistering, so the pending add can be abandoned.
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(AddFloorEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 7) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);// 处理成功就直接关闭请求
            Floor floor = event.getFloor();
            // Both a zero result and a non-null floor are needed before anything is written.
            if (event.getResult() == 0 && floor != null) {
                FloorDao floorDao = new FloorDao();
                int maxSequence = floorDao.selMaxFloorSequenceByUid(floor.getUid());
                // The new floor goes after every existing floor of that uid. For example, if the
                // highest stored sequence is 3, the new floor gets 4.
                floor.setSequence(maxSequence + 1);
                floorDao.insFloor(floor);
            }
            onAddFloorResult(floor, event.getResult());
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
        // The failure event carries no floor and the code is not remapped, so onAddFloorResult
        // gets null on failure.
        EventBus.getDefault().post(new AddFloorEvent(7, esn, result, null));
    }

    /**
     * result of adding a floor.
     *
     * @param floor
     * @param result result code.
     */
    public abstract void onAddFloorResult(Floor floor, int result);

}
