/*
 * Sends a request to change a group's name and picture, and applies the reply on the main thread.
 * Either modifyGroup overload records the group id, name and pic, builds the command and starts it
 * with doRequestAsync; the Group overload first requires a non-empty uid. The reply comes back as
 * a ModifyGroupEvent with command 181. Async failures are posted as the same event, so one handler
 * deals with both.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.event.ModifyGroupEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

public abstract class ModifyGroup extends BaseRequest {
    private static final String TAG = "ModifyGroup";
    private Context mContext;
    /**
     * These three fields are written by the caller and read by the handler on the main thread,
     * hence volatile; a later modifyGroup call replaces them even if an earlier reply is still
     * pending.
     */
    private volatile int mPic;
    private volatile String mGroupId;
    private volatile String mGroupName;

    public ModifyGroup(Context context) {
        mContext = context;
    }

    public void modifyGroup(String uid, String userName, String groupId, String groupName, int pic) {
        mGroupId = groupId;
        mGroupName = groupName;
        mPic = pic;
        Command command = CmdManage.modifyGroupCmd(mContext, uid, userName, groupId, groupName, pic);
        doRequestAsync(mContext, this, command);
    }

    public void modifyGroup(Group group) {
        String uid = group.getUid();
        // A null or empty uid is rejected with a NullPointerException before any command is built.
        if (StringUtil.isEmpty(uid)) {
            throw new NullPointerException("Group not set uid,please set it and try again.");
        }
        modifyGroup(uid, group.getUserName(), group.getGroupId(), group.getGroupName(), group.getPic());
    }

    /**
     * ModifyGroupEvent
     */
    public final void onEventMainThread(ModifyGroupEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 181) {
            unregisterEvent(this);
            // When this is true the handler returns at once, skipping stopRequest, the database
            // update and both callbacks, though it has already unregistered.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            // The stored group gets the id, name and pic from the last modifyGroup call, not from
            // the event, and this runs only when the result is 0.
            if (event.getResult() == 0) {
                new GroupDao().updGroup(event.getUid(), mGroupId, mGroupName, mPic);
            }
            onModifyGroupResult(event.getUid(), event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new ModifyGroupEvent(uid, 181, serial, result));
    }

    /**
     * 修改分组的回调
     *
     * @param uid    设备uid
     * @param result 错误码
     */
    public abstract void onModifyGroupResult(String uid, int result);


}
