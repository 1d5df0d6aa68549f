/*
 * Sends an add/modify/delete change set for a linkage or security rule to the gateway and applies
 * the same change set to local tables once the gateway accepts it. The Linkage and Security
 * overloads unpack their object, reject an empty uid, and funnel into the full setLinkage with
 * type 0 or 1, which builds the command through CmdManage and sends it asynchronously. The
 * SetLinkageEvent reply is handled on the main thread; stopSetLinkage stops a pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 设置联动/安防防御的类
 */
public abstract class SetLinkage extends BaseRequest {
    private static final String TAG = "SetLinkage";
    /**
     * Context passed to every CmdManage and doRequestAsync call of this instance.
     */
    private Context mContext;

    public SetLinkage(Context context) {
        mContext = context;
    }

    /**
     * 设置联动或者安防
     *
     * @param uid                         米可的uid
     * @param userName                    用户名
     * @param type                        0:联动，1:安防
     * @param linkageId                   联动ID
     * @param linkageName                 联动名
     * @param linkageConditionAddList     联动条件添加列表
     * @param linkageOutputAddList        联动输出添加列表
     * @param linkageConditionModifyList  联动条件修改列表
     * @param linkageOutputModifyList     联动输出修改列表
     * @param linkageConditionDeleteList  联动条件删除列表
     * @param linkageOutputDeleteList     联动输出删除列表
     */
    public void setLinkage(String uid, String userName, int type, String linkageId, String linkageName, List<LinkageCondition> linkageConditionAddList,
                           List<LinkageOutput> linkageOutputAddList, List<LinkageCondition> linkageConditionModifyList,
                           List<LinkageOutput> linkageOutputModifyList, List<LinkageCondition> linkageConditionDeleteList,
                           List<LinkageOutput> linkageOutputDeleteList) {
        // All six lists go to CmdManage as given; the handler later reads them back from the event
        // rather than from these arguments.
        Command command = CmdManage.setLinkageCmd(mContext, uid, userName, type, linkageId, linkageName,
                linkageConditionAddList, linkageOutputAddList, linkageConditionModifyList,
                linkageOutputModifyList, linkageConditionDeleteList, linkageOutputDeleteList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 设置联动
     *
     * @param uid                         米可的uid
     * @param userName                    用户名
     * @param linkageId                   联动ID
     * @param linkageName                 联动名
     * @param linkageConditionAddList     联动条件添加列表
     * @param linkageOutputAddList        联动输出添加列表
     * @param linkageConditionModifyList  联动条件修改列表
     * @param linkageOutputModifyList     联动输出修改列表
     * @param linkageConditionDeleteList  联动条件删除列表
     * @param linkageOutputDeleteList     联动输出删除列表
     */
    public void setLinkage(String uid, String userName, String linkageId, String linkageName, List<LinkageCondition> linkageConditionAddList,
                           List<LinkageOutput> linkageOutputAddList, List<LinkageCondition> linkageConditionModifyList,
                           List<LinkageOutput> linkageOutputModifyList, List<LinkageCondition> linkageConditionDeleteList,
                           List<LinkageOutput> linkageOutputDeleteList) {
        // Fixes type 0, so this overload sends a linkage change, never a security change.
        setLinkage(uid, userName, 0, linkageId, linkageName, linkageConditionAddList
                , linkageOutputAddList, linkageConditionModifyList, linkageOutputModifyList,
                linkageConditionDeleteList, linkageOutputDeleteList);
    }

    /**
     * 设置联动
     *
     * @param linkage                     Linkage
     * @param linkageConditionAddList     联动条件添加列表
     * @param linkageOutputAddList        联动输出添加列表
     * @param linkageConditionModifyList  联动条件修改列表
     * @param linkageOutputModifyList     联动输出修改列表
     * @param linkageConditionDeleteList  联动条件删除列表
     * @param linkageOutputDeleteList     联动输出删除列表
     */
    public void setLinkage(Linkage linkage, List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList, List<LinkageCondition> linkageConditionModifyList,
                           List<LinkageOutput> linkageOutputModifyList, List<LinkageCondition> linkageConditionDeleteList,
                           List<LinkageOutput> linkageOutputDeleteList) {
        String uid = linkage.getUid();
        // An empty uid, as judged by StringUtil.isEmpty, throws NullPointerException before any
        // command is built, so nothing is sent.
        if (StringUtil.isEmpty(uid)) {
            throw new NullPointerException("Linkage not set uid,please set it and try again.");
        }
        // Uses type 0 with the linkage's userName, id and name; the condition and output lists are
        // forwarded unchanged.
        setLinkage(uid, linkage.getUserName(), 0, linkage.getLinkageId(), linkage.getLinkageName(), linkageConditionAddList
                , linkageOutputAddList, linkageConditionModifyList, linkageOutputModifyList,
                linkageConditionDeleteList, linkageOutputDeleteList);
    }

    /**
     * 设置安防
     *
     * @param security                    Security
     * @param linkageConditionAddList     联动条件添加列表
     * @param linkageOutputAddList        联动输出添加列表
     * @param linkageConditionModifyList  联动条件修改列表
     * @param linkageOutputModifyList     联动输出修改列表
     * @param linkageConditionDeleteList  联动条件删除列表
     * @param linkageOutputDeleteList     联动输出删除列表
     */
    public void setSecurity(Security security, List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList, List<LinkageCondition> linkageConditionModifyList,
                            List<LinkageOutput> linkageOutputModifyList, List<LinkageCondition> linkageConditionDeleteList,
                            List<LinkageOutput> linkageOutputDeleteList) {
        String uid = security.getUid();
        if (StringUtil.isEmpty(uid)) {
            throw new NullPointerException("Linkage not set uid,please set it and try again.");
        }
        // Security goes through the same command with type 1, placing the security id and name in
        // the linkage id and name slots.
        setLinkage(uid, security.getUserName(), 1, security.getSecurityId(), security.getSecurityName(), linkageConditionAddList
                , linkageOutputAddList, linkageConditionModifyList, linkageOutputModifyList,
                linkageConditionDeleteList, linkageOutputDeleteList);
    }

    /**
     * 要处理的数据，接收到{@link SetLinkageEvent}事件后执行。
     *
     * @param event SetLinkageEvent
     */
    public final void onEventMainThread(SetLinkageEvent event) {
        int reSerial = event.getSerial();
        // Only replies with an expected serial and cmd 61, the value onAsyncException uses, are
        // handled; others are logged below.
        if (needProcess(reSerial) && event.getCmd() == 61) {
            // Called before the isUpdateData check, so the early-return path runs it too.
            unregisterEvent(this);
            // If isUpdateData returns true the handler leaves before stopRequest, any database
            // write and both notifications.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            int result = event.getResult();
            if (result == 0) {
                // Only type 0 renames the stored Linkage, using the name the event carries; a type
                // 1 reply changes only conditions and outputs.
                if (event.getType() == 0) {
                    LinkageDao linkageDao = new LinkageDao();
                    Linkage linkage = linkageDao.selLinkage(event.getUid(), event.getLinkageId());
                    linkage.setLinkageName(event.getLinkageName());
                    linkageDao.updLinkage(linkage);
                }
                // Conditions are inserted, then updated, then deleted, in that order; condition
                // deletes are scoped by the event's uid, while output deletes take only the list.
                LinkageConditionDao conditionDao = new LinkageConditionDao();
                conditionDao.insLinkageConditions(event.getLinkageConditionAddList());
                conditionDao.updateLinkageConditions(event.getLinkageConditionModifyList());
                conditionDao.delLinkageConditions(event.getUid(), event.getLinkageConditionDeleteList());

                // Outputs follow the same insert, update, delete order as conditions.
                LinkageOutputDao outputDao = new LinkageOutputDao();
                outputDao.insLinkageOutputs(event.getLinkageOutputAddList());
                outputDao.updateLinkageOutputs(event.getLinkageOutputModifyList());
                outputDao.delLinkageOutputs(event.getLinkageOutputDeleteList());
            }
            // Called on success and failure; the listener is notified after the subclass callback.
            onSetLinkageResult(event.getUid(), result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            // Reached for other serials or cmd values; those events are only logged.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Makes the same pair of calls the handler makes when a reply arrives, without waiting for
     * one.
     */
    public void stopSetLinkage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 设置联动的结果。
     *
     * @param uid    米可的uid
     * @param result 将该命令发送给网关后，网关返回的结果。0代表成功
     */
    public abstract void onSetLinkageResult(String uid, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Failure event with cmd 61 so the handler accepts it, carrying type 0, an empty linkage
        // id and name, and null change lists.
        EventBus.getDefault().post(new SetLinkageEvent(61,
                serial, result, uid, 0L, "", "", 0, null, null
                , null, null, null, null));
    }
}
