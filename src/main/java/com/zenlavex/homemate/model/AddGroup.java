/*
 * Sends a command to create a group, given either separate fields or a Group object, and inserts
 * the group from a successful reply into the local group table. The Group overload requires a
 * non-empty uid and otherwise throws before sending. Replies and the failure event posted by
 * onAsyncException use command code 180. onAddGroupResult gets the uid carried by the event, the
 * group or null, and the result.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.event.AddGroupEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 添加分组。
 */
public abstract class AddGroup extends BaseRequest {

    private static final String TAG = AddGroup.class.getSimpleName();

    private Context mContext;

    public AddGroup(Context context) {
        mContext = context;
    }

    /**
     * 添加分组。
     *
     * @param uid       用户ID
     * @param userName  用户账号
     * @param groupName 分组名称
     * @param pic       图片ID
     */
    public void addGroup(String uid, String userName, String groupName, int pic) {
        // Every group field is passed straight into the command; this object keeps no request
        // state for the reply handler.
        Command cmd = CmdManage
                .addGroupCmd(mContext, uid, userName, groupName, pic);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 添加分组。
     *
     * @param group
     */
    public void addGroup(Group group) {
        String uid = group.getUid();
        // An empty uid throws a NullPointerException here, so no request is sent for a group
        // without a uid.
        if (StringUtil.isEmpty(uid)) {
            throw new NullPointerException("Group not set uid,please set it and try again.");
        }
        addGroup(uid, group.getUserName(), group.getGroupName(), group.getPic());
    }

    public final void onEventMainThread(AddGroupEvent event) {
        int reSerial = event.getSerial();
        // Only command code 180 with a serial that needProcess allows is handled here.
        if (needProcess(reSerial) && event.getCmd() == 180) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);// 处理成功就直接关闭请求
            Group group = event.getGroup();
            if (event.getResult() == 0) {
                GroupDao groupDao = new GroupDao();
                groupDao.insGroup(group);
            }
            // The uid comes from the event. For a failure, that is the uid that onAsyncException
            // was given.
            onAddGroupResult(event.getUid(), group, event.getResult());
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
        // The failure event has a null group and an unmapped result code, so onAddGroupResult
        // receives null as the group.
        EventBus.getDefault().post(new AddGroupEvent(uid, null, 180, esn, result));
    }

    /**
     * 返回添加分组的结果。
     *
     * @param uid    用户ID
     * @param group  添加内容
     * @param result 0成功
     */
    public abstract void onAddGroupResult(String uid, Group group, int result);

}
