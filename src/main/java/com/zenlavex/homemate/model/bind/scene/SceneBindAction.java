/*
 * Runs a scene-binding change as three stages in fixed order (add, then modify, then delete),
 * skipping empty ones, and reports each stage through the abstract callbacks. Before anything is
 * sent, bind checks items for an empty command. On the first stage in that order with such items,
 * it reports result 330 for them and finishes. Each stage arms its own delayed Handler message as
 * a timeout, and that pending message doubles as the flag that the stage is running, which
 * isAllActionFinish reads. A stage's report or failure callback removes its message and starts the
 * next stage, and onFinish calls stop to clear timers and cancel the helpers.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景绑定的组合动作
 */
public abstract class SceneBindAction {

    private static final String TAG = "SceneBindAction";
    /**
     * 超时时长，ms
     */
    private volatile int mTimeout = 40000;
    /**
     * 超时消息
     */
    private static final int WHAT_BIND_ADD = 0;
    /**
     * The message codes identify which stage's timer is queued; removing or checking one code
     * never affects the others.
     */
    private static final int WHAT_BIND_MODIFY = 1;
    private static final int WHAT_BIND_DELETE = 2;

    private String mUid, mUserName;
    /**
     * Kept so the later stages can be started from the add and modify callbacks after bind has
     * returned.
     */
    private List<SceneBind> mAddSceneBinds, mModifySceneBinds, mDeleteSceneBinds;
    private Context mContext;
    /**
     * Owns the timeout messages; their presence in its queue is the only record of which stage is
     * still running.
     */
    private Handler mHandler;
    private AddSceneBind mAddSceneBind;
    private DeleteSceneBind mDeleteSceneBind;
    private ModifySceneBind mModifySceneBind;

    public SceneBindAction(Context context) {
        mContext = context;
        // The user name is read once at construction and reused for every later bind.
        mUserName = UserCache.getCurrentUserName(context);
        // Handler(Callback) uses the calling thread's Looper, so the constructor must run on a
        // thread that has one, and the timeouts are handled on that thread.
        mHandler = new Handler(new MyHandlerCallback());
    }

