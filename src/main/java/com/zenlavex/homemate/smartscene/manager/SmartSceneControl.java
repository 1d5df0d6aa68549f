/*
 * Sends scene-execution commands through a ControlDevice and reports each device result to a
 * registered ControlCallBack. controlScene starts a command and then fires startControl, and the
 * ControlDevice result override later fires controlBack. curControlId and pendingCount are shared
 * between sending and results, so that sending the same scene again cancels its pending control.
 * Scene number "-1" only shows an animation dialog and sends nothing.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.SceneAnimDialog;

public class SmartSceneControl {

    private static final String TAG =SmartSceneControl.class.getSimpleName();
    private Context mContext;
    /*控制指令的Id*/
    private String curControlId;
    /* controls sent and not answered yet */
    private int pendingCount;
    private Handler mHandler;
    private ControlDevice controlDevice;
    private ControlCallBack controlCallBack;
    /**
     * The ControlDevice is built here, so results can arrive for any scene sent through this
     * instance.
     */
    public SmartSceneControl(Context context){
        mContext = context;
        mHandler = new Handler();
        initControlScene();
    }

    public void setSmartSceneControlCallBack(ControlCallBack controlCallBack){
        this.controlCallBack = controlCallBack;
    }

    private void initControlScene() {
        // 网络控制
        controlDevice = new ControlDevice(mContext) {

            @Override
            public void onControlDeviceResult(String controlId, final String deviceId, final int result) {
                MyLogger.commLog().d("onControlDeviceResult()-thread:" + Thread.currentThread() + "deviceId =" + deviceId);
                // The count never drops below zero, and it clears curControlId only when the last
                // pending result arrives. A result after stopControl reset the count to zero
                // leaves curControlId as it is.
                if (pendingCount > 0 && --pendingCount == 0) {
                    curControlId = null;
                }
                // The result is reported 1500 ms later, on the looper of the thread that delivered
                // it. A non-zero result shows an error toast and reports failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(result ==0){
                            if(controlCallBack!= null){
                                controlCallBack.controlBack(true,deviceId);
                            }
                        }else{
                            ToastUtil.toastError(result);
                            if(controlCallBack!= null){
                                controlCallBack.controlBack(false,deviceId);
                            }
                        }
                    }
                },1500);
            }
        };
    }

    /**
     * startControl fires even for the "-1" animation scene, where no command is sent.
     */
    public void controlScene(Scene scene, FragmentManager manager, String uid){
        startControlScene(scene,manager,uid);
        if(controlCallBack!= null){
            controlCallBack.startControl(scene.getSceneNo());
        }
    }

    private void startControlScene(Scene scene, FragmentManager manager, String uid) {
        if ("-1".equals(scene.getSceneNo())) {//首页场景执行时显示动画
            SceneAnimDialog sceneAnimDialog = SceneAnimDialog
                    .newInstance(R.layout.scene_anim_dialog, R.raw.scene_home, 0.4f, mContext.getString(R.string.anim_scene_home_tip), null);
            sceneAnimDialog.show(manager, null);
        } else {
            MyLogger.kLog().d(scene);
            String sceneNo = scene.getSceneNo();
            //如果正在控制此场景，则停止控制
            if (sceneNo.equals(curControlId)) {
                controlDevice.stopControl();
                pendingCount = 0;
            }
            // stopControl stops every pending control, so with another scene pending ("") none is stopped.
            curControlId = pendingCount == 0 || sceneNo.equals(curControlId) ? sceneNo : "";
            pendingCount++;
            controlDevice.controlScene(uid, scene.getSceneId(), sceneNo);
        }
    }


    public interface ControlCallBack{
        void controlBack(boolean isSuc, String deviceId);
        void startControl(String sceneNo);
    }
}
