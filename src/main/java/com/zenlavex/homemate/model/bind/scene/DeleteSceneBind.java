/*
 * Deletes scene bindings by id in pages of mGoodCount, sending one delete command per page and
 * waiting for each page's report before sending the next. The overloads fill in the user name or
 * uid from UserCache and end in the three-argument delete, which resets the previous run, builds
 * mSceneBindMap and sends page 0. onEventMainThread handles each page's direct response and aborts
 * the run on a nonzero result. onDeleteSceneBindDeleteReport accumulates deleted ids and failures,
 * then advances to the next page or, after the last one, reports the combined result through
 * onDeleteResult, eventDataListener and onSceneBindDeleteReport.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.DeleteSceneBindEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 删除联动绑定类
 */

public abstract class DeleteSceneBind extends BaseSceneBind implements OnSceneBindDeleteListener {
    private static final String TAG = "DeleteSceneBind";


    /**
     * 需要删除的场景联动ID
     */
    private List<String> mSceneBindIds = new ArrayList<>();
    /**
     * 已成功删除的联动列表
     */
    private List<String> mSuccessSceneBinds = new ArrayList<>();
    /**
     * 删除联动失败列表
     */
    private List<BindFail> mFailBindList = new ArrayList<>();

    /**
     * Maps page index to that page's ids and is rebuilt on every three-argument delete call.
     */
    private HashMap<Integer, List<String>> mSceneBindMap;


    /**
     * Source of per-page delete reports. It is attached when a run starts, detached on cancel or
     * failure, and stopped after the last page.
     */
    private SceneBindReport mSceneBindReport;

    public DeleteSceneBind(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReport(context);
    }

    /**
     * 删除联动
     *
     * @param deviceId    设备Id
     * @param sceneBindId 删除的联动Id
     */
    public void delete(String deviceId, String sceneBindId) {
        // Wraps the single id in a one-element list and passes UserCache.getCurrentMainUid as the
        // first argument.
        List<String> sceneBindIds = new ArrayList<>();
        sceneBindIds.add(sceneBindId);
        String uid = UserCache.getCurrentMainUid(mContext);
        delete(uid, deviceId, sceneBindIds);
    }

    /**
     * 分页删除联动
     *
     * @param deviceId     设备Id
     * @param userName     用户名
     * @param sceneBindIds 删除的联动Id列表
     */
    public void delete(String userName, String deviceId, List<String> sceneBindIds) {
        // mSceneBindIds keeps its own copy of the ids, while the pages built below are subList
        // views of the argument list itself.
        this.mUid = deviceId;
        this.mSceneBindIds.clear();
        this.mSceneBindIds = new ArrayList<>(sceneBindIds);
        // Stops any earlier run before its fields are reused; cancel leaves mSceneBindIds
        // untouched.
        cancel();
        this.mUid = deviceId;
        this.mUserName = userName;
        int totalCount = sceneBindIds.size();
        mCurrentIndex = 0;
        // Ceiling division into pages. For example, 40 ids make 1 page and 41 ids make 2 pages,
        // [0,40) and [40,41).
        int totalPage = totalCount / mGoodCount;
        int remainder = totalCount % mGoodCount;
        if (remainder != 0) {
            totalPage += 1;
        }
        this.mTotalPage = totalPage;
        if (mResults == null) {
            mResults = new HashMap<>();
        } else {
            mResults.clear();
        }
        mResults = new HashMap<>();
        mSceneBindMap = new HashMap<>();
        for (int index = 0; index < totalPage; index++) {
            if (index == totalPage - 1) {
                List<String> tempSceneBindIds = sceneBindIds.subList(index * mGoodCount, totalCount);
                mSceneBindMap.put(index, tempSceneBindIds);
            } else {
                List<String> tempSceneBindIds = sceneBindIds.subList(index * mGoodCount, (index + 1) * mGoodCount);
                mSceneBindMap.put(index, tempSceneBindIds);
            }
        }
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        mSceneBindReport.acceptSceneBindDeleteReport(this);
        // With an empty id list no pages exist, and the lookup returns null for the first command.
        doDelete(mSceneBindMap.get(mCurrentIndex));
    }



