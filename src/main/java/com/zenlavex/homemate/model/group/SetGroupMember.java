/*
 * Splits one group's pending member additions and deletions into pages of at most mGoodCount
 * entries and sends them one page at a time. setGroupMember builds the pages and sends page 0. A
 * non-zero answer in onEventMainThread ends the run at once, while a successful answer waits for
 * the report that SetGroupMemberReport forwards to onSetGroupMemberReport. That report adds to the
 * per-run success and failure lists, then either sends the next page or, after the last one,
 * reports the combined result. mCurrentIndex, mResults and those lists are shared between the
 * callbacks, and a new setGroupMember call cancels any run in progress.
 */
package com.zenlavex.homemate.model.group;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.SetGroupMemberFail;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.SetGroupMemberEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 组成员设置(添加和删除组成员)
 *
 */
public abstract class SetGroupMember extends BaseGroupMember implements OnSetGroupMemberListener {
    private final String TAG = SetGroupMember.class.getSimpleName();
    //添加和删除标识
    private final int ADD = 1, DELETE = 2;
    /**
     * Maps each page index to that page's entries. Each entry is a one-key map whose key is ADD or
     * DELETE and whose value is the member.
     */
    private HashMap<Integer, List<HashMap<Integer, GroupMember>>> mGroupMemberMap;
    /**
     * Successes and failures gathered from every page's report. They are cleared at the start of
     * each run and handed to onSetReport after the last page.
     */
    private List<GroupMember> mAddSuccessList = new ArrayList<>();
    private List<GroupMember> mDeleteSuccessList = new ArrayList<>();
    private List<SetGroupMemberFail> mAddFailList = new ArrayList<>();
    private List<SetGroupMemberFail> mDeleteFailList = new ArrayList<>();
    /**
     * Created once and reused for every run; it forwards report events to this instance only after
     * acceptSetGroupMemberReport.
     */
    private SetGroupMemberReport mGroupMemberReport;

    public SetGroupMember(Context context) {
        super(context);
        mGroupMemberReport = new SetGroupMemberReport(context);
    }

    /**
     * 组成员设置请求
     *
     * @param uid
     * @param userName
     * @param groupId
     * @param addGroupMemberList
     * @param deleteGroupMemberList
     */
    public void setGroupMember(String uid, String userName, String groupId,
                               List<GroupMember> addGroupMemberList,
                               List<GroupMember> deleteGroupMemberList) {
        // Cancelling first releases the listener, drops any previous run and sets mIsCanceled,
        // which is cleared again only when there is at least one page to send.
        cancel();
        this.mUid = uid;
        this.mUserName = userName;
        this.mGroupId = groupId;
        mCurrentIndex = 0;
        int page;
        // Adds come first and deletes after them, so a page can hold both. With mGoodCount 10, 8
        // adds and 5 deletes give page 0 with 8 adds and 2 deletes, and page 1 with 3 deletes.
        List<HashMap<Integer, GroupMember>> groupMemberList = new ArrayList<>();
        for (GroupMember groupMember : addGroupMemberList) {
            HashMap<Integer, GroupMember> map = new HashMap<>();
            map.put(ADD, groupMember);
            groupMemberList.add(map);
        }
        for (GroupMember groupMember : deleteGroupMemberList) {
            HashMap<Integer, GroupMember> map = new HashMap<>();
            map.put(DELETE, groupMember);
            groupMemberList.add(map);
        }
        int size = groupMemberList.size();
        // Ceiling division: 25 members with mGoodCount 10 give 3 pages of 10, 10 and 5. With both
        // lists empty, page is 0 and nothing is sent.
        page = size / mGoodCount;
        if (size % mGoodCount != 0) {
            page++;
        }
        mTotalPage = page;
        // With nothing to send this returns with the report listener not accepted and mIsCanceled
        // still true, so no callback follows this call.
        if (page == 0) {
            return;
        }

        if (mResults != null){
            mResults.clear();
        }
        mResults = new HashMap<>();
        mGroupMemberMap = new HashMap<>();
        List<HashMap<Integer, GroupMember>> pageList;
        // Pages are subList views of groupMemberList and stay valid because that list is not
        // changed after this point.
        for (int i = 0; i < page; i++) {
            //分页组成员,每页最多有mGoodCount个成员,最后一页可能少于mGoodCount
            if (i == page - 1) {
                pageList = groupMemberList.subList(mGoodCount * i, size);
                mGroupMemberMap.put(i, pageList);
            } else {
                pageList = groupMemberList.subList(mGoodCount * i, mGoodCount * (i + 1));
                mGroupMemberMap.put(i, pageList);
            }
        }
        mCurrentIndex = 0;
        mAddSuccessList.clear();
        mDeleteSuccessList.clear();
        mAddFailList.clear();
        mDeleteFailList.clear();
        // Must be cleared before the first page goes out, otherwise onSetGroupMemberReport would
        // discard every report.
        mIsCanceled = false;
        // The listener is accepted before the request is sent, so a report cannot arrive before
        // anything is listening.
        mGroupMemberReport.acceptSetGroupMemberReport(this);
        doGroupMember(mGroupMemberMap.get(mCurrentIndex));
    }

