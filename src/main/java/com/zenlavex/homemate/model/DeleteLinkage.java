/*
 * Deletes a linkage on the server and, when a matching reply arrives, removes it from the local
 * linkage table and reports the outcome to the subclass. deleteLinkage stores each linkage id in
 * mLinkageIds under a uid_serial key taken from the built command, so several deletes can be
 * pending at once. The reply handler falls back to that map when the event carries no linkage id.
 * onAsyncException reads the same map to build a failure event that the handler then processes
 * like a server reply.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.event.DeleteLinkageEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 删除联动
 */
public abstract class DeleteLinkage extends BaseRequest {
    /**
     * Debug TAG.
     */
    private static final String TAG = DeleteLinkage.class.getSimpleName();

    private Context mContext;

    public DeleteLinkage(Context context) {
        mContext = context;
    }

    /**
     * 开始删除联动
     *
     * @param uid       用户ID.
     * @param linkageId 联动ID.
     */
    public void deleteLinkage(String uid, String token, String linkageId) {
        Command command = CmdManage.deleteLinkageCmd(mContext, uid, token, linkageId);
        int serial = command.getSerial();
        // The id is saved before sending so that onAsyncException can find it even if the request
        // fails during the async call.
        mLinkageIds.put(getKey(uid, serial), linkageId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteLinkageEvent deleteLinkageEvent) {
        int reSerial = deleteLinkageEvent.getSerial();
        if (needProcess(reSerial) &&
                deleteLinkageEvent.getCmd() == 62) {
            // 反注册EventBus
            unregisterEvent(this);
            if (isUpdateData(reSerial, deleteLinkageEvent.getResult())) {
                return;
            }// 停止请求
            stopRequest(reSerial);

            int result = deleteLinkageEvent.getResult();
            // The uid comes from the event, not from the caller, and is used for the map lookup,
            // the database delete and the callback alike.
            String uid = deleteLinkageEvent.getUid();
            String linkageId = deleteLinkageEvent.getLinkageId();

            // An empty or null linkage id in the reply falls back to the stored one; for example,
            // uid u1 with serial 7 looks up u1_7.
            if (TextUtils.isEmpty(linkageId)) {
                linkageId = mLinkageIds.get(getKey(uid, reSerial));
            }

            // Result 26 is treated as success: the row matching both uid and linkage id is removed
            // and 0 is reported; other codes only pass through.
            if (result == 0 || result == 26) {
                LinkageDao linkageDao = new LinkageDao();
                linkageDao.delLinkageByUidAndLinkageId(uid, linkageId);
                result = 0;
            }
            onDeleteLinkageResult(uid, linkageId, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteLinkageEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int error) {
        // Recovers the linkage id for this uid and serial so the failure event carries it, with
        // command 62 and the error as its result.
        String linkageId = mLinkageIds.get(getKey(uid, serial));
        EventBus.getDefault().post(new DeleteLinkageEvent(uid, linkageId,
                62, serial, error));
    }

    /**
     * 调用删除联动回调
     *
     * @param uid       用户ID
     * @param linkageId 联动ID
     * @param result    结果，0成功
     */
    public abstract void onDeleteLinkageResult(String uid, String linkageId, int result);

    private ConcurrentHashMap<String, String> mLinkageIds = new ConcurrentHashMap<>();

    /**
     * Joins uid and serial with an underscore, so uid u1 and serial 7 give u1_7; a null uid gives
     * null_7.
     */
    private String getKey(String uid, int serial) {
        return uid + "_" + serial;
    }
}
