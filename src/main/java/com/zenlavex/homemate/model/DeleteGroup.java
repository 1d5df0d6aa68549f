/*
 * Deletes a group on the server and, when a matching reply arrives, removes it from the local
 * group table and reports the outcome to the subclass. Each call to deleteGroup stores the group
 * id in mGroupIds under a uid_serial key, using the serial of the command it just built. Several
 * deletes can therefore be pending at once, and both the reply handler and onAsyncException can
 * recover the id when the event does not carry one.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.event.DeleteGroupEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 删除组
 */
public abstract class DeleteGroup extends BaseRequest {
    /**
     * Debug TAG.
     */
    private static final String TAG = DeleteGroup.class.getSimpleName();

    private Context mContext;

    public DeleteGroup(Context context) {
        mContext = context;
    }

    /**
     * 开始删除组
     *
     * @param uid     用户ID.
     * @param groupId 组ID.
     */
    public void deleteGroup(String uid, String token, String groupId) {
        Command command = CmdManage.deleteGroupCmd(mContext, uid, token, groupId);
        int serial = command.getSerial();
        // The id is stored before the request is sent, so it is already there if the async path
        // fails and onAsyncException looks it up.
        mGroupIds.put(getKey(uid, serial), groupId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteGroupEvent deleteGroupEvent) {
        int reSerial = deleteGroupEvent.getSerial();
        if (needProcess(reSerial) &&
                deleteGroupEvent.getCmd() == 182) {
            // 反注册EventBus
            unregisterEvent(this);
            if (isUpdateData(reSerial, deleteGroupEvent.getResult())) {
                return;
            }// 停止请求
            stopRequest(reSerial);

            String groupId = deleteGroupEvent.getGroupId();
            int result = deleteGroupEvent.getResult();
            // A reply with an empty group id falls back to the id saved under uid_serial, using
            // the uid the event carries.
            if (StringUtil.isEmpty(groupId)) {
                groupId = mGroupIds.get(getKey(deleteGroupEvent.getUid(), reSerial));
            }

            // Result 26 is handled like 0: the group row is deleted and 0 is reported. Other codes
            // skip the delete and pass through unchanged.
            if (result == 0 || result == 26) {
                GroupDao groupDao = new GroupDao();
                groupDao.delGroup(groupId);
                result = 0;
            }
            onDeleteGroupResult(deleteGroupEvent.getUid(), groupId, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteGroupEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int error) {
        // Recovers the group id saved for this uid and serial and posts a reply with command 182
        // and the error as its result, which onEventMainThread then handles like a server reply.
        String groupId = mGroupIds.get(getKey(uid, serial));
        EventBus.getDefault().post(new DeleteGroupEvent(uid, groupId,
                182, serial, error));
    }

    /**
     * 调用删除组回调
     *
     * @param uid     用户ID
     * @param groupId 组ID
     * @param result  结果，0成功
     */
    public abstract void onDeleteGroupResult(String uid, String groupId, int result);

    private ConcurrentHashMap<String, String> mGroupIds = new ConcurrentHashMap<>();

    /**
     * Builds the map key from uid and serial; for example, uid u1 with serial 7 gives u1_7, and a
     * null uid gives null_7 through Java string concatenation.
     */
    private String getKey(String uid, int serial) {
        return uid + "_" + serial;
    }
}