    /**
     * 做组成员的添加和删除任务
     *
     * @param groupMemberList
     */
    private void doGroupMember(List<HashMap<Integer, GroupMember>> groupMemberList) {
        // Flattens the page back into separate add and delete lists in queued order and sends them
        // as one command for mGroupId.
        List<GroupMember> addGroupMemberList = new ArrayList<>();
        List<GroupMember> deleteGroupMemberList = new ArrayList<>();
        for (HashMap<Integer, GroupMember> map : groupMemberList) {
            Set<Integer> keySet = map.keySet();
            for (Integer key : keySet) {
                if (key == ADD) {
                    addGroupMemberList.add(map.get(key));
                }
                if (key == DELETE) {
                    deleteGroupMemberList.add(map.get(key));
                }
            }
        }
        Command command = CmdManage.setGroupMemberCmd(mContext, mUid, mUserName, mGroupId,
                addGroupMemberList, deleteGroupMemberList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 设置组成员请求的应答
     *
     * @param event
     */
    public final void onEventMainThread(SetGroupMemberEvent event) {
        int serial = event.getSerial();
        // Handles only the answer whose serial this instance is waiting for and whose cmd is 183,
        // the same cmd this class puts on the events it builds. Anything else is only logged.
        if (needProcess(serial) && event.getCmd() == 183) {
            // Stops receiving further answer events once the matching one has arrived.
            unregisterEvent(this);
            //如果是更新数据,则直接返回
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            //应答后轮询停止
            stopRequest(serial);
            int result = event.getResult();
            // Records the answer's result for the current page. On success the report result later
            // overwrites it at the same index.
            mResults.put(mCurrentIndex, result);
            String uid = event.getUid();
            // Per-page hook, called for every matching answer whether or not it succeeded.
            onSetGroupMemberResult(uid, result, mCurrentIndex);
            // A non-zero answer ends the run: the final callback and the listener get the error,
            // and no further page is sent. A zero answer does nothing more here, and the run waits
            // for the report.
            if (result != 0) {
                onSetGroupMemberResult(uid, result);
                event.setResult(result);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 取消当前所有动作(轮询,接口回调)
     */
    public void cancel() {
        MyLogger.kLog().d();
        // Once this is set, any report that still arrives is ignored. Releasing the report
        // listener and this instance's answer subscription stops further callbacks before the
        // inherited reset().
        mIsCanceled = true;
        if (mGroupMemberReport != null) {
            mGroupMemberReport.unAcceptSetGroupMemberReport();
        }
        unregisterEvent(this);
        reset();
    }

    @Override
    public final void onSetGroupMemberReport(String uid, int sessionId,
                                             List<GroupMember> addSuccessList,
                                             List<GroupMember> deleteSuccessList,
                                             List<SetGroupMemberFail> addFailList,
                                             List<SetGroupMemberFail> deleteFailList) {
        MyLogger.kLog().i("onGroupMemberSetReport:addSuccessList" + addSuccessList
                + "\ndeleteSuccessList:" + deleteSuccessList + "\nmIsCanceled:" + mIsCanceled
                + "\naddFailBinds:" + addFailList + "\ndeleteFailBinds:" + deleteFailList);
        // A report that arrives after cancel() is dropped without touching the accumulated lists
        // or advancing the page.
        if (mIsCanceled) {
            MyLogger.commLog().d("onGroupMemberSetReport()-canceled.");
            return;
        }
        // Null or empty lists from the report are skipped, so a page without failures adds
        // nothing.
        if (addSuccessList != null && !addSuccessList.isEmpty()) {
            mAddSuccessList.addAll(addSuccessList);
        }
        if (deleteSuccessList != null && !deleteSuccessList.isEmpty()) {
            mDeleteSuccessList.addAll(deleteSuccessList);
        }
        if (addFailList != null && !addFailList.isEmpty()) {
            mAddFailList.addAll(addFailList);
        }
        if (deleteFailList != null && !deleteFailList.isEmpty()) {
            mDeleteFailList.addAll(deleteFailList);
        }
        // The value arriving as sessionId is the result code SetGroupMemberReport read from its
        // event, so mResults ends up holding each page's report result.
        mResults.put(mCurrentIndex, sessionId);
        //最后一页?
        if (mCurrentIndex == mTotalPage - 1) {
            int result = getResult();
            onSetGroupMemberResult(uid, result);
            // Builds an answer event for the listener. The third constructor argument, which is
            // the serial in onAsyncException, is 0 here, and the result is replaced by the
            // combined value below.
            SetGroupMemberEvent event = new SetGroupMemberEvent(uid, 183, 0,
                    sessionId);
            //将mResults中所有包的结果汇总成一个result
            event.setResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            onSetReport(uid,result, mAddSuccessList,
                    mDeleteSuccessList, mAddFailList, mDeleteFailList);
            // Only unsubscribes and keeps the listener reference. The next setGroupMember call
            // registers it again.
            if (mGroupMemberReport != null) {
                mGroupMemberReport.stop();
            }
        } else {
            // Advancing before sending means the next answer and report are recorded under the new
            // page index.
            mCurrentIndex++;
            if (mGroupMemberMap.containsKey(mCurrentIndex)) {
                doGroupMember(mGroupMemberMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mGroupMemberMap:" + mGroupMemberMap + " not contain " + mCurrentIndex);
            }
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Turns an async failure into an answer event posted on EventBus, so it can reach
        // onEventMainThread like a real answer that carries the failure result.
        EventBus.getDefault().post(new SetGroupMemberEvent(uid, 183, serial, result));
    }

    /**
     * 返回最终设置状态
     *
     * @param uid
     * @param result
     */
    public abstract void onSetGroupMemberResult(String uid, int result);

    /**
     * 返回单组设置状态
     *
     * @param uid
     * @param result
     * @param position
     */
    protected void onSetGroupMemberResult(String uid, int result, int position) {
    }

    /**
     * Optional hook called once after the last page with everything gathered across pages. It runs
     * after the listener has received the combined event.
     */
    protected void onSetReport(String uid,int result, List<GroupMember> addSuccessList,
                               List<GroupMember> deleteSuccessList,
                               List<SetGroupMemberFail> addFailList,
                               List<SetGroupMemberFail> deleteFailList) {
    }
}
