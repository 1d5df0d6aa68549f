/*
 * Runs one add/delete group-member operation through a SetGroupMember request and reports the
 * outcome through the abstract onSetGroupMember. bind stores the target and lists, sizes a timeout
 * to the batch, and starts the request. A Handler message reports a TIMEOUT if no report comes in
 * time. Error results and final reports from the request cancel that timer before they are
 * forwarded, and the codes accepted by isCallbackNow also end the action through onFinish. stop
 * cancels both the timer and the request.
 */
package com.zenlavex.homemate.model.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.SetGroupMemberFail;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public abstract class GroupMemberAction {
    private static final String TAG = GroupMemberAction.class.getSimpleName();
    private Context mContext;
    private String mUid;
    /**
     * 当前用户名
     */
    private String mUserName;
    /**
     * 组id
     */
    private String mGroupId;
    private List<GroupMember> mAddGroupMembers;
    private List<GroupMember> mDeleteGroupMembers;
    /**
     * Default of 40 s; each bind replaces it with a value computed from the list sizes.
     */
    private volatile int mTimeout = 40000;
    /**
     * 设置组成员的工具类
     */
    private SetGroupMember mSetGroupMember;

    private static final int WHAT_SET_GROUP_MEMBER = 0;
    private Handler mHandler;

    public GroupMemberAction(Context context) {
        mContext = context;
        mUserName = UserCache.getCurrentUserName(context);
        // A Handler built without a looper uses the calling thread's looper, so the constructor
        // must run on a thread that has one; the timeout is later delivered on that thread.
        mHandler = new Handler(new MyHandlerCallback());
    }

    public void bind(String uid, String groupId, List<GroupMember> addGroupMembers, List<GroupMember> deleteGroupMembers) {
        mUid = uid;
        mGroupId = groupId;
        if (addGroupMembers != null) {
            // The null check only guards the log line; null lists are still stored and handled
            // later.
            MyLogger.commLog().d("bind(" + addGroupMembers.size() + ")-addGroupMembers:" + addGroupMembers);
        }
        mAddGroupMembers = addGroupMembers;
        mDeleteGroupMembers = deleteGroupMembers;

        // Computed before doSet, because setGroupMembers arms the timer with mTimeout.
        mTimeout = getTimeout(addGroupMembers, deleteGroupMembers);
        MyLogger.commLog().d("bind()-Wait " + mTimeout + " ms");
        doSet();
    }

    public void stop() {
        // Removes the timer first, so a cancelled request cannot later report a timeout.
        stopTimeOutMsg(WHAT_SET_GROUP_MEMBER);
        if (mSetGroupMember != null) {
            mSetGroupMember.cancel();
        }
    }

    private void sendTimeOutMsg(int what, int timeout) {
        stopTimeOutMsg(what);
        // A zero timeout, as from two empty lists, falls back to 40 s.
        if (timeout == 0) {
            timeout = 40000;
        }
        mHandler.sendEmptyMessageDelayed(what, timeout);
    }

    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 每40个组成员等待40秒
     */
    private int getTimeout(List<GroupMember> addGroupMembers, List<GroupMember> deleteGroupMembers) {
        // Uses the larger of the two list sizes, not their sum.
        int count = 0;
        if (addGroupMembers != null) {
            count = addGroupMembers.size();
        }
        if (deleteGroupMembers != null) {
            count = Math.max(count,deleteGroupMembers.size());
        }
        // Rounds up to whole batches of 40, at 40 s per batch. For 85 members: 85/40 = 2, giving
        // 80000 ms; the remainder of 5 adds 40000, for 120000 ms in total.
        int timeout = count / 40 * 40 * 1000;
        if (count % 40 != 0) {
            timeout += 40 * 1000;
        }
        return timeout;
    }

    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            if (what == WHAT_SET_GROUP_MEMBER) {
                // The timeout is reported with the stored uid and null lists, so implementations
                // must handle null lists.
                onSetGroupMember(mUid, ErrorCode.TIMEOUT,
                        null, null, null, null);
            }
            // Returns true for every message, so the Handler does no further handling.
            return true;
        }
    }

    /**
     * Description:设置组成员
     *
     * @param groupId            组id
     * @param addGroupMembers    添加成员
     * @param deleteGroupMembers 删除成员
     */
    private void setGroupMembers(String groupId, List<GroupMember> addGroupMembers, List<GroupMember> deleteGroupMembers) {
        // Clears any earlier timer even when nothing is sent, so an empty call leaves no timer
        // armed.
        stopTimeOutMsg(WHAT_SET_GROUP_MEMBER);
        if ((addGroupMembers == null || addGroupMembers.isEmpty()) && (deleteGroupMembers == null || deleteGroupMembers.isEmpty())) {
            return;
        }
        sendTimeOutMsg(WHAT_SET_GROUP_MEMBER, mTimeout);
        // Cancels the previous request, so only the newest one reports.
        if (mSetGroupMember != null) {
            mSetGroupMember.cancel();
        }
        mSetGroupMember = new SetGroupMember(mContext) {
            @Override
            public void onSetGroupMemberResult(String uid, int result) {
                MyLogger.commLog().d("onAddSceneResult()-uid:" + uid + ",result:" + result);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                // A zero result is not forwarded here; success comes through onSetReport.
                if (result != 0) {
                    GroupMemberAction.this.stopTimeOutMsg(WHAT_SET_GROUP_MEMBER);
                    GroupMemberAction.this.onSetGroupMember(uid, result, null
                            , null, null, null);
                    // For these codes the whole action stops at once instead of waiting for the
                    // timer.
                    if (isCallbackNow(result)) {
                        GroupMemberAction.this.onFinish();
                    }
                }
            }

            @Override
            protected void onSetReport(String uid, int result, List<GroupMember> addGroupMembers, List<GroupMember> deleteGroupMemberMembers, List<SetGroupMemberFail> addGroupMemberFails, List<SetGroupMemberFail> deleteGroupMemberFails) {
                // A report ends the wait, so the timer is cleared before it is forwarded.
                GroupMemberAction.this.stopTimeOutMsg(WHAT_SET_GROUP_MEMBER);
                GroupMemberAction.this.onSetGroupMember(uid, result, addGroupMembers, deleteGroupMemberMembers, addGroupMemberFails, deleteGroupMemberFails);
            }

            @Override
            protected void onSetGroupMemberResult(String uid, int result, int position) {
                super.onSetGroupMemberResult(uid, result, position);
            }
        };
        // Sends with the stored mUid and mUserName; only the group id and lists come from the
        // parameters.
        mSetGroupMember.setGroupMember(mUid, mUserName, groupId, addGroupMembers, deleteGroupMembers);
    }

    /**
     * 操作（add/delete）组成员
     */
    private void doSet() {
        // Nothing is sent and no timer is armed when both lists are null or empty.
        if ((mAddGroupMembers == null || mAddGroupMembers.isEmpty()) && (mDeleteGroupMembers == null || mDeleteGroupMembers.isEmpty())) {
            return;
        }
        setGroupMembers(mGroupId, mAddGroupMembers, mDeleteGroupMembers);
    }

    /**
     * Subclasses may override this; the default stops the timer and the request.
     */
    protected void onFinish() {
        stop();
    }

    /**
     * Called for timeouts (with all lists null), for error results (lists null) and for final
     * reports with the success and failure lists.
     */
    public abstract void onSetGroupMember(String uid, int result, List<GroupMember> memberSuccessList, List<GroupMember> deleteGroupMemberSuccessList, List<SetGroupMemberFail> addGroupMemberFailList, List<SetGroupMemberFail> deleteGroupMemberFailList);
}
