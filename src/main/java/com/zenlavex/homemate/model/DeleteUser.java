/*
 * Deletes a user account from the server and, on a matching success reply, removes that user's
 * account and authority rows locally. startDeleteUser records which uid sent each command in
 * mSerialToUids, keyed by serial. The reply handler calls back only when it finds a non-empty uid
 * for the reply's serial, and it removes the entry as it uses it. The class is concrete and its
 * onDeleteUserResult does nothing by default, so subclasses override it to get the outcome. Unlike
 * the handlers that notify eventDataListener, this one reports only through that callback.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.AuthorityDao;
import com.zenlavex.homemate.event.DeleteUserEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除用户
 **/
public class DeleteUser extends BaseRequest {

    /**
     * Debug TAG.
     */
    private static final String TAG = DeleteUser.class.getSimpleName();

    private Context mContext;

    public DeleteUser(Context context) {
        mContext = context;
        mSerialToUids.clear();
    }

    public void startDeleteUser(String uid, String token, String account) {
        Command command = CmdManage.deleteUserCmd(mContext, uid, token, account);
        int serial = command.getSerial();
        // The serial from the built command ties a later reply back to the uid that sent it.
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(DeleteUserEvent deleteUserEvent) {
        int reSerial = deleteUserEvent.getSerial();
        if (needProcess(reSerial)
                && deleteUserEvent.getCmd() == 35) {
            // The request is stopped before the map is checked, so a reply whose serial is not in
            // mSerialToUids ends its request but gives no callback.
            stopRequest(reSerial);
            if (mSerialToUids.containsKey(reSerial)) {
                String uid = mSerialToUids.get(reSerial);
                if (!StringUtil.isEmpty(uid)) {
                    // Removing the entry before calling back means a second reply with the same
                    // serial finds nothing and is ignored.
                    mSerialToUids.remove(reSerial);
                    // Only 0 counts as success here: rows for the owner uid and the event's user
                    // id are removed, and any other code, 26 included, is passed through with no
                    // database change.
                    if (deleteUserEvent.getResult() == 0) {
                        //------------------------ 修改数据库数据 start ----------------------
                        new AccountDao().delAccount(uid, deleteUserEvent.getUserId());
                        new AuthorityDao().delAuthority(uid, deleteUserEvent.getUserId());
                        //------------------------ 修改数据库数据 end ----------------------
                    }
                    onDeleteUserResult(uid, reSerial, deleteUserEvent.getResult());
                    return;
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int error) {
        // Posts command 35 with the error as its result; the handler still finds the uid through
        // the serial, so onDeleteUserResult receives the error code.
        EventBus.getDefault().post(new DeleteUserEvent(35, serial, error, ""));
    }

    /**
     * 调用删除用户回调
     *
     * @param uid    用户ID
     * @param serial 序号
     * @param error  结果，0成功
     */
    public void onDeleteUserResult(String uid, int serial, int error) {
    }

    /**
     * 用来记录请求的序号对应的uid
     */
    private Map<Integer, String> mSerialToUids = new HashMap<Integer, String>();
}