    /**
     * The command is built with the user name cached in UserCache, not mUserName. When the builder
     * returns null, nothing is sent for that page.
     */
    private void doDelete(List<String> sceneBindIds) {
        Command command = CmdManage.deleteSceneBindCmd(mContext, mUid, UserCache.getCurrentUserName(mContext), sceneBindIds);
        if (command != null) {
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * 删除场景联动
     *
     * @param gatewayId
     * @param sceneBindIds
     */
    public void delete(String gatewayId, List<String> sceneBindIds) {
        // Fills in the current user name from UserCache and delegates to the paged delete.
        String userName = UserCache.getCurrentUserName(mContext);
        delete(userName, gatewayId, sceneBindIds);
    }

    /**
     * Ends the current run without calling onDeleteResult: later reports are ignored, the event
     * receiver is removed, and reset stops requests and clears page results.
     */
    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindDeleteReport();
        }
        unregisterEvent(this);
        reset();
    }

    /**
     * 删除场景联动的结果
     */
    public abstract void onDeleteResult(String gatewayId, int result);

    /**
     * Direct response to the current page's delete command. Only events whose serial passes
     * needProcess and whose command id is 24 are handled. A zero result is just recorded, and the
     * run continues when the page report arrives.
     */
    public final void onEventMainThread(DeleteSceneBindEvent event) {
        int serial = event.getSerial();
        /* 判断请求序列号是否为该对象产生的，或符合回调条件的序列号 */
        if (!needProcess(serial)) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
            return;
        }
        int cmdId = event.getCmd();
        // 校验命令Id是否相同
        if (cmdId != 24) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
            return;
        }

        //取消注册Event事件
        unregisterEvent(this);

        int result = event.getResult();
        if (isUpdateData(serial, result)) {
            return;
        }
        //停止超时定时器
        stopRequest(serial);
        //发起命令状态
        result = event.getResult();
        mResults.put(mCurrentIndex, result);
        //操作失败时直接回调结果
        if (result != 0) {
            // On failure the remaining pages are abandoned. The flag makes any later report a
            // no-op, and the failing code is passed on once to onDeleteResult and
            // eventDataListener.
            mIsCanceled = true;
            if (mSceneBindReport != null) {
                mSceneBindReport.unAcceptSceneBindDeleteReport();
            }
            String uid = event.getUid();
            onDeleteResult(uid, result);
            event.setResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // Reposts a failed async request as a DeleteSceneBindEvent holding the error code, so it
        // follows the same path as a normal response.
        EventBus.getDefault().post(new DeleteSceneBindEvent(uid, 24, serial, errorCode));
    }

    /**
     * Per-page report handler. It is ignored after a cancel or failure; otherwise it appends the
     * deleted ids and failures and files the result under the current page.
     */
    @Override
    public final void onDeleteSceneBindDeleteReport(String uid, int result, List<String> sceneBindDeleted, List<BindFail> sceneBindFailed) {
        MyLogger.kLog().i("sceneBindIds:" + sceneBindDeleted + ",failBindList:" + sceneBindFailed + ",mIsCanceled:" + mIsCanceled);
        if (mIsCanceled) {
            return;
        }
        if (sceneBindDeleted != null && !sceneBindDeleted.isEmpty()) {
            mSuccessSceneBinds.addAll(sceneBindDeleted);
        }
        if (sceneBindFailed != null && !sceneBindFailed.isEmpty()) {
            mFailBindList.addAll(sceneBindFailed);
        }
        mResults.put(mCurrentIndex, result);
        // After the last page, getResult combines all pages, so the run reports 0 if any page
        // succeeded.
        if (mCurrentIndex == mTotalPage - 1) {//结束最后一页
            int returnResult = getResult();
            onDeleteResult(uid, returnResult);
            // Built locally with serial 0; the aggregate replaces the last page's raw result
            // before it is delivered.
            DeleteSceneBindEvent event = new DeleteSceneBindEvent(uid, 24, 0, result);
            event.setResult(returnResult);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            onSceneBindDeleteReport(uid, returnResult, mSuccessSceneBinds, mFailBindList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            // Advances the shared cursor and sends the next page, which keeps pages strictly
            // sequential.
            mCurrentIndex++;
            if (mSceneBindMap.containsKey(mCurrentIndex)) {
                doDelete(mSceneBindMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }
    }

    /**
     * 删除场景联动的上报结果，所有分页上报结束后才调用这个方法
     *
     * @param uid
     * @param result           所有分页的总结果
     * @param sceneBindDeleted 删除成功的场景联动
     * @param sceneBindFailed  删除失败的场景联动
     */
    public void onSceneBindDeleteReport(String uid, int result, List<String> sceneBindDeleted, List<BindFail> sceneBindFailed) {

    }


}
