/*
 * Deletes a scene on the server by scene number and, when a matching reply arrives, removes it
 * from the local scene table and calls back to the subclass. delete stores each scene number in
 * mSceneIds under a uid_serial key built from the command's serial, so several deletes can be
 * pending at once. The reply handler uses that map when the event carries no scene number.
 * onAsyncException uses it to build a failure event that reaches the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.event.DeleteSceneEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 删除情景
 */
public abstract class DeleteScene extends BaseRequest {
    /**
     * Debug TAG.
     */
    private static final String TAG = DeleteScene.class.getSimpleName();

    private Context mContext;

    public DeleteScene(Context context) {
        mContext = context;
    }

    /**
     * 开始删除情景
     *
     * @param uid     用户ID.
     * @param sceneNo 情景ID.
     */
    public void delete(String uid, String token, String sceneNo) {
        Command command = CmdManage.deleteSceneCmd(mContext, uid, token, sceneNo);
        int serial = command.getSerial();
        // The entry is written before the request starts, so the failure path can look it up.
        mSceneIds.put(getKey(uid, serial), sceneNo);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteSceneEvent deleteSceneEvent) {
        int reSerial = deleteSceneEvent.getSerial();
        if (needProcess(reSerial) &&
                deleteSceneEvent.getCmd() == 21) {
            // 反注册EventBus
            unregisterEvent(this);
            if (isUpdateData(reSerial, deleteSceneEvent.getResult())) {
                return;
            }// 停止请求
            stopRequest(reSerial);

            String sceneNo = deleteSceneEvent.getSceneNo();
            int result = deleteSceneEvent.getResult();
            // When the reply has no scene number, the stored one for the event's uid and this
            // serial is used; for example, uid u1 with serial 7 reads key u1_7.
            if (StringUtil.isEmpty(sceneNo)) {
                sceneNo = mSceneIds.get(getKey(deleteSceneEvent.getUid(), reSerial));
            }
            // Result 26 counts as success: the scene is deleted and 0 is reported. Other codes are
            // passed on without touching the table.
            if (result == 0 || result == 26) {
                SceneDao sceneDao = new SceneDao();
                sceneDao.delScene(sceneNo);
                result = 0;
            }
            onDeleteSceneResult(deleteSceneEvent.getUid(), sceneNo, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteSceneEvent);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int error) {
        // Looks up the scene number saved for this uid and serial and posts it with command 21 and
        // the error as its result.
        String sceneNo = mSceneIds.get(getKey(uid, serial));
        EventBus.getDefault().post(new DeleteSceneEvent(uid, sceneNo, 21, serial, error));
    }

    /**
     * 调用删除情景回调
     *
     * @param uid     用户ID
     * @param sceneNo 情景号。
     * @param result  结果，0成功
     */
    public abstract void onDeleteSceneResult(String uid, String sceneNo, int result);

    private ConcurrentHashMap<String, String> mSceneIds = new ConcurrentHashMap<String, String>();

    private String getKey(String uid, int serial) {
        // For example, uid u1 and serial 7 give u1_7, and a null uid gives null_7.
        return uid + "_" + serial;
    }
}
