/*
 * Sends a list of scene bindings to be added in pages of mGoodCount entries, one page at a time,
 * and collects the outcome of each page. addSceneBind resets any earlier run, splits the list into
 * pages in mSceneBindMap and sends page 0. Each page then gets two answers. The direct command
 * response goes to onEventMainThread, which stops the whole run on a nonzero result. The per-page
 * report goes to onSceneBindAddReport, which either sends the next page or, after the last one,
 * hands the combined result and the accumulated success and failure lists to the subclass hooks
 * and eventDataListener. mCurrentIndex is the shared cursor that both handlers use to file
 * results.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.AddSceneBindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加场景绑定类
 */
public abstract class AddSceneBind extends BaseSceneBind implements OnSceneBindAddListener {

    private final String TAG = AddSceneBind.class.getSimpleName();

    /**
     * 已成功添加的联动列表
     */
    private List<SceneBind> mSuccessSceneBinds = new ArrayList<>();
    /**
     * 添加联动失败列表
     */
    private List<BindFail> mFailBindList = new ArrayList<>();

    /**
     * Maps page index 0..mTotalPage-1 to that page's bindings; it is rebuilt by every addSceneBind
     * call and read when the next page is sent.
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;

    /**
     * Delivers per-page reports to onSceneBindAddReport. It is attached in addSceneBind, detached
     * by cancel or after a failed response, and stopped after the last page.
     */
    private SceneBindReport mSceneBindReport;

    public AddSceneBind(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReport(context);
    }

    /**
     * 分页添加场景联动
     *
     * @param uid            用户ID
     * @param userName       用户账号名
     * @param sceneBindInfos 添加的联动列表
     */
    public void addSceneBind(String uid, String userName, List<SceneBind> sceneBindInfos) {
        // Cancel first so that a run still in progress stops taking reports before its state is
        // overwritten; mIsCanceled is only cleared again once the new pages are built.
        cancel();
        this.mUid = uid;
        this.mUserName = userName;
        int totalCount = sceneBindInfos.size();
        mCurrentIndex = 0;
        // Ceiling division into pages. With the default 40 per page, 85 bindings give 2 full pages
        // plus a remainder of 5, so 3 pages.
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
        // Each page is a subList view of the caller's list: [0,40), [40,80) and the last page runs
        // to totalCount, here [80,85). The caller's list must therefore not change size while
        // pages are still being sent.
        for (int index = 0; index < totalPage; index++) {
            if (index == totalPage - 1) {
                List<SceneBind> tempSceneBinds = sceneBindInfos.subList(index * mGoodCount, totalCount);
                mSceneBindMap.put(index, tempSceneBinds);
            } else {
                List<SceneBind> tempSceneBinds = sceneBindInfos.subList(index * mGoodCount, (index + 1) * mGoodCount);
                mSceneBindMap.put(index, tempSceneBinds);
            }
        }
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        mSceneBindReport.acceptSceneBindAddReport(this);
        // With an empty list, totalPage is 0 and the map stays empty, so the lookup yields null
        // for the first command.
        doSceneBind(mSceneBindMap.get(mCurrentIndex));
    }

    private void doSceneBind(List<SceneBind> sceneBinds) {
        Command command = CmdManage.addSceneBindCmd(mContext, mUid, mUserName, sceneBinds);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Called for each page's report. Reports that arrive after a cancel or a failed response are
     * dropped; otherwise the page's lists are appended and the page result is stored.
     */
    @Override
    public final void onSceneBindAddReport(String uid, int result, List<SceneBind> sceneBindAdded, List<BindFail> sceneBindFail) {
        MyLogger.kLog().i("onSceneBindAddReport:" + sceneBindAdded + "\nfailBindList:" + sceneBindFail + "\nmIsCanceled:" + mIsCanceled);
        if (mIsCanceled) {
            MyLogger.commLog().e("onSceneBindAddReport()-canceled.");
            return;
        }
        if (sceneBindAdded != null && !sceneBindAdded.isEmpty()) {
            mSuccessSceneBinds.addAll(sceneBindAdded);
        }
        if (sceneBindFail != null && !sceneBindFail.isEmpty()) {
            mFailBindList.addAll(sceneBindFail);
        }
        // Stored under the same page key as the direct response, so the report's result replaces
        // it when getResult later aggregates.
        mResults.put(mCurrentIndex, result);
        if (mCurrentIndex == mTotalPage - 1) {//结束最后一页
            int returnResult = getResult();
            onAddSceneResult(uid, returnResult);
            // The event is built here rather than received, so its serial is 0, and the aggregate
            // result replaces the last page's raw result passed to the constructor.
            AddSceneBindEvent event = new AddSceneBindEvent(uid, 22, 0, result);
            event.setResult(returnResult);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            onAddReport(uid, returnResult, mSuccessSceneBinds, mFailBindList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            // The next page is sent only after this page's report arrives, so pages run strictly
            // one after another.
            mCurrentIndex++;
            if (mSceneBindMap.containsKey(mCurrentIndex)) {
                doSceneBind(mSceneBindMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }

    }

    /**
     * Turns a failed async request into an AddSceneBindEvent carrying the error code, so it
     * reaches onEventMainThread like an ordinary response.
     */
    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        EventBus.getDefault().post(new AddSceneBindEvent(uid, 22, serial, errorCode));
    }

    /**
     * Handles the direct response to the current page's command. Events with another serial or
     * command id are ignored. A zero result only records the page and calls the per-page hook, and
     * paging continues once the report arrives.
     */
    public final void onEventMainThread(AddSceneBindEvent event) {
        int serial = event.getSerial();
        /* 判断请求序列号是否为该对象产生的，或符合回调条件的序列号*/
        if (!needProcess(serial)) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
            return;
        }

        int cmdId = event.getCmd();
        // 校验命令Id是否相同
        if (cmdId != 22) {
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
        String uid = event.getUid();
        onAddSceneBindResult(uid, result, mCurrentIndex);
        //操作失败时直接回调结果
        if (result != 0) {
            // A failed page ends the run. Setting the flag and detaching the report listener makes
            // any later report be ignored, so the remaining pages are never sent and the result is
            // reported once.
            mIsCanceled = true;
            if (mSceneBindReport != null) {
                mSceneBindReport.unAcceptSceneBindAddReport();
            }
            onAddSceneResult(uid, result);
            event.setResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }

    }

    /**
     * 添加场景联动接口调用结果回调
     *
     * @param uid
     * @param result
     * @param currentIndex 当前页数,每页为{@link #mGoodCount}
     */
    protected void onAddSceneBindResult(String uid, int result, int currentIndex) {

    }

    /**
     * Stops the current run without calling any result hook: reports are ignored from now on, the
     * event receiver is removed, and reset stops pending requests and clears page results.
     */
    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindAddReport();
        }
        unregisterEvent(this);
        reset();
    }

    /**
     * 添加场景联动的结果
     *
     * @param uid
     * @param result
     */
    public abstract void onAddSceneResult(String uid, int result);

    /**
     * 添加场景联动的上报结果
     *
     * @param uid
     * @param result          所有分页的总结果
     * @param sceneBindAdded  成功添加的场景联动
     * @param sceneBindFailed 添加失败的场景联动
     */
    protected void onAddReport(String uid, int result, List<SceneBind> sceneBindAdded, List<BindFail> sceneBindFailed) {

    }
}
