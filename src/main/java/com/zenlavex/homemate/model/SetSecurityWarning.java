/*
 * Sends a request that changes one security setup's warning type and its added, modified and
 * deleted warning members, then copies the accepted change into the local database.
 * startSetSecurityWarning builds the command and stores userId and securityId. The reply handler
 * needs those two values when no local warning row exists yet. The reply arrives as a
 * SetSecurityWarningEvent with command 131; onAsyncException builds the same kind of event on
 * failure. Local tables are written only when that event's result is 0. Each matched result then
 * goes to the overridable onSetSecurityWarningResult hook and afterwards to eventDataListener.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.event.SetSecurityWarningEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:设置布防警告项
 */
public class SetSecurityWarning extends BaseRequest {

    private static final String TAG = "SetSecurityWarning";
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * Set by the last start call and read in the reply handler to fill a newly created
     * SecurityWarning; a second start before the reply overwrites them.
     */
    private String userId;
    private String securityId;

    public SetSecurityWarning(Context context) {
        this.mContext = context;
    }

    /**
     * Description:开始发起设置布防警告项请求
     *
     * @param userId                   用户id
     * @param securityId               布防id
     * @param warningType              警告项设置
     * @param warningMemberAddList     新增门窗、人员信息
     * @param warningMemberModifyList  修改门窗、人员信息
     * @param warningMemberDeleteList  删除门窗、人员信息
     */
    public void startSetSecurityWarning(String userId, String securityId, int warningType,List<WarningMember> warningMemberAddList,
                                        List<WarningMember> warningMemberModifyList,List<WarningMember> warningMemberDeleteList) {
        // The three member lists go into the command only; the reply handler reads its lists from
        // the reply event, not from these arguments.
        Command command = CmdManage.setSecurityWarning(mContext, userId, securityId, warningType,warningMemberAddList,warningMemberModifyList,warningMemberDeleteList);
        RequestConfig requestConfig = command.getRequestConfig();
        this.userId = userId;
        this.securityId = securityId;
        requestConfig.state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * <p>Description: 布防处理回调</p>
     *
     * @param setSecurityWarningEvent
     */
    public final void onEventMainThread(SetSecurityWarningEvent setSecurityWarningEvent) {
        // Events for other requests, or with a command other than 131, take the else branch and
        // are only logged with the tracked serials.
        int serial = setSecurityWarningEvent.getSerial();
        if (needProcess(serial) && setSecurityWarningEvent.getCmd() == 131) {
            // Tracking and event registration end here, before the result is checked, so a failed
            // reply also finishes the request.
            stopRequest(serial);
            unregisterEvent(this);
            int result = setSecurityWarningEvent.getResult();
            if (result == 0) {
                SecurityWarningDao securityWarningDao = new SecurityWarningDao();
                // Looks up an existing row by the id the reply carries. If there is none, a new
                // row is built from that id and the stored userId and securityId. Either way the
                // reply's warning type is set before saving.
                SecurityWarning securityWarning = securityWarningDao.selSecurityWarning(setSecurityWarningEvent.getSecWarningId());
                if (securityWarning != null) {
                    securityWarning.setWarningType(setSecurityWarningEvent.getWarningType());
                } else {
                    securityWarning = new SecurityWarning();
                    securityWarning.setSecWarningId(setSecurityWarningEvent.getSecWarningId());
                    securityWarning.setUserId(userId);
                    securityWarning.setSecurityId(securityId);
                }
                securityWarning.setWarningType(setSecurityWarningEvent.getWarningType());
                List<SecurityWarning> securityWarningList = new ArrayList<SecurityWarning>();
                securityWarningList.add(securityWarning);
                // The single row is written through the list-based insert.
                securityWarningDao.insSecurityWarnings(securityWarningList);

                WarningMemberDao warningMemberDao = new WarningMemberDao();
                List<WarningMember> warningMemberAddList = setSecurityWarningEvent.getWarningMemberAddList();
                // Added and modified members both go through updateWarningMembers, and deleted
                // members are removed last; a null or empty list skips its step.
                if (warningMemberAddList != null && !warningMemberAddList.isEmpty()) {
                    warningMemberDao.updateWarningMembers(warningMemberAddList);
                }

                List<WarningMember> warningMemberModifyList = setSecurityWarningEvent.getWarningMemberModifyList();
                if (warningMemberModifyList != null && !warningMemberModifyList.isEmpty()) {
                    warningMemberDao.updateWarningMembers(warningMemberModifyList);
                }

                List<WarningMember> warningMemberDeleteList = setSecurityWarningEvent.getWarningMemberDeleteList();
                if (warningMemberDeleteList != null && !warningMemberDeleteList.isEmpty()) {
                    warningMemberDao.deleteWarningMembers(warningMemberDeleteList);
                }

            }
            // Reached for every matched reply, including failures, where result is non-zero and
            // nothing local was changed.
            onSetSecurityWarningResult(serial, result,setSecurityWarningEvent.getSecWarningId());

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(setSecurityWarningEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty by default; a subclass overrides it to react to the outcome.
     */
    public void onSetSecurityWarningResult(int requestSerial,int result,String secWarningId) {
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        // Builds an event with command 131, this serial and the exception code, leaving its other
        // fields empty or zero. Posting it on the default EventBus lets a send failure reach
        // onEventMainThread like a server answer.
        SetSecurityWarningEvent queryEvent = new SetSecurityWarningEvent(131,
                serial, exception,null,0,0L,null,null,null);
        EventBus.getDefault().post(queryEvent);
    }
}
