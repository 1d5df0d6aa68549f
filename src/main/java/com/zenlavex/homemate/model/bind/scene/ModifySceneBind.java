/*
 * Splits a list of scene bindings into pages of mGoodCount items and sends one modify command per
 * page, strictly one at a time. A page's command reply only matters when it fails. A successful
 * page is confirmed later through onSceneBindModifyReport, which SceneBindReport delivers after
 * modify registers this object. Each report adds its success and failure items to shared lists,
 * then either sends the next page or, after the last page, combines the per-page results in
 * mResults and passes them to onModifySceneBindResult, eventDataListener and onModifyReport.
 * mIsCanceled, set by cancel or by a failed reply, makes later reports be ignored.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.event.ModifySceneBindEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改情景绑定
 */
public abstract class ModifySceneBind extends BaseSceneBind implements OnSceneBindModifyListener {
    private static final String TAG = "ModifySceneBind";
    /**
     * 保存所有分页的数据，key-分页号，value-该分页号的数据
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;

    /**
     * 接口调用成功的数据
     */
    private List<SceneBind> mSuccessSceneBinds = new ArrayList<>();
    /**
     * 接口调用失败的数据
     */
    private List<BindFail> mFailBindList = new ArrayList<>();
    /**
     * Source of the per-page modify reports: modify starts listening, stop ends it after the last
     * page, and unAccept drops it on failure or cancel.
     */
    private SceneBindReport mSceneBindReport;

    public ModifySceneBind(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReport(context);
    }

    /**
     * 修改情景绑定
     *
     * @param uid            智能主机ID
     * @param userName       用户名
     * @param sceneBindBaseList 情景绑定信息
     */
    public void modify(String uid, String userName, List<SceneBind> sceneBindBaseList) {
        mUid = uid;
        mUserName = userName;
        int size = sceneBindBaseList.size();
        mCurrentIndex = 0;
        // Total pages is the ceiling of size over mGoodCount; with 25 items and a page size of 10,
        // 25 / 10 = 2 plus 1 for the remainder gives 3 pages.
        int pageCount = size / mGoodCount;
        if (size % mGoodCount != 0) { // 如果总数不能整除分页量
            pageCount++;
        }
        mTotalPage = pageCount;
        // Old per-page results are discarded; mResults is keyed by page index and is written by
        // both the command reply and the report for that page.
        if (mResults != null) {
            mResults.clear();
        }
        mResults = new HashMap<>();
        mSceneBindMap = new HashMap<>();
        // 分页存储数据
        for (int i = 0; i < pageCount; i++) {
            // Pages are subList views backed by the caller's list, so that list must not be
            // structurally changed until every page has been sent.
            List<SceneBind> sceneBindList;
            if (i == pageCount - 1) { // 如果是最后一页了
                // The last page runs to size so it takes the remainder; with 25 items and pages of
                // 10 it covers indexes 20 to 24.
                sceneBindList = sceneBindBaseList.subList(mGoodCount * i, size);
                mSceneBindMap.put(i, sceneBindList);
            } else {
                sceneBindList = sceneBindBaseList.subList(mGoodCount * i, (i + 1) * mGoodCount);
                mSceneBindMap.put(i, sceneBindList);
            }
        }
        // 开始发起modifySceneBind调用，注意：必须等上一个modifySceneBind调用结束，才能再次发起新的modifySceneBind调用
        mCurrentIndex = 0;
        // Accumulators and the cancel flag are reset so this run starts empty, and report
        // listening is registered before the first send so the first page's report can arrive.
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        mSceneBindReport.acceptSceneBindModifyReport(this);
        doModify(mSceneBindMap.get(mCurrentIndex));
    }

    /**
     * Builds the modify command for one page and sends it asynchronously; the reply comes back as
     * a ModifySceneBindEvent handled by onEventMainThread.
     */
    private void doModify(List<SceneBind> sceneBindBaseList) {
        Command cmd = CmdManage.modifySceneBindCmd(mContext, mUid, mUserName, sceneBindBaseList);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(ModifySceneBindEvent event) {
        int serial = event.getSerial();
        // Only replies that needProcess accepts for command 23 are handled, and the handler
        // unregisters first so one reply per send is processed.
        if (needProcess(serial) && event.getCmd() == 23) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            int result = event.getResult();
            mResults.put(mCurrentIndex, result);
            if (result != 0) { // 先考虑结果失败的返回，成功的返回应该走 modifySceneBindReport 接口
                // A failed page stops the whole run: the flag makes any further report return
                // early and report listening is dropped, so no later page is sent.
                mIsCanceled = true;
                if (mSceneBindReport != null) {
                    mSceneBindReport.unAcceptSceneBindModifyReport();
                }
                onModifySceneBindResult(event.getUid(), result);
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
     * 情景绑定修改的上报
     *
     * @param uid                 智能主机uid
     * @param result              接口调用结果
     * @param successBindList 成功的情景绑定信息列表
     * @param failBindList    错误的情景绑定信息列表
     */
    @Override
    public final void onSceneBindModifyReport(String uid, int result, List<SceneBind> successBindList
            , List<BindFail> failBindList) {
        MyLogger.kLog().i("successBindList:" + successBindList + ",failBindList:" + failBindList
                + ",mIsCanceled:" + mIsCanceled);
        if (mIsCanceled) { // 如果用户主动取消了modify调用
            return;
        }
        if (successBindList != null && !successBindList.isEmpty()) {
            mSuccessSceneBinds.addAll(successBindList);
        }
        if (failBindList != null && !failBindList.isEmpty()) {
            mFailBindList.addAll(failBindList);
        }
        // The report's result overwrites the reply result stored for this page, so getResult
        // combines report outcomes.
        mResults.put(mCurrentIndex, result);
        // After the last page, resultCode is the combined result from getResult; the event is
        // built here rather than received, so it carries serial 0.
        if (mCurrentIndex == mTotalPage - 1) {
            int resultCode = getResult();
            onModifySceneBindResult(uid, resultCode);
            ModifySceneBindEvent event = new ModifySceneBindEvent(uid, 23, 0, result);
            event.setResult(resultCode);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            onModifyReport(uid, resultCode, mSuccessSceneBinds, mFailBindList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            // 开始发起下一个modify调用，注意：必须等上一个modify调用结束，才能再次发起新的modify调用
            mCurrentIndex++;
            if (mSceneBindMap.containsKey(mCurrentIndex)) {
                doModify(mSceneBindMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }
    }

    /**
     * 情景绑定修改的上报
     *
     * @param uid                智能主机uid
     * @param result             接口的调用结果
     * @param successBindList 成功的情景绑定信息列表
     * @param failBindList    错误的情景绑定信息列表
     */
    protected void onModifyReport(String uid, int result, List<SceneBind> successBindList
            , List<BindFail> failBindList) {
    }

    /**
     * 修改情景绑定调用结果
     *
     * @param uid    智能主机uid
     * @param result 接口调用结果
     */
    public abstract void onModifySceneBindResult(String uid, int result);

    /**
     * Marks the run cancelled so late reports return early, stops report delivery and event
     * handling, then calls reset; no result callback is made.
     */
    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindModifyReport();
        }
        unregisterEvent(this);
        reset();
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        ModifySceneBindEvent event = new ModifySceneBindEvent(uid, 23, serial, result);
        EventBus.getDefault().post(event);
    }
}
