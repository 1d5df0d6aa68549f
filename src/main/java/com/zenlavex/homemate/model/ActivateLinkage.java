/*
 * Sends a pause or resume command for one linkage. On a zero result it writes the new pause state
 * into the local linkage table, using the LinkageDao made in the constructor. startActivateLinkage
 * keeps uid, linkageId and isPause in fields so the reply handler knows which row to change and
 * what to set. Replies and the failure event that onAsyncException posts both arrive at
 * onEventMainThread with command code 85. From there they go to onActivateLinkageResult and then
 * to the optional eventDataListener. cancel lets a caller drop the pending request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.event.ActivateLinkageEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 激活或暂停联动。
 */
public abstract class ActivateLinkage extends BaseRequest {

    private static final String TAG = ActivateLinkage.class.getSimpleName();
    private Context mContext;
    /** 用户ID. */
    private String uid;
    /** 联动ID. */
    private String linkageId;
    /** 联动激活的状态。0：激活， 1：暂停 */
    private int isPause;
    /**
     * One DAO instance, made once in the constructor, serves every reply this object handles.
     */
    private LinkageDao mLinkageDao;

    public ActivateLinkage(Context context) {
        mContext = context;
        mLinkageDao = new LinkageDao();
    }

    /**
     * 激活或暂停联动。
     *
     * @param uid       用户ID.
     * @param user      用户账户.
     * @param linkageId 联动ID
     * @param isPause   联动激活的状态。0：激活， 1：暂停
     */
    public void startActivateLinkage(String uid, String user, String linkageId, int isPause) {
        this.uid = uid;
        this.linkageId = linkageId;
        this.isPause = isPause;
        Command cmd = CmdManage
                .activateLinkageCmd(mContext, uid, user, linkageId, isPause);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(ActivateLinkageEvent event) {
        int reSerial = event.getSerial();
        // Accepts only command code 85 with a serial that needProcess allows. This is the same
        // code that onAsyncException posts.
        if (needProcess(reSerial) && event.getCmd() == 85) {
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);// 处理成功就直接关闭请求
            // Only result 0 changes the stored row. The row is looked up by the uid and linkageId
            // saved when the request started.
            if (event.getResult() == 0) {
                //更新联动激活的状态。
                Linkage linkage = mLinkageDao.selLinkage(uid, linkageId);
                linkage.setIsPause(isPause);
                mLinkageDao.updLinkage(linkage);
            }
            onActivateLinkageResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    /**
     * Unregisters this object from events, then stops its pending request; this method does not
     * call onActivateLinkageResult itself.
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected final void onAsyncException(String uid, int esn, int result) {
        // No timeout remapping happens here. The result goes out as received, under command code
        // 85.
        EventBus.getDefault().post(new ActivateLinkageEvent(85, esn, result));
    }

    /**
     * 激活或暂停联动的结果回调。
     *
     * @param uid    用户ID.
     * @param esn    消息序列号.
     * @param result 返回结果.
     */
    public abstract void onActivateLinkageResult(String uid, int esn, int result);

}
