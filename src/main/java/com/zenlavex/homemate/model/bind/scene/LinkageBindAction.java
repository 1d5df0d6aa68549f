/*
 * Sends a linkage or security setup to AddLinkage or SetLinkage once every output to add, modify
 * or delete has a command, and reports the outcome through three abstract callbacks that
 * subclasses implement. Either bind overload stores the uid, logs the lists it was given, and
 * rejects the first output list that holds an output with an empty command. Otherwise it starts
 * one request. Before each request a delayed Handler message is posted as a timeout; the request's
 * result callback removes it, reports the result and calls onFinish. If the message fires first,
 * MyHandlerCallback reports ErrorCode.TIMEOUT through the matching callback instead, and onFinish
 * then clears every pending timeout through stop.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnLinkageOutputFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.AddLinkage;
import com.zenlavex.homemate.model.SetLinkage;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the three result callbacks; an override of onFinish that does not call super
 * leaves pending timeout messages in the queue.
 */
public abstract class LinkageBindAction implements OnLinkageOutputFinishListener {

    private final static String TAG = "LinkageBindAction";
    private Context mContext;
    private Handler mHandler;
    /**
     * Uid of the most recent bind call; the timeout handler reports this value because the empty
     * Message carries no uid.
     */
    private String mUid;
    /**
     * Read once in the constructor and passed to AddLinkage, so a user change after construction
     * is not picked up by this instance.
     */
    private String mUserName;
    /**
     * Message what codes used both to post and to remove timeouts and as the case labels in
     * MyHandlerCallback.
     */
    private final static int WHAT_BIND_ADD = 0;
    private final static int WHAT_BIND_SET = 1;
    private final static int WHAT_BIND_DELETE = 2;

    /**
     * Handler(Callback) binds to the calling thread's Looper, so construct this on a thread that
     * has one; timeout callbacks then run on that thread.
     */
    public LinkageBindAction(Context context) {
        mContext = context;
        mUserName = UserCache.getCurrentUserName(context);
        mHandler = new Handler(new MyHandlerCallback());
    }

