/*
 * Receives set-group-member report events, writes the reported successes into the local group
 * member table and passes the lists on to one OnSetGroupMemberListener. acceptSetGroupMemberReport
 * subscribes and sets the listener, unAcceptSetGroupMemberReport clears both, and stop only
 * unsubscribes. On a non-zero result nothing is stored, and the listener gets four null lists.
 */
package com.zenlavex.homemate.model.group;

import android.content.Context;

import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.SetGroupMemberFail;
import com.zenlavex.homemate.dao.GroupMemberDao;
import com.zenlavex.homemate.event.SetGroupMemberReportEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * 设置组成员应答
 */
public class SetGroupMemberReport extends BaseAppToGatewayOrServer{
    private static final String TAG = "SetGroupMemberReport";
    private OnSetGroupMemberListener mOnSetGroupMemberListener;

    /**
     * Fails at once on a null context, because the handler later passes mContext to
     * UpdateTimeCache.
     */
    public SetGroupMemberReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        mContext = context;
    }

    public void acceptSetGroupMemberReport(OnSetGroupMemberListener onSetGroupMemberListener) {
        //防止之前的还没反注册
        unregisterEvent(this);
        registerEvent(this);
        // Replaces any previous listener, so only one receives reports at a time.
        mOnSetGroupMemberListener = onSetGroupMemberListener;
        MyLogger.commLog().d("acceptSetGroupMemberAddReport()");
    }

    public void unAcceptSetGroupMemberReport() {
        mOnSetGroupMemberListener = null;
        unregisterEvent(this);
        MyLogger.commLog().d("unAcceptSetGroupMemberAddReport()");
    }

    /**
     * Unlike unAcceptSetGroupMemberReport, this keeps the listener, so only accepting again
     * resumes delivery.
     */
    public void stop() {
        unregisterEvent(this);
        MyLogger.commLog().d("stop()");
    }

    public final void onEventMainThread(SetGroupMemberReportEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        List<GroupMember> addSuccessList = null;
        List<GroupMember> deleteSuccessList = null;
        List<SetGroupMemberFail> addFailList = null;
        List<SetGroupMemberFail> deleteFailList = null;
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        // All lists, including the failure lists, are read only when result is 0. Otherwise the
        // listener receives null for all four.
        if (result == 0) {
            addSuccessList = event.getAddSuccessList();
            deleteSuccessList = event.getDeleteSuccessList();
            GroupMemberDao groupMemberDao = new GroupMemberDao();
            long updateTime = 0L;
            if (addSuccessList != null && !addSuccessList.isEmpty()) {
                // Added and deleted members are written to the database before the listener is
                // told, so code run from the listener reads the updated table.
                groupMemberDao.setGroupMembers(addSuccessList);
                UpdateTimeCache.getUpdateTime(mContext, uid);
                updateTime = 0L;
                for (GroupMember groupMember : addSuccessList) {
                    updateTime = Math.max(updateTime, groupMember.getUpdateTime());
                }
            }
            if (deleteSuccessList != null && !deleteSuccessList.isEmpty()) {
                groupMemberDao.delGroupMembers(deleteSuccessList);
                UpdateTimeCache.getUpdateTime(mContext, uid);
                updateTime = 0L;
                for (GroupMember groupMember : deleteSuccessList) {
                    updateTime = Math.max(updateTime, groupMember.getUpdateTime());
                }
            }
            addFailList = event.getAddFailBinds();
            deleteFailList = event.getDeleteFailBinds();
        }
        if (mOnSetGroupMemberListener != null) {
            // result is passed in the argument that the listener names sessionId.
            mOnSetGroupMemberListener.onSetGroupMemberReport(uid, result,
                    addSuccessList, deleteSuccessList, addFailList, deleteFailList);
        }
    }

}