    /**
     * Handles a stage timeout: the stage is reported with ErrorCode.TIMEOUT and null lists, and
     * the chain does not move on. The delivered message is no longer queued, so isAllActionFinish
     * is normally true and onFinish cancels the stalled helper; a timeout during add therefore
     * ends the action without modify or delete.
     */
    class MyHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_BIND_ADD:
                    onAddSceneBind(mUid, ErrorCode.TIMEOUT, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
                case WHAT_BIND_MODIFY:
                    onModifySceneBind(mUid, ErrorCode.TIMEOUT, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
                case WHAT_BIND_DELETE:
                    onDeleteSceneBind(mUid, ErrorCode.TIMEOUT, null, null);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * 进行情景绑定
     * 
     * @param uid                 智能主机Uid
     * @param addSceneBinds       添加的情景绑定
     * @param modifySceneBinds    修改的情景绑定
     * @param deleteSceneBindList 删除的情景绑定
     */
    public void bind(String uid, List<SceneBind> addSceneBinds, List<SceneBind> modifySceneBinds
            , List<SceneBind> deleteSceneBindList) {
        mUid = uid;
        if (addSceneBinds != null) {
            MyLogger.commLog().d("bind(" + addSceneBinds.size() + ")-addSceneBinds:" + addSceneBinds);
        }
        if (modifySceneBinds != null) {
            MyLogger.commLog().d("bind(" + modifySceneBinds.size() + ")-modifySceneBinds:" + modifySceneBinds);
        }
        // 检测参数
        if (addSceneBinds != null && !addSceneBinds.isEmpty()) {
            // Any add item with an empty command fails the whole call before anything is sent; for
            // example, 3 items where 1 has no command yield one BindFail with result 330 and no
            // request.
            List<BindFail> failBinds = new ArrayList<>();
            for (SceneBind sceneBindBase : addSceneBinds) {
                if (StringUtil.isEmpty(sceneBindBase.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(sceneBindBase.getItemId());
                    bindFail.setBindId(sceneBindBase.getSceneBindId());
                    failBinds.add(bindFail);
                }
            }
            if (!failBinds.isEmpty()) {
                onAddSceneBind(uid, 330, null, failBinds);
                onFinish();
                return;
            }
        }
        // Modify and delete lists are checked the same way, but only after the earlier lists
        // passed, and a failure goes to that stage's callback.
        if (modifySceneBinds != null && !modifySceneBinds.isEmpty()) {
            List<BindFail> failBinds = new ArrayList<>();
            for (SceneBind sceneBindBase : modifySceneBinds) {
                if (StringUtil.isEmpty(sceneBindBase.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(sceneBindBase.getItemId());
                    bindFail.setBindId(sceneBindBase.getSceneBindId());
                    failBinds.add(bindFail);
                }
            }
            if (!failBinds.isEmpty()) {
                onModifySceneBind(uid, 330, null, failBinds);
                onFinish();
                return;
            }
        }
        if (deleteSceneBindList != null && !deleteSceneBindList.isEmpty()) {
            List<BindFail> failBinds = new ArrayList<>();
            for (SceneBind sceneBindBase : deleteSceneBindList) {
                if (StringUtil.isEmpty(sceneBindBase.getCommand())) {
                    BindFail bindFail = new BindFail();
                    bindFail.setResult(330);
                    bindFail.setItemId(sceneBindBase.getItemId());
                    bindFail.setBindId(sceneBindBase.getSceneBindId());
                    failBinds.add(bindFail);
                }
            }
            if (!failBinds.isEmpty()) {
                onDeleteSceneBind(uid, 330, null, failBinds);
                onFinish();
                return;
            }
        }

        // Lists are stored only after all checks pass, because doModify and doDelete read them
        // when the earlier stage ends.
        mAddSceneBinds = addSceneBinds;
        mModifySceneBinds = modifySceneBinds;
        mDeleteSceneBinds = deleteSceneBindList;
        // mTimeout is based on the largest of the three lists; for example, 10 adds and 85 deletes
        // give 120000 ms. Each stage still arms its own timer from its own list.
        mTimeout = getTimeout(addSceneBinds, modifySceneBinds, deleteSceneBindList);
        MyLogger.commLog().d("bind()-Wait " + mTimeout + " ms");
        // The first non-empty list picks the starting stage; when all three are null or empty,
        // deleteSceneBinds returns without arming a timer or calling any callback.
        if (addSceneBinds != null && !addSceneBinds.isEmpty()) {
            addSceneBinds(addSceneBinds);
        } else if (modifySceneBinds != null && !modifySceneBinds.isEmpty()) {
            modifySceneBinds(modifySceneBinds);
        } else {
            deleteSceneBinds(deleteSceneBindList);
        }
    }

    /**
     * 停止所有操作
     */
    public void stop() {
        // Timers are cleared first so no timeout fires after stop; then each helper that was
        // created is cancelled.
        stopTimeOutMsg(WHAT_BIND_ADD);
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        stopTimeOutMsg(WHAT_BIND_DELETE);
        if (mAddSceneBind != null) {
            mAddSceneBind.cancel();
        }
        if (mModifySceneBind != null) {
            mModifySceneBind.cancel();
        }
        if (mDeleteSceneBind != null) {
            mDeleteSceneBind.cancel();
        }
    }

    /**
     * 发送超时消息
     * 
     * @param timeout 超时时长，ms，为0时使用40000
     */
    private void sendTimeOutMsg(int what, int timeout) {
        // Any earlier timer for this code is removed so at most one is queued per stage; a zero
        // timeout, which getTimeout returns for an empty list, becomes 40000 ms.
        stopTimeOutMsg(what);
        if (timeout == 0) {
            timeout = 40000;
        }
        mHandler.sendEmptyMessageDelayed(what, timeout);
    }

    /**
     * 停止超时消息
     * 
     * @param what WHAT_BIND_ADD、WHAT_BIND_MODIFY 或 WHAT_BIND_DELETE
     */
    private void stopTimeOutMsg(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 获取超时时间
     * 
     * @param addSceneBinds       添加的情景绑定
     * @param modifySceneBinds    修改的情景绑定
     * @param deleteSceneBindList 删除的情景绑定
     */
    private int getTimeout(List<SceneBind> addSceneBinds, List<SceneBind> modifySceneBinds
            , List<SceneBind> deleteSceneBindList) {
        // The timeout is 40000 ms per started block of 40 items. With 85 items, 85 / 40 = 2 blocks
        // give 80000 ms, plus 40000 for the remaining 5, for 120000 ms. 80 items give exactly
        // 80000 ms, and 0 items give 0.
        int count = 0;
        if (addSceneBinds != null) {
            count = addSceneBinds.size();
        }
        if (modifySceneBinds != null) {
            count = Math.max(count, modifySceneBinds.size());
        }
        if (deleteSceneBindList != null) {
            count = Math.max(count, deleteSceneBindList.size());
        }
        int timeout = count / 40 * 40000;
        if (count % 40 != 0) {
            timeout += 40000;
        }
        return timeout;
    }

    /**
     * 获取超时时间
     * 
     * @param list 情景绑定
     */
    private int getTimeout(List<?> list) {
        // Same block rule as the three-list version, applied to one stage's list.
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        int timeout = count / 40 * 40000;
        if (count % 40 != 0) {
            timeout += 40000;
        }
        return timeout;
    }

    /**
     * 添加情景绑定
     * 
     * @param sceneBindList 情景绑定信息列表
     */
    private void addSceneBinds(List<SceneBind> sceneBindList) {
        // The timer is armed before the helper is created, so the stage counts as running while
        // the request is sent; a previous AddSceneBind is cancelled so its late replies cannot
        // drive the chain.
        stopTimeOutMsg(WHAT_BIND_ADD);
        if (sceneBindList != null && !sceneBindList.isEmpty()) {
            sendTimeOutMsg(WHAT_BIND_ADD, getTimeout(sceneBindList));
            if (mAddSceneBind != null) {
                mAddSceneBind.cancel();
            }
            mAddSceneBind = new AddSceneBind(mContext) {
                @Override
                public void onAddSceneResult(String uid, int result) {
                    MyLogger.commLog().d("onAddSceneResult()-uid:" + uid + ",result:" + result);
                    MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                    // result 不等于成功时才返回
                    if (result != 0) {
                        // Only failures are handled here, because success arrives through
                        // onAddReport; after reporting, isCallbackNow decides whether to finish
                        // now or go on to modify and delete.
                        stopTimeOutMsg(WHAT_BIND_ADD);
                        onAddSceneBind(uid, result, null, null);
                        if (isCallbackNow(result)) {
                            onFinish();
                        } else {
                            doModify();
                        }
                    }
                }

                @Override
                protected void onAddReport(String uid, int result, List<SceneBind> successList
                        , List<BindFail> failList) {
                    super.onAddReport(uid, result, successList, failList);
                    MyLogger.kLog().d();
                    // The add report ends the add stage: its timer is removed before the result is
                    // forwarded, and then modify, delete or onFinish follows.
                    stopTimeOutMsg(WHAT_BIND_ADD);
                    SceneBindAction.this.onAddSceneBind(uid, result, successList, failList);
                    doModify();
                }

                @Override
                protected void onAddSceneBindResult(String uid, int result, int deviceCount) {
                    super.onAddSceneBindResult(uid, result, deviceCount);
                }
            };
            mAddSceneBind.addSceneBind(mUid, mUserName, sceneBindList);
        }
    }

    /**
     * 执行修改及删除操作
     */
    private void doModify() {
        // Runs after add, in the same order bind uses: modify if it has items, else delete, else
        // finish.
        if (mModifySceneBinds != null && !mModifySceneBinds.isEmpty()) {
            modifySceneBinds(mModifySceneBinds);
        } else if (mDeleteSceneBinds != null && !mDeleteSceneBinds.isEmpty()) {
            deleteSceneBinds(mDeleteSceneBinds);
        } else {
            onFinish();
        }
    }

    /**
     * 执行删除操作
     */
    private void doDelete() {
        // Runs after modify; delete is the last stage, so with no delete items the action
        // finishes.
        if (mDeleteSceneBinds != null && !mDeleteSceneBinds.isEmpty()) {
            deleteSceneBinds(mDeleteSceneBinds);
        } else {
            onFinish();
        }
    }

    /**
     * 情景绑定数据删除
     * 
     * @param sceneBindList 情景绑定信息列表
     */
    private void deleteSceneBinds(List<SceneBind> sceneBindList) {
        // Cancel-then-arm mirrors the add stage; the helper receives only the scene binding IDs
        // collected below.
        stopTimeOutMsg(WHAT_BIND_DELETE);
        if (sceneBindList != null && !sceneBindList.isEmpty()) {
            if (mDeleteSceneBind != null) {
                mDeleteSceneBind.cancel();
            }
            sendTimeOutMsg(WHAT_BIND_DELETE, getTimeout(sceneBindList));
            List<String> sceneBindIds = new ArrayList<>();
            for (SceneBind sceneBindBase : sceneBindList) {
                sceneBindIds.add(sceneBindBase.getSceneBindId());
            }
            mDeleteSceneBind = new DeleteSceneBind(mContext) {
                @Override
                public void onDeleteResult(String uid, int result) {
                    MyLogger.jLog().d("uid=" + uid + "  result=" + result);
                    // result 不等于成功时才返回
                    if (result != 0) {
                        // Delete is last, so after a failure or a report it finishes only when
                        // isAllActionFinish finds no stage timer left.
                        stopTimeOutMsg(WHAT_BIND_DELETE);
                        onDeleteSceneBind(uid, result, null, null);
                        if (isAllActionFinish()) {
                            onFinish();
                        }
                    }
                }

                @Override
                public void onSceneBindDeleteReport(String uid, int resultCode, List<String> bindIds, List<BindFail>
                        failBinds) {
                    super.onSceneBindDeleteReport(uid, resultCode, bindIds, failBinds);
                    MyLogger.kLog().d();
                    stopTimeOutMsg(WHAT_BIND_DELETE);
                    onDeleteSceneBind(uid, resultCode, bindIds, failBinds);
                    if (isAllActionFinish()) {
                        onFinish();
                    }
                }
            };
            mDeleteSceneBind.delete(mUid, sceneBindIds);
        }
    }

    /**
     * 情景绑定数据修改
     * 
     * @param sceneBindList 情景绑定信息列表
     */
    private void modifySceneBinds(List<SceneBind> sceneBindList) {
        stopTimeOutMsg(WHAT_BIND_MODIFY);
        if (sceneBindList != null && !sceneBindList.isEmpty()) {
            if (mModifySceneBind != null) {
                mModifySceneBind.cancel();
            }
            // Same pattern as add; the helper pages the list and reports once after its last page.
            sendTimeOutMsg(WHAT_BIND_MODIFY, getTimeout(sceneBindList));
            mModifySceneBind = new ModifySceneBind(mContext) {
                @Override
                public void onModifySceneBindResult(String uid, int result) {
                    MyLogger.commLog().d("onModifySceneBindResult()-uid:" + uid + ",result:" + result);
                    // result 不等于成功时才返回
                    if (result != 0) {
                        // On failure, isCallbackNow chooses between finishing now and going on to
                        // delete.
                        stopTimeOutMsg(WHAT_BIND_MODIFY);
                        onModifySceneBind(uid, result, null, null);
                        if (isCallbackNow(result)) {
                            onFinish();
                        } else {
                            doDelete();
                        }
                    }
                }

                @Override
                protected void onModifyReport(String uid, int result, List<SceneBind> successList
                        , List<BindFail> failList) {
                    super.onModifyReport(uid, result, successList, failList);
                    MyLogger.kLog().d();
                    // The modify report removes its timer before forwarding, then doDelete starts
                    // the last stage or finishes.
                    stopTimeOutMsg(WHAT_BIND_MODIFY);
                    SceneBindAction.this.onModifySceneBind(uid, result, successList, failList);
                    doDelete();
                }
            };
            mModifySceneBind.modify(mUid, mUserName, sceneBindList);
        }
    }

    /**
     * 所有动作是否已完成
     * 
     * @return 添加、修改和删除都没有待处理的超时消息时返回true
     */
    protected boolean isAllActionFinish() {
        // Stages run one after another, so at most one of these messages is normally queued; the
        // check turns true once the running stage has removed or consumed its timer.
        boolean isAllFinish = (!mHandler.hasMessages(WHAT_BIND_ADD)
                && !mHandler.hasMessages(WHAT_BIND_MODIFY)
                && !mHandler.hasMessages(WHAT_BIND_DELETE));
        if (isAllFinish) {
            MyLogger.commLog().i("isAllActionFinish()-finish bind.");
        }
        return isAllFinish;
    }

    /**
     * 所有动作结束，调用 {@link #stop()} 释放资源
     */
    protected void onFinish() {
        // Subclass overrides must still reach stop, or the timers and helpers stay active.
        stop();
    }

    /**
     * Per-stage results: the lists are null on timeout and on command failure, and only failList
     * is set when validation fails.
     */
    public abstract void onAddSceneBind(String uid, int result, List<SceneBind> successList
            , List<BindFail> failList);

    public abstract void onModifySceneBind(String uid, int result, List<SceneBind> successList
            , List<BindFail> failList);

    public abstract void onDeleteSceneBind(String uid, int result, List<String> bindIds
            , List<BindFail> failList);
}
