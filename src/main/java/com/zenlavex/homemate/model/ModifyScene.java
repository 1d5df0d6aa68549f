/*
 * Sends a request to change a scene's name and picture and applies the reply on the main thread.
 * Both modifyScene overloads record the scene number, name and pic before starting the command.
 * The Scene overload first rejects a null or empty uid with a NullPointerException. The reply is a
 * ModifySceneEvent with command 20, and async failures are posted as that event with the uid they
 * were given.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.event.ModifySceneEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

public abstract class ModifyScene extends BaseRequest {
    private static final String TAG = "ModifyScene";
    private Context mContext;
    /**
     * Volatile because they are written by the caller and read by the handler on the main thread;
     * a new modifyScene call before a reply arrives replaces them.
     */
    private volatile int mPic;
    private volatile String mSceneNo;
    private volatile String mSceneName;

    public ModifyScene(Context context) {
        mContext = context;
    }

    public void modifyScene(String uid, String userName, String sceneNo, String sceneName, int pic) {
        this.mSceneNo = sceneNo;
        this.mSceneName = sceneName;
        this.mPic = pic;
        Command command = CmdManage.modifySceneCmd(mContext, uid, userName, sceneNo, sceneName, pic);
        doRequestAsync(mContext, this, command);
    }

    public void modifyScene(Scene scene) {
        String uid = scene.getUid();
        if (StringUtil.isEmpty(uid)) {
            throw new NullPointerException("Scene not set uid,please set it and try again.");
        }
        modifyScene(uid, scene.getUserName(), scene.getSceneNo(), scene.getSceneName(), scene.getPic());
    }

    /**
     * ModifySceneEvent
     */
    public final void onEventMainThread(ModifySceneEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 20) {
            unregisterEvent(this);
            // When this returns true the handler stops here, with no stopRequest, no database
            // update and no callbacks, though it has already unregistered.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            SceneDao sceneDao = new SceneDao();
            // The stored scene gets the number, name and pic from the last modifyScene call, and
            // this runs only when the result is zero.
            if (event.getResult() == 0) {
                sceneDao.updScene(event.getUid(), mSceneNo, mSceneName, mPic);
            }
            // The uid comes from the event, and this callback receives no serial.
            onModifySceneResult(event.getUid(), event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new ModifySceneEvent(uid, 20, serial, result));
    }

    /**
     * 修改情景的回调
     *
     * @param uid    设备uid
     * @param result 错误码
     */
    public abstract void onModifySceneResult(String uid, int result);


}
