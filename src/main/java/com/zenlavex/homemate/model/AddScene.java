/*
 * Adds a scene through an asynchronous request and saves the scene the reply returns. Either
 * addScene overload sends a command built by CmdManage. The AddSceneEvent reply, or a failure
 * event posted by onAsyncException with command code 19, is handled on the main thread, where a
 * successful result stores the scene before onAddSceneResult runs.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

public abstract class AddScene extends BaseRequest {

    private Context mContext;

    private static final String TAG = AddScene.class.getSimpleName();

    public AddScene(Context context) {
        mContext = context;
    }

    public void addScene(String uid, String userName, String sceneName, int sceneIcon) {
        Command cmd = CmdManage.addSceneCmd(mContext, uid, userName, sceneName, sceneIcon);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * Requires a non-empty uid on the scene and throws NullPointerException otherwise. The scene's
     * picture is sent as its icon.
     */
    public void addScene(Scene scene) {
        String uid = scene.getUid();
        if(StringUtil.isEmpty(uid)){
            throw new NullPointerException("Scene not set uid,please set it and try again.");
        }
        addScene(uid, scene.getUserName(), scene.getSceneName(), scene.getPic());
    }

    public final void onEventMainThread(AddSceneEvent event) {

        int reSerial = event.getSerial();
        if (!needProcess(reSerial) || event.getCmd() != 19) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        if (isUpdateData(reSerial, event.getResult())) {
            return;
        }
        stopRequest(reSerial);
        Scene scene = event.getScene();
        if (event.getResult() == 0) {
            new SceneDao().insScene(scene);
        }
        // When the event came from onAsyncException the scene is null, since that path posts no
        // scene.
        onAddSceneResult(event.getUid(), scene, event.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onAddSceneResult(String uid, Scene scene, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // Error codes, including timeouts, pass through unchanged.
        AddSceneEvent event = new AddSceneEvent(uid, null, 19, serial, errorCode);
        EventBus.getDefault().post(event);
    }
}