    /**
     * Removes pending timeout messages of all three kinds; this class keeps no reference to a
     * request it sent, so a request already in flight is not cancelled here.
     */
    public void stop() {
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_SET);
        stopTimeOutMsg(WHAT_BIND_DELETE);
    }


    /**
     * Removing first keeps at most one pending message per what, so a repeat call restarts the
     * 40000 ms (40 s) window instead of queueing a second timeout.
     */
    private void sendTimeOutMsg(int what) {
        stopTimeOutMsg(what);
        mHandler.sendEmptyMessageDelayed(what, 40000L);
    }

    /**
     * removeMessages drops every queued message with this what from this handler and does nothing
     * when none is queued.
     */
    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 联动：没有联动id时添加联动，有联动id时编辑联动。
     */
    public void bind(String uid, Linkage linkage,
                     List<LinkageCondition> addLinkageConditions,
                     List<LinkageCondition> modifyLinkageConditions,
                     List<LinkageCondition> deleteLinkageConditions,
                     List<LinkageOutput> addLinkageOutputs,
                     List<LinkageOutput> modifyLinkageOutputs,
                     List<LinkageOutput> deleteLinkageOutputs) {
        // Stored before any check so a later timeout can report it; every list argument may be
        // null, and null lists are skipped by both the logging and the checks.
        mUid = uid;
        if (addLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + addLinkageConditions.size() + ")-addLinkageConditions:" + addLinkageConditions);
        }
        if (modifyLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageConditions.size() + ")-modifyLinkageConditions:" + modifyLinkageConditions);
        }
        if (deleteLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageConditions.size() + ")-deleteLinkageConditions:" + deleteLinkageConditions);
        }
        if (addLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + addLinkageOutputs.size() + ")-addLinkageOutputs:" + addLinkageOutputs);
        }
        if (modifyLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageOutputs.size() + ")-modifyLinkageOutputs:" + modifyLinkageOutputs);
        }
        if (deleteLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageOutputs.size() + ")-deleteLinkageOutputs:" + deleteLinkageOutputs);
        }
        // Example: with two outputs to add and one empty command, one BindFail with result 330 and
        // that output's item and output ids is built, onAddLinkageOutput(uid, 330, null, fails)
        // and onFinish run, and no request is sent; the modify and delete lists are then not
        // checked.
        if (addLinkageOutputs != null && !addLinkageOutputs.isEmpty()) {
            List<BindFail> bindFails = new ArrayList<BindFail>();
            for (LinkageOutput linkageOutput : addLinkageOutputs) {//判断是否加载完指令
                if (StringUtil.isEmpty(linkageOutput.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(linkageOutput.getItemId());
                    bindFail.setBindId(linkageOutput.getLinkageOutputId());
                    bindFails.add(bindFail);
                }
            }
            if (!bindFails.isEmpty()) {
                onAddLinkageOutput(uid, 330, null, bindFails);
                onFinish();
                return;
            }
        }
        // Reached only when no output to add lacked a command; failures here go to
        // onSetLinkageOutput with the same 330 result.
        if (modifyLinkageOutputs != null && !modifyLinkageOutputs.isEmpty()) {
            List<BindFail> bindFails = new ArrayList<BindFail>();
            for (LinkageOutput linkageOutput : modifyLinkageOutputs) {//判断是否加载完指令
                if (StringUtil.isEmpty(linkageOutput.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(linkageOutput.getItemId());
                    bindFail.setBindId(linkageOutput.getLinkageOutputId());
                    bindFails.add(bindFail);
                }
            }
            if (!bindFails.isEmpty()) {
                onSetLinkageOutput(uid, 330, null, bindFails);
                onFinish();
                return;
            }
        }
        // Outputs being deleted must also carry a command; any without one are reported through
        // onDeleteLinkageOutput and the whole bind stops.
        if (deleteLinkageOutputs != null && !deleteLinkageOutputs.isEmpty()) {
            List<BindFail> bindFails = new ArrayList<BindFail>();
            for (LinkageOutput linkageOutput : deleteLinkageOutputs) {//判断是否加载完指令
                if (StringUtil.isEmpty(linkageOutput.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(linkageOutput.getItemId());
                    bindFail.setBindId(linkageOutput.getLinkageOutputId());
                    bindFails.add(bindFail);
                }
            }
            if (!bindFails.isEmpty()) {
                onDeleteLinkageOutput(uid, 330, null, bindFails);
                onFinish();
                return;
            }
        }


        // An empty linkage id selects the add path, which uses only the name and the two add
        // lists, so the modify and delete lists are ignored there; linkage itself must not be
        // null.
        if (StringUtil.isEmpty(linkage.getLinkageId())) {//没有联动场景id，则需要添加联动
            addLinkages(linkage.getLinkageName(), addLinkageConditions, addLinkageOutputs);
        } else {//有联动场景id，则需要编辑联动
            SetLinkages(linkage, addLinkageConditions, addLinkageOutputs,
                    modifyLinkageConditions, modifyLinkageOutputs,
                    deleteLinkageConditions, deleteLinkageOutputs);
        }
    }

    /**
     * 安防：只编辑，不添加。
     */
    public void bind(String uid, Security security,
                     List<LinkageCondition> addLinkageConditions,
                     List<LinkageCondition> modifyLinkageConditions,
                     List<LinkageCondition> deleteLinkageConditions,
                     List<LinkageOutput> addLinkageOutputs,
                     List<LinkageOutput> modifyLinkageOutputs,
                     List<LinkageOutput> deleteLinkageOutputs) {
        // Same uid handling, logging and command checks as the linkage overload, but this overload
        // always ends in an edit through setSecurity and never adds.
        mUid = uid;
        if (addLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + addLinkageConditions.size() + ")-addLinkageConditions:" + addLinkageConditions);
        }
        if (modifyLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageConditions.size() + ")-modifyLinkageConditions:" + modifyLinkageConditions);
        }
        if (deleteLinkageConditions != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageConditions.size() + ")-deleteLinkageConditions:" + deleteLinkageConditions);
        }
        if (addLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + addLinkageOutputs.size() + ")-addLinkageOutputs:" + addLinkageOutputs);
        }
        if (modifyLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + modifyLinkageOutputs.size() + ")-modifyLinkageOutputs:" + modifyLinkageOutputs);
        }
        if (deleteLinkageOutputs != null) {
            MyLogger.commLog().d("bind(" + deleteLinkageOutputs.size() + ")-deleteLinkageOutputs:" + deleteLinkageOutputs);
        }

        if (addLinkageOutputs != null && !addLinkageOutputs.isEmpty()) {
            List<BindFail> bindFails = new ArrayList<BindFail>();
            for (LinkageOutput linkageOutput : addLinkageOutputs) {//判断是否加载完指令
                if (StringUtil.isEmpty(linkageOutput.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(linkageOutput.getItemId());
                    bindFail.setBindId(linkageOutput.getLinkageOutputId());
                    bindFails.add(bindFail);
                }
            }
            if (!bindFails.isEmpty()) {
                onAddLinkageOutput(uid, 330, null, bindFails);
                onFinish();
                return;
            }
        }
        if (modifyLinkageOutputs != null && !modifyLinkageOutputs.isEmpty()) {
            List<BindFail> bindFails = new ArrayList<BindFail>();
            for (LinkageOutput linkageOutput : modifyLinkageOutputs) {//判断是否加载完指令
                if (StringUtil.isEmpty(linkageOutput.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(linkageOutput.getItemId());
                    bindFail.setBindId(linkageOutput.getLinkageOutputId());
                    bindFails.add(bindFail);
                }
            }
            if (!bindFails.isEmpty()) {
                onSetLinkageOutput(uid, 330, null, bindFails);
                onFinish();
                return;
            }
        }
        if (deleteLinkageOutputs != null && !deleteLinkageOutputs.isEmpty()) {
            List<BindFail> bindFails = new ArrayList<BindFail>();
            for (LinkageOutput linkageOutput : deleteLinkageOutputs) {//判断是否加载完指令
                if (StringUtil.isEmpty(linkageOutput.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(linkageOutput.getItemId());
                    bindFail.setBindId(linkageOutput.getLinkageOutputId());
                    bindFails.add(bindFail);
                }
            }
            if (!bindFails.isEmpty()) {
                onDeleteLinkageOutput(uid, 330, null, bindFails);
                onFinish();
                return;
            }
        }
        //安防只有修改没有添加
        SetSecuritys(security, addLinkageConditions, addLinkageOutputs,
                modifyLinkageConditions, modifyLinkageOutputs,
                deleteLinkageConditions, deleteLinkageOutputs);
    }

    /**
     * A request is sent only when both the condition list and the output list are non-empty;
     * otherwise the method returns after clearing the add timeout, without calling any callback or
     * onFinish.
     */
    private void addLinkages(String linkageName, List<LinkageCondition> addLinkageConditions,
                             List<LinkageOutput> addLinkageOutputs) {
        stopTimeOutMsg(WHAT_BIND_ADD);
        if (addLinkageConditions == null || addLinkageConditions.isEmpty()) {
            return;
        }
        if (addLinkageOutputs == null || addLinkageOutputs.isEmpty()) {
            return;
        }
        // The timeout is armed just before the request, so the 40 s window covers the whole round
        // trip.
        sendTimeOutMsg(WHAT_BIND_ADD);
        // The anonymous subclass routes the AddLinkage result back into this instance; the result
        // is reported with both lists null, so no per-output BindFail detail comes from this path.
        new AddLinkage(mContext) {//新增联动场景
            @Override
            public void onAddLinkageResult(String uid, int result) {
                MyLogger.commLog().d("onAddLinkageResult()-uid:" + uid + ",result:" + result);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                // Removing the timeout before reporting keeps the handler from also reporting
                // TIMEOUT for this request later.
                LinkageBindAction.this.stopTimeOutMsg(WHAT_BIND_ADD);
                LinkageBindAction.this.onAddLinkageOutput(uid, result, null, null);
                LinkageBindAction.this.onFinish();
            }

        }.addLinkage(mUid, mUserName, linkageName, addLinkageConditions, addLinkageOutputs);
    }

    /**
     * All six lists are passed through without an emptiness check, and the result is reported
     * through onSetLinkageOutput even when the edit only adds or deletes items.
     */
    private void SetLinkages(Linkage linkage, List<LinkageCondition> addLinkageConditions,
                             List<LinkageOutput> addLinkageOutputs, List<LinkageCondition> modifyLinkageConditions,
                             List<LinkageOutput> modifyLinkageOutputs, List<LinkageCondition> deleteLinkageConditions,
                             List<LinkageOutput> deleteLinkageOutputs) {
        sendTimeOutMsg(WHAT_BIND_SET);
        new SetLinkage(mContext) {//编辑联动场景
            @Override
            public void onSetLinkageResult(String uid, int result) {
                MyLogger.commLog().d("onSetLinkageResult()-uid:" + uid + ",result:" + result);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                LinkageBindAction.this.stopTimeOutMsg(WHAT_BIND_SET);
                LinkageBindAction.this.onSetLinkageOutput(uid, result, null, null);
                LinkageBindAction.this.onFinish();
            }

        }.setLinkage(linkage, addLinkageConditions, addLinkageOutputs,
                modifyLinkageConditions, modifyLinkageOutputs,
                deleteLinkageConditions, deleteLinkageOutputs);
    }

    /**
     * Shares WHAT_BIND_SET with SetLinkages, so on one instance a security edit and a linkage edit
     * share a single timeout and starting one restarts the other's window.
     */
    private void SetSecuritys(Security security, List<LinkageCondition> addLinkageConditions,
                              List<LinkageOutput> addLinkageOutputs, List<LinkageCondition> modifyLinkageConditions,
                              List<LinkageOutput> modifyLinkageOutputs, List<LinkageCondition> deleteLinkageConditions,
                              List<LinkageOutput> deleteLinkageOutputs) {
        sendTimeOutMsg(WHAT_BIND_SET);
        new SetLinkage(mContext) {//编辑安防
            @Override
            public void onSetLinkageResult(String uid, int result) {
                MyLogger.commLog().d("onSetLinkageResult()-uid:" + uid + ",result:" + result);
                MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                LinkageBindAction.this.stopTimeOutMsg(WHAT_BIND_SET);
                LinkageBindAction.this.onSetLinkageOutput(uid, result, null, null);
                LinkageBindAction.this.onFinish();
            }

        }.setSecurity(security, addLinkageConditions, addLinkageOutputs,
                modifyLinkageConditions, modifyLinkageOutputs,
                deleteLinkageConditions, deleteLinkageOutputs);
    }

    /**
     * Called with 330 and the list of outputs missing commands, with the AddLinkage result and
     * both lists null, or with ErrorCode.TIMEOUT and both lists null; every shown call passes null
     * for addLinkageOutputs.
     */
    public abstract void onAddLinkageOutput(String uid, int result, List<LinkageOutput> addLinkageOutputs, List<BindFail> bindFails);

    /**
     * Receives the same three kinds of result as onAddLinkageOutput, for the modify-list command
     * check, for linkage or security edits, and for WHAT_BIND_SET timeouts.
     */
    public abstract void onSetLinkageOutput(String uid, int result, List<LinkageOutput> modifyLinkageOutputs, List<BindFail> bindFails);

    /**
     * Receives 330 with failures from the delete-list command check, or ErrorCode.TIMEOUT with
     * null lists when a WHAT_BIND_DELETE message fires; unlike the other two callbacks, its list
     * parameter is typed List<String>.
     */
    public abstract void onDeleteLinkageOutput(String uid, int result, List<String> deleteLinkageOutputs, List<BindFail> bindFails);

    /**
     * Every path that reports a result ends here, so all timeout messages are removed once a bind
     * has reported.
     */
    protected void onFinish() {
        stop();
    }

    /**
     * 超时处理
     */
    class MyHandlerCallback implements Handler.Callback {

        /**
         * Maps each timeout what to its callback with ErrorCode.TIMEOUT and null lists, then calls
         * onFinish so the other timeouts are cleared too; it returns true for every message,
         * including an unknown what, so the Handler's own handleMessage never runs.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_BIND_ADD:
                    onAddLinkageOutput(mUid, ErrorCode.TIMEOUT, null, null);
                    onFinish();
                    break;
                case WHAT_BIND_SET:
                    onSetLinkageOutput(mUid, ErrorCode.TIMEOUT, null, null);
                    onFinish();
                    break;
                case WHAT_BIND_DELETE:
                    onDeleteLinkageOutput(mUid, ErrorCode.TIMEOUT, null, null);
                    onFinish();
                    break;
            }
            return true;
        }
    }
}
